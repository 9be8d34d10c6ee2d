/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement on
 * 127.0.0.1 (JDK HttpServer, no framework). It answers each Constants URL that the app posts to,
 * from the posted form fields, with the JSON keys (or the words "ok" / "fail") that each async
 * task reads. Its data lives in memory, seeded from stubs/data.json; what the app creates is kept
 * there and read back by later calls. Pictures are served under Attach/.
 */
package com.sysabex.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One URL path's answer, made from the posted fields. */
	public interface Handler {
		String handle(Map<String, String> p) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** The seed data of stubs/data.json. */
	public final JSONObject data;
	/** The tables the app's calls fill (users, cars, orders, ...), each a list of rows. */
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private int lastId;
	/** Pictures stored by the app (uploaded avatars), by file name under Attach/. */
	public final Map<String, byte[]> attach = new ConcurrentHashMap<String, byte[]>();
	private final File dir;

	private StubServer(int port, File dir) throws Exception {
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), "UTF-8"));
		Places.register(this);
		Home.register(this);
		Accounts.register(this);
		Mall.register(this);
		Users.register(this);
		Wash.register(this);
		Profile.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0: a free one), seeded from the data file in stubs/. */
	public static StubServer start(int port) throws Exception {
		return new StubServer(port, new File(System.getProperty("sysabex.stubs", "stubs")));
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** The address the app's Constants.IP_URL should hold, ending with "/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] body;
		int status = 200;
		String type = "text/plain; charset=UTF-8";
		try {
			if (path.startsWith("Attach/")) {
				String name = path.substring("Attach/".length());
				body = attach.get(name);
				File f = new File(dir, "Attach/" + name);
				if (body == null && f.isFile()) {
					body = Files.readAllBytes(f.toPath());
				}
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
				type = "image/png";
			} else {
				Handler h = routes.get(path);
				if (h == null) {
					status = 404;
					body = "fail".getBytes("UTF-8");
				} else {
					body = h.handle(fields(ex.getRequestBody())).getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = "fail".getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> fields(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	/** The rows of a table whose field equals the value (all rows when field is null). */
	public synchronized JSONArray rows(String table, String field, String value) {
		JSONArray all = table(table);
		JSONArray out = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject row = all.optJSONObject(i);
			if (field == null || row.optString(field).equals(value)) {
				out.put(row);
			}
		}
		return out;
	}

	/** The first row of a table whose field equals the value, or null. */
	public synchronized JSONObject one(String table, String field, String value) {
		JSONArray r = rows(table, field, value);
		return r.length() == 0 ? null : r.optJSONObject(0);
	}

	/**
	 * A table of rows, made on first use from the data file's array of that name (or empty). Callers
	 * synchronize on the server while they read or change rows.
	 */
	public synchronized JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			t = data.optJSONArray(name) == null ? new JSONArray() : data.optJSONArray(name);
			tables.put(name, t);
		}
		return t;
	}

	/** A fresh unique id for a new row. */
	public synchronized String newGuid() {
		return String.valueOf(++lastId + 10000);
	}

	/** The row with just the given keys ("" for a key it lacks). */
	static JSONObject pick(JSONObject row, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, row.optString(k));
		}
		return o;
	}

	/** Each row with just the given keys. */
	static JSONArray pick(JSONArray rows, String... keys) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			out.put(pick(rows.getJSONObject(i), keys));
		}
		return out;
	}

	/** The rows, the last added first. */
	static JSONArray newestFirst(JSONArray rows) {
		JSONArray out = new JSONArray();
		for (int i = rows.length() - 1; i >= 0; i--) {
			out.put(rows.opt(i));
		}
		return out;
	}

	/** Page "page" (from 1) of the rows, "pagesize" rows a page. */
	static JSONArray page(JSONArray rows, Map<String, String> p) {
		int size = Integer.parseInt(p.get("pagesize")), from = (Integer.parseInt(p.get("page")) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i >= 0 && i < rows.length() && i < from + size; i++) {
			out.put(rows.opt(i));
		}
		return out;
	}

	/** The number a field holds, 0 when it holds none. */
	static double number(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	/** This moment, written as the app's dates are. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server at " + s.url());
	}
}
