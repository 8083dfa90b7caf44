/*
 * Sends a form-encoded POST with optional extra headers and reads the whole response as UTF-8
 * text. Every failure, including any status other than 200, becomes null, so callers cannot tell
 * the causes apart.
 */
package com.obdera.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP请求工具类：以表单方式POST参数，返回响应内容
 */
public class HttpUtil {

	public static String request(String url, Map params) {
		return request(url, params, null);
	}

	/**
	 * headers 为附加的请求头，可以为null。响应码不是200或请求失败时返回null。
	 */
	public static String request(String url, Map params, Map headers) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					if (body.length() > 0) {
						body.append('&');
					}
					// Keys and values pass through String.valueOf and URL encoding, so {a: "x y",
					// b: null} becomes a=x+y&b=null. Pair order follows the map's iteration order.
					body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					// Set after Content-Type, so a headers entry with that name replaces it.
					connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The status is read only after the body has been sent. A non-200 status returns
			// without reading the response body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				response.write(buffer, 0, n);
			}
			in.close();
			return response.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
