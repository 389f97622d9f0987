package app.core;

import java.util.ArrayList;

/**
 * The messages of a dialog received before the dialog itself is known, kept until it is.
 */
public final class DialogMessageBuffer extends ArrayList<Object> {
}
