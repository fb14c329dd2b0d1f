package com.ab.lcb.net.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.model.AdvListData;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbQueryVersion;
import com.ab.lcb.utils.StringUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpUtilsTest extends AppTestBase {

	/** What reached the callback: the reply, or "failure". */
	private static Object[] post(String url, Class<?> clazz, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		Object[] got = new Object[1];
		new HttpUtils().asyncLcbPost(url, params, new ResponseCallback() {
			@Override
			public <T> void onSuccess(BaseBean<T> baseBean) {
				got[0] = baseBean;
			}

			@Override
			public void onFailure() {
				got[0] = "failure";
			}
		}, clazz);
		waitFor(() -> got[0] != null);
		return got;
	}

	@Test
	public void successDataParsedToTheClassAndListsToo() {
		assertEquals(server.baseUrl() + "lcbapp/queryVersion_interface",
				StringUtils.urlBuilder("lcbapp/queryVersion_interface"));
		BaseBean<?> reply = (BaseBean<?>) post(StringUtils.urlBuilder("lcbapp/queryVersion_interface"),
				LcbQueryVersion.class, "ostype", "ANDROID")[0];
		assertEquals("0000", reply.getErrorCode());
		LcbQueryVersion version = (LcbQueryVersion) reply.getData();
		assertEquals("1", version.getVerSeq());
		assertEquals(server.baseUrl() + "lcbapp/download/lcb-1.apk", version.getFileurl());
		assertTrue(reply.getDataStr().contains("\"verSeq\":\"1\""));

		BaseBean<?> ads = (BaseBean<?>) post(StringUtils.urlBuilder("lcbproductinfo/adv_interface"),
				AdvListData.class)[0];
		assertTrue(ads.getDataList().size() > 0);
		assertTrue(ads.getDataList().get(0) instanceof AdvListData);

		// without the setting the app's own host is the base
		System.clearProperty("lcb.server.url");
		assertEquals(AnBangConstants.HTTP_HOST + "x_interface", StringUtils.urlBuilder("x_interface"));
	}

	@Test
	public void errorCodeReachesOnSuccessWithMsg() {
		register("13800000009", "abc123");
		BaseBean<?> wrong = (BaseBean<?>) post(StringUtils.urlBuilder("lcbaccountnaturallocal/login_interface"),
				String.class, "username", "13800000009", "pwd", "abc999")[0];
		assertEquals("1004", wrong.getErrorCode());
		assertEquals("用户名或密码错误", wrong.getMsg());
		assertNull(wrong.getData());
	}

	@Test
	public void malformedReplyOrHttpErrorReachesOnFailure() throws Exception {
		HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		bad.createContext("/", ex -> {
			byte[] body = "<html>not json</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		try {
			assertEquals("failure", post("http://127.0.0.1:" + bad.getAddress().getPort() + "/x_interface",
					String.class)[0]);
		} finally {
			bad.stop(0);
		}
		// an unknown call: the server answers HTTP 404
		assertEquals("failure", post(StringUtils.urlBuilder("no_such_interface"), String.class)[0]);
	}
}
