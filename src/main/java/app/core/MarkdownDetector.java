/*
 * Tells whether text holds both the opening and closing markdown markers, matched
 * case-sensitively.
 */
package app.core;

public final class MarkdownDetector {

  private static final String MARKDOWN_START = "#md#";

  private static final String MARKDOWN_END = "#/md#";


  static {
    new MarkdownDetector();
  }

  private MarkdownDetector() {
  }

  /**
   * Order isn't checked, so an end marker before a start marker still counts.
   */
  public static final boolean containsMarkdown(String content) {
    return (
        KotlinStrings.contains((CharSequence) content, (CharSequence) MARKDOWN_START, false)
            &&
        KotlinStrings.contains((CharSequence) content, (CharSequence) MARKDOWN_END, false)
    );
  }
}
