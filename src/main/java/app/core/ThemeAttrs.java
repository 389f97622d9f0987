/*
 * Static attribute tables. The three int flags are set to 0, and the three one-element arrays each
 * hold the same attribute id, all assigned once in the static block.
 */
package app.core;

public final class ThemeAttrs {
    public static final class Attrs {
        public static final int flagA;
        public static final int flagB;
        public static final int flagC;
        public static final int[] attrIdsA;
        public static final int[] attrIdsB;
        public static final int[] attrIdsC;

        static {
            flagA = 0;
            flagB = 0;
            flagC = 0;

            attrIdsA = new int[]{0x7f0401a9};
            attrIdsB = new int[]{0x7f0401a9};
            attrIdsC = new int[]{0x7f0401a9};
        }
    }
}
