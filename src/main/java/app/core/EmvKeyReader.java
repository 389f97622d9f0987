/*
 * Turns a field's bits into the enum constant of the field's declared type through
 * EnumUtils.fromKey.
 */
package app.core;

import com.dorrifen.banking.emvnfccard.model.enums.IKeyEnum;

public final class EmvKeyReader {
    public static IKeyEnum readKey(TagField tagField, BitReader bitReader) {
        int value = 0;
        try {
            // The bytes become hex digits, parsed in base 16 when required is set and in base 10
            // otherwise, so 0x12 gives 18 or 12; digits that base 10 can't parse leave 0.
            value = Integer.parseInt(
                    HexUtil.toHexString(bitReader.readBytes(tagField.length), "%02x"),
                    tagField.required ? 16 : 10);
        } catch (NumberFormatException e) {
            // value stays 0 when the bits are not a number
        }
        return EnumUtils.fromKey(value, (Class<? extends IKeyEnum>) tagField.javaField.getType());
    }
}
