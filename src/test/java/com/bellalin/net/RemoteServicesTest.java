/*
 * Exercises the app's remote jobs end to end: SoapConnection helpers send requests, ParseSoapObj
 * and XMLUtil read the replies, and StandIn answers them. findShow runs once and fills the static
 * store, date and showCode that every helper reads, so a failure there fails every test. The
 * helpers build on each other: seat reads the seat map, lock sends a lock document for one seat,
 * orderId fetches a new order number and paidStatus asks whether it is paid. A seat locked by one
 * test reads as taken afterwards, so each test asks seat("0", null) afresh instead of keeping a
 * seat.
 */
package com.bellalin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bellalin.data.CinemaSeat;
import com.bellalin.data.LockSeatResult;
import com.bellalin.data.OrderResult;
import com.bellalin.data.Store;
import com.bellalin.data.TongPiaoOrder;
import com.bellalin.data.TongPiaoTicket;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.util.xml.XMLUtil;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The remote jobs through the app's SoapConnection helpers, the ksoap2 replacement and XMLUtil, against the
 * stand-in (stubs/server) to which surefire's proxy setting leads the fixed addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServicesTest {
	static final String NS = "http://webservice.com";
	static final String HOT_FILM = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";
	static final String TEST_SERVICE = "http://203.0.113.10:9080/services/testService";
	static final String WIFI_CITY = "http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity";
	/**
	 * Set once by findShow and read by every helper; they stay null if findShow has not run.
	 */
	static Store store;
	static String date, showCode;

	/** The first cinema of area 56 and the first show of film 1 on its last day, as the screens find them. */
	@BeforeClass
	public static void findShow() throws Exception {
		StandIn.start();
		// The reply's first property holds the store list, and its first store becomes the cinema
		// for all tests.
		SoapObject stores = SoapConnection.getStoreListByAreaId(NS, "getStoreListByAreaId", "YOUR_UDID", "56", "", "", "0", "10", HOT_FILM);
		store = ParseSoapObj.getStoreList((SoapObject) stores.getProperty(0)).get(0);
		// The day prices of film xingjiguitu at that store; Integer.parseInt throws if the store
		// id is not numeric.
		SoapObject days = (SoapObject) SoapConnection.getProductPriceByDate(NS, "getProductPriceByDate", 1,
				Integer.parseInt(store.getStoreId()), "xingjiguitu", HOT_FILM).getProperty(0);
		// The last day in the reply is taken, so with three days the tests use the third day's
		// shows.
		SoapObject day = (SoapObject) days.getProperty(days.getPropertyCount() - 1);
		date = day.getProperty("showDate").toString();
		// parseOrderList puts each show's showCode into priceUnit (ParseSoapObjTest expects S1
		// there), so this is the first show's code.
		showCode = ParseSoapObj.parseOrderList((SoapObject) day.getProperty("shows")).get(0).getPriceUnit();
	}

	/**
	 * Fetched fresh on every call, so callers see locks made since; the store's fax field is sent
	 * as the cinema code, as in the lock document.
	 */
	static List<CinemaSeat> seatMap() throws Exception {
		SoapObject r = SoapConnection.request("http://remoteservice.wificity.film.ticketing.example", "getShowsSeatState",
				"YOUR_USERNAME", "YOUR_PASSWORD", store.getPartnerCode(), store.getFax(), showCode, date, "verify", WIFI_CITY);
		return XMLUtil.readXML(r.getProperty(0).toString());
	}

	/**
	 * Returns the first seat in the given state, and with that code if code is not null; otherwise
	 * null, which makes lock throw a NullPointerException if no free seat is left.
	 */
	public static CinemaSeat seat(String state, String code) throws Exception {
		for (CinemaSeat s : seatMap())
			if (s.getSeatState().equals(state) && (code == null || s.getSeatCode().equals(code)))
				return s;
		return null;
	}

	/** The document SelectPayOrderActivity sends for one seat. */
	public static LockSeatResult lock(CinemaSeat seat, String phone) {
		// One seat at a fixed SellPrice of 40.0 with TicketCount 1; code, row, column and area
		// come from the seat map, and phone goes into RecvMobile.
		String xml = "<?xml version=\"1.0\"?>\n<LockSeatsParameter>\n<UserId>u</UserId>\n<UserPass>p</UserPass>\n<LockSeats PartnerCode=\""
				+ store.getPartnerCode() + "\" CinemaCode=\"" + store.getFax() + "\" ShowCode=\"" + showCode + "\" LockType=\"0\">\n"
				+ "<LockSeat>\n<SeatCode>" + seat.getSeatCode() + "</SeatCode>\n<SeatRow>" + seat.getSeatRow() + "</SeatRow>\n<SeatCol>"
				+ seat.getSeatCol() + "</SeatCol>\n<SeatAreaCode>" + seat.getSeatAreaCode() + "</SeatAreaCode>\n<SellPrice>40.0</SellPrice>\n"
				+ "</LockSeat>\n</LockSeats>\n<TicketCount>1</TicketCount>\n<FreeTicketCount>0</FreeTicketCount>\n<RecvMobile>" + phone
				+ "</RecvMobile>\n<VerifyInfo>v</VerifyInfo>\n</LockSeatsParameter>\n";
		SoapObject r = SoapConnection.getLockSeat("http://remoteservice.film.example", "allLockSeats", xml, WIFI_CITY);
		// The reply's first property holds the result document; readLockSeatXml gives null for a
		// reply that is not XML.
		return XMLUtil.readLockSeatXml(r.getProperty(0).toString());
	}

	static String orderId() {
		// Each call asks getInventory for a new number, read from the reply's ind field.
		return ((SoapObject) SoapConnection.getOrderId(NS, "getInventory", TEST_SERVICE).getProperty(0)).getProperty("ind").toString();
	}

	static String paidStatus(String orderId) throws Exception {
		SoapObject r = SoapConnection.getOrderIdStatus(NS, "getOrderIdStatus", orderId, "http://203.0.113.153:9080/WXCS/services/testService");
		// callResult is "0" while unpaid and "1" once paid, as the tests below expect.
		return ((SoapObject) r.getProperty(0)).getProperty("callResult").toString();
	}

	@Test
	public void lockedSeatShowsTakenAndCannotBeLockedAgain() throws Exception {
		// State "0" is a free seat and "1" a taken one, as the assertions below use them.
		CinemaSeat free = seat("0", null);
		LockSeatResult lock = lock(free, "13800000000");
		assertEquals("0", lock.getResultCode());
		assertNotNull(lock.getLockSerialNo());
		assertNotNull(lock.getOrderId12580());
		assertNotNull(seat("1", free.getSeatCode()));
		// Locking the same seat a second time gives result code "1".
		assertEquals("1", lock(free, "13800000000").getResultCode());
	}

	@Test
	public void loginChecksThePassword() {
		String url = "http://203.0.113.10:9080/APPSERVICE/services/testService";
		// A right password gives directions and id in out, a wrong one callResult "0".
		SoapObject right = (SoapObject) SoapConnection.getLogin(NS, "login", "13800000000", "123456", url).getProperty("out");
		assertEquals("登录成功", right.getProperty("directions").toString());
		assertEquals("1", right.getProperty("id").toString());
		SoapObject wrong = (SoapObject) SoapConnection.getLogin(NS, "login", "13800000000", "654321", url).getProperty("out");
		assertEquals("0", wrong.getProperty("callResult").toString());
	}

	@Test
	public void orderIdsGrow() {
		// Java evaluates the operands left to right, so the first number fetched must be the
		// lower.
		assertTrue(Long.parseLong(orderId()) < Long.parseLong(orderId()));
	}

	@Test
	public void phoneBillPaysOnlyWhenTheTestSetsABalance() throws Exception {
		// A phone used by no other test, so its balance starts at zero.
		String phone = "13900000009", orderId = orderId(), url = "http://203.0.113.10:9080/FilmChannelWeb/services/FilmWifiCity";
		LockSeatResult lock = lock(seat("0", null), phone);
		// The same ten arguments are sent twice, so the only difference between the two confirms
		// is the balance set in between.
		String[] confirm = { "http://billing.example", "mobileOrderConfirm", "YOUR_USERNAME", "YOUR_PASSWORD", lock.getLockSerialNo(),
				lock.getOrderId12580(), orderId, phone, "verify", url };
		String balance = SoapConnection.getUserBalance("http://billing.example", "getUserBalance", "YOUR_USERNAME", "YOUR_PASSWORD", phone,
				"verify", url).getProperty(0).toString();
		// With no balance the first confirm must be refused and the order stays unpaid.
		assertEquals(0, Double.parseDouble(XMLUtil.readUserBalanceXml(balance)), 0);
		OrderResult refused = XMLUtil.readOrderConfirmXml(SoapConnection.getOrderConfirm(confirm[0], confirm[1], confirm[2], confirm[3],
				confirm[4], confirm[5], confirm[6], confirm[7], confirm[8], confirm[9]).getProperty(0).toString());
		assertNotEquals(0, Integer.parseInt(refused.getResultCode()));
		assertEquals("0", paidStatus(orderId));

		// Only after this does the same confirm pay and the order read as paid.
		StandIn.setBalance(phone, 100);
		OrderResult paid = XMLUtil.readOrderConfirmXml(SoapConnection.getOrderConfirm(confirm[0], confirm[1], confirm[2], confirm[3],
				confirm[4], confirm[5], confirm[6], confirm[7], confirm[8], confirm[9]).getProperty(0).toString());
		assertEquals(0, Integer.parseInt(paid.getResultCode()));
		assertEquals("1", paidStatus(orderId));
	}

	@Test
	public void generalTicketOrderIsMadeAndStaysUnpaidUntilMarked() throws Exception {
		SoapObject r = SoapConnection.getTongPiaoByStoreId(NS, "getGeneralTicketListByStoreId", store.getStoreId(), HOT_FILM);
		TongPiaoTicket ticket = ParseSoapObj.getTongPiaoList((SoapObject) ((SoapObject) r.getProperty(0)).getProperty(0)).get(0);
		// The order is for 2 tickets, so total is twice the price: a price of 35 gives "70.0",
		// because String.valueOf of a double always keeps a decimal part.
		String orderId = orderId(), total = String.valueOf(Double.parseDouble(ticket.getPrice()) * 2);
		TongPiaoOrder order = XMLUtil.getTongPiaoOrder(SoapConnection.orderTongPiao("http://webservice.service.example", "tongPiaoOrder",
				"YOUR_USER_ID", "YOUR_PASSWORD", orderId, "13800000000", ticket.getTicketId(), "2", total, "1", "", "verify",
				"http://203.0.113.10:8080/TongPiaoDataInterface/services/TongPiaoWebService").getProperty(0).toString());
		assertEquals("0", order.getResultCode());
		assertNotNull(order.getOrderId12580());
		// Placing the order does not pay it; only StandIn.markPaid changes the status.
		assertEquals("0", paidStatus(orderId));
		StandIn.markPaid(orderId);
		assertEquals("1", paidStatus(orderId));
	}

	/** Job 17: the public calls no screen makes are sent and get answers computed from what they send. */
	@Test
	public void callsNoScreenMakesAreAnswered() throws Exception {
		String member = "http://203.0.113.10:9080/MESONWXCS/services/testService";
		// Each call below gets an answer that StandIn computes from what was sent, so right and
		// wrong arguments give different results.
		SoapObject film = (SoapObject) SoapConnection.getMovieDetail(NS, "getMovieDetail", "56", "changanshaonian", date, HOT_FILM).getProperty(0);
		assertEquals("长安少年", ParseSoapObj.getHotFilmList(film).get(0).getFilmName());
		assertEquals(1, ParseSoapObj.getFilmNewsList((SoapObject) SoapConnection.getFilmNews(NS, "getFilmNews", "xingjiguitu", 0, 10, HOT_FILM).getProperty(0)).size());
		assertEquals("poweron.png", ParseSoapObj.getFilmPosterNameList((SoapObject) SoapConnection.getPowerOnPoster(NS, "getPowerOnPoster", HOT_FILM).getProperty(0)).get(0).getOriginalImgName());
		assertEquals("1", result(SoapConnection.updateMemberInfo(NS, "updateMemberInfo", "YOUR_UDID", 1, "张小明", "123456", member)));
		// An unknown member id such as 999 gets "0".
		assertEquals("0", result(SoapConnection.updateMemberInfo(NS, "updateMemberInfo", "YOUR_UDID", 999, "nobody", "1", member)));
		// The same check-in succeeds at one position and fails at the other, so the answer depends
		// on the coordinates sent.
		assertEquals("1", result(SoapConnection.checkIn(NS, "checkIn", "YOUR_UDID", "", 1, 113.3245, 23.1372, member)));
		assertEquals("0", result(SoapConnection.checkIn(NS, "checkIn", "YOUR_UDID", "", 1, 116.4, 39.9, member)));
		assertEquals("1", result(SoapConnection.setMSAlertState(NS, "setMSAlertState", "YOUR_UDID", "3", "1", true, HOT_FILM)));
	}

	/**
	 * Reads callResult from the reply's first property, the shape the member and alert calls
	 * share.
	 */
	static String result(SoapObject r) {
		return ((SoapObject) r.getProperty(0)).getProperty("callResult").toString();
	}
}
