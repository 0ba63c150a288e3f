/*
 * Lists the app alerts for the signed-in user, fetched once when the screen opens. When there is
 * no connection it only warns; the request is still sent. A result of 0 fills the list, and any
 * other result or failure shows the no-data text. A floating button jumps to the top of the list.
 * Leaving with back opens DashboardActivity.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.NotificationAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.NotificationAlert;
import app.georadius.geotrack.dao_class.NotificationData;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAlertActivirty extends AppCompatActivity {
/**
 * Replaced with a new list on each successful response.
 */
List<NotificationData> notificationAlertList;
RecyclerView alertRecyclerView;
ProgressBar progressBar;
TextView noDataTextView;
NotificationAdapter notificationAdapter;
UserPreference userPreference;
FloatingActionButton top_fab;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert_activirty);
        getSupportActionBar().hide();
        userPreference = new UserPreference(this);
        alertRecyclerView = (RecyclerView) findViewById(R.id.alertRecyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        top_fab = (FloatingActionButton) findViewById(R.id.top_fab);




        //check internet connection
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            //if no internet connection
            Toast.makeText(getApplicationContext(), "Please Check your internet  connection.", Toast.LENGTH_LONG).show();
        }
        // Set before the request so the adapter can be attached in the callback, and so the
        // floating button's cast finds a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        alertRecyclerView.setLayoutManager(linearLayoutManager);

        // Runs even when the check above found no connection; the call then fails and onFailure
        // shows the no-data text.
        getNotificationReport();

        /*Fab button click listener*/

        top_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager manager = ((LinearLayoutManager) alertRecyclerView.getLayoutManager());
                // Position 0 with offset 0 puts the first alert flush with the top edge.
                manager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    //calling Api for notification alerts
    private void getNotificationReport() {

        progressBar.setVisibility(View.VISIBLE);
        final ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The push token is read again here rather than taken from login, and is sent with the
        // user name and hash key.
        Call<NotificationAlert> call = apiInterface.getAllAppNotification("user_specific_app_alert",userPreference.getData("UserName"),userPreference.getData("HashKey"),FirebaseInstanceId.getInstance().getToken());

        call.enqueue(new Callback<NotificationAlert>() {
            @Override
            public void onResponse(Call<NotificationAlert> call, Response<NotificationAlert> response) {
                progressBar.setVisibility(View.GONE);
                // On result 0 the no-data text is hidden and a fresh list and adapter replace any
                // earlier ones; otherwise the text is shown with the server message.
                if (response.body().getResult()==0) {
                    noDataTextView.setVisibility(View.GONE);
                    notificationAlertList = new ArrayList<>();
                    notificationAlertList.addAll(response.body().getData());
                    notificationAdapter = new NotificationAdapter(getApplicationContext(), notificationAlertList);
                    alertRecyclerView.setAdapter(notificationAdapter);


                } else {
                    noDataTextView.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(),response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationAlert> call, Throwable t) {
                // Only timeouts get a toast; every other failure just shows the no-data text.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                noDataTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });

    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen, then DashboardActivity is started
        // explicitly, so back from alerts always ends on the dashboard.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);

        startActivity(intent);
    }
}
