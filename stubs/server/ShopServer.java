/*
 * Stand-in for the shop server, for runs and tests on this machine only.
 *
 * A small HTTP server on 127.0.0.1 that answers the app's POST requests (form fields, "method"
 * first) from the catalogue in stubs/shop.json, and serves the files under stubs/www/ by GET. The
 * endpoint is the last part of the request path, e.g. /shopnew/GetData.php. What arrives is kept,
 * so a run can read what the app sent.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

	static final Path HOME = Paths.get("stubs");

	final JsonObject data;
	final HttpServer http;
	final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();
	public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> inquiries = Collections.synchronizedList(new ArrayList<>());
	public final Map<Integer, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<>());

	ShopServer(JsonObject data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on a free loopback port with the shipped catalogue. */
	public static ShopServer start() throws IOException {
		try (Reader in = Files.newBufferedReader(HOME.resolve("shop.json"), StandardCharsets.UTF_8)) {
			ShopServer server = new ShopServer(JsonParser.parseReader(in).getAsJsonObject());
			server.http.start();
			return server;
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** The server's root, e.g. http://127.0.0.1:40123/ */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The forms that reached an endpoint, oldest first. */
	public synchronized List<Map<String, String>> received(String endpoint) {
		return new ArrayList<>(received.getOrDefault(endpoint, Collections.emptyList()));
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (exchange.getRequestMethod().equals("POST")) {
				String endpoint = path.substring(path.lastIndexOf('/') + 1);
				Map<String, String> form = parseForm(exchange);
				synchronized (this) {
					received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(form);
				}
				String reply = answer(endpoint, form);
				send(exchange, reply == null ? 404 : 200, reply == null ? "" : reply);
			} else {
				Path file = HOME.resolve("www").resolve(path.substring(1)).normalize();
				if (file.startsWith(HOME.resolve("www")) && Files.isRegularFile(file)) {
					send(exchange, 200, Files.readAllBytes(file));
				} else {
					send(exchange, 404, "");
				}
			}
		} finally {
			exchange.close();
		}
	}

	String answer(String endpoint, Map<String, String> form) {
		JsonObject reply = new JsonObject();
		switch (endpoint) {
		case "GetData.php":
			reply.add("Data", data.get("categories"));
			reply.add("Data2", data.get("products"));
			reply.add("Data3", data.get("packings"));
			reply.add("Data4", data.get("flavours"));
			reply.add("Data5", data.get("flavour_gallery"));
			reply.add("Data6", data.get("product_gallery"));
			reply.add("Data7", data.get("settings"));
			return json(reply);
		case "GetStaticpage.php":
			for (JsonElement page : data.getAsJsonArray("pages")) {
				if (page.getAsJsonObject().get("title").getAsString().equals(form.get("pagename"))) {
					return page.getAsJsonObject().get("html").getAsString();
				}
			}
			return "";
		case "GetGallery.php":
			reply.add("Data", data.get("showroom_gallery"));
			reply.add("Data1", data.get("photo_gallery"));
			return json(reply);
		case "GetCountryState.php":
			reply.add("Data", data.get("countries"));
			return json(reply);
		case "GetAddressData.php":
			reply.add("Data", data.get("shipping"));
			reply.add("Data1", data.get("shipping_india"));
			reply.add("Data2", data.get("currency"));
			reply.add("Data3", data.get("charges"));
			reply.add("Data4", data.get("shipping_value"));
			return json(reply);
		case "GetTransactionCharge.php":
			reply.add("Data", data.get("charges"));
			return json(reply);
		case "Registration.php":
			return keepIfFilled(form, registrations, "name", "contact_no", "city");
		case "Inquery.php":
			return keepIfFilled(form, inquiries, "inquerytype", "name", "email", "contact", "country",
					"state", "city", "inquery");
		case "Order.php":
			return order(form);
		default:
			return null;
		}
	}

	/**
	 * Every non-ASCII character goes as a JSON unicode escape, as PHP's json_encode writes it, so
	 * the app's fixed-size reads of the reply never split a character.
	 */
	static String json(JsonObject reply) {
		StringBuilder out = new StringBuilder();
		for (char c : reply.toString().toCharArray()) {
			out.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return out.toString();
	}

	static String keepIfFilled(Map<String, String> form, List<Map<String, String>> store, String... fields) {
		for (String field : fields) {
			if (form.getOrDefault(field, "").isEmpty()) {
				return "0";
			}
		}
		store.add(form);
		return "1";
	}

	/** An order's item fields are JSON arrays that line up by cart row. */
	String order(Map<String, String> form) {
		int rows = -1;
		for (String field : new String[] { "pid", "item_name", "gm", "quantity", "price", "item_price",
				"weight", "item_id" }) {
			JsonArray items;
			try {
				items = new Gson().fromJson(form.getOrDefault(field, ""), JsonArray.class);
			} catch (RuntimeException e) {
				return "0";
			}
			if (items == null || items.size() == 0 || (rows >= 0 && items.size() != rows)) {
				return "0";
			}
			rows = items.size();
		}
		synchronized (orders) {
			int id = orders.size() + 1;
			orders.put(id, form);
			return id + "-" + form.get("orderno");
		}
	}

	static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
		Charset charset = StandardCharsets.UTF_8;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("charset=")) {
			charset = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
		}
		Map<String, String> form = new LinkedHashMap<>();
		try (InputStream in = exchange.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
			for (String pair : body.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					form.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
				}
			}
		}
		return form;
	}

	static void send(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
