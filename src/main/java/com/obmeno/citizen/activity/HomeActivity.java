/*
 * HomeActivity is the app's main screen. It hosts four tab fragments, a floating action menu that
 * opens over the screen with a circular reveal, and one dispatcher, onMenuClicked, that sends each
 * server-defined menu item to an email, dial, web or native screen. The activity keeps the pending
 * action in fields: callback_name, topic data, location flags and selectedAccessMenu. When a
 * permission prompt, location-settings dialog, login or Play Services connection interrupts an
 * action, onRequestPermissionsResult, onActivityResult, onConnected or onLocationChanged reads
 * those fields and finishes it. On every resume it checks for app and data upgrades and refreshes
 * the unread-notification badge.
 */
package com.obmeno.citizen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.animation.SupportAnimator;
import com.obmeno.citizen.animation.ViewAnimationUtils;
import com.obmeno.citizen.comparator.TopicSortOrderComparator;
import com.obmeno.citizen.dialog.LocationDialog;
import com.obmeno.citizen.fragment.EditProfileFragment;
import com.obmeno.citizen.fragment.MenuListFragment;
import com.obmeno.citizen.fragment.NotificationsFragment;
import com.obmeno.citizen.fragment.OtherFragment;
import com.obmeno.citizen.gcm.RegistrationIntentService;
import com.obmeno.citizen.listener.NotificationEventListener;
import com.obmeno.citizen.listener.OnMenuClickListener;
import com.obmeno.citizen.model.AccessMenuTags;
import com.obmeno.citizen.model.SearchFilter;
import com.obmeno.citizen.network.result.CheckUpgradeResult;
import com.obmeno.citizen.network.result.GetZoneWardDetailsResult;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.network.result.InnerTopic;
import com.obmeno.citizen.network.result.LocalResult;
import com.obmeno.citizen.network.result.NewsFeedResult;
import com.obmeno.citizen.service.UploadService;
import com.obmeno.citizen.smartparking.intro.SmartParkSplashActivity;
import com.obmeno.citizen.task.CheckUpgradetask;
import com.obmeno.citizen.task.GetNewsFeedTask;
import com.obmeno.citizen.task.GetPostivecaseByMobileTask;
import com.obmeno.citizen.task.GetZoneWardTask;
import com.obmeno.citizen.task.LocalUpdateTask;
import com.obmeno.citizen.task.LogoutTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.EnvironmentUtils;
import com.obmeno.citizen.utils.LogTag;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Besides the activity lifecycle, the class is the callback target for the menu fragments
 * (OnMenuClickListener), notification reads, the Play Services client connection and fused
 * location updates, and the floating action button clicks.
 */
public class HomeActivity extends AppCompatActivity implements OnMenuClickListener, NotificationEventListener, GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener
{
	/**
	 * Intent extra keys that notification launches use. onCreate reads them so initControls can
	 * open the notifications tab directly when the notification type is "102".
	 */
	public static final String			EXTRA_FROM_NOTIFICATION	= "extra.from.notification";
	public static final String			EXTRA_NOTIFICATION_TYPE	= "extra.notification_type";
	/**
	 * Not read by this class. The static keys above are the ones onCreate uses.
	 */
	final public  String EXTRA_LOCATION = "extra.location";
	/**
	 * Request code shared by every runtime permission request from isPermissionRequired.
	 * onRequestPermissionsResult uses callback_name, not this code, to decide which action to
	 * resume.
	 */
	private final int					APP_PERMISSION			= 10;
	/**
	 * Request code for the app-details settings screen opened after a denial. onActivityResult
	 * resumes the pending callback_name action for this code whatever the result code is, so it is
	 * retried even if the user grants nothing.
	 */
	private final int					APP_DETAIL_SETTINGS		= 12;

	private ImageView					ivHome;
	private ImageView					ivNotifications;
	private ImageView					ivProfile;
	private ImageView					ivOther;
	private TextView					tvHome;
	private TextView					tvNotifications;
	private TextView					tvProfile;
	private TextView					tvOther;
	private TextView					tvNotificationCount;
	private View						viewHomeStrip;
	private View						viewNotificationsStrip;
	private View						viewProfileStrip;
	private View						viewOtherStrip;

	/**
	 * Request codes for screens started with startActivityForResult. Each has its own branch in
	 * onActivityResult, and most of those branches act only on RESULT_OK.
	 */
	private int							RC_SUBMIT_ISSUE				= 99;
	private int							RC_DYNAMIC_SEARCH			= 109;
	private int							RC_REQUEST_LOCATION			= 97;
	private int							RC_REQUEST_KNOW_WARD			= 98;
	/**
	 * Return code from LocationDialog before opening the profile editor. A RESULT_OK is handled by
	 * this code's branch in onActivityResult.
	 */
	private int							RC_ZONEWARD_PROFILE			= 100;
	/**
	 * Returned by LocationDialog when the waste-management module was requested. RESULT_OK leads
	 * to movetoISWMModule.
	 */
	private int							RC_ISWM_TRACK			= 200;
	private int							RC_REQUEST_LOGIN			= 110;
	private int							RC_REQUEST_LOGIN_ACTION		= 111;
	private int							RC_CHILD_MENU				= 112;
	/**
	 * Circular-reveal animator for the action overlay. Null means the overlay is closed. Non-null
	 * and not running means it is open. While running it is mid-animation. animateFAB switches
	 * between these states, and onAnimationEnd of the closing animation sets it back to null.
	 */
	private SupportAnimator mAnimator;
	private FloatingActionButton fab1;
	private FloatingActionButton fab2;
	/**
	 * Stays true while an upgrade dialog is on screen. onResume then skips both the network
	 * upgrade check and the cached critical-upgrade dialog, so the same dialog is not stacked
	 * again.
	 */
	private boolean isCheckUpgradeDilogShowing = false;
	private MenuListFragment mMenuListFragment;
	private FragmentManager				mFragmentManager;
	private FragmentTransaction			mFragmentTransaction;
	private EditProfileFragment			mEditProfileFragment;
	private NotificationsFragment		mNotificationsFragment;
	private OtherFragment				mOtherFragment;
	private CheckUpgradeResult			checkUpgradeResult;
	private ActionAdapter				actionAdapter;
	/**
	 * Tag of the fragment last committed by replaceFragment. It picks the slide direction of the
	 * next transition, so it must be updated only after a commit.
	 */
	private String							currentFragmentName	= "";
	private List<InnerAccessMenu>		listAction;
	private ListView					lvActions;
	private FrameLayout					flAction;
	/**
	 * requestType records which action triggered a login. handleLoginResponse compares it to the
	 * login_request_* strings after RC_REQUEST_LOGIN returns. subRequestType is passed on to
	 * OtherFragment.refreshMenuList.
	 */
	private String						requestType			= "";
	private String						subRequestType		= "";
	private boolean						isResolvedDialogShowing;
	private GetPostivecaseByMobileTask	getPostivecaseByMobileTask;
	private GetZoneWardTask getZoneWardTask;
	/**
	 * Names the action to resume after a permission dialog, the settings screen or a location fix.
	 * Examples are "submit_issue", "complain_list", "call_phone", "dynamic_search",
	 * "who_serve_you", "my_ward", "elected_members", "iswm" and "know_your_ward". Each entry point
	 * sets it before it calls isPermissionRequired.
	 */
	private String						callback_name		= "";
	private String						topicId;
	private String						subTopicId;
	private String						titleTopic;
	private ProgressDialog				locationPd;
	/**
	 * One-shot flags that tell onLocationChanged which screen to open once a fix arrives. Each is
	 * cleared right after its handler runs, so a later fix does not repeat the action.
	 */
	private boolean						isForLocationOnly	= false;
	private boolean						isForDepartment	= false;
	private boolean						isForMyWard		= false;
	private String						type				= "";
	private String						notificationId;
	private boolean						isFromNotification;
	/**
	 * Menu item most recently passed to onMenuClicked. Later handlers read its titles, tags and
	 * emails, so it must be set before those handlers run. Several handlers dereference it without
	 * a null check.
	 */
	private InnerAccessMenu				selectedAccessMenu;
	private boolean						isShowMap;
	private boolean						authenticated;
	private String						disclaimerLink;
	private String						sortOrder;
	private String						channelIds;
	private String						menuName;

	private String						generalChannelIds;
	private String phoneNumber="";

	/**
	 * These widen the permission set that isPermissionRequired asks for. Location is always
	 * checked. Storage is checked only when isStoragePermissionRequired is true, and that flag
	 * keeps whatever the last caller set. Phone state is checked only when
	 * isCallPermissionRequierd is true, and that flag is reset once a request is actually made.
	 */
	private boolean isStoragePermissionRequired=false;
	private boolean isCallPermissionRequierd=false;
	//for get location
	private boolean isRequestForConnection = false;
	/**
	 * isRequestForConnection records that startLocationUpdates ran before the Play Services client
	 * had connected, so onConnected retries it. myLocation holds the latest fix from
	 * onLocationChanged and stays null until the first one arrives.
	 */
	private Location myLocation;

	GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	/**
	 * Both resolution request codes share the value 9000, and onActivityResult has no branch for
	 * that value.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private Dialog imgdialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Applies the saved language before setContentView. If it ran after inflation, the layout
		// would already be using the previous locale's strings.
		if (!UMApp.getApp().getPrefs().getLanguage().isEmpty())
		{
			Locale.setDefault(new Locale(UMApp.getApp().getPrefs().getLanguage()));
			Configuration config = new Configuration();
			config.locale = new Locale(UMApp.getApp().getPrefs().getLanguage());
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		}
		setContentView(R.layout.activity_home);
		// Both arguments are FLAG_FULLSCREEN, so only that flag is set and the other window flags
		// keep their values.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Bundle extras = getIntent().getExtras();

		// Extras from a notification launch. The issue notification id and the type are optional.
		// The type stays "" when the extra is missing, so the "102" check in initControls simply
		// fails.
		if (extras != null)
		{
			if (extras.containsKey("extra.issue.notification.id"))
			{
				notificationId = extras.getString("extra.issue.notification.id");
			}

			if (extras.containsKey(EXTRA_FROM_NOTIFICATION))
			{
				isFromNotification = extras.getBoolean(EXTRA_FROM_NOTIFICATION);
			}

			if (extras.containsKey(EXTRA_NOTIFICATION_TYPE))
			{
				type = extras.getString(EXTRA_NOTIFICATION_TYPE);
			}
		}
		if(!UMApp.fromBackground)
		{
			UMApp.getApp().getPrefs().isLogged();
		}
		initControls();
		// GCM registration starts only while no registration ID is stored. checkPlayServices must
		// succeed first. If it fails, it shows its own dialog and no RegistrationIntentService is
		// started.
		if(UMApp.getApp().getPrefs().getGCMRegistrationID().equals(""))
		{
			// The receiver reads the sentTokenToServer preference with a default of false when
			// "registrationComplete" is broadcast locally. It takes no further action with the
			// value.
			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
				}
			};
			// Registering BroadcastReceiver
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("registrationComplete"));
			if (checkPlayServices()) {
				// Start IntentService to register this application with GCM.
				Intent intent = new Intent(this, RegistrationIntentService.class);
				startService(intent);
			}
		}
		// Passes a fixed encoded string to UMApp.decompress and logs the output. An IOException
		// only prints a stack trace and startup continues.
		try {
			String encode="NwgAAB+LCAAAAAAABAC9lV1r2zAUhv+K8HUo0pH1Yd/JjTO7cVwTOyt0G0WLTRYGaUici1H63yenyQiVwAkJ843Rq2Nz3kdH57x5Zavb3dYLvXI3nzfbrTfwJualF43RzKLQm9/L1cJEfHvzVF1vupjQSx+jAXpQeaGqZBCN0fRV1+j7DmPg6EGv1rr9ZT7OdLtsd3X3K5B3HHzmB538ulocdSHugFARSKPf67WeL9s/L/CUmC3CTjV/r0GnfeR8GnVQDjFglJHeNMcIfFwf9vE+tW07W9e67ZIYNT8Rkggw4QixEONiYkKmzeLlHx7ivQ9OAQyzEYqy4ZfzzUsK1GVeEC5s8/skP5n3sWUebm+e9Zu/+OCF3OdleZcBcxy87/DOLO+Uf/Z+rXPZ73wST+9VXqVZjJLHWRmfj4BzQhwIzCNctY8dDMBiwO3ivxYC74egxqpMhnFcoGiWZsM0P/8WUMylqwUABQY2BuFoARYEn966EIJ+BmWlqricqPzCOqCYge8EILEDgLMOiH0XxE0R0JDAGV0gjr8a/1GiplWKivEFVUADJlz9IODEAYE5GVgQwGqGQlyFAUJM+jEkKi9RkalndcEsCAh3FQEXzDELiAuAPQtI8H8a4o/3v67jBcM3CAAA";
			LogTag.v("Decompress " + UMApp.getApp().decompress(encode));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Another part of the app can broadcast "phone_number_missing" locally to move the user to
		// the profile tab. onDestroy unregisters this receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				new IntentFilter("phone_number_missing"));
		// The LocationRequest must exist before the client built on the next line connects in
		// onStart, because startLocationUpdates passes it to the fused API.
		setupLocationClient();

		buildGoogleApiClient();

	}
	private void checkSecurityCode(){

		Intent intent = new Intent(HomeActivity.this, CheckSecurityCodeActivity.class);
		startActivity(intent);
	}
	/**
	 * Checks the action name case-insensitively, and passes null because onProfileTabClick does
	 * not use its View argument.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equalsIgnoreCase("phone_number_missing"))
			{
				onProfileTabClick(null);
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		// Both receivers are unregistered before super.onDestroy, so the local broadcast manager
		// stops holding references to this activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Binds the views, fills the action list and shows the home menu fragment. The one-time promo
	 * dialogs come first and are shown only when the app_name string matches one of two fixed
	 * builds.
	 */
	void initControls()
	{
		if(getString(R.string.app_name).equals("Jabalpur 311")){
			showJabalpurAlert();
		}
		if(getString(R.string.app_name).equals("NorthDMC 311"))
		{
			showNorthDMCAlert();
		}

		mFragmentManager = getSupportFragmentManager();

		flAction = findViewById(R.id.flAction);
		lvActions = findViewById(R.id.lvActions);

		flAction = findViewById(R.id.flAction);
		fab1 = findViewById(R.id.fab1);
		fab2 = findViewById(R.id.fab2);
		fab1.setOnClickListener(this);
		// setOnClickListener keeps only the last listener set. Taps on the overlay therefore go to
		// the anonymous listener below, which calls animateFAB just as onClick would.
		flAction.setOnClickListener(this);
		flAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				animateFAB();
			}
		});
		ivHome = findViewById(R.id.ivHome);
		tvHome = findViewById(R.id.tvHome);
		viewHomeStrip = findViewById(R.id.viewHomeStrip);

		ivNotifications = findViewById(R.id.ivNotifications);
		tvNotificationCount = findViewById(R.id.tvNotificationCount);
		tvNotificationCount.setVisibility(View.GONE);
		tvNotifications = findViewById(R.id.tvNotifications);
		viewNotificationsStrip = findViewById(R.id.viewNotificationsStrip);

		ivProfile = findViewById(R.id.ivProfile);
		tvProfile = findViewById(R.id.tvProfile);
		viewProfileStrip = findViewById(R.id.viewProfileStrip);

		ivOther = findViewById(R.id.ivOther);
		tvOther = findViewById(R.id.tvOther);
		viewOtherStrip = findViewById(R.id.viewOtherStrip);

		// listAction must exist before the adapter is attached and before setActionList fills it,
		// because the adapter's getCount and getView read the field directly.
		listAction = new ArrayList<InnerAccessMenu>();
		actionAdapter = new ActionAdapter();

		lvActions.setAdapter(actionAdapter);

		setActionList();

		// The adapter's getItem returns null, so the click handler takes the item from listAction
		// by position. It closes the overlay before it dispatches the item.
		lvActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				animateFAB();
				if (actionAdapter != null)
				{
					InnerAccessMenu selectedItem = listAction.get(position);
					onMenuClicked(selectedItem);
				}
			}
		});

		onChangeLanguage();

		showMenuListFragment();

		// A notification of type "102" opens the notifications tab straight away. The default home
		// fragment was committed just before this.
		if(isFromNotification && type.equalsIgnoreCase("102") )
		{
			onNotificationsTabClick(null);
		}
	}
	/**
	 * Builds one spannable message. First the intro text and the phone number, with a dial link
	 * over the number. Then the middle text, all of it painted black. Then the website, with a
	 * browser link over it. Each link span starts at the current length minus the length of the
	 * text just appended. For example, with a 40-character intro and a 10-character number, the
	 * dial span covers characters 40 to 50.
	 */
	private void showNorthDMCAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addview = inflater.inflate(R.layout.north_dmc_lyt, null);
		addview.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setView(addview);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView tvOkay = addview.findViewById(R.id.tvOkay);
		final TextView tvNdmcAlert = addview.findViewById(R.id.ndmc_alert);
		alertDialog.show();
		final SpannableStringBuilder spanned = new SpannableStringBuilder(getResources().getString(R.string.alert_msg_ndmc));
		spanned.append(getResources().getString(R.string.nadmc_number));
		spanned.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + getResources().getString(R.string.nadmc_number)));
				startActivity(intent);
				alertDialog.dismiss();
			}
		}, spanned.length() - getResources().getString(R.string.nadmc_number).length(), spanned.length(), 0);
		spanned.append(getResources().getString(R.string.alert_middle_msg));
		// This span runs from 0 to the current length, so it colours the intro, the number and the
		// middle text but not the website appended afterwards.
		spanned.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanned.length(), 0);
		spanned.append(getResources().getString(R.string.nadmc_website));
		spanned.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://mcdonline.gov.in/tri/ndmc_mcdportal/"));
				startActivity(intent);
				alertDialog.dismiss();
			}
		}, spanned.length() - getResources().getString(R.string.nadmc_website).length(), spanned.length(), 0);
		// Without LinkMovementMethod the TextView would draw the ClickableSpans but never pass
		// taps to them.
		tvNdmcAlert.setMovementMethod(LinkMovementMethod.getInstance());
		tvNdmcAlert.setText(spanned, TextView.BufferType.SPANNABLE);
		tvOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Rebuilds the overlay's fixed action list: create a complaint, then write a suggestion.
	 * checkUpgrade calls it again after a new menu arrives, so it clears the list first to avoid
	 * duplicates.
	 */
	void setActionList()
	{
		if (listAction != null && listAction.size() > 0)
		{
			listAction.clear();
		}

		InnerAccessMenu item = new InnerAccessMenu();
		item.setNavName((getString(R.string.title_activity_issue_submit)));
		item.setName("create_new_issue");
		item.setName_hi(getString(R.string.create_new_complant));
		// onMenuClicked's complaint branch tests this tag through getTags().isComplain().
		// "create_new_issue" matches no earlier name check there, so the item reaches that branch.
		// The "feedback" item is caught earlier by its name.
		item.setTags("{\"is_complain\":\"true\"}");
		item.setViewOpt("android");
		item.setDrawableId(R.drawable.ic_menu_camera_gray);
		listAction.add(item);

		item = new InnerAccessMenu();
		item.setNavName((getString(R.string.write_smartcity_suggestion)));
		item.setName("feedback");
		item.setName_hi((getString(R.string.write_smart_city)));
		item.setViewOpt("android");
		item.setDrawableId(R.drawable.ic_menu_comment_gray);
		listAction.add(item);

		if (actionAdapter != null)
		{
			actionAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Asks the news-feed task for a count only and shows it in the tab badge. A total of 0 hides
	 * the badge. Offline, it returns at once and the badge keeps its last state.
	 */
	private void getNotificationUnreadCount()
	{
		if (!EnvironmentUtils.isNetworkConnected())
		{
			return;
		}

		final GetNewsFeedTask task = new GetNewsFeedTask(this, "", false);
		task.setType("count");

		task.setListener(new NetworkTask.NetworkTaskListener()
		{
			@Override
			public void OnTaskCompleted(boolean success, boolean cancelled)
			{
				NewsFeedResult result = task.getResult();

				if (success)
				{
					if (result.getTotalCount() == 0)
					{
						tvNotificationCount.setVisibility(View.GONE);
					} else
					{
						tvNotificationCount.setText("" + result.getTotalCount());
						tvNotificationCount.setVisibility(View.VISIBLE);
	
					}
				} else
				{
					if (result == null)
					{
						return;
					}

					if (result.getError() == null)
					{
						return;
					}

					switch (result.getError().getCode())
					{
						case 104:
							String url = result.getError().getMessage();

							if (!url.startsWith("http://") && !url.startsWith("https://"))
							{
								url = "http://" + url;
							}

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
							break;

						case 302:
							if(!isFinishing()) {
								logout();
							}
							break;

						default:
							break;
					}
				}
			}
		});

		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Returns true only when Play Services reports SUCCESS. A user-recoverable error shows the
	 * Play Services fix dialog, and any other error shows a non-cancelable "not supported" dialog.
	 * Both still return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				LogTag.v("This device is not supported.");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setMessage("This device is not supported.").setPositiveButton(getString(R.string.ok), null);
				final AlertDialog alert = builder.create();
				alert.show();
			}
			return false;
		}
		return true;
	}
	/**
	 * Each showX method first closes the action overlay if it is fully open, then creates a new
	 * fragment instance every time. The tab handlers avoid needless replacements by returning
	 * early when their fragment is already added.
	 */
	void showMenuListFragment()
	{
		if(mAnimator!=null && !mAnimator.isRunning()) {
			animateFAB();
		}

		mMenuListFragment = new MenuListFragment();

		replaceFragment(mMenuListFragment, "Menu List Fragment");
	}

	void showNotificationsFragment()
	{
		if(mAnimator!=null && !mAnimator.isRunning()) {
			animateFAB();
		}

		mNotificationsFragment = new NotificationsFragment();

		replaceFragment(mNotificationsFragment, "Notifications Fragment");
	}

	void showProfileFragment()
	{
		if(mAnimator!=null && !mAnimator.isRunning()) {
			animateFAB();
		}

		mEditProfileFragment = new EditProfileFragment();

		replaceFragment(mEditProfileFragment, "Edit Profile Fragment");
	}

	void showOtherFragment()
	{
		if(mAnimator!=null && !mAnimator.isRunning()) {
			animateFAB();
		}

		mOtherFragment = new OtherFragment();

		replaceFragment(mOtherFragment, "Other Fragment");
	}

	/**
	 * Picks the slide direction from the requested tag and currentFragmentName. For example, going
	 * from "Menu List Fragment" to "Notifications Fragment" matches none of the first three
	 * branches. The current tag is neither Edit Profile nor Other, so the new fragment slides in
	 * from the right. Leaving "Other Fragment" for the notifications tab falls to the final
	 * branch, which slides from the left.
	 */
	private void replaceFragment(Fragment fragment, String fragmentName)
	{
		// The screen view is sent even when the activity is finishing and no transaction follows.
		UMApp.getApp().sendScreenView(fragmentName,this);

		if (!isFinishing())
		{
			mFragmentTransaction = mFragmentManager.beginTransaction();
			String s = "";

			if (fragmentName.contains("Other Fragment"))
			{
				mFragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
				s = "1 right to left";
			} else if (fragmentName.contains("Edit Profile") && currentFragmentName.contains("Other Fragment"))
			{
				mFragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
				s = "1 left to right";
			} else if (fragmentName.contains("Menu List Fragment"))
			{
				mFragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
				s = "2 left to right";
			} else if (!currentFragmentName.contains("Edit Profile") && !(currentFragmentName.contains("Other Fragment")))
			{
				mFragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
				s = "2 right to left";
			} else
			{
				mFragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
				s = "3 left to right";
			}

			mFragmentTransaction.replace(R.id.fragment_container, fragment, fragmentName);
			// commitAllowingStateLoss does not throw when state has already been saved, for
			// example when a network callback switches tabs while the activity is in the
			// background. The change can be lost if the activity is then restored.
			mFragmentTransaction.commitAllowingStateLoss();
			LogTag.v("replaceFragment current " + fragmentName + " requested " + currentFragmentName + " animation " + s);
			currentFragmentName = fragmentName;
		}
	}

	/**
	 * Resumes the action that was waiting for another screen. The branches are exclusive and keyed
	 * by request code. Most act only on RESULT_OK, but the settings and login branches ignore the
	 * result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == RC_SUBMIT_ISSUE && resultCode == Activity.RESULT_OK) {
			submitIssue();
		}

			else if(requestCode==APP_DETAIL_SETTINGS)
			{
				// The settings screen returns no useful result, so the pending action is simply
				// retried. It will prompt for permissions again if they are still missing.
				if (callback_name.equals("submit_issue")) {
					submitIssue();
				} else if (callback_name.equals("complain_list")) {
					onComplainListClick();
				} else if (callback_name.equals("call_phone")) {
					onPhoneCallClick(phoneNumber);
				} else if (callback_name.equals("dynamic_search")) {
					onDynamicContentSearchCall(titleTopic, topicId, subTopicId, isShowMap, authenticated, disclaimerLink, sortOrder);
				}

		}else if (requestCode == RC_DYNAMIC_SEARCH && resultCode == Activity.RESULT_OK)
		{
			onDynamicContentSearchCall(titleTopic, topicId, subTopicId, isShowMap, authenticated, disclaimerLink, sortOrder);
		}
		else if (requestCode == RC_REQUEST_KNOW_WARD)
		{

			if (resultCode == Activity.RESULT_OK){
				startLocationUpdates();
				showLocationDailog();
			}
		}
		else if ( requestCode == RC_REQUEST_LOGIN)
		{
			// After the login screen returns, the stored requestType action is replayed only if
			// the user is now logged in, whatever the result code.
			if(UMApp.getApp().getPrefs().isLogged() && requestType != null)
			{
				handleLoginResponse();
			}
		}
		else if (requestCode == RC_ZONEWARD_PROFILE && resultCode == Activity.RESULT_OK)
		{

				Intent intent1 = new Intent(HomeActivity.this, EditProfileActivity.class);
				startActivity(intent1);


		}
		else if (requestCode == RC_CHILD_MENU && resultCode == Activity.RESULT_OK)
		{
			// ChildMenuListActivity hands back the chosen child item as the "menu" extra. It goes
			// through the same dispatcher as a top-level item.
			onMenuClicked(intent.getParcelableExtra("menu"));
		}
		else if (requestCode == RC_ISWM_TRACK && resultCode == Activity.RESULT_OK)
		{


			movetoISWMModule("ISWM");


		}
	}

	/**
	 * Replays the tab or action that needed a login, based on requestType. For the other-tab
	 * request nothing is opened here. It always refreshes the badge, and refreshes OtherFragment's
	 * menu with subRequestType when that fragment is attached.
	 */
	private void handleLoginResponse()
	{
		if (requestType.equalsIgnoreCase(getString(R.string.login_request_notification_tab)))
		{
			onNotificationsTabClick(null);
		} else if (requestType.equalsIgnoreCase(getString(R.string.login_request_profile_tab)))
		{
			onProfileTabClick(null);
		} else if (requestType.equalsIgnoreCase(getString(R.string.login_request_complaint_create)))
		{
			onCreateNewComplainClick(null);
		} else if (requestType.equalsIgnoreCase(getString(R.string.login_request_feedback)))
		{
			onWriteFeedbackClick(null);
		} else if (requestType.equalsIgnoreCase(getString(R.string.login_request_other_tab)))
		{

		}

		getNotificationUnreadCount();

		if (mOtherFragment != null && mOtherFragment.isAdded())
		{
			mOtherFragment.refreshMenuList(subRequestType);
		}


	}
	/**
	 * Shows a non-cancelable progress dialog while waiting for a fix. onMyWardClick,
	 * onDepartmentSelect or the zone-ward task callback dismisses it. The field keeps the newest
	 * dialog, so those handlers can reach it.
	 */
	private void showLocationDailog()
	{
		locationPd = new ProgressDialog(this);
		locationPd.setCanceledOnTouchOutside(false);
		locationPd.setMessage(getString(R.string.progress_dialog_acquiring_location));
		locationPd.setCancelable(false);
		locationPd.show();
	}
	/**
	 * Only APP_PERMISSION is handled. Any denial produces a message and a dialog that leads to the
	 * app's settings page. When nothing is denied, the action named by callback_name is resumed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case APP_PERMISSION:
			{
				String msg = "";

				// A denied location or storage permission stops the scan. A denied phone-state
				// permission only sets the message, so a later denial can replace it. For example,
				// with location granted, phone state denied and storage denied, the final message
				// is the storage one.
				for (int i = 0, len = permissions.length; i < len; i++)
				{
					String permission = permissions[i];

					if (grantResults[i] == PackageManager.PERMISSION_DENIED)
					{
						if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
						{
							msg = getString(R.string.msg_dialog_no_location_permission);
							break;
						}
						if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
						{
							msg = getString(R.string.msg_dialog_no_storage_permission);
							break;
						}
						if (android.Manifest.permission.READ_PHONE_STATE.equals(permission))
						{
							msg = getString(R.string.msg_dialog_no_call_phone_permission);
						}
					}
				}
				if (!msg.equals(""))
				{
					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							Intent intent = new Intent();
							intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
							Uri uri = Uri.fromParts( "package", getPackageName(), null );
							intent.setData( uri );
							// The settings screen is started for a result, so returning from it
							// runs the APP_DETAIL_SETTINGS branch of onActivityResult.
							startActivityForResult( intent, APP_DETAIL_SETTINGS );
						}
					});

					androidx.appcompat.app.AlertDialog alert = builder.create();
					alert.show();
					return;
				} else {
					// The location-based callbacks set their flag again here because the original
					// entry point returned before setting it while permissions were pending.
					if (callback_name.equals("submit_issue"))
					{
						submitIssue();
					}
					else if (callback_name.equals("complain_list"))
					{
						onComplainListClick();
					}
					else if (callback_name.equals("call_phone"))
					{
						onPhoneCallClick(phoneNumber);
					}
					else if(callback_name.equals("who_serve_you"))
					{
						isForDepartment = true;
						onAcquireLocation();
					}
					else if(callback_name.equals("my_ward"))
					{
						isForMyWard = true;
						onAcquireLocation();
					}
					else if(callback_name.equalsIgnoreCase("iswm"))
					{
						movetoISWMModule("ISWM");

					}
					else if (callback_name.equals("dynamic_search"))
					{
						onDynamicContentSearchCall(titleTopic, topicId, subTopicId, isShowMap, authenticated, disclaimerLink, sortOrder);
					}
					else if (callback_name.equals("elected_members"))
					{
						onAcquireLocation();
					}
				}


				return;
			}
		}
	}

	/**
	 * Opens the complaint form once location and storage permission are granted. callback_name is
	 * set first, so a permission grant or the settings screen can call this method again. Offline,
	 * a dialog explains that capture is still possible and opens the form when the user confirms.
	 */
	void submitIssue()
	{
		isStoragePermissionRequired=true;

		callback_name = "submit_issue";
		if(isPermissionRequired())
			return;


		if (!EnvironmentUtils.isNetworkConnected())
		{

			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("" + getString(R.string.no_internet_or_3g));
			builder.setMessage("" + getString(R.string.you_can_still_countinue_to_capture)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					Intent intent = new Intent(HomeActivity.this, SubmitIssueActivity.class);


					// The offline form gets channel ids, the menu name and a title chosen by
					// language. Unlike the online path, it does not pass the extra.compain tag
					// value.
					if (channelIds != null)
					{

						intent.putExtra("channel_ids", channelIds);
					}
					if(menuName != null) {
						intent.putExtra("extra.menu.name",menuName);
					}
					if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {

						if(selectedAccessMenu!=null && null!=selectedAccessMenu.getName_hi()) {
							intent.putExtra("extra.compain.title", selectedAccessMenu.getName_hi());
						}
					} else {
						if(selectedAccessMenu!=null && null!=selectedAccessMenu.getNavName()) {
							intent.putExtra("extra.compain.title", selectedAccessMenu.getNavName());
						}
					}
					startActivity(intent);
				}
			});

			final androidx.appcompat.app.AlertDialog alert = builder.create();
			alert.show();

		}
		else
		{
			Intent intent = new Intent(HomeActivity.this, SubmitIssueActivity.class);
			if(channelIds != null) {
				intent.putExtra("channel_ids", channelIds);
			}

			if(menuName != null) {
				intent.putExtra("extra.menu.name",menuName);
			}

			if(selectedAccessMenu!=null && selectedAccessMenu.getTags() !=null && selectedAccessMenu.getTags().getComplain() != null)
			{
				intent.putExtra("extra.compain",selectedAccessMenu.getTags().getComplain());
			}
			// The title follows the saved language: the Hindi name when the language is "hi",
			// otherwise the navigation name. Either is skipped when it is null.
			if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {

				if(selectedAccessMenu!=null && null!=selectedAccessMenu.getName_hi()) {
					intent.putExtra("extra.compain.title", selectedAccessMenu.getName_hi());
				}
			} else {
				if(selectedAccessMenu!=null && null!=selectedAccessMenu.getNavName()) {
					intent.putExtra("extra.compain.title", selectedAccessMenu.getNavName());
				}
			}

			startActivity(intent);

		}

	}

	/**
	 * On every resume: the quarantine menu refresh, the unread count when logged in, a new upgrade
	 * check unless a dialog is showing, a replay of the cached critical-upgrade dialog, and a
	 * rescan for the default complaint channels.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if (UMApp.getApp().getPrefs().getIsQuarantinePatient())
		{
			if(mMenuListFragment!=null || mMenuListFragment.isAdded()) {
				mMenuListFragment.updateMenuList();
			}
		}

		if(UMApp.getApp().getPrefs().isLogged()) {
			getNotificationUnreadCount();
		}
		if(!isCheckUpgradeDilogShowing) {
			checkUpgrade();
		}
		// Uses the result from the previous checkUpgrade. If the user returns from the store
		// without upgrading, the critical dialog comes back at once, before the new network check
		// finishes. Any exception from the nested getters is ignored.
		try
		{
			if(checkUpgradeResult!=null && !isCheckUpgradeDilogShowing ) {
				if(UMApp.getAppVersion(this) < checkUpgradeResult.getUser().getUpgrade_300().getLatest_version() && checkUpgradeResult.getUser().getUpgrade_300().getPriority().equals(
						"C")) { // for critical upgrade
					isCheckUpgradeDilogShowing = true;
					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
							this);
					builder.setCancelable(false);
					builder.setTitle(R.string.check_upgrade_dialog_title);
					builder.setMessage(checkUpgradeResult.getUser().getUpgrade_300().getRelease_notes())
							.setPositiveButton(R.string.critical_upgrade_btn_text,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											Intent i = new Intent(Intent.ACTION_VIEW,
													Uri.parse("market://details?id=" + getPackageName()));
											startActivity(i);
											isCheckUpgradeDilogShowing = false;
											dialog.dismiss();
										}
									});

					final androidx.appcompat.app.AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
		catch (Exception ex)
		{

		}
		setGlobalComplainCatd();
	}

	/**
	 * Finds the "create_new_issue" child under the "issues" menu and copies its channel ids and
	 * name into fields that onCreateNewComplainClick uses. The break ends only the inner loop, so
	 * a later "issues" item can overwrite the values.
	 */
	private void setGlobalComplainCatd()
	{
		List<InnerAccessMenu> innerAccessMenuList = UMApp.getApp().getPrefs().getMenuList();

		if(innerAccessMenuList == null || innerAccessMenuList.size() == 0 )
		{
			return ;
		}

		for (InnerAccessMenu item : innerAccessMenuList)
		{
			AccessMenuTags tags ;

			if(item.getName().equalsIgnoreCase("issues"))
			{
				for(InnerAccessMenu childMenu : item.getChildMenu())
				{
					if(childMenu.getName().equalsIgnoreCase("create_new_issue"))
					{
						tags  = childMenu.getTags();
						if(tags != null)
						{
							generalChannelIds = tags.getChannelIds();
							menuName = childMenu.getName();
                            break;
						}
					}
				}
			}
		}

	}

	/**
	 * Loads the bold-italic typeface into a local variable and applies it to no view.
	 */
	void onChangeLanguage()
	{
		Typeface font;
		font = UMApp.getApp().getTypeface(Typeface.BOLD_ITALIC);

	}

	/**
	 * Puts all four tabs back in their inactive look: default icon, grey label and hidden strip.
	 * Each tab handler then highlights only its own tab.
	 */
	void resetTabSelection()
	{
		ivHome.setImageResource(R.drawable.ic_tab_home);
		ivNotifications.setImageResource(R.drawable.ic_tab_notification);
		ivProfile.setImageResource(R.drawable.ic_tab_profile);
		ivOther.setImageResource(R.drawable.ic_tab_other);

		tvHome.setTextColor(ContextCompat.getColor(this, R.color.gray_ac));
		tvNotifications.setTextColor(ContextCompat.getColor(this, R.color.gray_ac));
		tvProfile.setTextColor(ContextCompat.getColor(this, R.color.gray_ac));
		tvOther.setTextColor(ContextCompat.getColor(this, R.color.gray_ac));

		viewHomeStrip.setVisibility(View.INVISIBLE);
		viewNotificationsStrip.setVisibility(View.INVISIBLE);
		viewProfileStrip.setVisibility(View.INVISIBLE);
		viewOtherStrip.setVisibility(View.INVISIBLE);
	}

	/**
	 * The early return skips both the fragment replacement and the highlight when the tab is
	 * already showing, so tapping it again does nothing.
	 */
	public void onHomeTabClick(View v)
	{
		if (mMenuListFragment != null && mMenuListFragment.isAdded())
		{
			return;
		}

		showMenuListFragment();
		resetTabSelection();

		ivHome.setImageResource(R.drawable.ic_tab_home_act);
		viewHomeStrip.setVisibility(View.VISIBLE);
		tvHome.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
	}

	/**
	 * Notifications and profile require a connection: noInternet is checked before the
	 * already-shown check, so offline taps do nothing.
	 */
	public void onNotificationsTabClick(View v)
	{
		if(noInternet())
		{
			return;
		}

		if (mNotificationsFragment != null && mNotificationsFragment.isAdded())
		{
			return;
		}

		showNotificationsFragment();
		resetTabSelection();

		ivNotifications.setImageResource(R.drawable.ic_tab_notification_act);
		viewNotificationsStrip.setVisibility(View.VISIBLE);
		tvNotifications.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
	}

	public void onProfileTabClick(View v)
	{
		if(noInternet())
		{
			return;
		}

		if (mEditProfileFragment != null && mEditProfileFragment.isAdded())
		{
			return;
		}

		showProfileFragment();
		resetTabSelection();

		ivProfile.setImageResource(R.drawable.ic_tab_profile_act);
		viewProfileStrip.setVisibility(View.VISIBLE);
		tvProfile.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
	}

	public void onOtherTabClick(View v)
	{
		if (mOtherFragment != null && mOtherFragment.isAdded())
		{
			return;
		}
		
		showOtherFragment();
		resetTabSelection();

		ivOther.setImageResource(R.drawable.ic_tab_other_act);
		viewOtherStrip.setVisibility(View.VISIBLE);
		tvOther.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
	}

	protected boolean noInternet()
	{
		return CheckupUtils.noInternet(this);
	}

	/**
	 * Sends the app version and the stored ACL counter to the server. A successful response drives
	 * the upgrade dialog, feature flags, menu replacement and the counter-based local data
	 * refresh.
	 */
	private void checkUpgrade()
	{
		if (!EnvironmentUtils.isNetworkConnected())
		{
			return;
		}

		final CheckUpgradetask task = new CheckUpgradetask(this, "", false);

		task.setListener(new NetworkTask.NetworkTaskListener()
		{
			@Override
			public void OnTaskCompleted(boolean success, boolean cancelled)
			{
				CheckUpgradeResult result = task.getResult();
				// The result is cached even on failure, because onResume's critical-upgrade replay
				// reads the cached value.
				checkUpgradeResult = result;

				if (success)
				{
					if (result == null)
					{
						return;
					}
					else
					{
						checkUpgradeDialog(result);
						Log.e("==>>", result.isIs_places_enabled() + "");
						UMApp.getApp().getPrefs().setIsPlacesEnabled(result.isIs_places_enabled());

						ArrayList<String> requestParams = new ArrayList<String>();

						UMApp.getApp().getPrefs().setProfileMissingAlertEnable(result.getUser().isProfileMissingAlert());

						UMApp.getApp().getPrefs().setIsPhotoRequiredCreateIssue(result.getUser().isPhotoRequiredCreateIssue());

						// Each server counter is compared with the copy stored in preferences.
						// When the server value is larger, the stored copy is updated and that
						// data type is queued for localUpdate. For example, a server category
						// counter of 5 against a stored 3 queues the category request and stores
						// 5. The next check sees 5 against 5 and queues nothing.
						if (result.getUser().getCategoryUpgrade() > UMApp.getApp().getPrefs().getCategoryUpgradeCount())
						{
							requestParams.add(getString(R.string.category_update_request_type));
							UMApp.getApp().getPrefs().setCategoryUpgradeCount(result.getUser().getCategoryUpgrade());
						}

						if (result.getUser().getZoneUpgrade() > UMApp.getApp().getPrefs().getZoneUpgradeCount())
						{
							UMApp.getApp().getPrefs().setZoneUpgradeCount(result.getUser().getZoneUpgrade());
							requestParams.add(getString(R.string.zone_update_request_type));
						}

						if (result.getUser().getIssueStatusUpgrade() > UMApp.getApp().getPrefs().getIssueStatusUpgradeCount())
						{
							requestParams.add(getString(R.string.issue_status_request_type));
							UMApp.getApp().getPrefs().setIssueStatusUpgradeCount(result.getUser().getIssueStatusUpgrade());
						}
						
						if(result.getUser().getDepartmentUpgrade()> UMApp.getApp().getPrefs().getDepartmentUpgradeCount())
						{
							requestParams.add(getString(R.string.department_update_request_type));
							UMApp.getApp().getPrefs().setDepartmentUpgradeCount(result.getUser().getDepartmentUpgrade());
						}
						if(checkUpgradeResult.getUser().getChannelUpgrade()>UMApp.getApp().getPrefs().getChannelUpgradeCount())
						{
							UMApp.getApp().getPrefs().setChannelUpgradeCount(checkUpgradeResult.getUser().getChannelUpgrade());
							requestParams.add(getString(R.string.request_channels));
						}
						if(checkUpgradeResult.getUser().getRwaOfficeUpgrade()>UMApp.getApp().getPrefs().getRwaOfficeUpgradeCount())
						{
							UMApp.getApp().getPrefs().setRwaOfficeUpgradeCount(checkUpgradeResult.getUser().getRwaOfficeUpgrade());
							requestParams.add(getString(R.string.request_rwa_office));
						}

						if(result.getUser().getChecklist_upgrade()>UMApp.getApp().getPrefs().getCHECKLIST_UPGRADE())
						{
							UMApp.getApp().getPrefs().setCHECKLIST_UPGRADE(checkUpgradeResult.getUser().getChecklist_upgrade());
							requestParams.add(getString(R.string.request_checklist));
						}

						if(result.getUser().getJuridiction_upgrade()>UMApp.getApp().getPrefs().getJurisdictionUpgrade()) {
							UMApp.getApp().getPrefs().setJurisdictionUpgrade(checkUpgradeResult.getUser().getJuridiction_upgrade());
							requestParams.add(getString(R.string.request_nodal_officer));
						}

						if(result.getUser().getSwachta_que_upgrade()>UMApp.getApp().getPrefs().getSWACHHSURVEKSHAN_UPGRADE())
						{
							UMApp.getApp().getPrefs().setSWACHHSURVEKSHAN_UPGRADE(checkUpgradeResult.getUser().getSwachta_que_upgrade());
							requestParams.add(getString(R.string.request_swachhfeedback));
						}

						if(result.getUser().getLicense_type_upgrade()>UMApp.getApp().getPrefs().getLicenseTypeUpgrade())
						{

							UMApp.getApp().getPrefs().setLicenseTypeUpgrade(checkUpgradeResult.getUser().getLicense_type_upgrade());
							requestParams.add(getString(R.string.request_license_type));
						}

						// A new access menu is saved together with its ACL counter. The next
						// checkUpgrade sends that counter, which may let the server skip the list.
						// Both the home menu fragment and the action overlay are then rebuilt from
						// it.
						if (result.getAccessMenuList() != null)
						{
							UMApp.getApp().getPrefs().setMenuList(result.getAccessMenuList());
							UMApp.getApp().getPrefs().setCitizenAclUpgradeCount(result.getServerCitizenAclUpgrade());

							if (mMenuListFragment != null || mMenuListFragment.isAdded())
							{
								mMenuListFragment.updateMenuList();
							}

							 setActionList();
						}

						// localUpdate runs only when at least one counter moved, and it receives
						// all the queued request types in one call.
						if (requestParams.size() > 0)
						{
							localUpdate(requestParams);
						}

					}
				}
				else
				{
					if (result == null || result.getError() == null)
					{
						return;
					}

					switch (result.getError().getCode())
					{
						case 104:
							String url = result.getError().getMessage();

							if (!url.startsWith("http://") && !url.startsWith("https://"))
							{
								url = "http://" + url;
							}

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
							break;

						case 302:
							if(!isFinishing()) {
								logout();
							}
							break;

						default:
							break;
					}
				}
			}
		});

		task.setAppVersion("" + UMApp.getAppVersion(this));
		task.setCitizenAclUpgrade("" + UMApp.getApp().getPrefs().getCitizenAclUpgradeCount());

		// Devices before Honeycomb use plain execute. Newer ones use the thread pool executor, so
		// this task does not wait behind other AsyncTasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute();
		}
		else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Does nothing when the installed version is at or above latest_version. A priority of "C"
	 * gives a non-cancelable dialog with only a store button. Any other priority gives a skippable
	 * reminder, at most once every reminder_days days.
	 */
	void checkUpgradeDialog(CheckUpgradeResult result){

		if (result.getUser().getUpgrade_300() != null) {

			if (UMApp.getAppVersion(this) < result.getUser().getUpgrade_300().getLatest_version()) {

				if (result.getUser().getUpgrade_300().getPriority().equals("C")) { // for critical upgrade
					isCheckUpgradeDilogShowing=true;
					if(!isFinishing()) {
						androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
								this);

						builder.setCancelable(false);
						builder.setTitle(R.string.check_upgrade_dialog_title);
						// The release notes come from the checkUpgradeResult field, which
						// OnTaskCompleted assigned just before calling this method.
						builder.setMessage(checkUpgradeResult.getUser().getUpgrade_300().getRelease_notes())
								.setPositiveButton(R.string.critical_upgrade_btn_text,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												Intent i = new Intent(Intent.ACTION_VIEW,
														Uri.parse("market://details?id=" + getPackageName()));
												startActivity(i);
												isCheckUpgradeDilogShowing = false;
												dialog.dismiss();
											}
										});

						final androidx.appcompat.app.AlertDialog alert = builder.create();
						alert.show();
					}
				} else {
					long previousDateTime = UMApp.getApp().getPrefs().getLastUpgradeCall();
					long currentDateTime = Calendar.getInstance().getTimeInMillis();
					long diff = currentDateTime - previousDateTime;

					// The number of whole days since the last reminder is found by integer
					// division by 86,400,000 ms. For example, a gap of 259,200,000 ms gives 3.
					// With reminder_days of 3 the dialog is shown and the timestamp is reset. At
					// 2.9 days it gives 2, and nothing is shown.
					int passDays = (int) (diff / (24 * 60 * 60 * 1000));

					if (passDays >= result.getUser().getUpgrade_300().getReminder_days()) {
						isCheckUpgradeDilogShowing = true;
						UMApp.getApp().getPrefs().setLastUpgradeCall(currentDateTime);
						androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
								this);

						builder.setCancelable(false);
						builder.setTitle(R.string.check_upgrade_dialog_title);
						builder.setMessage(checkUpgradeResult.getUser().getUpgrade_300().getRelease_notes())
								.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										isCheckUpgradeDilogShowing = false;
									}
								}).setPositiveButton(R.string.critical_upgrade_btn_text,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												Intent i = new Intent(Intent.ACTION_VIEW,
														Uri.parse("market://details?id=" + getPackageName()));
												startActivity(i);
												isCheckUpgradeDilogShowing = false;
												dialog.dismiss();
											}
										});

						final androidx.appcompat.app.AlertDialog alert = builder.create();
						alert.show();
					}
				}
			}
		}


	}

	/**
	 * Downloads the queued data types with a progress dialog. On success it resets the shared
	 * search filter so it picks up the new data, catching any exception. On failure only error
	 * 104, open the URL in the message, is handled.
	 */
	private void localUpdate(ArrayList<String> requestParams)
	{
		if(noInternet())
		{
			return ;
		}
		if(isFinishing()) {
			return;
		}
		final LocalUpdateTask task = new LocalUpdateTask(this,getString(R.string.progress_local_update_dialog_message),false);

		task.setListener(new NetworkTask.NetworkTaskListener() {
			@Override
			public void OnTaskCompleted(boolean success, boolean cancelled)
			{
				LocalResult result =task.getResult();
				if(success)
				{
					SearchFilter sf=UMApp.getApp().getSearchFilter();
					try{
					sf.reset( HomeActivity.this,false);

					Log.e("searchfilter","==");} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else
				{

					if(result!=null && result.getError()!=null)
					{
						switch (result.getError().getCode())
						{
							case 104:
								String url = result.getError().getMessage();

								if (!url.startsWith("http://") && !url.startsWith("https://"))
								{
									url = "http://" + url;
								}

								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(browserIntent);
								break;

							default:
								break;
						}
					}
				}
			}
		});

		task.setRequestParams(requestParams);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Scans the running services for one whose class name matches serviceClass. The
	 * Integer.MAX_VALUE limit makes the scan cover every entry the system returns.
	 */
	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * A cancelled logout leaves the logged-in state unchanged. Otherwise the login flag and
	 * local database are cleared, StartActivity opens, and this activity finishes.
	 */
	@SuppressLint("NewApi")
	public void logout()
	{
		final NetworkTask.NetworkTaskListener listener = new NetworkTask.NetworkTaskListener()
		{
			@Override
			public void OnTaskCompleted(boolean success, boolean cancelled) {

				if(cancelled) {
					return;
				}
					// Only in the build whose app_name matches one fixed name, and only when a
					// self follow-up id is stored, the upload service is stopped first. A failure
					// there is logged and logout continues.
					if (getString(R.string.app_name).equals("Indore 311") && UMApp.getApp().getPrefs().getSelfFollowUpId() != 0)
					{
						try {
							stopService(new Intent(HomeActivity.this, UploadService.class));
						}catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					UMApp.getApp().getPrefs().setLogged(false);
					UMApp.getApp().getDbHelper().resetvalues();
					Intent intent = new Intent(HomeActivity.this, StartActivity.class);
					startActivity(intent);
					finish();

			}
		};

		// The final true argument, like the listener's cancelled check, suggests the task can be
		// cancelled, and a cancelled task leaves everything unchanged.
		LogoutTask task =  new LogoutTask(this,listener,getString(R.string.logut_progress_message),true);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute();
		}
		else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Reads selectedAccessMenu without a null check, so it relies on onMenuClicked having run
	 * first.
	 */
	@Override
	public void onFeedbackMenuClick()
	{
		Intent intent = new Intent(HomeActivity.this, WriteFeedbackActivity.class);
		intent.putExtra("title", selectedAccessMenu.getNavName());
		startActivity(intent);
	}

	@Override
	public void onWhatsNearMeClick(String title)
	{
		Intent intent = new Intent(HomeActivity.this, GoogleNewsActivity.class);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onTrafficMenuClick()
	{
		Intent intent = new Intent(HomeActivity.this, TrafficMapActivity.class);
		startActivity(intent);
	}

	/**
	 * Needs a connection and location permission. Storage is turned off first, so a permission
	 * prompt here asks for location only.
	 */
	@Override
	public void onComplainListClick()
	{
		if(noInternet())
		{
			return;
		}
		isStoragePermissionRequired=false;
		callback_name = "complain_list";
		if(isPermissionRequired())
			return;

		Intent intent = new Intent(HomeActivity.this, IssueStatusListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onWhatIs311Click(String title, String url)
	{
		if(noInternet())
		{
			return;
		}

		Intent intent = new Intent(HomeActivity.this, LoadURLActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Uses ACTION_DIAL, which only fills in the dialer and needs no call permission. The number
	 * and callback_name are stored so the permission-result handlers can repeat the call.
	 */
	@Override
	public void onPhoneCallClick(String mobileNo)
	{
		callback_name = "call_phone";


		this.phoneNumber = mobileNo;

		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:"+mobileNo));
		startActivity(callIntent);
	}

	@Override
	public void onEmailClick(String email)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
		startActivity(Intent.createChooser(intent, "Send email..."));
	}
	
	@Override
	public void onTopicListClick(String title, ArrayList<InnerTopic> topics)
	{
		Intent intent = new Intent(HomeActivity.this, TopicListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("topics", topics);
		startActivity(intent);
	}

	/**
	 * One menu name opens the positive-case list directly. Every other child menu opens
	 * ChildMenuListActivity for a result, and a child picked there comes back through
	 * RC_CHILD_MENU.
	 */
	@Override
	public void onChildMenuListClick(String title, String menuName, ArrayList<InnerAccessMenu> childMenu, String displayType)
	{

		if(menuName.equals("home_Isolation_updates"))
		{
			Intent intent = new Intent(HomeActivity.this, ListPositiveCasesByMobileActivity.class);
			intent.putExtra("title", title);
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(HomeActivity.this, ChildMenuListActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("access_menu_name", menuName);
			intent.putExtra("child_menu", childMenu);
			intent.putExtra("display_type", displayType);
			startActivityForResult(intent, RC_CHILD_MENU);

		}
	}
	
	@Override
	public void onTopicWebClick(String title, String url)
	{
		if(noInternet())
		{
			return;
		}
		
		Intent intent = new Intent(HomeActivity.this, LoadURLActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Goes straight to the content list only when GPS is enabled and CheckupUtils.getLocation
	 * returns 3. Only in that case are the topic arguments stored in fields. Otherwise
	 * LocationDialog is shown, and its OK result replays the call from those fields.
	 */
	@Override
	public void onDynamicContentSearch(String title, String topicId, String subTopicId, boolean isShowMap, boolean authenticated, String disclaimerLink, String sortOrder)
	{
		if(noInternet())
		{
			return;
		}
		int location = CheckupUtils.getLocation(HomeActivity.this);
		if (CheckupUtils.isGSPServiceEnabled(this) && location == 3)
		{
			this.topicId = topicId;
			this.subTopicId = subTopicId;
			this.titleTopic = title;
			this.isShowMap = isShowMap;
			this.authenticated = authenticated;
			this.disclaimerLink = disclaimerLink;
			this.sortOrder = sortOrder;
			onDynamicContentSearchCall(titleTopic, topicId, subTopicId, isShowMap, authenticated, disclaimerLink, sortOrder);
		}
		else
		{
			Intent intent = new Intent(this, LocationDialog.class);
			startActivityForResult(intent, RC_DYNAMIC_SEARCH);
		}
	}

	/**
	 * Stores subRequestType for handleLoginResponse and marks the pending request as the other tab
	 * before opening the login screen.
	 */
	@Override
	public void onOtherTabLogin(String subRequestType)
	{
		this.subRequestType = subRequestType;
		requestType = getString(R.string.login_request_other_tab);
		requestLogin();
	}

	/**
	 * Dispatches first on viewOpt: "email", "call", "android", and anything else as a web page.
	 * Inside "android", a non-empty child list always wins, then names and tags are tested in
	 * order, so order decides the outcome. Any item whose tags mark a complaint becomes a
	 * complaint form unless an earlier name matched. Any item with a tag action is claimed by the
	 * action branch, even if the action is not "open_app".
	 */
	@Override
	public void onMenuClicked(InnerAccessMenu selectedAccessMenu3)
	{
		selectedAccessMenu = selectedAccessMenu3;

		if (selectedAccessMenu.getViewOpt().equals("email"))
		{
			onEmailClick(selectedAccessMenu.getEmail());
		} else if (selectedAccessMenu.getViewOpt().equals("call"))
		{
			onPhoneCallClick(selectedAccessMenu.getPlaceCall());
		} else if (selectedAccessMenu.getViewOpt().equals("android"))
		{
			if(selectedAccessMenu.getChildMenu()!=null  && selectedAccessMenu.getChildMenu().size()!=0)
			{
				if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi"))
				{
					// The title falls back to the description when the language-specific name is
					// an empty string.
					onChildMenuListClick((selectedAccessMenu.getName_hi().equals("") ? selectedAccessMenu.getDesc() : selectedAccessMenu.getName_hi()), selectedAccessMenu.getName(), (ArrayList<InnerAccessMenu>) selectedAccessMenu.getChildMenu(), selectedAccessMenu.getDisplayType());
				} else
				{
					onChildMenuListClick((selectedAccessMenu.getNavName().equals("") ? selectedAccessMenu.getDesc() : selectedAccessMenu.getNavName()), selectedAccessMenu.getName(), (ArrayList<InnerAccessMenu>) selectedAccessMenu.getChildMenu(), selectedAccessMenu.getDisplayType());
				}
			} else if(selectedAccessMenu.getName().equals("know your ward"))
			{
				// Zone-ward lookup uses only the location flag. It sets no permission callback and
				// goes straight to onAcquireLocation.
				callback_name = "know_your_ward";
				isForLocationOnly = true;
				onAcquireLocation();
			}
			else if (selectedAccessMenu.getName().equals("whatsapp"))
			{
				String phNumber = selectedAccessMenu.getDesc();
				onWhatsAppClick(phNumber);
			} else if (selectedAccessMenu.getName().equals("birth_details"))
			{
				Intent intent = new Intent(this, BirthDetailsActivity.class);
				startActivity(intent);

			} else if (selectedAccessMenu.getName().equals("death_details"))
			{
				Intent intent = new Intent(this, DeathDetailsActivity.class);
				startActivity(intent);

			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("दूकान"))
			{
				Intent intent = new Intent(this, ShopFiftySixActivity.class);
				intent.putExtra("title", (selectedAccessMenu.getNavName() != null && !selectedAccessMenu.getNavName().equalsIgnoreCase("") ? selectedAccessMenu.getNavName() : "56 दूकान"));
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equals("traffic"))
			{
				Intent intent = new Intent(HomeActivity.this, TrafficMapActivity.class);
				startActivity(intent);
			} else if (selectedAccessMenu.getName().equals("parking"))
			{
				Intent intent = new Intent(HomeActivity.this, ParkingActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equals("multi_level_parking"))
			{
				Intent intent = new Intent(HomeActivity.this, MultiLevelParkingActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equals("feedback"))
			{
				onWriteFeedbackClick(null);
			} else if (selectedAccessMenu.getTags() != null && selectedAccessMenu.getTags().isComplain())
			{
				// Without channel ids on the item, the ids are taken from "create_new_issue" under
				// the "complaints" menu. There is no break, so the last matching child wins.
				channelIds = selectedAccessMenu.getTags().getChannelIds();
				if(channelIds == null) {
					List<InnerAccessMenu> innerAccessMenuList = UMApp.getApp().getPrefs().getMenuList();
					if(innerAccessMenuList!=null) {
						for (InnerAccessMenu item : innerAccessMenuList) {
							if (item.getName().equals("complaints")) {
								for (InnerAccessMenu childMenu : item.getChildMenu()) {
									if (childMenu.getName().equals("create_new_issue") && childMenu.getTags() != null) {
										channelIds = childMenu.getTags().getChannelIds();
									}
								}
							}
						}
					}
				}
				menuName = selectedAccessMenu.getName();
				onCreateNewComplainClick(null);
			}
			else if (selectedAccessMenu.getName().equals("view_all_issue"))
			{
				onComplainListClick();
			}
			else if (selectedAccessMenu.getName().equals("search_all_issue"))
			{
				Intent intent = new Intent(HomeActivity.this, SearchComplaintsActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				intent.putExtra("obj_issue_status", "all");
				startActivity(intent);
			} else if (selectedAccessMenu.getName().equals("whats_new_today"))
			{
				onWhatsNearMeClick(selectedAccessMenu.getNavName());
			} else if (selectedAccessMenu.getName().equals("draft_issues"))
			{
				Intent intent = new Intent(HomeActivity.this, DraftIssueListActivity.class);
				startActivity(intent);
			} else if (selectedAccessMenu.getName().equals("smart_parking"))
			{
				Intent intent = new Intent(HomeActivity.this, SmartParkSplashActivity.class);
				startActivity(intent);
			} else if (selectedAccessMenu.getName().equals("swachh_survekshan"))
			{
				Intent intent = new Intent(HomeActivity.this, SwachhSurvekshanActivity.class);
				startActivity(intent);
			} else if (selectedAccessMenu.getName().equalsIgnoreCase("home_quarantine"))
			{
				Intent intent = new Intent(HomeActivity.this, HomeQuarantineActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase(" e - license"))
			{
				Intent intent = new Intent(HomeActivity.this, ElicenseActivity.class);
				intent.putExtra("title", UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi") ? selectedAccessMenu.getName_hi() : selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equals("who_serve_you"))
			{
				// For the location-driven features, callback_name is set before
				// isPermissionRequired, so onRequestPermissionsResult can set the flag and start
				// locating after a grant.
				callback_name = "who_serve_you";
				if(isPermissionRequired())
					return;
				isForDepartment = true;
				onAcquireLocation();
			}
			else if (selectedAccessMenu.getName().equals("my_ward"))
			{
				callback_name = "my_ward";
				if(isPermissionRequired())
					return;

				isForMyWard = true;
				onAcquireLocation();
			}
			else if (selectedAccessMenu.getName().equals("elected_members"))
			{
				callback_name = "elected_members";
				if(isPermissionRequired())
					return;
				onAcquireLocation();
			}
			else if (selectedAccessMenu.getName().equals("drainage"))
			{
				Intent intent = new Intent(this, DrainageFormActivity.class);
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equals("Scheme"))
			{
				Intent intent = new Intent(this, SchemesActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if ( selectedAccessMenu.getTags() != null && selectedAccessMenu.getTags().getAction() != null ) {
					if(selectedAccessMenu.getTags().getAction().equalsIgnoreCase("open_app")) {
						openApplication(selectedAccessMenu.getTags());

					}
			}
			else if (selectedAccessMenu.getName().equals("advertisement_unipole") || selectedAccessMenu.getName().equals("parking_site"))
			{
				Intent intent = new Intent(this, DisplayZoneActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equals("sos"))
			{
				// With a stored SOS contact number, the help screen opens with a message built
				// from the user's first and last name. Otherwise HandleSosActivity opens, where a
				// contact can be set up.
				if(!UMApp.getApp().getPrefs().getSOSMobileNumber1().isEmpty()){
						Intent intent = new Intent(this, HelpActivity.class);
						intent.putExtra("message", String.format(getString(R.string.add_comment),UMApp.getApp().getPrefs().getUserFirstname(),UMApp.getApp().getPrefs().getUserLastname()));
						startActivity(intent);
				}else{
					Intent intent = new Intent(this, HandleSosActivity.class);
					intent.putExtra("title", selectedAccessMenu.getNavName());
					startActivity(intent);
				}

			} else if (selectedAccessMenu.getName().equals("स्वच्छता रैंकिंग ") || selectedAccessMenu.getName().equals("स्वच्छता रैंकिंग")) {
				Intent intent = new Intent(this, SwachhataRankingListActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			} else if (selectedAccessMenu.getTopics() != null && selectedAccessMenu.getTopics().size() == 1)
			{
				String id = selectedAccessMenu.getTopics().get(0).getId();
				String name = selectedAccessMenu.getTopics().get(0).getName();
				boolean isShowMap = selectedAccessMenu.getTopics().get(0).isShowMap();
				boolean authenticated = selectedAccessMenu.getTopics().get(0).isAuthenticated();
				String disclaimerLink = selectedAccessMenu.getTopics().get(0).getDisclaimerLink();
				AccessMenuTags tag = selectedAccessMenu.getTopics().get(0).getTags();
				onDynamicContentSearch(name, id, null, isShowMap, authenticated, disclaimerLink, tag != null ? tag.getSortBy() : null);
			} else if (selectedAccessMenu.getTopics() != null && selectedAccessMenu.getTopics().size() != 0)
			{
				if(selectedAccessMenu.getName().equalsIgnoreCase("directory"))
				{
					Collections.sort(selectedAccessMenu.getTopics(), new TopicSortOrderComparator());
				}
				if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi"))
					onTopicListClick(selectedAccessMenu.getName_hi(), (ArrayList<InnerTopic>) selectedAccessMenu.getTopics());
				else
					onTopicListClick(selectedAccessMenu.getNavName(), (ArrayList<InnerTopic>) selectedAccessMenu.getTopics());
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("birth_registration")){
				Intent intent = new Intent(this, BirthRegistrationActivity.class);
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("death_registration")){
				Intent intent = new Intent(this, DeathRegistrationActivity.class);
				startActivity(intent);
			}

			else if (selectedAccessMenu.getName().equalsIgnoreCase("pay_propertytax")){
				Intent intent = new Intent(this, PropertytaxActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}


			else if (selectedAccessMenu.getName().equalsIgnoreCase("feedback_competition")){
				Intent intent = new Intent(this, FeedbackCompetationActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}

			else if (selectedAccessMenu.getName().equalsIgnoreCase("jal_mitra"))
			{
				Intent intent = new Intent(this, JalMitroActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("public_near_by_toilet"))
			{
				Intent intent = new Intent(this, GetLocationForToiletActivity.class);
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("iswm"))
			{
				callback_name = "iswm";
				if(isPermissionRequired())
					return;
				movetoISWMModule("ISWM");
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("iswm_vehicle_tracking"))
			{
				Intent intent = new Intent(this, VTMSActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("jabalpur_smart_parking")){
				Intent intent = new Intent(this, ParkingWebViewActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("water_detail")){
				Intent intent = new Intent(this, SearchWaterTaxPayerActivity.class);
				intent.putExtra("title", selectedAccessMenu.getNavName());
				startActivity(intent);
			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("covid-19"))
			{
				// Quarantined users get an alert instead of the COVID-19 screen.
				if(UMApp.getApp().getPrefs().getIsQuarantinePatient())
					showAlertDialog(getString(R.string.you_are_already_quarantine));
				else
				{
					Intent intent = new Intent(this, Covid19Activity.class);
					startActivity(intent);
				}

			}
			else if (selectedAccessMenu.getName().equalsIgnoreCase("swachhta_samman"))
			{
				Log.e("","");
				showSwachhtaSammanDialog(selectedAccessMenu.getNavName());
			}
		} else
		{
			// Items whose viewOpt is none of email, call or android open their web URL, titled by
			// language. Offline taps are ignored there.
			if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi"))
				onTopicWebClick(selectedAccessMenu.getName_hi(), selectedAccessMenu.getWebUrl());
			else
				onTopicWebClick(selectedAccessMenu.getNavName(), selectedAccessMenu.getWebUrl());
		}
	}

	/**
	 * One-button, non-cancelable message dialog that only dismisses itself.
	 */
	public void showAlertDialog(String message)
	{
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setCancelable(false);


		builder.setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();

			}
		});

		final androidx.appcompat.app.AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Like the other location-gated entries: with GPS enabled and getLocation returning 3, the
	 * module opens at once, passing the last fix as "lat"/"log" strings when there is one.
	 * Otherwise LocationDialog returns through RC_ISWM_TRACK and this method runs again.
	 */
	private void movetoISWMModule(String from_title)
	{
		int location = CheckupUtils.getLocation(HomeActivity.this);
		if (CheckupUtils.isGSPServiceEnabled(this) && location == 3)
		{
			Intent intent = new Intent(HomeActivity.this, ISWMActivity.class);

			if(myLocation !=null) {
				intent.putExtra("lat", ""+myLocation.getLatitude());
				intent.putExtra("log", ""+myLocation.getLongitude());
			}
			intent.putExtra("title", from_title);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, LocationDialog.class);
			startActivityForResult(intent, RC_ISWM_TRACK);
		}
	}
	/**
	 * Launches the package named in the tag when it is installed. Otherwise it opens that
	 * package's store page. Nothing happens when the tag has no action or no package name.
	 */
	private void openApplication(AccessMenuTags tag){
		if(tag.getAction()!=null && tag.getAndroidPackageName()!=null){
			Intent intent = getPackageManager().getLaunchIntentForPackage(tag.getAndroidPackageName());
			if (intent != null) {
				startActivity(intent);
			} else {
				String url = "https://play.google.com/store/apps/details?id=" + tag.getAndroidPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		}
	}
	/**
	 * Sends myLocation to the zone-ward task. Its callback dismisses the location progress dialog
	 * and then acts on callback_name: elected members open their list, and "know_your_ward" shows
	 * the zone and ward names.
	 */
	private void onKnowyourwardClick() {
		getZoneWardTask = new GetZoneWardTask(this, new NetworkTask.NetworkTaskListener() {
			@Override
			public void OnTaskCompleted(boolean success, boolean cancelled) {
				if(cancelled) {
					return;
				}
				GetZoneWardDetailsResult result = getZoneWardTask.getResult();
				if (locationPd != null && locationPd.isShowing())
					locationPd.dismiss();
				if (success && getZoneWardTask.getResult()!=null)
				{

					if (callback_name.equals("elected_members"))
					{
						Intent intent = new Intent(HomeActivity.this, ViewElectedMembersActivity.class);
						intent.putExtra("extra.is.report", true);

						if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {

							if (selectedAccessMenu != null && null != selectedAccessMenu.getName_hi()) {
								intent.putExtra("title", selectedAccessMenu.getName_hi());
							}
						} else {
							if (selectedAccessMenu != null && null != selectedAccessMenu.getNavName()) {
								intent.putExtra("title", selectedAccessMenu.getNavName());
							}
						}

						if (result.getData() != null) {
							intent.putExtra("data", result.getData());
						}

						startActivity(intent);
					} else if (callback_name.equals("know_your_ward")) {
						AlertUtils.showAlert(getString(R.string.your_zone) + result.getData().getZoneName() + "\n" + getString(R.string.your_ward_is) + result.getData().getWardName(), HomeActivity.this);
						Log.e("result", "==" + result.getData().getZoneName());
					}
				}
				else
				{
					// On failure the elected-members screen still opens, with an empty "data"
					// extra when the result carries data. Any other callback shows the failure
					// alert.
					if (callback_name.equals("elected_members"))
					{
						Intent intent = new Intent(HomeActivity.this, ViewElectedMembersActivity.class);
						intent.putExtra("extra.is.report", true);

						if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {

							if (selectedAccessMenu != null && null != selectedAccessMenu.getName_hi()) {
								intent.putExtra("title", selectedAccessMenu.getName_hi());
							}
						} else {
							if (selectedAccessMenu != null && null != selectedAccessMenu.getNavName()) {
								intent.putExtra("title", selectedAccessMenu.getNavName());
							}
						}

						if (result != null && result.getData() != null) {
							intent.putExtra("data", "");
						}

						startActivity(intent);
					} else
					AlertUtils.showAlert(getString(R.string.failed_to_get_zone), HomeActivity.this);
				}
			}
		}, getString(R.string.progress_loading_dynnamicstring),false );
		// Runs after a fix has arrived in onLocationChanged, so myLocation is normally set here.
		getZoneWardTask.setLocation(myLocation);
		getZoneWardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The gate used across the activity: GPS enabled and CheckupUtils.getLocation equal to 3 lets
	 * location updates start at once, behind a progress dialog. Otherwise LocationDialog is shown,
	 * and its OK result under RC_REQUEST_KNOW_WARD does the same.
	 */
	private void onAcquireLocation()
	{


		int location = CheckupUtils.getLocation(HomeActivity.this);
		if (CheckupUtils.isGSPServiceEnabled(this) && location == 3)
		{
			startLocationUpdates();
			showLocationDailog();
		}
		else
		{
			Intent intent = new Intent(this, LocationDialog.class);
			startActivityForResult(intent, RC_REQUEST_KNOW_WARD);
		}
	}
	/**
	 * A number with no saved contact, reported as "0", opens the add-contact form with a fixed
	 * name. Otherwise it tries an smsto: intent limited to one messaging app's package. If that
	 * throws, for example because the app is missing, it shows a dialog.
	 */
	public void onWhatsAppClick(String phone)
	{
		String ContactID = getContactIDFromNumber(phone, HomeActivity.this);
		LogTag.v("getContactIDFromNumber " + ContactID);

		if (ContactID.equals("0"))
		{
			Intent intentcontact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intentcontact.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intentcontact.putExtra(ContactsContract.Intents.Insert.NAME, "NDMC");
			intentcontact.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
			startActivity(intentcontact);
		}
		else
		{
			try {
				Uri uri = Uri.parse("smsto:" + phone);
				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.setPackage("com.whatsapp");
				startActivity(i);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this);
				dialog.setMessage("Whatsapp Application not found");
				androidx.appcompat.app.AlertDialog alertDialog=dialog.create();
				alertDialog.show();
			}

		}
	}


	/**
	 * Looks up the encoded number through the PhoneLookup filter URI and keeps the _ID of the last
	 * row. It returns "0" when nothing matches. For example, two matching contacts with ids 12 and
	 * 40 return "40".
	 */
	public String getContactIDFromNumber(String contactNumber, Context context)
	{
		int phoneContactID = 0;
		String encodeNumber = Uri.encode(contactNumber);
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodeNumber);
		Cursor contctLookupCursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);

		while (contctLookupCursor.moveToNext())
		{
			phoneContactID = contctLookupCursor.getInt(contctLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
		}

		contctLookupCursor.close();

		return phoneContactID + "";
	}

	/**
	 * The only caller that turns on the phone-state permission. That flag is cleared when a
	 * request is made, so a resumed call re-enables it here before checking again.
	 */
	void onDynamicContentSearchCall(String title, String topicId, String subTopicId, boolean isShowMap, boolean authenticated, String disclaimerLink, String sortOrder)
	{

		isStoragePermissionRequired = false;
		isCallPermissionRequierd = true;
		callback_name = "dynamic_search";

		if (isPermissionRequired())
		{
			return;
		}
		
		Intent intent = new Intent(HomeActivity.this, DynamicContentListActivity.class);
		intent.putExtra("topic_id", topicId);
		intent.putExtra("sub_topic_id", subTopicId);
		intent.putExtra("title", title);
		intent.putExtra("is_show_map", isShowMap);
		intent.putExtra("authenticated", authenticated);
		intent.putExtra("disclaimer_link", disclaimerLink);
		intent.putExtra("sort_order", sortOrder);
		startActivity(intent);
	}

	/**
	 * Three states. With no animator, the overlay opens: fab1 turns 45°, and a circular reveal
	 * grows from fab2's centre to the overlay's diagonal. With a finished animator, the overlay
	 * closes: the reveal is reversed, the fab turns back, and the end listener hides the overlay
	 * and sets the animator to null. While it is running, it is cancelled and the method returns.
	 */
	public void animateFAB(){
		if(mAnimator!=null && !mAnimator.isRunning()) {
			mAnimator = mAnimator.reverse();
			AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator();
			ViewCompat.animate(fab1).rotation(0.0F).withLayer().setDuration(200).setInterpolator(interpolator).start();

			mAnimator.addListener(new SupportAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart() {

				}

				@Override
				public void onAnimationEnd() {
					mAnimator=null;
					flAction.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,android.R.color.transparent));
					flAction.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationCancel() {

				}

				@Override
				public void onAnimationRepeat() {

				}
			});
		}
		else if(mAnimator!=null){
			mAnimator.cancel();
			return;
		}else{
			AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator();
			ViewCompat.animate(fab1).rotation(45.0F).withLayer().setDuration(200).setInterpolator(interpolator).start();

			// The diagonal is the smallest radius from any point that still reaches every corner
			// of the view. For example, a 300×400 overlay gives a radius of 500.
			float hypotenuse = hypo(flAction.getWidth(), flAction.getHeight());
			mAnimator = ViewAnimationUtils.createCircularReveal( flAction, getFabX(), getFabY(), 0f, hypotenuse);
			mAnimator.addListener(new SupportAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart() {
					flAction.setBackgroundColor(ContextCompat.getColor(HomeActivity.this,R.color.gray_e6_tranparent));
					flAction.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd() {

				}

				@Override
				public void onAnimationCancel() {

				}

				@Override
				public void onAnimationRepeat() {

				}
			});
		}
		// The open and close branches both reach these lines with a non-null animator. The cancel
		// branch has already returned.
		mAnimator.setInterpolator( new AccelerateDecelerateInterpolator() );


		mAnimator.setDuration( 200 );
		mAnimator.start();
	}

	/**
	 * Centre of fab2 in its parent's coordinates, the origin of the reveal. For example, left 100
	 * and width 56 give 128. getFabY works the same way with top and height. Both read 0 before
	 * layout.
	 */
	public int getFabX(){
		float width = fab2.getWidth();
		float x = fab2.getLeft() + (width / 2);
		LogTag.v("getFabX "+x);
		return (int)x;
	}


	public int getFabY(){
		float height = fab2.getHeight();
		float y = fab2.getTop() + (height / 2);
		LogTag.v("getFabY "+y);
		return (int)y;
	}

	/**
	 * A null view means a call from code rather than from a tap, so the overlay is left alone. In
	 * one build, decided by the web_api_key string, address and mobile number must be in the
	 * profile first. The form then opens directly or after LocationDialog through RC_SUBMIT_ISSUE.
	 */
	public void onCreateNewComplainClick(View v)
	{
		if(v!=null) {
			animateFAB();
		}

		// The default channels found by setGlobalComplainCatd replace any channel ids set by
		// onMenuClicked, except in the build whose web_api_key equals one fixed value.
		if(generalChannelIds != null && !getString(R.string.web_api_key).equals("WEB_API_KEY_PLACEHOLDER_1"))
		{
			channelIds = generalChannelIds;
		}

		UMApp.getApp().getPrefs().isLogged();

		if(getString(R.string.web_api_key).equals("WEB_API_KEY_PLACEHOLDER_2"))
		{
			if(!checkAddressMobile()) {
				return;
			}
		}

			int location = CheckupUtils.getLocation(HomeActivity.this);
			if (CheckupUtils.isGSPServiceEnabled(this) && location == 3)
			{
				submitIssue();
			}
			else
			{
				Intent intent = new Intent(this, LocationDialog.class);
				startActivityForResult(intent, RC_SUBMIT_ISSUE);
			}
	}

	/**
	 * Address is checked before mobile number, so a user missing both sees only the address
	 * prompt. Each prompt is non-cancelable, opens EditProfileActivity, and makes the method
	 * return false.
	 */
	private boolean checkAddressMobile()
	{
		if(UMApp.getApp().getPrefs().getUserAddress().isEmpty())
		{
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

			builder.setCancelable(false);
			builder.setMessage(getString(R.string.alert_address_profile)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					Intent intent = new Intent(HomeActivity.this, EditProfileActivity.class);
					startActivity(intent);
				}
			});

			final androidx.appcompat.app.AlertDialog alert = builder.create();
			alert.show();

			return false;
		}
		else if(UMApp.getApp().getPrefs().getUserMobileNumber().isEmpty()) {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

			builder.setCancelable(false);
			builder.setMessage(getString(R.string.alert_mobile)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(HomeActivity.this, EditProfileActivity.class);
					startActivity(intent);
				}
			});

			final androidx.appcompat.app.AlertDialog alert = builder.create();
			alert.show();
			return false;
		}
		else
		return true;
	}

	private void showMobileRequiredAlert() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

		builder.setCancelable(false);
		builder.setTitle(R.string.sign_in);
		builder.setMessage(R.string.alert_mobilenumber_required).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Intent intent = new Intent(HomeActivity.this, EditProfileActivity.class);
				startActivity(intent);
			}
		});

		final androidx.appcompat.app.AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * With the location gate passed, the profile editor opens directly. Otherwise LocationDialog
	 * runs first, and its OK result opens the editor through RC_ZONEWARD_PROFILE.
	 */
	private void showZoneWardRequiredAlert() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

		builder.setCancelable(false);
		builder.setTitle(R.string.sign_in);
		builder.setMessage(R.string.alert_zoneward_required).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				int location = CheckupUtils.getLocation(HomeActivity.this);
				if (CheckupUtils.isGSPServiceEnabled(HomeActivity.this) && location == 3)
				{
					Intent intent = new Intent(HomeActivity.this, EditProfileActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(HomeActivity.this, LocationDialog.class);
					startActivityForResult(intent, RC_ZONEWARD_PROFILE);
				}
			}
		});

		final androidx.appcompat.app.AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows the shared image dialog layout with its default image. OK and the close icon both
	 * dismiss it.
	 */
	private void showMatdanAlert()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addview = inflater.inflate(R.layout.saved_img_dialog, null);
		addview.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setView(addview);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView imgDialog = addview.findViewById(R.id.img_D);
		ImageView imgCancel = addview.findViewById(R.id.imgcancel);
		TextView tvOkay = addview.findViewById(R.id.tvOkay);

		alertDialog.show();

		tvOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

	}
	/**
	 * Same layout as showMatdanAlert but with a fixed popup image, which is set after show().
	 */
	private void showJabalpurAlert(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addview = inflater.inflate(R.layout.saved_img_dialog, null);
		addview.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setView(addview);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView imgDialog = addview.findViewById(R.id.img_D);
		ImageView imgCancel = addview.findViewById(R.id.imgcancel);
		TextView tvOkay = addview.findViewById(R.id.tvOkay);

		alertDialog.show();
		imgDialog.setImageResource(R.mipmap.jabarpur_popup);

		tvOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * The dialog title is the menu's navigation name. OK opens a fixed form link in the browser
	 * and dismisses the dialog, and Cancel only dismisses it.
	 */
	private void showSwachhtaSammanDialog(String title)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addview = inflater.inflate(R.layout.swachhata_sammain_dialog, null);
		addview.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setView(addview);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView imgDialog = addview.findViewById(R.id.img_D);
		ImageView imgCancel = addview.findViewById(R.id.imgcancel);
		TextView tvOkay = addview.findViewById(R.id.tvOkay);
		TextView tvCancel = addview.findViewById(R.id.tvCancel);
		TextView txtTitle = addview.findViewById(R.id.txtTitle);
		alertDialog.show();

		txtTitle.setText(title);

		tvOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://docs.google.com/forms/d/e/1FAIpQLSfkKyZSDAF6g0c0rRULN-M8PcbqtSGK_jBgHFdD5g1oEMjnXg/viewform?usp=pp_url"));
				startActivity(intent);
				alertDialog.dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Reads selectedAccessMenu without a null check. It is reached from onMenuClicked or
	 * handleLoginResponse, so an item must have been selected before. The overlay is closed after
	 * the activity starts.
	 */
	public void onWriteFeedbackClick(View view)
	{
		Intent intent = new Intent(this, WriteFeedbackActivity.class);

		if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {

			intent.putExtra("title", selectedAccessMenu.getName_hi());

		} else {
			intent.putExtra("title", selectedAccessMenu.getNavName());
		}

		startActivity(intent);
		if(mAnimator!=null && !mAnimator.isRunning()) {
			animateFAB();
		}
	}

	/**
	 * Euclidean length of the vector (a, b). animateFAB uses it as the final reveal radius.
	 */
	static float hypo(int a, int b) {
        return (float)Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
    }

	/**
	 * When the action overlay is fully open, Back closes it. Otherwise, including mid-animation,
	 * Back gets the default behaviour.
	 */
	@Override
	public void onBackPressed()
	{
		if(mAnimator!=null && !mAnimator.isRunning()) {
			animateFAB();
		} else
			super.onBackPressed();
	}

	/**
	 * Returns false when every needed permission is granted. Otherwise it asks for the missing
	 * ones under APP_PERMISSION and returns true, and the caller must return and wait for
	 * onRequestPermissionsResult. For example, with location granted, storage required and
	 * missing, and the call flag off, only storage is requested.
	 */
	public boolean  isPermissionRequired()
	{
		List<String> permissionsNeeded = new ArrayList<String>();


		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			permissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if(isCallPermissionRequierd && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
		{
			permissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
		}

		if(isStoragePermissionRequired && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			permissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (permissionsNeeded.size() == 0)
		{
			return false;
		}
		isCallPermissionRequierd = false;
		ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), APP_PERMISSION);

		return true;
	}

	//----------GOOGLE API INTERFACE---------
	protected synchronized void buildGoogleApiClient()
	{
		// addApiIfAvailable lets the client build even when the location API is missing on the
		// device. onStart connects it and onStop disconnects it.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApiIfAvailable(LocationServices.API)
				.build();
	}


	/**
	 * Before the client connects, the request is only remembered and onConnected repeats it.
	 * Without fine or coarse location permission it does nothing, and the progress dialog opened
	 * by the caller stays up.
	 */
	protected void startLocationUpdates()
	{
		if(mGoogleApiClient!=null && !mGoogleApiClient.isConnected()){
			isRequestForConnection = true;
			return;
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}
	private void setupLocationClient()
	{
		mLocationRequest = LocationRequest.create();
		// Updates are requested every 5 s, at high accuracy, and are accepted as often as every
		// 500 ms. In practice onLocationChanged stops them after the first fix.
		mLocationRequest.setInterval(5000); // milliseconds
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(500); // the fastest rate in milliseconds at which your app can handle location updates
	}
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Errors with a resolution launch Play Services' own fix screen. Errors without one show
		// the Play Services error dialog when one is available for the code.
		if (result.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				result.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			showErrorDialog(result.getErrorCode());
		}
	}

	private void showErrorDialog(int errorCode)
	{
		Dialog errorDialog =GooglePlayServicesUtil.getErrorDialog(errorCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
		if (errorDialog != null)
		{
			errorDialog.show();
		}
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Disconnecting in onStop also ends any location updates still active, so updates only
		// arrive while the activity is visible.
		mGoogleApiClient.disconnect();
	}
	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Completes a startLocationUpdates call that arrived before the connection. The flag is
		// cleared afterwards, so later reconnects do not start updates again.
		if (isRequestForConnection)
		{
			startLocationUpdates();
			isRequestForConnection = false;
		}
	}
	@Override
	public void onConnectionSuspended(int i) {

	}

	public void btnBackClick(View v) {
		finish();
	}

	/**
	 * The first non-null fix is stored and updates are stopped, so each request produces one fix.
	 * The pending flags are checked in order, and each triggers its screen and is cleared. The
	 * elected-members callback name leads to a zone-ward lookup.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		if (location != null)
		{
			myLocation = location;
			stopLocationUpdates();
			if (isForLocationOnly)
			{
				onKnowyourwardClick();
				isForLocationOnly = false;
			}
			if(isForDepartment)
			{
				onDepartmentSelect();
				isForDepartment = false;
			}

			if(isForMyWard)
			{
				onMyWardClick();
				isForMyWard = false;
			}
			if(callback_name != null && callback_name.equals("elected_members")){
				onKnowyourwardClick();
			}
		}
	}

	/**
	 * Dismisses the progress dialog and opens the ward list with coordinates when a fix exists.
	 * The title comes from selectedAccessMenu without a null check.
	 */
	private void onMyWardClick()
	{
		if (locationPd != null && locationPd.isShowing())
		{
			locationPd.dismiss();
		}
		Intent intent = new Intent(this, MyWardListActivity.class);

		if (myLocation != null)
		{
			intent.putExtra("latitude", myLocation.getLatitude());
			intent.putExtra("longitude", myLocation.getLongitude());
		}

		intent.putExtra("title", selectedAccessMenu.getNavName());
		startActivity(intent);
	}

	/**
	 * Opens the departments screen with the current coordinates, plus the menu tag's email list
	 * when the selected item has one.
	 */
	private void onDepartmentSelect()
	{
		if(locationPd !=null && locationPd.isShowing())
			locationPd.dismiss();

		Intent intent = new Intent(this,WhoServeYouDepartmentsActivity.class);

		if(myLocation != null)
		{
			intent.putExtra("latitude",myLocation.getLatitude());
			intent.putExtra("longitude",myLocation.getLongitude());
		}
		if(selectedAccessMenu!=null && selectedAccessMenu.getTags() != null && selectedAccessMenu.getTags().getEmails()!=null){
			intent.putExtra("emails",selectedAccessMenu.getTags().getEmails());
		}
		startActivity(intent);

	}

	/**
	 * Removes updates only while connected. Once disconnected there is nothing to remove.
	 */
	protected void stopLocationUpdates() {
		if(mGoogleApiClient.isConnected())
			LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, (LocationListener) this);
	}

	/**
	 * Decrements the number shown in the badge. For example, "3" becomes "2", and "1" hides the
	 * badge. The text must hold a plain integer, or parseInt throws.
	 */
	@Override
	public void onNotificationRead()
	{
		int unreadCount = Integer.parseInt(tvNotificationCount.getText().toString());
		unreadCount--;

		if (unreadCount <= 0)
		{
			tvNotificationCount.setVisibility(View.GONE);
		} else
		{
			tvNotificationCount.setText("" + unreadCount);
			tvNotificationCount.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view)
	{
		// Both the fab and the overlay toggle the action menu.
		if(view.getId()==R.id.fab1||view.getId()==R.id.flAction)
			animateFAB();
	}

	/**
	 * Non-cancelable prompt. Sign in opens the login screen through requestLogin, and Cancel only
	 * dismisses it. The message comes from a fixed resource, not from the argument.
	 */
	private void showLoginAlert(String message)
	{
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this);
		builder.setCancelable(false);
		builder.setTitle(R.string.sign_in);
		builder.setMessage(R.string.alert_login_required).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// User cancelled the dialog
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				requestLogin();
				dialog.dismiss();
			}
		});

		final androidx.appcompat.app.AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Started for a result so that onActivityResult can replay requestType after a successful
	 * login.
	 */
	private void requestLogin()
	{
		Intent intent = new Intent(HomeActivity.this, StartActivity.class);
		startActivityForResult(intent, RC_REQUEST_LOGIN);
	}

	/**
	 * The language is saved only when the tapped button is checked. The locale is applied and the
	 * activity restarted either way. The rbGuj button sets "hi".
	 */
	public void onLanguageClicked(View view)
	{
		boolean checked = ((RadioButton) view).isChecked();

		Configuration config;

		switch (view.getId())
		{
			case R.id.rbEng:
				if (checked)
					UMApp.getApp().getPrefs().setLanguage("en");

				Locale.setDefault(new Locale("en"));
				config = new Configuration();
				config.locale = new Locale("en");
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
				restartActivity();
				break;


			case R.id.rbGuj:
				if (checked)
					UMApp.getApp().getPrefs().setLanguage("hi");


				Locale.setDefault(new Locale("hi"));
				config = new Configuration();
				config.locale = new Locale("hi");
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
				restartActivity();
				break;


		}
	}

	/**
	 * finish() and then startActivity with the same launch intent recreates the screen, so
	 * onCreate reapplies the saved locale and keeps the original extras.
	 */
	public void restartActivity() {
		Intent mIntent = getIntent();
		finish();
		startActivity(mIntent);
	}


	/**
	 * Adapter for the overlay's action list, reading listAction directly. getItem returns null and
	 * getItemId returns 0, so click handling looks items up by position instead.
	 */
	public class ActionAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			if (listAction == null)
			{
				return 0;
			}

			return listAction.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;

			// Rows are recycled through a ViewHolder kept in the view's tag. That is why getView
			// sets both the icon and the title every time.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_action_list, null);
				holder = new ViewHolder();
				holder.tfTitle = convertView.findViewById(R.id.tfTitle);
				holder.ivIcon = convertView.findViewById(R.id.ivIcon);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// An icon URL is loaded with Picasso. Otherwise a local drawable is used, and any
			// pending Picasso load for this recycled ImageView is cancelled first so an older
			// request cannot overwrite it. An item with neither keeps the recycled row's old icon.
			if (listAction.get(position).getIconUrl() != null)
			{
				Picasso.with(HomeActivity.this).load(listAction.get(position).getIconUrl()).into(holder.ivIcon);
			} else if (listAction.get(position).getDrawableId() != 0)
			{
				Picasso.with(HomeActivity.this).cancelRequest(holder.ivIcon);
				holder.ivIcon.setImageResource(listAction.get(position).getDrawableId());
			}

			// The title follows the saved language, as in the rest of the activity: the Hindi name
			// for "hi", otherwise the navigation name.
			if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi"))
			{
				holder.tfTitle.setText(listAction.get(position).getName_hi());
			} else
			{
				holder.tfTitle.setText(listAction.get(position).getNavName());
			}
			return convertView;
		}

		private class ViewHolder
		{
			ImageView ivIcon;
			TextView tfTitle;
		}
	}
}
