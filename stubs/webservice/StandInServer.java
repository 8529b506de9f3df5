/*
 * Stand-in server for the app's three web services, which cannot be had here (not the real
 * services): the app's ad and link API (/api/*.asp under ZzBusMapApp.SERVICE_HOST), the bus-news
 * API (/api/bus/notification/) and the real-time bus-position page (gps.asp, reached through
 * http.proxyHost, so it also answers absolute-form requests). Answers are worked out from the
 * request and the data file webservice.txt beside this class; look and click counts are kept.
 * Images under /img/ are the files of the img folder beside this class.
 * Run alone: java webservice.StandInServer [port]
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
	private final HttpServer mServer;
	private final List<String[]> mRows = new ArrayList<String[]>();
	/** Look and click counts per ad slot. */
	private final Map<String, Integer> mCounts = new HashMap<String, Integer>();

	public StandInServer(int port) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("webservice.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.startsWith("#")) {
					mRows.add(line.split("\\|"));
				}
			}
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stand-in server on http://127.0.0.1:" + server.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			InputStream image = StandInServer.class.getResourceAsStream("img/" + path.substring(5));
			byte[] bytes = image == null ? new byte[0] : image.readAllBytes();
			exchange.sendResponseHeaders(image == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
			return;
		}
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		try {
			if (path.endsWith("/gps.asp")) {
				body = busPosition(query);
			} else if (path.equals("/api/bus/notification/")) {
				body = data(rows("news", -1, null), "title", "content", "source_url");
			} else if (path.equals("/api/api_getadlistforadsid.asp")) {
				body = data(rows("ad", 2, query.get("id")), "id", null, "openmode", "opencontent", "picture", "content",
						"type", "waittime", "nexttime", "starttime", "endtime");
			} else if (path.equals("/api/api_addadlookorclicknum.asp")) {
				body = new JSONObject().put("data", count(query)).toString();
			} else if (path.equals("/api/api_links.asp")) {
				count(query);
				List<String[]> links = rows("link", 1, query.get("id"));
				links.removeIf(row -> !row[2].equals(query.get("linkno")));
				body = data(links, null, null, "link");
			} else if (path.equals("/api/api_get_ad_links.asp")) {
				count(query);
				body = data(rows("ad", 2, query.get("id")), null, null, null, "opencontent");
			} else {
				status = 404;
				body = "not found";
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".asp") && !path.startsWith("/api")
				? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** The data rows of a kind, those whose field at index equal value when index is not -1. */
	private List<String[]> rows(String kind, int index, String value) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] row : mRows) {
			if (row[0].equals(kind) && (index < 0 || row[index].equals(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** {"data":[...]} with one object a row; names[i] labels field i + 1, null leaves it out. */
	private static String data(List<String[]> rows, String... names) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] row : rows) {
			JSONObject item = new JSONObject();
			for (int i = 0; i < names.length; i++) {
				if (names[i] != null) {
					item.put(names[i], row[i + 1]);
				}
			}
			list.put(item);
		}
		return new JSONObject().put("data", list).toString();
	}

	/** Counts a look or a click (type addlooknum or addclicknum) of an ad slot. */
	private JSONObject count(Map<String, String> query) throws JSONException {
		String slot = query.get("id");
		String type = "addclicknum".equals(query.get("type")) ? "click" : "look";
		mCounts.merge(slot + type, 1, Integer::sum);
		return new JSONObject().put("look", mCounts.getOrDefault(slot + "look", 0))
				.put("click", mCounts.getOrDefault(slot + "click", 0));
	}

	/** The page for a route (xl), direction (ud), end stop (fx), stop position (sno) and stop (hczd). */
	private String busPosition(Map<String, String> query) {
		int stop = Integer.parseInt(query.getOrDefault("sno", "0"));
		int nearest = -1;
		for (String[] row : rows("bus", 1, query.get("xl"))) {
			for (String at : row[2].equals(query.get("ud")) ? row[3].split(",") : new String[0]) {
				int position = Integer.parseInt(at);
				if (position <= stop && position > nearest) {
					nearest = position;
				}
			}
		}
		String where = nearest < 0 ? "前方暂无车辆，请耐心等候"
				: nearest == stop ? "最近一辆车已到达" + query.get("hczd")
				: "最近一辆车距" + query.get("hczd") + "还有" + (stop - nearest) + "站";
		return "<html><head><title>实时公交</title></head><body>\n<p>" + query.get("xl") + "</p>\n"
				+ "候车信息：<br>开往" + query.get("fx") + "方向<br>" + where + "<br>注：车辆位置仅供参考<br><br>\n"
				+ "<a href=\"index.asp\">返回</a></body></html>\n";
	}
}
