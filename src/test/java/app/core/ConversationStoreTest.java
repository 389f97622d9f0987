/*
 * Tests of ConversationRepository over the database that DatabaseManager initializes for each
 * test. Rows go straight into its table through the open helper, with the state stored as the
 * enum's ordinal; the tasks are then run inline through run or execute. The repository keeps an
 * in-memory map of current conversations by brand, so tests clear or set that map whenever a
 * lookup must read the table again or must not.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.ConversationState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat SDK's conversation store in its SQLite table: which rows each task finds, closes and
 * changes as a conversation moves between states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationStoreTest {
    /**
     * A new repository for each test, made after the database is initialized.
     */
    private ConversationRepository repository;

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        repository = new ConversationRepository();
    }

    @After
    public void tearDown() {
        // Paired with the init in setUp.
        DatabaseManager.release();
    }

    private void insert(String conversationId, String brandId, ConversationState state) {
        ContentValues values = new ContentValues();
        values.put("conversation_id", conversationId);
        values.put("brand_id", brandId);
        values.put("target_id", brandId);
        // The state is stored as its ordinal, so the state read back depends on
        // ConversationState's order.
        values.put("state", state.ordinal());
        values.put("ttr_type", -1);
        repository.database.openHelper.getWritableDatabase().insert(repository.database.tableName, null, values);
    }

    private ConversationState stateOf(String conversationId) {
        ConversationRecord record = ConversationRepository.toRecord(repository.database.query(null, "conversation_id=?", new String[]{conversationId}));
        return record.state;
    }

    @Test
    public void closingPendingConversationsClosesOnlyThatBrandsPendingOnes() {
        // c3 is pending too but belongs to brand-2, so it stays pending.
        insert("c1", "brand-1", ConversationState.PENDING);
        insert("c2", "brand-1", ConversationState.OPEN);
        insert("c3", "brand-2", ConversationState.PENDING);

        new CloseAllPendingConversationsTask(repository, "brand-1").run();

        assertEquals(ConversationState.CLOSE, stateOf("c1"));
        assertEquals(ConversationState.OPEN, stateOf("c2"));
        assertEquals(ConversationState.PENDING, stateOf("c3"));
    }

    @Test
    public void theNewestOpenOrPendingConversationBecomesCurrentAndAClosedOneIsNoLongerFound() {
        insert("c1", "brand-1", ConversationState.OPEN);
        insert("c2", "brand-1", ConversationState.PENDING);
        insert("c3", "brand-1", ConversationState.CLOSE);

        // Of the three rows, c2 is chosen over the open c1 inserted before it; the closed c3 is
        // not a candidate.
        new SetCurrentConversationTask(repository, "brand-1").run();
        assertEquals("c2", repository.getCurrentConversation("brand-1").conversationId);
        assertEquals("c2", new GetConversationTask(repository, "brand-1").execute().conversationId);

        new UpdateConversationStateTask(repository, "c2", ConversationState.CLOSE).run();
        // Emptying the cache makes the next lookup read the table, where c1 is the only open or
        // pending row left.
        repository.conversations.clear();
        assertEquals("c1", new GetConversationTask(repository, "brand-1").execute().conversationId);

        // A cached record that is no longer open or pending is not looked up again.
        ConversationRecord closed = new ConversationRecord("brand-1", "brand-1");
        closed.state = ConversationState.CLOSE;
        repository.setCurrentConversation("brand-1", closed);
        // Null even though c1 is still open in the table.
        assertNull(new GetConversationTask(repository, "brand-1").execute());
    }

    @Test
    public void anEndedHistoryQueryIsNoLongerCountedOnTheTargetsCurrentConversation() {
        ConversationRecord record = new ConversationRecord("brand-1", "brand-1");
        record.conversationId = "c1";
        record.concurrentRequestsCounter = 1;
        repository.conversations.put("brand-1", record);

        // Looked up by conversation id, though the record is keyed by its target brand; the
        // counter goes from 1 to 0.
        repository.onQueryMessagesEnded("c1");

        assertEquals(0, record.concurrentRequestsCounter);
    }

    @Test
    public void theTempConversationIsRemovedAndCsatIsMarkedShown() {
        insert("c1", "brand-1", ConversationState.OPEN);
        insert("TEMP_CONVERSATION", "brand-1", ConversationState.OPEN);

        new MarkCsatShownTask(repository, "c1").run();
        // Removes the temp row, so c1 is the brand's only open conversation.
        new RemoveTempConversationTask(repository).execute();
        // An unknown id throws nothing and leaves c1's status as it was.
        new MarkCsatShownTask(repository, "unknown").run();

        assertEquals("c1", new GetConversationTask(repository, "brand-1").execute().conversationId);
        assertEquals(CSAT.CSAT_SHOW_STATUS.SHOWN, new GetConversationTask(repository, "brand-1").execute().csatStatus);
    }
}
