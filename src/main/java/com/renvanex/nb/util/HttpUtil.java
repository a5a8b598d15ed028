/*
 * Blocking HTTP GET and POST helpers with 5-second connect and read timeouts. Each returns the
 * response body with line breaks removed, and on any exception returns whatever was read so far,
 * usually "". Calls must stay off the Android main thread, which rejects network access.
 */
package com.renvanex.nb.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtil {
	public static String httpGet(String url, Params params) {
		String data = "";// 请求返回结果
		BufferedReader in = null;
		String request = url;
		try {
			if (params != null) {
				// Null params leave the URL untouched; otherwise the encoded pairs from UrlParams
				// follow a "?", so the URL should not already carry a query.
				request += "?" + UrlParams.buildQueryString(params);
			}
			URL realUrl = new URL(request);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");

			// 建立实际的连接
			connection.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection
					.getInputStream()));
			String line;
			// readLine strips line separators, so a body of "a\nb" comes back as "ab"; the reader
			// decodes with the platform default charset.
			while ((line = in.readLine()) != null) {
				data += line;
			}
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	public static String httpPost(String url, String params) {
		BufferedReader in = null;
		String data = "";// 请求返回结果
		try {
			// Null or empty params skip the request entirely and return "".
			if (TextUtils.isEmpty(params)) {
				return "";
			} else {
				URL realUrl = new URL(url);
				// 打开和URL之间的连接
				HttpURLConnection connection = (HttpURLConnection) realUrl
						.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(5 * 1000);
				connection.setReadTimeout(5 * 1000);
				connection.setRequestProperty("accept", "*/*");
				connection.setRequestProperty("connection", "Keep-Alive");
				connection.connect();
				OutputStreamWriter out = new OutputStreamWriter(
						connection.getOutputStream());
				// 发送请求参数
				out.write(params);

				// flush输出流的缓冲
				out.flush();
				// The body is the params string exactly as given, with no content type set;
				// closing the writer sends it before the response is read.
				out.close();

				// 定义BufferedReader输入流来读取URL的响应
				in = new BufferedReader(new InputStreamReader(connection
						.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					data += line;
				}
			}
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
