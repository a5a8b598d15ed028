/*
 * Entry points that turn Baidu location and web-service calls into bolts Tasks. locateOnce starts
 * a location client whose listener holds the completion source. The other methods build a URL
 * through MapHelper and pass it to postRequest, which enqueues a JsonPostRequest on MapHelper's
 * shared queue and returns the task of a completion source handed to its listeners.
 * MapHelper.initRequestQueue must run first, or nothing is actually sent.
 */
package com.renvanex.nb.map;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public class MapApi {
	final static String TAG = MapApi.class.getSimpleName();

	/**
	 * 定位一次并回掉
	 */
	public static bolts.Task locateOnce(Context context) {
		final bolts.TaskCompletionSource tcs = bolts.Task.create();
		// A 1000 ms scan span without address lookup; LocationTimeoutListener receives both the
		// completion source and the client.
		final LocationClient locationClient = MapHelper.createLocationClient(context, false);
		locationClient.registerLocationListener(new LocationTimeoutListener(tcs, locationClient));
		locationClient.start();
		return tcs.getTask();
	}

	/**
	 * 输入经纬度，反查出用户的地址
	 */
	public static bolts.Task geocode(Context context, LatLng latLng, boolean fillInPoi) {
		return postRequest("geocode", MapHelper.buildGeocodeUrl(latLng, fillInPoi));
	}

	/**
	 * 根据关键字获取地址建议
	 */
	public static bolts.Task suggest(String keyword) {
		return postRequest("BaiduSuggestion", MapHelper.buildSuggestionUrl(keyword));
	}

	public static bolts.Task postRequest(String tag, String url) {
		bolts.TaskCompletionSource tcs = bolts.Task.create();
		// Success goes to StringResultListener and errors to ResultCallback; both get the same
		// completion source and tag.
		com.android.volley.Response.Listener responseListener = new StringResultListener(tcs, tag);
		com.android.volley.Response.ErrorListener errorListener = new ResultCallback(tcs, tag);
		// Method 0 is Volley's GET, and the body is null, so the query travels only in the URL.
		JsonPostRequest stringRequest
				= new JsonPostRequest(0, url, null,
				responseListener, errorListener);
		com.android.volley.Request<?>	request = MapHelper.wrapRequest(stringRequest);
		if (request != null) {
			return tcs.getTask();
		} else {
			return null;
		}
	}

	/**
	 * 搜索关键字
	 */
	public static bolts.Task search(String keyword) {
		return postRequest("BaiduSearch", MapHelper.buildSearchUrl(keyword));
	}
}
