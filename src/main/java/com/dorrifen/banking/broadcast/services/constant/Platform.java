package com.dorrifen.banking.broadcast.services.constant;

/**
 * Android device platform.
 *
 */
public enum Platform {
    /**
     * The one-letter code is passed to containsIgnoreCase against a message's platforms field.
     */
    ANDROID_PHONE("a"), ANDROID_TABLET("t");

    private final String platform;

    /**
     * Default constructor of {@link Platform}.
     *
     * @param platform {@link String}
     */
    Platform(String platform) {
        this.platform = platform;
    }

    public final String getPlatform() {
        return platform;
    }
}
