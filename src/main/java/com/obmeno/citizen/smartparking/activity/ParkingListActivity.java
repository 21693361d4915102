/*
 * Fetches parking places for a stored location with one POST request. It shows the first result in
 * a header card and lists every result in a RecyclerView, which a search box filters by name or
 * address. Tapping the header or a row copies that place's fields into static Config fields and
 * then opens ParkingViewActivity, which reads them back, so Config is the state the two screens
 * share. A swipe-to-refresh gesture reruns the same request. A showcase sequence points out the
 * search box, distance and slot counts, and back must be pressed twice within two seconds to exit.
 */
package com.obmeno.citizen.smartparking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.obmeno.citizen.R;
import com.obmeno.citizen.smartparking.adapter.MyRecyclerAdapterNew;
import com.obmeno.citizen.smartparking.adapter.OnItemClickAdapter;
import com.obmeno.citizen.smartparking.model.ParkingModel;
import com.obmeno.citizen.smartparking.retrofit.BaseRequest;
import com.obmeno.citizen.smartparking.retrofit.Functions;
import com.obmeno.citizen.smartparking.retrofit.RequestReciever;
import com.obmeno.citizen.smartparking.utility.BaseActivity;
import com.obmeno.citizen.smartparking.utility.Config;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ParkingListActivity extends BaseActivity {

    Context context;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Activity activity;
    private SwipeRefreshLayout swipeContainer;
    ImageView imgParking, bikeImage;
    TextView carSpace, bikespace, occup_car, occup_bike, distanceText, address, parkingName, bikecapacity, carCapacity;
    TextView distanceFocus;
    LinearLayout liner1, liner2;
    LinearLayout layout1, linear_snack;
    /**
     * Each successful response replaces this reference with a new parsed list. The search filter
     * reads it, and the header click handler reads index 0 at click time, so both follow the
     * latest response.
     */
    ArrayList<ParkingModel> parkingModels = new ArrayList<>();
    RecyclerView recyclerView;
    EditText edTxtSearch;
    LinearLayoutManager linearLayoutManager;
    /**
     * These are copied from Config once in onCreate, and every refresh sends these copies. A later
     * change to Config.latitude or Config.longitude is not sent until the activity is created
     * again.
     */
    double latitude, longitude;
    MyRecyclerAdapterNew adapter;
    /**
     * This one list object is reused. It is cleared and refilled on every keystroke, and the
     * search adapter holds this same object, so its click positions index into the current filter
     * result.
     */
    final List<ParkingModel> filteredList = new ArrayList<>();
    Snackbar snackbar;
    /**
     * This is the window, in milliseconds, in which a second back press exits.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * This is static, so the last press time is kept across instances of this activity in the same
     * process. It starts at 0, so the first press always shows the snackbar.
     */
    private static long back_pressed;
    /**
     * Each callApi call replaces this field, and the success callback calls getDataList through
     * it.
     */
    BaseRequest baseRequest_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_list2);
        context = this;
        activity = this;
        setAppBar("Smart Parking Jabalpur", false);
        latitude = Config.latitude;
        longitude = Config.longitude;
        swipeContainer = findViewById(R.id.swipeContainer);
        bikeImage = findViewById(R.id.img_bike);
        occup_bike = findViewById(R.id.occupid_bike);
        occup_car = findViewById(R.id.occupid_car);
        distanceFocus = findViewById(R.id.dis_focus);
        bikecapacity = findViewById(R.id.capacity_bike);
        bikespace = findViewById(R.id.avail_bike);
        carCapacity = findViewById(R.id.capacity_car);
        carSpace = findViewById(R.id.avail_car);
        distanceText = findViewById(R.id.distance);
        address = findViewById(R.id.tv_header_address);
        parkingName = findViewById(R.id.tv_date_name);
        imgParking = findViewById(R.id.img_header1);
        layout1 = findViewById(R.id.rl_select_date);
        liner1 = findViewById(R.id.lin1);
        liner2 = findViewById(R.id.line2);
        linear_snack = findViewById(R.id.lin_snack);
        edTxtSearch = findViewById(R.id.et_search_applicant);
        recyclerView = findViewById(R.id.my_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This runs after swipeContainer is bound, because callApi first turns on its refresh
        // spinner.
        callApi();
        // The sequence is built with a string id, which the showcase library uses to track whether
        // this sequence has been shown.
        showcaseviewm();
        addTextListener();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the same request with the same stored coordinates.
                refreshitems();
            }
        });
    }


    private void refreshitems() {
        callApi();
    }

    private void showcaseviewm() {
        ShowcaseConfig config = new ShowcaseConfig();
        // The highlight shape is padded by 50, and each step waits 500 ms before it appears.
        config.setShapePadding(50);
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "123");
        sequence.setConfig(config);
        sequence.addSequenceItem(edTxtSearch, "Search Your Nearest Parking" ,"GOT IT");
        sequence.addSequenceItem(distanceFocus,
                "Distance" ,
                "Shows Distance between Your Current Location and Parking","GOT IT");
        sequence.addSequenceItem(carSpace,
                "Car Parking Slot" ,
                "Available Parking Slot are depicted in blue and total capacity in green color","GOT IT");
        sequence.addSequenceItem(bikespace,
                "Bike Parking Slot" ,
                "Available Parking Slot are depicted in blue and total capacity in green color","GOT IT");

        sequence.start();
    }
    private void addTextListener() {
        edTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // The result is rebuilt from the full list on every change, so deleting characters
                // widens it again. An empty query matches every item, because contains("") is
                // true.
                filteredList.clear();
                // Both the query and the fields are lowercased, so the match ignores case; for
                // example "gate" matches an address containing "North Gate".
                query = query.toString().toLowerCase();
                for (int i = 0; i < parkingModels.size(); i++) {

                    // A null name or address makes toString() throw. The catch then skips only
                    // that item, and the loop goes on with the rest.
                    try {
                        final String p_name = parkingModels.get(i).getP_name().toString().toLowerCase();
                        final String p_address = parkingModels.get(i).getP_address().toString().toLowerCase();
                        if (p_name.contains(query.toString())) {
                            filteredList.add(parkingModels.get(i));
                        } else if (p_address.contains(query.toString())) {
                            filteredList.add(parkingModels.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(ParkingListActivity.this));
                // A new layout manager and adapter are built on every keystroke. The adapter is
                // bound to filteredList, so pos in the click handler refers to the filtered order,
                // not to parkingModels.
                adapter = new MyRecyclerAdapterNew(ParkingListActivity.this, filteredList, new OnItemClickAdapter() {
                    @Override
                    public void click(int viewId, Object object, int pos) {
                        // All eleven Config fields must be set before startActivity, because
                        // ParkingViewActivity reads them in its onCreate.
                        Config.PARKING_NAME = filteredList.get(pos).getP_name();
                        Config.PARKING_ADDRESS = filteredList.get(pos).getP_address();
                        Config.AVIALABLE_CAR_SLOT = filteredList.get(pos).getAvailabel_slot_car();
                        Config.CAPACITY_CAR_SLOT = filteredList.get(pos).getP_capacity_car();
                        Config.AVIALABLE_BIKE_SLOT = filteredList.get(pos).getAvailabel_slot_bike();
                        Config.CAPACITY_BIKE_SLOT = filteredList.get(pos).getP_capacity_bike();
                        Config.REACH_LATTITUDE= filteredList.get(pos).getP_latitude();
                        Config.REACH_LONGITUDE= filteredList.get(pos).getP_longitude();
                        Config.IMAGE_URL = filteredList.get(pos).getImage();
                        Config.CAR_CHARGES= filteredList.get(pos).getP_charge_car();
                        Config.BIKE_CHARGES= filteredList.get(pos).getP_charge_bike();
                        Intent i1 = new Intent(getApplicationContext(), ParkingViewActivity.class);
                        startActivity(i1);
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void callApi() {
        // The spinner is turned off by onloadcomplete on success, or directly in either failure
        // callback.
        swipeContainer.setRefreshing(true);
        baseRequest_list = new BaseRequest(ParkingListActivity.this);
        baseRequest_list.setBaseRequestListner(new RequestReciever() {
            @Override
            public void onSuccess(int requestCode, String message, Object data) {
                // The response data is expected to be a JSON array of parking objects.
                JSONArray jsonArray = (JSONArray) data;
                if (parkingModels != null) {
                    parkingModels.clear();
                }
                // The old list is emptied first, then the reference points to the newly parsed
                // list.
                parkingModels = baseRequest_list.getDataList(jsonArray, ParkingModel.class);
                // The first item feeds the header card. Its slot and capacity fields must be
                // numeric strings for parseInt, and the list needs at least one item.
                int available_car = Integer.parseInt(parkingModels.get(0).getAvailabel_slot_car());
                int car_capacity = Integer.parseInt(parkingModels.get(0).getP_capacity_car());
                int available_bike = Integer.parseInt(parkingModels.get(0).getAvailabel_slot_bike());
                int bike_capacity = Integer.parseInt(parkingModels.get(0).getP_capacity_bike());
                // Occupied slots are capacity minus available; for example, capacity 40 with 12
                // available gives "28".
                String car_occupied_slot = String.valueOf(car_capacity - available_car);
                String bike_occupied_slot = String.valueOf(bike_capacity - available_bike);
                parkingName.setText(parkingModels.get(0).getP_name());
                address.setText(parkingModels.get(0).getP_address());
                distanceText.setText(parkingModels.get(0).getDistance());
                carCapacity.setText(parkingModels.get(0).getP_capacity_car());
                bikecapacity.setText(parkingModels.get(0).getP_capacity_bike());
                Glide.with(context).load(parkingModels.get(0).getImage()).into(imgParking);
                occup_car.setText(car_occupied_slot);
                occup_bike.setText(bike_occupied_slot);
                // Less than a quarter of the slots free is shown in red
                if (car_capacity == 0 || (available_car * 100 / car_capacity) < 25) {
                    carSpace.setTextColor(Color.RED);
                    carSpace.setText(parkingModels.get(0).getAvailabel_slot_car());
                } else {
                    carSpace.setTextColor(getResources().getColor(R.color.blue));
                    carSpace.setText(parkingModels.get(0).getAvailabel_slot_car());
                }
                // This applies the same rule to bikes; for example, 3 free of 20 gives 15 percent,
                // which is red.
                if (bike_capacity == 0 || (available_bike * 100 / bike_capacity) < 25) {
                    bikespace.setTextColor(Color.RED);
                    bikespace.setText(parkingModels.get(0).getAvailabel_slot_bike());
                } else {
                    bikespace.setTextColor(getResources().getColor(R.color.blue));
                    bikespace.setText(parkingModels.get(0).getAvailabel_slot_bike());
                }
                // The click reads parkingModels.get(0) when tapped, not when bound, so after a
                // refresh it opens the newest first item.
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Config.PARKING_NAME = parkingModels.get(0).getP_name();
                        Config.PARKING_ADDRESS= parkingModels.get(0).getP_address();
                        Config.AVIALABLE_CAR_SLOT= parkingModels.get(0).getAvailabel_slot_car();
                        Config.CAPACITY_CAR_SLOT= parkingModels.get(0).getP_capacity_car();
                        Config.AVIALABLE_BIKE_SLOT= parkingModels.get(0).getAvailabel_slot_bike();
                        Config.CAPACITY_BIKE_SLOT= parkingModels.get(0).getP_capacity_bike();
                        Config.REACH_LATTITUDE= parkingModels.get(0).getP_latitude();
                        Config.REACH_LONGITUDE= parkingModels.get(0).getP_longitude();
                        Config.IMAGE_URL= parkingModels.get(0).getImage();
                        Config.CAR_CHARGES= parkingModels.get(0).getP_charge_car();
                        Config.BIKE_CHARGES= parkingModels.get(0).getP_charge_bike();
                        Intent i1 = new Intent(getApplicationContext(), ParkingViewActivity.class);
                        startActivity(i1);
                    }
                });
                // Every successful load installs an adapter over the full list. After a refresh,
                // all items show even if the search box still holds text, until the next keystroke
                // filters again.
                adapter = new MyRecyclerAdapterNew(ParkingListActivity.this, parkingModels, new OnItemClickAdapter() {
                    @Override
                    public void click(int viewId, Object object, int pos) {
                        Config.PARKING_NAME = parkingModels.get(pos).getP_name();
                        Config.PARKING_ADDRESS= parkingModels.get(pos).getP_address();
                        Config.AVIALABLE_CAR_SLOT= parkingModels.get(pos).getAvailabel_slot_car();
                        Config.CAPACITY_CAR_SLOT= parkingModels.get(pos).getP_capacity_car();
                        Config.AVIALABLE_BIKE_SLOT= parkingModels.get(pos).getAvailabel_slot_bike();
                        Config.CAPACITY_BIKE_SLOT= parkingModels.get(pos).getP_capacity_bike();
                        Config.REACH_LATTITUDE= parkingModels.get(pos).getP_latitude();
                        Config.REACH_LONGITUDE= parkingModels.get(pos).getP_longitude();
                        Config.IMAGE_URL= parkingModels.get(pos).getImage();
                        Config.CAR_CHARGES= parkingModels.get(pos).getP_charge_car();
                        Config.BIKE_CHARGES= parkingModels.get(pos).getP_charge_bike();
                        Intent i1 = new Intent(getApplicationContext(), ParkingViewActivity.class);
                        startActivity(i1);
                    }
                });
                adapter.setList(parkingModels);
                recyclerView.setAdapter(adapter);
                // Stopping the spinner here ends the refresh only after the header and the list
                // are filled.
                onloadcomplete();
            }
            @Override
            public void onFailure(int requestCode, String fieldName, String errorMessage) {
                // The spinner is stopped and the server's message is shown. Clearing the list
                // leaves the search filter nothing to match until a later success.
                swipeContainer.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "" + errorMessage, Toast.LENGTH_LONG).show();
                if (parkingModels != null) {
                    parkingModels.clear();
                }
            }
            @Override
            public void onNetworkFailure(int requestCode, String errorMessage) {
                // This is the same handling as a server failure, but with a fixed connectivity
                // message.
                swipeContainer.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                if (parkingModels != null) {
                    parkingModels.clear();
                }
            }
        });
        String method_name = "getdata.php";
        // The body carries the stored coordinates as strings under the keys "lat" and "long".
        JsonObject jsonObject = Functions.getClient().getJsonMapObject("lat", String.valueOf(latitude), "long", String.valueOf(longitude));
        // Request code 1 is passed back as requestCode to whichever callback fires.
        baseRequest_list.callAPIPost(1, jsonObject, method_name);
    }
    private void onloadcomplete() {
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // A press within 2000 ms of the previous one exits; for example, presses at t and t+1500
        // exit, while t+2500 only shows the snackbar again.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
            // After the normal back handling, finishAllActivities is called from BaseActivity.
            finishAllActivities();
        } else {
            snackbar = Snackbar
                    .make(linear_snack, "press back again to exit", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            // snackbar_text is the Material snackbar's message view, found here so its text can be
            // restyled white at size 15.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            sbView.setBackgroundResource(R.color.text_secondary);
            snackbar.show();
        }
        // The time is updated on every press, including one that exits, so the window always
        // counts from the most recent press.
        back_pressed = System.currentTimeMillis();
    }
}
