/*
 * Reads a seat-selection confirmation response into a single OrderResult. startDocument creates
 * it, start and end element events track the current tag, and characters copies text from the
 * recognized tags into it.
 */
package com.bellalin.util.xml;

import com.bellalin.data.OrderResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**    
* @description:    选座确认
*/
public class OrderConfirmContentHandler  extends DefaultHandler {
	
	private OrderResult orderResult;
	private String tagName = null;
	
	/**
	 * Null until startDocument has run for a parse; afterwards fields whose tags were absent stay
	 * unset.
	 */
	public OrderResult getOrderResult() {
		return orderResult;
	}
	
	@Override
	public void startDocument() throws SAXException {
		orderResult = new OrderResult();
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null){
			String data = new String(ch, start, length);
			if (tagName.equals("ResultCode")) { 
				orderResult.setResultCode(data);
			} else if(tagName.equals("ErrorMsg")) {
				// Tag names and setter names differ here and for RecvMobile, whose text lands in
				// setPhoneNum.
				orderResult.setErrorMessage(data);
			} else if(tagName.equals("OrderId")) {
				orderResult.setOrderId(data);
			} else if(tagName.equals("OrderId12580")) {
				orderResult.setOrderId12580(data);
			} else if(tagName.equals("Money")) {
				orderResult.setMoney(data);
			} else if(tagName.equals("RecvMobile")) {
				orderResult.setPhoneNum(data);
			} else if(tagName.equals("ValidCode")) {
				orderResult.setValidCode(data);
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
		// Clearing the tag here keeps whitespace between sibling elements from overwriting a
		// stored value.
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
