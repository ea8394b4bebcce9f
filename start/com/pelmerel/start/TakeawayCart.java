package com.pelmerel.start;

import com.raltedex.dc.dao.MerchantFoodModelDao;
import com.raltedex.dc.model.MerchantFoodModel;

/**
 * -Dstart.cart=lid:foodId x n,... (e.g. 1:101x2,103x2): the takeaway cart that the app's data on the
 * device holds (as the takeaway menu leaves it) before -Dstart.activity starts, written through the
 * app's own cart store.
 */
final class TakeawayCart {

	private TakeawayCart() {
	}

	static void fill() {
		String cart = System.getProperty("start.cart");
		if (cart == null) {
			return;
		}
		int lid = Integer.parseInt(cart.substring(0, cart.indexOf(':')));
		for (String item : cart.substring(cart.indexOf(':') + 1).split(",")) {
			MerchantFoodModel food = new MerchantFoodModel();
			food.setLid(lid);
			food.setId(Integer.parseInt(item.substring(0, item.indexOf('x')).trim()));
			food.setNumber(Integer.parseInt(item.substring(item.indexOf('x') + 1).trim()));
			MerchantFoodModelDao.insertOrUpdate(food);
		}
	}
}
