/*
 * Resolves a bank code to a BankType through the static fromCode, which accepts a short and a long
 * spelling for each named bank.
 */
package app.core;

import com.dorrifen.banking.android.locator.model.BankType;

import java.util.HashSet;

public final class BankTypeResolver {
    public static BankTypeResolver instance ;
    public HashSet<BankType> bankTypes;

    public static BankType fromCode(String code) {

            // A null code is treated as "stg". Any unrecognised code also resolves to QualaRo.
            if (code == null)
                code = "stg";
            // Lowercasing with the device locale first makes matching case-blind: BSA and BankSA
            // both give BankSA.
            switch (code.toLowerCase(DeviceInfo.getLocale())) {
                case "bankofmelbourne":
                case "bom":
                    return BankType.BankOfMelbourne;
                case "bsa":
                case "banksa":
                    return BankType.BankSA;
                default:
                    return BankType.QualaRo;
            }
    }

    }
