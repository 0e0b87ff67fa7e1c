/*
 * Robolectric tests for two helpers: a WorkConstraintsTracker driven by battery broadcasts, and a
 * ResourceCursorAdapter whose filter swaps cursors. The tracker test changes battery state only
 * through sticky and plain broadcasts, and drains the main looper after each one so the tracker's
 * callbacks have run before the asserts. The adapter test waits for the filter's completion
 * listener by sleeping and idling the looper in turn.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Constraints;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cursor.ResourceCursorAdapter;
import app.work.WorkConstraintsTracker;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * The application context that every test here uses for broadcasts, inflation and the tracker.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a spec that sets only the charging and battery-not-low constraints. Every other
     * constraint keeps the builder's default.
     */
    private static WorkSpec spec(String id, boolean charging, boolean batteryNotLow) {
        WorkSpec spec = new WorkSpec(id, "Worker");
        spec.constraints = new Constraints.Builder().setRequiresCharging(charging)
                .setRequiresBatteryNotLow(batteryNotLow).build();
        return spec;
    }

    @Test
    public void trackerReportsSpecsWhoseConstraintsAreAllMet() {
        // The sticky intent reports discharging at level 5 of 100. So from the tracker's first
        // read, the device is neither charging nor above a low battery level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Collects every id that the tracker passes to onAllConstraintsMet.
        List<String> met = new ArrayList<>();
        // Runnable::run makes the executor run background work inline on the calling thread, so
        // only the main looper needs idling.
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(app, new WorkManagerTaskExecutor(Runnable::run),
                new WorkConstraintsCallback() {
                    public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }
                    public void onAllConstraintsNotMet(List<String> ids) { }
                });
        // Three specs: "charge" needs charging only, "both" needs charging and a battery that is
        // not low, and "free" needs neither.
        tracker.replaceAll(Arrays.asList(spec("charge", true, false), spec("both", true, true), spec("free", false, false)));
        idleMainLooper();
        // Nothing is charging yet, so "charge" is unmet, while "free" has no constraints to fail.
        assertFalse(tracker.areConstraintsMet("charge"));
        assertTrue(tracker.areConstraintsMet("free"));
        // The charging broadcast satisfies "charge". "both" stays blocked because the battery is
        // still low.
        app.sendBroadcast(new Intent(BatteryManager.ACTION_CHARGING));
        idleMainLooper();
        // Only "charge" was reported as newly met; "free" does not appear in the callback list.
        assertEquals(Arrays.asList("charge"), met);
        assertTrue(tracker.areConstraintsMet("charge"));
        assertFalse(tracker.areConstraintsMet("both"));
        // After reset the tracker answers true even for "both", so the low battery no longer
        // blocks it.
        tracker.reset();
        assertTrue(tracker.areConstraintsMet("both"));
    }

    /**
     * Builds a cursor with columns _id and name. Row i gets _id i, and name sits at column index
     * 1, which bindView reads.
     */
    private static MatrixCursor rows(String... names) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < names.length; i++) cursor.addRow(new Object[]{i, names[i]});
        return cursor;
    }

    /**
     * Runs one filter pass and blocks until its listener fires. The one-element array lets the
     * lambda count completions. Each round sleeps 10 ms and then idles the main looper, where
     * results are published, for at most 500 rounds (about 5 s). The assert then fails on a
     * timeout or on a second completion.
     */
    private static void filter(ResourceCursorAdapter adapter, String text) throws InterruptedException {
        int[] done = {0};
        adapter.getFilter().filter(text, count -> done[0]++);
        for (int i = 0; i < 500 && done[0] == 0; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        assertEquals(1, done[0]);
    }

    @Test
    public void adapterInflatesRowsAndFilterSwapsTheCursor() throws Exception {
        // first has one row, "a"; found has two rows, "x1" and "x2", and is what the query
        // provider returns for "x".
        MatrixCursor first = rows("a"), found = rows("x1", "x2");
        ResourceCursorAdapter adapter = new ResourceCursorAdapter(app, android.R.layout.simple_list_item_1, first, false) {
            public void bindView(View view, Context context, Cursor cursor) {
                ((TextView) view).setText(cursor.getString(1));
            }
        };
        // A checked-item layout for drop-down rows, so they can be told apart from normal rows.
        adapter.dropDownLayoutId = android.R.layout.simple_list_item_checked;
        ListView parent = new ListView(app);
        // A normal row is inflated from simple_list_item_1, so it is a plain TextView and not a
        // CheckedTextView.
        TextView row = (TextView) adapter.getView(0, null, parent);
        assertFalse(row instanceof CheckedTextView);
        assertEquals("a", row.getText().toString());
        // The drop-down row comes from dropDownLayoutId and is bound with the same bindView.
        assertEquals("a", ((CheckedTextView) adapter.getDropDownView(0, null, parent)).getText().toString());
        // The provider answers "x" with found and any other text with null.
        adapter.setFilterQueryProvider(text -> "x".contentEquals(text) ? found : null);
        filter(adapter, "x");
        // Filtering on "x" swaps found in as the adapter's cursor, and row 1 now binds "x2".
        assertSame(found, adapter.getCursor());
        assertEquals("x2", ((TextView) adapter.getView(1, null, parent)).getText().toString());
        // For "y" the provider returns null, and the adapter keeps found instead of losing its
        // rows.
        filter(adapter, "y");
        assertSame(found, adapter.getCursor());
    }
}
