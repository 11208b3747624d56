/*
 * Feeds small HTML strings to HTMLParser through SAX 1 handlers and records each callback as a
 * string in a Vector. This lets the whole order of events be compared in one assertion.
 */
package com.syrerio.xtela.core.appsupport.parser.sax;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;

public class HTMLParserTest {

    @Test
    public void parsingGivesStartEndAndTextEventsInOrder() throws Exception {
        final Vector events = new Vector();
        HTMLParser parser = new HTMLParser();
        parser.setDocumentHandler(new HandlerBase() {
            public void startDocument() { events.addElement("doc"); }
            public void endDocument() { events.addElement("/doc"); }
            public void startElement(String name, AttributeList atts) {
                // Only the first attribute is recorded, which is enough for the body element here.
                events.addElement(name + (atts.getLength() > 0 ? " " + atts.getName(0) + "=" + atts.getValue(0) : ""));
            }
            public void endElement(String name) { events.addElement("/" + name); }
            public void characters(char[] ch, int start, int length) {
                String text = new String(ch, start, length).trim();
                // Runs of text that are only whitespace are dropped, so the expected list holds
                // just the visible words.
                if (text.length() > 0) events.addElement("'" + text + "'");
            }
        });
        parser.parse(new InputSource(new StringReader(
            "<html><body bgcolor=\"white\"><p>Hello</p>World</body></html>")));
        // the parser names an end element by its tag text, "/p"
        assertEquals("[doc, html, body bgcolor=white, p, 'Hello', //p, 'World', //body, //html, /doc]", events.toString());
    }

    @Test
    public void aGreaterThanInsideAQuotedValueStaysInTheValue() throws Exception {
        final Vector events = new Vector();
        HTMLParser parser = new HTMLParser();
        parser.setDocumentHandler(new HandlerBase() {
            public void startElement(String name, AttributeList atts) {
                for (int i = 0; i < atts.getLength(); i++) events.addElement(atts.getName(i) + "=" + atts.getValue(i));
            }
        });
        // The first tag holds a quoted value with > inside, followed by an unquoted value. The
        // second holds an unquoted value with an apostrophe, which stays part of that value.
        parser.parse(new InputSource(new StringReader("<a href=\"x>y\" b=c>t</a><p class=a'b>u</p>")));
        assertEquals("[href=x>y, b=c, class=a'b]", events.toString());
    }
}
