/*
 * Tests the alerts list, the notification settings list and the screen that sets an alert's time
 * window, after setUp has logged in. Robolectric does not lay out RecyclerViews by itself, so
 * layout() measures and places them before findViewByPosition can return rows. Changes are checked
 * on the server by building a new settings screen and reading its rows. The error tests use a
 * stale HashKey or a failing server and expect each screen to end its wait without finishing.
 */
package app.georadius.geotrack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import app.georadius.geotrack.activity.ChangeNotificationStatusActivity;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.NotificationAlertActivirty;
import app.georadius.geotrack.activity.NotificationSettingActivity;
import app.georadius.geotrack.common.UserPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login("GEO01", "demo", "demo123");
    }

    /**
     * Measures and lays out the view at 320 px wide and the given height; rows exist only after
     * this.
     */
    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, height);
    }

    static String text(RecyclerView rv, int position, int id) {
        // findViewByPosition returns null for rows that are not laid out, so the position must lie
        // within the laid-out height.
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    static RecyclerView loaded(android.app.Activity a, int id) throws Exception {
        final RecyclerView rv = (RecyclerView) a.findViewById(id);
        assertTrue(TestSupport.waitFor(() -> rv.getAdapter() != null));
        // 400 px is tall enough for the first rows the tests read.
        layout(rv, 400);
        return rv;
    }

    static SwitchCompat switchAt(RecyclerView rv, int position) {
        return (SwitchCompat) rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.notificationSwitch);
    }

    @Test
    public void alertsListScrollToTopAndBack() throws Exception {
        NotificationAlertActivirty a = Robolectric.buildActivity(NotificationAlertActivirty.class).setup().get();
        RecyclerView rv = loaded(a, R.id.alertRecyclerView);
        // demo's two vehicles have several alerts between them
        assertTrue(rv.getAdapter().getItemCount() > 1);
        assertFalse(text(rv, 0, R.id.alertNameTextView).isEmpty());
        assertTrue(text(rv, 0, R.id.registrationNoTextView).matches("DL01AB1234|DL01CD5678"));
        assertEquals(View.GONE, a.findViewById(R.id.noDataTextView).getVisibility());

        // Shrinks the list to 40 px so it can scroll; scrolling 30 px moves row 0 off its zero
        // top.
        layout(rv, 40);
        rv.scrollBy(0, 30);
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        assertNotEquals(0, manager.findViewByPosition(0).getTop());
        a.findViewById(R.id.top_fab).performClick();
        // The top button's scroll takes effect on the next layout, so the list is laid out again
        // before row 0 is checked.
        layout(rv, 40);
        assertEquals(0, manager.findViewByPosition(0).getTop());

        a.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertsRejectedShowsEmptyText() throws Exception {
        new UserPreference(RuntimeEnvironment.getApplication()).saveData("HashKey", "stale");
        final NotificationAlertActivirty a = Robolectric.buildActivity(NotificationAlertActivirty.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE));
        // Any toast will do; only the empty text and the missing adapter are checked exactly.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) a.findViewById(R.id.alertRecyclerView)).getAdapter());
    }

    @Test
    public void switchingActiveAlertOffUpdatesRow() throws Exception {
        NotificationSettingActivity s = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        final RecyclerView rv = loaded(s, R.id.notificationSettingRecyclerView);
        // Row 0 starts active with a daytime window, and row 1 starts inactive.
        assertEquals("Overspeed", text(rv, 0, R.id.alertNameTextView));
        assertEquals("08:00:00 - 20:00:00", text(rv, 0, R.id.activeTimeTextView));
        assertTrue(switchAt(rv, 0).isChecked());

        switchAt(rv, 0).performClick();
        assertTrue(TestSupport.waitFor(() -> {
            // Lays out again on each check, because the row is rebound only after the server
            // answers.
            layout(rv, 400);
            return text(rv, 0, R.id.activeTimeTextView).equals("00:00:00 - 00:00:00");
        }));
        assertFalse(switchAt(rv, 0).isChecked());
        // the rebinding did not count as a switch change
        assertNull(shadowOf(s).getNextStartedActivity());

        // A new screen reloads from the server, so the switch staying off proves the change was
        // saved.
        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        assertFalse(switchAt(loaded(again, R.id.notificationSettingRecyclerView), 0).isChecked());
    }

    @Test
    public void switchingInactiveAlertOnChoosesWindowAndSaves() throws Exception {
        NotificationSettingActivity s = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        RecyclerView rv = loaded(s, R.id.notificationSettingRecyclerView);
        assertFalse(switchAt(rv, 1).isChecked());
        switchAt(rv, 1).performClick();
        // Switching an inactive alert on sends no request; it opens the window screen with that
        // row's alertId.
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(ChangeNotificationStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("alertId"));

        final ChangeNotificationStatusActivity c = Robolectric.buildActivity(ChangeNotificationStatusActivity.class, intent).setup().get();
        pick(c, R.id.startTimeButton, 6, 5);
        pick(c, R.id.endTimeButton, 18, 30);
        // The button shows HH:mm, while the saved window is listed with seconds, as 06:05:00 -
        // 18:30:00.
        assertEquals("06:05", ((TextView) c.findViewById(R.id.startTimeButton)).getText().toString());
        c.findViewById(R.id.saveButton).performClick();
        // Waits until the screen finishes itself after a successful save.
        assertTrue(TestSupport.waitFor(c::isFinishing));
        assertEquals("Alert updated", ShadowToast.getTextOfLatestToast());

        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        rv = loaded(again, R.id.notificationSettingRecyclerView);
        assertTrue(switchAt(rv, 1).isChecked());
        assertEquals("06:05:00 - 18:30:00", text(rv, 1, R.id.activeTimeTextView));
    }

    @Test
    public void rejectedSaveKeepsScreenOpen() throws Exception {
        new UserPreference(RuntimeEnvironment.getApplication()).saveData("HashKey", "stale");
        final ChangeNotificationStatusActivity c = Robolectric.buildActivity(ChangeNotificationStatusActivity.class,
                new Intent().putExtra("alertId", "2")).setup().get();
        c.findViewById(R.id.saveButton).performClick();
        assertTrue(TestSupport.waitFor(() -> c.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A rejected save hides the progress bar and shows a toast, but leaves the screen open.
        assertFalse(c.isFinishing());
    }

    @Test
    public void serverErrorsEndTheWaitOnEachScreen() throws Exception {
        RecyclerView rv = loaded(Robolectric.buildActivity(NotificationSettingActivity.class).setup().get(), R.id.notificationSettingRecyclerView);
        new UserPreference(RuntimeEnvironment.getApplication()).saveData("DomainName", TestSupport.brokenServer());
        switchAt(rv, 0).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing, so the check just
        // keeps waiting.
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500")));

        final NotificationAlertActivirty a = Robolectric.buildActivity(NotificationAlertActivirty.class).setup().get();
        final NotificationSettingActivity s = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        final ChangeNotificationStatusActivity c = Robolectric.buildActivity(ChangeNotificationStatusActivity.class,
                new Intent().putExtra("alertId", "2")).setup().get();
        c.findViewById(R.id.saveButton).performClick();
        // All three screens load at the same time against the failing server, and one wait checks
        // that each has ended.
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE
                && s.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && c.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertFalse(c.isFinishing());
    }

    /**
     * Opens the time dialog from the given button, sets the 24-hour time and confirms.
     */
    static void pick(ChangeNotificationStatusActivity c, int button, int h, int m) {
        c.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(h, m);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
