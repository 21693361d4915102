/*
 * Shows one attendance record on a map inside a scrolling detail screen. onCreate copies the
 * location, address, notes, id, zone and ward from the intent extras into fields, and initControl
 * then fills the text views from those fields. The map fragment and a transparent touch overlay
 * are sized to the map frame once that frame has been laid out, and the map itself arrives later
 * through onMapReady, which drops a pin and animates the camera to the location. mapTypeClick
 * changes the map only after that callback has set the map field. The overlay's touch listener
 * keeps the surrounding ScrollView from taking drag gestures that start on it.
 */
package com.obmeno.citizen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GPSAttendanceMapActivity extends AppCompatActivity implements OnMapReadyCallback {
	/**
	 * Keys callers use for intent extras: the location is read as a Parcelable LatLng and the
	 * other three as strings, while zone and ward are read under literal keys in onCreate.
	 */
	public static final String EXTRA_LOCATION = "extra.location";
	public static final String EXTRA_ADDRESS = "extra.address";
	public static final String EXTRA_NOTES = "extra.notes";
	public static final String EXTRA_ATTENDANCE_ID = "extra.attendance.id";

	private TextView tvActionBarTitle;
	private GoogleMap map;
	private FrameLayout flMap;
	private CheckedTextView tvStandard;
	private CheckedTextView tvHybrid;
	private CheckedTextView tvSatellite;
	private TextView tfCurrentLocation;
	private TextView labelLocation;
	private ImageButton btnDelete;
	private TextView textNotes;
	private TextView tfZoneWard;

	private LatLng location;
	/**
	 * The empty-string defaults apply only when a key is absent; a key present with a null value
	 * still stores null here, which is why initControl null-checks these strings.
	 */
	private String currentAddress = "";
	private String notes = "";
	private String attendanceId = "";
	/**
	 * Stays null unless its extra is present; the zone/ward line is filled and shown only when
	 * both names are non-null.
	 */
	private String zoneName;
	private String wardName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gps_attendance_map);

		// Extras must be read before initControl runs, because it copies these fields straight
		// into the views.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey(EXTRA_LOCATION)) {
				location = b.getParcelable(EXTRA_LOCATION);
			}
			if (b.containsKey(EXTRA_ADDRESS)) {
				currentAddress = b.getString(EXTRA_ADDRESS);
			}
			if (b.containsKey(EXTRA_NOTES)) {
				notes = b.getString(EXTRA_NOTES);
			}
			if (b.containsKey(EXTRA_ATTENDANCE_ID)) {
				attendanceId = b.getString(EXTRA_ATTENDANCE_ID);
			}
			if (b.containsKey("zone_name")) {
				this.zoneName = b.getString("zone_name");
			}
			if (b.containsKey("ward_name")) {
				this.wardName = b.getString("ward_name");
			}
		}

		initControl();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initControl() {
		// Handle Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Works only after setSupportActionBar above; the built-in title is hidden so that
		// tvActionBarTitle shows the text instead.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

		tvActionBarTitle.setText(getString(R.string.detail));

		flMap = findViewById(R.id.flMap);
		// The frame has no width or height until it is laid out, so sizing is deferred to the
		// first global layout callback.
		flMap.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// Removing the listener first makes the sizing run once; left attached,
						// every later layout pass would resize the views and call getMapAsync
						// again.
						flMap.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						final int w = flMap.getWidth();
						final int h = flMap.getHeight();
						initMap(w, h);
					}

				});

		btnDelete = findViewById(R.id.btnDelete);
		tvStandard = findViewById(R.id.tvStandard);
		tvHybrid = findViewById(R.id.tvHybrid);
		tvSatellite = findViewById(R.id.tvSatellite);
		tfCurrentLocation = findViewById(R.id.tfCurrentLocation);
		labelLocation = findViewById(R.id.labelLocation);

		tfZoneWard = findViewById(R.id.tfCurrentZoneWard);

		tfCurrentLocation.setText(currentAddress);

		if (zoneName != null && wardName != null) {
			tfZoneWard.setText(zoneName + " (" + wardName + ")");
			tfZoneWard.setVisibility(View.VISIBLE);
		}

		textNotes = findViewById(R.id.textNotes);

		// Null, empty or whitespace-only notes show a fixed placeholder text instead.
		if (notes != null && !notes.trim().toString().equals("")) {
			textNotes.setText(notes);
		}else{
			textNotes.setText("Not Available");
		}

		// A non-blank attendance id shows the delete button and the "location" label; a null or
		// blank id hides the button and uses the "current location" label.
		if (attendanceId != null && !attendanceId.trim().toString().equals("")) {
			btnDelete.setVisibility(View.VISIBLE);
			labelLocation.setText(getString(R.string.location));
		} else {
			btnDelete.setVisibility(View.GONE);
			labelLocation.setText(getString(R.string.current_location));
		}
	}

	/**
	 * Gives the map fragment's view the frame's measured size, sizes the overlay to match, and
	 * then requests the map, which is delivered to onMapReady.
	 */
	private void initMap(int w, int h) {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		View mapView = mapFragment.getView();
		ViewGroup.LayoutParams params = mapView.getLayoutParams();
		params.width = w;
		params.height = h;
		mapView.requestLayout();

		initMapScroll(w, h);

		mapFragment.getMapAsync(this);
	}

	private void initMapScroll(int w, int h) {
		final ImageView ivTransparent = findViewById(R.id.ivTransparent);
		final ScrollView svContent = findViewById(R.id.svContent);

		ViewGroup.LayoutParams transparentParams = ivTransparent
				.getLayoutParams();
		transparentParams.width = w;
		transparentParams.height = h;
		ivTransparent.requestLayout();

		// On DOWN and MOVE the ScrollView is told not to intercept, and returning false leaves the
		// event unconsumed so it reaches the views under the overlay; on UP interception is
		// allowed again and the event is consumed.
		ivTransparent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					svContent.requestDisallowInterceptTouchEvent(true);
					// Disable touch on transparent view
					return false;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					svContent.requestDisallowInterceptTouchEvent(false);
					return true;

				case MotionEvent.ACTION_MOVE:
					svContent.requestDisallowInterceptTouchEvent(true);
					return false;

				default:
					return true;
				}
			}
		});
	}

	public void backClick(View v) {
		this.finish();
	}

	public void mapTypeClick(View v) {
		// Keeps this initial value, and leaves all three checkmarks unchanged, if the clicked view
		// is none of the three type options.
		int mapType = 1;

		switch (v.getId()) {
		case R.id.tvStandard:
			mapType = GoogleMap.MAP_TYPE_NORMAL;
			tvStandard.setChecked(true);
			tvHybrid.setChecked(false);
			tvSatellite.setChecked(false);
			break;

		case R.id.tvHybrid:
			mapType = GoogleMap.MAP_TYPE_HYBRID;
			tvStandard.setChecked(false);
			tvHybrid.setChecked(true);
			tvSatellite.setChecked(false);
			break;

		case R.id.tvSatellite:
			mapType = GoogleMap.MAP_TYPE_SATELLITE;
			tvStandard.setChecked(false);
			tvHybrid.setChecked(false);
			tvSatellite.setChecked(true);
			break;
		}

		// A click before onMapReady only updates the checkmarks; the chosen type is not applied
		// when the map arrives later.
		if (map != null) {
			map.setMapType(mapType);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;

		// Without a location the map keeps its default camera and shows no marker.
		if (location != null) {
			float zoomLevel = 18.0f;
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location,
					zoomLevel);

			map.addMarker(new MarkerOptions()
					.position(location)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_map_pin_obmeno))
					);

			map.animateCamera(cu);
		}
	}

}
