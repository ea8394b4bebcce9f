package com.pelmerel.start;

import android.content.Intent;

import com.raltedex.dc.dao.MerchantFoodModelDao;
import com.raltedex.dc.model.MerchantFoodModel;

/**
 * What -Dstart.activity starts with: -Dstart.extras=name=value,... as its intent's extras (whole
 * numbers as int extras), and -Dstart.cart=lid:foodId x n,... (e.g. 1:101x2,103x2) as the takeaway
 * cart that the app's data on the device holds (as the takeaway menu leaves it), written through
 * the app's own cart store.
 */
final class Launch {

	private Launch() {
	}

	static Intent intent() {
		String cart = System.getProperty("start.cart");
		if (cart != null) {
			int lid = Integer.parseInt(cart.substring(0, cart.indexOf(':')));
			for (String item : cart.substring(cart.indexOf(':') + 1).split(",")) {
				MerchantFoodModel food = new MerchantFoodModel();
				food.setLid(lid);
				food.setId(Integer.parseInt(item.substring(0, item.indexOf('x')).trim()));
				food.setNumber(Integer.parseInt(item.substring(item.indexOf('x') + 1).trim()));
				MerchantFoodModelDao.insertOrUpdate(food);
			}
		}
		String extras = System.getProperty("start.extras");
		if (extras == null) {
			return null;
		}
		Intent intent = new Intent();
		for (String pair : extras.split(",")) {
			String name = pair.substring(0, pair.indexOf('=')).trim();
			String value = pair.substring(pair.indexOf('=') + 1).trim();
			if (value.matches("-?\\d+")) {
				intent.putExtra(name, Integer.parseInt(value));
			} else {
				intent.putExtra(name, value);
			}
		}
		return intent;
	}
}
