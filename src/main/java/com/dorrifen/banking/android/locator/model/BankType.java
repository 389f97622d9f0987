package com.dorrifen.banking.android.locator.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum BankType {
    /**
     * QualaRoMelbourne's code is "STG" plus "VIC", giving "STGVIC", so every code stays unique as
     * a key in lookup.
     */
    Dorrifen("WBC"), BankOfMelbourne("BOM"), QualaRo("STG"), QualaRoMelbourne("STG", "VIC"), BankSA("BSA");

    private static final Map<String, BankType> lookup = new HashMap<String, BankType>();

    static {
        for (BankType s : EnumSet.allOf(BankType.class))
            lookup.put(s.getCode(), s);
    }

    private String code;

    /**
     * @return the code
     */
    public final String getCode() {
        return code;
    }

    private BankType(String code) {
        this.code = code;
    }

    private BankType(String code, String state) {
        this.code = code + state;
    }

    /**
     * Returns null when neither brand+state nor brand alone matches. A null state is concatenated
     * as "null", which matches no code, so the brand alone is used.
     */
    public static BankType find(String brand, String state) {
        BankType bankType = lookup.get(brand + state);
        // Fall back to the brand alone if there is no entry for the brand with this state.
        if (bankType == null) bankType = lookup.get(brand);
        return bankType;
    }
}
