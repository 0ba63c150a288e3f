/*
 * Robolectric tests that drive DashboardActivity against a test server started before each test.
 * open builds the activity through setup, waits until its progress bar is gone and then runs
 * pending main-looper work, while shows searches the window's views for a given text. With these,
 * the tests check the vehicle list, the intent a row tap starts, the handling of a rejected
 * session and of a broken server, and the drawer's navigation targets.
 */
package app.georadius.geotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.NotificationAlertActivirty;
import app.georadius.geotrack.activity.NotificationSettingActivity;
import app.georadius.geotrack.activity.PaymentsActivity;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.common.UserPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private DashboardActivity open(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume, so its vehicle request has
        // already been sent when the waiting begins.
        final DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The spinner turning GONE marks that the reply or the failure has been handled.
        TestSupport.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Idling the main looper runs anything the callbacks posted before the asserts read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches contained text case-insensitively, so "Moving" also matches
        // longer labels that include it.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void listsTheUsersVehiclesAndATapOpensTheMap() throws Exception {
        DashboardActivity activity = open(TestSupport.login("GEO01", "demo", "demo123"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.vehicleRecyclerView);
        // Two rows are expected, and the third registration must appear nowhere on screen.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(activity, "DL01AB1234") && shows(activity, "Moving"));
        assertTrue(shows(activity, "DL01CD5678") && shows(activity, "Stopped"));
        assertTrue(!shows(activity, "HR26EF9012"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity returns and removes the intent that the row tap started.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleMapDetailsActivity.class.getName(), map.getComponent().getClassName());
        String[] keys = {"CarStatus", "RegistrationNo", "DeviceId", "VoiceNo", "DeviceSerial", "DeviceTag", "VehicleTypeId"};
        String[] values = {"2", "DL01AB1234", "1001", "9990001001", "SN1001", "Car One", "1"};
        // Keys and values are parallel arrays; index 0 expects CarStatus "2" for the tapped row.
        for (int i = 0; i < keys.length; i++) assertEquals(values[i], map.getStringExtra(keys[i]));
        // Coordinates are checked only by prefix, so any digits after 28.6 and 77.2 pass.
        assertTrue(map.getStringExtra("Latitude").startsWith("28.6"));
        assertTrue(map.getStringExtra("Longitude").startsWith("77.2"));
    }

    @Test
    public void aRejectedSessionShowsTheServerMessageAndAServerErrorNoList() throws Exception {
        Intent intent = TestSupport.login("GEO01", "demo", "demo123");
        UserPreference preference = new UserPreference(RuntimeEnvironment.getApplication());
        // The stale key is written after login builds the intent and before open, so the
        // dashboard's request carries it.
        preference.saveData("HashKey", "stale");
        DashboardActivity activity = open(intent);
        assertNull(((RecyclerView) activity.findViewById(R.id.vehicleRecyclerView)).getAdapter());
        // The rejected session leaves no adapter and shows the server's message as the latest
        // toast.
        assertEquals("Invalid session", ShadowToast.getTextOfLatestToast());

        // The same intent is reopened with the domain pointed at the broken server; only the
        // hidden spinner and the missing adapter are checked.
        preference.saveData("DomainName", TestSupport.brokenServer());
        activity = open(intent);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.vehicleRecyclerView)).getAdapter());
    }

    @Test
    public void eachDrawerItemStartsItsScreen() throws Exception {
        DashboardActivity activity = open(TestSupport.login("GEO01", "demo", "demo123"));
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        activity.findViewById(R.id.menuImageView).performClick();
        // A click on the menu image starts the drawer moving, which shows up as STATE_SETTLING.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigationView);
        int[] items = {R.id.nav_vehicles, R.id.nav_alerts, R.id.nav_alert_settings, R.id.nav_payments, R.id.nav_renew_license};
        Class<?>[] screens = {DashboardActivity.class, NotificationAlertActivirty.class, NotificationSettingActivity.class,
                PaymentsActivity.class, RenewLicenseActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Items and screens are parallel arrays; each item's action must start its screen, and
            // the vehicles item restarts DashboardActivity itself.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // Taking each intent off the queue keeps one item's result from being read by the next
            // item.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Both screens are built fresh and checked only for their title text.
        assertTrue(shows(Robolectric.buildActivity(PaymentsActivity.class).setup().get(), "Payments"));
        assertTrue(shows(Robolectric.buildActivity(RenewLicenseActivity.class).setup().get(), "Renew License"));
    }
}
