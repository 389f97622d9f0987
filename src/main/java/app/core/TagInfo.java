/*
 * Pairs an ITag with an integer index, both held as public fields.
 */
package app.core;

import com.dorrifen.banking.emvnfccard.iso7816emv.ITag;

public final class TagInfo {
    public ITag tag;

    public int index;

    @Override
    public final String toString() {
        throw null;
    }
}
