/*
 * Parses a seat-map response into CinemaSeat objects, one per ShowSeatState element. startElement
 * opens a new seat on that tag, characters copies the code, area, graph and seat row and column,
 * LoveInd and SeatState values into it, and endElement appends it to the list created by
 * startDocument.
 */
package com.bellalin.util.xml;

import com.bellalin.data.CinemaSeat;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {
	private List<CinemaSeat> CinemaSeats; // 存放 CinemaSeat 的集合
	private CinemaSeat currentCinemaSeat; // 当前操作的 CinemaSeat
	private String tagName = null;

	// 返回 CinemaSeats
	public List<CinemaSeat> getCinemaSeats() {
		// The list keeps document order; it is null before any parse and empty if no ShowSeatState
		// appears.
		return CinemaSeats;
	}

	@Override
	public void startDocument() throws SAXException {
		CinemaSeats = new ArrayList<CinemaSeat>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("SeatCode")) {
				currentCinemaSeat.setSeatCode(data);
			} else if (tagName.equals("SeatAreaCode")) {
				currentCinemaSeat.setSeatAreaCode(data);
			} else if (tagName.equals("GraphRow")) {
				currentCinemaSeat.setGraphRow(data);
			} else if (tagName.equals("GraphCol")) {
				currentCinemaSeat.setGraphCol(data);
			} else if (tagName.equals("SeatRow")) {
				currentCinemaSeat.setSeatRow(data);
			} else if (tagName.equals("SeatCol")) {
				currentCinemaSeat.setSeatCol(data);
			} else if (tagName.equals("LoveInd")) {
				currentCinemaSeat.setLoveInd(data);
			} else if (tagName.equals("SeatState")) {
				currentCinemaSeat.setSeatState(data);
			}
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Seat fields met before the first ShowSeatState have no current seat to write into and
		// throw on the null reference.
		if (localName.equals("ShowSeatState")) {

			currentCinemaSeat = new CinemaSeat();

		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("ShowSeatState")) {
			// The same object stays in currentCinemaSeat until the next ShowSeatState replaces it.
			CinemaSeats.add(currentCinemaSeat);

		}
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("endDocument is run!!!");
		super.endDocument();
	}
}
