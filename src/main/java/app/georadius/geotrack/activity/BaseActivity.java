/*
 * Gives screens a shared shell with a side drawer. onCreate sets the base layout, finds the
 * drawer, its navigation view and the menu icon, and wires both to open or route. A subclass must
 * call super.onCreate before it touches content_frame, because that frame exists only once the
 * base layout is set. Each drawer item opens its own screen, and any id without a case falls back
 * to the dashboard.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.georadius.geotrack.R;

/**
 * Holds the navigation drawer. Subclasses inflate their own layout into content_frame after
 * super.onCreate. The menu icon above the frame opens the drawer, so it works without an action bar.
 */
public class BaseActivity extends AppCompatActivity {
/**
 * Package-private, so subclasses in this package can reach the drawer and its views too.
 */
DrawerLayout drawerLayout;
NavigationView navigationView;
ImageView menuImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        menuImageView = (ImageView) findViewById(R.id.menuImageView);

        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer is shut first, so it is already closed when the user comes back here.
                // The current activity is not finished and stays underneath.
                drawerLayout.closeDrawer(GravityCompat.START);
                Class screen;
                switch (item.getItemId()) {
                    case R.id.nav_alerts:
                        screen = NotificationAlertActivirty.class;
                        break;
                    case R.id.nav_alert_settings:
                        screen = NotificationSettingActivity.class;
                        break;
                    case R.id.nav_payments:
                        screen = PaymentsActivity.class;
                        break;
                    case R.id.nav_renew_license:
                        screen = RenewLicenseActivity.class;
                        break;
                    // Any other id, including a menu item added later without a case here, opens
                    // DashboardActivity.
                    default:
                        screen = DashboardActivity.class;
                }
                // No intent flags are set, so Back returns to this screen. Choosing the item for
                // the screen already shown starts a second copy of it.
                startActivity(new Intent(getApplicationContext(), screen));
                // Returning true shows the tapped item as selected.
                return true;
            }
        });
    }
}
