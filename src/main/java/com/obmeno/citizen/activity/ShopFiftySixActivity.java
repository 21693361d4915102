/*
 * Shows a list of shops fetched by a background task, lets the user filter it by typed text,
 * reload it sorted by one of three rating keys, and switch to a map of one shop or of all shops
 * that have coordinates. Each successful fetch rebuilds the adapter, re-attaches the swipe helper
 * that adds a per-row map button, and adds a filter watcher. The map and route buttons set
 * isMapRoute, mCurrentShop or jobs before calling initMap, and onMapReady reads that state to
 * choose which markers to draw. A location client is built at most once, after permission, and its
 * updates are stopped in onPause and restarted in onResume.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.ShopFiftySixAdapter;
import com.obmeno.citizen.listener.RecyclerViewSwipeToListner;
import com.obmeno.citizen.model.ClusterItemJob;
import com.obmeno.citizen.network.result.Shop;
import com.obmeno.citizen.network.result.ShopFiftySixResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.ShopFiftySixTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.CustomInfoWindowGoogleMap;
import com.obmeno.citizen.view.TypefaceEditText;
import com.google.android.gms.common.ConnectionResult;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own callback for the location client, location updates and map readiness,
 * which is why getMapAsync and buildGoogleApiClient are passed this.
 */
public class ShopFiftySixActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {
    FrameLayout fm_list;
    /**
     * Request code for the details screen. onActivityResult reloads the list only when that screen
     * returns RESULT_OK under this code.
     */
    public int REQUEST_DETAILS_SUBMIT = 1001;
    private ShopFiftySixAdapter adapter;
    /**
     * Holds the most recently started fetch. Its completion listener reads the result through this
     * field, not through a local variable.
     */
    private ShopFiftySixTask task;
    private RecyclerView recyclerView;
    private TypefaceEditText edt_shop_filter;
    private TextView img_sort;
    private TextView map_route;
    /**
     * Chooses the onMapReady branch. It is true after the route button (all shops in jobs) and
     * false after a row's swipe map button (only mCurrentShop).
     */
    private boolean isMapRoute = false;
    /**
     * Rebuilt on each route click from the adapter's current list, and read only when isMapRoute
     * is true.
     */
    private ArrayList<ClusterItemJob> jobs = new ArrayList<>();
    private TextView tvActionBarTitle;
    private AppCompatImageView splash;
    private SupportMapFragment mapFrag;
    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Kept so the next fetch can detach this helper before attaching a new one to the same
     * RecyclerView.
     */
    private ItemTouchHelper itemTouchhelper;

    FrameLayout mapContainer;

    /**
     * Set by the swipe map button and read by the single-shop branch of onMapReady, so it must be
     * assigned before initMap runs in that mode.
     */
    private Shop mCurrentShop;
    private TextView download_pdf;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dukan_fifty_six);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists because the toolbar was installed just above. Its built-in title
        // is hidden because tvActionBarTitle shows the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        splash = findViewById(R.id.img_splash);
        splash.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.NONE keeps Glide from writing this splash drawable to its disk cache.
        Glide.with(this).load(R.drawable.smart_city).diskCacheStrategy(DiskCacheStrategy.NONE).into(splash);

        // Fills polygon_list here, before any map can open, because route mode adds it as a
        // polygon in onMapReady.
        getPolygonMap();

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        fm_list = findViewById(R.id.fm_list);
        mapContainer = findViewById(R.id.mapContainer);
        download_pdf = findViewById(R.id.download_pdf);

        download_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CheckupUtils reports no connection, the click stops here and no screen is
                // opened.
                if (noInternet())
                    return;
                Intent intent = new Intent(ShopFiftySixActivity.this, LoadURLActivity.class);
                intent.putExtra("url", "https://storage.example/49403_1_compressed.pdf");
                // Passes on whatever the action bar title shows: the intent's title extra if one
                // was given, otherwise the layout's text.
                intent.putExtra("title", tvActionBarTitle.getText().toString());
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // The title extra is optional. Without it the text from the layout stays.
        if (intent != null && intent.hasExtra("title"))
            tvActionBarTitle.setText(intent.getStringExtra("title"));

        download_pdf.setVisibility(View.VISIBLE);

        // The Handler is created on the main thread, so the runnable hides the splash on the UI
        // thread after 2000 ms, whether or not the list has loaded.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setVisibility(View.GONE);
            }
        }, 2000);

        edt_shop_filter = findViewById(R.id.edt_shop_filter);
        img_sort = findViewById(R.id.img_sort);
        map_route = findViewById(R.id.map_route);

        map_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stays null until the first successful fetch, so a tap before then
                // does nothing.
                if (adapter == null) {
                    return;
                }
                isMapRoute = true;
                jobs.clear();
                for (Shop result : adapter.getFiftySixResultList()) {
                    if (result != null) {
                        // A shop counts as located unless both coordinates are exactly 0.0. For
                        // example, (0.0, 75.5) is kept and (0.0, 0.0) is skipped. Null entries are
                        // also skipped.
                        if (result.getLatitude() != 0.0 || result.getLongitude() != 0.0) {
                            jobs.add(new ClusterItemJob(result));
                        }
                    }
                }

                fm_list.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                // The map loads asynchronously. Markers are added only once onMapReady runs.
                initMap();
            }
        });

        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ShopFiftySixActivity.this, img_sort);

                popup.getMenuInflater().inflate(R.menu.sort_popup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // The tapped item's title is compared, ignoring case, with three localized
                        // strings. Picking the food_quality entry gives "rating_3", and a title
                        // matching none of them leaves the key empty.
                        String shortType = "";
                        if (getString(R.string.overall_hygine).equalsIgnoreCase(menuItem.getTitle().toString())) {
                            shortType = "rating_1";
                        } else if (getString(R.string.behavior_of_staff).equalsIgnoreCase(menuItem.getTitle().toString())) {
                            shortType = "rating_2";
                        } else if (getString(R.string.food_quality).equalsIgnoreCase(menuItem.getTitle().toString())) {
                            shortType = "rating_3";
                        }

                        // Each sort choice starts a fresh fetch, which replaces the adapter and
                        // the swipe helper.
                        getShopList(shortType);
                        return true;
                    }
                });

                //displaying the popup
                popup.show();
            }
        });
        recyclerView = findViewById(R.id.recycler_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // First load with no sort key. getShopList turns null into an empty string, so this
        // matches an unmatched sort choice.
        getShopList(null);

    }

    /**
     * A closed ring of fourteen points whose first and last entries are equal. It is drawn as a
     * polygon only in route mode.
     */
    ArrayList<LatLng> polygon_list;

    private void getPolygonMap() {

        // A new list is created on each call, so calling this again never doubles the points.
        polygon_list = new ArrayList<>();
        polygon_list.add(new LatLng(22.7244340, 75.8837740));
        polygon_list.add(new LatLng(22.7245113, 75.8839632));
        polygon_list.add(new LatLng(22.7246431, 75.8844064));
        polygon_list.add(new LatLng(22.7250451, 75.8843696));
        polygon_list.add(new LatLng(22.7252820, 75.8844346));
        polygon_list.add(new LatLng(22.7252801, 75.8844539));
        polygon_list.add(new LatLng(22.7249641, 75.8847053));
        polygon_list.add(new LatLng(22.7242182, 75.8847998));
        polygon_list.add(new LatLng(22.7240066, 75.8848199));
        polygon_list.add(new LatLng(22.7235817, 75.8847187));
        polygon_list.add(new LatLng(22.7237772, 75.8846288));
        polygon_list.add(new LatLng(22.7240425, 75.8842601));
        polygon_list.add(new LatLng(22.7242831, 75.8842699));
        polygon_list.add(new LatLng(22.7244340, 75.8837740));
    }

    private void swipeToListner() {

        // Adds one "Map" underlay button to each swiped row. Its click receives the row position.
        RecyclerViewSwipeToListner swipeToListner = new RecyclerViewSwipeToListner(this, recyclerView) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new RecyclerViewSwipeToListner.UnderlayButton(
                        "Map",
                        R.drawable.icon_map_pin_obmeno,
                        Color.parseColor("#D566BB6A"),
                        new RecyclerViewSwipeToListner.UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                isMapRoute = false;
                                fm_list.setVisibility(View.GONE);
                                mapContainer.setVisibility(View.VISIBLE);
                                // The position indexes the adapter's getFiftySixResultList, and
                                // the shop at that index is the one onMapReady centres on.
                                mCurrentShop = adapter.getFiftySixResultList().get(pos);
                                initMap();
                            }
                        }
                ));
            }
        };

        // This runs after every successful fetch. Detaching the previous helper first stops
        // earlier helpers from staying attached beside the new one.
        if (itemTouchhelper != null) {
            itemTouchhelper.attachToRecyclerView(null);
        }
        itemTouchhelper = new ItemTouchHelper(swipeToListner);
        itemTouchhelper.attachToRecyclerView(recyclerView);
    }

    private void initMap() {

        // On API 23 and above, a permission request may be started here, but the map is requested
        // right away without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
        }

        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Each call leads to onMapReady on the same fragment, which clears what the previous
        // showing drew.
        mapFrag.getMapAsync(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        //stop location updates when Activity is no longer active
        if (mGoogleApiClient != null) {
            // Updates are removed whenever the client exists, so none arrive while the activity is
            // not in the foreground.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is built once, so the updates that onPause stopped are started again here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // onConnected ignores its bundle argument, so passing null simply rebuilds the request
            // and re-registers this listener.
            onConnected(null);
        }
    }

    private void getShopList(String shortKey) {
        // A null sort key becomes an empty string, so the task always gets a non-null key.
        task = new ShopFiftySixTask(this,
                shortKey == null ? "" : shortKey,
                getString(R.string.progress_fetch_shop_list),
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean cancelled) {
                        if (success) {
                            // Read through the field, so this listener uses whichever task the
                            // field points to when it completes.
                            ShopFiftySixResult result = task.getResult();
                            // result.getShops() is passed as both list arguments. Item taps open
                            // the details screen for that shop.
                            adapter = new ShopFiftySixAdapter(ShopFiftySixActivity.this, result.getShops(), result.getShops(), new ShopFiftySixAdapter.MyViewClickListner() {

                                @Override
                                public void onItemClick(Shop result) {

                                    Intent intent = new Intent(ShopFiftySixActivity.this, ShopFiftySixDetailsActivity.class);
                                    intent.putExtra("shop_details", result);
                                    // Started for a result so that a RESULT_OK return can trigger
                                    // a reload in onActivityResult.
                                    startActivityForResult(intent, REQUEST_DETAILS_SUBMIT);

                                }
                            });

                            recyclerView.setAdapter(adapter);
                            // Re-attaches the swipe helper because the adapter, and with it the
                            // row positions, was just replaced.
                            swipeToListner();

                            edt_shop_filter.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The adapter field is read at each keystroke, so filtering
                                    // always goes to the newest adapter. Android's Filter.filter
                                    // runs its work asynchronously.
                                    adapter.getFilter().filter(s);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });

                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ShopFiftySixActivity.this);
                            // Not cancelable, so the user must tap OK to close the dialog.
                            builder.setCancelable(false);
                            // Shows the server's message when a result object exists, and
                            // otherwise the literal "Error".
                            builder.setMessage(task.getResult() != null ? task.getResult().getMessage() : "Error")
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }, true, null);
        // Below API 11 the plain execute is used. From API 11 on, plain execute runs tasks one at
        // a time, so the thread pool lets this fetch run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT < 11) {
            task.execute();
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    protected boolean noInternet() {
        // Delegates to CheckupUtils with this activity as the context.
        return CheckupUtils.noInternet(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Reloads with no sort key, so a sort picked earlier from the menu is not reapplied after
        // a successful return.
        if (requestCode == REQUEST_DETAILS_SUBMIT && resultCode == Activity.RESULT_OK) {
            getShopList(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The map container's visibility serves as the screen state: while the map shows, back
        // returns to the list instead of closing the activity.
        if (mapContainer.getVisibility() == View.VISIBLE) {
            mapContainer.setVisibility(View.GONE);
            fm_list.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Request code 99, matched in onRequestPermissionsResult to recognise this activity's location
     * request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public boolean checkLocationPermission() {
        // Both rationale branches make the same request. The method returns true only when fine
        // location is already granted, and otherwise returns false while the answer arrives later
        // in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results with other request codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, start the location client
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The client is built at most once here. The map reference used next is
                        // set in onMapReady, which may not have run yet when this result arrives.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        if (mGoogleMap != null) {
                            mGoogleMap.setMyLocationEnabled(true);
                        }
                    }

                } else {
                    // On denial the map stays usable, but no location client is built from here.
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;

            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // A new request is built on every call: updates every 1000 ms, no faster than 1000 ms,
        // balanced power and accuracy. Updates are delivered to onLocationChanged.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Checked again because requesting updates needs the permission. Without it, no updates
        // are requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The same map fragment is reused each time initMap runs, so markers and polygons from the
        // previous showing are cleared first.
        mGoogleMap.clear();
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

        LatLngBounds.Builder builder = null;

        // Route mode draws a marker for every located shop. The other mode draws only
        // mCurrentShop.
        if (isMapRoute) {
            for (ClusterItemJob job : jobs) {
                MarkerOptions markerOptions = new MarkerOptions();
                //Set the position of the marker
                markerOptions.position(job.getPosition())
                        .title(job.getTitle()).snippet(String.valueOf(job.getRating())).
                        icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

                CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this);
                // Replaced on every loop pass, so the adapter installed last is the one in effect.
                mGoogleMap.setInfoWindowAdapter(customInfoWindow);

                Marker marker = mGoogleMap.addMarker(markerOptions);
                marker.setTag(job);
                // The map shows one info window at a time, so after the loop only the last
                // marker's window stays open.
                marker.showInfoWindow();
                // The builder is created lazily, so it stays null when jobs is empty and no bounds
                // are computed later.
                if (builder == null) {
                    builder = new LatLngBounds.Builder();
                }
                builder.include(job.getPosition());
            }

            if (jobs.size() > 0) {
                // An instant move to the first shop. The bounds animation further down then
                // replaces this view whenever a builder exists.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(jobs.get(0).getPosition()));
            }
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            //Set the position of the marker
            markerOptions.position(new LatLng(mCurrentShop.getLatitude(), mCurrentShop.getLongitude()))
                    .title(mCurrentShop.getShopName()).snippet(String.valueOf(mCurrentShop.getAvgRatings())).
                    icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

            CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this);
            mGoogleMap.setInfoWindowAdapter(customInfoWindow);
            Marker marker = mGoogleMap.addMarker(markerOptions);
            // Tagged with the same type used in route mode, so the info window click handler can
            // cast every marker's tag the same way.
            marker.setTag(new ClusterItemJob(mCurrentShop));
            marker.showInfoWindow();

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mCurrentShop.getLatitude(), mCurrentShop.getLongitude())));
            // First centres instantly, then animates to zoom level 19 over 3000 ms.
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(19), 3000, null);
        }

        if (isMapRoute) {
            // Polygon styling from app colours, with a 5-pixel stroke and geodesic edges, filled
            // with the transparent theme colour.
            PolygonOptions rectOptions = new PolygonOptions()
                    .fillColor(ContextCompat.getColor(this, R.color.app_theme_color_transparent))
                    .addAll(polygon_list)
                    .strokeColor(ContextCompat.getColor(this, R.color.app_theme_color))
                    .strokeWidth(5)
                    .geodesic(true);

            // no bounds when none of the shops has a location
            if (builder != null) {
                // The bounds cover every located shop. Their centre is computed here but not used
                // further.
                LatLngBounds mapBounds = builder.build();
                LatLng viewCenter = mapBounds.getCenter();

                // This overload fits the bounds into a screen-sized area with 5 pixels of padding,
                // since the map view, hidden until now, may not have been laid out yet.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mapBounds,
                        getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 5);
                mGoogleMap.animateCamera(cu);
            }

            // The polygon is added after the camera update is started, and only in route mode.
            Polygon polygon = mGoogleMap.addPolygon(rectOptions);

            polygon.setFillColor(ContextCompat.getColor(this, R.color.app_theme_color_transparent));
            polygon.setTag("alpha");
            mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        }

        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Every marker added above carries a ClusterItemJob tag, so this cast matches the
                // tags set in both modes.
                ClusterItemJob result = (ClusterItemJob) marker.getTag();
                // Builds a navigation URI from the marker's position. For example, a shop at 12.5,
                // 77.25 gives "google.navigation:q=12.5,77.25".
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + result.getPosition().latitude + "," + result.getPosition().longitude);
                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");

                // The package set above limits the intent to the Maps app, so no app chooser is
                // shown.
                startActivity(mapIntent);

            }
        });


        // From API 23 the client is built here only if the permission is already granted. Below
        // 23, permissions are granted at install, so the client is built unconditionally. In both
        // cases the my-location layer is turned off.
        if (Build.VERSION.SDK_INT >= 23) {
            //Location Permission already granted
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient == null) {
                    buildGoogleApiClient();
                }
                mGoogleMap.setMyLocationEnabled(false);
            }
        } else {
            //Location Permission already granted
            if (mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            mGoogleMap.setMyLocationEnabled(false);
        }

    }

    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection callbacks and failures and adds the location API.
        // Callers check for null first, so at most one client exists.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connecting leads to onConnected, which starts location updates when the permission is
        // held.
        mGoogleApiClient.connect();
    }
}
