/*
 * Binds a list of alerts to rows from the notification_row layout, one row per entry. Each row
 * shows the alert name, registration number and alert time as they are given. The holder keeps the
 * three text views, so binding a recycled row only sets text.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.NotificationData;

import java.util.List;

/**
 * One row per alert: its name, the vehicle's registration number and the alert time.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    Context context;
    /**
     * The list is held by reference, so later changes to it appear only after the adapter is
     * notified.
     */
    List<NotificationData> notificationDataList;

    public NotificationAdapter(Context context, List<NotificationData> notificationDataList) {
        this.context = context;
        this.notificationDataList = notificationDataList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView alertNameTextView, registrationNoTextView, alertTimeTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            alertNameTextView = (TextView) itemView.findViewById(R.id.alertNameTextView);
            registrationNoTextView = (TextView) itemView.findViewById(R.id.registrationNoTextView);
            alertTimeTextView = (TextView) itemView.findViewById(R.id.alertTimeTextView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the parent's layout params while RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationData notificationData = notificationDataList.get(position);
        holder.alertNameTextView.setText(notificationData.getAlertName());
        holder.registrationNoTextView.setText(notificationData.getRegistrationNo());
        holder.alertTimeTextView.setText(notificationData.getAlertTime());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows. A null list throws here.
        return notificationDataList.size();
    }
}
