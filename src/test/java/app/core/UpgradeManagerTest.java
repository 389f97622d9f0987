package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorrifen.banking.commons.upgrade.constant.TaskExecMode;
import com.dorrifen.banking.commons.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The upgrade's rule: from the stored version, only the task lists of later versions run, in
 * the order registered, each once, and the listener hears of the end once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {
    private final List<String> ran = new ArrayList<>();
    private final List<Boolean> completed = new ArrayList<>();

    @Before
    public void setUp() {
        UpgradeManager.tasks.clear();
    }

    @Test
    public void anUpgradeFromAnOlderVersionRunsOnlyTheLaterTasksOnce() {
        UpgradeManager.addTask(new Upgrade("6.0", TaskExecMode.SYNCHRONOUS));
        UpgradeManager.addTask(new Upgrade("6.6", TaskExecMode.SYNCHRONOUS));
        UpgradeManager.addTask(new Upgrade("7.6", TaskExecMode.SYNCHRONOUS));
        UpgradeManager.iterator = UpgradeManager.tasks.iterator();
        UpgradeManager.currentVersion = Version.parseVersion("6.5");
        UpgradeManager.listener = completed::add;

        UpgradeManager.INSTANCE.runPending();

        assertEquals(List.of("6.6", "7.6"), ran);
        assertEquals(List.of(true), completed);
    }

    /** A version's task list with one item that records its version when run. */
    private final class Upgrade extends UpgradeTask {
        Upgrade(final String version, TaskExecMode mode) {
            super(Version.parseVersion(version));
            addTask(new UpgradeTaskItem(mode) {
                @Override
                public void execute(TaskDoneCallback callback) {
                    ran.add(version);
                    callback.onDone();
                }
            });
        }
    }
}
