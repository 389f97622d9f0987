/*
 * UI helpers that apply a font named by a styled attribute to a TextView, spin an ImageView
 * endlessly, and count the emojis in short text made only of emojis.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public final class UIUtils
{
	private static String tag = "UIUtils";

	public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs, int[] attributeSet, int fontFamily)
	{
		// The typed array must be recycled, so the value is read inside try and recycle runs in
		// finally even if the read fails.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, attributeSet, 0, 0);
		String customFont;
		try
		{
			customFont = a.getString(fontFamily);
		}
		finally
		{
			a.recycle();
		}

		// Nothing is applied in the layout editor's preview, or when the attribute is missing or
		// empty.
		if (textView.isInEditMode() || TextUtils.isEmpty(customFont))
			return;

		try
		{
			// A name containing a dot is loaded as an asset file, such as fonts/x.ttf; any other
			// name is taken as a system family and created with the view's current style.
			Typeface typeface = customFont.toLowerCase().contains(".") ? Typeface.createFromAsset(context.getAssets(),
					customFont) : Typeface.create(customFont, textView.getTypeface().getStyle());
			textView.setTypeface(typeface, textView.getTypeface().getStyle());
		}
		catch (Exception e)
		{
			String format = "applyCustomFont: Error setting custom font: ";
			StringBuilder sb = new StringBuilder(format);
			sb.append(String.valueOf(customFont));
			MessagingLog.error(tag, sb.toString(), e);
			return;
		}
	}

	public static void showRotatingImage(ImageView view, int resId) {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 the view turns around its own
		// center, one full turn per second, without end.
		RotateAnimation refresh = new RotateAnimation(0.F,
				360.F, 1, 0.5F,
				1, 0.5F);

		refresh.setInterpolator(new LinearInterpolator());
		refresh.setFillEnabled(true);
		refresh.setFillAfter(true);
		refresh.setDuration(1000);
		refresh.setRepeatCount(Animation.INFINITE);

		view.setImageResource(resId);
		view.startAnimation(refresh);
	}

	/**
	 * Counts emojis in a text.
	 * Returns 0 unless the text consists only of emojis and is shorter than 5 chars.
	 */
	@SuppressWarnings("RegExpRedundantEscape")
	public static int countEmoji(String text) {
		int textLength = text.length();
		String REGEX_NXN = "(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)+";
		// Length counts UTF-16 units, so two surrogate-pair emojis (4 units) pass this check but
		// three (6 units) return 0.
		if (!text.matches(REGEX_NXN)|| textLength >=5 )
			return 0;
		int emojiCount = 0;
		for (int i = 0; i < textLength; i++) {
			// A single-unit emoji matches on its own. A surrogate pair fails the one-char match,
			// so it is counted once by the pair check and its low half is skipped.
			if (String.valueOf(text.charAt(i)).matches(REGEX_NXN)) {
				emojiCount++;
			} else if (i< textLength-1 && Character.isSurrogatePair(text.charAt(i), text.charAt(i + 1))) {
				emojiCount++;
				i++;
			}
		}
		return emojiCount;
	}
}
