/*
 * A Robolectric test that binds a LogonActionItem to a bare view inside a SearchActivity. It then
 * reads the intent the activity recorded and decodes its request data through
 * LogonPolicy.getRequestData.
 */
package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.search.SearchActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.LogonActionItem;
import app.core.LogonPolicy;

/**
 * The logon's way in: a "log on" item of a screen goes through LogonPolicy, which opens LogonActivity
 * with the request data the logon screens read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogonStartTest {

    @Test
    public void aLogonItemOpensLogonActivityWithItsRequest() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // No click is made; the assertions below show that binding the view is enough to start the
        // logon.
        new LogonActionItem(R.string.ss_lock_card, ActionType.LOCK_CARD).bindView(new View(screen));

        // The start is recorded on the screen's shadow because the view was created with the
        // screen as its context.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("org.qualaro.bank.logon.activity.LogonActivity", started.getComponent().getClassName());
        LogonRequestData request = LogonPolicy.getRequestData(started);
        assertEquals(ActionType.LOCK_CARD.getAppAction(), request.getAppAction());
        // A LOCK_CARD item asks for a MOBILE_BANKING logon, and its button text is
        // logon_to_services.
        assertEquals(LogonType.MOBILE_BANKING, request.getLogonType());
        assertEquals(R.string.logon_to_services, request.getLogonBtnTextRes());
    }
}
