package com.evdedex.messaging.background.filesharing;

import java.util.Locale;

/**
 * The kinds of file a conversation shares: the documents and images the file picker accepts, voice
 * recordings, and UNKNOWN for anything else. The ordinal travels in the messaging service's
 * "extra_file_type" extra.
 */
public enum FileSharingType {
    PDF("pdf", CommonFileType.DOCUMENT),
    DOCX("docx", CommonFileType.DOCUMENT),
    PPTX("pptx", CommonFileType.DOCUMENT),
    XLSX("xlsx", CommonFileType.DOCUMENT),
    JPG("jpg", CommonFileType.IMAGE),
    JPEG("jpeg", CommonFileType.IMAGE),
    PNG("png", CommonFileType.IMAGE),
    GIF("gif", CommonFileType.IMAGE),
    VOICE("m4a", CommonFileType.VOICE),
    UNKNOWN("", CommonFileType.UNKNOWN);

    /** What the conversation screen does with a file: show an image, open a document, play a voice. */
    public enum CommonFileType {
        IMAGE, DOCUMENT, VOICE, UNKNOWN
    }

    private final String extension;
    private final CommonFileType commonFileType;

    FileSharingType(String extension, CommonFileType commonFileType) {
        this.extension = extension;
        this.commonFileType = commonFileType;
    }

    public final CommonFileType getCommonFileType() {
        return commonFileType;
    }

    /** The type whose extension this is (any case); UNKNOWN for any other. */
    public static FileSharingType getFileTypeFromExtension(String extension) {
        String wanted = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        for (FileSharingType type : values()) {
            if (type != UNKNOWN && type.extension.equals(wanted)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
