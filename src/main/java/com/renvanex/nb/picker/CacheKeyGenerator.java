package com.renvanex.nb.picker;

import com.renvanex.nb.util.CommonUtils;

/**
 * Names the disk cache file of a picture by the md5 of its uri.
 */
class CacheKeyGenerator implements com.d.a.a.a.b.a_2 {

	@Override
	public String a(String uri) {
		return CommonUtils.md5Hex(uri);
	}
}
