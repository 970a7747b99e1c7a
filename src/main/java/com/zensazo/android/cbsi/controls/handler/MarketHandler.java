/*
 * Parses XML Record elements of market quote data into a Market object through SAX callbacks.
 * startElement creates a new Market when a Record opens and raises the flag for a recognised child
 * element. characters collects text into the shared buffer only while one of those flags is up.
 * endElement converts the collected text, stores it on the Market and empties the buffer. After
 * parsing, getParsedData returns the Market built from the last Record seen, or null if none
 * appeared.
 */
package com.zensazo.android.cbsi.controls.handler;

import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Market;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is the handler for parsing market quotes data.
 * 
 */
public class MarketHandler extends DefaultHandler {
	
	/**
	 * Replaced by a fresh object at every Record start, so only the last record survives; field
	 * elements must sit inside a Record, since until the first one this is null.
	 */
	private Market market;

	private boolean in_record = false;
	private boolean in_update_time = false;
	private boolean in_volume = false;
	private boolean in_last = false;
	private boolean in_open = false;
	private boolean in_high = false;
	private boolean in_low = false;
	private boolean in_high_52 = false;
	private boolean in_low_52 = false;
	private boolean in_close = false;
	private boolean in_change_price = false;
	private boolean in_change_percent = false;

	/**
	 * SAX may deliver one element's text in several characters calls, so the pieces are appended
	 * here and only read when the element closes.
	 */
	private StringBuffer buf = new StringBuffer();

	public MarketHandler() {
		super();
	}

	/**
	 * Get parsed record data in Market object.
	 * @return	market object
	 */
	public Market getParsedData() {
		return market;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside the listed fields, such as whitespace between elements, is ignored so it
		// never leaks into a field's value.
		if (in_update_time || in_volume || in_last 
				|| in_open || in_high || in_low || in_high_52 
				|| in_low_52	|| in_close
				|| in_change_price || in_change_percent) {
			buf.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equals("Record")) {
			in_record = false;

		} else if (localName.equals("UpdateTime")) {
			in_update_time = false;
			market.setUpdateTime(Utility.getDateStr(buf.toString()));

		} else if (localName.equals("Volume")) {
			in_volume = false;
			market.setVolume(Utility.formatLongNumber(buf.toString()));
			
		} else if (localName.equals("Last")) {
			in_last = false;
			market.setCurrentPrice(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Open")) {
			in_open = false;
			market.setTodayOpen(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("High")) {
			in_high = false;
			market.setTodayHigh(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Low")) {
			in_low = false;
			market.setTodayLow(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("High52")) {
			in_high_52 = false;
			market.setWeeksHigh(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Low52")) {
			in_low_52 = false;
			market.setWeeksLow(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Close")) {
			in_close = false;
			market.setPrevClose(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("ChangePrice")) {
			in_change_price = false;
			// Unlike the other numeric fields this is parsed directly, so empty or non-numeric
			// text throws NumberFormatException out of the parser.
			market.setChange(Double.parseDouble(buf.toString()));
			
		} else if (localName.equals("ChangePercent")) {
			in_change_percent = false;
			market.setPercentChange(Double.parseDouble(buf.toString()));
		} 
		
		// Runs for every closing tag, recognised or not, so each field starts from an empty
		// buffer; e.g. after Last's text "12.5" is stored, Open's text is not appended to it.
		buf.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals("Record")) {
			in_record = true;
			market = new Market();
		} else if (localName.equals("UpdateTime")) {
			in_update_time = true;
		} else if (localName.equals("Volume")) {
			in_volume = true;
		} else if (localName.equals("Last")) {
			in_last = true;
		
		} else if (localName.equals("Open")) {
			in_open = true;
		} else if (localName.equals("High")) {
			in_high = true;
		} else if (localName.equals("Low")) {
			in_low = true;
		} else if (localName.equals("High52")) {
			in_high_52 = true;
		} else if (localName.equals("Low52")) {
			in_low_52 = true;
		} else if (localName.equals("Close")) {
			in_close = true;
		} else if (localName.equals("ChangePrice")) {
			in_change_price = true;
		} else if (localName.equals("ChangePercent")) {
			in_change_percent = true;
		} 
	}
}
