/*
 * Parses an in-memory plist with the JDK's SAX parser and a PListDefaultHandler whose listener
 * appends each event to a list, then checks that one event arrived, without an exception, holding
 * the dictionary.
 */
package com.dorrifen.banking.commons.plist.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorrifen.banking.commons.plist.event.PListEvent;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A well-formed plist parsed to its end reaches the listener as its root dictionary. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PListDefaultHandlerTest {

    @Test
    public void aWellFormedPlistReachesTheListener() throws Exception {
        String xml = "<plist><dict><key>name</key><string>Main</string><key>count</key><integer>3</integer></dict></plist>";
        List<PListEvent> events = new ArrayList<>();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new PListDefaultHandler(events::add));
        assertEquals(1, events.size());
        assertNull(events.get(0).getException());
        // Map equality compares entries regardless of order; count has to come back as an Integer
        // 3, since a Long or String 3 would not equal it.
        assertEquals(Map.of("name", "Main", "count", 3), events.get(0).getPList().getMap());
    }
}
