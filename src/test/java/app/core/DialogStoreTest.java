package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.evdedex.api.response.types.DialogState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat SDK's dialogs table: the dummy dialog of a first message, closing a brand's pending
 * dialogs, and each dialog's count of requests in progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogStoreTest {
    private ConversationStore store;

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        store = new ConversationStore();
    }

    @After
    public void tearDown() {
        DatabaseManager.release();
    }

    private int intOf(String column, String dialogId) {
        try (Cursor cursor = store.database.query(new String[]{column}, "dialog_id=?", new String[]{dialogId})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void pendingDialogsOfTheBrandAreClosedAndTheDummyDialogStaysLocked() {
        new InsertDummyDialogTask(store, "brand-1", "d1", "c1", 4, 1000).run();
        new InsertDummyDialogTask(store, "brand-2", "d2", "c2", 4, 1000).run();
        store.database.openHelper.getWritableDatabase().execSQL("update dialogs set state=? where dialog_id in (?, ?)",
                new Object[]{DialogState.PENDING.ordinal(), "d1", "d2"});
        new InsertDummyDialogTask(store, "brand-1", "d3", "c3", 4, 1000).run();

        new ClosePendingDialogsTask(store, "brand-1").run();

        assertEquals(DialogState.CLOSE.ordinal(), intOf("state", "d1"));
        assertEquals(DialogState.PENDING.ordinal(), intOf("state", "d2"));
        assertEquals(DialogState.LOCKED.ordinal(), intOf("state", "d3"));
        assertEquals(4, intOf("last_server_sequence", "d3"));
    }

    @Test
    public void requestsInProgressAreCountedOnTheDialogsOwnRow() {
        new InsertDummyDialogTask(store, "brand-1", "d1", "c1", -1, 1000).run();
        new InsertDummyDialogTask(store, "brand-1", "d2", "c1", -1, 1000).run();

        new UpdateConcurrentRequestsTask(store, "d1", 2).run();
        new UpdateConcurrentRequestsTask(store, "d1", -1).run();

        assertEquals(1, intOf("concurrent_requests_counter", "d1"));
        assertEquals(0, intOf("concurrent_requests_counter", "d2"));
    }
}
