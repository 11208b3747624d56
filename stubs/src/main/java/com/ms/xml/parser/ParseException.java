/*
 * Stand-in for Microsoft's XML for Java com.ms.xml.parser.ParseException:
 * a document could not be read.
 */
package com.ms.xml.parser;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
