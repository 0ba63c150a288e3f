/*
 * Fetches one device's points for the current local day and turns them into a map drawing. Control
 * passes through getMapAsync, onMapReady, getHistory, the reply callback and drawRoute, in that
 * order. The reply parses each point's strings into the LatLng list held in coordinateList, which
 * drawRoute reads together with mMap. A non-zero result shows the server message and a failure
 * only hides the spinner, so nothing is drawn in either case.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.HistoryData;
import app.georadius.geotrack.dao_class.HistoryDatum;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The history tab: today's route drawn as one polyline, with the vehicle type's icon at its last
 * point. The history is requested once the map is ready, so the reply always has a map to draw on.
 */
public class GooglePolyLineFragment extends Fragment implements OnMapReadyCallback {
    ProgressBar progressBar;
    String deviceId, vehicleTypeId;
    UserPreference userPreference;
    Context context;
    ArrayList<LatLng> coordinateList;
    private GoogleMap mMap;

    /**
     * Only the ids are stored here; the context is taken from the activity once the view exists.
     */
    public GooglePolyLineFragment(String deviceId, String vehicleTypeId) {
        this.deviceId = deviceId;
        this.vehicleTypeId = vehicleTypeId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_poly_line, container, false);
        // Kept so a reply that arrives after the tab was switched still has a context.
        context = getActivity();
        userPreference = new UserPreference(context);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.history_map);
        // Asynchronous: onMapReady runs later on the main thread with the map.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is stored first because drawRoute, reached from the reply, draws on it.
        mMap = googleMap;
        getHistory();
    }

    //calling Api for today's history points
    private void getHistory() {
        // The device's clock and default time zone decide the day, so the window runs from that
        // day's 00:00:00 to 23:59:59 local time, sent as text.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Arguments go in the order the interface declares: action, format, device, window start
        // and end, then the session pair.
        Call<HistoryData> call = apiInterface.getHistoryData("history", "json", deviceId, date + " 00:00:00", date + " 23:59:59",
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<HistoryData>() {
            @Override
            public void onResponse(Call<HistoryData> call, Response<HistoryData> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body().getResult() == 0) {
                    // The list is replaced on each reply rather than appended to.
                    coordinateList = new ArrayList<>();
                    for (HistoryDatum historyDatum : response.body().getData()) {
                        // Each string is parsed with Double.valueOf, so "12.5" and "76.25" become
                        // LatLng(12.5, 76.25), and a non-numeric string throws
                        // NumberFormatException inside the callback.
                        coordinateList.add(new LatLng(Double.valueOf(historyDatum.getLatitude()), Double.valueOf(historyDatum.getLongitude())));
                    }
                    drawRoute();
                } else {
                    // A non-zero result leaves the map empty and shows the server's message.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<HistoryData> call, Throwable t) {
                // Only a timeout is reported; other failures just hide the spinner.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(context, "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void drawRoute() {
        PolylineOptions polylineOptions = new PolylineOptions();
        // The colour is resolved from resources with the stored activity context.
        polylineOptions.color(ContextCompat.getColor(context, R.color.black));
        // Points are joined in the order the reply listed them.
        polylineOptions.addAll(coordinateList);
        mMap.addPolyline(polylineOptions);

        // Same icons as the live screen's moving (status 2) markers.
        int icon;
        // equalsIgnoreCase on numeric ids acts as plain equality: "6" picks bike_2, while "1", "5"
        // or any unlisted id falls through to green_car_map.
        if (vehicleTypeId.equalsIgnoreCase("2")) {
            icon = R.drawable.truck_2;
        } else if (vehicleTypeId.equalsIgnoreCase("3")) {
            icon = R.drawable.bus_2;
        } else if (vehicleTypeId.equalsIgnoreCase("4")) {
            icon = R.drawable.van_green;
        } else if (vehicleTypeId.equalsIgnoreCase("6")) {
            icon = R.drawable.bike_2;
        } else if (vehicleTypeId.equalsIgnoreCase("7")) {
            icon = R.drawable.scooty_2;
        } else if (vehicleTypeId.equalsIgnoreCase("56")) {
            icon = R.drawable.police_green;
        } else {
            icon = R.drawable.green_car_map;
        }
        // The marker goes on the list's last element, not on a point found by time, so the reply's
        // order decides where the vehicle appears.
        LatLng lastPoint = coordinateList.get(coordinateList.size() - 1);
        mMap.addMarker(new MarkerOptions().position(lastPoint).flat(true).icon(BitmapDescriptorFactory.fromResource(icon)));
        // Zoom 14 is applied in a single move, without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPoint, 14));
    }
}
