/*
 * Runs ParseSoapObj's list parsers on replies fetched by SoapConnection. An in-process HttpServer
 * becomes the JVM's HTTP proxy and answers each request with a canned envelope chosen by the
 * operation name in the body. startServer must run first because it fills REPLIES and redirects
 * the proxy, and stopServer restores the earlier proxy properties so later test classes keep their
 * routing. rec and reply build the canned XML, and lastRequest keeps the last body sent so a test
 * can check it.
 */
package com.bellalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellalin.data.FilmDisplayList;
import com.bellalin.data.HotFilm;
import com.bellalin.data.Store;
import com.bellalin.net.SoapConnection;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

/**
 * The list parsers on replies that the app's own SoapConnection helpers fetch (through the JVM proxy
 * settings) from a small server in the test, which answers by the operation's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseSoapObjTest {
	static final String NS = "http://webservice.com";
	static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";
	/**
	 * Maps an operation name to its full envelope; an operation that is not listed gets a SOAP
	 * fault with status 500.
	 */
	static final Map<String, String> REPLIES = new HashMap<String, String>();
	static HttpServer server;
	static final String[] PROXY = { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" };
	/**
	 * The proxy properties as they were before startServer, in PROXY order; null means the
	 * property was not set.
	 */
	static final String[] saved = new String[3];
	/**
	 * Overwritten by every request, so a test must read it right after its own call.
	 */
	static String lastRequest;

	/** One record: name/value pairs, an empty value written as an empty element. */
	static String rec(String... kv) {
		StringBuilder sb = new StringBuilder("<ns:item>");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(kv[i + 1].isEmpty() ? "<ns:" + kv[i] + "/>" : "<ns:" + kv[i] + ">" + kv[i + 1] + "</ns:" + kv[i] + ">");
		}
		return sb.append("</ns:item>").toString();
	}

	static void reply(String method, String out) {
		// Wraps out in methodResponse/out under NS, so a reply's first property is the out element
		// holding the records.
		REPLIES.put(method, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns:" + method
				+ "Response xmlns:ns=\"" + NS + "\"><ns:out>" + out + "</ns:out></ns:" + method + "Response></soap:Body></soap:Envelope>");
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for http.proxyPort.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The first element after Body>, without its prefix, is the operation: for
			// <v:Body><n0:getHotFilm ...> the match is getHotFilm.
			Matcher m = Pattern.compile("Body><(?:\\w+:)?(\\w+)").matcher(lastRequest);
			String body = m.find() ? REPLIES.get(m.group(1)) : null;
			if (body == null) {
				body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
						+ "<faultcode>soap:Client</faultcode><faultstring>no such operation</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// A fault goes out with status 500, as SOAP 1.1 sends faults, and anything else with
			// 200.
			exchange.sendResponseHeaders(body.contains("Fault>") ? 500 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// Saved before being overwritten, so that stopServer can put them back.
		for (int i = 0; i < PROXY.length; i++)
			saved[i] = System.getProperty(PROXY[i]);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// An empty list means that no host bypasses the proxy, whatever an earlier value excluded,
		// so the fixed addresses reach this server.
		System.setProperty("http.nonProxyHosts", "");

		// An empty filmImg, an entity plus CDATA in detailedDescription, and a nested productType
		// and shop, which hotFilms reads back as "", "a & <b>", the type name and the shop name.
		String film = "<ns:filmImg/><ns:lengthOfFilm>120</ns:lengthOfFilm><ns:starring>甲</ns:starring><ns:showTime>2012-05-01</ns:showTime>"
				+ "<ns:showTimeLayout>5月1日</ns:showTimeLayout><ns:detailedDescription>a &amp; <![CDATA[<b>]]></ns:detailedDescription>"
				+ "<ns:otherName>hf1</ns:otherName><ns:productType><ns:typeName>动作</ns:typeName><ns:shop><ns:shopName>影城</ns:shopName>"
				+ "</ns:shop></ns:productType>";
		// The empty director and the missing id check the "" and null cases.
		reply("getHotFilm", "<ns:item><ns:filmName>大片</ns:filmName><ns:description>d</ns:description><ns:score>8.5</ns:score>"
				+ "<ns:director/>" + film + "</ns:item>");
		// The reserve value; the store test expects partner code 1234 and the partner name that
		// follows it to be taken from here.
		String code = "00000000000000000000000000001234万达";
		String[] store = { "storeName", "影城", "address", "路1号", "option_x", "113.2", "option_y", "23.1", "id", "7",
				"describe", "", "pic", "p.jpg", "phoneNumber", "123", "fax", "440100", "reserve", code, "areaId", "56", "wifiIP", "w.jpg", "typeId", "1" };
		// The same record with the last pair, typeId 1, replaced by stypeId 4.
		String[] partner = store.clone();
		partner[partner.length - 2] = "stypeId";
		partner[partner.length - 1] = "4";
		// Three records: the full store; the first 16 values, which stop after phoneNumber; and
		// the partner record, which also gets partnerCode 88 and typeId 1.
		reply("getStoreListByProductOtherName", rec(store) + rec(Arrays.copyOf(store, 16)) + rec(partner)
				.replace("</ns:item>", "<ns:partnerCode>88</ns:partnerCode><ns:typeId>1</ns:typeId></ns:item>"));
		// The values sit at odd indexes, so show[7] is saleActivityPrice, show[9]
		// limitActivityPrice, show[15] stanPrice and show[17] hallName.
		String[] show = { "showTime", "10:30", "state", "0", "sellPrice", "50", "saleActivityPrice", "0", "limitActivityPrice", "35",
				"standPrice", "60", "custPrice", "0", "stanPrice", "45", "hallName", "1号厅", "showCode", "S1", "hallCode", "H1" };
		String[] second = show.clone();
		// The second show gets a sale price of 28 and an empty hall name.
		second[7] = "28";
		second[17] = "";
		String[] third = show.clone();
		// The third show has no limit or stan price and sits in another hall.
		third[9] = "0";
		third[15] = "0";
		third[17] = "2号厅";
		reply("getProductPriceByDate", rec(show) + rec(second) + rec(third));
		reply("checkIn", "<ns:callResult>1</ns:callResult>");
	}

	@AfterClass
	public static void stopServer() {
		// back to the setting that leads the fixed addresses to the stand-in (surefire's argLine)
		for (int i = 0; i < PROXY.length; i++) {
			// A property that had no value before is cleared rather than set to null, which
			// System.setProperty would reject.
			if (saved[i] == null)
				System.clearProperty(PROXY[i]);
			else
				System.setProperty(PROXY[i], saved[i]);
		}
		server.stop(0);
	}

	@Test
	public void hotFilms() throws Exception {
		SoapObject r = SoapConnection.getResponseSoap(NS, "getHotFilm", "YOUR_UDID", "56", "0", "10", URL);
		ArrayList<HotFilm> films = ParseSoapObj.getHotFilmList((SoapObject) r.getProperty(0));
		assertEquals(1, films.size());
		HotFilm f = films.get(0);
		assertEquals("大片", f.getFilmName());
		assertEquals("8.5", f.getScore());
		// An empty element reads as "", while the missing id stays null.
		assertEquals("", f.getDirector());
		assertEquals("", f.getFilmImg());
		assertEquals("a & <b>", f.getDetailedDescription());
		assertEquals("动作", f.getTypeName());
		assertEquals("影城", f.getShopName());
		assertNull(f.getId());
	}

	@Test
	public void storesTakePartnerFromReserveUnlessPartnerCodeGivenAndDropBrokenRecords() throws Exception {
		SoapObject r = SoapConnection.getStoreListByProductOtherName(NS, "getStoreListByProductOtherName", "hf1", URL);
		ArrayList<Store> stores = ParseSoapObj.getStoreList((SoapObject) r.getProperty(0));
		// The record cut off after phoneNumber is dropped, which leaves 2 stores.
		assertEquals(2, stores.size());
		assertEquals("1234", stores.get(0).getPartnerCode());
		assertEquals("万达", stores.get(0).getPartnerName());
		assertEquals("440100", stores.get(0).getFax());
		assertEquals("1", stores.get(0).getStypeId());
		assertEquals("w.jpg", stores.get(0).wifiIP);
		// An explicit partnerCode wins over the one in reserve, but the name still comes from
		// reserve.
		assertEquals("88", stores.get(1).getPartnerCode());
		assertEquals("万达", stores.get(1).getPartnerName());
		assertEquals("4", stores.get(1).getStypeId());
	}

	@Test
	public void showtimesCarryHallNameAndSellPricePicksPerShowThenLowest() throws Exception {
		SoapObject r = SoapConnection.getProductPriceByDate(NS, "getProductPriceByDate", 3, 7, "hf1", URL);
		ArrayList<FilmDisplayList> shows = ParseSoapObj.parseOrderList((SoapObject) r.getProperty(0));
		assertEquals(3, shows.size());
		// The second show's empty hallName still reads as 1号厅.
		assertEquals("1号厅", shows.get(1).getUnit());
		assertEquals("2号厅", shows.get(2).getUnit());
		assertEquals("S1", shows.get(0).getPriceUnit());
		// The per-show prices 35, 28 and 50 show the order of choice: a nonzero sale price (28)
		// beats the limit price, a nonzero limit price (35) beats the rest, and with neither the
		// show falls back to sellPrice (50); getSellPrice returns the lowest, 28.
		assertEquals("28", ParseSoapObj.getSellPrice(shows));
		assertEquals("35", shows.get(0).getPrice());
		assertEquals("28", shows.get(1).getPrice());
		assertEquals("50", shows.get(2).getPrice());
	}

	@Test
	public void checkInSendsTheCallersDeviceAndDoubles() {
		// This is the test's only request, so lastRequest holds its body, with the UDID and the
		// doubles written as typed elements.
		assertNotNull(SoapConnection.checkIn(NS, "checkIn", "u", "", 5, 113.25, 23.5, URL));
		assertTrue(lastRequest.contains("<UDID i:type=\"d:string\">u</UDID>"));
		assertTrue(lastRequest.contains("<longitude i:type=\"d:double\">113.25</longitude>"));
	}
}
