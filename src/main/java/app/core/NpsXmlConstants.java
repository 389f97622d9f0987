/*
 * Lower-cased element name and success code that NpsResponseHandler matches.
 */
package app.core;

public final class NpsXmlConstants {
    public static final String rootElement = "InsertNPSRatingV3Result".toLowerCase();

    public static final String successCode = "sv1".toLowerCase();
}
