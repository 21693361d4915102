/*
 * Obtains the device's current position from the fused location provider and shows it on a map.
 * For the attendance types it then forwards the position, with its reverse-geocoded address, to
 * MarkAttendanceActivity. onCreate reads the starting location, title and type from the intent,
 * asks for missing runtime permissions, wires the views, requests the map asynchronously and
 * builds the Google API client. onStart connects that client, onConnected starts updates when
 * permitted, and onStop disconnects it. Each fix replaces myLocation, refreshes the coordinate
 * labels, updates the address and, once the map exists, redraws one marker. The caller's type
 * string decides the note text, marker icon and whether the point-location section is visible.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.dialog.LocationDialog;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LocationMgr;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AcquiringGPSLocationActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

    public static final int RC_GET_IMAGE = 90;
    /**
     * Passed both to the Play services resolution flow and to the error dialog built in
     * showErrorDialog.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Matched in onRequestPermissionsResult to recognise the batch requested by
     * isPermissionRequired.
     */
    private static final int APP_PERMISSION = 121;
    private final int APP_DETAIL_SETTINGS = 122;
    /**
     * Request code for the LocationDialog launched from onCreate; an OK result restarts location
     * updates in onActivityResult.
     */
    public static final int RC_MARK_ATTENDANCE = 43;


    /**
     * Key for a Location parcelable: read in onCreate as the starting position and written again
     * into the MarkAttendanceActivity intent.
     */
    public final String EXTRA_LOCATION = "extra.location";
    public int RC_GPS = 40;
    /**
     * An OK result for this code re-runs the private btnNextClick() without checking the location
     * settings again.
     */
    private int RC_BTNNEXTCLICK = 99;


    private TextView textLatitude, textLongitude, textNotes;
    private LinearLayout llPointLocation;
    private TextView tvActionBarTitle;

    String title = "", type = "";

    /**
     * Null until the intent supplies one or the first fix arrives; btnNextClick() refuses to
     * continue while it is null.
     */
    private Location myLocation;
    private LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Null until onMapReady runs; onLocationChanged skips the camera move and the marker while it
     * is null.
     */
    private GoogleMap map;
    private boolean is_selfie_verified = false;

    private boolean isVideoCaptureClicked = false;

    private boolean isReport = true;
    private String EXTRA_IS_REPORT = "extra.is.report";

    private String EXTRA_IS_ROAD_CHECKING_FORM = "extra.is.roadchecking.form";

    /**
     * Last reverse-geocoded address line; it stays empty if geocoding never succeeds, and that
     * empty value is what gets forwarded.
     */
    String address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acquiring_gpslocation);


        // Extras are optional and each key is checked separately, so any missing key leaves its
        // field default in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_LOCATION)) {
                myLocation = extras.getParcelable(EXTRA_LOCATION);
            }

            if (extras.containsKey(EXTRA_IS_REPORT)) {
                isReport = extras.getBoolean(EXTRA_IS_REPORT);
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }

            if (extras.containsKey("type")) {
                type = extras.getString("type");
                // Read only when "type" is present; getBoolean yields false when the key is
                // absent.
                is_selfie_verified = extras.getBoolean("is_selfie_verified");
            }

            // Only the presence of "from" matters here; its value is never read.
            if (extras.containsKey("from")) {

                int location = CheckupUtils.getLocation(this);

                // Ask for proper location settings when mock locations are on, GPS is off or accuracy isn't high
                if (!Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")
                        || !LocationMgr.getInstance().isGpsServicesAvailable()
                        || location != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    // The result returns as RC_MARK_ATTENDANCE, and OK then starts location
                    // updates.
                    Intent intent = new Intent(AcquiringGPSLocationActivity.this, LocationDialog.class);
                    startActivityForResult(intent, RC_MARK_ATTENDANCE);
                }

            }

        }

        // The returned flag is ignored; grants and denials are handled in
        // onRequestPermissionsResult. InitControls must follow the extras parsing because it reads
        // title, type and myLocation. mLocationRequest must exist before the client built last
        // connects in onStart.
        isPermissionRequired();
        InitControls();
        initMap();
        setupLocationClient();
        buildGoogleApiClient();


    }


    void InitControls() {

        textLatitude = findViewById(R.id.textLatitude);
        textLongitude = findViewById(R.id.textLongitude);
        textNotes = findViewById(R.id.textNotes);
        llPointLocation = findViewById(R.id.llPointLocation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);


        // Picks note_location for three types and note_2 otherwise, but the branch below overrides
        // it with note_1 while there is no location yet. For example, "get_location" started
        // without a location shows note_1 until the first fix switches it to note_location.
        textNotes.setText((type.equalsIgnoreCase("mark_attendance") || type.equalsIgnoreCase("get_location") || type.equalsIgnoreCase("hawk_inspection")) ? R.string.note_location : R.string.note_2);

        if (myLocation == null) {
            textNotes.setText(R.string.note_1);
        } else {
            textLatitude.setText("" + myLocation.getLatitude());
            textLongitude.setText("" + myLocation.getLongitude());
        }

        // The point-location section is hidden for these five types and stays visible for any
        // other type, including an empty one.
        if (type.equalsIgnoreCase("mark_attendance") ||
                type.equalsIgnoreCase("mark_attendance_with_face_recoginition") ||
                type.equalsIgnoreCase("get_location") ||
                type.equalsIgnoreCase("mineguard_roadchecking") ||
                type.equalsIgnoreCase("hawk_inspection"))
            llPointLocation.setVisibility(View.GONE);



    }

    private void initMap() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later with the map; until then map stays null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void btnNextClick(View v) {

        // Same check as in onCreate, inverted: all three conditions must hold to continue
        // directly, and any one failing routes through LocationDialog first.
        int location = CheckupUtils.getLocation(this);

        if (Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")
                && LocationMgr.getInstance().isGpsServicesAvailable() && location == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {

            btnNextClick();

        } else {

            Intent intent = new Intent(AcquiringGPSLocationActivity.this, LocationDialog.class);
            startActivityForResult(intent, RC_BTNNEXTCLICK);

        }
    }

    /**
     * With no fix yet, shows a non-cancellable dialog whose only button closes this screen. With a
     * fix, the two attendance types open MarkAttendanceActivity; every other type just clears
     * isReport and stays here.
     */
    private void btnNextClick() {
        if (myLocation == null) {

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(AcquiringGPSLocationActivity.this);
            mBuilder.setCancelable(false);
            mBuilder.setMessage(R.string.progress_dialog_current_location_message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the logged flag in the app preferences before finishing, so
                            // leaving without a location is treated like a logout.
                            UMApp.getApp().getPrefs().setLogged(false);
                            finish();

                        }
                    });
            AlertDialog alert = mBuilder.create();
            alert.show();

        } else {
            if (type.equalsIgnoreCase("mark_attendance") ||
                    type.equalsIgnoreCase("mark_attendance_with_face_recoginition")) {

                Intent intent = new Intent(AcquiringGPSLocationActivity.this, MarkAttendanceActivity.class);
                intent.putExtra(EXTRA_LOCATION, myLocation);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                // The address may still be empty if the geocoder has not returned a result for any
                // fix so far.
                intent.putExtra("address", address);
                intent.putExtra("is_selfie_verified", is_selfie_verified);
                startActivity(intent);
            } else {

                isReport = false;

            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OK from the dialog opened by the next button resumes the flow; a cancelled dialog leaves
        // the user on this screen with nothing changed.
        if (requestCode == RC_BTNNEXTCLICK && resultCode == Activity.RESULT_OK) {
            btnNextClick();
        } else if (requestCode == RC_BTNNEXTCLICK && resultCode == Activity.RESULT_CANCELED) {

        } else if (requestCode == RC_MARK_ATTENDANCE && resultCode == Activity.RESULT_OK) {

            // Covers the case where onConnected already ran before the settings were corrected;
            // startLocationUpdates returns silently if permission is still missing.
            startLocationUpdates();

        }
    }


    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    protected synchronized void buildGoogleApiClient() {


        // This activity receives both the connection callbacks and the failure callback.
        // LocationServices is added only if the device offers it, and connect is called in
        // onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApiIfAvailable(LocationServices.API)
                .build();
    }


    protected void startLocationUpdates() {
        // Without fine or coarse permission no request is made; onRequestPermissionsResult calls
        // this again after a grant.
        if (!hasLocationPermission()) {
            return;
        }
        // Fixes are delivered to onLocationChanged using the interval and priority set in
        // setupLocationClient.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    private boolean hasLocationPermission() {
        // Either permission is enough, so a coarse-only grant still counts as permitted.
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The built-in my-location layer is shown, once permitted, only for three types. */
    private boolean showsMyLocation() {
        return hasLocationPermission() && (type.equalsIgnoreCase("mark_attendance") || type.equalsIgnoreCase("get_location") || type.equalsIgnoreCase("hawk_inspection"));
    }

    private void setupLocationClient() {

        mLocationRequest = LocationRequest.create();
        // Fixes are wanted about every 5000 ms, but ones from other sources are accepted as often
        // as every 500 ms.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(500L);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // When Play services offers a resolution, its screen is launched; otherwise an error
        // dialog for the code is shown.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(
                        this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showErrorDialog(connectionResult.getErrorCode());
        }

    }

    private void showErrorDialog(int errorCode) {

        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                errorCode,
                this,
                CONNECTION_FAILURE_RESOLUTION_REQUEST);
        // Guarded because getErrorDialog can return null, in which case nothing is shown.
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with connect in onStart, so each return to the foreground reconnects and
        // onConnected requests updates again.
        mGoogleApiClient.disconnect();

    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void btnBackClick(View v) {
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {


            if (myLocation == null) {
                // Runs only on the first fix, replacing note_1. mark_attendance, get_location,
                // mineguard_roadchecking and hawk_inspection get note_location, and every other
                // type gets note_2.
                textNotes.setText((type.equalsIgnoreCase("mark_attendance") || type.equalsIgnoreCase("get_location") || type.equalsIgnoreCase("mineguard_roadchecking") || type.equalsIgnoreCase("hawk_inspection")) ? R.string.note_location : type.equalsIgnoreCase("hawk_inspection") ? R.string.hawker_point_positionmsg_2 : R.string.note_2);
            }

            myLocation = location;

            textLatitude.setText("" + myLocation.getLatitude());
            textLongitude.setText("" + myLocation.getLongitude());

            if (map != null) {
                // Clearing first keeps a single marker on the map; it also removes the marker
                // drawn in onMapReady.
                map.clear();
            }


            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

            try {
                List<Address> addresses = null;
                Geocoder geocoder = new Geocoder(this);
                // Only one result is requested; it runs on each fix, so the address follows the
                // latest position.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);


                if (addresses != null && addresses.size() > 0) {
                    // Takes the highest-indexed address line, e.g. index 0 when the result has a
                    // single line.
                    int maxLines = addresses.get(0).getMaxAddressLineIndex();
                    String strReturnedAddress = addresses.get(0).getAddressLine(maxLines);
                    String country = addresses.get(0).getCountryName();

                    address = strReturnedAddress;

                }
            } catch (Exception ez) {
                // Geocoder failures are only logged; address keeps its previous value and the map
                // still updates below.
                ez.printStackTrace();
            }


            // Without a map, the labels, myLocation and address are already updated, so only the
            // camera and marker are skipped.
            if (map == null) {
                return;
            }
            // MAP_ZOOM (18) is street level; the camera is moved without animation on every fix.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, UMApp.MAP_ZOOM);
            map.moveCamera(mCameraUpdate);
            // These four types get the untitled obmeno pin and all others get pin1 titled
            // "Point1". onMapReady's list leaves out mineguard_roadchecking, so that type starts
            // with pin1 and switches on its first fix.
            if (!type.equalsIgnoreCase("mark_attendance") && !type.equalsIgnoreCase("get_location") && !type.equalsIgnoreCase("mineguard_roadchecking") && !type.equalsIgnoreCase("hawk_inspection")) {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Point1")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin1)));
                marker.setDraggable(false);
            } else {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_obmeno)));
                marker.setDraggable(false);

            }

        }
    }

    protected void stopLocationUpdates() {

        // Removal is attempted only while connected, so calling this after onStop does nothing.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        map = googleMap;
        // Depends on both permission and type; it is set again after a later grant in
        // onRequestPermissionsResult.
        map.setMyLocationEnabled(showsMyLocation());

        // Draws the location passed in the intent before any fix arrives, using the same zoom as
        // onLocationChanged.
        if (myLocation != null) {
            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, UMApp.MAP_ZOOM);
            map.moveCamera(mCameraUpdate);

            if (!type.equalsIgnoreCase("mark_attendance") && !type.equalsIgnoreCase("get_location") && !type.equalsIgnoreCase("hawk_inspection")) {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Point1")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin1)));
                marker.setDraggable(false);
            } else {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_obmeno)));
                marker.setDraggable(false);
            }
        }


    }

    /**
     * Collects each of six permissions not yet granted and requests them in one batch. It returns
     * true whenever any is missing, even below Android M, where no request is made.
     */
    public boolean isPermissionRequired() {
        boolean isPermissionRequired = false;

        List<String> permissions_needed = new ArrayList<String>();

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions_needed.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions_needed.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions_needed.add(Manifest.permission.CAMERA);
        }

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions_needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions_needed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions_needed.add(Manifest.permission.READ_PHONE_STATE);
        }


        if (permissions_needed.size() != 0) {

            // Sized exactly so toArray fills this array rather than allocating a new one; e.g.
            // only CAMERA missing gives a one-element array.
            String[] permissionsArray = new String[permissions_needed.size()];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions_needed.toArray(permissionsArray), APP_PERMISSION);
            }


            isPermissionRequired = true;
        }

        return isPermissionRequired;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case APP_PERMISSION:
                String message = "";

                // Results are scanned in request order (fine, coarse, camera, write, read, phone).
                // A denied location or storage permission sets its message and stops the scan. A
                // denied camera sets its message but keeps scanning, so a later denied storage
                // permission replaces it. Example: camera and write denied gives the storage
                // message. A denied READ_PHONE_STATE yields no message.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_location_permission);
                            break;
                        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_location_permission);
                            break;
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_storage_permission);
                            break;
                        } else if (Manifest.permission.CAMERA.equals(permission)) {
                            message = getString(R.string.msg_dialog_no_camera_permission);
                        }
                    }
                }

                // onConnected may have run before the grant and returned early, so the map layer
                // and updates are enabled here once permission exists.
                if (hasLocationPermission()) {
                    if (map != null) {
                        map.setMyLocationEnabled(showsMyLocation());
                    }
                    // Updates start here only when the client is already connected; otherwise
                    // onConnected will start them.
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        startLocationUpdates();
                    }
                }

                // Any denial with a message shows a non-cancellable dialog whose button opens this
                // app's system details page, where permissions can be granted by hand.
                if (!message.equals("")) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(AcquiringGPSLocationActivity.this, R.style.MyAlertDialogStyle);
                    mBuilder.setCancelable(false);
                    mBuilder.setMessage(message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, APP_DETAIL_SETTINGS);

                                }
                            });
                    AlertDialog alert = mBuilder.create();
                    alert.show();
                }
                // Request codes other than APP_PERMISSION are ignored.
                return;
        }
    }


}
