/*
 * SAX handler that looks for an element whose lower-cased local name equals
 * NpsXmlConstants.rootElement and whose text equals the success code, ignoring case. When it finds
 * one it calls onResult(true). If no such element has been seen by the end of the document, it
 * calls onResult(false).
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class NpsResponseHandler extends DefaultHandler {
    private final NpsResultListener listener;
    private StringBuilder textBuffer = null;
    private boolean found = false;

    public NpsResponseHandler(NpsResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Each start tag resets the buffer, so endElement sees only text that came after the most
        // recent start tag. For <a>sv1</a> the buffer holds "sv1" when </a> is reached.
        this.textBuffer = new StringBuilder();
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (ch != null && ch.length > 0) {
            this.textBuffer.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // The element name is lower-cased and compared with the lower-cased constant, so the match
        // ignores case. Every further matching element would call onResult(true) again.
        if (localName.toLowerCase(DeviceInfo.getLocale()).equals(NpsXmlConstants.rootElement)
                && this.textBuffer.toString().equalsIgnoreCase(NpsXmlConstants.successCode)
                && this.listener != null) {
            this.found = true;
            this.listener.onResult(true);
        }
    }

    // Reports failure when no successful result element was seen
    @Override
    public final void endDocument() {
        if (!this.found && this.listener != null) {
            this.listener.onResult(false);
        }
    }
}
