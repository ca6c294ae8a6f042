/*
 * Checks UpdateKeeper against the shared stub server under Robolectric: noted names are kept in
 * the "update_keeper" preferences with a count, each sendReport removes what it reports, and the
 * test then polls until both names reach the server with their counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.FeedbackPostTest.until;

import android.app.Application;

import com.calbedor.commonframework.util.UpdateKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateKeeperTest {

	@Test
	public void notedNamesAreReportedWithTheirCountsAtMostMaxAtATimeThenForgotten() throws Exception {
		StubServer stub = StubServer.startShared();
		Application app = RuntimeEnvironment.getApplication();
		UpdateKeeper keeper = UpdateKeeper.getInstance(app);
		keeper.notifyUpdate("晚安电台");
		// The same name noted twice gives one entry with count 2, not two entries.
		keeper.notifyUpdate("晚安电台");
		keeper.notifyUpdate("摇滚");
		// Three notes under two names make two entries; a limit of 1 leaves one entry stored.
		UpdateKeeper.sendReport(app, 1);
		assertEquals(1, app.getSharedPreferences("update_keeper", 0).getAll().size());
		UpdateKeeper.sendReport(app, -1);
		assertEquals(0, app.getSharedPreferences("update_keeper", 0).getAll().size());
		// Reports reach the stub asynchronously, so this polls; a failed read counts as not yet.
		until("both reports", () -> {
			try {
				String got = ActivityTrackerTest.received(stub);
				return got.contains("{\"name\":\"晚安电台\",\"count\":2}") && got.contains("{\"name\":\"摇滚\",\"count\":1}");
			} catch (Exception e) {
				return false;
			}
		});
	}
}
