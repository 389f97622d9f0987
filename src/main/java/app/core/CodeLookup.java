/*
 * Maps string keys read from a JSON stream to integer codes. A static initializer builds the table
 * once at class load: each key is rebuilt from runs of the encodedStrings byte table by decode and
 * stored with a fixed code. lookup then reads one string token and returns its code, or -1 when
 * the key is not in the table.
 */
package app.core;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public final class CodeLookup implements CodeResolver {
    /**
     * Also folded into several start offsets below through bitwise masks and addition, so changing
     * it moves where those keys are read from.
     */
    public static final int BASE_OFFSET = 214;
    /**
     * Filled once in the static initializer and only read afterwards; as a HashMap it keeps one
     * code per key, so if two decoded keys were equal, the later put would replace the earlier
     * code.
     */
    private static final Map<String, Integer> codeMap;
    /**
     * Table of signed deltas that decode walks to rebuild each key; the field is not final, and
     * decode reads it directly, so it must stay unchanged until the static initializer has
     * finished.
     */
    private static byte[] encodedStrings = {18, 40, 122, -58, 0, 22, -16, 15, 2, 9, -12, 12, 9, -40, 30, 0, 8, 0, 22, -5, -8, 16, -6,
            -1, 12, -8, 5, -14, 40, -6, -8, 8, -6, -8, -8, 16, 12, -12, 9, 1, -20, 22, 15, -5, 20, -16, 21, -12, 22, -9,
            -7, -1, 6, -9, 1, 22, -8, 9, 2, -34, 30, -16, 20, -8, 1, 18, -48, 48, -10, 14, 16, -2, -8, -3, 19, -39, 30,
            -16, 20, -8, 1, 18, -46, 33, 15, 6, -12, 11, 1, 10, -21, 22, -1, 21, -15, 2, 15, 2, 9, -12, 22, -1, 5, 20,
            -8, 9, 2, 5, -8, 4, 10, -12, 22, -1, 5, -8, 20, -6, -4, -25, 30, 19, -14, 16, -7, 15, 1, 6, 2, 2, -6, 12, 9,
            -29, 40, -6, -8, -12, 9, 1, -30, 36, 18, -16, 11, 6, 10, 7, -9, 9, 1, -15, 21, 14, 11, -29, 20, 22, -1, 0,
            -1, 6, 8, 8, -4, 18, 3, -31, 22, 15, -5, -8, 4, 6, 10, -12, 20, -14, 15, 9, -14, 16, 4, -7, 9, 2, 6, -9, 1,
            22, -8, 9, 2, -31, 32, 13, 4, -14, 16, 4, -7, 9, 2, -34, 30, 6, 8, -6, 14, 5, -6, 8, 9, -12, 9, 1, -21, 37,
            -8, 20, -6, -4, 6, 14, -10, 6, -16, 22, 17, -1, 9, 0, -12, 5, -25, 30, 15, 2, 9, -12, 12, 9, -37, 32, 13, 4};

    static {
        AbstractMap<String, Integer> map = new HashMap<>();
        map.put("", 0);
        Object[] result;
        result = new Object[1];
        // decode returns nothing and instead writes its string into the one-slot array, which is
        // why each entry builds a fresh array and casts result[0] before the put.
        decode(encodedStrings[39], encodedStrings[23], encodedStrings[74], result);
        map.put((String) result[0], 8);
        result = new Object[1];
        decode(encodedStrings[52], encodedStrings[8], encodedStrings[44], result);
        map.put((String) result[0], 35);
        result = new Object[1];
        decode(encodedStrings[39], encodedStrings[89], encodedStrings[87], result);
        map.put((String) result[0], 12);
        result = new Object[1];
        decode(encodedStrings[87], encodedStrings[195], encodedStrings[0], result);
        map.put((String) result[0], 5);
        result = new Object[1];
        // Some start offsets are literal constants cast to short; others come from negated table
        // cells or from bitwise expressions, as in the entries further down.
        decode(encodedStrings[39], (short) 26, encodedStrings[166], result);
        map.put((String) result[0], 4);
        result = new Object[1];
        decode(encodedStrings[39], (short) -encodedStrings[133], encodedStrings[89], result);
        map.put((String) result[0], 22);
        result = new Object[1];
        decode(encodedStrings[26], encodedStrings[194], encodedStrings[147], result);
        map.put((String) result[0], 19);
        result = new Object[1];
        decode(encodedStrings[39], (short) -encodedStrings[75], encodedStrings[44], result);
        map.put((String) result[0], 3);
        result = new Object[1];
        decode(encodedStrings[39], (short) 42, encodedStrings[147], result);
        map.put((String) result[0], 23);
        result = new Object[1];
        decode(encodedStrings[4], (short) (encodedStrings[4] | 0x2d), encodedStrings[4], result);
        map.put((String) result[0], 20);
        result = new Object[1];
        decode(encodedStrings[147], (short) (encodedStrings[147] | 0x28), encodedStrings[87], result);
        map.put((String) result[0], 24);
        result = new Object[1];
        decode(encodedStrings[69], (short) (encodedStrings[69] << 2), encodedStrings[166], result);
        map.put((String) result[0], 27);
        result = new Object[1];
        decode(encodedStrings[228], (short) 72, encodedStrings[166], result);
        map.put((String) result[0], 18);
        result = new Object[1];
        decode(encodedStrings[109], (short) 91, encodedStrings[44], result);
        map.put((String) result[0], 2);
        result = new Object[1];
        decode(encodedStrings[166], (short) 97, encodedStrings[5], result);
        map.put((String) result[0], 10);
        result = new Object[1];
        decode(encodedStrings[8], (short) (encodedStrings[8] | 0x64), encodedStrings[89], result);
        map.put((String) result[0], 15);
        result = new Object[1];
        decode(encodedStrings[39], (short) 106, encodedStrings[166], result);
        map.put((String) result[0], 17);
        result = new Object[1];
        decode(encodedStrings[26], (short) (encodedStrings[26] | 0x68), encodedStrings[89], result);
        map.put((String) result[0], 13);
        result = new Object[1];
        decode(encodedStrings[8], (short) 116, encodedStrings[46], result);
        map.put((String) result[0], 16);
        result = new Object[1];
        decode(encodedStrings[89], (short) 120, encodedStrings[44], result);
        map.put((String) result[0], 29);
        result = new Object[1];
        // BASE_OFFSET & 0x3ad evaluates to 132: 214 is 0xD6, and only the bits it shares with 0xAD
        // survive, giving 0x84.
        decode(encodedStrings[16], (short) (BASE_OFFSET & 0x3ad), encodedStrings[147], result);
        map.put((String) result[0], 26);
        result = new Object[1];
        decode(encodedStrings[8], (short) (encodedStrings[8] | 0x8c), encodedStrings[69], result);
        map.put((String) result[0], 28);
        result = new Object[1];
        decode(encodedStrings[4], (short) (encodedStrings[4] | 0x92), encodedStrings[109], result);
        map.put((String) result[0], 6);
        result = new Object[1];
        decode(encodedStrings[109], (short) (encodedStrings[109] | 0x90), encodedStrings[5], result);
        map.put((String) result[0], 33);
        result = new Object[1];
        decode(encodedStrings[109], (short) 154, encodedStrings[7], result);
        map.put((String) result[0], 30);
        result = new Object[1];
        decode(encodedStrings[109], (short) 160, encodedStrings[5], result);
        map.put((String) result[0], 1);
        result = new Object[1];
        decode(encodedStrings[8], (short) (encodedStrings[8] | 0xa4), encodedStrings[87], result);
        map.put((String) result[0], 11);
        result = new Object[1];
        decode(encodedStrings[166], (short) 170, encodedStrings[147], result);
        map.put((String) result[0], 31);
        result = new Object[1];
        decode(encodedStrings[109], (short) (encodedStrings[109] | 0xab), encodedStrings[39], result);
        map.put((String) result[0], 14);
        result = new Object[1];
        decode(encodedStrings[9], (short) 181, encodedStrings[87], result);
        map.put((String) result[0], 25);
        result = new Object[1];
        // Here 214 & 0x3e0 keeps only the top three bits of 0xD6, giving 0xC0, which is 192.
        decode(encodedStrings[52], (short) (BASE_OFFSET & 0x3e0), encodedStrings[39], result);
        map.put((String) result[0], 7);
        result = new Object[1];
        decode(encodedStrings[52], (short) 200, encodedStrings[228], result);
        map.put((String) result[0], 21);
        result = new Object[1];
        // 214 & 0x3f8 keeps 0xD0, so this entry starts at offset 208.
        decode(encodedStrings[147], (short) (BASE_OFFSET & 0x3f8), encodedStrings[147], result);
        map.put((String) result[0], 9);
        result = new Object[1];
        // BASE_OFFSET + 3 is 217, so the first delta for this key is read at index 222, which is
        // start + 5.
        decode(encodedStrings[11], (short) (BASE_OFFSET + 3), encodedStrings[5], result);
        map.put((String) result[0], 34);
        result = new Object[1];
        decode(encodedStrings[16], (short) 231, encodedStrings[44], result);
        map.put((String) result[0], 32);
        // Assigned once, after every put has run, so lookup only ever reads the fully built map.
        codeMap = map;
    }

    // Decodes one entry of the string table and stores it in out[0]
    private static void decode(int length, short start, short seed, Object[] out) {
        // Produces length + 3 characters. The first is 119 - seed, and each later one adds
        // table[index] - 3 to the previous value, reading deltas from start + 5 onward. With a
        // seed of 100 and deltas of 8 and 1, for example, the values run 19, 24 and 22.
        int count = length + 3;
        byte[] table = encodedStrings;
        int index = start + 4;
        int value = 119 - seed;
        byte[] chars = new byte[count];
        int pos;
        if (table == null) {
            value = count + value - 3;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            // The byte cast keeps only the low 8 bits, so a running sum outside the byte range
            // wraps around.
            chars[pos] = (byte) value;
            index++;
            // The loop exits right after the count-th character is written, so only count - 1
            // deltas are read, at indexes start + 5 through start + count + 3.
            if (next == count) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte, read
                // as unsigned, into one char between 0 and 255.
                out[0] = new String(chars, 0);
                return;
            }
            value = value + table[index] - 3;
            pos = next;
        }
    }

    @Override // app.core.CodeResolver
    public final int lookup(JsonReader2 reader) throws IOException {
        String key = reader.nextString();
        Integer code = codeMap.get(key);
        return code == null ? -1 : code.intValue();
    }
}
