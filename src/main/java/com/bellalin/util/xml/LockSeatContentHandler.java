/*
 * Fills one LockSeatResult from a SAX event stream of a lock-seat response. startDocument creates
 * the object, startElement and endElement record and clear the current element's local name, and
 * characters copies text from recognized leaf elements into the matching setter. Nesting is not
 * tracked here, so a recognized tag anywhere in the document writes into the same object, and a
 * repeated tag leaves the last text seen.
 */
package com.bellalin.util.xml;

import com.bellalin.data.LockSeatResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LockSeatContentHandler extends DefaultHandler {
	private LockSeatResult lockSeatResult;
	private String tagName = null;
	private String lockSerialNo;

	/**
	 * Returns null until a parse has called startDocument; after that it holds whatever fields the
	 * response carried.
	 */
	public LockSeatResult getLockSeatResult() {
		return lockSeatResult;
	}

	@Override
	public void startDocument() throws SAXException {
		lockSeatResult = new LockSeatResult();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside any open element is skipped because endElement resets tagName, so
		// whitespace between sibling tags never reaches a setter.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("LockSerialNo")) {
				lockSerialNo = data;
				this.lockSeatResult.setLockSerialNo(data);

			} else if (tagName.equals("ResultCode")) {
				this.lockSeatResult.setResultCode(data);
			} else if (tagName.equals("ErrorMsg")) {
				this.lockSeatResult.setErrorMsg(data);
			} else if (tagName.equals("OrderId12580")) {
				this.lockSeatResult.setOrderId12580(data);
			} else if (tagName.equals("PartnerCode")) {
				this.lockSeatResult.setPartnerCode(data);
			} else if (tagName.equals("UnionPayCode")) {
				this.lockSeatResult.setUnionPayCode(data);
			} else if (tagName.equals("CinemaCode")) {
				this.lockSeatResult.setCinemaCode(data);
			} else if (tagName.equals("ShowCode")) {
				this.lockSeatResult.setShowCode(data);
			} else if (tagName.equals("Money")) {
				this.lockSeatResult.setMoney(data);
			} else if (tagName.equals("RecvMobile")) {
				this.lockSeatResult.setRecvMobile(data);
			} else if (tagName.equals("LockType")) {
				this.lockSeatResult.setLockType(data);
			} else if (tagName.equals("LockSeat")) {
				this.lockSeatResult.setLockSeat(data);
			} else if (tagName.equals("SeatCode")) {
				this.lockSeatResult.setSeatCode(data);
			} else if (tagName.equals("SeatRow"))
				this.lockSeatResult.setSeatRow(data);
			else if (tagName.equals("SeatCol"))
				this.lockSeatResult.setSeatCol(data);
			else if (tagName.equals("SeatAreaCode"))
				this.lockSeatResult.setSeatAreaCode(data);
			else if (tagName.equals("SellPrice"))
				lockSeatResult.setSellPrice(data);

		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Container tags also become tagName, but no branch in characters matches them, so the
		// whitespace right after them is ignored.
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
