/*
 * Builds the search screen through Robolectric's full lifecycle. It then checks that the search
 * input exists and is visible, and that a support action bar is set.
 */
package org.qualaro.bank.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search screen opens with its search field under the bank's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    @Test
    public void searchOpensWithItsField() {
        // setup() runs create, start, resume and visible, so the views are attached and isShown()
        // can be true.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        EditText field = activity.findViewById(R.id.search_input);
        assertNotNull(field);
        assertTrue(field.isShown());
        assertNotNull(activity.getSupportActionBar());
    }
}
