/*
 * Parses a SAX order-history response into TongPiaoOrderHis entries, one per Order element, plus
 * one Result holding ResultCode and ErrorMsg. startElement opens a new entry on Order, characters
 * routes leaf text into it or into the Result by tag name, and endElement appends the entry when
 * Order closes. getTongPiaoOrderHiss then returns either the order list or, when no orders were
 * parsed, a list holding the Result, so callers must check the element type.
 */
package com.bellalin.util.xml;

import com.bellalin.data.Result;
import com.bellalin.data.TongPiaoOrderHis;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyTongPiaoOrderHandler extends DefaultHandler {
	private List<TongPiaoOrderHis> tongPiaoOrderHis; // 存放myTongPiaoOrder的集合
	private TongPiaoOrderHis currentTongPiaoOrderHis; // 当前操作的myTongPiaoOrder
	private List<Result> resultList; // 存放Result的集合
	private Result result;

	private String tagName = null;

	// 返回订单集合，没有订单时返回结果集合
	public List<?> getTongPiaoOrderHiss() {
		// Call once per parse: in the empty case each call appends the same Result to resultList
		// again, so a second call returns two entries. Before any parse tongPiaoOrderHis is null
		// and null is returned.
		if (tongPiaoOrderHis != null && tongPiaoOrderHis.isEmpty() && null != result) {
			resultList.add(result);
			return resultList;
		}
		return tongPiaoOrderHis;
	}

	@Override
	public void startDocument() throws SAXException {
		tongPiaoOrderHis = new ArrayList<TongPiaoOrderHis>();
		resultList = new ArrayList<Result>();
		result = new Result();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Order fields outside an Order element hit a null currentTongPiaoOrderHis until the first
		// Order tag has been seen.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("ResultCode")) {
				this.result.setResultCode(data);
			} else if (tagName.equals("ErrorMsg")) {
				this.result.setErrorMsg(data);
			} else if (tagName.equals("OrderId")) {
				currentTongPiaoOrderHis.setOrderId(data);
			} else if (tagName.equals("TicketId")) {
				currentTongPiaoOrderHis.setTicketId(data);
			} else if (tagName.equals("TicketName")) {
				currentTongPiaoOrderHis.setTicketName(data);
			} else if (tagName.equals("OrderId12580")) {
				currentTongPiaoOrderHis.setOrderId12580(data);
			} else if (tagName.equals("CityCode")) {
				currentTongPiaoOrderHis.setCityCode(data);
			} else if (tagName.equals("Amount")) {
				currentTongPiaoOrderHis.setAmount(data);
			} else if (tagName.equals("CinemaName")) {
				currentTongPiaoOrderHis.setCinemaName(data);
			} else if (tagName.equals("TtlPrice")) {
				currentTongPiaoOrderHis.setTtlPrice(data);
			} else if (tagName.equals("PayType")) {
				currentTongPiaoOrderHis.setPayType(data);
			}else if (tagName.equals("PayStatus")) {
				currentTongPiaoOrderHis.setPayStatus(data);
			}else if (tagName.equals("PayDate")) {
				currentTongPiaoOrderHis.setPayDate(data);
			}else if (tagName.equals("OrderDate")) {
				currentTongPiaoOrderHis.setOrderDate(data);
			}

		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("Order")) {
			currentTongPiaoOrderHis = new TongPiaoOrderHis();
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// An Order with no recognized children is still added, with all its fields unset.
		if (localName.equals("Order")) {
			tongPiaoOrderHis.add(currentTongPiaoOrderHis);
		}
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
