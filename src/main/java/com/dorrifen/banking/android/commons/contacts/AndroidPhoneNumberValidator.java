/*
 * Validates and formats phone numbers by category using libphonenumber. AUSTRALIAN_MOBILE parses
 * input with AU as the default region, so numbers without a leading + are read as Australian, and
 * it accepts only mobile numbers. OTHER_NUMBER rejects every input. Rejection is signalled by
 * false or an empty string.
 */
package com.dorrifen.banking.android.commons.contacts;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public enum AndroidPhoneNumberValidator {
    AUSTRALIAN_MOBILE {
        public static final String AUSTRALIA_REGION_CODE = "AU";

        @Override
        public String formatNumber(final String inputPhoneNumber) {

            final String formattedNumber;
            if (inputPhoneNumber == null) {
                return "";
            }
            final PhoneNumberUtil phoneNumberValidator = PhoneNumberUtil.getInstance();
            final Phonenumber.PhoneNumber phoneNumber;
            try {
                phoneNumber = phoneNumberValidator.parse(inputPhoneNumber, AUSTRALIA_REGION_CODE);
            } catch (final NumberParseException e) {
                return "";
            }

            // Rejects numbers that libphonenumber assigns to another region, such as a +44 number,
            // even though parsing succeeded.
            if (!AUSTRALIA_REGION_CODE.equals(phoneNumberValidator.getRegionCodeForNumber(phoneNumber))) {
                return "";
            }

            // National format drops the country code, so +61 412 345 678 becomes 0412 345 678.
            formattedNumber = phoneNumberValidator.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

            // A valid Australian landline is formatted but then discarded here, so callers get
            // text back only for mobiles.
            if (formattedNumber != null && phoneNumberValidator.getNumberType(phoneNumber) != PhoneNumberUtil.PhoneNumberType.MOBILE) {
                return "";
            }
            return formattedNumber;
        }

        @Override
        public boolean isValidNumber(final String inputPhoneNumber) {
            if (inputPhoneNumber == null) {
                return false;
            }

            final PhoneNumberUtil phoneNumberValidator = PhoneNumberUtil.getInstance();
            final Phonenumber.PhoneNumber phoneNumber;
            try {
                phoneNumber = phoneNumberValidator.parse(inputPhoneNumber, AUSTRALIA_REGION_CODE);
            } catch (final NumberParseException e) {
                return false;
            }

            // Unlike formatNumber, this tests validity for the AU region directly instead of
            // comparing the detected region code.
            return phoneNumberValidator.isValidNumberForRegion(phoneNumber, AUSTRALIA_REGION_CODE)
                    && phoneNumberValidator.getNumberType(phoneNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE;
        }

    },

    // All Other Numbers [and null numbers]
    OTHER_NUMBER {
        @Override
        public boolean isValidNumber(String inputPhoneNumber) {
            return false;
        }

        @Override
        public String formatNumber(String inputPhoneNumber) {
            return "";
        }
    };


    public abstract boolean isValidNumber(String inputPhoneNumber);

    public abstract String formatNumber(String inputPhoneNumber);

}
