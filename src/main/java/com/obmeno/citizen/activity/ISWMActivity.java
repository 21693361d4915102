/*
 * Lets the user narrow a choice from zone to ward to vehicle through three chained spinners, or
 * pick a location, and then opens ISWMMapActivity with what was found. Each spinner choice starts
 * a background network task, and that task's listener refills the next spinner. A placeholder row
 * is kept at index 0 so spinner positions match indexes into the fetched data lists. Selection
 * state lives in fields: a new zone resets ward and vehicle, and the vehicle-information result
 * also marks that a vehicle was chosen. A Google API client, connected in onStart and disconnected
 * in onStop, feeds device positions into currentLatLng, which onSelectCurrentLocation sends to the
 * same location lookup used for places chosen through Places autocomplete.
 */
package com.obmeno.citizen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.ISWMVehiclesList;
import com.obmeno.citizen.model.ISWMWardList;
import com.obmeno.citizen.model.ISWMZoneList;
import com.obmeno.citizen.network.result.ISWMFindLocationResult;
import com.obmeno.citizen.network.result.ISWMVehicleInformationResult;
import com.obmeno.citizen.task.FindISWMLocationTask;
import com.obmeno.citizen.task.GetISWMVehicleInformationTask;
import com.obmeno.citizen.task.GetISWMVehicleTask;
import com.obmeno.citizen.task.GetISWMWardTask;
import com.obmeno.citizen.task.GetISWMZoneTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the connection callbacks and location listener for the fused location client it
 * builds. It also implements the item-selected listener shared by all three spinners, and
 * onItemSelected tells the spinners apart by view id.
 */
public class ISWMActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,  AdapterView.OnItemSelectedListener {

    /**
     * Request code given to Play services when resolving a connection failure or showing its error
     * dialog; onActivityResult does not act on it and only passes it to super.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private String LOG_TAG = ISWMActivity.class.getSimpleName();

    private String title;
    private TextView tvActionBarTitle;
    /**
     * Action constants
     */
    private static final int REQUEST_SELECT_PLACE = 1000;

    /**
     * Row for Places autocomplete; it is only made visible after Places has been initialized in
     * init, since onChooseLocation builds an autocomplete intent.
     */
    private LinearLayout llChooseLocation;

    /**
     * Latest device position from the fused location client; stays null until a fix arrives, and
     * onSelectCurrentLocation does nothing while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Position of the last place chosen through autocomplete.
     */
    private LatLng latLng;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Only read in onConnected; when true, a successful connection seeds the position and starts
     * location updates.
     */
    private boolean mRequestingLocationUpdates = true;
    /**
     * Ids of the current choices as strings, each built from the id of the selected list entry.
     */
    private String zone_id;
    private String ward_id;
    private String vehicle_id;
    /**
     * One progress dialog shared by every fetch; each fetch replaces it with a new one, and every
     * completion listener dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog pd;
    /**
     * Tasks are kept in fields so their anonymous completion listeners can read getResult() back
     * from the finished task.
     */
    GetISWMZoneTask getISWMzoneTask;
    GetISWMWardTask getISWMwardTask;
    GetISWMVehicleTask getISWMVehicleTask;
    GetISWMVehicleInformationTask getISWMVehicleInformationTask;
    FindISWMLocationTask findISWMLocationTask;
    /**
     * Last fetched lists; after a successful fetch their data list also backs the spinner, so
     * index 0 is the placeholder row and spinner positions index straight into it.
     */
    private ISWMVehiclesList VehicleResult;
    private ISWMZoneList ZoneResult;
    private ISWMWardList WardResult;
    private ISWMFindLocationResult FindLocationResult;
    /**
     * Set when vehicle details load successfully, and cleared on failure, on a new ward or vehicle
     * choice and by resetVehicle; checkFields treats a non-null value as a chosen vehicle.
     */
    private ISWMVehicleInformationResult vehicleInformationResult;
    private Spinner spzone;
    private Spinner spward;
    private Spinner spvehicle;
    private ArrayAdapter<ISWMZoneList.DataBean> adapterZone;
    private ArrayAdapter<ISWMWardList.DataBean> adapterWard;
    private ArrayAdapter<ISWMVehiclesList.DataBean> adapterVehicle;
    /**
     * Entries currently picked in the spinners; resetWard clears selectedWard, while selectedZone
     * is only ever overwritten.
     */
    private ISWMZoneList.DataBean selectedZone;
    private ISWMWardList.DataBean selectedWard;
    private ISWMVehiclesList.DataBean selectedVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iswm);

        // The title comes from the launching intent and must be read before init writes it into
        // the toolbar; with no extras it stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        /* Setup gps location service */
        setupLocationClient();
        // The client is only built here; it connects in onStart, and its onConnected callback uses
        // the location request set up on the line before.
        buildGoogleApiClient();
        // init looks up the spinners, so it must run after setContentView; it also starts the
        // first zone fetch.
        init();

    }

    private void init(){
        // The layout's own toolbar replaces the action bar; its built-in title is hidden in favour
        // of tvActionBarTitle, and the up arrow is handled in onOptionsItemSelected.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);
        llChooseLocation = findViewById(R.id.llChooseLocation);
        spzone = findViewById(R.id.spzone);
        spward = findViewById(R.id.spward);
        spvehicle = findViewById(R.id.spvehicle);
        // Places is initialized and the location chooser shown only when the stored preference
        // allows it; otherwise the row keeps the visibility it has in the layout.
        if (UMApp.getApp().getPrefs().getIsPlacesEnabled()) {
            Places.initialize(getApplicationContext(),getString(R.string.google_places_api));
            llChooseLocation.setVisibility(View.VISIBLE);
        }
        // Placeholders go in first so all three spinners show a prompt even when offline or while
        // the zone list loads.
        initSpinner();
        // Offline, the zone list is never requested and the zone spinner keeps only its
        // placeholder.
        if (noInternet()) return;
        getISWMZoneList();
    }

    /**
     * Puts a single "Select Zone" placeholder with id 0 into the zone spinner and resets the
     * dependent ward and vehicle spinners the same way.
     */
    private void initSpinner() {
        // The listener is detached before the adapter swap and not reattached here, so a spinner
        // holding only its placeholder never reaches onItemSelected; it is attached again once
        // fetched data is in place.
        spzone.setOnItemSelectedListener(null);
        ISWMZoneList.DataBean initialItem = new ISWMZoneList.DataBean();
        initialItem.setId(0);
        initialItem.setRegion_name("Select Zone");
        List<ISWMZoneList.DataBean> data = new ArrayList<>();
        data.add(0, initialItem);

        adapterZone = new ArrayAdapter<ISWMZoneList.DataBean>(this, R.layout.item_spinner_dropdown, R.id.tv_item, data);
        adapterZone.setDropDownViewResource(R.layout.item_spinner);
        spzone.setAdapter(adapterZone);

        resetWard();
        resetVehicle();
    }

    /**
     * Clears the vehicle details, which also makes checkFields report no vehicle, and shows only
     * the "Select Vehicle" placeholder.
     */
    private void resetVehicle() {
        vehicleInformationResult = null;
        spvehicle.setOnItemSelectedListener(null);
        ISWMVehiclesList.DataBean initialItem = new ISWMVehiclesList.DataBean();
        initialItem.setId(0);
        initialItem.setRegistration_no("Select Vehicle");
        List<ISWMVehiclesList.DataBean> data = new ArrayList<>();
        data.add(0, initialItem);

        adapterVehicle = new ArrayAdapter<ISWMVehiclesList.DataBean>(this, R.layout.item_spinner_dropdown, R.id.tv_item, data);
        adapterVehicle.setDropDownViewResource(R.layout.item_spinner);
        spvehicle.setAdapter(adapterVehicle);
    }

    /**
     * Clears the chosen ward and shows only the "Select Ward" placeholder.
     */
    private void resetWard() {
        selectedWard = null;
        spward.setOnItemSelectedListener(null);
        ISWMWardList.DataBean initialItem = new ISWMWardList.DataBean();
        initialItem.setId(0);
        initialItem.setRegion_name("Select Ward");
        List<ISWMWardList.DataBean> data = new ArrayList<>();
        data.add(0, initialItem);

        adapterWard = new ArrayAdapter<ISWMWardList.DataBean>(this, R.layout.item_spinner_dropdown, R.id.tv_item, data);
        adapterWard.setDropDownViewResource(R.layout.item_spinner);
        spward.setAdapter(adapterWard);
    }

    /**
     * Fetches zones on the thread pool behind a non-cancelable progress dialog, then either fills
     * the zone spinner or reports the error.
     */
    private void getISWMZoneList(){

        if (CheckupUtils.noInternet(this)) {
            return;
        }
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(this.getString(R.string.progress_fetch_zone_list));
        pd.show();
        getISWMzoneTask = new GetISWMZoneTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                // Dismissal comes first so the dialog goes away on success, failure and
                // cancellation alike.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled)
                    return;
                // Stored even on failure so the error branch can read its status and message.
                ZoneResult = getISWMzoneTask.getResult();
                if (success && getISWMzoneTask.getResult() != null) {
                    spzone.setOnItemSelectedListener(null);
                            ISWMZoneList.DataBean initialItem = new ISWMZoneList.DataBean();
                            initialItem.setId(0);
                            initialItem.setRegion_name("Select Zone");
                            // The placeholder is inserted into the fetched list itself, shifting
                            // every zone up by one; for example a reply of zones A and B becomes
                            // placeholder, A, B, and picking position 2 in onItemSelected reads B.
                            ZoneResult.getData().add(0, initialItem);

                            adapterZone = new ArrayAdapter<ISWMZoneList.DataBean>(ISWMActivity.this, R.layout.item_spinner_dropdown, R.id.tv_item, ZoneResult.getData());
                            adapterZone.setDropDownViewResource(R.layout.item_spinner);
                            spzone.setAdapter(adapterZone);

                            // Attached only after the adapter is set, so from now on choosing a
                            // zone reaches onItemSelected.
                            spzone.setOnItemSelectedListener(ISWMActivity.this);
                        } else {
                            // An error object with status 200 means the message holds a web
                            // address to open; other codes show the message in a dialog, and a
                            // missing result or missing error object shows a generic error.
                            if (ZoneResult != null && ZoneResult.getError() != null) {
                                if (ZoneResult.getStatus_code() == 200) {
                                    String url = ZoneResult.getMessage().toString();
                                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                                        url = "http://" + url;
                                    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                                    builder.setCancelable(false);
                                    builder.setMessage(ZoneResult.getMessage().toString()).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                                    Dialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                                builder.setCancelable(false);
                                builder.setMessage(ISWMActivity.this.getString(R.string.error_unknown)).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                                Dialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }
            }
        }, this.getString(R.string.progress_fetch_zone_list), false);
        getISWMzoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Same flow as the zone fetch, for the wards of the given zone; the zone id is handed to the
     * task before it runs.
     */
    private void getISWMWardList(String zone_id){

        if (CheckupUtils.noInternet(this)) {
            return;
        }
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(this.getString(R.string.progress_fetch_ward_list));
        pd.show();
        getISWMwardTask = new GetISWMWardTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled)
                    return;
                WardResult = getISWMwardTask.getResult();
                if (success && getISWMwardTask.getResult() != null) {
                    spward.setOnItemSelectedListener(null);
                    ISWMWardList.DataBean initialItem = new ISWMWardList.DataBean();
                    initialItem.setId(0);
                    initialItem.setRegion_name("Select Ward");
                    // As with zones, the placeholder shifts the wards so spinner positions match
                    // indexes into WardResult's data.
                    WardResult.getData().add(0, initialItem);

                    adapterWard = new ArrayAdapter<ISWMWardList.DataBean>(ISWMActivity.this, R.layout.item_spinner_dropdown, R.id.tv_item, WardResult.getData());
                    adapterWard.setDropDownViewResource(R.layout.item_spinner);
                    spward.setAdapter(adapterWard);
                    spward.setOnItemSelectedListener(ISWMActivity.this);

                } else {
                    if (WardResult != null && WardResult.getError() != null) {

                        if (WardResult.getStatus_code() == 200) {
                            String url = WardResult.getMessage().toString();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(WardResult.getMessage().toString()).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                            Dialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(ISWMActivity.this.getString(R.string.error_unknown)).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                        Dialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }

            }
        }, this.getString(R.string.progress_fetch_ward_list), false);
        getISWMwardTask.setZoneId(zone_id);
        getISWMwardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Same flow for the vehicles of a ward; the task is given the ward_id field, which
     * onItemSelected sets just before calling this.
     */
    private void getISWMVehicleList(String wardID){

        if (CheckupUtils.noInternet(this)) {
            return;
        }

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(this.getString(R.string.progress_fetch_vehicle_list));
        pd.show();
        getISWMVehicleTask = new GetISWMVehicleTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled)
                    return;
                VehicleResult = getISWMVehicleTask.getResult();
                // Success here also needs a non-null data list; the placeholder then shifts the
                // vehicles so positions match indexes into VehicleResult's data.
                if (success && VehicleResult.getData() != null ) {

                        spvehicle.setOnItemSelectedListener(null);
                        ISWMVehiclesList.DataBean initialItem = new ISWMVehiclesList.DataBean();
                        initialItem.setId(0);
                        initialItem.setRegistration_no("Select Vehicle");
                        VehicleResult.getData().add(0, initialItem);

                        adapterVehicle = new ArrayAdapter<ISWMVehiclesList.DataBean>(ISWMActivity.this, R.layout.item_spinner_dropdown, R.id.tv_item, VehicleResult.getData());
                        adapterVehicle.setDropDownViewResource(R.layout.item_spinner);
                        spvehicle.setAdapter(adapterVehicle);
                        spvehicle.setOnItemSelectedListener(ISWMActivity.this);


                    }else {
                    if (VehicleResult != null && VehicleResult.getError() != null) {
                        if (VehicleResult.getStatus_code() == 200) {
                            String url = VehicleResult.getMessage().toString();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(VehicleResult.getMessage().toString()).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                            Dialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(ISWMActivity.this.getString(R.string.error_unknown)).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                        Dialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        }, this.getString(R.string.progress_fetch_vehicle_list), false);
        getISWMVehicleTask.setWardID(ward_id);
        getISWMVehicleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Looks up the given "longitude,latitude" string and opens the map for it. Unlike the other
     * fetches, the listener is set after construction, and the task gets the coordinates through
     * its latlng field.
     */
    private void  findLocation(final String latlng){

        if (CheckupUtils.noInternet(this)) {
            return;
        }

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(this.getString(R.string.progress_fetch_location_info));
        pd.show();
        findISWMLocationTask = new FindISWMLocationTask(this, getString(R.string.progress_fetch_location_info), false);
        findISWMLocationTask.setListener(new NetworkTask.NetworkTaskListener() {
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A completion that arrives after the activity has begun finishing does nothing,
                // not even dismiss the dialog.
                if (ISWMActivity.this.isFinishing())
                    return;

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                FindLocationResult = findISWMLocationTask.getResult();

                // A failed call or a non-empty error list shows the first error's message, or the
                // generic error when that list is empty; with no result at all, nothing is shown.
                if (!success || (FindLocationResult != null && FindLocationResult.getError() != null && FindLocationResult.getError().size() > 0)) {
                    if (FindLocationResult != null) showSnackbar(FindLocationResult.getError() != null && FindLocationResult.getError().size() > 0 ? "" + FindLocationResult.getError().get(0).getMessage() : getString(R.string.error_unknown));
                } else {
                    // Only the first data entry, route, vehicle and GPS device are inspected. A
                    // route with no vehicle or device, or an empty GPS data list for that device,
                    // means there is no position to show.
                    if(FindLocationResult != null && FindLocationResult.getData().get(0).getRoutes().size() > 0 && !FindLocationResult.getData().get(0).getRoutes().get(0).hasGpsData()) {
                        showSnackbar("Location information is not available. Please try again later.");
                    }else {
                        // The map gets a polygon from the first region of the first route when
                        // routes exist, otherwise from the data entry's own geometry, taking the
                        // first feature's geometry in both cases; the whole result and the lookup
                        // string are passed too.
                        Intent intent = new Intent(ISWMActivity.this, ISWMMapActivity.class);
                        if(FindLocationResult != null && FindLocationResult.getData().get(0).getRoutes().size()>0){
                            intent.putExtra("extra.polygon",FindLocationResult.getData().get(0).getRoutes().get(0).getRegions().get(0).getGeometry().getGeometry_json().getFeatures().get(0).getGeometry());
                        }else {
                            intent.putExtra("extra.polygon",FindLocationResult.getData().get(0).getGeometry().getGeometry_json().getFeatures().get(0).getGeometry());
                        }
                        intent.putExtra("extra.location.info", FindLocationResult);
                        intent.putExtra("extra.chosen.location",latlng);
                        startActivity(intent);
                    }

                }
            }
        });
        findISWMLocationTask.latlng = latlng;
        // Below API level 11 execute() is used; from 11 on the task runs on the shared thread pool
        // so it does not wait behind other AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT < 11) {
            findISWMLocationTask.execute();
        } else {
            findISWMLocationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Anchored to the root of the window's decor view and shown for the long duration.
     */
    private void showSnackbar(String message){
        Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Fetches details of one vehicle; on success the result is only stored, and onTrackVehicle
     * later sends it to the map.
     */
    private void getISWMVehicleInformation(String vehicle_id){

        if (CheckupUtils.noInternet(this)) {
            return;
        }

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(this.getString(R.string.progress_fetch_vehilce));
        pd.show();
        getISWMVehicleInformationTask = new GetISWMVehicleInformationTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled)
                    return;
                vehicleInformationResult = getISWMVehicleInformationTask.getResult();
                // Nothing more is done on success; keeping vehicleInformationResult non-null is
                // what lets checkFields pass.
                if (success && vehicleInformationResult.getData() != null ) {


                }else  {
                    // Here any non-null result counts, without checking for an error object;
                    // status 200 again means the message is a web address.
                    if (vehicleInformationResult != null ) {
                        if (vehicleInformationResult.getStatus_code() == 200) {
                            String url = vehicleInformationResult.getMessage();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(vehicleInformationResult.getMessage()).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                            Dialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ISWMActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(ISWMActivity.this.getString(R.string.error_unknown)).setPositiveButton(ISWMActivity.this.getString(R.string.ok), null);
                        Dialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                    // Cleared after any failure so the vehicle is treated as not chosen.
                    vehicleInformationResult = null;
                }
            }
        }, this.getString(R.string.progress_fetch_vehilce), false);
        getISWMVehicleInformationTask.setVehicleid(vehicle_id);
        getISWMVehicleInformationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Dispatches by spinner id. Position 0 is the placeholder in every spinner and is ignored, so
     * going back to the prompt keeps the earlier choice and data.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if(parent.getId() == R.id.spzone){
            if(position==0){
                return;
            }
            // The position indexes ZoneResult's data directly, which works because that list holds
            // the placeholder at index 0.
            selectedZone = ZoneResult.getData().get(position);
            zone_id = ""+selectedZone.getId();
            // A new zone invalidates the ward and vehicle choices, so both spinners go back to
            // placeholders before the wards load.
            resetWard();
            resetVehicle();
            try{
                getISWMWardList(zone_id);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if(parent.getId() == R.id.spward){
            if(position==0){
                return;
            }
            // Clearing the details makes checkFields refuse tracking until a vehicle from the new
            // ward is chosen and its details load; the vehicle spinner itself is replaced when the
            // list arrives.
            vehicleInformationResult = null;
            selectedWard = WardResult.getData().get(position);
            ward_id = ""+selectedWard.getId();
            try{
                getISWMVehicleList(ward_id);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(parent.getId() == R.id.spvehicle){
            if(position==0){
                return;
            }
            vehicleInformationResult = null;
            // Without a vehicle list, vehicle_id keeps whatever value it already had.
            if(VehicleResult!=null){
                selectedVehicle = VehicleResult.getData().get(position);
                vehicle_id = ""+selectedVehicle.getId();
            }

            try{
                getISWMVehicleInformation(vehicle_id);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Nothing to do here: selections are only cleared by the reset methods.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Wrapper around CheckupUtils.noInternet, used by init before the first fetch.
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    /**
     * Handles the toolbar's up button by going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Click handler for tracking: it requires zone, ward and vehicle details, then opens the map
     * with the first vehicle entry if there is one, the selected ward, and the geometry of the
     * ward's first feature as the polygon.
     */
    public void onTrackVehicle(View v){
        if(!checkFields()){
            return;
        }
        if(vehicleInformationResult != null){
            Intent intent = new Intent(this,ISWMMapActivity.class);
            if(vehicleInformationResult.getData().size() > 0){
                intent.putExtra("extra.vehicle.info",vehicleInformationResult.getData().get(0));
            }
            intent.putExtra("extra.polygon",selectedWard.getGeometry().getGeometry_json().getFeatures().get(0).getGeometry());
            intent.putExtra("extra.ward.info",selectedWard);
            startActivity(intent);
        }


    }

    /**
     * Checks zone, ward and vehicle in that order and shows a snackbar for the first one missing;
     * the vehicle counts as chosen only once its details have loaded.
     */
    private boolean checkFields(){
        if(selectedZone == null){
            showSnackbar("Please select zone");
            return false;
        }
        if(selectedWard == null){
            showSnackbar("Please select ward");
            return false;
        }
        if(vehicleInformationResult == null){
            showSnackbar("Please select vehicle");
            return false;
        }
        return true;
    }

    /**
     * Action handlers
     */
    public void onChooseLocation(View view) {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(this);
        // The chosen place comes back to onActivityResult under REQUEST_SELECT_PLACE.
        startActivityForResult(intent, REQUEST_SELECT_PLACE);
    }

    /**
     * Uses the latest fused location fix; the string puts longitude before latitude, the same
     * order onActivityResult uses for chosen places.
     */
    public void onSelectCurrentLocation(View view){
        if(currentLatLng == null) return;
        findLocation(currentLatLng.longitude + "," + currentLatLng.latitude);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick starts a lookup; an autocomplete error is logged, and a cancelled
        // pick does nothing.
        if (requestCode == REQUEST_SELECT_PLACE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                latLng = place.getLatLng();
                findLocation(latLng.longitude + "," + latLng.latitude);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.e(LOG_TAG, "onError: Status = " + status.toString());

            }
        }
        // super is always called, so other request codes such as the connection resolution are
        // still passed up.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Does nothing without fine or coarse location permission; this class never requests it.
        if (mRequestingLocationUpdates) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The last known location seeds currentLatLng at once; it may be null, which
            // onLocationChanged ignores, and later fixes come from the update stream.
            onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
            startLocationUpdates();

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure starts the Play services resolution screen; otherwise its error
        // dialog is shown.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showErrorDialog(connectionResult.getErrorCode());
        }

    }

    /**
     * Nothing to do here; onStart calls connect again the next time the activity starts.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    private void showErrorDialog(int errorCode) {
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
        // The dialog is only shown when getErrorDialog returns one.
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null locations are ignored, so an earlier fix is kept.
        if (location != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    protected synchronized void buildGoogleApiClient() {
        // addApiIfAvailable adds the location API only where it is available; this activity
        // receives both the connection and the failure callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApiIfAvailable(LocationServices.API).build();
    }

    /**
     * Uses the request built in setupLocationClient with this activity as listener, so fixes
     * arrive in onLocationChanged.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void setupLocationClient() {
        mLocationRequest = LocationRequest.create();
        // Asks for high-accuracy fixes about every 5000 ms and accepts them as often as every 500
        // ms.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(500);
    }

    protected void stopLocationUpdates() {
        // Removal is only attempted while the client is connected.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here leads to onConnected or onConnectionFailed; onStop disconnects the
        // client again.
        mGoogleApiClient.connect();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }
}
