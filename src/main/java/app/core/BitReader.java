/*
 * Reads fields of any bit width, most significant bit first, from a private copy of a byte array.
 * All reads share the public bitPosition cursor and advance it by the bits they consume, so fields
 * must be read in the order they are laid out. readBytes returns the bits left-aligned in whole
 * bytes, readInt returns them right-aligned in an int, and readDate turns read bytes into text and
 * parses it. bitMask supplies the byte mask for each step.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BitReader {
    public static final Charset ASCII_CHARSET = Charset.forName("ASCII");
    private final byte[] data;
    /**
     * Bit index into data, counted from the most significant bit of the first byte; callers may
     * set it directly to skip or rewind.
     */
    public int bitPosition;
    private final int bitLength;

    public BitReader(byte[] data) {
        // Copying means later changes to the caller's array do not change what is read.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
        bitLength = (data.length * 8);
    }

    public final byte[] readBytes(int bitCount) {
        int byteCount = (int) Math.ceil(bitCount / 8.0F);
        byte[] out = new byte[byteCount];

        if (bitPosition % 8 != 0) {
            int end = bitPosition + bitCount;
            for (int dbyte = 0; bitPosition < end; ) {
                int shiftRight = bitPosition % 8;
                int shiftLeft = dbyte % 8;
                // Each step stops at the end of the current source byte and the current output
                // byte. For example, 8 bits at bitPosition 4 take the low 4 bits of one byte,
                // shifted left by 4, and then the high 4 bits of the next byte, shifted right by
                // 4, giving one output byte.
                int bitsRead = Math.min(end - bitPosition, Math.min(8 - shiftRight, 8 - shiftLeft));

                byte db = data[(bitPosition / 8)];
                db = (byte) (db & bitMask(shiftRight, bitsRead));
                db = (byte) (shiftRight != 0 ? db << Math.min(shiftRight, 8 - bitsRead)
                        : (db & 0xFF) >> shiftLeft & 0xFF);
                out[(dbyte / 8)] = (byte) (out[(dbyte / 8)] | db);

                bitPosition += bitsRead;
                dbyte += bitsRead;
            }
        } else {
            System.arraycopy(data, bitPosition / 8, out, 0, byteCount);
            int shiftRight = bitCount % 8;
            shiftRight = shiftRight == 0 ? 8 : shiftRight;
            // Bits past bitCount in the last byte are cleared. For example, 12 bits keep the whole
            // first byte and the top 4 bits of the second through mask 0xF0; a multiple of 8 keeps
            // the whole last byte.
            out[(byteCount - 1)] = (byte) (out[(byteCount - 1)] & bitMask(bitPosition % 8, shiftRight));
            bitPosition += bitCount;
        }
        return out;
    }

    public final Date readDate(int bitCount, String pattern, boolean required) {
        DateFormat sdf = new SimpleDateFormat(pattern);
        Date out = null;

        String value = "";
        // With required set, each byte becomes two hex digits, so 0x12 gives "12"; otherwise the
        // bytes are decoded as ASCII text. A parse failure is logged with the value and the
        // pattern, and null is returned.
        if (required) {
            value = HexUtil.toHexString(readBytes(bitCount), "%02x");
        } else {
            value = new String(readBytes(bitCount), ASCII_CHARSET);
        }
        try {
            out = sdf.parse(value);
        } catch (ParseException e) {
            String message = "Parsing date error. date:" + value + " pattern:" + pattern;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(message, e);
        }
        return out;
    }

    /**
     * Each pass takes the wanted bits of one source byte and appends them below the bits gathered
     * so far. For 8 bits at bitPosition 4, the low nibble becomes the high half, then the next
     * byte's top 4 bits, shifted right by 4, fill the low half.
     */
    public final int readInt(int bitCount) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        int end = bitPosition + bitCount;
        int out = 0;
        while (bitPosition < end) {
            int shiftRight = bitPosition % 8;
            byte db = data[(bitPosition / 8)];
            db = (byte) (db & bitMask(shiftRight, bitCount));
            int coffs = Math.max(8 - (shiftRight + bitCount), 0);
            out = out << Math.min(bitCount, 8);
            db = (byte) ((db & 0xFF) >>> coffs);
            out = out | db & 0xFF;
            bitCount -= 8 - shiftRight;
            bitPosition = Math.min(bitPosition + (8 - shiftRight), end);
        }
        buffer.putInt(out);
        ((Buffer) buffer).rewind();
        out = buffer.getInt();
        return out;
    }

    /**
     * Builds a byte with length bits set, starting offset bits below the most significant bit. For
     * offset 2 and length 3, 0x3F is trimmed to 0x38; when offset plus length reaches 8, every bit
     * from offset down stays set.
     */
    private static byte bitMask(int offset, int length) {
        byte mask = (byte) (-1 << offset);
        mask = (byte) ((mask & 0xFF) >> offset);
        int lshift = 8 - (length + offset);
        if (lshift > 0) {
            mask = (byte) (mask >> lshift << lshift);
        }
        return mask;
    }
}
