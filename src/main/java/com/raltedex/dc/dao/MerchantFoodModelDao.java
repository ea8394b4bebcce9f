/*
 * Keeps per-merchant cart rows in cart_food, keyed by food id and merchant lid, and merges a fresh
 * menu into them. query skips rows whose number is 0 or less, even though insertOrUpdate and
 * synchronizedDbData still store such rows.
 */
package com.raltedex.dc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltedex.dc.model.MerchantFoodModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖购物车：每个商家（lid）的菜和数量
 */
public class MerchantFoodModelDao
{
	/** 商家lid购物车里数量大于0的菜 */
	public static List<MerchantFoodModel> query(int lid)
	{
		List<MerchantFoodModel> list = new ArrayList<MerchantFoodModel>();
		Cursor c = DcDatabase.get().rawQuery("SELECT id, lid, cate_id, name, price, number FROM cart_food WHERE lid = ? AND number > 0",
				new String[] { String.valueOf(lid) });
		while (c.moveToNext())
		{
			MerchantFoodModel model = new MerchantFoodModel();
			model.setId(c.getInt(0));
			model.setLid(c.getInt(1));
			model.setCate_id(c.getInt(2));
			model.setName(c.getString(3));
			model.setPrice(c.getDouble(4));
			model.setNumber(c.getInt(5));
			list.add(model);
		}
		c.close();
		return list;
	}

	/** 保存一个菜的数量 */
	public static void insertOrUpdate(MerchantFoodModel model)
	{
		ContentValues values = new ContentValues();
		values.put("id", model.getId());
		values.put("lid", model.getLid());
		values.put("cate_id", model.getCate_id());
		values.put("name", model.getName());
		values.put("price", model.getPrice());
		values.put("number", model.getNumber());
		// Replaces any row with the same id and lid, so saving number 3 over a stored 2 leaves 3.
		DcDatabase.get().insertWithOnConflict("cart_food", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delete(int lid)
	{
		DcDatabase.get().delete("cart_food", "lid = ?", new String[] { String.valueOf(lid) });
	}

	public static void deleteNumber0(int lid)
	{
		DcDatabase.get().delete("cart_food", "lid = ? AND number <= 0", new String[] { String.valueOf(lid) });
	}

	/**
	 * 用服务端的菜单更新本地：菜单里的菜取本地的数量，本地有而菜单里没有的菜删除
	 */
	public static void synchronizedDbData(int lid, List<MerchantFoodModel> listModel)
	{
		// Read before the delete because only this copy keeps the old quantities, and it holds
		// only rows with number above 0.
		List<MerchantFoodModel> local = query(lid);
		delete(lid);
		if (listModel == null)
		{
			// A null menu leaves this merchant's cart empty.
			return;
		}
		for (MerchantFoodModel model : listModel)
		{
			// Changes the caller's models in place. Example: local {5:2} and menu [5, 7] store
			// food 5 with 2 and food 7 with 0.
			model.setLid(lid);
			model.setNumber(0);
			for (MerchantFoodModel saved : local)
			{
				if (saved.getId() == model.getId())
				{
					model.setNumber(saved.getNumber());
				}
			}
			insertOrUpdate(model);
		}
	}
}
