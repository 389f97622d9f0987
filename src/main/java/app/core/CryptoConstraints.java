/*
 * Checks RSA key sizes and cipher transformation strings against two fixed sets built in static
 * initializers. Both checks are exact membership: 2048 passes while 2000 fails, and
 * "rsa/ecb/pkcs1padding" fails because case must match. A null transformation returns false.
 */
package app.core;

import java.util.HashSet;
import java.util.Set;

public final class CryptoConstraints {
    private static Set<Integer> keySizes;

    static {
        keySizes = new HashSet<Integer>();
        keySizes.add(1024);
        keySizes.add(2048);
        keySizes.add(3072);
        keySizes.add(4096);
    }

    public static boolean isSupportedKeySize(int size) {
        return keySizes.contains(size);
    }

    static private Set<String> transformations;
    static {
        transformations = new HashSet<>();
        transformations.add("RSA/NONE/PKCS1Padding");
        transformations.add("RSA/NONE/OAEPPadding");
        transformations.add("RSA/ECB/PKCS1Padding");
        transformations.add("RSA/ECB/OAEPPadding");
    }

    public static boolean isSupportedTransformation(String transformation)  {
        return transformations.contains(transformation);
    }
}
