package com.talbenex.xianmao.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenex.exception.ApiException;
import com.talbenex.net.json.JsonErrorAdapterFactory;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reads the server's answers with the envelope adapter the app's ServiceFactory installs, into the
 * app's own models. (The app's ServiceFactory/ShopApi and Volley requests do not compile yet.)
 */
public class StubServerTest {

	private final Gson appGson = new GsonBuilder().registerTypeAdapterFactory(new JsonErrorAdapterFactory()).create();

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void searchLoginAndUpload() throws Exception {
		String filter = URLEncoder.encode("[{\"qk\":\"categoryId\",\"qv\":\"1\"},{\"qk\":\"paixu\",\"qv\":\"1\"}]", "UTF-8");
		SearchResultBean list = appGson.fromJson(call("GET", "search/list?page=0&size=20&keywords=&params=" + filter,
				null, null, null), SearchResultBean.class);
		assertEquals(2, list.getList().size());
		assertEquals("1002", list.getList().get(0).getGoods_id());
		assertEquals("Aurel", list.getList().get(1).getBrand_en_name());

		try {
			appGson.fromJson(call("POST", "file/upload_pics", null, "multipart/form-data; boundary=xx", ""), SearchResultBean.class);
			fail();
		} catch (ApiException e) {
			assertEquals(40004, e.getCode());
		}

		JsonObject login = call("POST", "auth/login", null, "application/json", "{\"phone\":\"13800000001\",\"password\":\"secret1\"}");
		String token = login.getAsJsonObject("data").get("token").getAsString();
		String part = "--xx\r\nContent-Disposition: form-data; name=\"pics\"; filename=\"a.png\"\r\n\r\nPNGDATA\r\n--xx--\r\n";
		JsonObject up = call("POST", "file/upload_pics", token, "multipart/form-data; boundary=xx", part);
		String url = up.getAsJsonObject("data").getAsJsonArray("url_list").get(0).getAsString();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("PNGDATA", new String(Store.readAll(c.getInputStream()), StandardCharsets.ISO_8859_1));
		assertTrue(url.startsWith(server.baseUrl));
	}

	private JsonObject call(String method, String path, String token, String type, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("X-Auth-Token", token);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new JsonParser().parse(new String(Store.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
