/*
 * Shows the moving segments of one trip as labelled rows from the trip_moving_row layout. Each
 * value gets a text label, and the distance is followed by " Km". The caller supplies the list and
 * context, and each row is filled straight from its entry's getters with no formatting.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.TripMovingDatum;

import java.util.List;

/**
 * One row per moving segment of a trip: start, end, duration and distance.
 */
public class TripMovingAdapter extends RecyclerView.Adapter<TripMovingAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference and read by position. An empty list gives no rows.
     */
    List<TripMovingDatum> tripMovingDataList;

    public TripMovingAdapter(Context context, List<TripMovingDatum> tripMovingDataList) {
        this.context = context;
        this.tripMovingDataList = tripMovingDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's.
        // attachToRoot is false, so RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.trip_moving_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TripMovingDatum tripMovingDatum = tripMovingDataList.get(position);
        // Times are shown exactly as the entry holds them, after the "Start: " and "End: " labels.
        holder.startTimeTextView.setText("Start: " + tripMovingDatum.getStartTime());
        holder.endTimeTextView.setText("End: " + tripMovingDatum.getEndTime());
        holder.durationTextView.setText("Duration: " + tripMovingDatum.getDuration());
        // A distance of 12.5 shows as "Distance: 12.5 Km". The value is not converted or rounded
        // here.
        holder.distanceTextView.setText("Distance: " + tripMovingDatum.getDistance() + " Km");
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so adding to the list shows new rows only after the
        // adapter is notified.
        return tripMovingDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView startTimeTextView, endTimeTextView, durationTextView, distanceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            startTimeTextView = (TextView) itemView.findViewById(R.id.startTimeTextView);
            endTimeTextView = (TextView) itemView.findViewById(R.id.endTimeTextView);
            durationTextView = (TextView) itemView.findViewById(R.id.durationTextView);
            distanceTextView = (TextView) itemView.findViewById(R.id.distanceTextView);
        }
    }
}
