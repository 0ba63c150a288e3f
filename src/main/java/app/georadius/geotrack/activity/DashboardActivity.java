/*
 * Shows the user's vehicles as a list inside BaseActivity's content frame. onCreate lets the base
 * class set up the drawer layout, inflates the dashboard layout into the frame, and fetches the
 * tracking data. The vehicles in the reply feed VehicleListAdapter, which handles row taps. The
 * list is fetched only in onCreate.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleListAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LiveData;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's vehicles inside BaseActivity's frame. A tap on a row opens its live map.
 */
public class DashboardActivity extends BaseActivity {
RecyclerView vehicleRecyclerView;
ProgressBar progressBar;
UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content_frame belongs to the base layout, so this lookup works only after
        // super.onCreate.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Passing the frame as root attaches the inflated views to it, which is why the
        // findViewById calls below find them.
        getLayoutInflater().inflate(R.layout.activity_dashboard, frameLayout);
        // The action bar is hidden, and the base layout's menu icon opens the drawer instead.
        getSupportActionBar().hide();
        userPreference = new UserPreference(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        vehicleRecyclerView = (RecyclerView) findViewById(R.id.vehicleRecyclerView);
        vehicleRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        getVehicleData();
    }

    //calling Api for the user's vehicles
    private void getVehicleData() {

        progressBar.setVisibility(View.VISIBLE);
        final ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Asks in JSON for every vehicle with its speed, location, fuel, temperature and driver
        // data.
        Call<LiveData> call = apiInterface.getTrackingData("json", true, true, true, true, true, userPreference.getData("UserName"), userPreference.getData("HashKey"));

        call.enqueue(new Callback<LiveData>() {
            @Override
            public void onResponse(Call<LiveData> call, Response<LiveData> response) {
                progressBar.setVisibility(View.GONE);
                // A result of 0 fills the list. Any other result shows the server's message and
                // leaves the list without an adapter.
                if (response.body().getResult() == 0) {
                    vehicleRecyclerView.setAdapter(new VehicleListAdapter(DashboardActivity.this, response.body().getData().getVehicles()));
                } else {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveData> call, Throwable t) {
                // Only a timeout gets a message. Every other failure, including the HTTP errors
                // that ApiClient raises as IOException, just hides the progress bar.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
