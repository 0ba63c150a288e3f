/*
 * Shows one vehicle's live position on a Google map, refreshed by a one-second poll, beside tabs
 * that swap in fragments for history, alerts, trips and vehicle settings. onCreate reads the
 * vehicle's extras, binds the views, asks for the map and fetches the lock state; onResume starts
 * a background thread that posts getVehicleLocation to the main thread each second while
 * activeThread holds. Each successful reply is appended to liveDataList, fills the bottom sheet,
 * moves the camera and replaces the marker; for status 2 it also redraws the route from
 * coordinateList. Two dialog chains use the stored user name and hash key: a password check that
 * leads to a lock-command update and a re-read of the lock state, and a date-then-time picker that
 * requests a temporary share link.
 */
package app.georadius.geotrack.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LiveData;
import app.georadius.geotrack.dao_class.Login;
import app.georadius.geotrack.dao_class.MoblizeData;
import app.georadius.geotrack.dao_class.ShareLink;
import app.georadius.geotrack.dao_class.StatusMoblizeData;
import app.georadius.geotrack.dao_class.TripDatum;
import app.georadius.geotrack.dao_class.Vehicle;
import app.georadius.geotrack.fragment.AlertNotificationFragment;
import app.georadius.geotrack.fragment.GooglePolyLineFragment;
import app.georadius.geotrack.fragment.TripReportFragment;
import app.georadius.geotrack.fragment.UpdateVehicelFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Polling needs both onResume, which starts the thread, and onMapReady, which sets mMap. The first
 * request leaves on the first tick after both have happened, whichever comes later.
 */
public class GoogleMapDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {
    TextView registrationNoTextView, distanceTextView, locationTextView, coordinateTextView, fuelTextView
            , speedTextView, temperatureTextView, haltTextView, odoMeterTextView,
            driverNameTextView, driverContactTextView, vehicalDetailsTextView,hearderTextView,
            standeredTextView,setlightTextView;
    RelativeLayout bottom_sheet,google_map_layout;
    ImageView map_locationImageView, monitorImageView, notificationImageView, reportImageView, dragImageView,
            routeImageView,back_image_button,ignitionImageView,doorImageView,snowFakeImageView,zoomIn,zoomOut,trafficImageView;
    /**
     * Parsed from the CarStatus extra with Integer.valueOf, so a missing or non-numeric extra
     * throws in onCreate. Each successful poll then overwrites it with the sample's device status.
     */
    Integer status;
    BottomSheetBehavior sheetBehavior;
    View view1,view2,view3,view4,view5;
    ProgressBar progressBar;
    /**
     * latitude and longitude start as the Latitude and Longitude extras and are replaced only by
     * samples that carry both values. They feed the camera, the coordinate row and the shared maps
     * link, and they are parsed with Double.valueOf, so they must hold decimal text.
     */
    String latitude, longitude, registrationNo, deviceId,deviceSerial, deviceTag, voiceNo,vehicleTypeId,deviceTokenId;
    /**
     * Grows by every vehicle of every successful poll response; nothing in this class removes
     * entries, and count indexes into it.
     */
    List<Vehicle> liveDataList;
    List<TripDatum> tripDatumList;
    /**
     * Positions of the samples that had both coordinates, in arrival order. The last entry places
     * the status-2 marker, and the whole list forms the route line.
     */
    ArrayList<LatLng> coordinateList;
    UserPreference userPreference;
    private GoogleMap mMap;

    /**
     * Static data for polyline to draw moving polylines
     */
    public static final int PATTERN_DASH_LENGTH_PX = 20;
    public static final int PATTERN_GAP_LENGTH_PX = 20;
    public static final PatternItem DOT = new Dot();
    public static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    public static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    /**
     * GAP is listed before DASH, so the route starts with a 20-pixel gap and then alternates
     * 20-pixel dashes and gaps.
     */
    public static final List<PatternItem> PATTERN_POLYGON_ALPHA =
            Arrays.asList(GAP, DASH);

    /**
     * marker is the one vehicle marker this class keeps. Each reply with status 0, 1, 2 or 4
     * removes it before adding its replacement, so the old icon does not linger.
     */
    private Marker marker, marker2;
    FrameLayout fragment_view;
    SupportMapFragment mapFragment;
    /**
     * Built during field initialisation on the main thread, so runnables posted from the polling
     * thread run on the main thread's looper.
     */
    Handler mHandler = new Handler();
    /**
     * Poll period in milliseconds. The camera animation at each reply also lasts 1000 ms, so one
     * move ends about when the next can begin.
     */
    int interwall = 1000;
    /**
     * activeThread stops the polling thread. Other tabs and onPause clear it; onResume and the live
     * tab set it again. It is volatile so that the polling thread sees each change.
     */
    volatile Boolean activeThread = true, isMarkerRotating = false,removeLine=false;
    /**
     * The polling thread started last. An older one ends after its current sleep.
     */
    volatile Thread pollingThread;
    FloatingActionButton share_fab, mobelige_fab,share_location_fab;
    /**
     * command is the lock command to send next. Only a successful checkMoblizStatus reply sets it,
     * to the opposite of the current state; until then it is null. date_time holds the picked day
     * as year-month-day, and validity_date holds the full expiry sent with a share request.
     */
    String command, fromDate, toDate, date_time, validity_date;
    /**
     * count is the index in liveDataList of the sample currently shown. It advances by one at the
     * end of each successful poll response.
     */
    int count = 0, mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Direction of the latest sample, in degrees as sent by the server. The first reply's camera
     * move uses the initial 0.
     */
    float bearing = 0.0f;
    Polyline polyline;
    MarkerOptions markerOptions;
    /**
     * true while traffic is off, so the next tap on the traffic icon turns it on. Either map-type
     * button turns traffic off and sets this back to true.
     */
    Boolean checkTraffic=true;
    /**
     * Six fixed decimals for the coordinate row: 12.3456789 shows as 12.345679 and 12.5 as
     * 12.500000. Because the integer digit is optional, 0.5 shows as .500000.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.000000");
    /**
     * Zoom for the next camera move. The zoom buttons change only this value, so a tap takes
     * effect at the next poll rather than at once.
     */
    Integer zoomLevel=16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getSupportActionBar().hide();
        userPreference = new UserPreference(GoogleMapDetailsActivity.this);
        // The Firebase token is fetched once here and sent with the login request that checks the
        // lock password.
        deviceTokenId = FirebaseInstanceId.getInstance().getToken();

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.track_map);
        // The map arrives later in onMapReady. Until then mMap is null, so the map-type buttons
        // and the traffic toggle do nothing and no poll is sent.
        mapFragment.getMapAsync(this);
        latitude = getIntent().getStringExtra("Latitude");
        longitude = getIntent().getStringExtra("Longitude");
        status = Integer.valueOf(getIntent().getStringExtra("CarStatus"));
        registrationNo = getIntent().getStringExtra("RegistrationNo");
        deviceId = getIntent().getStringExtra("DeviceId");
        voiceNo = getIntent().getStringExtra("VoiceNo");
        deviceSerial = getIntent().getStringExtra("DeviceSerial");
        deviceTag = getIntent().getStringExtra("DeviceTag");
        vehicleTypeId=getIntent().getStringExtra("VehicleTypeId");
        fragment_view = (FrameLayout) findViewById(R.id.fragment_view);
        monitorImageView = (ImageView) findViewById(R.id.monitorImageView);
        share_fab = (FloatingActionButton) findViewById(R.id.share_fab);
        mobelige_fab = (FloatingActionButton) findViewById(R.id.mobelige_fab);
        share_location_fab = (FloatingActionButton) findViewById(R.id.share_location_fab);
        notificationImageView = (ImageView) findViewById(R.id.notificationImageView);
        routeImageView = (ImageView) findViewById(R.id.routeImageView);
        reportImageView = (ImageView) findViewById(R.id.reportImageView);
        google_map_layout = (RelativeLayout) findViewById(R.id.google_map_layout);
        map_locationImageView = (ImageView) findViewById(R.id.map_locationImageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ignitionImageView=(ImageView)findViewById(R.id.ignitionImageView);
        doorImageView=(ImageView)findViewById(R.id.doorImageView);
        zoomIn=(ImageView)findViewById(R.id.zoomIn);
        zoomOut=(ImageView)findViewById(R.id.zoomOut);
        snowFakeImageView=(ImageView)findViewById(R.id.snowFakeImageView);
        hearderTextView = (TextView) findViewById(R.id.hearderTextView);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view5=findViewById(R.id.view5);
        back_image_button=(ImageView)findViewById(R.id.back_image_button);
        trafficImageView=(ImageView)findViewById(R.id.taffic);

        bottom_sheet = (RelativeLayout) findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        dragImageView = (ImageView) findViewById(R.id.dragImageView);
        setlightTextView=(TextView)findViewById(R.id.setlightTextView);
        standeredTextView=(TextView)findViewById(R.id.standeredTextView);
        registrationNoTextView = (TextView) findViewById(R.id.registrationNoTextView);
        speedTextView = (TextView) findViewById(R.id.speedTextView);
        distanceTextView = (TextView) findViewById(R.id.distanceTextView);
        coordinateTextView = (TextView) findViewById(R.id.coordinateTextView);
        locationTextView = (TextView) findViewById(R.id.locationTextView);
        haltTextView = (TextView) findViewById(R.id.haltTextView);
        fuelTextView = (TextView) findViewById(R.id.fuelTextView);
        temperatureTextView = (TextView) findViewById(R.id.temperatureTextView);
        odoMeterTextView = (TextView) findViewById(R.id.odoMeterTextView);
        driverNameTextView = (TextView) findViewById(R.id.driverNameTextView);
        driverContactTextView = (TextView) findViewById(R.id.driverContactTextView);

        hearderTextView.setText(R.string.tracking_text);
        // getTodayDate gives validity_date a current-time default before any picker runs.
        // checkMoblizStatus then blocks touches and shows the bar until its reply sets the lock
        // icon and the next command.
        getTodayDate();
        checkMoblizStatus();
        // The lists are created here, before onResume can start polling, so the first reply has
        // somewhere to append.
        liveDataList = new ArrayList<>();
        coordinateList = new ArrayList<>();

        // Live tab: highlights view1 and the live icon, shows the map and sheet again, and
        // restarts polling.
        map_locationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hearderTextView.setText(R.string.tracking_text);
                google_map_layout.setVisibility(View.VISIBLE);
                bottom_sheet.setVisibility(View.VISIBLE);
                view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon));
                monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
                notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
                routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
                reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));
                activeThread = true;
                // Starts a new polling thread; one still running ends after its sleep.
                getVehicelData();
            }
        });

        // Vehicle tab: highlights view5, hides the map and sheet, puts an UpdateVehicelFragment in
        // fragment_view and stops polling. The next three tabs follow the same pattern with their
        // own bar and fragment.
        monitorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hearderTextView.setText(R.string.update_vehicel);
                view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
                monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon));
                notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
                routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
                reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));
                google_map_layout.setVisibility(View.GONE);
                bottom_sheet.setVisibility(View.GONE);
                // Create a new Fragment to be placed in the activity layout
                UpdateVehicelFragment updateVehicelFragment = new UpdateVehicelFragment(deviceId, voiceNo,
                        deviceSerial, deviceTag, registrationNo,getApplicationContext(),vehicleTypeId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_view, updateVehicelFragment);
                fragmentTransaction.commit();
                // The thread reads this flag only between sleeps, so clearing it after the commit
                // still stops polling. A runnable already queued checks the flag again and skips
                // its request.
                activeThread = false;

            }
        });
        // Alerts tab: highlights view3 and hosts AlertNotificationFragment for deviceId, stopping
        // polling like the other tabs.
        notificationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hearderTextView.setText(R.string.alerts);
                view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
                monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
                notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon));
                routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
                reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));
                google_map_layout.setVisibility(View.GONE);
                bottom_sheet.setVisibility(View.GONE);
                AlertNotificationFragment alertNotificationFragment = new
                        AlertNotificationFragment(GoogleMapDetailsActivity.this, deviceId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_view, alertNotificationFragment);
                fragmentTransaction.commit();
                activeThread = false;

            }
        });

        // History tab: highlights view2 and hosts GooglePolyLineFragment for deviceId and
        // vehicleTypeId.
        routeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hearderTextView.setText(R.string.mapHistory);
                view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
                monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
                notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
                routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon));
                reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));
                google_map_layout.setVisibility(View.GONE);
                bottom_sheet.setVisibility(View.GONE);
                GooglePolyLineFragment googleMapFragment = new GooglePolyLineFragment(deviceId,vehicleTypeId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_view, googleMapFragment);
                fragmentTransaction.commit();
                activeThread = false;
            }
        });

        // Trips tab: highlights view4 and hosts TripReportFragment for deviceId.
        reportImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hearderTextView.setText(R.string.trips);
                view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
                map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
                monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
                notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
                routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
                reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon));
                google_map_layout.setVisibility(View.GONE);
                bottom_sheet.setVisibility(View.GONE);

                TripReportFragment tripReportFragment = new TripReportFragment(deviceId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_view, tripReportFragment);
                fragmentTransaction.commit();
                activeThread = false;

            }
        });

        // Opens the dashboard and finishes this activity. onPause then clears activeThread, so the
        // polling thread ends after its current sleep.
        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(intent);
                GoogleMapDetailsActivity.this.finish();
            }
        });

        // Satellite button: highlights itself, dims the standard button, switches to satellite
        // imagery and turns traffic off, resetting the traffic toggle to its off state.
        setlightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) return;
                setlightTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray2));
                setlightTextView.setTextColor(getResources().getColor(R.color.white));
                standeredTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
                standeredTextView.setTextColor(getResources().getColor(R.color.dark_gray2));

                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mMap.setTrafficEnabled(false);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                checkTraffic=true;

            }
        });

        // Toggles the traffic layer, with checkTraffic deciding the direction. For example, a tap
        // while it is true turns traffic on and stores false.
        trafficImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) return;
                if(checkTraffic)
                {
                    mMap.setTrafficEnabled(true);
                    trafficImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_icon));
                    checkTraffic=false;

                }else{
                    mMap.setTrafficEnabled(false);
                    trafficImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                    checkTraffic=true;
                }

            }
        });

        // Same as the satellite button but for the normal map type; it also turns traffic off.
        standeredTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) return;
                standeredTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray2));
                standeredTextView.setTextColor(getResources().getColor(R.color.white));
                setlightTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
                setlightTextView.setTextColor(getResources().getColor(R.color.dark_gray2));

                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mMap.setTrafficEnabled(false);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                checkTraffic=true;
            }
        });

        // Any state other than expanded, such as collapsed or mid-drag, expands the sheet; only an
        // expanded sheet collapses.
        dragImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // The share chain runs datePicker, then tiemPicker from its listener, then shareUserData
        // with the built validity_date.
        share_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });

        // The lock chain runs alertDialogMobelige, then checkUserPassword with the typed password,
        // then updateMobligeStatus with command, then checkMoblizStatus.
        mobelige_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogMobelige();
            }
        });

        // Raises the zoom by 2 while it is below 22. From 16, taps give 18, then 20, then 22,
        // after which taps do nothing.
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomLevel < 22) {
                    zoomLevel = zoomLevel + 2;
                }
            }
        });

        // Lowers the zoom by 2 while it is above 11. From 16, taps give 14, 12, then 10, which is
        // the lowest value reachable.
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomLevel > 11) {
                    zoomLevel = zoomLevel - 2;
                }
            }
        });

        share_location_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds a maps query from the latest latitude and longitude with a fixed
                    // label. The catch covers startActivity throwing when no installed app handles
                    // the view intent.
                    String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + "My Location" + ")";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    GoogleMapDetailsActivity.this.startActivity(intent);
                } catch (Exception e) {
                    Log.e("Error", "Value" + e);
                }

            }
        });
    }

    /**
     * Runs after onCreate and after every return to the activity, and restarts polling whatever
     * tab is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activeThread = true;
        getVehicelData();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The polling thread sees the cleared flag after its current sleep and ends. A runnable
        // already posted checks the flag again and skips its request.
        activeThread = false;
    }

    /**
     * Each call starts a new background thread. That thread loops while activeThread is true and
     * it is the latest polling thread, sleeping interwall milliseconds and then posting
     * getVehicleLocation to the main thread. The network call and all view updates therefore run
     * on the main thread. Exceptions, including interruptions, are swallowed and the loop
     * continues.
     */
    private void getVehicelData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (activeThread == true && pollingThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(interwall);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked again because it may have been cleared
                                // during the sleep or while this Runnable waited in the queue.
                                // Without this check, one more request could fire after switching
                                // tabs or pausing. Polls wait for the map.
                                if (activeThread && mMap != null) {
                                    getVehicleLocation();
                                }
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        });
        // pollingThread is set before start, so the new thread passes its first loop check at
        // once. An older thread that is mid-sleep still posts once when it wakes, then fails the
        // identity test and ends, which leaves one thread polling after repeated starts.
        pollingThread = thread;
        thread.start();
    }

    /**
     * Reads the device's lock state, showing the bar and blocking touches with FLAG_NOT_TOUCHABLE
     * until either callback clears them. On result 0 it reads the first data entry: command type
     * "1101" shows the unlock icon and makes "1100" the next command, and any other type shows the
     * lock icon and makes "1101" next. A non-zero result only shows the server message.
     */
    private void checkMoblizStatus() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<StatusMoblizeData> call = apiInterface.getMobligeStatus("app_checkmobilize", "1",deviceId,
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<StatusMoblizeData>() {
            @Override
            public void onResponse(Call<StatusMoblizeData> call, Response<StatusMoblizeData> response) {
                if (response.body().getResult() == 0) {

                    if (response.body().getData().get(0).getCommandType().equalsIgnoreCase("1101")) {
                        mobelige_fab.setImageDrawable(getResources().getDrawable(R.drawable.unlock_icon));
                        command = "1100";
                    } else {
                        mobelige_fab.setImageDrawable(getResources().getDrawable(R.drawable.lock_icon));
                        command = "1101";
                    }


                } else {

                    Toast.makeText(GoogleMapDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            }

            @Override
            public void onFailure(Call<StatusMoblizeData> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            }
        });


    }

    /**
     * Sends command for deviceId with the stored user name and hash key, blocking touches like
     * checkMoblizStatus. On failure the block is lifted and a generic message is shown.
     */
    private void updateMobligeStatus() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<MoblizeData> dataCall = apiInterface.getUpdateMobligeStatus("add", command, "1",deviceId,
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        dataCall.enqueue(new Callback<MoblizeData>() {
            @Override
            public void onResponse(Call<MoblizeData> call, Response<MoblizeData> response) {
                if (response.body().getResult() == 0) {
                    // This re-reads the status so the icon and the next command flip. That request
                    // keeps the bar up and touches blocked until its own reply, so this branch
                    // returns before the lines below clear them.
                    checkMoblizStatus();
                    Toast.makeText(GoogleMapDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    return;

                } else {

                    Toast.makeText(GoogleMapDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onFailure(Call<MoblizeData> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(GoogleMapDetailsActivity.this, "something went wrong", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Requests a temporary access link valid until validity_date. On result 0 it offers the
     * returned URL as plain text with a fixed subject through the system share chooser. Touches
     * stay blocked until either callback runs.
     */
    private void shareUserData() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Log.d("validity_date", "date" + validity_date);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<ShareLink> call = apiInterface.getShareLink("temp_access", deviceId, "", "", "1", userPreference.getData("UserName"),
                userPreference.getData("HashKey"), validity_date);
        call.enqueue(new Callback<ShareLink>() {
            @Override
            public void onResponse(Call<ShareLink> call, Response<ShareLink> response) {
                if (response.body().getResult() == 0) {
                    String shareLink = response.body().getData().getTempurl();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));

                } else {
                    Toast.makeText(GoogleMapDetailsActivity.this, response.body().getMessage(),Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onFailure(Call<ShareLink> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(GoogleMapDetailsActivity.this, "something went wrong",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets validity_date to the current local time as "yyyy-MM-dd HH:mm:ss", the default expiry
     * until the pickers replace it.
     */
    private void getTodayDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformatTime = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateformatDate = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateformatTime.format(c.getTime());
        String date = dateformatDate.format(c.getTime());
        validity_date = date + " " + time;
        Log.d("Select", "time" + fromDate + "00:00:00//" + toDate + time);
    }

    /**
     * One poll. Each call builds a client from the stored domain and requests tracking data for
     * deviceId, and Retrofit runs the callbacks on the main thread. The outer try covers only
     * building and enqueuing the call, not the callbacks, which run later.
     */
    private void getVehicleLocation() {
        try{


        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<LiveData> call = apiInterface.getTrackingDataById("json", true, true, true, true, true,
                userPreference.getData("UserName"), userPreference.getData("HashKey"), deviceId);
        call.enqueue(new Callback<LiveData>() {
            @Override
            public void onResponse(Call<LiveData> call, final Response<LiveData> response) {
                // The bar is hidden on every reply, whatever its result.
                progressBar.setVisibility(View.GONE);
                if (response.body().getResult() == 0) {


                    // Entries pile up across responses: every vehicle in every successful response
                    // is appended. The entry shown is always liveDataList.get(count), and count
                    // moves on after each response, so the newest sample is shown.
                    liveDataList.addAll(response.body().getData().getVehicles());
                    // A sample missing either coordinate adds no point and leaves latitude and
                    // longitude as they were, so the camera stays put. With both present, the
                    // point is stored and becomes the last known position.
                    if(liveDataList.get(count).getLatitude()!=null&&liveDataList.get(count).getLongitude()!=null) {
                        coordinateList.add(new LatLng(Double.valueOf(liveDataList.get(count).getLatitude()),
                                Double.valueOf(liveDataList.get(count).getLongitude())));

                        longitude = liveDataList.get(count).getLongitude();
                        latitude = liveDataList.get(count).getLatitude();
                    }

                    registrationNoTextView.setText(liveDataList.get(count).getRegistrationNo());
                    // Values get their units appended directly, so a speed of 40 shows as
                    // "40Kmph".
                    speedTextView.setText(Html.fromHtml(("<b>Speed:          </b>" + liveDataList.get(count).getSpeed())+"Kmph"));
                    distanceTextView.setText(Html.fromHtml(("<b>Distance:       </b>" + liveDataList.get(count).getTodayDistance())+"Km."));
                    // Like the camera, the coordinate row shows the last known position.
                    coordinateTextView.setText(Html.fromHtml("<b>Coordinate:     </b>" + decimalFormat.format(Double.valueOf(latitude)) +
                            ", " + decimalFormat.format(Double.valueOf(longitude))));
                    // The location row joins the place text and the last update time with a bold "
                    // On ".
                    locationTextView.setText(Html.fromHtml("<b>Location:       </b>" + liveDataList.get(count).getLocation()
                            + "<b>" + " On " + "</b>" + liveDataList.get(count).getLastUpdateTime()));
                    try {
                        // The halt row hides when the value is the text "null" or empty. A real
                        // null makes this call throw; the catch below logs it and leaves this row
                        // and the later rows as the previous reply set them.
                        if (!liveDataList.get(count).getStatusTotalTime().equalsIgnoreCase("null") && !liveDataList.get(count).getStatusTotalTime().equalsIgnoreCase("")) {
                            haltTextView.setText(Html.fromHtml("<b>Halt Time:     </b>" + liveDataList.get(count).getStatusTotalTime()));
                            haltTextView.setVisibility(View.VISIBLE);
                        } else {
                            // A row hidden here shows again once a later sample has a value.
                            haltTextView.setVisibility(View.GONE);
                        }

                        // Fuel and odometer rows hide for null or the text "0", temperature hides
                        // for exactly 0.0, and the driver rows hide for null or empty.
                        if (liveDataList.get(count).getFuelLevel() != null && !liveDataList.get(count).getFuelLevel().equalsIgnoreCase("0")) {
                            fuelTextView.setText(Html.fromHtml("<b>Fuel:          </b>" + liveDataList.get(count).getFuelLevel()));
                            fuelTextView.setVisibility(View.VISIBLE);
                        } else {
                            fuelTextView.setVisibility(View.GONE);
                        }
                        if (liveDataList.get(count).getTemperature() != 0.0) {
                            temperatureTextView.setText(Html.fromHtml("<b>Temrature:       </b>" + liveDataList.get(count).getTemperature()));
                            temperatureTextView.setVisibility(View.VISIBLE);
                        } else {
                            temperatureTextView.setVisibility(View.GONE);
                        }
                        if (liveDataList.get(count).getGpsOdometer() != null && !liveDataList.get(count).getGpsOdometer().equalsIgnoreCase("0")) {
                            odoMeterTextView.setText(Html.fromHtml("<b>OdoMeter:       </b>" + liveDataList.get(count).getGpsOdometer()));
                            odoMeterTextView.setVisibility(View.VISIBLE);
                        } else {
                            odoMeterTextView.setVisibility(View.GONE);
                        }
                        if (liveDataList.get(count).getDriverName() != null && !liveDataList.get(count).getDriverName().equals("")) {
                            driverNameTextView.setText(Html.fromHtml("<b>Driver Name:   </b>" + liveDataList.get(count).getDriverName()));
                            driverNameTextView.setVisibility(View.VISIBLE);
                        } else {
                            driverNameTextView.setVisibility(View.GONE);
                        }
                        if (liveDataList.get(count).getDriverMobile() != null && !liveDataList.get(count).getDriverMobile().equals("")) {
                            driverContactTextView.setText(Html.fromHtml("<b>Driver Contact: </b>" + liveDataList.get(count).getDriverMobile()));
                            driverContactTextView.setVisibility(View.VISIBLE);
                        } else {
                            driverContactTextView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("Error", "value" + e);
                    }

                    // Ignition "1" shows the blue icon; any other value shows the transparent one.
                    if (liveDataList.get(count).getIgnitionStatus().equalsIgnoreCase("1")) {
                        ignitionImageView.setImageDrawable(getResources().getDrawable(R.drawable.ignition_blue));
                    } else {
                        ignitionImageView.setImageDrawable(getResources().getDrawable(R.drawable.ignitiontrans));
                    }
                    // The sensor string is split with an empty pattern into one-character pieces,
                    // and pieces 7 and 8 drive the door and snowflake icons. A "0" sets the plain
                    // icon, a "1" the blue one, and any other character leaves the icon unchanged.
                    // Reading piece 8 needs at least nine pieces.
                    String digitalSensorStatus = liveDataList.get(count).getDigitalSensorStatus();
                    if (!digitalSensorStatus.equalsIgnoreCase("") && !digitalSensorStatus.equalsIgnoreCase("null")) {
                        String[] charSplit = digitalSensorStatus.split("", -1);
                        for (int index = 0; index < charSplit.length; index++) {

                            if (charSplit[8].equals("0")) {
                                snowFakeImageView.setImageDrawable(getResources().getDrawable(R.drawable.snowflaketrans));
                            }
                            if (charSplit[8].equals("1")) {
                                snowFakeImageView.setImageDrawable(getResources().getDrawable(R.drawable.snowflake_blue));
                            }
                            if (charSplit[7].equals("0")) {
                                doorImageView.setImageDrawable(getResources().getDrawable(R.drawable.cardoortrans));
                            }
                            if (charSplit[7].equals("1")) {
                                doorImageView.setImageDrawable(getResources().getDrawable(R.drawable.cardoor_blue));
                            }
                        }
                    }
                    // The camera centres on the last known position at the current zoomLevel with
                    // no tilt, animating over 1000 ms.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))) // Sets the center of the map to location user
                            .bearing(bearing)
                            .zoom(zoomLevel)                   // Sets the zoom
                            .tilt(0)
                            .build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);

                    // Direction is parsed with Float.valueOf, so it must be numeric text. Because
                    // this assignment comes after the camera is built, each camera move uses the
                    // previous sample's direction, while the status-2 marker below uses this one.
                    bearing = Float.valueOf(liveDataList.get(count).getDirection());
                    LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                    // markerOptions carries the last known position for the status 0, 1 and 4
                    // branches; status 2 builds its own options.
                    markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);

                    // Status is taken from the sample on every response. For 0, 1 and 4 a new
                    // unrotated marker replaces the one held in marker. Status 2 also rotates its
                    // marker and redraws the route. Any other status changes no marker.
                    status = liveDataList.get(count).getDeviceStatus();

                    if (status == 0) {

                        // vehicleTypeId picks the drawable: 2, 3, 4, 6, 7 and 56 each have their
                        // own, while 1, 5 and any unlisted id share the car drawable. Statuses 1
                        // and 4 use the same table with their own variant of each drawable.
                        if(vehicleTypeId.equalsIgnoreCase("1")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map));

                        }else if(vehicleTypeId.equalsIgnoreCase("2")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0));

                        }else if(vehicleTypeId.equalsIgnoreCase("3")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0));

                        }else if(vehicleTypeId.equalsIgnoreCase("4")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.van_red));

                        }else if(vehicleTypeId.equalsIgnoreCase("5")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map));
                        }else if(vehicleTypeId.equalsIgnoreCase("6")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_0));

                        }else if(vehicleTypeId.equalsIgnoreCase("7")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0));
                        }else if(vehicleTypeId.equalsIgnoreCase("56")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red));
                        }else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map));
                        }

                        // Removing before adding keeps a single marker in this field; the status 1
                        // and 4 branches do the same.
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = mMap.addMarker(markerOptions);

                    } else if (status == 1) {
                        if(vehicleTypeId.equalsIgnoreCase("1")) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_car_map));
                        }else if(vehicleTypeId.equalsIgnoreCase("2")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_1));
                        }else if(vehicleTypeId.equalsIgnoreCase("3")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_1));
                        }else if(vehicleTypeId.equalsIgnoreCase("4")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.van_yellow));
                        }else if(vehicleTypeId.equalsIgnoreCase("5")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_car_map));
                        }else if(vehicleTypeId.equalsIgnoreCase("6")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_1));
                        }else if(vehicleTypeId.equalsIgnoreCase("7")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_1));
                        }else if(vehicleTypeId.equalsIgnoreCase("56")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.police_yellow));
                        }else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_car_map));
                        }

                        if (marker != null) {
                            marker.remove();
                        }
                        marker = mMap.addMarker(markerOptions);

                    } else if (status == 4) {

                        if(vehicleTypeId.equalsIgnoreCase("1")) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.black_car_map));
                        }else if(vehicleTypeId.equalsIgnoreCase("2")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_4));
                        }else if(vehicleTypeId.equalsIgnoreCase("3")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_4));
                        }else if(vehicleTypeId.equalsIgnoreCase("4")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.van_black));
                        }else if(vehicleTypeId.equalsIgnoreCase("5")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.black_car_map));
                        }else if(vehicleTypeId.equalsIgnoreCase("6")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_4));
                        }else if(vehicleTypeId.equalsIgnoreCase("7")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_4));
                        }else if(vehicleTypeId.equalsIgnoreCase("56")){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.police_black));
                        }else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.black_car_map));
                        }

                        if (marker != null) {
                            marker.remove();
                        }
                        marker = mMap.addMarker(markerOptions);


                    }
                    // The status-2 marker sits on the last element of coordinateList, so it
                    // waits until one non-null coordinate has been stored.
                    if (status == 2 && !coordinateList.isEmpty()) {
                        if (marker != null) {
                            marker.remove();
                        }
                        // The marker is flat, so its rotation is measured from north on the map
                        // and turns with it. Its rotation starts at this sample's direction.
                        if(vehicleTypeId.equalsIgnoreCase("1")){
                            marker = mMap.addMarker(new MarkerOptions()
                                    .rotation(bearing)
                                    .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude))
                                    .flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_car_map)));

                        }else if(vehicleTypeId.equalsIgnoreCase("2")){

                            marker = mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude,
                                    coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2)));

                        }else if(vehicleTypeId.equalsIgnoreCase("3")){
                            marker = mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude,
                                    coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2)));

                        }else if(vehicleTypeId.equalsIgnoreCase("4")){
                            marker = mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude,
                                    coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_green)));

                        }else if(vehicleTypeId.equalsIgnoreCase("5")){
                            marker = mMap.addMarker(new MarkerOptions()
                                    .rotation(bearing)
                                    .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude))
                                    .flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_car_map)));
                        }else if(vehicleTypeId.equalsIgnoreCase("6")){
                            marker = mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude,
                                    coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2)));

                        }else if(vehicleTypeId.equalsIgnoreCase("7")){
                            marker = mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude,
                                    coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2)));

                        }else if(vehicleTypeId.equalsIgnoreCase("56")){
                            marker = mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude,
                                    coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green)));

                        }else {
                            marker = mMap.addMarker(new MarkerOptions()
                                    .rotation(bearing)
                                    .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude))
                                    .flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_car_map)));
                        }


                        // Rotation is animated only once two points are stored, and only if
                        // latitude changed between the last two. A move that is purely east-west
                        // does not animate.
                        if (coordinateList.size() > 1) {
                            if (coordinateList.get(coordinateList.size() - 2).latitude != coordinateList.get(coordinateList.size() - 1).latitude) {

                                bearing = Float.valueOf(liveDataList.get(count).getDirection());
                                rotateMarker(marker, bearing);
                            }
                        } else {
                            bearing = Float.valueOf(liveDataList.get(count).getDirection());
                        }

                        // The route is redrawn only on status-2 replies, from every stored point.
                        createPolyLine();
                    }
                    // count advances only on result 0. With one vehicle per reply, after n replies
                    // the list holds n entries and count is n, so the next reply's vehicle lands
                    // at index n. A reply with two vehicles leaves count one entry behind the
                    // newest.
                    count++;


                } else {

                    // A non-zero result shows the server message and leaves count and the map
                    // unchanged; the next tick polls again.
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveData> call, Throwable t) {
                // Only a socket timeout shows a message. Other failures are silent, and the
                // thread's next tick tries again.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });

        }catch (Exception e){
            Log.d("GetError","Type"+e);

        }
    }


    /**
     * Replaces the route with one black dashed line through every stored point, in order; removing
     * the old line first keeps a single route on the map. The work grows with the list, since each
     * call passes all points again.
     */
    private void createPolyLine() {
        if(polyline!=null)
            polyline.remove();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(ContextCompat.getColor(getApplicationContext(),R.color.black));
        polylineOptions.addAll(coordinateList);
        polylineOptions.pattern(PATTERN_POLYGON_ALPHA);
        polyline = mMap.addPolyline(polylineOptions);
        removeLine=true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Once this is set, posted polls pass their map check and the map-type and traffic buttons
        // take effect.
        mMap = googleMap;
    }



    /**
     * Method for rotating the car image
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        // While an animation runs, isMarkerRotating is true and further calls return without
        // effect, so a new target waits until the current one finishes.
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 7000;
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    // t grows linearly from 0 to 1 over 7000 ms. At 3500 ms it is 0.5, so a turn
                    // from 0 to 90 degrees gives a rotation of 45.
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    // A rotation below -160 degrees is halved, so -200 is drawn as -100; other
                    // values are used as they are.
                    float bearing = -rot > 160 ? rot / 2 : rot;
                    // Each frame also moves the marker to the newest stored point, so points added
                    // during the 7-second animation are followed.
                    marker.setPosition(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude));
                    marker.setRotation(bearing);
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        // Clearing the flag lets the next call start a new animation.
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    /**
     * Opens a date picker that starts on today; picking a date stores it and opens the time
     * picker.
     */
    private void datePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Picker months count from 0, hence the +1. Values are not zero-padded, so month
                // index 2 and day 5 of year Y give "Y-3-5".
                date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                tiemPicker();

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(GoogleMapDetailsActivity.this, R.style.DialogTheme, listener, mYear, mMonth, mDay);
        dialog.setTitle(Html.fromHtml("<b>VALID TILL:</b> "));
        dialog.show();
        // The minimum is one second before now, so today stays selectable while earlier days
        // cannot be picked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Opens a time picker at the current hour and minute, shown in 12-hour form.
     */
    private void tiemPicker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // time picker dialog
        TimePickerDialog dialog = new TimePickerDialog(GoogleMapDetailsActivity.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                mHour = h;
                mMinute = m;
                // h arrives as 0 to 23 whatever the display, and neither part is padded. So 9 and
                // 5 give "Y-3-5 9:5:00" after the date above, and the share request is sent at
                // once.
                validity_date = date_time + " " + h + ":" + m + ":00";
                shareUserData();
            }
        }, mHour, mMinute, false);
        dialog.show();
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees, using 3.14159
     * for pi. From (0, 0) to (0, 1), y is positive and x is 0, giving 90; from (0, 0) to (1, 0), y
     * is 0 and x is positive, giving 0.
     */
    private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // Adding 360 and taking the remainder maps the -180 to 180 range of atan2 onto 0 to 360,
        // so -90 becomes 270.
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * Same bearing formula with Math.PI, but the result stays in radians in the -pi to pi range of
     * atan2. For example, a due-west move from (0, 0) to (0, -1) gives -pi/2.
     */
    private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        double f1 = 0;
        double f2 = 0;
        double pi = Math.PI;
        f1 = beginLatLng.latitude * pi / 180;
        f2 = endLatLng.latitude * pi / 180;
        double l1 = endLatLng.longitude - beginLatLng.longitude;
        l1 = l1 * pi / 180;
        double y = Math.sin(l1) * Math.cos(f2);
        double x = (Math.cos(f1) * Math.sin(f2)) - (Math.sin(f1) * Math.cos(f2) * Math.cos(l1));
        return Math.atan2(y, x);
    }

    /**
     * Shows a custom dialog asking for the password. Inflating with the content view as parent,
     * without attaching, gives the layout its parameters.
     */
    private void alertDialogMobelige() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_mobelige_dialog, viewGroup, false);

        final EditText passwordEditText = (EditText) dialogView.findViewById(R.id.passwordEditText);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);
        final Button okButton = (Button) dialogView.findViewById(R.id.okButton);

        //Now we need an AlertDialog.Builder object
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final android.support.v7.app.AlertDialog alertDialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK passes the typed text, even when empty, to checkUserPassword and closes the
                // dialog without waiting for the reply.
                checkUserPassword(passwordEditText.getText().toString());
                alertDialog.dismiss();
            }


        });

        alertDialog.show();
    }

    /**
     * Checks the password by sending a login request with the stored user name and the Firebase
     * token. Result 0 moves on to updateMobligeStatus; otherwise the server message is shown.
     * Unlike the lock requests, this one does not block touches.
     */
    public void checkUserPassword(String userPassword) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<Login> call = apiInterface.doLogin("login", "1", userPreference.getData("UserName"), userPassword, deviceTokenId);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.body().getResult() == 0) {
                    updateMobligeStatus();
                } else {
                    Toast.makeText(GoogleMapDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
                // This runs after updateMobligeStatus has already shown the bar, so the bar hides
                // while that request's touch block stays until its own reply.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Any failure of the login call, including a network failure, shows the password
                // message.
                Toast.makeText(GoogleMapDetailsActivity.this, "Password Is Incorrect.", Toast.LENGTH_LONG).show();
            }
        });
    }

}
