/*
 * Builds a PList from SAX callbacks for a limited plist XML format. It turns dict into a
 * LinkedHashMap, array into an ArrayList, true and false into Boolean, and integer, real and date
 * into Integer, Double and Date; other text elements stay as String. startDocument must run first
 * because it creates the stacks. startElement pushes the element and a fresh container for dict or
 * array, characters collects text, and endElement converts the finished element and attaches it to
 * its parent through the key, dict and array stacks. Results and errors both reach the
 * AppEventListener as PListEvents.
 */
package com.dorrifen.banking.commons.plist.xml;

import com.dorrifen.banking.commons.plist.event.PListEvent;
import com.dorrifen.banking.commons.plist.model.PList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

import app.core.AppEventListener;
import app.core.StringUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX style parser for a limited plist file.
 */
public class PListDefaultHandler extends DefaultHandler {

    /**
     * Receives the root value when a direct child of the plist element closes.
     */
    private PList                   plist;
    /**
     * Open elements, outermost first; in endElement the top is the element just closed and the one
     * below it is the parent.
     */
    private Stack<Element>          elementStack;
    /**
     * Keys read inside a dict wait here until the next value element closes.
     */
    private Stack<String>           keyStack;
    /**
     * The dict and array stacks hold containers still being filled; each is pushed when its
     * element opens and popped when it closes, so nested containers attach to the right parent.
     */
    private Stack<Map<String,Object>> dictStack;
    private Stack<List<Object>>     arrayStack;
    /**
     * Text of the current element; it is cleared at every start tag.
     */
    private StringBuilder           textBuffer;

    private AppEventListener logger;

    public PListDefaultHandler(final AppEventListener logger) {
        this.logger = logger;
    }

    /**
     * Starts the plist parsing.
     */
    @Override
    public void startDocument() {
        // All state is rebuilt per document, so stacks left over from an earlier parse are
        // discarded.
        this.plist = new PList();
        this.elementStack = new Stack<Element>();
        this.keyStack = new Stack<String>();
        this.dictStack = new Stack<Map<String,Object>>();
        this.arrayStack = new Stack<List<Object>>();
        this.textBuffer = new StringBuilder();
    }

    /**
     * Ends the plist parsing and creates the result event.
     */
    @Override
    public void endDocument() {
        // Sent even after earlier error events, so a listener may get errors followed by a PList
        // with a partial or null root.
        final PListEvent event = new PListEvent(this, this.plist);
        this.logger.onEvent(event);
    }

    /**
     * Starts elements. Handles Element.ARRAY and Element.DICT seperately.
     */
    public void startElement(final String namespaceURI,
                             final String localName,
                             final String qName,
                             final Attributes attributes) throws SAXNotRecognizedException {
        // An unknown tag stops parsing with an exception, whereas bad values only become events.
        if (qName == null || !Element.contains(qName)) {
            throw new SAXNotRecognizedException("Unknown document element");
        }

        // Upper-casing with Locale.ENGLISH maps tags such as dict to the DICT constant whatever
        // the default locale is.
        final Element element = Element.valueOf(qName == null || qName.isEmpty() ? qName : qName.toUpperCase(Locale.ENGLISH));
        this.elementStack.push(element);
        if (Element.ARRAY == element) {
            this.arrayStack.push(new ArrayList<Object>());
        } else if (Element.DICT == element) {
            this.dictStack.push(new LinkedHashMap<String,Object>());
        }

        // Clearing here means endElement sees only the text gathered since this element opened.
        if (this.textBuffer.length() > 0) {
            this.textBuffer.setLength(0);
        }

    }

    /**
     * Ends elements. Converts element to Java type.
     */
    public void endElement(final String namespaceURI,
                           final String localName,
                           final String qName) {
        final Element element = this.elementStack.pop();
        // An empty stack means the outer plist element just closed, and it has no parent to attach
        // to.
        if (this.elementStack.isEmpty()) {
            return;
        }

        final Element parent = this.elementStack.peek();
        // The raw text is the value for string and data, and for integer, real and date when
        // conversion fails.
        final String text = this.textBuffer.toString();
        String key = null;
        Object object = text;

        // A key is not a value itself; it is held until the next sibling value closes.
        if (Element.KEY == element) {
            this.keyStack.push((String) object);
            return;
        }

        switch (element) {
            case ARRAY:
                object = this.arrayStack.pop();
                break;
            case DICT:
                object = this.dictStack.pop();
                break;
            case FALSE:
                object = Boolean.FALSE;
                break;
            case TRUE:
                object = Boolean.TRUE;
                break;
            case DATE:
                try {
                    // Expects UTC timestamps of the form year-month-day, a literal T,
                    // hours:minutes:seconds and a literal Z; anything else is reported and the raw
                    // text is kept.
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    object = format.parse(text);
                } catch (ParseException exception) {
                    final PListEvent event = new PListEvent(this, exception);
                    this.logger.onEvent(event);

                }
                break;
            case REAL:
                try {
                    object = Double.parseDouble(text);
                } catch (NumberFormatException exception) {
                    final PListEvent event = new PListEvent(this, exception);
                    this.logger.onEvent(event);
                }
                break;
            case INTEGER:
                try {
                    // parseInt limits values to the int range, so larger numbers are reported and
                    // kept as text.
                    object = Integer.parseInt(text);
                } catch (NumberFormatException exception) {
                    PListEvent event = new PListEvent(this, exception);
                    this.logger.onEvent(event);
                }
                break;
            default:
                break;
        }

        // Only values whose parent is not an array or the plist take a key, so array items and the
        // root never consume one.
        if (!this.keyStack.isEmpty() && (Element.ARRAY != parent && Element.PLIST != parent)) {
            key = this.keyStack.pop();
        }

        // For a dict holding key a and integer 5, closing the key pushes "a", and closing the
        // integer converts "5" to 5, pops "a" and puts a=5 into the open map.
        if (Element.ARRAY == parent && object != null) {
            final List<Object> list = this.arrayStack.peek();
            list.add(object);
        } else if (Element.DICT == parent && key != null && object != null) {
            final Map<String,Object> dict = this.dictStack.peek();
            dict.put(key, object);
        } else if (Element.PLIST == parent) {
            this.plist.setRoot(object);
        } else {
            final IllegalStateException exception = new IllegalStateException("Unexpected element " + element + " for parent " + parent + ".");
            final PListEvent event = new PListEvent(this, exception);
            this.logger.onEvent(event);
        }
    }

    /**
     * Gets character data for elements that contain it, ie text, keys, data, integers, reals and dates.
     */
    public void characters(final char[] chars,
                           final int start,
                           final int length) {
        // Only elements flagged to read characters collect text, so whitespace directly inside
        // dict, array and plist is ignored.
        final Element element = this.elementStack.peek();
        if (element.readChars) {
            this.textBuffer.append(chars, start, length);
        }
    }

    /**
     * SAX warnings, errors and fatal errors are all passed to the listener as events instead of
     * being thrown by this handler.
     */
    public void warning(final SAXParseException exception) {
        final PListEvent event = new PListEvent(this, exception);
        this.logger.onEvent(event);
    }

    public void error(final SAXParseException exception) {
            final PListEvent event = new PListEvent(this, exception);
            this.logger.onEvent(event);
        }


    public void fatalError(final SAXParseException exception) {
        final PListEvent event = new PListEvent(this, exception);
        this.logger.onEvent(event);
    }

    enum Element {
        PLIST, ARRAY, DATA(true), DATE(true), DICT, KEY(true), REAL(true), INTEGER(true), STRING(true), TRUE, FALSE(true);
        private boolean readChars = false;

        Element() {
        }

        Element(final boolean readChars) {
            this.readChars = true;
        }

        /**
         * Lets startElement reject unknown tags before valueOf, which would otherwise throw
         * IllegalArgumentException for a name with no constant.
         */
        public static boolean contains(final String key) {
            for (Element element : Element.values()) {
                if (StringUtils.equalsIgnoreCase(element.name(), key)) {
                    return true;
                }
            }
            return false;
        }
    }
}
