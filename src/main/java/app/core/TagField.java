/*
 * Describes one Java field mapped to a tag, and orders and compares instances only by sortKey.
 */
package app.core;

import com.dorrifen.banking.emvnfccard.iso7816emv.ITag;

import java.lang.reflect.Field;

public final class TagField implements Comparable, Cloneable {

    public int position;

    /** Java field corresponding to this tag. */
    public Field javaField;

    public String name;

    /** Sort key used by compareTo and equals */
    int sortKey;

    public boolean optional;

    public boolean required;

    public int length;

    ITag tagRef;

    @Override
    public int compareTo(final Object o) {
        // The cast makes comparison with a non-TagField throw ClassCastException. Fields with
        // equal sortKey compare as 0 and are also equal.
        return Integer.valueOf(sortKey).compareTo(Integer.valueOf(((TagField) o).sortKey));
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof TagField && sortKey == ((TagField) obj).sortKey;
    }

    @Override
    protected Object clone() {
        // Builds a new instance rather than calling super.clone. javaField and tagRef are shared
        // with the original, while name gets a new String with the same text.
        TagField tagField = new TagField();
        tagField.position = position;
        tagField.javaField = javaField;
        tagField.name = new String(name);
        tagField.sortKey = sortKey;
        tagField.optional = optional;
        tagField.required = required;
        tagField.length = length;
        tagField.tagRef = tagRef;
        return tagField;
    }
}
