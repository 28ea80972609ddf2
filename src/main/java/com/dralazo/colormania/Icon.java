/*
 * Plain holder for one icon's display name, level and quantityColor.
 */
package com.dralazo.colormania;

public class Icon {
	String name;
	int level;
	int quantityColor;
	
	public Icon(String name, int lvl, int qtyColor){
		this.name = name;
		this.level = lvl;
		this.quantityColor = qtyColor;
	}
}
