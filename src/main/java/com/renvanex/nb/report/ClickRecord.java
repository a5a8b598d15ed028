/*
 * Holds one row of the click table: day, click id and tally.
 */
package com.renvanex.nb.report;

public class ClickRecord {
	public int date;
	public int clickId;
	public int count;
}
