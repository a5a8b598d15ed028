package com.renvanex.nb.picker;

import com.renvanex.nb.util.CommonUtils;

/**
 * Names the disk cache file of a picture by the md5 of its uri.
 */
class CacheKeyGenerator implements com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {

	@Override
	public String generate(String uri) {
		return CommonUtils.md5Hex(uri);
	}
}
