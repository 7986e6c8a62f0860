/*
 * Fetches a URL's body as text, and getTel uses that fetch for the line holding both phone
 * numbers.
 */
package cn.rennenex.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GetRequest {
	/** GET请求，返回UTF-8的内容；失败时抛出异常 */
	public static String getPointString(String path) throws IOException {
		// try-with-resources closes the stream whether the read succeeds or throws; the whole body
		// is read into memory at once.
		try (InputStream in = new URL(path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 客服电话和订单电话："customerTel|orderTel" */
	public static String getTel() throws IOException {
		return getPointString("http://tickets.example/serviceface/server.aspx?flag=9");
	}
}
