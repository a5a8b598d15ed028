package com.renvanex.dp.avatar.loader;

import android.net.Uri;

final class UriFileNameParser implements com.d.a.a.a.b.a_2 {
	
	/**
	 * Uses the filename query parameter. Gives "" if parsing throws and null if the parameter is
	 * absent.
	 */
	@Override
	public String a(String uri) {
		String result = "";
		try {			
			result = Uri.parse(uri).getQueryParameter("filename");
		} catch (Exception e) {
			
		}
		return result;
	}

}
