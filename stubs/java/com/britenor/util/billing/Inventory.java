// Stand-in for the in-app billing helper's Inventory: the products the store reports as owned.
package com.britenor.util.billing;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private final Set<String> ownedSkus;

	Inventory(Set<String> ownedSkus) {
		this.ownedSkus = new HashSet<>(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return ownedSkus.contains(sku);
	}
}
