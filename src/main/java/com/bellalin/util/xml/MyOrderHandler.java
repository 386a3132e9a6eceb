/*
 * Collects MyOrder objects from a SAX order-list response. startElement creates a fresh MyOrder on
 * each Order tag, characters copies leaf text into it by tag name, and endElement appends it to
 * the list when the Order closes. ResultCode and ErrorMsg go into a separate Result, which
 * getMyOrders copies onto the first order so callers reading only the list still see the status.
 * startDocument must run before any other callback, since it creates both the list and the Result.
 */
package com.bellalin.util.xml;

import com.bellalin.data.MyOrder;
import com.bellalin.data.Result;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyOrderHandler extends DefaultHandler {
	private List<MyOrder> myOrder; // 存放order的集合
	private MyOrder currentMyOrder; // 当前操作的Order
	private Result result; // 当前解析的result
	
	private String tagName = null;

	// 返回myOrder
	public List<MyOrder> getMyOrders() {
		// With no orders the list is returned empty and the Result is not passed on; before any
		// parse the list is null.
		if (myOrder != null && !myOrder.isEmpty() && result != null) {
			myOrder.get(0).setResultCode(result.getResultCode());
			myOrder.get(0).setErrorMsg(result.getErrorMsg());
		}
			
		return myOrder;
	}

	@Override
	public void startDocument() throws SAXException {
		myOrder = new ArrayList<MyOrder>();
		result = new Result();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Order fields must sit inside an Order element; before the first Order tag currentMyOrder
		// is null and a field tag there throws.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("ResultCode")) {
				result.setResultCode(data);
			} else if (tagName.equals("ErrorMsg")) {
				result.setErrorMsg(data);
			} else if (tagName.equals("OrderStatus")) {
				currentMyOrder.setOrderStatus(data);
			} else if (tagName.equals("OrderChannel")) {
				currentMyOrder.setOrderChannel(data);
			} else if (tagName.equals("OrderId")) {
				currentMyOrder.setOrderId(data);
			} else if (tagName.equals("OrderId12580")) {
				currentMyOrder.setOrderId12580(data);
			} else if (tagName.equals("FilmName")) {
				currentMyOrder.setFilmName(data);
			} else if (tagName.equals("CinemaCode")) {
				currentMyOrder.setCinemaCode(data);
			} else if (tagName.equals("CinemaName")) {
				currentMyOrder.setCinemaName(data);
			} else if (tagName.equals("ShowDate")) {
				currentMyOrder.setShowDate(data);
			} else if (tagName.equals("ShowTime")) {
				currentMyOrder.setShowTime(data);
			} else if (tagName.equals("Seats")) {
				currentMyOrder.setSeats(data);
			} else if (tagName.equals("OrderTime")) {
				currentMyOrder.setOrderTime(data);
			} else if (tagName.equals("Money")) {
				currentMyOrder.setMoney(data);
			} else if (tagName.equals("TicketCount")) {
				currentMyOrder.setTicketCount(data);
			} else if (tagName.equals("FreeTicketCount")) {
				currentMyOrder.setFreeTicketCount(data);
			} else if (tagName.equals("OrderDsc")) {
				currentMyOrder.setOrderDsc(data);
			} else if (tagName.equals("ValidCode")) {
				currentMyOrder.setValidCode(data);
			} else if(tagName.equals("HallName")){
				currentMyOrder.setHallName(data);
			}
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("Order")) {
			currentMyOrder = new MyOrder();
		}
		// For "<Order><OrderId>7</OrderId></Order>" this creates the order on Order, sets tagName
		// to OrderId, stores "7", and the closing Order tag then adds it to the list.
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("Order")) {
			myOrder.add(currentMyOrder);
		}
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
