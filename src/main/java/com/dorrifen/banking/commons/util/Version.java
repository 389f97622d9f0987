package com.dorrifen.banking.commons.util;

import java.util.regex.Pattern;

/**
 * A dot-separated numeric version such as "7.6", "01.00" or "1.0.2". The text it was made from
 * is kept as given ({@link #get()}, {@link #toString()}); comparisons go part by part, a missing
 * part counting as 0, so "7.6" equals "7.6.0".
 */
public final class Version implements Comparable<Version> {

    private static final Pattern VERSION = Pattern.compile("-?\\d+(\\.\\d+)*");
    private static final Pattern APP_VERSION = Pattern.compile("\\d+(\\.\\d+)+");

    private final String version;
    private final int[] parts;

    public Version(String version) throws VersionSyntaxException {
        if (version == null || !VERSION.matcher(version.trim()).matches()) {
            throw new VersionSyntaxException("Not a version: " + version);
        }
        this.version = version.trim();
        String[] fields = this.version.split("\\.");
        parts = new int[fields.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                parts[i] = Integer.parseInt(fields[i]);
            }
        } catch (NumberFormatException e) {
            throw new VersionSyntaxException("Not a version: " + version, e);
        }
    }

    /**
     * @return the version, or null where the text is not a version.
     */
    public static Version parseVersion(String version) {
        try {
            return new Version(version);
        } catch (VersionSyntaxException e) {
            return null;
        }
    }

    /** A version of one or more numeric parts, such as an OS level "35" or "7.6". */
    public static boolean isVersionString(String version) {
        return version != null && VERSION.matcher(version).matches() && !version.startsWith("-");
    }

    /** An app version name: at least two numeric parts, such as "7.6" or "7.6.1". */
    public static boolean isAppVersionString(String version) {
        return version != null && APP_VERSION.matcher(version).matches();
    }

    public String get() {
        return version;
    }

    public boolean isAfter(Version other) {
        return compareTo(other) > 0;
    }

    public boolean isBefore(Version other) {
        return compareTo(other) < 0;
    }

    public boolean isAfterOrEqual(Version other) {
        return compareTo(other) >= 0;
    }

    public boolean isBeforeOrEqual(Version other) {
        return compareTo(other) <= 0;
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        int length = parts.length;
        while (length > 0 && parts[length - 1] == 0) {
            length--;
        }
        int hash = 1;
        for (int i = 0; i < length; i++) {
            hash = 31 * hash + parts[i];
        }
        return hash;
    }

    @Override
    public String toString() {
        return version;
    }
}
