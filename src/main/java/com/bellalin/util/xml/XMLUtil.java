/*
 * Turns service replies given as XML strings into data objects. Each reader pairs one handler type
 * with one kind of reply: parse feeds the whole string to the handler, and the reader then takes
 * the object or list the handler built. The balance reader uses a DOM lookup instead. A null
 * string fails inside StringReader and, like malformed text, ends as a printed stack trace and a
 * null result.
 */
package com.bellalin.util.xml;

import com.bellalin.data.CinemaSeat;
import com.bellalin.data.LockSeatResult;
import com.bellalin.data.MyOrder;
import com.bellalin.data.OrderResult;
import com.bellalin.data.TongPiaoOrder;
import com.bellalin.data.TongPiaoTicket;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML text of a service reply. Each call parses with a handler of its own, so the
 * readers may run on any thread; an unreadable reply gives null.
 */
public class XMLUtil {

	// The handlers match localName, which only a namespace-aware parser fills.
	private static void parse(String xml, DefaultHandler handler) throws Exception {
		// A new factory on every call keeps nothing shared between threads.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// Reading from a StringReader hands the parser characters, so an encoding named in the XML
		// declaration doesn't change how the text is read.
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	// 座位图
	public static List<CinemaSeat> readXML(String xml) {
		XMLContentHandler handler = new XMLContentHandler();
		try {
			parse(xml, handler);
			// The getter runs only after parse returns, when the handler has seen the whole
			// document.
			return handler.getCinemaSeats();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 锁座结果
	public static LockSeatResult readLockSeatXml(String xml) {
		LockSeatContentHandler handler = new LockSeatContentHandler();
		try {
			parse(xml, handler);
			return handler.getLockSeatResult();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 订单确认、支付结果
	public static OrderResult readOrderConfirmXml(String xml) {
		OrderConfirmContentHandler handler = new OrderConfirmContentHandler();
		try {
			parse(xml, handler);
			return handler.getOrderResult();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 通票订单
	public static TongPiaoOrder getTongPiaoOrder(String xml) {
		TongPiaoOrderHandler handler = new TongPiaoOrderHandler();
		try {
			parse(xml, handler);
			return handler.getTongPiaoOrder();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 通票列表，每个 Ticket 元素一张
	public static List<TongPiaoTicket> readTongPiaoTicketXml(String xml) {
		TongPiaoContentHandler handler = new TongPiaoContentHandler();
		try {
			parse(xml, handler);
			return handler.getTongPiaoTicketList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 我的订单（选座）
	public static List<MyOrder> readMyOrderXml(String xml) {
		MyOrderHandler handler = new MyOrderHandler();
		try {
			parse(xml, handler);
			return handler.getMyOrders();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 我的通票订单: TongPiaoOrderHis items, or the Result items when there is no order
	public static List<?> readMyTongPiaoOrderXml(String xml) {
		MyTongPiaoOrderHandler handler = new MyTongPiaoOrderHandler();
		try {
			parse(xml, handler);
			// The element type of the list depends on the reply, so callers must check each item's
			// class before casting.
			return handler.getTongPiaoOrderHiss();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 话费余额: the text of the first Balance element, in any namespace; null when there is none.
	 */
	public static String readUserBalanceXml(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// The "*" namespace matches Balance whether it has a prefix, a default namespace or
			// none.
			NodeList balance = factory.newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)))
					.getElementsByTagNameNS("*", "Balance");
			// getTextContent joins all the text inside the element, e.g. <Balance>12.50</Balance>
			// gives "12.50". A reply without Balance gives null, the same as a parse failure.
			return balance.getLength() > 0 ? balance.item(0).getTextContent() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
