package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One message posted to the API: its JSON body (keys = the request bean's field names, read
 * case-insensitively as a fallback), the state, and the reply forms of the client's parser.
 */
final class Msg {

	/** A refused request: becomes {statusCode, statusMessage}. */
	static final class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Refused no(String message) {
		return new Refused(1, message);
	}

	final String id;
	final JsonObject body;
	final Store store;

	Msg(String id, JsonObject body, Store store) {
		this.id = id;
		this.body = body;
		this.store = store;
	}

	JsonElement get(String key) {
		JsonElement e = body.get(key);
		return e == null || e.isJsonNull() ? null : e;
	}

	/** The field as text, "" when absent; numbers as sent (3 or 3.0). */
	String s(String key) {
		JsonElement e = get(key);
		return e == null ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	double d(String key) {
		try {
			return Double.parseDouble(s(key));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	int i(String key) {
		return (int) d(key);
	}

	/** The user of the body's sessionId; an unknown session answers -200. */
	Store.User user() {
		String name = store.sessions.get(s("sessionId"));
		if (name == null) {
			throw new Refused(-200, "session 过期");
		}
		return store.user(name);
	}

	Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("messageId", id);
		r.put("statusCode", 0);
		r.put("statusMessage", "");
		return r;
	}

	/** A list reply holding the page that pageno/pagesize (or pageNo/pageSize) ask for. */
	Map<String, Object> list(String name, List<Map<String, String>> rows) {
		boolean news = body.has("pageNo");
		int no = Math.max(1, i(news ? "pageNo" : "pageno")), size = i(news ? "pageSize" : "pagesize");
		int from = size > 0 ? Math.min(rows.size(), (no - 1) * size) : 0;
		int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
		Map<String, Object> r = ok();
		r.put("totalrows", rows.size());
		r.put(name, new ArrayList<>(rows.subList(from, to)));
		return r;
	}

	static Map<String, String> row(String... pairs) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m;
	}
}
