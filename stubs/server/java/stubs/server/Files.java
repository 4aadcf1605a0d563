package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;

/**
 * What the server hands out besides the API: picture uploads (POST /upload, multipart with a
 * "file" part or a raw octet-stream body; the reply is the stored name as a JSON string), the
 * placeholder pictures and uploaded files (/img/&lt;name&gt;), loan description pages
 * (/loan/&lt;id&gt;.html), the app package (/app/P2PApp.apk) and the referral page (/invite?code=).
 */
final class Files {

	private Files() {
	}

	static void upload(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST")) {
			BackendServer.send(ex, 405, "text/plain", new byte[0]);
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			body = filePart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		}
		String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ".png";
		Store st = BackendServer.store();
		synchronized (st) {
			st.uploads.put(name, body);
		}
		BackendServer.send(ex, 200, "application/json; charset=utf-8", ("\"" + name + "\"").getBytes(StandardCharsets.UTF_8));
	}

	/** The content of the part named "file" of a multipart body. */
	static byte[] filePart(byte[] body, String boundary) {
		byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(body, dash, 0); at >= 0;) {
			int next = indexOf(body, dash, at + dash.length);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, at, head - at, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			if (headers.contains("name=\"file\"")) {
				return content;
			}
			at = next;
		}
		return new byte[0];
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		byte[] data;
		try (InputStream in = Files.class.getResourceAsStream("/img/" + name)) {
			data = in == null ? null : in.readAllBytes();
		}
		if (data == null) {
			Store st = BackendServer.store();
			synchronized (st) {
				data = st.uploads.get(name);
			}
		}
		if (data == null) {
			BackendServer.send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
		} else {
			BackendServer.send(ex, 200, "image/png", data);
		}
	}

	static void loanPage(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().replaceAll("\\D", "");
		Store st = BackendServer.store();
		String html = null;
		synchronized (st) {
			Store.Loan l = id.isEmpty() ? null : st.loan(Integer.parseInt(id));
			if (l != null) {
				html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + l.title + "</title></head><body>\n"
						+ "<h3>" + l.title + "</h3>\n<p>借款金额：" + Store.money(l.amount) + "元，年化利率：" + Store.money(l.interest)
						+ "%，期限：" + InvestApi.term(l) + "，还款方式：" + l.repaytype + "</p>\n<p>" + l.description + "</p>\n</body></html>\n";
			}
		}
		if (html == null) {
			BackendServer.send(ex, 404, "text/plain", "no such loan".getBytes(StandardCharsets.UTF_8));
		} else {
			BackendServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A small stand-in body for the newest app package, sent with its Content-Length. */
	static void apk(HttpExchange ex) throws IOException {
		byte[] data = ("stand-in app package, version " + BackendServer.store().newestVersion + "\n").getBytes(StandardCharsets.UTF_8);
		BackendServer.send(ex, 200, "application/vnd.android.package-archive", data);
	}

	static void invite(HttpExchange ex) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String code = query.startsWith("code=") ? query.substring(5) : "";
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>注册邀请</title></head><body>\n"
				+ "<p>注册时填写邀请码：" + code + "</p>\n</body></html>\n";
		BackendServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
