/*
 * Builds URL-encoded key=value strings from a Params collection. buildQueryString encodes every
 * pair for a GET query. buildRequestParams does the same for a POST body, except that it writes
 * the value of a key named "json" verbatim.
 */
package com.renvanex.nb.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlParams {
    public static String buildQueryString(Params params) {
        String queryString= "";
        if (params != null) {
        	StringBuilder sb=new StringBuilder();
        	boolean first=true;
        	for(int i=0;i<params.size();i++)
        	{
        	  if (first) {
                  first = false;
              } else {
            	  sb.append("&");
              }
        	  try {
                  // URLEncoder turns spaces into "+" and escapes "&" and "=", so key "a b" with
                  // value "x&y" becomes "a+b=x%26y".
                  sb.append(URLEncoder.encode(params.keyAt(i), "UTF-8")).append("=").append(
                          URLEncoder.encode(params.valueAt(i), "UTF-8"));
              } catch (UnsupportedEncodingException e) {
                  // This should never happen.
                  e.printStackTrace();
              }
        	}
        	queryString=sb.toString();
        	
        }
        return queryString;

    }
    

    public static String buildRequestParams(Params params){
    	String re="";
        if (params != null && !isEmptyParams(params)) {
            StringBuilder data = new StringBuilder();
            // first becomes true after the first pair is written, so "&" goes before every pair
            // except the first.
            boolean first = false;
            for (int i=0;i<params.size(); i++) {
            	String key=params.keyAt(i);
                if (first) {
                    data.append("&");
                }
                try {
                    // A key that trims to "json" contributes only its raw value, with no "key="
                    // prefix and no encoding.
                    if( key.trim().equals("json")){
                        data.append(params.get(key));
                    }else {
                        data.append(URLEncoder.encode(key, "UTF-8")).append("=")
                                .append(URLEncoder.encode(params.get(key), "UTF-8"));
                    }
                }catch (UnsupportedEncodingException e){
                }
                first = true;
            }
            re=data.toString();
        }
        return re;
    }

    public static boolean isEmptyParams(Params params){
    	return params == null || params.size() == 0;
    }
    

}
