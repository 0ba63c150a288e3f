/*
 * Opens the license renewal screen and only shows its layout, with no data loading or input
 * handling.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.georadius.geotrack.R;

public class RenewLicenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_license);
    }
}
