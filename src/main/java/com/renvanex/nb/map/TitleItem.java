/*
 * Section-title row data whose text AddrItem copies into the item name.
 */
package com.renvanex.nb.map;

public class TitleItem {
	private String text;

	public TitleItem(String title) {
		this.text = title;
	}

	public String getText() {
		return text;
	}
	
}
