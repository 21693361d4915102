/*
 * Shows a follow-up form for one positive case passed in the launching intent, fetches a symptom
 * list to build one yes/no row per symptom, and looks up the device location before anything can
 * be sent. onCreate fills the case fields and then starts the symptom fetch and the location
 * lookup side by side. checkPermission, getlocation, the location listener and the permission and
 * activity-result callbacks work together until currentLatlong is set. On submit the form is
 * checked, the ids of symptoms answered yes are collected in row order, and after confirmation a
 * JSON body goes out through SubmitSelfFollowUpTask, whose reply picks the closing alert.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.obmeno.citizen.R;
import com.obmeno.citizen.databinding.ActivitySelfFollowUpBinding;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;
import com.obmeno.citizen.network.result.GetSymptomsResult;
import com.obmeno.citizen.task.GetSymptomsTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SubmitSelfFollowUpTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.UtilClass;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfFollowUpActivity extends AppCompatActivity {


    private ActivitySelfFollowUpBinding binding;
    private String title;
    /**
     * Case record taken from the intent's "data" extra; its id becomes positive_case_id in the
     * submitted body.
     */
    GetPostivecaseByMobileResult.data data;
    /**
     * Stays null until the symptom fetch succeeds; while it is null, pressing submit after the two
     * field checks does nothing at all.
     */
    GetSymptomsResult result = null;
    GetSymptomsTask symptomsTask;
    /**
     * Null until a fix arrives from the fused client, the last-known fallback or the listener;
     * confirming a submission while it is null restarts the lookup instead of sending.
     */
    private LatLng currentLatlong;

    private LocationManager locationManager;

    /**
     * Rebuilt on every submit click and read later by the confirm dialog's yes handler, so it
     * always reflects the answers at the time of the last click.
     */
    JSONArray jsonArray;
    SubmitSelfFollowUpTask submitSelfFollowUpTask;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_self_follow_up);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("title")) {
                title = getIntent().getExtras().getString("title");
            }
            data = (GetPostivecaseByMobileResult.data) getIntent().getExtras().getSerializable("data");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so the custom tvActionBarTitle shows the text; the up arrow
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        // Concatenating with "" turns a null getter result into the text "null" rather than
        // throwing.
        binding.txtName.setText("" + data.getName());
        binding.txtGender.setText("" + data.getGender());
        binding.txtAge.setText("" + data.getAge());
        try {
            // The input pattern expects a timestamp with milliseconds and an XXX offset such as
            // +05:30, and it is reformatted as day-month-year. A parse failure jumps to the catch,
            // which also skips the next-date block, so llNextDate keeps its layout visibility.
            if (!data.getSample_collection_date().equals("")) {
                SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                Date collectorDate = inputSimpleDateFormat.parse(data.getSample_collection_date());
                SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String outputDate = outputSimpleDateFormat.format(collectorDate);
                binding.txtPositiveDate.setText("" + outputDate);
            }
            // An empty next sample date hides the whole next-date row instead of showing a blank
            // value.
            if (!data.getNext_sample_date().equals("")) {
                SimpleDateFormat inputSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                Date collectorDate = inputSimpleDateFormat1.parse(data.getNext_sample_date());
                SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String outputDate = outputSimpleDateFormat.format(collectorDate);
                binding.txtNextDate.setText("" + outputDate);
                binding.llNextDate.setVisibility(View.VISIBLE);
            } else {
                binding.llNextDate.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.txtAddress.setText("" + data.getAddress());

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (oxygen, heart rate, symptoms loaded); the first failure
                // shows an alert and nothing further happens on that click.
                if (binding.txtOxygen.getText().toString().trim().equals("")) {
                    AlertUtils.showAlert("कृपया ऑक्सीजन सेचुरेशन % दर्ज करें", "" + getString(R.string.yes), null, SelfFollowUpActivity.this);
                } else if (binding.txtHart.getText().toString().trim().equals("")) {
                    AlertUtils.showAlert("कृपया हृदय गति दर दर्ज करें", "" + getString(R.string.yes), null, SelfFollowUpActivity.this);
                } else if (result != null) {
                    // Rows in llSymptom were added in the same order as result.getDataList(), so
                    // child i matches symptom i. An unanswered group reports -1, findViewById then
                    // returns null and the row is skipped. Example: three rows answered yes, no
                    // and unanswered give an array holding only the first symptom's id.
                    int v_vol = binding.llSymptom.getChildCount();
                    RadioGroup child;
                    jsonArray = new JSONArray();
                    // collect the ids of all symptoms answered with "yes"
                    for (int i = 0; i < v_vol; i++) {
                        child = binding.llSymptom.getChildAt(i).findViewById(R.id.rgRadio);
                        int radioButtonId = child.getCheckedRadioButtonId();
                        RadioButton rb = findViewById(radioButtonId);
                        if (rb != null) {
                            if (rb.getText().toString().equals("हाँ")) {
                                jsonArray.put(result.getDataList().get(i).getId());
                            }
                        }
                    }
                    AlertUtils.showAlertWithYesNo("क्या आप वाकई अपना अनुरोध सबमिट करना चाहते हैं?",
                            "" + getString(R.string.cancel_hindi), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without a location the dialog just closes and the lookup
                                    // starts again; the user has to press submit a second time
                                    // once a fix exists.
                                    dialog.dismiss();
                                    if (currentLatlong == null) {
                                        checkPermission();
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("positive_case_id", data.getId());
                                        jsonObject.put("other_detail", binding.txtOther.getText().toString().trim());
                                        jsonObject.put("oxygen_saturation_percentage", binding.txtOxygen.getText().toString().trim());
                                        jsonObject.put("heart_beat_rate", binding.txtHart.getText().toString().trim());
                                        // Sent as one string in the form "(lat,lng)", for example
                                        // "(23.2,77.4)".
                                        jsonObject.put("geolocation", "(" + currentLatlong.latitude + "," + currentLatlong.longitude + ")");
                                        jsonObject.put("symptoms", jsonArray);
                                        submit(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            },
                            SelfFollowUpActivity.this);


                }
            }
        });


        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two are started without waiting on each other, so either may finish first.
        getSymptomsList();
        checkPermission();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Needs the permission and then enabled location services. A missing permission triggers a
     * request whose answer returns through onRequestPermissionsResult with code 6009. Disabled
     * services open the system location settings with code 100, and onActivityResult checks again
     * on return. locationManager is assigned here before getlocation uses it.
     */
    public void checkPermission() {
        if (checkLocationPermission(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (UtilClass.isLocationEnabled(locationManager, this)) {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // A null last location from the fused client falls back to the
                                // LocationManager path in getlocation.
                                if (location != null) {
                                    currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
                                } else {
                                    getlocation();
                                }
                            }
                        });
            } else {
                //setting open here
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true. Otherwise it both
     * launches the request dialog and returns false, leaving the caller to wait for the callback.
     */
    public boolean checkLocationPermission(Activity activity) {
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        6009);
                permission = false;
            }
        }
        return permission;
    }

    @SuppressLint("MissingPermission")
    public void getlocation() {
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps_enabled || network_enabled) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    if (gps_enabled) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, (float) 0.01, locationListener);
                    } else {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, (float) 0.01, locationListener);
                    }
                } else {
                    currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
                }
            } else {
                currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array carries no answer, so there is nothing to act on.
        if (permissions.length == 0) {
            return;
        }
        boolean isAllPermissionGranted = true;
        for (int pos = 0; pos < grantResults.length; pos++) {
            if (grantResults[pos] != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGranted = false;
            }
        }
        // On any denial, an alert whose button leads to the app's settings page is shown, but only
        // for request code 6009 and only when one of the two checks below holds.
        if (!isAllPermissionGranted) {
            boolean shouldShowRequestPermission = false;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission) ||
                        ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermission = true;
                }
            }
            if (shouldShowRequestPermission) {
                if (requestCode == 6009) {
                    AlertUtils.showAlert(getString(R.string.location_permission_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openSettings();
                        }
                    }, this);
                }

            }
        } else {
            // Once granted, the location lookup resumes from the start.
            if (requestCode == 6009) {
                checkPermission();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 105 is the return from the app details settings; either result reruns the check, so the
        // permission state is read again whatever that screen reports.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                checkPermission();
            }
        } else if (requestCode == 100 && UtilClass.isLocationEnabled(locationManager, this)) {
            checkPermission();
        }

    }

    @Override
    protected void onDestroy() {
        // locationManager is only set after permission was granted, hence the null check; removing
        // the listener stops any pending updates.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    public void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // The 105 request code is what onActivityResult matches to recheck permission after the
        // user leaves this screen.
        startActivityForResult(intent, 105);
    }

    /**
     * One-shot listener: it unregisters itself on the first fix, so at most one update sets
     * currentLatlong per registration.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Runs GetSymptomsTask with a progress message and builds one item_symptom row per returned
     * entry, tagged with its position and appended in list order, which the submit handler relies
     * on. A cancelled or failed task leaves result null, so submit stays inert.
     */
    private void getSymptomsList() {
        symptomsTask = new GetSymptomsTask(this, new NetworkTask.NetworkTaskListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void OnTaskCompleted(boolean success, boolean isCanceled) {
                if (isCanceled) {
                    return;
                }
                if (success) {

                    // Assigned before the rows are built; with an empty list it is non-null, so
                    // submit proceeds with an empty symptoms array.
                    result = symptomsTask.getResult();
                    if (result.getDataList().size() > 0) {
                        Log.e("", "");
                        for (int i = 0; i < result.getDataList().size(); i++) {
                            View child = getLayoutInflater().inflate(R.layout.item_symptom, null);

                            TextView tvTitle = child.findViewById(R.id.txtTitle);
                            RadioButton rbYes = child.findViewById(R.id.rbYes);
                            RadioButton rbNo = child.findViewById(R.id.rbNo);


                            tvTitle.setText("" + result.getDataList().get(i).getName());
                            child.setTag(i + "");
                            rbYes.setTag(i + "");
                            rbNo.setTag(i + "");
                            binding.llSymptom.addView(child);
                        }
                    } else {
                        Log.e("", "");
                    }
                }
            }
        }, "Please wait...Fetching data", true);
        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // queuing behind them.
        symptomsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Reads the task's result as a JSON object whose "success" string is compared with "true".
     * Success shows a confirmation and the error path shows the server's "error" text, and both
     * close the activity when the button is pressed. A JSON parse error is only logged and the
     * activity stays open; a failed or cancelled task shows nothing here.
     */
    private void submit(final JSONObject jsonObject) {
        submitSelfFollowUpTask = new SubmitSelfFollowUpTask(this, new NetworkTask.NetworkTaskListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void OnTaskCompleted(boolean success, boolean isCanceled) {
                if (isCanceled) {
                    return;
                }
                if (success) {

                    try {
                        JSONObject jsonObjectA = new JSONObject(submitSelfFollowUpTask.getResult());
                        if (jsonObjectA.getString("success").equals("true")) {
                            AlertUtils.showAlert("आपका विवरण सफलतापूर्वक जमा कर लिया गया है", "" + getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, SelfFollowUpActivity.this);
                        } else {
                            AlertUtils.showAlert("" + jsonObjectA.getString("error"), getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, SelfFollowUpActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, "Please wait...", true);
        // The body is handed over before execution so it is in place when the background work
        // runs.
        submitSelfFollowUpTask.setJsonObject(jsonObject);
        submitSelfFollowUpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
