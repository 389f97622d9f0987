/*
 * Loads tracking keys from the tracking_key XML resource and answers lookups by activity or
 * fragment name. load walks the pull parser events, building one TrackingEntry per page or event
 * element, and stores the list only after the walk ends. getValue scans that list, and before any
 * load every lookup returns null.
 */
package app.core;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Retrieves tracking keys from the tracking_key.xml resource.
 *
 */

public final class XmlTrackingKeyProvider implements TrackingKeyProvider {
    private static final String TAG = XmlTrackingKeyProvider.class.getSimpleName();
    private List<TrackingEntry> entries = null;
    private int xmlResId = R.xml.tracking_key;

    @Override
    public final void load(Context context) throws IOException, XmlPullParserException {
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = context.getResources().getXml(xmlResId);
            // Stack of open element names, used only to detect an end tag with no matching start.
            final List<String> nodes = new ArrayList<>();
            List<TrackingEntry> trackingEntries = new ArrayList<>();
            TrackingEntry entry = null;

            final String nsAndroid = "http://schemas.android.com/apk/res/android";

            // Moves past the start-of-document event so the loop begins at the first real event.
            xmlPullParser.next();

            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // Found an XML start tag
                if (eventType == XmlPullParser.START_TAG) {
                    final String tag = xmlPullParser.getName();
                    nodes.add(tag);

                    // A page entry maps an activity or fragment name to its key; an event entry
                    // gets only a key, so getValue never matches it.
                    if ("page".equals(tag)) {
                        entry = new TrackingEntry();
                        entry.activity = xmlPullParser.getAttributeValue(null, "activity");
                        entry.fragment = xmlPullParser.getAttributeValue(null, "fragment");
                        entry.key = xmlPullParser.getAttributeValue(null, "key");
                    } else if ("event".equals(tag)) {
                        entry = new TrackingEntry();
                        // Fetch event ID (as defined as an attribute 'id' in
                        // namespace "http://schemas.android.com/apk/res/android"
                        xmlPullParser.getAttributeValue(nsAndroid, "id");
                        entry.key = xmlPullParser.getAttributeValue(null, "key");
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    final String tag = xmlPullParser.getName();

                    // An end tag with no open element stops parsing and stores null, so every
                    // later lookup returns null.
                    if (nodes.size() > 0) {
                        nodes.remove(nodes.size() - 1);
                    } else {
                        // This should never happen. it just means bad xml
                        // structure.
                        trackingEntries = null;
                        break;
                    }

                    // The entry is committed at its closing tag and then reset, so each page or
                    // event element yields one entry.
                    if ("page".equals(tag) || "event".equals(tag)) {
                        if (entry != null) {
                            trackingEntries.add(entry);
                        }
                        entry = null;
                    }
                }
                eventType = xmlPullParser.next();
            }
            // Assigned only after a full walk, so if parsing throws, the entries from the previous
            // load stay in place.
            entries = trackingEntries;

        } catch (XmlPullParserException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw e;
        } finally {
            if (xmlPullParser != null) {
                xmlPullParser.close();
            }
        }
    }

    @Override
    public final String getValue(final String key) {

        // Example: after a page element with activity Home and key home_page is loaded, getValue
        // of Home returns home_page; a null or empty key, or no loaded list, returns null.
        if ((null == key || key.isEmpty()) || (null == entries)) {
            return null;
        } else {
            // Linear scan in document order; the first entry whose activity or fragment equals the
            // key wins.
            for (TrackingEntry trackingEntry : entries) {
                if (key.equals(trackingEntry.activity)) {
                    return trackingEntry.key;
                } else if (key.equals(trackingEntry.fragment)) {
                    return trackingEntry.key;
                }
            }
            return null;
        }


    }
    
}
