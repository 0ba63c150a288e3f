/*
 * Lists the user's alert settings and lets each row be switched from the adapter through
 * OnPageRefreshListener callbacks. The list is fetched once in onCreate. When a row reports
 * "in_active", ChangeNotificationStatusActivity opens with that alert's ID. For any other status,
 * a fixed switch-off request is sent and, on result 0, the same row is updated in memory instead
 * of fetched again. The other two listener methods do nothing here.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.NotificationSettingAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.NotificationSetting;
import app.georadius.geotrack.dao_class.NotificationSettingData;
import app.georadius.geotrack.dao_class.NotificationStatusChange;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class is passed to the adapter as its OnPageRefreshListener, so row actions arrive at
 * onNotificationStatus.
 */
public class NotificationSettingActivity extends BaseActivity implements OnPageRefreshListener {
RecyclerView notificationSettingRecyclerView;
ProgressBar progressBar;
UserPreference userPreference;
List<NotificationSettingData> notificationSettingDataList;
NotificationSettingAdapter notificationSettingAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity supplies the layout holding content_frame; this screen's layout is inflated
        // into it. That must happen before the findViewById calls below, or they would find no
        // views.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_notification_setting, frameLayout);
        getSupportActionBar().hide();
        userPreference = new UserPreference(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        notificationSettingRecyclerView = (RecyclerView) findViewById(R.id.notificationSettingRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notificationSettingRecyclerView.setLayoutManager(linearLayoutManager);

        getNotificationSettingData();
    }

    //calling Api for notification settings
    private void getNotificationSettingData() {

        progressBar.setVisibility(View.VISIBLE);
        final ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Queries "user_appalert_search" with the stored user name, hash key and user ID.
        Call<NotificationSetting> call = apiInterface.getNotificationSettingData("user_appalert_search",userPreference.getData("UserName"),userPreference.getData("HashKey"),userPreference.getData("UserId"));

        call.enqueue(new Callback<NotificationSetting>() {
            @Override
            public void onResponse(Call<NotificationSetting> call, Response<NotificationSetting> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body().getResult()==0) {
                    // Rebuilt on each success; changeNotificationStatus indexes into this list, so
                    // a row position is only valid for the list the adapter was built with.
                    notificationSettingDataList = new ArrayList<>();
                    notificationSettingDataList.addAll(response.body().getData());
                    notificationSettingAdapter = new NotificationSettingAdapter(getApplicationContext(),notificationSettingDataList,NotificationSettingActivity.this);
                    notificationSettingRecyclerView.setAdapter(notificationSettingAdapter);


                } else {
                    Toast.makeText(getApplicationContext(),response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationSetting> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Left empty: the refresh event does nothing on this screen.
     */
    @Override
    public void onEvent() {

    }

    @Override
    public void onNotificationStatus(String alertStatus, int position, String alert_id) {

        if (alertStatus.equalsIgnoreCase("in_active")){
            Intent intent = new Intent(getApplicationContext(), ChangeNotificationStatusActivity.class);
            intent.putExtra("alertId",alert_id);
            startActivity(intent);
        }  else {
           changeNotificationStatus(position,alert_id);
        }
    }


    private void changeNotificationStatus(final int position, String alert_id) {

        progressBar.setVisibility(View.VISIBLE);
        final ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Sends "1" and "alertassignment", the stored user name, hash key and user ID, the alert
        // ID and a fixed set of flags, times "00:00" and empty strings; the success branch mirrors
        // this locally.
        Call<NotificationStatusChange> call = apiInterface.changeNotificationStatus("1","alertassignment",userPreference.getData("UserName"),userPreference.getData("HashKey"),alert_id, "0", "1","0", "0", "0", "0", "0", "0", "0", "0", "00:00", "00:00","","",userPreference.getData("UserId"));

        call.enqueue(new Callback<NotificationStatusChange>() {
            @Override
            public void onResponse(Call<NotificationStatusChange> call, Response<NotificationStatusChange> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body().getResult()==0) {
                    // Only the touched row changes: app notification becomes "0" and both times
                    // "00:00:00". notifyDataSetChanged then redraws all rows.
                    notificationSettingDataList.get(position).setAppNotification("0");
                    notificationSettingDataList.get(position).setActiveTimeStart("00:00:00");
                    notificationSettingDataList.get(position).setActiveTimeEnd("00:00:00");
                    notificationSettingAdapter.notifyDataSetChanged();

                } else {
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(),response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationStatusChange> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                // Shows the throwable's toString, usually its class name and message.
                Toast.makeText(getApplicationContext(), ""+t, Toast.LENGTH_LONG).show();

            }
        });



    }

    @Override
    public void onVehicalStatus(String deviceId) {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
