/*
 * Orders city entries by sort letter, with "#" last, then by the full pinyin of the name.
 */
package com.pelmerel.utils;

import com.pelmerel.bean.localLife.city.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"排在最后；同一字母内按名称拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// Example: "B" against "#" returns -1, so B comes first. Two "#" entries fall through to
		// the normal comparison.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (c != 0) {
			return c;
		}
		CharacterParser parser = CharacterParser.getInstance();
		// Pinyin is computed again on every comparison.
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}
