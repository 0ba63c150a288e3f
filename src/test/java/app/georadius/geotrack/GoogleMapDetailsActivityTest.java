/*
 * Robolectric tests for the vehicle map details screen, run against the local test server that
 * setUp starts for each test. Each test first calls open(), which logs in, opens one vehicle from
 * the dashboard and fills the controller, activity and map fields that the helpers and assertions
 * share. Tests then click views by id and check the map's polylines, markers, camera and type,
 * along with texts, icons, toasts and the intents the screen starts. serverCommand reads the
 * stored command back through the app's own API client, and the route is compared against samples
 * read from the seed.json resource.
 */
package app.georadius.geotrack;

import static app.georadius.geotrack.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapDetailsActivityTest {
    /**
     * Set by open(); JUnit builds a new test instance for every test, so this stays null in any
     * test that never calls open.
     */
    ActivityController<GoogleMapDetailsActivity> controller;
    GoogleMapDetailsActivity activity;
    /**
     * Filled from the map fragment's ready callback; open() waits for it, so code after open() can
     * read it.
     */
    GoogleMap map;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Pauses the screen the test left open, so it does not keep running into the next test.
        if (controller != null) controller.pause();
    }

    /** Logs in, taps the vehicle's row on the dashboard and opens the screen it starts. */
    void open(final String registrationNo) throws Exception {
        // TestSupport.openMap returns the controller of the screen that the dashboard row started.
        controller = TestSupport.openMap(registrationNo);
        activity = controller.get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.track_map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        // The lock status read at start ends with the progress bar hidden.
        assertTrue(waitFor(() -> map != null && view(R.id.progressBar).getVisibility() == View.GONE));
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int icon(int id) {
        // Resource id that the ImageView's current drawable was inflated from, as Robolectric's
        // shadow records it. Tests compare it with lock_icon or unlock_icon.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the command type now stored for device 1001, using the DomainName, UserName and
     * HashKey the login saved. The tests call it after a lock or unlock to confirm the server got
     * the change, not just the icon.
     */
    String serverCommand() throws Exception {
        UserPreference preference = new UserPreference(activity);
        return ApiClient.getClient2(preference.getData("DomainName")).create(ApiInterface.class)
                .getMobligeStatus("app_checkmobilize", "1", "1001", preference.getData("UserName"), preference.getData("HashKey"))
                .execute().body().getData().get(0).getCommandType();
    }

    /**
     * Turns entry i of a seed track array into a LatLng so it can be compared directly with
     * polyline points and marker positions.
     */
    LatLng sample(JsonArray track, int i) {
        JsonObject o = track.get(i).getAsJsonObject();
        return new LatLng(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
    }

    /**
     * Expects the latest dialog to be the password dialog opened by the click just before; it
     * types into that dialog's field and confirms.
     */
    void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.passwordEditText)).setText(password);
        dialog.findViewById(R.id.okButton).performClick();
    }

    @Test
    public void liveTrackingFollowsTheVehicle() throws Exception {
        open("DL01AB1234");
        // Waits until the live route has at least three points, so the checks below cover a real
        // run of samples.
        assertTrue(waitFor(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() >= 3));
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // The newest route point; the marker, the camera target and the coordinate text must all
        // match it.
        LatLng last = points.get(points.size() - 1);
        // The stand-in's recorded track of 1001: the route holds consecutive samples up to the shown one.
        JsonArray track = new JsonParser().parse(new InputStreamReader(getClass().getResourceAsStream("/trackingserver/seed.json")))
                .getAsJsonObject().getAsJsonArray("vehicles").get(0).getAsJsonObject().getAsJsonArray("track");
        // Scans the track for the sample whose latitude equals the route's last point. If none
        // matches, track.get runs past the end of the array and throws, which fails the test.
        int sample = 0;
        while (sample(track, sample).latitude != last.latitude) sample++;
        // The route must be a consecutive run ending at that sample. For example, if the last
        // point is sample 5 and the route has 3 points, the first point must be sample 5 − 3 + 1 =
        // 3.
        assertEquals(sample(track, sample - points.size() + 1), points.get(0));
        String speed = track.get(sample).getAsJsonObject().get("speed").getAsString();
        assertEquals("DL01AB1234", text(R.id.registrationNoTextView));
        assertTrue(text(R.id.speedTextView).contains(speed + "Kmph"));
        // %.6f rounds to six decimals, so this matches the screen's coordinate text only if the
        // screen formats it the same way.
        assertTrue(text(R.id.coordinateTextView).contains(String.format("%.6f, %.6f", last.latitude, last.longitude)));
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(R.drawable.green_car_map, marker.getIcon().getResourceId());
        assertEquals(last, marker.getPosition());
        assertEquals(last, map.getCameraPosition().target);
        // Exact comparison (delta 0): the screen sets zoom 16 when it follows the vehicle.
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        // Switches to satellite and turns on traffic, then checks that the standard option resets
        // both the map type and traffic.
        view(R.id.setlightTextView).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        view(R.id.taffic).performClick();
        assertTrue(map.isTrafficEnabled());
        view(R.id.standeredTextView).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertFalse(map.isTrafficEnabled());
        view(R.id.zoomIn).performClick();
        // One zoom-in click takes the camera from 16 to 18. The change is animated, so the test
        // waits instead of checking at once.
        assertTrue(waitFor(() -> map.getCameraPosition().zoom == 18f));

        view(R.id.back_image_button).performClick();
        // Back must start the dashboard and finish this screen, rather than only popping the
        // stack.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppedTruckGetsItsOwnMarkerAndNoRoute() throws Exception {
        open("DL01CD5678");
        // Each poll shows the newest sample, also one without a position fix, which keeps the last position.
        assertTrue(waitFor(() -> text(R.id.locationTextView).contains("Sector 18 Market")));
        assertTrue(text(R.id.coordinateTextView).contains("28.535500, 77.391000"));
        assertEquals(1, map.getMarkers().size());
        assertEquals(R.drawable.truck_0, map.getMarkers().get(0).getIcon().getResourceId());
        // A stopped truck gets a truck_0 marker, and no route line is drawn.
        assertTrue(map.getPolylines().isEmpty());
        assertEquals("DL01CD5678", text(R.id.registrationNoTextView));
    }

    @Test
    public void serverErrorsLeaveTheScreenRunning() throws Exception {
        open("DL01AB1234");
        // From here on, every request the screen makes goes to a server that fails.
        new UserPreference(activity).saveData("DomainName", TestSupport.brokenServer());
        // More than one hit shows that the screen kept polling after the first failure instead of
        // stopping.
        assertTrue(waitFor(() -> TestSupport.brokenHits > 1));
        view(R.id.mobelige_fab).performClick();
        enterPassword("demo123");
        // With the server failing, even the correct password ends in this toast, and the progress
        // bar must be hidden again afterwards.
        assertTrue(waitFor(() -> "Password Is Incorrect.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
    }

    @Test
    public void lockAndUnlockWithThePassword() throws Exception {
        open("DL01AB1234");
        // The icon and the stored command start at lock_icon and "1100"; each correct-password
        // toggle flips both, and the second toggle restores them.
        assertEquals(R.drawable.lock_icon, icon(R.id.mobelige_fab));
        view(R.id.mobelige_fab).performClick();
        enterPassword("demo123");
        assertTrue(waitFor(() -> icon(R.id.mobelige_fab) == R.drawable.unlock_icon));
        assertEquals("1101", serverCommand());

        view(R.id.mobelige_fab).performClick();
        enterPassword("demo123");
        assertTrue(waitFor(() -> icon(R.id.mobelige_fab) == R.drawable.lock_icon));
        assertEquals("1100", serverCommand());
    }

    @Test
    public void wrongPasswordSendsNoCommand() throws Exception {
        open("DL01AB1234");
        view(R.id.mobelige_fab).performClick();
        enterPassword("wrong");
        // The server's own rejection message is shown, and no command is sent, so the icon and the
        // stored value stay unchanged.
        assertTrue(waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1100", serverCommand());
        assertEquals(R.drawable.lock_icon, icon(R.id.mobelige_fab));
    }

    @Test
    public void shareLinkCarriesThePickedValidity() throws Exception {
        open("DL01AB1234");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH counts from 0, so m + 1 is the month number the link must carry.
        int y = tomorrow.get(Calendar.YEAR), m = tomorrow.get(Calendar.MONTH), d = tomorrow.get(Calendar.DAY_OF_MONTH);
        view(R.id.share_fab).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(y, m, d);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date dialog closes and the time dialog it opens becomes the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and the link is in that inner intent's EXTRA_TEXT.
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.contains("/share/"));
        // The till value is built without zero padding, so 9:05 appears as "9:5:00". URLEncoder
        // then turns the space into "+" and each colon into "%3A", giving "9%3A5%3A00".
        assertTrue(url, url.endsWith("?device=1001&till=" + URLEncoder.encode(y + "-" + (m + 1) + "-" + d + " 9:5:00", "UTF-8")));
    }

    @Test
    public void shareLocationOpensTheLastPosition() throws Exception {
        open("DL01AB1234");
        assertTrue(waitFor(() -> map.getMarkers().size() == 1));
        LatLng last = map.getMarkers().get(0).getPosition();
        view(R.id.share_location_fab).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String uri = intent.getData().toString();
        assertTrue(uri, uri.startsWith("http://maps.google.com/maps?q=loc:") && uri.endsWith(" (My Location)"));
        // 34 is the length of the prefix checked above, so the substring starts at the latitude
        // and stops before " (My Location)". The result splits into latitude and longitude at the
        // comma.
        String[] position = uri.substring(34, uri.indexOf(" (")).split(",");
        assertEquals(last, new LatLng(Double.valueOf(position[0]), Double.valueOf(position[1])));
    }
}
