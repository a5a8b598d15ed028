package com.renvanex.nb.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.renvanex.nb.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * http模拟请求工具类
 */
public class HttpUtil2 {
	/**
	 * http模拟请求
	 * 
	 * @param method
	 *            当前支持 GET、POST 和 DELETE
	 * @return 响应内容，状态码不为200时抛出异常
	 */
	public static String request(Context context, String url, String method,
			Params params, String contentType, String useragent) {
		String result = null;
		try {
			HttpClient client = null;
			client = createHttpClient(context);
			if (client == null) {
				throw new Exception("error client = null");
			}
			HttpUriRequest httpRequest = null;
			if (method.equals("GET")) {
				String ps = UrlParams.buildQueryString(params);
				url = url + "?" + ps;
				httpRequest = new HttpGet(url);
			} else if (method.equals("POST")) {
				httpRequest = new HttpPost(url);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(50 * 1024);
				((HttpPost) httpRequest).setHeader("Content-Type", contentType);
				bos.write(UrlParams.buildRequestParams(params).getBytes("UTF-8"));
				byte[] data = bos.toByteArray();
				bos.close();
				ByteArrayEntity entity = new ByteArrayEntity(data);
				((HttpPost) httpRequest).setEntity(entity);
			} else if (method.equals("DELETE")) {
				httpRequest = new HttpDelete(url);
			}

			applyHeaders(httpRequest, useragent);

			HttpResponse response = client.execute(httpRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				result = readResponse(response);
			} else {
				throw new Exception("error statusCode = " + statusCode);
			}
		} catch (IOException e) {
			// 异常处理由调用者自己完成
			throw HttpUtil2.<RuntimeException>sneakyThrow(e);
		} catch (Exception e) {
			throw HttpUtil2.<RuntimeException>sneakyThrow(e);
		}
		return result;
	}

	private static String readResponse(HttpResponse response) {
		String result = null;
		try {
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			if (contentEncoding != null
					&& contentEncoding.getValue().toLowerCase()
							.indexOf("gzip") > -1) {
				instream = new GZIPInputStream(instream);
			}

			byte[] tmpbuf = new byte[512];
			int count = 0;
			while ((count = instream.read(tmpbuf)) != -1) {
				bos.write(tmpbuf, 0, count);
			}
			result = new String(bos.toByteArray());
		} catch (IllegalStateException e) {
			throw e;
		} catch (IOException e) {
			throw HttpUtil2.<RuntimeException>sneakyThrow(e);
		}
		return result;
	}

	/**
	 * 获取客户端
	 * 
	 * @return 创建失败时返回null
	 */
	public static HttpClient createHttpClient(Context context) {
		HttpClient client = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// 设置读取超时
			HttpConnectionParams.setSoTimeout(params, 10000);

			// 设置客户端协议
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// 设置允许的字符编码格式
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// 注册支持http协议和https协议的范例
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			HttpConnectionParams.setConnectionTimeout(params, 50 * 1000);
			HttpConnectionParams.setSoTimeout(params, 200 * 1000);

			client = new DefaultHttpClient(ccm, params);

			// 非wifi时使用当前APN的代理
			final WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled() == false) {
				Uri PREFERRED_APN_URI = Uri
						.parse("content://telephony/carriers/preferapn");
				Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI,
						null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String proxyStr = cursor.getString(cursor
							.getColumnIndex("proxy"));
					if (proxyStr != null && proxyStr.trim().length() > 0) {
						HttpHost proxy = new HttpHost(proxyStr, 80);
						client.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			Log2.warn("HttpsUtil", "getNewHttpClient err " + e.getMessage());
		}
		return client;
	}

	public static void applyHeaders(HttpUriRequest request, String ua) {
		HttpUriRequest base = request;

		base.setHeader("Accept-Encoding", "gzip");
		if (TextUtils.isEmpty(ua)) {
			// 未指定时使用系统默认的ua
			base.setHeader("User-Agent", System.getProperties().getProperty(
					"http.agent"));
		} else {
			base.setHeader("User-Agent", ua);
		}
	}

	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
