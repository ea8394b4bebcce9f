/*
 * Caches findViewById results per row view, keyed by view id.
 */
package com.raltedex.library.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 在convertView的tag里缓存子view
 */
public class ViewHolder
{
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(int id, View convertView)
	{
		// A keyed setTag needs a resource id as its key, hence the dedicated R_TAG id, which also
		// leaves the plain tag free.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag(R_TAG);
		if (views == null)
		{
			views = new SparseArray<View>();
			convertView.setTag(R_TAG, views);
		}
		View view = views.get(id);
		if (view == null)
		{
			// A missing id stores null, so the next call searches again.
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}

	private static final int R_TAG = com.pelmerel.R.id.sd_view_holder;
}
