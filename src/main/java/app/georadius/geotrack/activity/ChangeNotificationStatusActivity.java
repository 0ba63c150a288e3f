/*
 * Lets the user pick a start and end time for one alert and posts them with the app and web
 * notifications on and every other channel off. Each time picker writes an "HH:mm" string into a
 * field and onto its button. Save reads those fields together with the stored login values. Any
 * reply's message is shown, and the screen closes only when the result is 0.
 */
package app.georadius.geotrack.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.NotificationStatusChange;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns one alert's app notification on for a chosen time window. The alert comes in the
 * "alertId" extra; start and end times are picked as "HH:mm".
 */
public class ChangeNotificationStatusActivity extends AppCompatActivity {
    Button startTimeButton, endTimeButton, saveButton;
    ProgressBar progressBar;
    UserPreference userPreference;
    /**
     * Both times start at "00:00", so saving without picking sends a window from "00:00" to
     * "00:00". alertId is null if the intent has no "alertId" extra.
     */
    String alertId, start_time = "00:00", end_time = "00:00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_notification_status);
        userPreference = new UserPreference(this);
        alertId = getIntent().getStringExtra("alertId");
        startTimeButton = (Button) findViewById(R.id.startTimeButton);
        endTimeButton = (Button) findViewById(R.id.endTimeButton);
        saveButton = (Button) findViewById(R.id.saveButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time, the picker opens in 24-hour mode at 00:00, not at the time already
                // picked.
                new TimePickerDialog(ChangeNotificationStatusActivity.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        // Hours and minutes are padded to two digits, so 9 h 5 min becomes
                        // "09:05".
                        start_time = String.format("%02d:%02d", h, m);
                        startTimeButton.setText(start_time);
                    }
                }, 0, 0, true).show();
            }
        });

        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(ChangeNotificationStatusActivity.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        end_time = String.format("%02d:%02d", h, m);
                        endTimeButton.setText(end_time);
                    }
                }, 0, 0, true).show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNotificationStatus();
            }
        });
    }

    private void changeNotificationStatus() {

        progressBar.setVisibility(View.VISIBLE);
        // The request goes to the company domain saved at login, not to the lookup host.
        final ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The same request as switching an alert off, with the app notification on and the
        // chosen window.
        Call<NotificationStatusChange> call = apiInterface.changeNotificationStatus("1", "alertassignment", userPreference.getData("UserName"), userPreference.getData("HashKey"), alertId, "1", "1", "0", "0", "0", "0", "0", "0", "0", "0", start_time, end_time, "", "", userPreference.getData("UserId"));

        // On Android, Retrofit runs the request off the main thread and delivers both callbacks on
        // the main thread, so views can be changed inside them.
        call.enqueue(new Callback<NotificationStatusChange>() {
            @Override
            public void onResponse(Call<NotificationStatusChange> call, Response<NotificationStatusChange> response) {
                progressBar.setVisibility(View.GONE);
                // ApiClient's interceptor sends HTTP error statuses to onFailure, so this reply
                // carries a body. Its message is shown whether or not the change worked.
                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                // Only result 0 closes the screen. Any other value keeps the picked times so the
                // user can save again.
                if (response.body().getResult() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NotificationStatusChange> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Shows the exception's text. For example, an HTTP 500 from the interceptor shows
                // as "java.io.IOException: HTTP 500 Internal Server Error".
                Toast.makeText(getApplicationContext(), "" + t, Toast.LENGTH_LONG).show();
            }
        });
    }
}
