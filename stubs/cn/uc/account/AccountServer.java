// Stand-in for UC's account server (a sign-in service that can't be had here): it answers
// /cp/account.verifySession on 127.0.0.1 only, checking the request's sign against the app key it is given.
package cn.uc.account;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountServer {

	// Starts on a free port of 127.0.0.1; the caller stops it.
	public static HttpServer start(String app_key) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cp/account.verifySession", exchange -> {
			byte[] reply;
			try {
				JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String sid = request.getJSONObject("data").getString("sid");
				boolean signed = md5("sid=" + sid + app_key).equals(request.getString("sign"));
				JSONObject data = new JSONObject();
				if (signed) {
					data.put("accountId", accountId(sid));
				}
				reply = new JSONObject()
						.put("id", request.get("id"))
						.put("state", new JSONObject().put("code", signed ? 1 : 10))
						.put("data", data)
						.toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}

	// A stable account id for a session id.
	public static String accountId(String sid) {
		return "uc" + md5(sid).substring(0, 12);
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
