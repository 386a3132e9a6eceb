/*
 * Checks the merchant payment client by round trips: messages built by PayNoticeResponse,
 * OrderPayRequest and TelTran are read back by PayNoticeRequest, so building, encryption and
 * parsing must agree. Each test fills a TransData, builds a message and reads the fields it set
 * back out. One test checks that a bad phone number is refused with a reason and no url.
 */
package mpi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import mpi.client.data.TransData;
import mpi.client.tools.GetKey;
import mpi.client.tools.TelTran;
import mpi.client.trans.OrderPayRequest;
import mpi.client.trans.PayNoticeRequest;
import mpi.client.trans.PayNoticeResponse;

import org.junit.Test;

/** The merchant client with MPI.properties and the committed merchant key (run from the repo root). */
public class MpiTest {

	@Test
	public void payNoticeResponseIsReadBackByPayNoticeRequest() {
		TransData notice = new TransData();
		notice.setUserID("13800000000");
		notice.setPayID("test20240101120000");
		notice.setRetCode("T_0000");
		notice.setTransType("1002");
		String message = new PayNoticeResponse().sendPayNoticeResponse(notice);

		// Reading back the built message gives the fields set above.
		TransData read = new PayNoticeRequest().reveivePayNoticeRequest(message);
		assertEquals("13800000000", read.getUserID());
		assertEquals("test20240101120000", read.getPayID());
		assertEquals("T_0000", read.getRetCode());
	}

	@Test
	public void orderPayRequestRefusesABadPhoneNumber() {
		TransData order = new TransData();
		order.setUserID("12345");
		order.setMerID("630");
		String url = new OrderPayRequest().sendOrderPayRequest(order);
		// A user id that is not a phone number gives an empty url and a reason in retDescription.
		assertEquals("", url);
		assertNotEquals("", order.getRetDescription());
	}

	@Test
	public void orderPayRequestGivesThePayPageUrl() {
		TransData order = new TransData();
		order.setUserID("13800000000");
		order.setMerID("630");
		order.setMerName("示例商户");
		order.setPayID("test20240101120000");
		order.setOrderAmount("0.01");
		order.setTransDate("20240101");
		order.setTransTime("120000");
		order.setWapType("2");
		order.setMerHomeUrl("http://127.0.0.1/home");
		order.setMerBackUrl("http://127.0.0.1/back?TransType=back");
		order.setTransType("1001");
		String url = new OrderPayRequest().sendOrderPayRequest(order);
		// The url starts with the pay page address and merID 630; the rest is the encrypted
		// message, which PayNoticeRequest can read back.
		String prefix = "http://127.0.0.1:8099/mpi/pay?EncryptMsg=630";
		assertTrue(url, url.startsWith(prefix));

		TransData read = new PayNoticeRequest().reveivePayNoticeRequest(url.substring(prefix.length()));
		assertEquals("13800000000", read.getUserID());
		assertEquals("0.01", read.getOrderAmount());
		assertEquals("1001", read.getTransType());
	}

	@Test
	public void payNoticeWithoutUserIdIsReadAsSent() {
		TelTran teltran = new TelTran();
		// EncryptMsg returns true on success and leaves the message in LastResult; the fields end
		// with & and have no UserID, yet PayID and RetCode still read back.
		assertTrue(teltran.EncryptMsg("AABBCCDDEEFF6688", "wkUPAY", "20",
				"PayID=test20240101120000&RetCode=T_0000&TransType=1002&", new GetKey("mpi/merchant.key").getkeystr()));

		TransData read = new PayNoticeRequest().reveivePayNoticeRequest(teltran.LastResult);
		assertEquals("test20240101120000", read.getPayID());
		assertEquals("T_0000", read.getRetCode());
	}
}
