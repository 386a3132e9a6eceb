/*
 * Stand-in for the app's remote services, for this machine (not part of the app). One HTTP server on
 * 127.0.0.1:8099 takes the place of every remote host the app names: the JVM proxy settings
 * (http.proxyHost/http.proxyPort) send the app's requests here, and the absolute URL of the request line
 * says which host was meant. POST: a SOAP operation, chosen by the local name of the Body's first child,
 * its arguments read by name or as params2, params3 ...; every reply carries its payload in one child
 * "out" of <{method}Response>, an XML document as escaped text where the app's XMLUtil reads one.
 * GET of an .../upload/... path: a placeholder PNG. GET /geocoder, also on 127.0.0.1:80 where the hosts file
 * stubs/hosts leads api.map.baidu.com: the city of the nearest area, as the map API's JSON. GET of an .apk path: the
 * update package, 64 KB of text made here (not a real APK). GET .../UnionPay/pay/...: the UnionPay page of an order
 * and its SUCCESS.jsp / CANCEL.jsp return pages. Answers are computed
 * from data.xml and from what calls change (seat locks, orders, members, comments). Billing answers unpaid:
 * balances are 0 and no order is paid, unless a test calls setBalance or markPaid.
 * Run alone: mvn test-compile, then java -cp target/test-classes standin.StandIn
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandIn {

	public static final int PORT = 8099;
	private static HttpServer server, geocoder;
	private static Document data;
	private static byte[] png;
	private static int seq;
	private static final Map<String, Double> balances = new HashMap<>();
	private static final Set<String> paid = new HashSet<>();
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in listening on 127.0.0.1:" + PORT);
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (home() != StandIn.class)
			home().getMethod("start").invoke(null);
		else if (server == null)
			serve();
	}

	private static void serve() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		// Every call reads and changes this one in-memory Document, so orders, seat locks, members
		// and comments made through it are gone when the JVM exits, whereas the real services keep
		// them.
		data = f.newDocumentBuilder().parse(StandIn.class.getResourceAsStream("data.xml"));
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 160; y++)
				img.setRGB(x, y, 0x9E9E9E);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		png = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", StandIn::handle);
		server.start();
		// The geocoder's client ignores the proxy: the hosts file (stubs/hosts) leads api.map.baidu.com here.
		geocoder = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		geocoder.createContext("/", StandIn::handle);
		geocoder.start();
	}

	/** Test only: the phone-bill balance of a phone number, in yuan. */
	public static synchronized void setBalance(String phone, double yuan) throws Exception {
		if (home() != StandIn.class)
			home().getMethod("setBalance", String.class, double.class).invoke(null, phone, yuan);
		else
			balances.put(phone, yuan);
	}

	/** Test only: marks an order (the app's order id or the OrderId12580) paid. */
	public static synchronized void markPaid(String orderId) throws Exception {
		if (home() != StandIn.class)
			home().getMethod("markPaid", String.class).invoke(null, orderId);
		else
			paid.add(orderId);
	}

	/** Robolectric loads a copy of this class in each sandbox; the one server and its state are the system class loader's. */
	private static Class<?> home() throws ClassNotFoundException {
		return Class.forName(StandIn.class.getName(), false, ClassLoader.getSystemClassLoader());
	}

	private static void handle(HttpExchange x) throws IOException {
		byte[] body;
		int status = 200;
		String type = "text/xml;charset=utf-8";
		String path = x.getRequestURI().getPath();
		if ("api.weibo.com".equals(x.getRequestHeaders().getFirst("Host")) && !path.contains("/upload/")) { // the Weibo API
			WeiboApi.handle(x);
			return;
		}
		if (x.getRequestMethod().equals("GET") && path.endsWith(".apk")) {
			body = "stand-in update package\n".repeat(2731).substring(0, 65536).getBytes(StandardCharsets.US_ASCII);
			type = "application/vnd.android.package-archive";
		} else if (x.getRequestMethod().equals("GET") && path.contains("/upload/")) {
			// The same grey 120 by 160 image answers every upload path, whatever picture the path
			// names; a real image host serves the file at that path.
			body = png;
			type = "image/png";
		} else if (x.getRequestMethod().equals("GET") && path.equals("/geocoder")) {
			String location = "";
			// Only the location parameter is read and only a city name comes back, chosen from
			// data.xml's places; Baidu's geocoder answers with the full address from its own map
			// data.
			for (String kv : x.getRequestURI().getQuery().split("&"))
				if (kv.startsWith("location="))
					location = kv.substring(9);
			String city;
			synchronized (StandIn.class) {
				city = city(location);
			}
			body = ("{\"status\":\"OK\",\"result\":{\"addressComponent\":{\"city\":\"" + city + "\"}}}").getBytes(StandardCharsets.UTF_8);
			type = "application/json;charset=utf-8";
		} else if (x.getRequestMethod().equals("GET") && path.startsWith("/UnionPay/pay/")) {
			synchronized (StandIn.class) {
				body = payPage(path.substring(14).split("/")).getBytes(StandardCharsets.UTF_8);
			}
			type = "text/html;charset=utf-8";
		} else if (x.getRequestMethod().equals("POST")) {
			String method = "", reply;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Document req = f.newDocumentBuilder().parse(new ByteArrayInputStream(x.getRequestBody().readAllBytes()));
				Element call = kids(kids(req.getDocumentElement()).stream()
						.filter(e -> e.getLocalName().equals("Body")).findFirst().get()).get(0);
				method = call.getLocalName();
				synchronized (StandIn.class) {
					reply = "<ns1:" + method + "Response xmlns:ns1=\"" + Objects.toString(call.getNamespaceURI(), "") + "\"><ns1:out>"
							+ answer(method, kids(call)) + "</ns1:out></ns1:" + method + "Response>";
				}
			} catch (Exception e) {
				status = 500;
				reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(method + ": " + e)
						+ "</faultstring></soap:Fault>";
			}
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
			body = new byte[0];
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			x.getResponseBody().write(body);
		x.close();
	}

	/** The content of "out" for one operation. */
	private static String answer(String m, List<Element> a) throws Exception {
		StringBuilder o = new StringBuilder();
		switch (m) {
		case "getHotFilmList", "getComingProductList" -> {
			String kind = m.equals("getHotFilmList") ? "hot" : "coming", area = arg(a, "AreaId", 1);
			List<Element> list = new ArrayList<>();
			for (Element f : all("film"))
				if (at(f, "kind").equals(kind) && (kind.equals("coming") || !shows(f, null, area).isEmpty()))
					list.add(f);
			list.sort((p, q) -> Integer.parseInt(text(q, "hotIndex")) - Integer.parseInt(text(p, "hotIndex")));
			for (Element f : page(list, arg(a, "start", 2), arg(a, "size", 3), false))
				film(o, f);
		}
		case "getMovieDetail" -> {
			Element f = filmBy(arg(a, "otherName", 2));
			if (f != null)
				film(o, f);
		}
		case "getStoreListByProductOtherName", "getStoreListByProductName" -> {
			Element f = filmBy(arg(a, "otherName", 1));
			String date = arg(a, "date", 2);
			for (Element s : all("store")) {
				Double low = null;
				for (String[] show : f == null ? List.<String[]>of() : shows(f, s, null))
					if (date.isEmpty() || show[1].equals(date))
						low = low == null ? price(show) : Math.min(low, price(show));
				if (low == null)
					continue;
				if (m.equals("getStoreListByProductOtherName"))
					store(o, s, "store");
				else {
					o.append("<item>");
					field(o, "smallPrice", money(low));
					store(o, s, "storecj");
					o.append("</item>");
				}
			}
		}
		case "getStoreListByAreaId" -> {
			List<Element> list = new ArrayList<>();
			for (Element s : all("store"))
				if (text(s, "areaId").equals(arg(a, "AreaId", 1)) && text(s, "storeName").contains(arg(a, "shopName", 2)))
					list.add(s);
			for (Element s : page(list, arg(a, "start", 4), arg(a, "size", 5), false))
				store(o, s, "store");
		}
		case "getStoreListByCoordinate" -> {
			String[] c = arg(a, "coordinate", 3).split(",");
			double lat = Double.parseDouble(c[0].trim()), lng = Double.parseDouble(c[1].trim());
			List<Element> near = new ArrayList<>();
			for (Element s : all("store"))
				if (distance(s, lat, lng) <= Double.parseDouble(arg(a, "radius", 4)))
					near.add(s);
			near.sort((p, q) -> Double.compare(distance(p, lat, lng), distance(q, lat, lng)));
			field(o, "result", near.isEmpty() ? "0" : "1");
			o.append("<stores>");
			for (Element s : page(near, arg(a, "start", 5), arg(a, "size", 6), false))
				store(o, s, "store", "" + Math.round(distance(s, lat, lng)));
			o.append("</stores>");
		}
		case "getProduct" -> {
			Element s = byAttr("store", "id", arg(a, "storId", 2)), only = filmBy(arg(a, "otherName", 3));
			for (Element f : all("film")) {
				List<String[]> shows = s == null ? List.of() : shows(f, s, null);
				if (shows.isEmpty() || (only != null && only != f))
					continue;
				o.append("<product>");
				field(o, "productName", text(f, "filmName"));
				field(o, "description", text(f, "description"));
				field(o, "score", text(f, "score"));
				field(o, "cooker", text(f, "director"));
				field(o, "imagePath", text(f, "filmImg"));
				field(o, "amount", String.valueOf(shows.size()));
				field(o, "remark", text(f, "starring"));
				field(o, "id", at(f, "id"));
				field(o, "createTime", day(at(f, "release")) + "T00:00:00");
				o.append("</product>");
			}
		}
		case "getProductPriceByDate" -> {
			Element f = byAttr("film", "id", arg(a, "productId", 2)), s = byAttr("store", "id", arg(a, "storId", 3));
			if (f == null)
				f = filmBy(arg(a, "otherName", 4));
			String date = null;
			for (String[] show : f == null || s == null ? List.<String[]>of() : shows(f, s, null)) {
				Element d = byAttr("show", "id", show[3]);
				Element hall = hall(s, at(d, "hall"));
				boolean past = show[1].equals(LocalDate.now().toString()) && LocalTime.parse(show[2]).isBefore(LocalTime.now());
				if (!show[1].equals(date)) {
					o.append(date == null ? "" : "</shows></day>").append("<day><showDate>").append(show[1]).append("</showDate><shows>");
					date = show[1];
				}
				o.append("<show>");
				field(o, "showTime", show[2]);
				field(o, "state", past ? "1" : "0");
				String[][] prices = { { "sellPrice", "sell" }, { "saleActivityPrice", "sale" }, { "limitActivityPrice", "limit" },
						{ "standPrice", "stand" }, { "custPrice", "cust" }, { "stanPrice", "stan" } };
				for (String[] p : prices)
					field(o, p[0], at(d, p[1]));
				field(o, "hallName", at(hall, "name"));
				field(o, "showCode", show[0]);
				field(o, "hallCode", at(hall, "code"));
				o.append("</show>");
			}
			o.append(date == null ? "" : "</shows></day>");
		}
		case "getShowsSeatState" -> {
			StringBuilder d = new StringBuilder("<ShowSeatStates>");
			String[] show = showBy(arg(a, "cinemaCode", 3), arg(a, "priceUnit", 4));
			field(d, "ResultCode", show == null ? "1" : "0");
			field(d, "ErrorMsg", show == null ? "场次不存在" : "成功");
			if (show != null)
				for (String[] seat : seats(show)) {
					d.append("<ShowSeatState>");
					String[] names = { "SeatCode", "SeatAreaCode", "GraphRow", "GraphCol", "SeatRow", "SeatCol", "LoveInd", "SeatState" };
					for (int i = 0; i < names.length; i++)
						field(d, names[i], seat[i]);
					d.append("</ShowSeatState>");
				}
			o.append(esc(d + "</ShowSeatStates>"));
		}
		case "allLockSeats", "lockSeat" -> o.append(esc(lock(arg(a, "xmlString", 0))));
		case "getInventory" -> field(o, "ind", LocalDate.now().toString().replace("-", "") + String.format("%05d", ++seq));
		case "tongPiaoOrder" -> {
			Element t = byAttr("ticket", "generalTicketId", arg(a, "ticketId", 4));
			String count = arg(a, "count", 5);
			StringBuilder d = new StringBuilder("<TongPiaoOrderResult>");
			if (t == null || !count.matches("[1-9][0-9]*")) {
				field(d, "ResultCode", "1");
				field(d, "ErrorMsg", t == null ? "票品不存在" : "购买张数错误");
			} else {
				Element order = order("tongpiao", arg(a, "phoneNo", 3), Double.parseDouble(text(t, "price")) * Integer.parseInt(count));
				order.setAttribute("orderId", arg(a, "orderId", 2));
				String[][] keep = { { "ticketId", at(t, "generalTicketId") }, { "ticketName", text(t, "generalTicketName") },
						{ "cinema", text(t, "cinemaName") }, { "city", text(t, "areaId") }, { "count", count }, { "payType", arg(a, "payType", 7) } };
				for (String[] k : keep)
					order.setAttribute(k[0], k[1]);
				field(d, "ResultCode", "0");
				field(d, "ErrorMsg", "下单成功");
				field(d, "OrderId12580", at(order, "id12580"));
				field(d, "PayCode", at(order, "payCode"));
				field(d, "TicketName", at(order, "ticketName"));
			}
			o.append(esc(d + "</TongPiaoOrderResult>"));
		}
		case "getUserBalance" -> {
			StringBuilder d = new StringBuilder("<BalanceResult>");
			field(d, "ResultCode", "0");
			field(d, "ErrorMsg", "查询成功");
			field(d, "Balance", String.format("%.2f", balances.getOrDefault(arg(a, "phoneNum", 2), 0.0)));
			o.append(esc(d + "</BalanceResult>"));
		}
		case "orderConfirm" -> o.append(esc(charge(orderBy(arg(a, "lockSerialNo", 2), arg(a, "orderId", 3)), arg(a, "phoneNo", 4), null)));
		case "mobileOrderConfirm" -> o.append(esc(charge(orderBy(arg(a, "lockSerialNo", 2), arg(a, "orderId12580", 3)),
				arg(a, "phoneNo", 5), arg(a, "orderId", 4))));
		case "tongPiaoPay" -> {
			Element order = orderBy(null, arg(a, "orderId", 2));
			o.append(esc(charge(order, order == null ? "" : at(order, "phone"), null)));
		}
		case "getUnionPayURL" -> {
			Element order = byAttr("order", "payCode", arg(a, "unionPayCode", 3));
			if (order != null)
				order.setAttribute("orderId", arg(a, "orderId", 1));
			field(o, "payUrl", order == null ? "" : "http://203.0.113.10:9080/UnionPay/pay/" + at(order, "payCode"));
		}
		case "getOrderIdStatus" -> {
			Element order = byAttr("order", "orderId", arg(a, "orderId", 0));
			boolean ok = paid.contains(arg(a, "orderId", 0)) || order != null && isPaid(order);
			field(o, "callResult", ok ? "1" : "0");
			field(o, "directions", ok ? "支付成功" : "订单未支付");
		}
		case "orderConfirmPayed", "tongPiaoBuy" -> {
			boolean film = m.equals("orderConfirmPayed");
			Element order = orderBy(film ? arg(a, "lockSerialNo", 2) : null, arg(a, "orderId12580", film ? 3 : 2));
			if (order != null && film && !arg(a, "orderId", 4).isEmpty())
				order.setAttribute("orderId", arg(a, "orderId", 4));
			o.append(esc(result(order, order == null ? "订单不存在" : isPaid(order) ? "出票成功" : "订单未支付")));
		}
		case "updateInventory" -> {
			Element order = orderBy(null, arg(a, "orderId12580", 9));
			if (order != null) {
				order.setAttribute("orderId", arg(a, "historyId", 0));
				order.setAttribute("payWay", arg(a, "payWay", 10));
			}
			boolean ok = order != null && isPaid(order);
			field(o, "callResult", ok ? "1" : "0");
			field(o, "directions", ok ? "购票成功" : order == null ? "订单不存在" : "订单未支付，未出票");
		}
		case "getMyOrder", "getMyTongPiaoOrder" -> o.append(esc(myOrders(m.equals("getMyOrder"), a)));
		case "login" -> {
			Element u = member(arg(a, "userName", 1));
			boolean ok = u != null && at(u, "password").equals(arg(a, "password", 2));
			field(o, "callResult", ok ? "1" : "0");
			field(o, "directions", ok ? "登录成功" : "用户名或密码错误");
			account(o, ok ? u : null);
		}
		case "retrievePass" -> {
			Element u = member(arg(a, "phoneNo", 0));
			if (u != null)
				sms(at(u, "phone"), "您的密码是" + at(u, "password"));
			field(o, "callResult", u != null ? "1" : "0");
			field(o, "directions", u != null ? "密码已发送至您的手机" : "该手机号未注册");
		}
		case "registerMember" -> {
			String phone = arg(a, "phoneNumber", 1);
			String error = !phone.matches("1[0-9]{10}") ? "手机号码格式错误" : member(phone) != null ? "该手机号已注册" : null;
			if (error == null) {
				String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
				Element p = byAttr("pending", "phone", phone);
				if (p == null)
					p = add("pending", "phone", phone);
				p.setAttribute("code", code);
				sms(phone, "验证码" + code);
			}
			field(o, "callResult", error == null ? "1" : "0");
			field(o, "directions", error == null ? "验证码已发送至您的手机" : error);
		}
		case "verification" -> {
			Element p = byAttr("pending", "phone", arg(a, "phoneNumber", 0));
			Element u = null;
			if (p != null && at(p, "code").equals(arg(a, "verification", 1))) {
				int id = 0;
				for (Element e : all("member"))
					id = Math.max(id, Integer.parseInt(at(e, "id")));
				u = add("member", "id", "" + (id + 1), "name", at(p, "phone"), "phone", at(p, "phone"), "password", at(p, "code"), "email", "");
				p.getParentNode().removeChild(p);
			}
			field(o, "callResult", u != null ? "1" : "0");
			field(o, "directions", u != null ? "注册成功，初始密码为验证码" : "验证码错误");
			account(o, u);
		}
		case "updateMemberInfo" -> {
			Element u = byAttr("member", "id", arg(a, "memberId", 1)), other = member(arg(a, "loginName", 2));
			boolean ok = u != null && (other == null || other == u);
			if (ok) {
				u.setAttribute("name", arg(a, "loginName", 2));
				u.setAttribute("password", arg(a, "passWord", 3));
			}
			field(o, "callResult", ok ? "1" : "0");
			field(o, "directions", ok ? "修改成功" : u == null ? "用户不存在" : "用户名已存在");
		}
		case "checkIn" -> {
			Element u = byAttr("member", "id", arg(a, "memberId", 2)), near = null;
			double lng = Double.parseDouble(arg(a, "longitude", 3)), lat = Double.parseDouble(arg(a, "latitude", 4));
			for (Element s : all("store"))
				if (distance(s, lat, lng) <= 1000 && (near == null || distance(s, lat, lng) < distance(near, lat, lng)))
					near = s;
			field(o, "callResult", u != null && near != null ? "1" : "0");
			field(o, "directions", u == null ? "用户不存在" : near == null ? "附近一公里内没有影院" : "签到成功：" + text(near, "storeName"));
		}
		case "getComment" -> {
			Element f = filmBy(arg(a, "otherName", 1));
			List<Element> list = new ArrayList<>();
			for (Element c : all("comment"))
				if (f != null && at(c, "film").equals(at(f, "id")))
					list.add(0, c);
			for (Element c : page(list, arg(a, "start", 2), arg(a, "size", 3), false)) {
				o.append("<comment>");
				field(o, "title", at(c, "title"));
				field(o, "content", at(c, "content"));
				field(o, "score", at(c, "score"));
				field(o, "id", "" + (all("comment").indexOf(c) + 1));
				field(o, "userId", at(c, "userId"));
				field(o, "phone", at(c, "phone"));
				field(o, "updatetime", at(c, "time"));
				o.append("</comment>");
			}
		}
		case "addComment" -> {
			Element f = filmBy(arg(a, "otherName", 1)), u = byAttr("member", "id", arg(a, "userId", 2));
			if (f != null && u != null)
				add("comment", "film", at(f, "id"), "userId", at(u, "id"), "phone", at(u, "phone"), "time", LocalDateTime.now().format(STAMP),
						"score", arg(a, "score", 3), "title", arg(a, "title", 4), "content", arg(a, "content", 5));
			field(o, "callResult", f != null && u != null ? "1" : "0");
			field(o, "directions", f == null ? "影片不存在" : u == null ? "请先登录" : "评论成功");
		}
		case "getActivities" -> {
			for (Element ad : page(all("ad"), arg(a, "start", 1), arg(a, "size", 2), false)) {
				o.append("<activity>");
				field(o, "id", at(ad, "id"));
				field(o, "activityName", at(ad, "name"));
				field(o, "activityDescription", at(ad, "description"));
				field(o, "activityImg1", at(ad, "img"));
				o.append("</activity>");
			}
		}
		case "getFilmNews" -> {
			Element f = filmBy(arg(a, "otherName", 1));
			List<Element> list = new ArrayList<>();
			for (Element n : all("news"))
				if (f != null && at(n, "film").equals(at(f, "id")))
					list.add(n);
			for (Element n : page(list, arg(a, "start", 2), arg(a, "size", 3), false)) {
				o.append("<news>");
				copy(o, n);
				field(o, "filmName", text(f, "filmName"));
				field(o, "id", at(n, "id"));
				field(o, "createTime", at(n, "time"));
				o.append("</news>");
			}
		}
		case "getFilmPoster", "getPowerOnPoster" -> {
			boolean start = m.equals("getPowerOnPoster");
			Element f = start ? null : filmBy(arg(a, "otherName", 1));
			String type = start ? "2" : arg(a, "type", 2);
			List<Element> list = new ArrayList<>();
			for (Element p : all("poster"))
				if ((start || f != null && at(p, "film").equals(at(f, "id"))) && (type.equals("0") || at(p, "type").equals(type)))
					list.add(p);
			for (Element p : start ? list : page(list, arg(a, "start", 3), arg(a, "size", 4), false)) {
				o.append("<poster>");
				field(o, "originalPicture", at(p, "original"));
				field(o, "thumbnail", at(p, "thumb"));
				field(o, "filmName", text(byAttr("film", "id", at(p, "film")), "filmName"));
				field(o, "id", "" + (all("poster").indexOf(p) + 1));
				field(o, "type", at(p, "type"));
				o.append("</poster>");
			}
		}
		case "getArea" -> {
			for (Element r : all("area"))
				if (at(r, "parentId").equals(arg(a, "areaId", 1))) {
					o.append("<area>");
					for (String k : new String[] { "id", "cityName", "parentId", "latitude", "longitude" })
						field(o, k, at(r, k));
					o.append("</area>");
				}
		}
		case "getGeneralTicketListByStoreId" -> {
			Element s = byAttr("store", "id", arg(a, "storeId", 0));
			o.append("<tickets>");
			for (String id : s == null ? new String[0] : at(s, "tickets").split(" "))
				if (!id.isEmpty()) {
					Element t = byAttr("ticket", "id", id);
					o.append("<ticket>");
					field(o, "id", id);
					field(o, "generalTicketId", at(t, "generalTicketId"));
					copy(o, t);
					o.append("</ticket>");
				}
			o.append("</tickets>");
		}
		case "getTongPiaoTicketQuery" -> {
			StringBuilder d = new StringBuilder("<TicketQueryResult>");
			field(d, "ResultCode", "0");
			field(d, "ErrorMsg", "查询成功");
			d.append("<Tickets>");
			String city = arg(a, "cityCode", 2), type = arg(a, "ticketType", 3);
			for (Element t : all("ticket"))
				if ((city.isEmpty() || text(t, "areaId").equals(city)) && (type.isEmpty() || text(t, "generalTicketType").equals(type))) {
					String[][] map = { { "TicketId", at(t, "generalTicketId") }, { "CityCode", text(t, "areaId") },
							{ "TicketType", text(t, "generalTicketType") }, { "TicketName", text(t, "generalTicketName") },
							{ "CinemaName", text(t, "cinemaName") }, { "Price", text(t, "price") }, { "PayType", text(t, "payment") },
							{ "PayCode", text(t, "cupcode") }, { "Preferential", text(t, "preferentialInfo") },
							{ "Integral", text(t, "commonPoints") }, { "SeniorIntegral", text(t, "seniorPoints") } };
					d.append("<Ticket>");
					for (String[] k : map)
						field(d, k[0], k[1]);
					d.append("</Ticket>");
				}
			o.append(esc(d + "</Tickets></TicketQueryResult>"));
		}
		case "setMSAlertState" -> {
			Element f = byAttr("film", "id", arg(a, "productId", 1)), u = byAttr("member", "id", arg(a, "userId", 2));
			boolean on = arg(a, "isUse", 3).equals("true");
			if (f != null && u != null) {
				for (Element e : all("alert"))
					if (at(e, "film").equals(at(f, "id")) && at(e, "user").equals(at(u, "id")))
						e.getParentNode().removeChild(e);
				if (on)
					add("alert", "film", at(f, "id"), "user", at(u, "id"));
			}
			field(o, "callResult", f != null && u != null ? "1" : "0");
			field(o, "directions", f == null ? "影片不存在" : u == null ? "用户不存在" : on ? "已设置上映提醒" : "已取消上映提醒");
		}
		default -> throw new IllegalArgumentException("unknown operation");
		}
		return o.toString();
	}

	/**
	 * The UnionPay page of an order (GET .../UnionPay/pay/{payCode}): its amount, and the bank's return pages
	 * .../{payCode}/SUCCESS.jsp and .../{payCode}/CANCEL.jsp that the app watches for. The page takes no card: whether
	 * the order is paid is the billing side's (getOrderIdStatus), which answers unpaid unless a test calls markPaid.
	 */
	private static String payPage(String[] p) {
		Element order = byAttr("order", "payCode", p[0]);
		String text = order == null ? "订单不存在"
				: p.length == 1 ? "银联在线支付<br>订单号：" + at(order, "orderId") + "<br>金额：￥" + at(order, "money")
						+ "<br><a href=\"" + p[0] + "/SUCCESS.jsp\">完成支付</a> <a href=\"" + p[0] + "/CANCEL.jsp\">取消</a>"
				: p[1].equals("SUCCESS.jsp") ? "支付已提交，请返回查看订单状态" : "已取消支付";
		return "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>";
	}

	/** allLockSeats: marks the seats of one show taken and makes a film order, or refuses (a seat not sold at the show's price too). */
	private static String lock(String xml) throws Exception {
		StringBuilder d = new StringBuilder("<LockSeatResult>");
		String error = "锁座参数错误";
		Element p = null, seats = null;
		String[] show = null;
		if (!xml.trim().isEmpty()) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			p = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			seats = (Element) p.getElementsByTagName("LockSeats").item(0);
			show = seats == null ? null : showBy(at(seats, "CinemaCode"), at(seats, "ShowCode"));
			error = show == null ? "场次不存在" : null;
		}
		List<String[]> chosen = new ArrayList<>();
		if (error == null) {
			List<String[]> map = seats(show);
			for (Element s : kids(seats)) {
				String[] seat = map.stream().filter(t -> t[0].equals(text(s, "SeatCode"))).findFirst().orElse(null);
				if (seat == null || seat[7].equals("1") || chosen.contains(seat))
					error = seat == null ? "座位不存在" : "座位已被占用";
				else if (Double.parseDouble(text(s, "SellPrice")) != price(show))
					error = "票价错误";
				chosen.add(seat);
			}
			if (chosen.isEmpty() || chosen.size() > 4)
				error = "请选择1至4个座位";
		}
		if (error != null) {
			field(d, "ResultCode", "1");
			field(d, "ErrorMsg", error);
			return d + "</LockSeatResult>";
		}
		Element order = order("film", text(p, "RecvMobile"), price(show) * chosen.size());
		StringBuilder names = new StringBuilder();
		for (String[] seat : chosen) {
			add("lock", "show", show[0], "seat", seat[0]);
			names.append(names.length() == 0 ? "" : ",").append(seat[4]).append("排").append(seat[5]).append("座");
		}
		Element s = byAttr("show", "id", show[3]), store = byAttr("store", "id", at(s, "store"));
		String[][] keep = { { "lockSerialNo", "LS" + String.format("%08d", ++seq) }, { "show", show[0] }, { "date", show[1] },
				{ "time", show[2] }, { "film", text(byAttr("film", "id", at(s, "film")), "filmName") }, { "cinema", text(store, "storeName") },
				{ "cinemaCode", text(store, "fax") }, { "hall", at(hall(store, at(s, "hall")), "name") }, { "seats", names.toString() },
				{ "count", "" + chosen.size() } };
		for (String[] k : keep)
			order.setAttribute(k[0], k[1]);
		field(d, "ResultCode", "0");
		field(d, "ErrorMsg", "锁座成功");
		field(d, "LockSerialNo", at(order, "lockSerialNo"));
		field(d, "OrderId12580", at(order, "id12580"));
		field(d, "UnionPayCode", at(order, "payCode"));
		field(d, "PartnerCode", text(store, "partnerCode"));
		field(d, "CinemaCode", text(store, "fax"));
		field(d, "ShowCode", show[0]);
		field(d, "Money", at(order, "money"));
		field(d, "RecvMobile", at(order, "phone"));
		field(d, "LockType", at(seats, "LockType"));
		return d + "</LockSeatResult>";
	}

	/** Phone-bill payment of an order: only when the phone's balance covers it. */
	private static String charge(Element order, String phone, String orderId) {
		if (order != null && orderId != null && !orderId.isEmpty())
			order.setAttribute("orderId", orderId);
		if (order == null || isPaid(order))
			return result(order, order == null ? "订单不存在" : "订单已支付");
		double balance = balances.getOrDefault(phone, 0.0), money = Double.parseDouble(at(order, "money"));
		if (balance < money)
			return result(order, "话费余额不足");
		// Payment only lowers the in-memory balance set through setBalance; no phone bill is
		// charged.
		balances.put(phone, balance - money);
		paid.add(at(order, "id12580"));
		return result(order, "支付成功");
	}

	/** An order confirmation: ResultCode 0 only for a paid order. */
	private static String result(Element order, String message) {
		StringBuilder d = new StringBuilder("<OrderResult>");
		boolean ok = order != null && isPaid(order);
		field(d, "ResultCode", ok ? "0" : "1");
		field(d, "ErrorMsg", message);
		if (order != null) {
			field(d, "OrderId", at(order, "orderId"));
			field(d, "OrderId12580", at(order, "id12580"));
			field(d, "Money", at(order, "money"));
			field(d, "RecvMobile", at(order, "phone"));
			if (ok)
				field(d, "ValidCode", at(order, "id12580").substring(8));
		}
		return d + "</OrderResult>";
	}

	private static String myOrders(boolean film, List<Element> a) {
		String phone = arg(a, "phoneNo", 2), id = film ? "" : arg(a, "orderId", 3);
		String from = film ? "" : arg(a, "orderDateF", 4).replace("-", ""), to = film ? "" : arg(a, "orderDateT", 5).replace("-", "");
		List<Element> list = new ArrayList<>();
		for (Element r : all("order")) {
			String day = at(r, "made").substring(0, 10).replace("-", "");
			if (at(r, "kind").equals(film ? "film" : "tongpiao") && at(r, "phone").equals(phone)
					&& (id.isEmpty() || id.equals(at(r, "orderId")) || id.equals(at(r, "id12580")))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
				list.add(0, r);
		}
		StringBuilder d = new StringBuilder("<MyOrderResult>");
		field(d, "ResultCode", "0");
		field(d, "ErrorMsg", list.isEmpty() ? "没有订单" : "查询成功");
		d.append("<Orders>");
		for (Element r : page(list, arg(a, "pageNo", film ? 5 : 7), arg(a, "pageSize", film ? 4 : 6), true)) {
			String status = isPaid(r) ? "0" : "2", made = at(r, "made").replace('T', ' ');
			String[][] map = film ? new String[][] { { "OrderStatus", status }, { "OrderChannel", arg(a, "orderChannel", 3) },
					{ "OrderId", at(r, "orderId") }, { "OrderId12580", at(r, "id12580") }, { "FilmName", at(r, "film") },
					{ "CinemaName", at(r, "cinema") }, { "HallName", at(r, "hall") }, { "ShowDate", at(r, "date") },
					{ "ShowTime", at(r, "time") }, { "Seats", at(r, "seats") }, { "OrderTime", made }, { "Money", at(r, "money") },
					{ "TicketCount", at(r, "count") }, { "FreeTicketCount", "0" } }
					: new String[][] { { "OrderId", at(r, "orderId") }, { "TicketId", at(r, "ticketId") },
							{ "TicketName", at(r, "ticketName") }, { "OrderId12580", at(r, "id12580") }, { "CityCode", at(r, "city") },
							{ "Amount", at(r, "count") }, { "CinemaName", at(r, "cinema") }, { "TtlPrice", at(r, "money") },
							{ "PayType", at(r, "payType") }, { "PayStatus", status }, { "OrderDate", made } };
			d.append("<Order>");
			for (String[] k : map)
				field(d, k[0], k[1]);
			d.append("</Order>");
		}
		return d + "</Orders></MyOrderResult>";
	}

	/** A new order, unpaid, with its OrderId12580 and pay code. */
	private static Element order(String kind, String phone, double money) {
		int n = ++seq;
		return add("order", "kind", kind, "phone", phone, "money", money(money), "made", LocalDateTime.now().format(STAMP),
				"id12580", LocalDate.now().toString().replace("-", "") + String.format("%06d", n), "payCode", "UP" + String.format("%08d", n));
	}

	private static Element orderBy(String lockSerialNo, String id) {
		for (Element r : all("order"))
			if (at(r, "lockSerialNo").equals(lockSerialNo) || at(r, "id12580").equals(id))
				return r;
		return null;
	}

	private static boolean isPaid(Element order) {
		return paid.contains(at(order, "id12580")) || paid.contains(at(order, "orderId"));
	}

	/** Every show of a film (optionally at one store, or in one area) by date and time: {code, date, time, show id}. */
	private static List<String[]> shows(Element film, Element store, String area) {
		List<String[]> list = new ArrayList<>();
		for (Element s : all("show")) {
			Element at = byAttr("store", "id", at(s, "store"));
			if (!at(s, "film").equals(at(film, "id")) || store != null && at != store || area != null && !text(at, "areaId").equals(area))
				continue;
			for (String d : at(s, "days").split(" "))
				for (String t : at(s, "times").split(" "))
					list.add(new String[] { at(s, "id") + "-" + day(d).toString().replace("-", "") + "-" + t.replace(":", ""),
							day(d).toString(), t, at(s, "id") });
		}
		list.sort((p, q) -> (p[1] + p[2]).compareTo(q[1] + q[2]));
		return list;
	}

	private static String[] showBy(String cinemaCode, String code) {
		for (Element store : all("store"))
			if (text(store, "fax").equals(cinemaCode))
				for (Element f : all("film"))
					for (String[] show : shows(f, store, null))
						if (show[0].equals(code))
							return show;
		return null;
	}

	/** The seat map of a show: {SeatCode, SeatAreaCode, GraphRow, GraphCol, SeatRow, SeatCol, LoveInd, SeatState}. */
	private static List<String[]> seats(String[] show) {
		Element s = byAttr("show", "id", show[3]);
		Element hall = hall(byAttr("store", "id", at(s, "store")), at(s, "hall"));
		Set<String> taken = new HashSet<>();
		for (Element l : all("lock"))
			if (at(l, "show").equals(show[0]))
				taken.add(at(l, "seat"));
		List<String[]> list = new ArrayList<>();
		List<Element> rows = kids(hall);
		for (int r = 0; r < rows.size(); r++) {
			String line = rows.get(r).getTextContent().trim();
			for (int c = 0, n = 0; c < line.length(); c++) {
				char k = line.charAt(c);
				if (k == '.')
					continue;
				String code = String.format("%s%02d%02d", at(hall, "code"), r + 1, c + 1);
				list.add(new String[] { code, at(hall, "areaCode"), "" + (r + 1), "" + (c + 1), at(rows.get(r), "name"), "" + ++n,
						k == 'L' ? "1" : "0", k == 'X' || taken.contains(code) ? "1" : "0" });
			}
		}
		return list;
	}

	private static Element hall(Element store, String code) {
		for (Element h : all("hall"))
			if (at(h, "store").equals(at(store, "id")) && at(h, "code").equals(code))
				return h;
		return null;
	}

	/** The price a show sells at, chosen as the app's getSellPrice does. */
	private static double price(String[] show) {
		Element s = byAttr("show", "id", show[3]);
		for (String k : new String[] { "sale", "limit", "cust", "stan" })
			if (!at(s, k).equals("0"))
				return Double.parseDouble(at(s, k));
		return Double.parseDouble(at(s, "sell"));
	}

	private static void film(StringBuilder o, Element f) {
		LocalDate r = day(at(f, "release"));
		o.append("<film>");
		copy(o, f);
		field(o, "id", at(f, "id"));
		field(o, "showTime", r.toString());
		field(o, "showTimeLayout", r.getMonthValue() + "月" + r.getDayOfMonth() + "日");
		o.append("</film>");
	}

	private static void store(StringBuilder o, Element s, String tag, String... distance) {
		o.append("<").append(tag).append(">");
		field(o, "id", at(s, "id"));
		copy(o, s);
		String code = text(s, "partnerCode");
		field(o, "reserve", "0".repeat(32 - code.length()) + code + at(s, "partnerName"));
		field(o, "isExist", at(s, "tickets").isEmpty() ? "0" : "1");
		if (distance.length > 0)
			field(o, "distance", distance[0]);
		o.append("</").append(tag).append(">");
	}

	private static void account(StringBuilder o, Element u) {
		String[][] map = { { "name", "name" }, { "passWord", "password" }, { "id", "id" }, { "phone", "phone" }, { "email", "email" } };
		for (String[] k : map)
			field(o, k[0], u == null ? "" : at(u, k[1]));
	}

	private static Element member(String login) {
		for (Element u : all("member"))
			if (at(u, "phone").equals(login) || at(u, "name").equals(login))
				return u;
		return null;
	}

	private static Element filmBy(String otherName) {
		for (Element f : all("film"))
			if (text(f, "otherName").equals(otherName))
				return f;
		return null;
	}

	private static double distance(Element store, double lat, double lng) {
		return metres(Double.parseDouble(text(store, "option_y")), Double.parseDouble(text(store, "option_x")), lat, lng);
	}

	private static double metres(double lat1, double lng1, double lat, double lng) {
		double y = Math.toRadians(lat1), x = Math.toRadians(lng1);
		double dy = y - Math.toRadians(lat), dx = x - Math.toRadians(lng);
		double h = Math.pow(Math.sin(dy / 2), 2) + Math.cos(y) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dx / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Reverse geocoder: the nearest city (an area or a city with none) within 100 km of "lat, lng", else "". */
	private static String city(String location) {
		String[] c = location.split(",");
		double lat = Double.parseDouble(c[0].trim()), lng = Double.parseDouble(c[1].trim());
		Element near = null;
		List<Element> places = new ArrayList<>(all("area"));
		places.addAll(all("city"));
		for (Element r : places)
			if (near == null || metres(Double.parseDouble(at(r, "latitude")), Double.parseDouble(at(r, "longitude")), lat, lng)
					< metres(Double.parseDouble(at(near, "latitude")), Double.parseDouble(at(near, "longitude")), lat, lng))
				near = r;
		boolean in = near != null && metres(Double.parseDouble(at(near, "latitude")), Double.parseDouble(at(near, "longitude")), lat, lng) <= 100000;
		return in ? at(near, "cityName") : "";
	}

	/** One page of a list: by offset, or by 1-based page number. */
	private static <T> List<T> page(List<T> list, String start, String size, boolean pageNo) {
		int n = size.isEmpty() ? list.size() : Integer.parseInt(size);
		int from = start.isEmpty() ? 0 : pageNo ? (Integer.parseInt(start) - 1) * n : Integer.parseInt(start);
		return list.subList(Math.min(Math.max(from, 0), list.size()), Math.min(Math.max(from, 0) + n, list.size()));
	}

	private static LocalDate day(String offset) {
		// Dates in data.xml are day offsets from today, so releases and shows always fall around
		// the current date instead of on fixed days as in a real schedule.
		return LocalDate.now().plusDays(Integer.parseInt(offset));
	}

	private static String money(double yuan) {
		return String.valueOf(yuan);
	}

	private static void sms(String phone, String text) {
		// The message goes only to standard output and no phone receives it, so a test must take
		// verification codes and passwords from the data or the log.
		System.out.println("[stand-in SMS to " + phone + "] " + text);
	}

	/** An argument by name, else as the generic helpers name the i-th one (params{i+2}); "" when absent or null. */
	private static String arg(List<Element> a, String name, int i) {
		for (String n : new String[] { name, "params" + (i + 2) })
			for (Element e : a)
				if (e.getLocalName().equals(n))
					return e.getTextContent();
		return "";
	}

	private static List<Element> all(String tag) {
		return kids(data.getDocumentElement()).stream().filter(e -> e.getLocalName().equals(tag)).toList();
	}

	private static Element byAttr(String tag, String attr, String value) {
		return all(tag).stream().filter(e -> at(e, attr).equals(value)).findFirst().orElse(null);
	}

	private static Element add(String tag, String... attrs) {
		Element e = data.createElementNS(null, tag);
		for (int i = 0; i < attrs.length; i += 2)
			e.setAttribute(attrs[i], attrs[i + 1]);
		data.getDocumentElement().appendChild(e);
		return e;
	}

	private static List<Element> kids(Element e) {
		List<Element> list = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element k)
				list.add(k);
		return list;
	}

	private static String at(Element e, String name) {
		return e == null ? "" : e.getAttribute(name);
	}

	private static String text(Element e, String child) {
		for (Element k : e == null ? List.<Element>of() : kids(e))
			if (k.getLocalName().equals(child))
				return k.getTextContent().trim();
		return "";
	}

	/** Writes the child elements of a data record as they stand (nested ones too). */
	private static void copy(StringBuilder o, Element e) {
		for (Element k : kids(e)) {
			if (kids(k).isEmpty())
				field(o, k.getLocalName(), k.getTextContent().trim());
			else {
				o.append("<").append(k.getLocalName()).append(">");
				copy(o, k);
				o.append("</").append(k.getLocalName()).append(">");
			}
		}
	}

	/** One element; an empty value gives a truly empty element. */
	private static void field(StringBuilder o, String name, String value) {
		if (value == null || value.isEmpty())
			o.append("<").append(name).append("/>");
		else
			o.append("<").append(name).append(">").append(esc(value)).append("</").append(name).append(">");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
