/*
 * Shows the moving segments of one vehicle's trips over a date range and loads them once per
 * creation. The device ID and both dates come from the starting intent. The user name, hash key
 * and domain come from the session stored at login. The list is built only when the response
 * reports result 0; otherwise the server message is shown.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.TripMovingAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.MovingTripData;
import app.georadius.geotrack.dao_class.TripMovingDatum;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovingTripActivity extends AppCompatActivity {
    ImageView back_image_button, filterImageView;
    TextView headerTextView;
    RecyclerView moving_recyclerView;
    /**
     * Copied unchanged from the intent extras deviceId, startDate and endDate; getStringExtra
     * gives null for any extra the caller left out.
     */
    String selectVehicleDeviceId, start_date, end_date;
    ProgressBar progressBar;

    UserPreference userPreference;
    TripMovingAdapter tripMovingAdapter;
    List<TripMovingDatum> tripMovingDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving_trip);
        getSupportActionBar().hide();
        // Reads the domain and credentials that LoginActivity saved.
        userPreference = new UserPreference(getApplicationContext());
        back_image_button = (ImageView) findViewById(R.id.back_image_button);
        filterImageView = (ImageView) findViewById(R.id.filterImageView);
        // The filter icon belongs to the shared header and has no handler on this screen, so it is
        // hidden.
        filterImageView.setVisibility(View.GONE);
        headerTextView = (TextView) findViewById(R.id.headerTextView);
        moving_recyclerView = (RecyclerView) findViewById(R.id.moving_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        moving_recyclerView.setLayoutManager(linearLayoutManager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        headerTextView.setText(R.string.tripDetailsText);

        //get intent value
        selectVehicleDeviceId = getIntent().getStringExtra("deviceId");
        start_date = getIntent().getStringExtra("startDate");
        end_date = getIntent().getStringExtra("endDate");


        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Created before the request so the callback can fill it; since it is only filled once,
        // the list shows a single load.
        tripMovingDataList = new ArrayList<>();
        getMovingTripDetails();
    }

    //calling Api for Moving Trip Data
    private void getMovingTripDetails() {

        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Sends "trip_moving" and "json" with the device, the two dates and the stored user name
        // and hash key.
        Call<MovingTripData> call = apiInterface.getMovingTripData("trip_moving", "json", selectVehicleDeviceId, start_date, end_date, userPreference.getData("UserName"), userPreference.getData("HashKey"));

        call.enqueue(new Callback<MovingTripData>() {
            @Override
            public void onResponse(Call<MovingTripData> call, Response<MovingTripData> response) {
                // The spinner is never made visible in this class; both callbacks only hide it, so
                // it relies on the layout showing it at start.
                progressBar.setVisibility(View.GONE);

                if (response.body().getResult()==0) {
                    // The adapter is made only after data arrives, so the list stays empty until a
                    // successful response.
                    tripMovingDataList.addAll(response.body().getData().getTripMovingData());
                    tripMovingAdapter = new TripMovingAdapter(getApplicationContext(), tripMovingDataList);
                    moving_recyclerView.setAdapter(tripMovingAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MovingTripData> call, Throwable t) {
                // Timeouts get their own message, other failures a general one, so an empty list
                // is not taken for a day without trips.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
