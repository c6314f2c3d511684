package com.talbenex.xianmao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * In-memory store of the backend stand-in (see StubServer). Tables are named lists of JSON records,
 * seeded from stub-seed.json; "{base}" in the seed becomes the server's own base URL. Also keeps
 * the issued tokens, the SMS codes sent per phone and the uploaded files.
 */
public class Store {

	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final Map<String, Integer> tokens = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();

	Store(String baseUrl) {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream("stub-seed.json")) {
			String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
			JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub-seed.json could not be read", e);
		}
	}

	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first record of the table whose field equals value (compared as text), or null. */
	public synchronized JsonObject find(String table, String field, Object value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a record, giving it the next number in idField when it has none. */
	public synchronized JsonObject insert(String table, String idField, JsonObject row) {
		if (!row.has(idField)) {
			int max = 0;
			for (JsonObject r : table(table)) {
				if (r.has(idField)) {
					max = Math.max(max, r.get(idField).getAsInt());
				}
			}
			row.addProperty(idField, max + 1);
		}
		table(table).add(row);
		return row;
	}

	public synchronized String issueToken(int userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		return token;
	}

	/** The user the token was issued to, or null for a missing or unknown token. */
	public synchronized JsonObject userForToken(String token) {
		Integer id = token == null ? null : tokens.get(token);
		return id == null ? null : find("users", "user_id", id);
	}

	public synchronized void dropToken(String token) {
		tokens.remove(token);
	}

	public synchronized String sendSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** The last code the send-code route issued for this phone (no SMS gateway exists here). */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public synchronized boolean checkSmsCode(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone));
	}

	public synchronized String putFile(String name, byte[] bytes) {
		String key = (files.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(key, bytes);
		return key;
	}

	public synchronized byte[] file(String key) {
		return files.get(key);
	}

	/**
	 * Marks an order paid. No billing service exists here and the payment routes leave orders
	 * unpaid, so only a test's own call reaches this.
	 */
	public synchronized void markOrderPaid(String orderSn) {
		JsonObject order = find("orders", "orderSn", orderSn);
		if (order == null) {
			throw new IllegalArgumentException("no order " + orderSn);
		}
		// v4 order status "30": paid in full, waiting for delivery
		order.addProperty("status", "30");
		order.add("paidPrice", order.get("originalPrice"));
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r);
		}
		return a;
	}
}
