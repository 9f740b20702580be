/*
 * Serializes a DOM document back to text with an identity Transformer and writes it to the log.
 */
package com.library.zomato.ordering.api;

import com.library.zomato.ordering.utils.ZUtil;

import org.w3c.dom.Document;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Helpers for the DOM-parsed responses: logs a parsed document as text.
 */
public class XMLParser {

    public static void printXMLString(Document doc) {
        // A null document logs nothing.
        if (doc == null) {
            return;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without the XML declaration, the logged text starts at the root element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            ZUtil.ZLog("XML", writer.toString());
        } catch (Exception e) {
            // Any transformer failure is printed and not passed on to the caller.
            e.printStackTrace();
        }
    }
}
