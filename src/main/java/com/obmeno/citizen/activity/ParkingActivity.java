/*
 * Shows parking places around a chosen point as a swipe-to-refresh list and as markers on a Google
 * map, and can start turn-by-turn navigation to any of them. getParkingInfo runs a background task
 * with the current latitude and longitude, then refills mParkingData, which the list adapter
 * shares, and redraws the markers if the map is showing. A place picked in the search overlay sets
 * new coordinates and fetches again. Map listeners are set only once onMapReady delivers the map,
 * and updateMapMarkers does nothing while mMap is null. The menu toggle switches between the list
 * overlay and the map through isMapVisible.
 */
package com.obmeno.citizen.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.ParkingAdapter;
import com.obmeno.citizen.adapter.ParkingMapInfoWindowAdapter;
import com.obmeno.citizen.network.result.InnerParking;
import com.obmeno.citizen.task.GetParkingInfoTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ParkingActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String title;
    private ListView lvParking;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tvActionBarTitle, tvNoParking;
    private ParkingAdapter mParkingAdapter;
    /**
     * Search coordinates sent with each fetch. Both stay 0.0 until a place is picked in the
     * autocomplete search, so the first fetch from initControls sends "0.0" for each.
     */
    private double latitude,longitude;
    /**
     * Null until onMapReady runs, which is why updateMapMarkers checks it before drawing.
     */
    private GoogleMap mMap;
    private FrameLayout flMapContainer, flListContainer;
    /**
     * Lets onActivityResult tell the autocomplete result apart from other results.
     */
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 10;
    /**
     * The same list object is handed to mParkingAdapter, so it is cleared and refilled in place,
     * never reassigned, to keep the adapter showing current data.
     */
    private  List<InnerParking> mParkingData = new ArrayList<>();
    /**
     * Maps each drawn marker to its parking entry. It is rebuilt together with the markers and
     * read by the info window adapter and the info window click handler.
     */
    private HashMap<Marker,InnerParking> markerMap = new HashMap<>();
    private ParkingMapInfoWindowAdapter mParkingMapInfoWindowAdapter;
    /**
     * True while the list is hidden and the map shown. It picks the direction of the next toggle
     * and whether fresh data also redraws the markers.
     */
    private boolean isMapVisible = false;
    /**
     * Kept from onCreateOptionsMenu so the toggle can swap the map/list icon.
     */
    private Menu mMenu;
    /**
     * Holds the open detail dialog so the buttons built in showParkingInfo can dismiss it.
     */
    private AlertDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);

        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // Title stays null when the extra is missing, and that null is what the toolbar and
            // the screen-view report receive.
            title = intent.getString("title");
        }

        initControls();
        UMApp.getApp().sendScreenView(title,this);
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvNoParking = findViewById(R.id.tvNoParking);
        tvNoParking.setVisibility(View.GONE);
        flMapContainer = findViewById(R.id.flMapContainer);
        flListContainer = findViewById(R.id.flListContainer);

        lvParking = findViewById(R.id.lvParking);
        mParkingAdapter = new ParkingAdapter(this, mParkingData);
        lvParking.setAdapter(mParkingAdapter);
        lvParking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into mParkingData because the adapter was built on
                // this same list.
                InnerParking parking = mParkingData.get(position);
                showParkingInfo(parking);
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refreshColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection, the spinner that the swipe started is stopped at once and
                // no fetch is made.
                if (noInternet() == false)
                    getParkingInfo();
                else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Views and the adapter must be bound before getParkingInfo, which uses
        // mSwipeRefreshLayout. The map is requested last and arrives asynchronously.
        onChangeLanguage();
        getParkingInfo();
        initMap();
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady on this activity.
        mapFragment.getMapAsync(ParkingActivity.this);
    }

    /**
     * Sets up the info window adapter and the map listeners once the map is ready
     */
    private void setUpMap() {
        // The adapter gets the same markerMap instance, so it can look up the parking entry behind
        // whichever marker opens a window.
        mParkingMapInfoWindowAdapter = new ParkingMapInfoWindowAdapter(markerMap);
        mMap.setInfoWindowAdapter(mParkingMapInfoWindowAdapter);
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                try {
                    InnerParking parking = markerMap.get(marker);
                    // A google.navigation URI asks a navigation app for directions to the stored
                    // coordinates. If no app can handle it, startActivity throws, and the catch
                    // below shows a message instead.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + parking.getLatitude() + "," + parking.getLongitude());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ParkingActivity.this);
                    builder.setMessage("Google Map Application not found");
                    builder.create().show();
                }
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    marker.showInfoWindow();
                    Projection projection = mMap.getProjection();
                    Point markerPoint = projection.toScreenLocation(marker.getPosition());
                    float tilt = mMap.getCameraPosition().tilt;
                    // Scale factor for the upward shift: 1 when the map is flat, 0 at a 90-degree
                    // tilt. For example, a tilt of 30 gives (90 - 30) / 90 ≈ 0.667.
                    float percentTilted = (90 - tilt) / 90;

                    // shift the camera so the info window above the marker stays in view
                    markerPoint.y = (int) (markerPoint.y - mParkingMapInfoWindowAdapter.getInfoWindowHeight() / 2 * percentTilted);
                    // The shifted screen point is turned back into a map position so the camera
                    // can be animated to centre on it.
                    LatLng popupPosition = projection.fromScreenLocation(markerPoint);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(popupPosition), null);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
                // Returning true consumes the click, so the map's default marker handling does not
                // run after the info window has already been shown here.
                return true;
            }
        });


    }

    public void onShowMapClick(View view) {
        // Map is showing, so the list overlay is brought back.
        if(isMapVisible)
        {
            isMapVisible = false;

            flListContainer.setVisibility(View.VISIBLE);
            // The list starts fully transparent and animates back to opaque at its resting
            // position over half a second.
            flListContainer.setAlpha(0.0f);
            flListContainer.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flListContainer.setVisibility(View.VISIBLE);
                }
            });


            MenuItem mapItem1 = mMenu.findItem(R.id.action_map);
            if(mapItem1 != null)
                mapItem1.setIcon(R.drawable.ic_menu_map);
        }
        else
        {

            // The list slides down by its own height while fading out. Setting it GONE when the
            // animation ends keeps the hidden overlay from taking the map's touches.
            flListContainer.animate()
                    .translationY(flListContainer.getHeight())
                    .alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flListContainer.setVisibility(View.GONE);
                }
            });



            MenuItem mapItem = mMenu.findItem(R.id.action_map);
            if(mapItem != null)
                mapItem.setIcon(R.drawable.ic_menu_list_white);
            // Markers are rebuilt from the current data each time the map is revealed, so data
            // fetched while the list was showing still appears.
            updateMapMarkers();
            isMapVisible = true;
        }
    }

    private void updateMapMarkers() {
        if(mMap != null)
        {
            // Clearing the map and markerMap together keeps the lookup table in step with the
            // markers actually shown.
            mMap.clear();
            markerMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean hasPoints = false;
            for (InnerParking parking : mParkingData) {
                // Entries with an empty latitude or longitude get no marker and do not count
                // toward the camera bounds.
                if ((!parking.getLatitude().equals("")) && (!parking.getLongitude().equals(""))) {
                    LatLng latLng = new LatLng(Double.parseDouble(parking.getLatitude()), Double.parseDouble(parking.getLongitude()));
                    builder.include(latLng);
                    hasPoints = true;
                    // Vacancy strings have "--" removed before the test. If both are then empty
                    // the icon is parking_y; if both have text it is parking_g; if only the
                    // two-wheeler count has text it is par_sc; if only the four-wheeler count has
                    // text it is park_car. For example, "--" and "12" become "" and "12", which
                    // gives park_car.
                    BitmapDescriptor icon =parking.getVacant_2WH().replace("--","").equals("") && parking.getVacant_4WH().replace("--","").equals("") ?  BitmapDescriptorFactory.fromResource(R.drawable.parking_y) :!parking.getVacant_2WH().replace("--","").equals("") && !parking.getVacant_4WH().replace("--","").equals("")?  BitmapDescriptorFactory.fromResource(R.drawable.parking_g) : !parking.getVacant_2WH().replace("--","").equals("") ? BitmapDescriptorFactory.fromResource(R.drawable.par_sc) : !parking.getVacant_4WH().replace("--","").equals("") ? BitmapDescriptorFactory.fromResource(R.drawable.park_car) : BitmapDescriptorFactory.fromResource(R.drawable.parking_r);
                    try {
                        Marker marker = mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(parking.getAddress())
                                .icon(icon));
                        // If addMarker throws, that entry has no marker, although its point was
                        // already added to the bounds.
                        markerMap.put(marker, parking);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // hasPoints guards build(), because LatLngBounds.Builder throws when no point was
            // included.
            if (mParkingData != null && mParkingData.size() > 0 && hasPoints) {
                LatLngBounds bounds = builder.build();
                int padding = 3; // offset from edges of the map in pixels
                // Fits the camera to every plotted parking place, keeping them 3 px inside the map
                // edges.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            }
        }
    }

    /**
     * Method that sets fonts and texts...all language specific task
     */
    void onChangeLanguage() {
        // Index 3 selects which typeface the app supplies for the title.
        Typeface roboto_regular = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(roboto_regular);
        tvActionBarTitle.setText(title);
    }

    /**
     * Method to check if internet is active
     *
     * @return true -> if internet is not active
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parkinig, menu);
        // Stored so later toggles can reach the map item and change its icon.
        mMenu = menu;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Reading the coordinates here depends on LAT_LNG being among the fields requested
                // in onOptionsItemSelected.
                Place place = Autocomplete.getPlaceFromIntent(intent);
                LogTag.v("Place: " + place.getName());//get place details here
                latitude = place.getLatLng().latitude;
                longitude = place.getLatLng().longitude;
                // Fetches parking for the picked place with the new coordinates.
                getParkingInfo();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Errors are only logged. A cancelled search matches neither branch and changes
                // nothing.
                Status status = Autocomplete.getStatusFromIntent(intent);
                LogTag.v(status.getStatusMessage());//handle the error.
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                // LAT_LNG must be requested, or the result read in onActivityResult has no
                // coordinates.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG);
                // The overlay is limited to region results and biased toward the rectangle given
                // by its south-west and north-east corners.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields)
                        .setTypeFilter(TypeFilter.REGIONS)
                        .setLocationBias(RectangularBounds.newInstance(
                                new LatLng(28.38, 77.0),
                                new LatLng(28.79, 77.5)))
                        .build(ParkingActivity.this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                return true;
            case R.id.action_map:
                // The view argument is not read by onShowMapClick, so null is enough from the
                // menu.
                onShowMapClick(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void getParkingInfo() {
        if (noInternet()) {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Posting defers the spinner until the layout has run, because this is also called
            // during onCreate before the view is laid out.
            mSwipeRefreshLayout.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             mSwipeRefreshLayout.setRefreshing(true);
                                         }
                                     }
            );

            final GetParkingInfoTask mGetParkingInfoTask = new GetParkingInfoTask(this, "Please wait..\nLoading Parking List", false);
            mGetParkingInfoTask.setListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void OnTaskCompleted(boolean success, boolean cancelled) {
                    // The spinner stops whether the fetch succeeded or failed.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (success) {
                        mParkingData.clear();
                        // Contents are replaced in place, then the adapter is told so the list
                        // redraws.
                        mParkingData.addAll(mGetParkingInfoTask.getResult().getParkings());
                        mParkingAdapter.notifyDataSetChanged();
                        if(isMapVisible)
                        {
                            updateMapMarkers();
                        }
                    } else {
                        // No dialog is shown if the activity is already finishing.
                        if (isFinishing())
                            return;
                        String str = mGetParkingInfoTask.getResult().getMessage();
                        // The server's generic connection message is matched after trimming and
                        // lowercasing, then replaced by a friendlier notice, and any other message
                        // is shown unchanged.
                        if (str != null && str.trim().toLowerCase().equals("sorry, could not connect to server")) {
                            str = "Sorry, No parking information availabel right now!";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ParkingActivity.this);
                        // The dialog can only be closed with OK, whose empty listener just lets it
                        // dismiss.
                        builder.setCancelable(false);
                        builder.setMessage(str)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });
            // Coordinates are passed as text; before any search they read "0.0".
            mGetParkingInfoTask.setLatitude(""+latitude);
            mGetParkingInfoTask.setLongitude(""+longitude);
            // Runs on the shared thread pool, so the fetch does not wait behind other AsyncTasks
            // on the default serial executor.
            mGetParkingInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    void showParkingInfo(InnerParking parking) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);


        View view = getLayoutInflater().inflate(R.layout.dialog_parking_info, null);

        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnShowRoute = view.findViewById(R.id.btnShowRoute);


        Typeface roboto_regular = UMApp.getApp().getTypeface(3);
        btnCancel.setTypeface(roboto_regular);
        btnShowRoute.setTypeface(roboto_regular);

        TextView tvAddress = view.findViewById(R.id.tvAddress);
        TextView tv2WHTotal = view.findViewById(R.id.tv2WHTotal);
        TextView tv2WHVacant = view.findViewById(R.id.tv2WHVacant);
        TextView tv2WHFare = view.findViewById(R.id.tv2WHFare);

        TextView tv4WHTotal = view.findViewById(R.id.tv4WHTotal);
        TextView tv4WHVacant = view.findViewById(R.id.tv4WHVacant);
        TextView tv4WHFare = view.findViewById(R.id.tv4WHFare);

        tvAddress.setText(parking.getAddress());
        // Empty capacity and fare values show as "0". Vacancy values are shown as received,
        // including "--".
        tv2WHTotal.setText(parking.getCapacity_2WH().equals("") ? "0" :parking.getCapacity_2WH());
        tv4WHTotal.setText(parking.getCapacity_4WH().equals("") ? "0" :parking.getCapacity_4WH());
        tv2WHVacant.setText(parking.getVacant_2WH());
        tv4WHVacant.setText(parking.getVacant_4WH());
        tv2WHFare.setText(parking.getFare_2WH().equals("") ? "0" :parking.getFare_2WH());
        tv4WHFare.setText(parking.getFare_4WH().equals("") ? "0" :parking.getFare_4WH());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refers to the dialog created below, which is assigned before any button can be
                // pressed.
                dialog.dismiss();
            }
        });
        btnShowRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail dialog closes before navigation starts, so it is gone whether or not
                // a navigation app is found.
                dialog.dismiss();

                try {

                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + parking.getLatitude() + "," + parking.getLongitude());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ParkingActivity.this);
                    builder.setMessage("Google Map Application not found");
                    builder.create().show();
                }

            }
        });
        builder.setView(view);
        // Kept in the field before showing so both button listeners can dismiss this dialog.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Listeners need the map instance, so setup waits until this callback.
        setUpMap();
    }
}
