/*
 * Lets a user pick a zone, then a ward, then a vehicle from three cascading spinners, each filled
 * by a network task, and opens VTMSMapActivity for the chosen vehicle or for the first vehicle
 * returned by a vehicle search. Each spinner list keeps a placeholder at index 0, so a spinner
 * position is also the index into its backing list. Choosing a zone clears the lower levels and
 * refetches wards; choosing a ward clears vehicles and refetches them. A Google API client,
 * connected in onStart and disconnected in onStop, keeps currentLatLng updated, and the location
 * buttons do nothing until it holds a location.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.GetVehiclesResult;
import com.obmeno.citizen.network.result.VTMSVehiclesListResult;
import com.obmeno.citizen.network.result.VTMSWardListResult;
import com.obmeno.citizen.network.result.VTMSZoneListResult;
import com.obmeno.citizen.task.GetVTMSVehicleInformationTask;
import com.obmeno.citizen.task.GetVTMSWardTask;
import com.obmeno.citizen.task.GetVTMSZoneTask;
import com.obmeno.citizen.task.GetVehiclesTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VTMSActivity extends AppCompatActivity  implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener, AdapterView.OnItemSelectedListener {
    private String LOG_TAG = ISWMActivity.class.getSimpleName();

    private String title;
    private TextView tvActionBarTitle;
    private Spinner spzone,spward,spvehicle;
    private ArrayAdapter<VTMSZoneListResult> adapterZone;
    private ArrayAdapter<VTMSWardListResult> adapterWard;
    private ArrayAdapter<VTMSVehiclesListResult> adapterVehicle;
    /**
     * Backing lists for the spinners once a fetch succeeds; after each fetch index 0 holds the
     * placeholder entry, so onItemSelected can use the spinner position directly as the list
     * index.
     */
    private ArrayList<VTMSZoneListResult> ZoneResult = new ArrayList<VTMSZoneListResult>();
    private ArrayList<VTMSWardListResult> WardResult = new ArrayList<VTMSWardListResult>();
    private ArrayList<VTMSVehiclesListResult> vehiclesListResult = new ArrayList<VTMSVehiclesListResult>();
    /**
     * Current choices; resetWard and resetVehicle set the lower ones back to null, and checkFields
     * requires all three before the map screen opens.
     */
    private VTMSZoneListResult selectedZone;
    private VTMSWardListResult selectedWard;
    private VTMSVehiclesListResult selectedVehicle;
    /**
     * currentLatLng is the last known device position, set by onLocationChanged; it stays null
     * until a first location arrives, which keeps both location buttons inert.
     */
    private LatLng currentLatLng,latLng;
    private String zone_id,ward_id,ward_name,vehicle_id;
    /**
     * Shared by the three list fetches: each fetch replaces it, so a completion callback dismisses
     * whichever dialog was created last.
     */
    private ProgressDialog pd;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Nothing here sets this to false, so every successful connection reads the last location and
     * starts updates.
     */
    private boolean mRequestingLocationUpdates = true;
    /**
     * Task fields are kept so their completion callbacks can read getResult() from the task that
     * just finished.
     */
    private GetVTMSWardTask getVTMSWardTask;
    private GetVTMSVehicleInformationTask getVTMSVehicleInformationTask;
    private GetVehiclesTask getVehiclesTask;
    private GetVTMSZoneTask getVTMSZoneTask;

    /**
     * Request code passed both to startResolutionForResult and to the Play services error dialog.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private static final int REQUEST_SELECT_PLACE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtms);
        // Extras are optional; without them title stays null and the toolbar title view shows no
        // text.
        Bundle data = getIntent().getExtras();
        if(data!=null) {
            title = data.getString("title");
        }
        // The location request must exist before the client connects in onStart, because
        // onConnected passes it to requestLocationUpdates.
        setupLocationClient();
        buildGoogleApiClient();
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The platform title is hidden because the layout's own TextView shows it; the home button
        // is handled as back in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        spzone = (Spinner)findViewById(R.id.spzone) ;
        spward = (Spinner)findViewById(R.id.spward) ;
        spvehicle = (Spinner)findViewById(R.id.spvehicle) ;

        // Placeholders go in before any network call, so the spinners show a prompt even when
        // offline, and all their listeners stay detached.
        initSpinner();
        // Offline, the zone list is never fetched and the zone spinner never gets a listener, so
        // selecting in it does nothing.
        if (noInternet()) {
            return;
        }
        getVTMSZoneList();
    }

    private void initSpinner() {
        // The listener stays detached here; getVTMSZoneList attaches it only after a successful
        // zone fetch.
        spzone.setOnItemSelectedListener(null);

        VTMSZoneListResult zone = new VTMSZoneListResult();
        zone.setZoneId(0);
        zone.setZoneName("Select Zone");

        List<VTMSZoneListResult> countries = new ArrayList<VTMSZoneListResult>();
        countries.add(0, zone);

        adapterZone = new ArrayAdapter<VTMSZoneListResult>(this, R.layout.item_spinner_dropdown, R.id.tv_item, countries);
        adapterZone.setDropDownViewResource(R.layout.item_spinner);
        spzone.setAdapter(adapterZone);

        resetWard();

        resetVehicle();
    }

    /**
     * Clears the vehicle choice and shows a one-item list holding only the prompt with id 0. The
     * listener stays detached until a vehicle fetch succeeds, so the spinner cannot report a
     * selection in between.
     */
    private void resetVehicle() {
        selectedVehicle = null;
        spvehicle.setOnItemSelectedListener(null);
        VTMSVehiclesListResult vehicle = new VTMSVehiclesListResult();
        vehicle.setVehicleId(0L);
        vehicle.setVehicleName("Select Vehicle");

        List<VTMSVehiclesListResult> placeholderVehicles = new ArrayList<VTMSVehiclesListResult>();
        placeholderVehicles.add(0, vehicle);

        adapterVehicle = new ArrayAdapter<VTMSVehiclesListResult>(this, R.layout.item_spinner_dropdown, R.id.tv_item, placeholderVehicles);
        adapterVehicle.setDropDownViewResource(R.layout.item_spinner);
        spvehicle.setAdapter(adapterVehicle);
    }

    /**
     * Clears the ward choice and shows a one-item list with only the prompt, which carries a name
     * and nothing else. The ward spinner has no listener until getISWMWardList attaches one.
     */
    private void resetWard() {
        selectedWard = null;

        spward.setOnItemSelectedListener(null);

        VTMSWardListResult ward = new VTMSWardListResult();
        ward.setWard("Select Ward");

        List<VTMSWardListResult> placeholderWards = new ArrayList<VTMSWardListResult>();
        placeholderWards.add(0, ward);

        adapterWard = new ArrayAdapter<VTMSWardListResult>(this, R.layout.item_spinner_dropdown, R.id.tv_item, placeholderWards);
        adapterWard.setDropDownViewResource(R.layout.item_spinner);
        spward.setAdapter(adapterWard);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (mRequestingLocationUpdates) {
            // Returns only when both permissions are denied; with either fine or coarse location
            // granted, the last location is read and updates start. No permission is requested
            // here.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation can return null when no location is cached; onLocationChanged
            // ignores null, so currentLatLng keeps its previous value.
            onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // With a resolution, the Play services resolution screen starts with request code 9000;
        // otherwise the error code goes to an error dialog. A SendIntentException is only logged.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showErrorDialog(connectionResult.getErrorCode());
        }
    }

    private void showErrorDialog(int errorCode) {
        // getErrorDialog can return null for codes it has no dialog for, hence the check.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Each update overwrites the previous position; the log line prints both coordinates.
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            LogTag.d("getLatitude " + location.getLatitude() + " getLongitude " + location.getLongitude());
        }
    }

    protected synchronized void buildGoogleApiClient() {
        // addApiIfAvailable adds the location API only when the device supports it; connecting
        // happens in onStart, and the outcome arrives through onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApiIfAvailable(LocationServices.API)
                .build();
    }

    protected void startLocationUpdates() {
        // Same rule as in onConnected: the request is skipped only when both fine and coarse
        // permissions are missing.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void setupLocationClient() {
        // Updates are asked for every 5000 ms at high accuracy, but locations obtained by other
        // clients may be delivered as often as every 500 ms.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(500);
    }

    protected void stopLocationUpdates() {
        // Removal only runs while the client is connected.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties location updates to the visible
        // lifetime; each reconnect runs onConnected again and restarts updates.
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The same listener serves all three spinners, told apart by view id. Position 0 is always
        // the placeholder, so it is ignored.
        if(parent.getId() == R.id.spzone) {
            if (position == 0) {
                return;
            }
            // Example: zones A and B loaded give ZoneResult [Select Zone, A, B]; position 2 yields
            // B, and zone_id becomes its id as a string, so 3 becomes "3".
            selectedZone = ZoneResult.get(position);
            zone_id = selectedZone.getZoneId()+"";
            // Both lower levels are cleared before fetching, so a ward or vehicle from the
            // previous zone cannot stay selected.
            resetWard();
            resetVehicle();
            try {
                getISWMWardList(zone_id);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else if(parent.getId() == R.id.spward) {
            if(position == 0) {
                return;
            }
            // Wards carry only a name, so the vehicle fetch is keyed by ward name rather than an
            // id.
            selectedWard = WardResult.get(position);
            ward_name = selectedWard.getWard();
            resetVehicle();
            try {
                getISWMVehicleList(ward_name);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else  if(parent.getId() == R.id.spvehicle) {
            if(position == 0) {
                return;
            }
            if (vehiclesListResult == null)
                return;
            // Sets the final choice; vehicle_id holds its id as a string.
            selectedVehicle = vehiclesListResult.get(position);
            vehicle_id =  selectedVehicle.getVehicleId()+"";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Shows a blocking progress dialog, fetches zones in the background and, on success, rebuilds
     * the zone adapter. On failure or cancellation only the dialog is dismissed, and the spinner
     * keeps its placeholder adapter without a listener.
     */
    private void getVTMSZoneList() {
        if (CheckupUtils.noInternet(this)) {
            return;
        }

        pd = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user, so only the completion callback closes it.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_zone_list));
        pd.show();

        getVTMSZoneTask = new GetVTMSZoneTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if(pd!=null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled) {
                    return;
                }
                if(success) {
                    // Entries missing zone_id or zone_name, or holding a wrong type, throw
                    // JSONException and are skipped while the loop goes on with the rest.
                    for(int i=0;i<getVTMSZoneTask.getResult().length();i++) {
                        VTMSZoneListResult result = null;
                        try {
                            result = new VTMSZoneListResult();
                            JSONObject jobj = getVTMSZoneTask.getResult().getJSONObject(i);
                            result.setZoneId(jobj.getInt("zone_id"));
                            result.setZoneName(jobj.getString("zone_name")) ;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        ZoneResult.add(result);
                    }
                    spzone.setOnItemSelectedListener(null);
                    VTMSZoneListResult zone = new VTMSZoneListResult();
                    zone.setZoneId(0);
                    zone.setZoneName("Select Zone");
                    // The placeholder is inserted after parsing so that it sits at index 0, ahead
                    // of the server rows.
                    ZoneResult.add(0,zone);
                    adapterZone = new ArrayAdapter<VTMSZoneListResult>(VTMSActivity.this, R.layout.item_spinner_dropdown, R.id.tv_item,
                            ZoneResult);
                    adapterZone.setDropDownViewResource(R.layout.item_spinner);
                    spzone.setAdapter(adapterZone);
                    // Attaching the listener last enables zone selection only once the real list
                    // is in place.
                    spzone.setOnItemSelectedListener(VTMSActivity.this);
                }

            }
        }, getString(R.string.progress_fetch_zone_list), false);

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them.
        getVTMSZoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches wards for zone_id and rebuilds the ward spinner the same way getVTMSZoneList builds
     * zones, with the same blocking dialog.
     */
    private void getISWMWardList(String zone_id) {
        if (CheckupUtils.noInternet(this)) {
            return;
        }

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_ward_list));
        pd.show();

        getVTMSWardTask = new GetVTMSWardTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if(pd!=null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled) {
                    return;
                }
                // The list is rebuilt when the task reports success or, even on failure, when it
                // still holds a result array.
                if(success || getVTMSWardTask.getResult() != null) {
                    // drop the wards of a previously selected zone
                    WardResult.clear();
                    for(int i=0;i<getVTMSWardTask.getResult().length();i++) {
                        VTMSWardListResult result = null;
                        try {
                            result = new VTMSWardListResult();
                            JSONObject jobj = getVTMSWardTask.getResult().getJSONObject(i);
                            // Rows without a ward string are skipped.
                            result.setWard(jobj.getString("ward")) ;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        WardResult.add(result);
                    }
                    spward.setOnItemSelectedListener(null);
                    VTMSWardListResult zone = new VTMSWardListResult();
                    zone.setWard("Select Ward");
                    // Index 0 is again the prompt, matching WardResult.get(position) in
                    // onItemSelected.
                    WardResult.add(0,zone);
                    adapterWard = new ArrayAdapter<VTMSWardListResult>(VTMSActivity.this, R.layout.item_spinner_dropdown, R.id.tv_item,
                            WardResult);
                    adapterWard.setDropDownViewResource(R.layout.item_spinner);
                    spward.setAdapter(adapterWard);
                    spward.setOnItemSelectedListener(VTMSActivity.this);
                }

            }
        }, getString(R.string.progress_fetch_ward_list), false);

        // The zone id must be set on the task before it executes.
        getVTMSWardTask.setZoneId(zone_id);
        getVTMSWardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the vehicles of the named ward and rebuilds the vehicle spinner; cancellation only
     * dismisses the dialog, and the placeholder list from resetVehicle stays in place.
     */
    private void getISWMVehicleList(String wardname) {
        if (CheckupUtils.noInternet(this)) {
            return;
        }

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_fetch_vehicle_list));
        pd.show();

        getVTMSVehicleInformationTask = new GetVTMSVehicleInformationTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if(pd!=null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (cancelled) {
                    return;
                }
                if(success || getVTMSVehicleInformationTask.getResult() != null) {
                    // drop the vehicles of a previously selected ward
                    vehiclesListResult.clear();
                    for(int i=0;i<getVTMSVehicleInformationTask.getResult().length();i++) {
                        VTMSVehiclesListResult result = new VTMSVehiclesListResult();
                        try {
                            JSONObject jobj = getVTMSVehicleInformationTask.getResult().getJSONObject(i);
                            // All eight fields are read inside one try, so a row missing any key
                            // or holding a wrong type is dropped whole rather than added half
                            // filled.
                            result.setVehicleName(jobj.getString("vehicle_name"));
                            result.setVehicleId(jobj.getLong("vehicle_id"));
                            result.setZone(jobj.getString("zone"));
                            result.setWard(jobj.getString("ward"));
                            result.setCurrentLocation(jobj.getString("current_location"));
                            result.setLattitude(jobj.getDouble("lattitude"));
                            result.setLongitude(jobj.getDouble("longitude"));
                            result.setDateTime(jobj.getString("date_time"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        vehiclesListResult.add(result);
                    }
                    spvehicle.setOnItemSelectedListener(null);
                    VTMSVehiclesListResult result = new VTMSVehiclesListResult();
                    result.setVehicleName("Select Vehicle");
                    // This prompt gets no id, unlike the one built in resetVehicle.
                    vehiclesListResult.add(0,result);
                    adapterVehicle = new ArrayAdapter<VTMSVehiclesListResult>(VTMSActivity.this, R.layout.item_spinner_dropdown, R.id.tv_item,
                            vehiclesListResult);
                    adapterVehicle.setDropDownViewResource(R.layout.item_spinner);
                    spvehicle.setAdapter(adapterVehicle);
                    spvehicle.setOnItemSelectedListener(VTMSActivity.this);
                }

            }
        }, getString(R.string.progress_fetch_vehicle_list), false);
        getVTMSVehicleInformationTask.setWardName(wardname);
        getVTMSVehicleInformationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Button handler: when checkFields passes, opens the map screen with the chosen vehicle and
     * ward as extras.
     */
    public void onTrackVehicle(View view) {
        if(!checkFields()) {
            return;
        }
        if(selectedVehicle != null) {
            Intent intent = new Intent(this, VTMSMapActivity.class);
            intent.putExtra("extra.vehicle.info", selectedVehicle);
            intent.putExtra("extra.ward.info", selectedWard);
            startActivity(intent);
        }
    }

    /**
     * Both location buttons wait for a first location; while currentLatLng is null, a tap does
     * nothing.
     */
    public void onSelectCurrentLocation(View view) {
        if(currentLatLng ==  null) {
            return;
        }
        findVehicles();
    }

    public void onChooseLocation(View view) {
        if (currentLatLng ==  null) {
            return;
        }
        findVehicles();
    }

    private void findVehicles(){
        // On success, parses the first row of the result into a GetVehiclesResult and opens the
        // map screen with it as extra.location.info; cancellation or failure leaves the screen as
        // it is.
        getVehiclesTask = new GetVehiclesTask(VTMSActivity.this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (cancelled) {
                    return;
                }

                // Skips starting a new screen once this one is finishing.
                if (isFinishing())
                    return;

                if(success) {
                    Intent intent = new Intent(VTMSActivity.this, VTMSMapActivity.class);
                    GetVehiclesResult result = new GetVehiclesResult();

                    try {
                        // Only the first row of the response is used. A parse error stops the
                        // map screen from opening.
                        JSONObject jobj = getVehiclesTask.getResult().getJSONObject(0);
                        result.setVehicleName(jobj.getString("vehicle_name"));
                        result.setVehicleId(jobj.getLong("vehicle_id"));
                        result.setZone(jobj.getString("zone"));
                        result.setWard(jobj.getString("ward"));
                        result.setCurrentLocation(jobj.getString("current_location"));
                        result.setLattitude(jobj.getDouble("lattitude"));
                        result.setLongitude(jobj.getDouble("longitude"));
                        result.setDateTime(jobj.getString("date_time"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    intent.putExtra("extra.location.info", result);
                    startActivity(intent);
                }
            }
        }, "Please wait...Fetching Vehicle list.", true);

        getVehiclesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks in the order zone, ward, vehicle and shows a message for the first missing one only.
     * Example: a zone chosen but no ward gives "Please select ward", even if no vehicle is chosen
     * either.
     */
    private boolean checkFields() {
        if(selectedZone == null) {
            showSnackbar("Please select zone");
            return false;
        }
        if(selectedWard == null) {
            showSnackbar("Please select ward");
            return false;
        }
        if(selectedVehicle == null) {
            showSnackbar("Please select vehicle");
            return false;
        }
        return true;
    }

    private void showSnackbar(String msg) {
        // The snackbar is anchored to the window's root view, so it needs no dedicated container
        // in the layout.
        View parentLayout = getWindow().getDecorView().getRootView();
        Snackbar.make(parentLayout, msg, Snackbar.LENGTH_LONG).show();
    }
}
