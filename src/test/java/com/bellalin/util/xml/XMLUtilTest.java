/*
 * Feeds fixed reply documents to XMLUtil's readers and checks the fields they return, with no
 * network or Robolectric needed; the last test fixes MD5Util's digest format.
 */
package com.bellalin.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bellalin.data.CinemaSeat;
import com.bellalin.data.LockSeatResult;
import com.bellalin.data.OrderResult;
import com.bellalin.data.TongPiaoOrder;
import com.bellalin.util.MD5Util;

import java.util.List;

import org.junit.Test;

/** The readers of the reply documents, and the verify digest sent with the requests. */
public class XMLUtilTest {

	@Test
	public void seatMapWithPrefixedElements() {
		// Elements are matched by local name, so the ns1 prefix does not hide them, and the second
		// seat, which lacks most fields, is still kept.
		List<CinemaSeat> seats = XMLUtil.readXML("<ns1:Result xmlns:ns1=\"http://seat.example\">"
				+ "<ns1:ShowSeatState><ns1:SeatCode>01-05</ns1:SeatCode><ns1:GraphRow>1</ns1:GraphRow>"
				+ "<ns1:GraphCol>5</ns1:GraphCol><ns1:SeatRow>A</ns1:SeatRow><ns1:SeatState>0</ns1:SeatState></ns1:ShowSeatState>"
				+ "<ns1:ShowSeatState><ns1:SeatCode>02-01</ns1:SeatCode><ns1:GraphRow>2</ns1:GraphRow></ns1:ShowSeatState>"
				+ "</ns1:Result>");
		assertEquals(2, seats.size());
		assertEquals("01-05", seats.get(0).getSeatCode());
		assertEquals("A", seats.get(0).getSeatRow());
		assertEquals("2", seats.get(1).getGraphRow());
	}

	@Test
	public void lockSeatResult() {
		LockSeatResult r = XMLUtil.readLockSeatXml("<Result><ResultCode>0</ResultCode>"
				+ "<LockSerialNo>L123</LockSerialNo><OrderId12580>900001</OrderId12580></Result>");
		assertEquals("0", r.getResultCode());
		assertEquals("L123", r.getLockSerialNo());
		assertEquals("900001", r.getOrderId12580());
	}

	@Test
	public void unreadableReplyGivesNull() {
		// A reply that is not XML gives null instead of an exception.
		assertNull(XMLUtil.readLockSeatXml("anyType{}"));
	}

	@Test
	public void orderConfirmResult() {
		OrderResult r = XMLUtil.readOrderConfirmXml("<Result><ResultCode>1</ResultCode>"
				+ "<ErrorMsg>余额不足</ErrorMsg><RecvMobile>13800000000</RecvMobile></Result>");
		assertEquals("1", r.getResultCode());
		// ErrorMsg is read into errorMessage and RecvMobile into phoneNum.
		assertEquals("余额不足", r.getErrorMessage());
		assertEquals("13800000000", r.getPhoneNum());
	}

	@Test
	public void generalTicketOrder() {
		TongPiaoOrder o = XMLUtil.getTongPiaoOrder("<Result><ResultCode>0</ResultCode>"
				+ "<OrderId12580>T77</OrderId12580><PayCode>P9</PayCode></Result>");
		assertEquals("0", o.getResultCode());
		assertEquals("T77", o.getOrderId12580());
		assertEquals("P9", o.getPayCode());
	}

	@Test
	public void balanceInADefaultNamespace() {
		// A default namespace does not hide Balance, and the value comes back as the text itself,
		// trailing zero included; a reply without Balance gives null.
		assertEquals("12.50", XMLUtil.readUserBalanceXml("<Result xmlns=\"http://billing.example\">"
				+ "<ResultCode>0</ResultCode><Balance>12.50</Balance></Result>"));
		assertNull(XMLUtil.readUserBalanceXml("<Result><ResultCode>1</ResultCode></Result>"));
	}

	@Test
	public void md5IsLowercaseHexOfUtf8() {
		// Lowercase hex of the UTF-8 bytes, so a non-ASCII input gives this digest whatever the
		// platform's default charset is.
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Util.Md5("中文"));
	}
}
