/*
 * Handles clicks on the contact numbers list by passing the clicked position, the stored entries
 * array and the activity to BankContactNumbersActivity.dialContactNumber. The position is passed
 * unchanged, so the list must show the entries in the same order as this array.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import org.qualaro.bank.felix.activity.BankContactNumbersActivity;

public final class ContactNumberClickListener implements AdapterView.OnItemClickListener {
    private BankContactNumbersActivity activity;
    private BankContactNumbersActivity.ContactEntry[] numbers;

    public ContactNumberClickListener(BankContactNumbersActivity.ContactEntry[] numbers, BankContactNumbersActivity activity) {
        this.numbers = numbers;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BankContactNumbersActivity.dialContactNumber(this.numbers, this.activity, position);
    }
}
