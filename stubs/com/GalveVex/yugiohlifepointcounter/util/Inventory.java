// Part of the billing stand-in: the items owned and not yet consumed.
package com.GalveVex.yugiohlifepointcounter.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	final Map<String, Purchase> purchases = new HashMap<>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
