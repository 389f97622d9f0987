package app.core;

import android.content.Intent;
import android.net.Uri;

public final class PhoneUtils
{
    public Intent intent;

    /**
     * Builds and returns a Uri from the given phone number.
     *
     * @param phoneNumber Phone number to add to the Uri.
     * @return A newly built Uri from the given phone number.
     * Returns a null value if the phoneNumber parameter was itself empty.
     */
    public static Uri buildTelUri(final String phoneNumber)
    {
        // Validate parameters
        final boolean isEmpty = null == phoneNumber || phoneNumber.isEmpty();

        // Null and empty numbers give null. Any other string is prefixed unchecked, so 123 gives
        // tel:123.
        return ((isEmpty) ? null : Uri.parse("tel:" + phoneNumber));
    }
}
