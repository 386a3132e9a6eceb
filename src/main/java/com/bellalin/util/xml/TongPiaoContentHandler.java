/*
 * Builds a list of TongPiaoTicket objects from a SAX ticket-list response. Each Ticket start tag
 * creates a new ticket, characters fills its fields from the named child tags, and the Ticket end
 * tag appends it to the list that startDocument created. Tags outside this set, including any
 * result or error code, are ignored.
 */
package com.bellalin.util.xml;

import com.bellalin.data.TongPiaoTicket;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TongPiaoContentHandler extends DefaultHandler {
	
	private List<TongPiaoTicket> tongPiaoTicketList; // 存放 tongPiao 的集合
	private TongPiaoTicket currentTongPiaoTicket; // 当前操作的 TongPiao
	private String tagName = null;

	/**
	 * Null before startDocument has run, and an empty list when the response holds no Ticket
	 * elements.
	 */
	public List<TongPiaoTicket> getTongPiaoTicketList() {

		return tongPiaoTicketList;
	}
	
	@Override
	public void startDocument() throws SAXException {
		tongPiaoTicketList = new ArrayList<TongPiaoTicket>();

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A recognized field tag seen before the first Ticket start tag meets a null
		// currentTongPiaoTicket.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("TicketId")) {
				currentTongPiaoTicket.setTicketId(data);
			} else if (tagName.equals("CityCode")) {
				currentTongPiaoTicket.setCityCode(data);
			} else if (tagName.equals("TicketType")) {
				currentTongPiaoTicket.setTicketType(data);
			} else if (tagName.equals("TicketName")) {
				currentTongPiaoTicket.setTicketName(data);
			} else if (tagName.equals("CinemaName")) {
				currentTongPiaoTicket.setCinemaName(data);
			} else if (tagName.equals("Price")) {
				currentTongPiaoTicket.setPrice(data);
			} else if (tagName.equals("PayType")) {
				currentTongPiaoTicket.setPayType(data);
			} else if (tagName.equals("PayCode")) {
				currentTongPiaoTicket.setPayCode(data);
			} else if (tagName.equals("Preferential")) {
				currentTongPiaoTicket.setPreferential(data);
			} else if (tagName.equals("Integral")) {
				currentTongPiaoTicket.setIntegral(data);
			} else if (tagName.equals("SeniorIntegral")) {
				currentTongPiaoTicket.setSeniorIntegral(data);
			}
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("Ticket")) {

			currentTongPiaoTicket = new TongPiaoTicket();

		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Adding only on the end tag means the list holds Ticket elements in document order, each
		// appended once.
		if (localName.equals("Ticket")) {
			tongPiaoTicketList.add(currentTongPiaoTicket);

		}
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
