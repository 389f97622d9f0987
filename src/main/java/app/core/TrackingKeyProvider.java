/*
 * Source of tracking keys: load reads them using a Context, and getValue returns one.
 */
package app.core;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public interface TrackingKeyProvider {

	void load(Context context) throws IOException, XmlPullParserException;

	String getValue(String key);
}
