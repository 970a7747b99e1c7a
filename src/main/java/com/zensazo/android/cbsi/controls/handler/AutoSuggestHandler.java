/*
 * A SAX handler that collects suggestion strings from the text of Facet elements and pushes them
 * to the search activity in batches. Text is buffered only inside a Facet, and every end tag
 * clears the buffer. The activity receives the list after every fifth suggestion and again when
 * Facets closes. An Error element instead sends its code to the error handler.
 */
package com.zensazo.android.cbsi.controls.handler;

import android.os.Bundle;
import android.os.Message;

import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AutoSuggestHandler extends DefaultHandler {

    private int tabIndex = -1;
    private long threadId = -1;
    
    private boolean in_facet = false;

    private List<String> suggestStrs;
    private StringBuffer buf = new StringBuffer();

    private SearchActivity instance;

    public AutoSuggestHandler(int tabIndex, long threadId, SearchActivity instance) {
        this.tabIndex = tabIndex;
        this.threadId = threadId;
        this.instance = instance;
    }

    public List<String> getParsedData() {
        return suggestStrs;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (in_facet) {
            buf.append(ch, start, length);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        // A new list for each document means a reused handler starts empty.
        suggestStrs = new ArrayList<String>();
    }

    @Override
    public void endDocument() throws SAXException {

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        if (localName.equals("Facet")) {
            in_facet = true;
        } else if (localName.equals("Error")) {
            // Only the first code attribute is used. A non-numeric value makes parseInt throw out
            // of the parser, and an Error element without a code sends nothing.
            int errorCode = -1;
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getQName(i).equals("code")) {
                    errorCode = Integer.parseInt(attributes.getValue(i));
                    
                    dealWithError(errorCode);
                    return;
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {

        if (localName.equals("Facets")) {
            doUpdate();
        } else if (localName.equals("Facet")) {
            in_facet = false;
            suggestStrs.add(buf.toString());
            // With 12 facets, updates go out after the 5th and the 10th, and the closing Facets
            // sends all 12.
            if(suggestStrs.size() % 5 == 0)
                doUpdate();
        }
        // Clearing on every end tag stops text from other elements from leaking into the next
        // facet.
        buf.setLength(0);
    }

    private void doUpdate() {
        if(threadId == instance.getCurrentThreadId()) {
            // The same list object is handed over each time and keeps growing while parsing
            // continues.
            instance.setTemporaryListData(suggestStrs);
            instance.updateSuggestListHandler.sendMessage(instance.updateSuggestListHandler.obtainMessage());
        }
    }
    
    public void dealWithError(int errorCode) {
        
        if(threadId == instance.getCurrentThreadId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ERROR_CODE", errorCode);
            bundle.putInt("KEY_TAB_INDEX", tabIndex);
            
            Message m = instance.showErrorHandler.obtainMessage();
            m.setData(bundle);
            instance.showErrorHandler.sendMessage(m);
            
            Utility.trackEvent("Error", "occurred", errorCode + " error", 1);
            Utility.onFlurryError("" + errorCode, "Error occurred", "" + errorCode);
        }
    }
}
