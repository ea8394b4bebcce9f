/*
 * Holds start photos beside the inherited status, each with a validity window as start and end
 * strings, path, URL and point fields.
 */
package com.pelmerel.bean;

import java.util.List;

public class GuideBean extends BaseBean{
	public GuidePages data;

	public class GuidePages{
		public List<GuidePic> startPhoto;
		public class GuidePic {
			public String dateValidStart;
			public String dateValidEnd;
			public String photoPath;
			public String photoUrl;
			public String paramsId;
			public String pointType;
		}
	}
	
}
