/*
 * Turns a SAX purchase response into one TongPiaoOrder, copying the result code, error text, order
 * id, pay code and total price from their tags into it. startDocument must run first to create the
 * object that characters writes into.
 */
package com.bellalin.util.xml;

import com.bellalin.data.TongPiaoOrder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TongPiaoOrderHandler  extends DefaultHandler {
	
	private TongPiaoOrder tongPiaoOrder;
	private String tagName = null;
	
	/**
	 * Returns null before a parse has started.
	 */
	public TongPiaoOrder getTongPiaoOrder() {
		return tongPiaoOrder;
	}
	
	@Override
	public void startDocument() throws SAXException {
		tongPiaoOrder = new TongPiaoOrder();
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null){
			String data = new String(ch, start, length);
			if (tagName.equals("ResultCode")){
				this.tongPiaoOrder.setResultCode(data);
			} else if (tagName.equals("ErrorMsg")) {
				this.tongPiaoOrder.setErrorMsg(data);
			}else if (tagName.equals("OrderId12580")) {
				this.tongPiaoOrder.setOrderId12580(data);
			}else if (tagName.equals("PayCode")) {
				this.tongPiaoOrder.setPayCode(data);
			}else if (tagName.equals("TotalPrice")) {
				this.tongPiaoOrder.setTotalPrice(data);
			}
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Resetting tagName here ignores whitespace between elements, so a field keeps the text of
		// its own tag.
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
