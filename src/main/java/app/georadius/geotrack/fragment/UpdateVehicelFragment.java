/*
 * Edits four fields of one vehicle and sends them along with its fixed device id and type id. The
 * constructor receives the current values and a context; onCreateView fills the text fields from
 * them and wires the save button. Each tap reads the fields as they are at that moment and
 * enqueues one update call. Both the reply and a failure hide the spinner and end in a toast,
 * showing either the server's message or a fixed text.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.UpdateVehicle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The vehicle tab: the vehicle's fields, prefilled and editable. Save sends them to the server
 * and shows its message. The vehicle type is sent back unchanged.
 */
public class UpdateVehicelFragment extends Fragment {
    TextView deviceIdTextView;
    EditText registrationNoEditText, deviceTagEditText, voiceNoEditText, deviceSerialEditText;
    Button saveButton;
    ProgressBar progressBar;
    String deviceId, voiceNo, deviceSerial, deviceTag, registrationNo, vehicleTypeId;
    Context context;
    UserPreference userPreference;

    /**
     * The context is the caller's, not the attached activity's, and it is used for the preferences
     * and every toast.
     */
    public UpdateVehicelFragment(String deviceId, String voiceNo, String deviceSerial, String deviceTag,
                                 String registrationNo, Context context, String vehicleTypeId) {
        this.deviceId = deviceId;
        this.voiceNo = voiceNo;
        this.deviceSerial = deviceSerial;
        this.deviceTag = deviceTag;
        this.registrationNo = registrationNo;
        this.context = context;
        this.vehicleTypeId = vehicleTypeId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_vehicel, container, false);
        userPreference = new UserPreference(context);
        deviceIdTextView = (TextView) view.findViewById(R.id.deviceIdTextView);
        registrationNoEditText = (EditText) view.findViewById(R.id.registrationNoEditText);
        deviceTagEditText = (EditText) view.findViewById(R.id.deviceTagEditText);
        voiceNoEditText = (EditText) view.findViewById(R.id.voiceNoEditText);
        deviceSerialEditText = (EditText) view.findViewById(R.id.deviceSerialEditText);
        saveButton = (Button) view.findViewById(R.id.saveButton);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The device id is shown only as a label, so it cannot be edited and is sent unchanged.
        deviceIdTextView.setText("Device ID: " + deviceId);
        // The constructor's values are the starting text; a null value leaves the field empty.
        registrationNoEditText.setText(registrationNo);
        deviceTagEditText.setText(deviceTag);
        voiceNoEditText.setText(voiceNo);
        deviceSerialEditText.setText(deviceSerial);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request with the fields as currently typed.
                updateVehicle();
            }
        });
        return view;
    }

    //calling Api for saving the vehicle's fields
    private void updateVehicle() {
        // The spinner is shown before the call and hidden in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Order matters: action, device id, voice number, serial, tag, registration, type id, then
        // the session pair. This differs from the order of the fields on screen, where
        // registration comes first.
        Call<UpdateVehicle> call = apiInterface.updateVehicle("update_vehicle", deviceId, voiceNoEditText.getText().toString(),
                deviceSerialEditText.getText().toString(), deviceTagEditText.getText().toString(),
                registrationNoEditText.getText().toString(), vehicleTypeId,
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<UpdateVehicle>() {
            @Override
            public void onResponse(Call<UpdateVehicle> call, Response<UpdateVehicle> response) {
                progressBar.setVisibility(View.GONE);
                // The server's message is shown for any result, so success and rejection differ
                // only in its text.
                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<UpdateVehicle> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Any throwable, a timeout included, gets the same generic text.
                Toast.makeText(context, "something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }
}
