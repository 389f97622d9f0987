package org.qualaro.bank.logon.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for one logon credential (customer access number, security number or internet
 * password); the layout sets its input type.
 */
public class CredentialsEditText extends AppCompatEditText {

    public CredentialsEditText(Context context) {
        super(context);
    }

    public CredentialsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CredentialsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
