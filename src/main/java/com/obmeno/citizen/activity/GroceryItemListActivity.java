/*
 * Shows grocery items grouped by category in an expandable list, records the quantity picked for
 * each item row, and submits the picked rows either as a new grocery request or as an update to an
 * existing order. Launch extras decide the mode. With forUpdate set, the submit button calls
 * updateOrder with orderId. Otherwise placeGroceryOrder sends the name, mobile number, address,
 * priority and the device position. getGroceryList fills subItems, the adapter's spinner callback
 * writes into selectedItems, and the submit path reads selectedItems, so the three depend on that
 * shared state. Location is looked up at start through checkPermission, which may ask for
 * permission or open settings and is re-entered from the result callbacks; placeGroceryOrder sends
 * nothing until currentLatlong is set.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.GroceryListAdapter;
import com.obmeno.citizen.network.result.DisplayKiranaListResult;
import com.obmeno.citizen.network.result.GroceryListResult;
import com.obmeno.citizen.network.result.GroceryResquestResult;
import com.obmeno.citizen.network.result.UpdateGroceryListResult;
import com.obmeno.citizen.task.CreateGroceryRequestTask;
import com.obmeno.citizen.task.GroceryItemListTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.UpdateGroceryListTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.UtilClass;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroceryItemListActivity extends AppCompatActivity implements GroceryListAdapter.GrocerySpinnerClick,View.OnClickListener {
    private ExpandableListView elvGrocwryList;
    /**
     * Item lists per category, keyed by the category's index in the fetched list as a string ("0",
     * "1", ...), which is the key onSpinnerItemSelected uses to find the tapped row again.
     */
    private HashMap<String,List<GroceryListResult.DataBean.ItemsBean>> subItems = new HashMap<>();
    /**
     * Picked item and quantity pairs as JSON objects, keyed by the child position followed by the
     * group position, e.g. child 3 in group 0 gives "30"; a new pick on the same row replaces its
     * entry.
     */
    private HashMap<String, JSONObject> selectedItems = new HashMap<>();
    private String priority,address,mobileNo,name;
    /**
     * Lines of the existing order, used only in update mode to pre-mark the quantities already
     * ordered; stays an empty list when the extra is absent.
     */
    private ArrayList<DisplayKiranaListResult.DataBean.OrderDetailBean> data= new ArrayList<>();
    /**
     * Sent only by updateOrder; stays 0 when the extra is missing.
     */
    private int orderId;
    private boolean forUpdate = false;
    /**
     * Reads each launch extra only if present, so absent ones keep their field defaults, then
     * starts the location lookup and builds the screen, which also starts the grocery fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_item_list);
        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("name")){
                name = bundle.getString("name");
            }
            if(bundle.containsKey("mobileNo")){
                mobileNo = bundle.getString("mobileNo");
            }
            if(bundle.containsKey("address")){
                address = bundle.getString("address");
            }
            if(bundle.containsKey("priority")){
                priority = bundle.getString("priority");
            }
            if(bundle.containsKey("data")){
                // Unchecked cast: the extra must be a serialized ArrayList of order lines, or a
                // ClassCastException is thrown here.
                data = (ArrayList<DisplayKiranaListResult.DataBean.OrderDetailBean>) bundle.getSerializable("data");
            }
            if(bundle.containsKey("orderId")){
                orderId = bundle.getInt("orderId");
            }
            if(bundle.containsKey("forUpdate")){
                forUpdate = bundle.getBoolean("forUpdate");
            }
        }
        checkPermission();
        initControls();
    }

    /**
     * Sets up the toolbar with an up arrow and a fixed title, starts loading the list and wires
     * the submit button to onClick.
     */
    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        Button btnRequestKirana = findViewById(R.id.btnRequestKirana);
        elvGrocwryList = findViewById(R.id.elvGrocwryList);
        tvActionBarTitle.setText("किराना सूची");
        getGroceryList();
        btnRequestKirana.setOnClickListener(this);
    }
    private GroceryItemListTask groceryItemListTask;
    /**
     * Fetches the categories on a thread pool. On success it may pre-mark ordered quantities, then
     * fills subItems, attaches the adapter and expands every group so all items show at once. A
     * cancelled or failed task leaves the list empty.
     */
    private void getGroceryList(){
        groceryItemListTask=new GroceryItemListTask(this, "Please wait...Fetching data", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                if (isCancelled) {
                    return;
                }
                if (result) {
                    // The result is read through the task field, which is assigned before
                    // execution starts, so it is set by the time this callback runs.
                    final GroceryListResult result1 = groceryItemListTask.getResult();
                    List<GroceryListResult.DataBean> data2 = result1.getData();
                    // An option is marked when an order line matches the category id, the item id
                    // and the quantity text. E.g. an order line for item 7 in category 2 with
                    // quantity "1 kg" calls setSelectedUnit(true) on the "1 kg" option of item 7
                    // in category 2.
                    if (forUpdate){
                        if (data.size() >0){
                            // Pre-select the quantities already present in the order being updated
                            for (int j = 0; j < data2.size(); j++) {
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).getItem().getCategoryId()==data2.get(j).getId()){
                                        for (int k = 0; k < data2.get(j).getItems().size(); k++) {
                                            if (data.get(i).getItem().getId()==data2.get(j).getItems().get(k).getId()){
                                                for (int l = 0; l < data2.get(j).getItems().get(k).getQuantity().size(); l++) {
                                                    if (data2.get(j).getItems().get(k).getQuantity().get(l).getQuantity().equals(data.get(i).getQuantity().getQuantity())){
                                                        data2.get(j).getItems().get(k).getQuantity().get(l).setSelectedUnit(true);
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }


                    // Keys are positions in data2, matching the groupPosition the adapter reports
                    // back.
                    for(int i=0;i<data2.size();i++){
                        subItems.put(""+i,result1.getData().get(i).getItems());
                    }

                    // The activity serves both as the context and as the spinner listener that
                    // receives onSpinnerItemSelected.
                    GroceryListAdapter groceryListAdapter=new GroceryListAdapter(GroceryItemListActivity.this, result1.getData(),subItems,GroceryItemListActivity.this);
                    elvGrocwryList.setAdapter(groceryListAdapter);
                    for (int i = 0; i < result1.getData().size(); i++) {
                        elvGrocwryList.expandGroup(i);
                    }
                }
            }
        },true);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        groceryItemListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The toolbar up arrow acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner position 0 clears the row's pick. Any other position p takes the item's quantity at
     * index p - 1 and stores {item_id, quantity_id} for the row, e.g. position 2 takes the second
     * quantity entry. If p - 1 is outside the quantity list, quantity_id stays the empty string.
     */
    @Override
    public void onSpinnerItemSelected(int groupPosition, int childPosition, int spinnerPosition) {
        if (spinnerPosition == 0){
            if (selectedItems.size()>0){
                selectedItems.remove(String.valueOf(childPosition+""+groupPosition));
            }
        }else {
            String quantityId = "";
            // The row is found through subItems, so this relies on getGroceryList having filled
            // it, which holds because the adapter exists only after that.
            GroceryListResult.DataBean.ItemsBean itemsBean = subItems.get(String.valueOf(groupPosition)).get(childPosition);
            for (int i = 0; i <itemsBean.getQuantity().size() ; i++) {
                if (i == spinnerPosition-1){
                    quantityId = String.valueOf(itemsBean.getQuantity().get(i).getId());
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_id",String.valueOf(itemsBean.getId()));
                jsonObject.put("quantity_id",quantityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Same key form as the removal above, so picking again on a row overwrites its entry.
            selectedItems.put(childPosition+""+groupPosition,jsonObject);

        }
    }

    /**
     * Submitting needs at least four picked rows. The mode flag from launch then decides between
     * editing the order and creating a new request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnRequestKirana:
                if (selectedItems.size() >= 4){
                    if (forUpdate){
                        updateOrder();
                    }else {
                        placeGroceryOrder();
                    }
                }else {
                    AlertUtils.showAlert("कृपया कम से कम चार आइटम चुनें.",this);
                }
                break;
        }
    }
    private UpdateGroceryListTask updateGroceryListTask;
    /**
     * Sends only the picked rows as an "order" array together with orderId, then parses the reply
     * by hand to tell success from error.
     */
    private void  updateOrder(){
        JSONObject object = new JSONObject();
        try{
            JSONArray jsonArray =new JSONArray();
            // HashMap iteration order, so the array is not in the order the rows were picked.
            Iterator myVeryOwnIterator = selectedItems.keySet().iterator();
            while(myVeryOwnIterator.hasNext()) {
                String key=(String)myVeryOwnIterator.next();
                JSONObject value = selectedItems.get(key);
                jsonArray.put(value);
            }
            object.put("order",jsonArray);

        }catch (JSONException e){
            e.printStackTrace();
        }

        updateGroceryListTask = new UpdateGroceryListTask(this, "Please wait...updating order", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                if(isCancelled){
                    return;
                }
                try {
                    JSONObject o=new JSONObject(updateGroceryListTask.getResult());
                    // The error field may be an array or a plain string. An array is read through
                    // Gson and its first message is shown. A string is shown as is. With no error,
                    // the success message is shown and dismissing it closes the activity.
                    if (!o.isNull("error")) {

                        Object object = o.get("error");
                        if (object instanceof JSONArray) {
                            final UpdateGroceryListResult updateResult = new Gson().fromJson(updateGroceryListTask.getResult(), UpdateGroceryListResult.class);
                            AlertUtils.showAlert(updateResult.getError().get(0).getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, GroceryItemListActivity.this);

                        } else if (object instanceof String) {

                            AlertUtils.showAlert(String.valueOf(object),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },GroceryItemListActivity.this);
                        }
                    } else {
                        final UpdateGroceryListResult updateResult = new Gson().fromJson(updateGroceryListTask.getResult(), UpdateGroceryListResult.class);
                        AlertUtils.showAlert(updateResult.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },GroceryItemListActivity.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, true);
        // Order id and body must be set before execution starts, because the task reads them when
        // it runs.
        updateGroceryListTask.setOrderId(orderId);
        updateGroceryListTask.setData(object);
        updateGroceryListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private LatLng currentLatlong;
    private CreateGroceryRequestTask createGroceryRequestTask;
    /**
     * Without a position yet, the location lookup is restarted and nothing is sent; the user must
     * press submit again once a fix has arrived.
     */
    private void placeGroceryOrder(){
        if (currentLatlong == null) {
            checkPermission();
            return;
        }
        JSONObject object = new JSONObject();
        try{

            object.put("address",address);
            object.put("from_citizen",String.valueOf("true"));
            // The position is written longitude first, e.g. latitude 10.5 and longitude 20.25 give
            // "(20.25,10.5)".
            object.put("geolocation","("+currentLatlong.longitude+","+currentLatlong.latitude+")");
            object.put("mobile_no",mobileNo);
            object.put("name",name);
            object.put("priority",priority);

            JSONArray jsonArray =new JSONArray();
            Iterator myVeryOwnIterator = selectedItems.keySet().iterator();
            while(myVeryOwnIterator.hasNext()) {
                String key=(String)myVeryOwnIterator.next();
                JSONObject value = selectedItems.get(key);
                jsonArray.put(value);
            }
            object.put("order",jsonArray);

        }catch (JSONException e){
            e.printStackTrace();
        }

        createGroceryRequestTask = new CreateGroceryRequestTask(this, "Please wait...submitting data", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                if(isCancelled){
                    return;
                }

                final GroceryResquestResult result1 = createGroceryRequestTask.getResult();

                // On success, dismissing the alert finishes this activity and also the static
                // HomeKiranaDetailsActivity instance if one is set. On failure the first error
                // message is shown, and nothing is shown when getError is null.
                if (result1.isSuccess()){
                    AlertUtils.showAlert(result1.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (HomeKiranaDetailsActivity.homeKiranaDetailsActivityInstance != null){
                               HomeKiranaDetailsActivity.homeKiranaDetailsActivityInstance.finish();
                            }
                            finish();
                        }
                    },GroceryItemListActivity.this);
                }else {
                    if (result1.getError() != null){
                        AlertUtils.showAlert(result1.getError().get(0).getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        },GroceryItemListActivity.this);
                    }
                }
            }
        }, true);
        createGroceryRequestTask.setData(object);
        createGroceryRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private LocationManager locationManager;
    /**
     * On API 23 and up without fine location, this starts the permission request under code 6009
     * and returns false; the answer arrives in onRequestPermissionsResult. Below 23, permissions
     * are granted at install, so it returns true.
     */
    public boolean checkLocationPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6009);
            return false;
        } else {
            return true;
        }
    }

    /**
     * With permission, it checks that location is switched on. If location is off, it opens the
     * system location settings under code 100, handled in onActivityResult. Otherwise it asks the
     * fused client for the last position and falls back to getlocation when there is none.
     */
    public void checkPermission() {
        if (checkLocationPermission(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if(UtilClass.isLocationEnabled(locationManager,this)) {
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                // Registering with the activity removes this listener when the activity stops.
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null){
                            currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
                        }else {
                            getlocation();
                        }
                    }
                });
            }else{
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(settingsIntent,100);
            }
        }
    }

    /**
     * One-shot listener: it unregisters itself on the first fix, so each request sets
     * currentLatlong once.
     */
    public LocationListener locationListener=new LocationListener() {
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
     * Tries the GPS last-known position, then the network one. If both are null, it requests live
     * updates from GPS when that provider is on, else from the network, with a 1 ms interval and a
     * 0.01 m distance. It does nothing when neither provider is on. It is called here only from
     * checkPermission after the permission check passed.
     */
    @SuppressLint("MissingPermission")
    public void getlocation() {
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled || isGpsEnabled) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    if (isGpsEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0.01f, locationListener);
                    } else {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0.01f, locationListener);
                    }
                } else {
                    currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
                }
            } else {
                currentLatlong = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    /**
     * Only request code 6009 is handled, and an empty permissions array means the request was
     * interrupted, so it is ignored. The permission counts as granted only if every result is
     * granted, and an empty results array also counts as granted. On grant the lookup restarts.
     * Otherwise the settings alert appears when any permission can show a rationale or is still
     * not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull  int[] grantResults) {
        switch (requestCode) {
            case 6009:
                if(permissions.length==0){
                    return;
                }
                boolean isPermission;
                if (grantResults.length > 0) {
                    isPermission = true;
                    for (int grantResult : grantResults) {
                        isPermission = grantResult == PackageManager.PERMISSION_GRANTED && isPermission;
                    }
                } else {
                    isPermission = true;
                }
                if (isPermission) {
                    checkPermission();
                } else {
                    boolean isOneTimeDenied = false;
                    for (String permission : permissions) {
                        isOneTimeDenied = ActivityCompat.shouldShowRequestPermissionRationale(this, permission) ||
                                ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED || isOneTimeDenied;
                    }
                    if (isOneTimeDenied) {
                        AlertUtils.showAlert(getString(R.string.location_permission_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSettings();
                            }
                        }, this);
                    }
                }
                break;
        }

    }

    /**
     * Code 105 is the return from the app details page, and either result restarts the lookup.
     * Code 100 is the return from location settings, and it restarts the lookup only if location
     * is now on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                checkPermission();
            }
        } else if (requestCode == 100 && UtilClass.isLocationEnabled(locationManager, this)) {
            checkPermission();
        }
    }

    /**
     * Stops any live updates started by getlocation. locationManager is null when permission was
     * never granted, hence the check.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
    /**
     * Opens this app's system details page under code 105 so the user can grant location there;
     * the return is handled in onActivityResult.
     */
    public void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 105);
    }
}
