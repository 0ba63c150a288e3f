/*
 * Fills dashboard rows from the vehicle list. On a tap, it packs the vehicle's position, status
 * and device details into extras for GoogleMapDetailsActivity. The numeric status becomes a word
 * in the row and a string in the extras.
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
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.dao_class.Vehicle;

import java.util.List;

/**
 * Dashboard rows: registration number, status and location. A tap opens the vehicle's live map
 * with the extras GoogleMapDetailsActivity reads.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> {
Context context;
/**
 * The vehicles are used as given, in their order, with no copy or sort.
 */
List<Vehicle> vehicleList;

    public VehicleListAdapter(Context context, List<Vehicle> vehicleList) {
        this.context = context;
        this.vehicleList = vehicleList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Vehicle vehicle = vehicleList.get(position);
        holder.registrationNoTextView.setText(vehicle.getRegistrationNo());
        // Same status codes as the map markers: 0 red, 1 yellow, 2 green, 4 black.
        int status = vehicle.getDeviceStatus();
        // Any status other than 0, 1 or 2 reads "No Network", so status 4 shows "No Network", and
        // so would 3.
        holder.statusTextView.setText(status == 0 ? "Stopped" : status == 1 ? "Idle" : status == 2 ? "Moving" : "No Network");
        holder.locationTextView.setText(vehicle.getLocation());

        // The listener is set again on every bind, so a recycled row always opens the vehicle it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoogleMapDetailsActivity.class);
                // Extra keys are case-sensitive and must match the keys the map screen reads.
                intent.putExtra("Latitude", vehicle.getLatitude());
                intent.putExtra("Longitude", vehicle.getLongitude());
                // Sent as a string, so status 2 arrives as "2" and has to be read with
                // getStringExtra.
                intent.putExtra("CarStatus", String.valueOf(vehicle.getDeviceStatus()));
                intent.putExtra("RegistrationNo", vehicle.getRegistrationNo());
                intent.putExtra("DeviceId", vehicle.getDeviceId());
                intent.putExtra("VoiceNo", vehicle.getVoiceNo());
                intent.putExtra("DeviceSerial", vehicle.getDeviceSerial());
                intent.putExtra("DeviceTag", vehicle.getDeviceTag());
                intent.putExtra("VehicleTypeId", vehicle.getVehicleTypeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView registrationNoTextView, statusTextView, locationTextView;

        public MyViewHolder(View view) {
            super(view);
            registrationNoTextView = (TextView) view.findViewById(R.id.registrationNoTextView);
            statusTextView = (TextView) view.findViewById(R.id.statusTextView);
            locationTextView = (TextView) view.findViewById(R.id.locationTextView);
        }
    }
}
