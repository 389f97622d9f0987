/*
 * Turns one JSON object into a typed UI element based on its "type" string, and checks whether an
 * object is a container with no children. Both methods log a JSONException with a description of
 * the offending object and then fall back, parseElement to null and isEmptyContainer to false, so
 * callers never see the exception.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ElementParser {
    public static Element parseElement(JSONObject object) {
        try {
            // "vertical" and "horizontal" both build an ElementContainer, which reads its
            // orientation from the same field; a missing "type" throws JSONException, which is
            // caught below.
            switch (object.getString("type")) {
                case "vertical": {
                    ElementContainer verticalContainerElement = new ElementContainer(object);
                    return verticalContainerElement;
                }

                case "horizontal": {
                    ElementContainer horizontalContainerElement = new ElementContainer(object);
                    return horizontalContainerElement;
                }

                case "text": {
                    TextElement textElement = new TextElement(object);
                    return textElement;
                }

                case "button": {
                    ButtonElement buttonElement = new ButtonElement(object);
                    return buttonElement;
                }

                case "image": {
                    ImageElement imageElement = new ImageElement(object);
                    return imageElement;
                }

                case "map": {
                    MapElement mapElement = new MapElement(object);
                    return mapElement;
                }

                case "carousel": {
                    CarouselElement carouselElement = new CarouselElement(object);
                    return carouselElement;
                }

                case "quickReplies": {
                    QuickRepliesElement quickRepliesElement = new QuickRepliesElement(object);
                    return quickRepliesElement;
                }

                // An unknown type returns null without logging, e.g. {"type":"video"}.
                default:
                    return null;
            }
        } catch (JSONException e) {
            MessagingLog logger = MessagingLog.INSTANCE;
            StringBuilder message = new StringBuilder();
            message.append("parse: Error parsing json. Either missing mandatory element or incorrect json. jsonObject: ");
            logger = MessagingLog.INSTANCE;
            message.append(MessagingLog.describe(object));
            MessagingLog.log("ElementParser", message.toString(), e);
            return null;
        }
    }

    /**
     * Returns true only for a vertical or horizontal object whose "elements" array is present and
     * empty.
     */
    public static boolean isEmptyContainer(JSONObject object) {
        try {
            String typeElementValue = object.getString("type");
            // Because of short-circuiting, a non-container type returns false without reading
            // "elements", while a container that lacks the array throws and also ends up false in
            // the catch.
            if ((!"vertical".equals(typeElementValue) && !"horizontal".equals(typeElementValue)) || object.getJSONArray("elements").length() != 0) {
                return false;
            }
            return true;
        } catch (JSONException e) {
            MessagingLog logger = MessagingLog.INSTANCE;
            StringBuilder message = new StringBuilder();
            message.append("parse: Error parsing json. Either missing mandatory element or incorrect json. jsonObject: ");
            logger = MessagingLog.INSTANCE;
            message.append(MessagingLog.describe(object));
            MessagingLog.log("ElementParser", message.toString(), e);
            // A parse error reports the object as non-empty instead of propagating.
            return false;
        }
    }
}
