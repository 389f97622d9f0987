/*
 * Holds a locale's parts and builds a language tag from them.
 */
package app.core;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleInfo {
  public String language;
  public String country;
  public String languageTag;
  public Locale locale;

  public static LocaleInfo INSTANCE = null;

  /**
   * Prefers languageTag; otherwise gives language alone when country is empty, or joins them, so
   * "en" and "US" give "en-US".
   */
  public final String getTag() {
    if (!TextUtils.isEmpty(languageTag)) {
      return languageTag;
    }
    if (TextUtils.isEmpty(country)) {
      return language;
    }
    return language + "-" + country;
  }
}
