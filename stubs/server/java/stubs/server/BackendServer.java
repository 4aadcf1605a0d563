package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the lending platform's server that the app talks to, which cannot be had here:
 * its JSON API (POST /api/&lt;messageId&gt;, dispatched on the body's messageId), the payment
 * service's pages (/pay/chinapnr/...), picture uploads (/upload), and the pictures, loan pages and
 * app package it hands out. State is in memory, seeded from seed.json (see Store).
 * <p>
 * Messages live in handler classes by area (AccountApi, InvestApi, MoneyApi, BorrowApi, InfoApi),
 * each adding its own to {@link #APIS} in its register method; PayPages and Files serve the rest.
 * Test hooks: start(), reset(), setPaid(boolean), setNewestVersion(String), breakApi(...), store().
 */
public final class BackendServer {

	/** One message of the API: returns the reply object, or throws Msg.Refused. */
	interface Api {
		Map<String, Object> handle(Msg m);
	}

	static final Map<String, Api> APIS = new HashMap<>();
	static {
		AccountApi.register(APIS);
		InvestApi.register(APIS);
		MoneyApi.register(APIS);
		BorrowApi.register(APIS);
		InfoApi.register(APIS);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final int PORT = port();
	private static HttpServer server;
	private static ExecutorService pool;
	private static volatile Store store = Store.load();
	private static volatile boolean paid;
	/** Set by breakApi: the message id (null for all), then the HTTP code and body to answer. */
	private static volatile Object[] broken;

	private BackendServer() {
	}

	/** Starts listening on localhost (port of urlHost in application.properties, else 8765); again is a no-op. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on port " + PORT, e);
		}
		server.createContext("/api/", BackendServer::api);
		server.createContext("/pay/", PayPages::serve);
		server.createContext("/upload", Files::upload);
		server.createContext("/img/", Files::image);
		server.createContext("/loan/", Files::loanPage);
		server.createContext("/app/", Files::apk);
		server.createContext("/invite", Files::invite);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.start();
	}

	/** Reloads the seed, which also drops sessions and codes, and answers unpaid again. */
	public static void reset() {
		store = Store.load();
		paid = false;
		broken = null;
	}

	/**
	 * Makes the API answer the given HTTP code and body to the message id (null: to every message)
	 * until reset(), e.g. 503 and "" for a server that cannot be reached.
	 */
	public static void breakApi(String messageId, int code, String body) {
		broken = new Object[] { messageId, code, body };
	}

	/** Makes the payment pages answer paid (and apply the payment) or unpaid (the default). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	static boolean paid() {
		return paid;
	}

	/** The newest app version that checkUpdate offers (seed "2.0"). */
	public static void setNewestVersion(String version) {
		synchronized (store) {
			store.newestVersion = version;
		}
	}

	public static Store store() {
		return store;
	}

	/** The address the server hands out in URLs, e.g. http://localhost:8765. */
	static String base() {
		return "http://localhost:" + PORT;
	}

	private static int port() {
		try (InputStream in = java.nio.file.Files.newInputStream(Path.of("src/main/assets/application.properties"))) {
			Properties props = new Properties();
			props.load(in);
			int port = URI.create(props.getProperty("urlHost", "").trim()).getPort();
			if (port > 0) {
				return port;
			}
		} catch (Exception e) {
			// no settings file or no urlHost: the default below
		}
		return 8765;
	}

	private static void api(HttpExchange ex) throws IOException {
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject body = JsonParser.parseString(text).getAsJsonObject();
		String id = body.get("messageId").getAsString();
		Object[] fail = broken;
		if (fail != null && (fail[0] == null || fail[0].equals(id))) {
			send(ex, (Integer) fail[1], "text/html; charset=utf-8", ((String) fail[2]).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Store st = store;
		Map<String, Object> reply;
		synchronized (st) {
			Msg m = new Msg(id, body, st);
			try {
				Api api = APIS.get(id);
				if (api == null) {
					throw Msg.no("未知消息 " + id);
				}
				reply = api.handle(m);
			} catch (Msg.Refused r) {
				reply = m.ok();
				reply.put("statusCode", r.code);
				reply.put("statusMessage", r.getMessage());
			}
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Backend replacement listening on " + base());
		Thread.currentThread().join();
	}
}
