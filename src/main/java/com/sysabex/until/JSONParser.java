/*
 * Sends form fields to a URL and returns the reply body as trimmed UTF-8 text. Any failure yields
 * "" instead of an exception, so callers must treat "" as "no answer".
 */
package com.sysabex.until;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** Posts form fields to the server and returns its reply, or "" when the server can't be reached. */
public class JSONParser {

	/**
	 * Fields are joined as name=value pairs separated by '&', with both parts URL-encoded in
	 * UTF-8. An empty list sends an empty body.
	 */
	public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// A null value is sent as an empty value, not as the string "null".
			String value = pair.getValue() == null ? "" : pair.getValue();
			try {
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connection attempt waits up to 10 seconds and each read up to 20 seconds; a
			// timeout lands in the catch and returns "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			// Output is always enabled because the encoded fields are always written as the
			// request body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, so error pages also come back as
			// "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop; the whole reply is buffered
			// in memory.
			while ((n = in.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			// Surrounding whitespace is trimmed, so callers can compare the reply directly with
			// fixed words.
			return reply.toString("UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
