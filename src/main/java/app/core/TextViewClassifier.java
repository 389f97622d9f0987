/*
 * Resolves the TextClassifier for a TextView: an explicitly set classifier wins, otherwise the
 * system TextClassificationManager supplies one, and TextClassifier.NO_OP is used when that
 * service is unavailable.
 */
package app.core;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextViewClassifier {
    /**
     * Null until setTextClassifier runs; setting null again restores the fallback lookup.
     */
    private android.view.textclassifier.TextClassifier textClassifier;
    private TextView textView;

    /**
     * The view is used only for its Context, when no classifier has been set.
     */
    public TextViewClassifier(TextView textView) {
        this.textView = textView;
    }

    public final void setTextClassifier(android.view.textclassifier.TextClassifier textClassifier) {
        this.textClassifier = textClassifier;
    }

    public final android.view.textclassifier.TextClassifier getTextClassifier() {
        if (textClassifier != null) {
            // Use the text classifier set on this TextView if any.
            return textClassifier;
        }
        // Otherwise use the system TextClassificationManager, or NO_OP if it is unavailable.
        final TextClassificationManager tcm =
                textView.getContext().getSystemService(TextClassificationManager.class);
        if (tcm != null) {
            return tcm.getTextClassifier();
        } else {
            return android.view.textclassifier.TextClassifier.NO_OP;
        }
    }
}
