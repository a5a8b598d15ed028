/*
 * Maps type code 5 to 2 and every other type code, including 0 or negatives, to 1.
 */
package com.renvanex.nb.connect;

public class CodeMapper {
	public static int convertType(int type) {
		int ret = 1;
		switch(type) {
		case 5:
			ret = 2;
			break;
		
		default:
			break;
		}
		return ret;
	}
}
