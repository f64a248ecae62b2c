// Part of the billing stand-in: one bought item.
package com.GalveVex.yugiohlifepointcounter.util;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
