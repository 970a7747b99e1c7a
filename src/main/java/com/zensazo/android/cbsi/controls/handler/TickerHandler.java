/*
 * Builds a Ticker from an XML Record through SAX callbacks, much as the market quote handler does,
 * with identity and volume fields added. startElement creates the Ticker when Record opens and
 * marks which child field is open. characters appends text to the shared buffer only while such a
 * field is open. endElement stores the text, raw for names and symbols and converted for times and
 * numbers, then clears the buffer. getParsedData returns the Ticker of the last Record, or null if
 * there was none.
 */
package com.zensazo.android.cbsi.controls.handler;

import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Ticker;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is the handler for parsing record data.
 * 
 */
public class TickerHandler extends DefaultHandler {
	/**
	 * Created at each Record start; field elements must come inside a Record, since before the
	 * first one this is null.
	 */
	private Ticker ticker;

	private boolean in_record = false;
	private boolean in_ticker = false;
	private boolean in_company_name = false;
	private boolean in_short_company_name = false;
	private boolean in_exchange_short_name = false;
	private boolean in_update_time = false;
	private boolean in_volume = false;
	private boolean in_average_volume = false;
	private boolean in_last = false;
	private boolean in_open = false;
	private boolean in_high = false;
	private boolean in_low = false;
	private boolean in_high_52 = false;
	private boolean in_low_52 = false;
	private boolean in_close = false;
	private boolean in_change_price = false;
	private boolean in_change_percent = false;
	private boolean in_share_outstanding = false;

	/**
	 * Holds the text of the open field, built up over possibly several characters calls and
	 * emptied at every end tag.
	 */
	private StringBuffer buf = new StringBuffer();

	public TickerHandler() {
		super();
	}

	/**
	 * Get parsed record data in Ticker object.
	 * @return	ticker object
	 */
	public Ticker getParsedData() {
		return ticker;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Only text inside a recognised field is kept; text directly inside Record, such as
		// indentation, is dropped.
		if (in_exchange_short_name || in_ticker || in_company_name
				|| in_short_company_name || in_update_time || in_volume
				|| in_average_volume || in_last || in_open || in_high
				|| in_low || in_high_52 || in_low_52 || in_close
				|| in_change_price || in_change_percent || in_share_outstanding) {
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

		} else if (localName.equals("Ticker")) {
			in_ticker = false;
			// Symbol, name and exchange fields are stored as collected, without trimming or
			// conversion.
			ticker.setTickerSymbol(buf.toString());

		} else if (localName.equals("CompanyName")) {
			in_company_name = false;
			ticker.setCompanyName(buf.toString());
		} else if (localName.equals("ShortCompanyName")) {
			in_short_company_name = false;
			ticker.setShortCompanyName(buf.toString());
		} else if (localName.equals("ExchangeShortName")) {
			in_exchange_short_name = false;
			ticker.setExchangeName(buf.toString());
		} else if (localName.equals("UpdateTime")) {
			in_update_time = false;
			ticker.setUpdateTime(Utility.getDateStr(buf.toString()));

		} else if (localName.equals("Volume")) {
			in_volume = false;
			ticker.setVolume(Utility.formatLongNumber(buf.toString()));
		} else if (localName.equals("AverageVolume")) {
			in_average_volume = false;
			// AverageVolume is stored through setPrevVolume.
			ticker.setPrevVolume(Utility.formatLongNumber(buf.toString()));
		} else if (localName.equals("Last")) {
			in_last = false;
			ticker.setCurrentPrice(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Open")) {
			in_open = false;
			ticker.setTodayOpen(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("High")) {
			in_high = false;
			ticker.setTodayHigh(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Low")) {
			in_low = false;
			ticker.setTodayLow(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("High52")) {
			in_high_52 = false;
			ticker.setWeeksHigh(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Low52")) {
			in_low_52 = false;
			ticker.setWeeksLow(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("Close")) {
			in_close = false;
			ticker.setPrevClose(Utility.formatDoubleNumber(buf.toString()));

		} else if (localName.equals("ChangePrice")) {
			in_change_price = false;
			// Parsed directly with Double.parseDouble, so empty or non-numeric text throws
			// NumberFormatException here.
			ticker.setChange(Double.parseDouble(buf.toString()));
		} else if (localName.equals("ChangePercent")) {
			in_change_percent = false;
			ticker.setPercentChange(Double.parseDouble(buf.toString()));
		} else if (localName.equals("SharesOutstanding")) {
			in_share_outstanding = false;
			ticker.setShareOutstanding(Utility.formatLongNumber(buf.toString()));
		}
		
		// Cleared after every end tag, including Record and unknown ones, so text cannot carry
		// into the next field; e.g. "XYZ" from Ticker does not prefix CompanyName.
		buf.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Each Record replaces the previous Ticker, so a document with several records yields only
		// the last.
		if (localName.equals("Record")) {
			in_record = true;
			ticker = new Ticker();

		} else if (localName.equals("Ticker")) {
			in_ticker = true;

		} else if (localName.equals("CompanyName")) {
			in_company_name = true;
		} else if (localName.equals("ShortCompanyName")) {
			in_short_company_name = true;
		} else if (localName.equals("ExchangeShortName")) {
			in_exchange_short_name = true;

		} else if (localName.equals("UpdateTime")) {
			in_update_time = true;
		} else if (localName.equals("Volume")) {
			in_volume = true;
		} else if (localName.equals("AverageVolume")) {
			in_average_volume = true;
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
		} else if (localName.equals("SharesOutstanding")) {
			in_share_outstanding = true;
		}
	}
}
