package app.georadius.geotrack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import trackingserver.TrackingServer;

/** Starts a fresh tracking-server stand-in per test and drives the app's own login. */
public class TestSupport {
    static TrackingServer server;
    static HttpServer broken;
    static volatile int brokenHits;

    public static TrackingServer startServer() throws Exception {
        if (server != null) server.stop();
        if (broken != null) broken.stop(0);
        server = TrackingServer.start(0);
        System.setProperty("geotrack.lookup.host", "127.0.0.1:" + server.getPort());
        return server;
    }

    /** Starts a server that answers every request with HTTP 500, as a failing server does, and gives its address. */
    public static String brokenServer() throws Exception {
        brokenHits = 0;
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            brokenHits++;
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        return "127.0.0.1:" + broken.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), for at most ~10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Logs in through LoginActivity and gives the intent it started (null if none). */
    public static Intent login(String companyId, String userName, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.companyIdEditText)).setText(companyId);
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText(userName);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.findViewById(R.id.progressBar).getVisibility() != 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as demo, taps the vehicle's row on the dashboard and builds the map screen it starts. */
    public static ActivityController<GoogleMapDetailsActivity> openMap(String registrationNo) throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, login("GEO01", "demo", "demo123")).setup().get();
        final RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.vehicleRecyclerView);
        if (!waitFor(() -> list.getChildCount() > 1)) throw new AssertionError("no vehicle list");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView registration = (TextView) list.getChildAt(i).findViewById(R.id.registrationNoTextView);
            if (registration.getText().toString().equals(registrationNo)) list.getChildAt(i).performClick();
        }
        return Robolectric.buildActivity(GoogleMapDetailsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
    }
}
