/*
 * Loads one device's alerts from the server as soon as its view is built and lists them. The
 * request goes to the saved DomainName with the saved UserName and HashKey. A result of 0 fills a
 * fresh list and adapter; any other result, or a network failure, reveals the no-data text. The
 * context comes from whoever builds the fragment, not from the attached activity, and it serves
 * the preferences, the layout manager, the adapter and the toasts.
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
import android.widget.TextView;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.NotificationAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.NotificationAlert;
import app.georadius.geotrack.dao_class.NotificationData;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The alerts tab: this vehicle's alerts, or the no-data text when there are none or the request
 * fails.
 */
public class AlertNotificationFragment extends Fragment {
    RecyclerView alertRecyclerView;
    ProgressBar progressBar;
    TextView noDataTextView;
    List<NotificationData> notificationAlertList;
    NotificationAdapter notificationAdapter;
    UserPreference userPreference;
    Context context;
    String deviceId;

    /**
     * The caller's context is kept as given and used for the adapter and every toast, so it must
     * outlive the request.
     */
    public AlertNotificationFragment(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_notification, container, false);
        userPreference = new UserPreference(context);
        alertRecyclerView = (RecyclerView) view.findViewById(R.id.alertRecyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        noDataTextView = (TextView) view.findViewById(R.id.noDataTextView);
        alertRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This runs each time the view is created, so a recreated view requests the alerts again.
        getDeviceNotification();
        return view;
    }

    //calling Api for this device's alerts
    private void getDeviceNotification() {
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Sent with the fixed action string, the session pair and the device id, in the order
        // getDeviceNotification declares them.
        Call<NotificationAlert> call = apiInterface.getDeviceNotification("user_specific_app_alert", userPreference.getData("UserName"),
                userPreference.getData("HashKey"), deviceId);
        call.enqueue(new Callback<NotificationAlert>() {
            @Override
            public void onResponse(Call<NotificationAlert> call, Response<NotificationAlert> response) {
                // The spinner is hidden before the branch, so both success and server rejection
                // end with it gone.
                progressBar.setVisibility(View.GONE);
                if (response.body().getResult() == 0) {
                    noDataTextView.setVisibility(View.GONE);
                    // A new list and a new adapter are made each time, and the adapter gets its
                    // own list rather than the reply's.
                    notificationAlertList = new ArrayList<>();
                    notificationAlertList.addAll(response.body().getData());
                    notificationAdapter = new NotificationAdapter(context, notificationAlertList);
                    alertRecyclerView.setAdapter(notificationAdapter);
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                    // The server's own message explains the non-zero result to the user.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationAlert> call, Throwable t) {
                // Only a timeout gets a toast, but every failure shows the no-data text and hides
                // the spinner.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(context, "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                noDataTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
