// Stand-in for the shop's HTTP server, which can't be had here: it answers the app's search, map,
// goods-detail and cart calls from the communities, merchants, services and goods in shop.json,
// keeps a cart per token in memory, and serves image.png for any image name. Signatures are not
// checked. Run alone with: mvn -q compile exec:java -Dexec.mainClass=shopserver.ShopServer
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmetro.gxcf.utils.StaticData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer implements HttpHandler {
	private static HttpServer server;

	private final JSONObject data;
	// token -> goods_id -> count, in the order the goods were added
	private final Map<String, Map<String, Integer>> carts = new HashMap<String, Map<String, Integer>>();

	private ShopServer() throws IOException {
		data = JSON.parseObject(new String(read(ShopServer.class
				.getResourceAsStream("shop.json")), StandardCharsets.UTF_8));
	}

	// Listens on the port of StaticData.SERVER; does nothing when a server already listens there.
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1",
					URI.create(StaticData.SERVER).getPort()), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", new ShopServer());
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("shop server on " + StaticData.SERVER);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		Object answer;
		if (path.startsWith("/file/")) {
			send(exchange, "image/png", read(ShopServer.class.getResourceAsStream("image.png")));
			return;
		} else if (path.equals("/search")) {
			answer = search(query.get("keyword"), query.get("zid"));
		} else if (path.equals("/share/goods_list.php")) {
			answer = nearMerchants(query.get("zid"), Double.parseDouble(query.get("user_x")),
					Double.parseDouble(query.get("user_y")));
		} else if (path.equals("/merchant/goodsdetail")) {
			answer = goodsDetail(query.get("id"));
		} else if (path.equals("/user/updatecart")) {
			answer = updateCart(JSON.parseObject(new String(read(exchange.getRequestBody()),
					StandardCharsets.UTF_8)));
		} else if (path.equals("/user/allmycart")) {
			answer = cart(query.get("token"));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	// Merchants and goods of the community whose name holds the keyword.
	private JSONObject search(String keyword, String zid) {
		JSONArray merchants = new JSONArray();
		JSONArray goods = new JSONArray();
		for (JSONObject merchant : list("merchants")) {
			if (!merchant.getString("zid").equals(zid)) {
				continue;
			}
			if (merchant.getString("name").contains(keyword)) {
				merchants.add(pick(merchant, "mid", "name", "trade_id", "open_time", "close_time"));
			}
			for (JSONObject item : list("goods")) {
				if (item.getString("mid").equals(merchant.getString("mid"))
						&& item.getString("name").contains(keyword)) {
					JSONObject found = pick(item, "goods_id", "mid", "name", "service_id");
					found.put("image", firstImage(item));
					found.putAll(pick(merchant, "open_time", "close_time", "trade_id"));
					goods.add(found);
				}
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("result", !merchants.isEmpty() || !goods.isEmpty());
		if (!merchants.isEmpty()) {
			answer.put("merchants", merchants);
		}
		if (!goods.isEmpty()) {
			answer.put("goods", goods);
		}
		return answer;
	}

	// The community's merchants, nearest to the user's point first.
	private JSONObject nearMerchants(String zid, final double x, final double y) {
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject merchant : list("merchants")) {
			if (merchant.getString("zid").equals(zid)) {
				near.add(pick(merchant, "mid", "name", "trade_id", "coord_x", "coord_y", "open_time", "close_time"));
			}
		}
		Collections.sort(near, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(a, x, y), distance(b, x, y));
			}
		});
		JSONObject answer = new JSONObject();
		answer.put("data", near);
		return answer;
	}

	private static double distance(JSONObject merchant, double x, double y) {
		double dx = merchant.getDoubleValue("coord_x") - x;
		double dy = merchant.getDoubleValue("coord_y") - y;
		return dx * dx + dy * dy;
	}

	private JSONObject goodsDetail(String id) {
		JSONObject item = find("goods", "goods_id", id);
		if (item == null) {
			return info(1, "商品不存在");
		}
		JSONObject detail = pick(item, "name", "price", "sku", "intro", "special_id",
				"special_price", "special_quota", "special_inventory");
		detail.put("id", id);
		detail.put("image", item.getJSONArray("images"));
		detail.put("express_money", find("merchants", "mid", item.getString("mid")).getString("express_money"));
		JSONArray others = new JSONArray();
		for (JSONObject other : list("goods")) {
			if (other.getString("mid").equals(item.getString("mid")) && !other.getString("goods_id").equals(id)) {
				JSONObject recommended = pick(other, "goods_id", "name", "price");
				recommended.put("image", firstImage(other));
				others.add(recommended);
			}
		}
		detail.put("goods", others);
		JSONObject answer = info(0, "");
		answer.put("data", detail);
		return answer;
	}

	// content "goodsId,count,serviceId|..." sets those counts; an empty content with a goods_id
	// removes that goods.
	private JSONObject updateCart(JSONObject body) {
		Map<String, Integer> cart = carts.get(body.getString("token"));
		if (cart == null) {
			cart = new LinkedHashMap<String, Integer>();
			carts.put(body.getString("token"), cart);
		}
		String content = body.getString("content");
		if (content == null || content.isEmpty()) {
			cart.remove(body.getString("goods_id"));
		} else {
			for (String entry : content.split("\\|")) {
				String[] fields = entry.split(",");
				int count = Integer.parseInt(fields[1]);
				if (count > 0) {
					cart.put(fields[0], count);
				} else {
					cart.remove(fields[0]);
				}
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("info", Collections.singletonMap("result", "0"));
		return answer;
	}

	// The token's cart by merchant: goods of "H" services in one list, those of "S" services by
	// service id.
	private JSONObject cart(String token) {
		Map<String, JSONObject> byMerchant = new LinkedHashMap<String, JSONObject>();
		Map<String, Integer> cart = carts.containsKey(token) ? carts.get(token)
				: Collections.<String, Integer> emptyMap();
		for (Map.Entry<String, Integer> entry : cart.entrySet()) {
			JSONObject item = find("goods", "goods_id", entry.getKey());
			String mid = item.getString("mid");
			JSONObject group = byMerchant.get(mid);
			if (group == null) {
				group = new JSONObject();
				group.put("merchant", pick(find("merchants", "mid", mid), "mid", "name", "express_money", "order_money"));
				byMerchant.put(mid, group);
			}
			JSONObject row = pick(item, "goods_id", "service_id", "name", "sku");
			row.put("price", item.containsKey("special_price") ? item.getString("special_price") : item.getString("price"));
			row.put("image", firstImage(item));
			row.put("nums", String.valueOf(entry.getValue()));
			String serviceId = item.getString("service_id");
			if ("H".equals(find("services", "id", serviceId).getString("cart"))) {
				if (!group.containsKey("H")) {
					group.put("H", new JSONArray());
				}
				group.getJSONArray("H").add(row);
			} else {
				if (!group.containsKey("S")) {
					group.put("S", new JSONObject(true));
				}
				JSONObject services = group.getJSONObject("S");
				if (!services.containsKey(serviceId)) {
					services.put(serviceId, new JSONArray());
				}
				services.getJSONArray(serviceId).add(row);
			}
		}
		JSONObject answer = info(0, "");
		if (!byMerchant.isEmpty()) {
			answer.put("data", new ArrayList<JSONObject>(byMerchant.values()));
		}
		return answer;
	}

	private static JSONObject info(int result, String msg) {
		JSONObject info = new JSONObject();
		info.put("result", result);
		info.put("msg", msg);
		JSONObject answer = new JSONObject();
		answer.put("info", info);
		return answer;
	}

	// The parsed arrays already hold JSONObjects, so they are read in place, not copied.
	@SuppressWarnings("unchecked")
	private List<JSONObject> list(String name) {
		return (List<JSONObject>) (List<?>) data.getJSONArray(name);
	}

	private JSONObject find(String list, String key, String value) {
		for (JSONObject item : list(list)) {
			if (item.getString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject picked = new JSONObject(true);
		for (String key : keys) {
			if (from.containsKey(key)) {
				picked.put(key, from.get(key));
			}
		}
		return picked;
	}

	private static String firstImage(JSONObject item) {
		JSONArray images = item.getJSONArray("images");
		return images.isEmpty() ? "" : images.getString(0);
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
				}
			}
		}
		return query;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
