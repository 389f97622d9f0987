/*
 * Shows a sheet titled "Can't log on?" with one dial row. It then clicks the row and checks that
 * the dial intent was started and that the sheet was removed.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The action sheets of the launch tabs (contact us's "can't log on", environment selection):
 * BottomSheetFactory shows the titled rows, and choosing a row runs its action and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomSheetFactoryTest {

    @Test
    public void choosingARowRunsItsActionAndClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Intent call = new Intent(Intent.ACTION_DIAL);

        WbgBottomSheetFragment sheet = BottomSheetFactory.showWithResId(activity.getSupportFragmentManager(),
                R.string.cant_logon, Arrays.asList(new IntentActionItem(call)));
        // Idling lets the fragment transaction and its dialog run, so getDialog has views to find.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Can't log on?", ((TextView) sheet.getDialog().findViewById(R.id.title_text_view)).getText().toString());
        RecyclerView rows = sheet.getDialog().findViewById(R.id.menu_recycler_view);
        // An explicit measure and layout make the RecyclerView create its row views; without them
        // getChildAt(0) would have no row to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Call us", ((TextView) rows.getChildAt(0).findViewById(R.id.bottom_sheet_title)).getText().toString());

        rows.getChildAt(0).performClick();
        // Idling runs any work the click posted, so both the activity start and the dismissal are
        // done before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(sheet.isAdded());
    }
}
