/*
 * Tests the tabs of the map details screen. Each tab is opened by clicking an image view that puts
 * its fragment into R.id.fragment_view: monitor (vehicle edit form), notifications, history route,
 * and trip report. The trip screen started from a report row is tested too. shows searches the
 * whole window for text, list waits until a RecyclerView has an adapter, and historyMap opens the
 * history tab and captures its map. Error tests point DomainName at a failing server or save a
 * stale HashKey, then check that each tab's progress bar ends hidden or the right toast appears.
 */
package app.georadius.geotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.MovingTripActivity;
import app.georadius.geotrack.common.UserPreference;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTabsTest {
    /**
     * Day the trip times are expected to fall on, formatted as yyyy-MM-dd to match the intent
     * extras.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Android's text search matches views whose text contains the given string, ignoring case,
        // so a time-and-place pair is enough.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static RecyclerView list(final Activity activity, final int id) throws Exception {
        // The result of waitFor is ignored here; if no adapter ever arrives, the returned view's
        // getAdapter() is null and the caller fails there.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return (RecyclerView) activity.findViewById(id);
    }

    /** The history tab's map, once its fragment hands it out. */
    private static GoogleMap historyMap(GoogleMapDetailsActivity activity) throws Exception {
        activity.findViewById(R.id.routeImageView).performClick();
        final GoogleMap[] map = new GoogleMap[1];
        // Idles the main looper so the tab's fragment transaction is committed before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.history_map)).getMapAsync(m -> map[0] = m);
        // Waits for a marker as well as the map, so the history has been drawn before the caller
        // reads it.
        TestSupport.waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    @Test
    public void eachTabShowsTheVehiclesDataFromTheServer() throws Exception {
        ActivityController<GoogleMapDetailsActivity> controller = TestSupport.openMap("DL01AB1234");
        final GoogleMapDetailsActivity activity = controller.get();

        activity.findViewById(R.id.monitorImageView).performClick();
        // The monitor tab's form is created asynchronously, so the test waits for its save button
        // before reading any fields.
        TestSupport.waitFor(() -> activity.findViewById(R.id.saveButton) != null);
        EditText registration = (EditText) activity.findViewById(R.id.registrationNoEditText);
        assertEquals("DL01AB1234", registration.getText().toString());
        assertEquals("SN1001", ((EditText) activity.findViewById(R.id.deviceSerialEditText)).getText().toString());
        // Changes the registration and saves it. Back on the map tab, the new value must be shown,
        // which proves the update reached the server and was read back.
        registration.setText("DL09ZZ0009");
        activity.findViewById(R.id.saveButton).performClick();
        assertTrue(TestSupport.waitFor(() -> "Vehicle updated".equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.map_locationImageView).performClick();
        final TextView shown = (TextView) activity.findViewById(R.id.registrationNoTextView);
        assertTrue(TestSupport.waitFor(() -> "DL09ZZ0009".equals(shown.getText().toString())));

        activity.findViewById(R.id.notificationImageView).performClick();
        // Three alerts, all for this vehicle under its new registration; alerts for the other
        // vehicle, such as Power Cut, must not appear.
        assertEquals(3, list(activity, R.id.alertRecyclerView).getAdapter().getItemCount());
        assertTrue(shows(activity, "Harsh Braking") && shows(activity, "DL09ZZ0009"));
        assertFalse(shows(activity, "Power Cut") || shows(activity, "DL01CD5678"));

        GoogleMap map = historyMap(activity);
        assertEquals(1, map.getPolylines().size());
        Polyline route = map.getPolylines().get(0);
        // Ten route points ending at the expected position; the marker and the camera target must
        // sit at the same end point.
        assertEquals(10, route.getPoints().size());
        LatLng end = new LatLng(28.6247, 77.2153);
        assertEquals(end.latitude, route.getPoints().get(9).latitude, 1e-9);
        assertEquals(end.longitude, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(R.drawable.green_car_map, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(end.latitude, map.getCameraPosition().target.latitude, 1e-9);

        activity.findViewById(R.id.reportImageView).performClick();
        RecyclerView trips = list(activity, R.id.tripRecyclerView);
        assertEquals(2, trips.getAdapter().getItemCount());
        // Each trip row shows a duration and a place.
        assertTrue(shows(activity, "02:20:00, Connaught Place") && shows(activity, "01:30:00, ITO"));
        trips.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent moving = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovingTripActivity.class.getName(), moving.getComponent().getClassName());
        // Tapping the first trip opens the moving-trip screen with the device id and that trip's
        // start and end on today's date.
        assertEquals("1001", moving.getStringExtra("deviceId"));
        assertEquals(TODAY + " 00:10:00", moving.getStringExtra("startDate"));
        assertEquals(TODAY + " 00:50:00", moving.getStringExtra("endDate"));
        // Pauses the map screen before building the next activity, so the two screens do not both
        // run.
        controller.pause();

        MovingTripActivity segments = Robolectric.buildActivity(MovingTripActivity.class, moving).setup().get();
        assertEquals(2, list(segments, R.id.moving_recyclerView).getAdapter().getItemCount());
        // Only segments inside the 00:10–00:50 window are listed, so nothing from the trip lasting
        // 01:30:00 appears.
        assertTrue(shows(segments, "Start: " + TODAY + " 00:30:00") && shows(segments, "Duration: 00:16:00"));
        assertFalse(shows(segments, "01:30:00"));
    }

    @Test
    public void serverErrorsEndEachTabsWait() throws Exception {
        ActivityController<GoogleMapDetailsActivity> controller = TestSupport.openMap("DL01AB1234");
        final GoogleMapDetailsActivity activity = controller.get();
        new UserPreference(activity).saveData("DomainName", TestSupport.brokenServer());
        // For each tab, the progress bar inside the current fragment must end hidden even though
        // every request fails.
        for (int tab : new int[] {R.id.notificationImageView, R.id.routeImageView, R.id.reportImageView}) {
            activity.findViewById(tab).performClick();
            assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view)
                    .getView().findViewById(R.id.progressBar).getVisibility() == View.GONE));
        }
        activity.findViewById(R.id.monitorImageView).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.saveButton) != null);
        activity.findViewById(R.id.saveButton).performClick();
        assertTrue(TestSupport.waitFor(() -> "something went wrong".equals(ShadowToast.getTextOfLatestToast())));
        controller.pause();

        // Started with only a device id and no dates; a failed load must still hide the progress
        // bar.
        final MovingTripActivity segments = Robolectric.buildActivity(MovingTripActivity.class, new Intent().putExtra("deviceId", "1001")).setup().get();
        assertTrue(TestSupport.waitFor(() -> segments.findViewById(R.id.progressBar).getVisibility() == View.GONE));
    }

    @Test
    public void aTruckWithoutTripsAndARejectedSession() throws Exception {
        ActivityController<GoogleMapDetailsActivity> controller = TestSupport.openMap("DL01CD5678");
        final GoogleMapDetailsActivity activity = controller.get();

        activity.findViewById(R.id.reportImageView).performClick();
        // A vehicle with no trips gets a toast, and no adapter is set.
        assertTrue(TestSupport.waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((RecyclerView) activity.findViewById(R.id.tripRecyclerView)).getAdapter());

        GoogleMap map = historyMap(activity);
        // The truck's history has two points and uses the truck_2 icon instead of the car icon.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(R.drawable.truck_2, map.getMarkers().get(0).getIcon().getResourceId());

        // A stale HashKey makes the server reject the session. The alert tab then shows its empty
        // text instead of a list.
        new UserPreference(activity).saveData("HashKey", "stale");
        activity.findViewById(R.id.notificationImageView).performClick();
        assertTrue(TestSupport.waitFor(() -> "Invalid session".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((RecyclerView) activity.findViewById(R.id.alertRecyclerView)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTextView).getVisibility());
        controller.pause();
    }
}
