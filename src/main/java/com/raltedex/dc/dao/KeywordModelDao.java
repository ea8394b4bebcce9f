/*
 * Stores, lists and clears search keywords in the keyword table.
 */
package com.raltedex.dc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltedex.dc.model.KeywordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：最近用过的在前（再用一次的关键字换成新的一行，行号最大）
 */
public class KeywordModelDao
{
	public static void insertOrUpdate(KeywordModel model)
	{
		ContentValues values = new ContentValues();
		values.put("content", model.getContent());
		// CONFLICT_REPLACE deletes the old row for a repeated keyword and inserts a new one with a
		// higher rowid.
		DcDatabase.get().insertWithOnConflict("keyword", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static List<KeywordModel> query()
	{
		List<KeywordModel> list = new ArrayList<KeywordModel>();
		// Newest rowid comes first, so saving a, then b, then a again lists a before b.
		Cursor c = DcDatabase.get().query("keyword", new String[] { "content" }, null, null, null, null, "rowid DESC");
		while (c.moveToNext())
		{
			KeywordModel model = new KeywordModel();
			model.setContent(c.getString(0));
			list.add(model);
		}
		c.close();
		return list;
	}

	public static void deleteAll()
	{
		DcDatabase.get().delete("keyword", null, null);
	}
}
