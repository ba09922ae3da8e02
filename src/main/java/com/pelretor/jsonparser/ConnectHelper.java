/*
 * Performs one blocking HTTP GET that never throws. Callers compare the returned text with
 * ApiConst.TIME_OUT_STR instead of catching errors.
 */
package com.pelretor.jsonparser;

import com.pelretor.constant.ApiConst;
import com.pelretor.utils.MyLog;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class ConnectHelper {

	/**
	 * GET the url and return its body. Any failure (time-out, refused, HTTP error) returns
	 * ApiConst.TIME_OUT_STR.
	 */
	public static String readUrl(String _url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(_url).openConnection();
			connection.setConnectTimeout(ApiConst.TIME_OUT);
			connection.setReadTimeout(ApiConst.TIME_OUT);
			// The body is always decoded as UTF-8. An HTTP error status makes getInputStream
			// throw, which leads to the catch.
			return IOUtils.toString(connection.getInputStream(), "UTF-8");
		} catch (Exception e) {
			MyLog.printInfo("readUrl failed: " + e);
			return ApiConst.TIME_OUT_STR;
		} finally {
			// This runs on success and on failure, and it is skipped only when openConnection was
			// never reached.
			if (connection != null)
				connection.disconnect();
		}
	}
}
