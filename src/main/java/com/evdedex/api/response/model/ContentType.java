package com.evdedex.api.response.model;

/**
 * The content type of a message event, as the messaging protocol writes it ("text/plain" ...).
 */
public enum ContentType {
    text_plain("text/plain"),
    text_html("text/html"),
    hosted_file("hosted/file"),
    forms_secure_invitation("forms/secure-invitation"),
    forms_secure_submission("forms/secure-submission"),
    text_structured_content("text/structured-content");

    private final String text;

    ContentType(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    /** The type written as text; unknown or missing text is text/plain. */
    public static ContentType fromString(String text) {
        for (ContentType type : values()) {
            if (type.text.equalsIgnoreCase(text)) {
                return type;
            }
        }
        return text_plain;
    }
}
