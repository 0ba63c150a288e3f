/*
 * Shows a device's trips and makes each row a link to that trip's moving segments. Every row uses
 * the single device id given at construction together with its own start and end time. A tap
 * passes these to MovingTripActivity as the date range of the segment report.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.MovingTripActivity;
import app.georadius.geotrack.dao_class.TripDatum;

import java.util.List;

/**
 * One row per trip: start and end time with place, and distance. A tap opens the trip's moving
 * segments for the same device and time range.
 */
public class TripReportAdapter extends RecyclerView.Adapter<TripReportAdapter.ViewHolder> {
    Context context;
    List<TripDatum> tripDatumList;
    /**
     * One device for the whole list, and every tap sends this id.
     */
    String deviceId;

    public TripReportAdapter(Context context, List<TripDatum> tripDatumList, String deviceId) {
        this.context = context;
        this.tripDatumList = tripDatumList;
        this.deviceId = deviceId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trip_report_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TripDatum tripDatum = tripDatumList.get(position);
        // Shows the start time, a comma, then the start location. The end line below follows the
        // same pattern.
        holder.startTextView.setText("Start: " + tripDatum.getStartTime() + ", " + tripDatum.getStartLocation());
        holder.endTextView.setText("End: " + tripDatum.getEndTime() + ", " + tripDatum.getEndLocation());
        holder.distanceTextView.setText("Distance: " + tripDatum.getDistance() + " Km");
        // The listener is set again on every bind, so a recycled row opens the trip it now shows,
        // not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovingTripActivity.class);
                intent.putExtra("deviceId", deviceId);
                // The trip's own start and end times become "startDate" and "endDate", so the
                // segments requested fall inside this trip.
                intent.putExtra("startDate", tripDatum.getStartTime());
                intent.putExtra("endDate", tripDatum.getEndTime());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tripDatumList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView startTextView, endTextView, distanceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            startTextView = (TextView) itemView.findViewById(R.id.startTextView);
            endTextView = (TextView) itemView.findViewById(R.id.endTextView);
            distanceTextView = (TextView) itemView.findViewById(R.id.distanceTextView);
        }
    }
}
