/*
 * Shows a paged, pull-to-refresh list of complaints under three tabs (nearby, city-wide sent as an
 * empty type, and the user's own), and routes each row action (vote, share, comment, detail,
 * feedback) to another screen or a network task. At most one NewSearchIssuesTask is live at a
 * time; it fetches one page, and its callback appends the results to mIssueList, which the adapter
 * displays. The adapter's last-row hook asks for the next page while lastQueriedPage is below
 * pageCount. Fused location keeps latlng current and it is sent with each search, while optional
 * place autocomplete sets querytext as a keyword. Tab changes, refreshes and place picks reset
 * paging to page 1 before searching.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.IEndlessAdapter;
import com.obmeno.citizen.adapter.NewIssueAdapter;
import com.obmeno.citizen.adapter.PlaceAutocompleteAdapter;
import com.obmeno.citizen.network.result.NewIssuesResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.NewSearchIssuesTask;
import com.obmeno.citizen.task.SendVoteTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for Play services connection, location, tab and row-click callbacks, so
 * all of them read and write the same paging, location and search fields below.
 */
public class IssueStatusListActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, TabLayout.OnTabSelectedListener, NewIssueAdapter.onIssueClickListener
{
    /**
     * The key whose value onCreate reads to replace the default toolbar title.
     */
    public static final String EXTRA_COMPAIN_TITLE = "extra.compain.title";
    /**
     * These keys match the literal strings that onViewDetailClicked and onFeedbackclicked put into
     * their intents.
     */
    public static final String EXTRA_ISSUE_ID = "extra.issue.id";
    public static final String EXTRA_ISSUE_STATUS_CODE = "extra.issue.status.code";
    /**
     * Action names compared in onIssueClicked; each must equal the string the adapter passes for
     * that row button.
     */
    private String SHARE_TAG = "share";
    private String COMMENT_TAG = "comment";
    private String VOTE_TAG = "vote";
    private String DETAIL_TAG = "detail";
    private String FEEDBACK_TAG = "feedback";
    private ListView lvIssue;
    private TextView tvActionBarTitle;
    private AutoCompleteTextView tvSearchPlace;
    private TextView tvNoIssues;
    private NewIssueAdapter mIssueAdapter;
    /**
     * The 1-based number of the page most recently requested. The endless-scroll hook raises it
     * before a request, and a failed later page steps it back by one.
     */
    private int lastQueriedPage = 1;
    /**
     * Total pages from the last successful response; 0 means unknown and keeps the endless-scroll
     * hook idle until a page arrives.
     */
    private int pageCount = 0;
    private LocationRequest mLocationRequest;
    /**
     * Checked before storing the last known location in onConnected and before restarting updates
     * in onResume.
     */
    private boolean mRequestingLocationUpdates = true;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Latest device position, null until the first fix. It is passed to every search, and while it
     * is null any tab selection runs the nearby search.
     */
    private LatLng latlng;
    private PlaceAutocompleteAdapter mPlaceAdapter;
    /**
     * Backing list shared with mIssueAdapter. It is cleared, appended to and its beans edited in
     * place, and the adapter is notified after each change, so the reference must stay the same.
     */
    private List<NewIssuesResult.IssuesBean> mIssueList = new ArrayList<>();
    /**
     * False while a page request is in flight. The endless-scroll hook waits for true, so the same
     * page is not requested twice.
     */
    private boolean isDataLoaded = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Search type sent with each request: "nearby", an empty string for the city tab, or "mine".
     */
    private String search_type = "nearby";
    private FrameLayout llSearchbar;
    public static int resultOk;
    private TabLayout complaintsTabLayout;
    /**
     * Static so the autocomplete listener can reach it. It is created only when places are enabled
     * in prefs, and only then is that listener attached.
     */
    public static PlacesClient placesClient;
    /**
     * Kept in a field because its completion callback reads the result back from it.
     */
    private SendVoteTask sendVoteTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_list);
        Bundle b = getIntent().getExtras();
        // Both the extras and the key are optional. Without them, title stays empty and
        // onChangeLanguage falls back to the default title string.
        if (b != null) {
            if (b.containsKey("extra.compain.title"))
                title = b.getString("extra.compain.title");
        }
        initControls();
    }

    private void initControls() {
        // The location request and client are built before anything else, because the Places
        // adapter below receives mGoogleApiClient and onStart connects it.
        setupLocationClient();
        buildGoogleApiClient();
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // The title comes from the custom tvActionBarTitle, so the toolbar's own title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvNoIssues = findViewById(R.id.tvNoIssues);
        llSearchbar = findViewById(R.id.llSearchbar);
        tvNoIssues.setVisibility(View.GONE);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvSearchPlace = findViewById(R.id.tvSearchPlace);
        complaintsTabLayout = findViewById(R.id.complaintsTabLayout);
        // The listener is attached before setTabLayout adds tabs. Adding the first tab to an empty
        // TabLayout selects it, and that selection fires onTabSelected, which runs the first
        // search.
        complaintsTabLayout.setOnTabSelectedListener(this);
        // Place search is shown only when prefs enable it. Otherwise the bar is hidden and the
        // autocomplete field gets no adapter or listener.
        if (UMApp.getApp().getPrefs().getIsPlacesEnabled()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_places_api));
            placesClient = Places.createClient(this);
            llSearchbar.setVisibility(View.VISIBLE);
            mPlaceAdapter = new PlaceAutocompleteAdapter(this, mGoogleApiClient, null);
            tvSearchPlace.setAdapter(mPlaceAdapter);
            // Suggestions start after a single typed character.
            tvSearchPlace.setThreshold(1);
            tvSearchPlace.setOnItemClickListener(mAutocompleteClickListener);
        } else llSearchbar.setVisibility(View.GONE);
        lvIssue = findViewById(R.id.lvIssue);
        mIssueAdapter = new NewIssueAdapter(this, mIssueList);
        mIssueAdapter.setLastPageHandler(new IEndlessAdapter() {
            @Override
            public void onLastRowShown() {
                // Asks for more only when the page count is known, the previous page has finished,
                // and a connection exists. For example, with pageCount 3 and lastQueriedPage 2,
                // one more call loads page 3, and later calls do nothing.
                if (pageCount > 0 && isDataLoaded && !CheckupUtils.noInternet(IssueStatusListActivity.this)) {
                    if (lastQueriedPage < pageCount) {
                        // Incremented before searchIssue so the task is built with the new page
                        // number. A failure rolls it back in the callback.
                        lastQueriedPage++;
                        searchIssue(search_type);
                    }
                }
            }
        });
        lvIssue.setAdapter(mIssueAdapter);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refreshColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!CheckupUtils.noInternet(IssueStatusListActivity.this)) {
                    // Resetting to page 1 makes the callback clear the list before adding results,
                    // so a refresh replaces the items rather than appending them.
                    lastQueriedPage = 1;
                    pageCount = 0;
                    searchIssue(search_type);
                } else mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Applies fonts and picks the title. It needs the views looked up above, and the title set
        // in onCreate before initControls.
        onChangeLanguage();
        setTabLayout();
    }

    /**
     * Assigned in onCreate from the intent extra, before initControls reads it through
     * onChangeLanguage.
     */
    private String title = "";

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        if (title.isEmpty()) {
            tvActionBarTitle.setText(getString(R.string.title_all_complaintlist));
        } else tvActionBarTitle.setText(title);
        tvSearchPlace.setTypeface(UMApp.getApp().getTypeface(2));
        tvNoIssues.setTypeface(UMApp.getApp().getTypeface(2));
    }

    /**
     * Tab positions map to search types in onTabSelected: 0 is nearby, 1 is city (empty type), and
     * 2 is "mine".
     */
    private void setTabLayout() {
        complaintsTabLayout.addTab(complaintsTabLayout.newTab().setText("Nearby"));
        complaintsTabLayout.addTab(complaintsTabLayout.newTab().setText("City"));
        complaintsTabLayout.addTab(complaintsTabLayout.newTab().setText("Yours"));
    }

    /**
     * Holds only the latest search. A new search cancels it, and its callback ignores cancelled
     * runs, so a stale page is not added to the list.
     */
    NewSearchIssuesTask task;

    /**
     * Fetches page lastQueriedPage for the given type, using the current latlng and querytext. The
     * callback either replaces the list (page 1) or appends to it, or it reports the error.
     * Callers set the paging fields before calling.
     */
    void searchIssue(final String searchType) {
        // Cleared first so the endless-scroll hook stays idle until this request completes or
        // fails.
        isDataLoaded = false;
        if (task != null) task.cancel(true);
        // The previous task is cancelled and a new one is created before the connectivity check.
        // When offline, the method returns with that task unstarted.
        task = new NewSearchIssuesTask(this, getString(R.string.progress_issue_list), false, null);
        if (CheckupUtils.noInternet(this)) {
            if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Only page-1 loads show the pull-to-refresh spinner. Later pages load while the user
        // scrolls, without it.
        if (lastQueriedPage == 1) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        task.setPage(lastQueriedPage);
        // May be null before the first location fix.
        task.setLocation(latlng);
        task.setType(searchType);
        // Non-empty only on the nearby tab, from the search bar or a picked place.
        task.setKeyword(querytext);
        task.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                // No UI work once the activity is finishing.
                if (isFinishing()) return;
                // A cancelled run leaves isDataLoaded false. The newer search that cancelled it
                // sets that flag when it ends.
                if (isCancelled) return;
                mSwipeRefreshLayout.setRefreshing(false);
                NewIssuesResult result = task.getResult();
                if (!success) {
                    // Rolls back the failed page and re-enables loading. For example, if page 3
                    // fails, lastQueriedPage returns to 2, and reaching the last row again retries
                    // page 3. On a failed first page with an error body, isDataLoaded stays false,
                    // so endless loading waits for a later successful search.
                    if (task.getPage() > 1) {
                        lastQueriedPage = task.getPage() - 1;
                        isDataLoaded = true;
                    }
                    if (result != null && result.getError() != null) {
                        if (result.getError().getCode() == 104) {
                            String url = result.getError().getMessage();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else if (result.getError().getCode() == 302) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(task.getResult().getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            Intent intent = new Intent(IssueStatusListActivity.this, StartActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        // With no error body at all, loading is re-enabled and a generic
                        // unknown-error message is shown.
                        isDataLoaded = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                } else {
                    // Updated on every success, so the total can change from one page to the next.
                    pageCount = result.getTotal_pages();
                    int p = task.getPage();
                    // Page 1 replaces the list and later pages append. For example, a refresh
                    // returning 10 items leaves exactly those 10, and page 2 then adds its items
                    // after them.
                    if (p == 1) {
                        mIssueList.clear();
                        mIssueAdapter.notifyDataSetChanged();
                    }
                    mIssueList.addAll(result.getIssues());
                    // The adapter is given the current and total page numbers along with the data.
                    mIssueAdapter.setLastPage(lastQueriedPage);
                    mIssueAdapter.setPageCount(pageCount);
                    mIssueAdapter.notifyDataSetChanged();
                    // The empty message depends on the whole list, so a later page with no items
                    // does not hide existing rows.
                    if (mIssueList.size() == 0)
                        tvNoIssues.setVisibility(View.VISIBLE);
                    else
                        tvNoIssues.setVisibility(View.GONE);
                    isDataLoaded = true;
                }
            }
        });
        // Runs on the thread pool so it does not queue behind other AsyncTasks on the default
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keyword sent with each search. It is set from the search bar or a picked place on the nearby
     * tab, and emptied on the other tabs.
     */
    private String querytext = "";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Passes the coordinates as strings, and only when a fix exists. Otherwise the search
            // screen gets no location extras.
            case R.id.action_search:
                Intent intent = new Intent(IssueStatusListActivity.this, SearchComplaintListActivity.class);
                if (latlng != null) {
                    intent.putExtra("latitude", String.valueOf(latlng.latitude));
                    intent.putExtra("longitude", String.valueOf(latlng.longitude));
                }
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Until a location fix exists, every tab position falls through to the nearby branch
        // below. So the city and "yours" tabs only differ once latlng is set.
        if (latlng != null) {
            int position = tab.getPosition();
            if (position == 0) {
                if (UMApp.getApp().getPrefs().getIsPlacesEnabled())
                    llSearchbar.setVisibility(View.VISIBLE);
                else llSearchbar.setVisibility(View.GONE);
                search_type = "nearby";
                // Keeps the current search-bar text as the keyword when returning to the nearby
                // tab.
                querytext = tvSearchPlace.getText().toString();
                lastQueriedPage = 1;
                pageCount = 0;
                // Cleared before searching so the previous tab's items do not stay visible while
                // the new first page loads.
                mIssueList.clear();
                mIssueAdapter.notifyDataSetChanged();
                searchIssue(search_type);
            } else if (position == 1) {
                // The city tab sends an empty type and no keyword, and it hides the place bar.
                search_type = "";
                querytext = "";
                llSearchbar.setVisibility(View.GONE);
                lastQueriedPage = 1;
                pageCount = 0;
                mIssueList.clear();
                mIssueAdapter.notifyDataSetChanged();
                searchIssue(search_type);
            } else if (position == 2) {
                // The "yours" tab sends type "mine" with no keyword.
                search_type = "mine";
                querytext = "";
                llSearchbar.setVisibility(View.GONE);
                lastQueriedPage = 1;
                pageCount = 0;
                mIssueList.clear();
                mIssueAdapter.notifyDataSetChanged();
                searchIssue(search_type);
            }
        } else {
            if (UMApp.getApp().getPrefs().getIsPlacesEnabled())
                llSearchbar.setVisibility(View.VISIBLE);
            else llSearchbar.setVisibility(View.GONE);
            search_type = "nearby";
            querytext = tvSearchPlace.getText().toString();
            lastQueriedPage = 1;
            pageCount = 0;
            mIssueList.clear();
            mIssueAdapter.notifyDataSetChanged();
            searchIssue(search_type);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Resets paging but starts no search. With pageCount 0, the endless hook stays idle until
        // a refresh or another tab selection loads page 1.
        lastQueriedPage = 1;
        pageCount = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the search action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_searchcomplaints, menu);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates after onPause stopped them. On first start the client is not yet
        // connected, and onConnected starts updates instead.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    private void setupLocationClient() {
        // High-accuracy updates every 5000 ms, accepting them as often as every 500 ms.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(500);
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
            // Takes the prediction at the clicked position and looks up its details with the
            // static Places client.
            PlaceAutocompleteAdapter.PlaceAutocomplete prediction = mPlaceAdapter.getItem(i);
            final String placeId = String.valueOf(prediction.placeId);
            CharSequence primaryText = prediction.primaryText;
            // Four fields are requested, and only the address is used below.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
            placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                    Place place = fetchPlaceResponse.getPlace();
                    // The place address becomes the keyword. A null address gives an empty
                    // keyword, and then no search runs.
                    querytext = place.getAddress() != null ? place.getAddress() : "";
                    if (!querytext.isEmpty()) {
                        // Searches again from page 1 with the current search_type. The callback
                        // clears the old list when page 1 arrives.
                        lastQueriedPage = 1;
                        pageCount = 0;
                        searchIssue(search_type);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Only ApiException failures are logged, with their status code. Other
                    // failures end here with no visible effect.
                    if (e instanceof ApiException) {
                        final ApiException apiException = (ApiException) e;
                        Log.e("Search", "Place query did not complete. " + "Error: " +
                                apiException.getStatusCode());
                    }
                }
            });
        }

    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without either fine or coarse location permission, nothing happens: latlng stays null
        // and no updates are requested. Permission is not asked for here.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // The last known location can be null when no fix exists yet. In that case latlng waits
        // for onLocationChanged.
        if (currentLocation != null)
            if (mRequestingLocationUpdates) {
                latlng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
        // Updates are requested whether or not a last location was found.
        startLocationUpdates();
    }

    protected void stopLocationUpdates() {
        // FusedLocationApi calls need a connected client, so removal is skipped when it has
        // already disconnected.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is not in the foreground. onResume starts them
        // again.
        stopLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }


    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites latlng. A search already running keeps the location it was given.
        if (location != null)
            latlng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    protected void startLocationUpdates() {
        // Same permission gate as onConnected. Without either permission, updates are silently not
        // requested.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected synchronized void buildGoogleApiClient() {
        // enableAutoManage ties the client to this activity with client id 0. addApiIfAvailable
        // lets the client build even when the location API is not present.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).enableAutoManage(this, 0, this).addOnConnectionFailedListener(this).addApiIfAvailable(LocationServices.API).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting leads to onConnected, which reads the last location and starts updates.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }


    @Override
    public void onIssueClicked(String action, final NewIssuesResult.IssuesBean issuesBean) {
        // Dispatches a row action by its tag string. An unknown tag does nothing.
        if (action.equals(VOTE_TAG)) {
            // Votes only if the user has not voted yet. Otherwise it opens the list of voters for
            // that issue.
            if (!issuesBean.is_voted()) {
                onVoteUpClicked(issuesBean);
            } else {
                Intent intent = new Intent(this, VoteListActivity.class);
                intent.putExtra("issue_id", issuesBean.get_id());
                startActivity(intent);
            }
            return;
        }

        if (action.equals(SHARE_TAG)) {
            onShareClicked(issuesBean);
            return;
        }
        if (action.equals(DETAIL_TAG)) {
            onViewDetailClicked(issuesBean);
            return;
        }
        if (action.equals(COMMENT_TAG)) {
            onCommentClicked(issuesBean);
            return;
        }
        if (action.equals(FEEDBACK_TAG)) {
            onFeedbackclicked(issuesBean);
        }
    }

    private void onFeedbackclicked(NewIssuesResult.IssuesBean issuesBean) {
        // Opens feedback only for the user's own complaint, when its status code is 1505. A null
        // owner id or any other status does nothing.
        if (issuesBean.getUser().get_id() != null)
            if (issuesBean.getUser().get_id().equals(UMApp.getApp().getPrefs().getUserID())) {
                if (issuesBean.getStatus_code() == 1505) {
                    Intent intent = new Intent(IssueStatusListActivity.this, IssueFeedbackActivity.class);
                    intent.putExtra("extra.issue.id", issuesBean.get_id());
                    startActivity(intent);
                }
            }
    }

    private String getSessionId() {
        return UMApp.getApp().getPrefs().getSessionId();
    }

    private void onShareClicked(final NewIssuesResult.IssuesBean issuesBean) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Below API 21 the chooser target is cleared when the task is reset. From API 21 it is
        // opened as a new document.
        if (Build.VERSION.SDK_INT < 21) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)); // String subject
        // The shared text embeds a link built from the issue id and the app's web API key string
        // resource.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Citizen shared a " + getString(R.string.app_name) + " complaint with you. Support this complaint by VOTING Up on it." + "\n" + "http://api.service.example/api/v1/issues/" + issuesBean.get_id() + "/share_issue?app_id=" + UMApp.getApp().getResources().getString(R.string.web_api_key));
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }

    private void onViewDetailClicked(NewIssuesResult.IssuesBean issuesBean) {
        // Passes the issue id, status code and owner id to the detail screen under the keys it
        // reads.
        final Intent intent = new Intent(this, ComplaintDetailActivity.class);
        intent.putExtra("extra.issue.id", issuesBean.get_id());
        intent.putExtra("extra.issue.status.code", issuesBean.getStatus_code());
        intent.putExtra("extra.user.id", issuesBean.getUser().get_id());
        startActivity(intent);
    }


    private void onCommentClicked(NewIssuesResult.IssuesBean issuesBean) {
        Intent intent1 = new Intent(this, CommentListActivity.class);
        intent1.putExtra("issue_id", issuesBean.get_id());
        intent1.putExtra("viewerId", issuesBean.getUser().get_id());
        // Asks the comment list to open with the keyboard shown.
        intent1.putExtra("open_keyboard", true);
        startActivity(intent1);
    }


    /**
     * Sends an up-vote for the issue on the thread pool, with a progress message. On success, the
     * bean is changed locally rather than reloading the list.
     */
    private void onVoteUpClicked(final NewIssuesResult.IssuesBean issuesBean) {
        sendVoteTask = new SendVoteTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean isCancelled) {
                // A cancelled vote shows nothing and leaves the bean unchanged.
                if (isCancelled) return;
                final SimpleResult result = sendVoteTask.getResult();
                // A null result counts as failure even when success is true, so the branches below
                // can dereference the result.
                if (!success || sendVoteTask.getResult() == null) {
                    if (result != null && result.getError() != null) {
                        // Code 104 is handled the same way as in searchIssue: the message is
                        // opened in a browser as a URL.
                        if (result.getError().getCode() == 104) {
                            String url = result.getError().getMessage();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else if (result.getError().getCode() == 302) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    UMApp.getApp().getPrefs().setLogged(false);
                                    Intent intent = new Intent(IssueStatusListActivity.this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok), null);
                            builder.create().show();
                        }
                    } else {
                        // Without an error body, the failure shows the send-comment error string.
                        AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_send_comment)).setPositiveButton(getString(R.string.ok), null);
                        builder.create().show();
                    }
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(IssueStatusListActivity.this);
                builder.setCancelable(false);
                // The local vote flag and count change only when the user presses OK, so the row
                // updates after the dialog closes.
                builder.setMessage("Vote Submitted").setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        issuesBean.setIs_voted(true);
                        // For example, a count of 12 becomes 13, and the adapter redraws the row
                        // with is_voted set.
                        issuesBean.setVotes_count(issuesBean.getVotes_count() + 1);
                        mIssueAdapter.notifyDataSetChanged();
                    }
                });
                builder.create().show();
            }
        }, getString(R.string.progress_dialog_message_voting_issue), true);
        sendVoteTask.setIssueId(issuesBean.get_id());
        sendVoteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clears the place text and keyword without searching again. The next refresh, scroll page or
     * tab selection runs with no keyword.
     */
    public void onClearplaceclicked(View view) {
        tvSearchPlace.getText().clear();
        querytext = "";
    }
}
