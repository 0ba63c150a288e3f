/*
 * Requests one device's trips for the current local day when its view is built, and lists them.
 * The window is the day's date text with 00:00:00 and 23:59:59 appended, sent with the saved
 * DomainName, UserName and HashKey. A result of 0 copies the reply's trips into a new list behind
 * a TripReportAdapter, which also receives the device id. Any other result shows the server
 * message, and a failure only hides the spinner, leaving the list empty.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.TripReportAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.TripData;
import app.georadius.geotrack.dao_class.TripDatum;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The trips tab: today's trips of the vehicle. A tap on a trip opens its moving segments.
 */
public class TripReportFragment extends Fragment {
    RecyclerView tripRecyclerView;
    ProgressBar progressBar;
    String deviceId;
    UserPreference userPreference;
    Context context;
    List<TripDatum> tripDatumList;
    TripReportAdapter tripReportAdapter;

    /**
     * Only the device id is taken here; the context is set once the view exists.
     */
    public TripReportFragment(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_report, container, false);
        // Kept so a reply that arrives after the tab was switched still has a context.
        context = getActivity();
        userPreference = new UserPreference(context);
        tripRecyclerView = (RecyclerView) view.findViewById(R.id.tripRecyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tripRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The request starts on each view creation, so a recreated view reloads the trips.
        getTripReport();
        return view;
    }

    //calling Api for today's trips
    private void getTripReport() {
        // SimpleDateFormat uses the default time zone, so the day follows the device's clock.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Argument order follows getTripData's declaration: action, format, device, window start
        // and end, user, hash.
        Call<TripData> call = apiInterface.getTripData("trip", "json", deviceId, date + " 00:00:00", date + " 23:59:59",
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<TripData>() {
            @Override
            public void onResponse(Call<TripData> call, Response<TripData> response) {
                // The spinner is hidden first, so both branches end without it.
                progressBar.setVisibility(View.GONE);
                if (response.body().getResult() == 0) {
                    tripDatumList = new ArrayList<>();
                    // The reply's trips are copied into a list the adapter owns.
                    tripDatumList.addAll(response.body().getData());
                    // The activity context lets a row tap start MovingTripActivity.
                    tripReportAdapter = new TripReportAdapter(context, tripDatumList, deviceId);
                    tripRecyclerView.setAdapter(tripReportAdapter);
                } else {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TripData> call, Throwable t) {
                // Only a timeout gets a message, and this tab has no empty-state text, so other
                // failures leave the list blank.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(context, "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
