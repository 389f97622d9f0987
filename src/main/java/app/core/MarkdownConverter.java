package app.core;

/**
 * Turns a message marked as markdown (between #md# and #/md#) into the plain text a notification
 * shows: the markers go, a link shows its text, emphasis marks go.
 */
public final class MarkdownConverter {
    public static final MarkdownConverter instance = new MarkdownConverter();

    private MarkdownConverter() {
    }

    public final String convert(String content) {
        if (content == null) {
            return null;
        }
        return content.replace("#/md#", "").replace("#md#", "")
                .replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1")
                .replaceAll("(\\*\\*|__|\\*|_|~~)(\\S(?:.*?\\S)?)\\1", "$2")
                .trim();
    }
}
