/*
 * Expands a seed byte array into 16 output bytes with SHA-1. The seed is hashed first; then a
 * 64-bit counter appended to the seed block is hashed, and the 20-byte digest is copied out.
 * generateFromSeed builds a fresh instance on every call, so equal seeds give equal output. All
 * work happens in the int array state, where transform compresses words 0..15 into the hash words.
 * seedBuffer holds a snapshot of the hash and a second block used when the length field does not
 * fit. seedState moves from 0 (no seed) to 1 (seeded) to 2 (generating).
 */
package app.core;

/**
 * Deterministic SHA-1 based generator that expands a seed into 16 bytes.
 * Layout of {@code state}: words 0..79 hold the message schedule, word 81 the
 * number of bytes in the current block, words 82..86 the running hash.
 */
final class Sha1Random
{
    /**
     * Tables for splicing the 64-bit counter into a block whose seed bytes end mid-word, indexed
     * by state[81] & 3; entry 0 is used only in bitMasks, as the padding word.
     */
    private static final int[] byteShifts;
    private static final int[] bitOffsets;
    private static final int[] reverseShifts;
    private static final int[] bitMasks;
    private static final int[] invMasks;
    private transient int[] state;
    /**
     * Words 0..4 keep the seed-only hash, 5..20 form the second block for overflow and the length
     * field, and 21..36 save the first block while the second is compressed.
     */
    private transient int[] seedBuffer;
    /**
     * Latest 20-byte digest; outPos is the next unread index, with 20 meaning empty.
     */
    private transient byte[] outBuffer;
    /**
     * Appended to the seed block before each digest and incremented after it, so successive
     * digests differ.
     */
    private transient long counter;
    /**
     * Total seed bytes absorbed, used for the bit-length field.
     */
    private transient long byteCount;
    private transient int seedState;
    private transient int outPos;
    
    static {
        byteShifts = new int[] { 0, 8, 16, 24 };
        bitOffsets = new int[] { 0, 40, 48, 56 };
        reverseShifts = new int[] { 0, 24, 16, 8 };
        bitMasks = new int[] { Integer.MIN_VALUE, 8388608, 32768, 128 };
        invMasks = new int[] { -1, 16777215, 65535, 255 };
    }
    
    /**
     * A null seed throws; an empty seed skips absorption and still yields 16 bytes from the
     * counter and padding alone.
     */
    public static byte[] generateFromSeed(final byte[] seed) {
        final Sha1Random sha1Random = new Sha1Random();
        if (seed == null) {
            throw new NullPointerException("seed == null");
        }
        if (sha1Random.seedState == 2) {
            System.arraycopy(sha1Random.seedBuffer, 0, sha1Random.state, 82, 5);
        }
        sha1Random.seedState = 1;
        if (seed.length != 0) {
            final int[] state = sha1Random.state;
            final int last = seed.length - 1;
            final int bytesInBlock = state[81];
            // state[81] counts bytes in the current 64-byte block; >> 2 gives the word to fill and
            // & 3 the byte within it.
            int wordIndex = bytesInBlock >> 2;
            int byteInWord = bytesInBlock & 0x3;
            // New count modulo 64, e.g. an empty block plus a 70-byte seed gives 70 & 63 = 6,
            // after one full block has been compressed.
            state[81] = (bytesInBlock + last + 1 & 0x3F);
            int pos = 0;
        fill:
            {
                // finish the partially filled word first
                if (byteInWord != 0) {
                    for (; pos <= last && byteInWord < 4; ++byteInWord, ++pos) {
                        // Big-endian placement, e.g. byteInWord 1 shifts the byte left by (3 - 1)
                        // * 8 = 16 bits.
                        state[wordIndex] |= (seed[pos] & 0xFF) << (3 - byteInWord << 3);
                    }
                    if (byteInWord == 4 && ++wordIndex == 16) {
                        transform(state);
                        wordIndex = 0;
                    }
                    if (pos > last) {
                        break fill;
                    }
                }
                int offset = pos;
                // Whole words left: (last - pos + 1) >> 2, e.g. 6 bytes give 1 word with 2 bytes
                // over.
                for (int j = 0; j < (last - pos + 1 >> 2); ++j) {
                    state[wordIndex] = (seed[offset] & 0xFF) << 24 | (seed[offset + 1] & 0xFF) << 16 | (seed[offset + 2] & 0xFF) << 8 | (seed[offset + 3] & 0xFF);
                    offset += 4;
                    if (++wordIndex >= 16) {
                        transform(state);
                        wordIndex = 0;
                    }
                }
                // The 1 to 3 leftover bytes go high-aligned into one word, e.g. bytes b4 and b5
                // give b4 << 24 | b5 << 16.
                final int remaining = last - offset + 1;
                if (remaining != 0) {
                    int word = (seed[offset] & 0xFF) << 24;
                    if (remaining != 1) {
                        word |= (seed[offset + 1] & 0xFF) << 16;
                        if (remaining != 2) {
                            word |= (seed[offset + 2] & 0xFF) << 8;
                        }
                    }
                    state[wordIndex] = word;
                }
            }
            sha1Random.byteCount += seed.length;
        }
        final byte[] output = new byte[16];
        synchronized (sha1Random) {
            final int[] state = sha1Random.state;
            final int bytesInBlock = state[81];
            int lastWord;
            if (bytesInBlock == 0) {
                lastWord = 0;
            }
            else {
                // Word where the counter is written, e.g. 6 buffered bytes give (6 + 7) >> 2 = 3.
                lastWord = bytesInBlock + 7 >> 2;
            }
            if (sha1Random.seedState == 0) {
                throw new IllegalStateException("No seed supplied!");
            }
            if (sha1Random.seedState == 1) {
                System.arraycopy(state, 82, sha1Random.seedBuffer, 0, 5);
                // Clears words lastWord + 3 through 17, i.e. the rest of the block and its
                // overflow words past the counter and padding.
                for (int l = lastWord + 3; l < 18; ++l) {
                    state[l] = 0;
                }
                // Bit length of the seed plus the 8-byte counter, e.g. a 6-byte seed gives 6 * 8 +
                // 64 = 112.
                final long bitLength = (sha1Random.byteCount << 3) + 64L;
                // Below 48 buffered bytes the length fits in words 14 and 15 of this block;
                // otherwise it goes into words 14 and 15 of the second block at seedBuffer[5..20].
                if (state[81] < 48) {
                    state[14] = (int)(bitLength >>> 32);
                    state[15] = (int)bitLength;
                }
                else {
                    sha1Random.seedBuffer[19] = (int)(bitLength >>> 32);
                    sha1Random.seedBuffer[20] = (int)bitLength;
                }
                sha1Random.outPos = 20;
            }
            sha1Random.seedState = 2;
            final int outPos = sha1Random.outPos;
            // Leftover bytes from an earlier digest are used first; a fresh instance has none,
            // since outPos is 20.
            int copied = 20 - outPos;
            if (copied >= 16) {
                copied = 16;
            }
            if (copied > 0) {
                System.arraycopy(sha1Random.outBuffer, outPos, output, 0, copied);
                sha1Random.outPos += copied;
            }
            else {
                copied = 0;
            }
            if (copied < 16) {
                final int byteInWord = state[81] & 0x3;
                do {
                    // append the counter and padding to the seed block
                    if (byteInWord == 0) {
                        // Byte-aligned case: counter high word, counter low word, then a word
                        // holding only the 0x80 padding bit.
                        state[lastWord] = (int)(sha1Random.counter >>> 32);
                        state[lastWord + 1] = (int)sha1Random.counter;
                        state[lastWord + 2] = Sha1Random.bitMasks[0];
                    }
                    else {
                        // E.g. byteInWord 2: the partial word gets the counter's top 16 bits, the
                        // next word gets bits 47..16, and the last gets the low 16 bits followed
                        // by the padding bit 0x8000.
                        state[lastWord] |= (int)(sha1Random.counter >>> Sha1Random.bitOffsets[byteInWord] & Sha1Random.invMasks[byteInWord]);
                        state[lastWord + 1] = (int)(sha1Random.counter >>> Sha1Random.byteShifts[byteInWord]);
                        state[lastWord + 2] = (int)(sha1Random.counter << Sha1Random.reverseShifts[byteInWord] | Sha1Random.bitMasks[byteInWord]);
                    }
                    if (state[81] > 48) {
                        // Overflow words 16 and 17 become words 0 and 1 of the second block; they
                        // are saved first because transform overwrites words 16..79 with the
                        // schedule.
                        sha1Random.seedBuffer[5] = state[16];
                        sha1Random.seedBuffer[6] = state[17];
                    }
                    transform(state);
                    if (state[81] > 48) {
                        // Saves the first block, compresses the second, then restores the first so
                        // the next counter value is written into the same seed block.
                        System.arraycopy(state, 0, sha1Random.seedBuffer, 21, 16);
                        System.arraycopy(sha1Random.seedBuffer, 5, state, 0, 16);
                        transform(state);
                        System.arraycopy(sha1Random.seedBuffer, 21, state, 0, 16);
                    }
                    sha1Random.counter = (sha1Random.counter + 1L);
                    int outIndex = 0;
                    // Writes the five hash words big-endian into 20 bytes.
                    for (int k = 0; k < 5; ++k) {
                        final int word = state[k + 82];
                        final byte[] outBuffer = sha1Random.outBuffer;
                        outBuffer[outIndex] = (byte)(word >>> 24);
                        outBuffer[outIndex + 1] = (byte)(word >>> 16);
                        outBuffer[outIndex + 2] = (byte)(word >>> 8);
                        outBuffer[outIndex + 3] = (byte)word;
                        outIndex += 4;
                    }
                    sha1Random.outPos = 0;
                    int count = 16 - copied;
                    // Takes at most one digest's 20 bytes per pass; for a fresh instance, one pass
                    // supplies all 16 and leaves outPos at 16.
                    if (20 < count) {
                        count = 20;
                    }
                    if (count > 0) {
                        System.arraycopy(sha1Random.outBuffer, 0, output, copied, count);
                        copied += count;
                        sha1Random.outPos += count;
                    }
                } while (copied < 16);
            }
        }
        return output;
    }
    
    private Sha1Random() {
        this.state = new int[87];
        // Standard SHA-1 initial hash values in words 82..86.
        this.state[82] = 1732584193;
        this.state[83] = -271733879;
        this.state[84] = -1732584194;
        this.state[85] = 271733878;
        this.state[86] = -1009589776;
        this.byteCount = 0L;
        this.seedBuffer = new int[37];
        this.outBuffer = new byte[20];
        this.outPos = 20;
        this.counter = 0L;
        this.seedState = 0;
    }
    
    // SHA-1 compression of the block in words[0..15] into the hash at words[82..86].
    private static void transform(final int[] words) {
        int a = words[82];
        int b = words[83];
        int c = words[84];
        int d = words[85];
        int e = words[86];
        // Fills words 16..79 in place: each is the XOR of the words 3, 8, 14 and 16 back, rotated
        // left by one bit.
        for (int i = 16; i < 80; ++i) {
            final int x = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
            words[i] = (x << 1 | x >>> 31);
        }
        for (int t = 0; t < 20; ++t) {
            // The four round constants are those of the SHA-1 standard; the last two appear as
            // negative ints with the same 32-bit patterns.
            final int temp = e + words[t] + 1518500249 + ((a << 5 | a >>> 27) + ((b & c) | (~b & d)));
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (int t = 20; t < 40; ++t) {
            final int temp = e + words[t] + 1859775393 + ((a << 5 | a >>> 27) + (b ^ c ^ d));
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (int t = 40; t < 60; ++t) {
            // (b & c) | (b & d) | (c & d) is the majority of b, c and d.
            final int temp = e + words[t] - 1894007588 + ((a << 5 | a >>> 27) + ((b & c) | (b & d) | (c & d)));
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (int t = 60; t < 80; ++t) {
            final int temp = e + words[t] - 899497514 + ((a << 5 | a >>> 27) + (b ^ c ^ d));
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        // Adding the round result into the running hash chains each compressed block onto the
        // previous ones.
        words[82] += a;
        words[83] += b;
        words[84] += c;
        words[85] += d;
        words[86] += e;
    }
}
