/*
 * Names disk-cache files after the value of the URI's filename query parameter.
 */
package com.renvanex.dp.avatar.loader;

import android.net.Uri;

final class UriFileNameParser implements com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {
	
	@Override
	public String generate(String uri) {
		String result = "";
		try {			
			result = Uri.parse(uri).getQueryParameter("filename");
		} catch (Exception e) {
			
		}
		return result;
	}

}
