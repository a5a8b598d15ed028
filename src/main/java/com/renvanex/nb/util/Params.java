package com.renvanex.nb.util;

import android.support.v4.util.ArrayMap;

/**
 * Request parameters: names and values of a query or form, read back by index in UrlParams.
 */
public class Params extends ArrayMap<String, String> {
}
