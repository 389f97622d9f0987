/*
 * Each test starts a fresh DatabaseManager and ConversationStore and releases the manager
 * afterwards, so rows do not carry over between tests. Rows are made with InsertDummyDialogTask,
 * states are forced with raw SQL on the store's writable database, and the task under test runs
 * synchronously through run(). intOf then reads one integer column back by dialog id. The last
 * test also starts the chat infrastructure and drains the database queue and the main looper
 * before it checks the agent that was handed on.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The chat SDK's dialogs table: the dummy dialog of a first message, closing a brand's pending
 * dialogs, each dialog's count of requests in progress, and the brand's open dialog whose agent
 * loading the brand's data hands on.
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

    /**
     * Only the first matching row is read, and each test inserts unique dialog ids, so exactly one
     * row is expected; try-with-resources closes the cursor even if getInt throws.
     */
    private int intOf(String column, String dialogId) {
        try (Cursor cursor = store.database.query(new String[]{column}, "dialog_id=?", new String[]{dialogId})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void pendingDialogsOfTheBrandAreClosedAndTheDummyDialogStaysLocked() {
        // The fourth argument is what reads back as last_server_sequence (4 for d3 below); the
        // other tests pass -1 because they don't check it.
        new InsertDummyDialogTask(store, "brand-1", "d1", "c1", 4, 1000).run();
        new InsertDummyDialogTask(store, "brand-2", "d2", "c2", 4, 1000).run();
        // The update uses DialogState ordinals, the same form in which the state column is read
        // back. It makes d1 and d2 pending, and d3, inserted after it, stays as inserted.
        store.database.openHelper.getWritableDatabase().execSQL("update dialogs set state=? where dialog_id in (?, ?)",
                new Object[]{DialogState.PENDING.ordinal(), "d1", "d2"});
        new InsertDummyDialogTask(store, "brand-1", "d3", "c3", 4, 1000).run();

        // Only brand-1 rows are in scope: d1 turns to CLOSE, d2 of brand-2 stays PENDING, and d3
        // keeps the LOCKED state it got as a dummy dialog.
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

        // Updates are deltas, so 0 + 2 - 1 leaves 1 on d1, while d2 shares conversation c1 but
        // keeps its own 0.
        new UpdateConcurrentRequestsTask(store, "d1", 2).run();
        new UpdateConcurrentRequestsTask(store, "d1", -1).run();

        assertEquals(1, intOf("concurrent_requests_counter", "d1"));
        assertEquals(0, intOf("concurrent_requests_counter", "d2"));
    }

    @Test
    public void loadingTheBrandsDataHandsOnTheAgentOfItsOpenDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The helper in InfraInitTest starts the chat SDK with host version 5.5.0 before the
        // messaging manager is initialised for brand-1.
        InfraInitTest.init(app, "5.5.0");
        MessagingManager.initialize(AppController.getInstance().messagingManager, app, new LiveChatInitAttributes("brand-1", "app-1", "install-1"));
        new InsertDummyDialogTask(store, "brand-1", "d1", "c1", -1, 1000).run();
        // The dialog is made OPEN with assigned agent agent-7, which matches the userId of the
        // profile put into AgentProfileStore below.
        store.database.openHelper.getWritableDatabase().execSQL("update dialogs set state=?, assigned_agent_id=? where dialog_id=?",
                new Object[]{DialogState.OPEN.ordinal(), "agent-7", "d1"});
        AgentProfileStore profiles = new AgentProfileStore();
        ParticipantInfo agent = new ParticipantInfo("Sam", "Lee", UserProfile.UserType.AGENT);
        agent.userId = "agent-7";
        profiles.putProfile(agent);
        DatabaseLoadTask task = new DatabaseLoadTask(profiles, new ConversationRepository(), store);
        task.brandId = "brand-1";
        CountDownLatch loaded = new CountDownLatch(1);
        task.taskCallback = new BrandConnectionTask.TaskCallback() {
            @Override
            public void onTaskSuccess() { loaded.countDown(); }
            @Override
            public void onTaskFailed(TaskType type, LpError error, Exception exception) { }
        };

        // runTask reports through taskCallback: success releases the loaded latch, and a failure
        // is ignored, so the await below simply times out.
        task.runTask();

        // Once the load is done, what it queued runs; then the main thread hands the details on.
        loaded.await(5, TimeUnit.SECONDS);
        // Waiting on a marker posted to DatabaseQueue gives the work the load queued its turn
        // before the main looper is stepped.
        CountDownLatch drained = new CountDownLatch(1);
        DatabaseQueue.post(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);
        // Idling the main looper runs what was posted to it. The null check turns a missing
        // hand-off into a plain assertion failure instead of a NullPointerException.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sam", LiveChatSdk.agentDetails == null ? null : LiveChatSdk.agentDetails.mFirstName);
    }
}
