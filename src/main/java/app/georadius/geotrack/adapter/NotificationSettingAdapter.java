/*
 * Binds alert settings to rows that show the name, the active time window and a switch for the app
 * notification. Each bind sets the switch from the stored app notification value, then attaches a
 * listener. That listener passes a status word, the row position and the alert id to the
 * OnPageRefreshListener given at construction. That listener decides what the change leads to.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.dao_class.NotificationSettingData;

import java.util.List;

/**
 * One row per alert setting: name, active time window and an app-notification switch. A user's
 * switch change is reported through OnPageRefreshListener.onNotificationStatus.
 */
public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.MyViewHolder> {
    Context context;
    List<NotificationSettingData> notificationSettingDataList;
    /**
     * Gets every switch change the user makes.
     */
    OnPageRefreshListener onPageRefreshListener;

    public NotificationSettingAdapter(Context context, List<NotificationSettingData> notificationSettingDataList, OnPageRefreshListener onPageRefreshListener) {
        this.context = context;
        this.notificationSettingDataList = notificationSettingDataList;
        this.onPageRefreshListener = onPageRefreshListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView alertNameTextView, activeTimeTextView;
        SwitchCompat notificationSwitch;

        public MyViewHolder(View itemView) {
            super(itemView);
            alertNameTextView = (TextView) itemView.findViewById(R.id.alertNameTextView);
            activeTimeTextView = (TextView) itemView.findViewById(R.id.activeTimeTextView);
            notificationSwitch = (SwitchCompat) itemView.findViewById(R.id.notificationSwitch);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_setting_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NotificationSettingData notificationSettingData = notificationSettingDataList.get(position);
        holder.alertNameTextView.setText(notificationSettingData.getAlertName());
        // The two times are joined with " - ", so "09:00" and "18:00" show as "09:00 - 18:00".
        holder.activeTimeTextView.setText(notificationSettingData.getActiveTimeStart() + " - " + notificationSettingData.getActiveTimeEnd());
        // The listener is cleared first so that rebinding a row does not count as a user's change.
        holder.notificationSwitch.setOnCheckedChangeListener(null);
        // Only the exact string "1" turns the switch on, and any other value leaves it off. A null
        // value throws here.
        holder.notificationSwitch.setChecked(notificationSettingData.getAppNotification().equals("1"));
        holder.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The status word comes from the stored value, not from isChecked: a setting
                // stored as "1" reports "active", and anything else reports "in_active".
                // getAdapterPosition is read at tap time, so it gives the row's current position
                // rather than its position at bind time.
                onPageRefreshListener.onNotificationStatus(notificationSettingData.getAppNotification().equals("1") ? "active" : "in_active",
                        holder.getAdapterPosition(), notificationSettingData.getAlertId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationSettingDataList.size();
    }
}
