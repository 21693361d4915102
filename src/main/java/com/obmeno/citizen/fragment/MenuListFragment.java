/*
 * Shows the home screen's menu grid and a weather badge for a logged-in user. On view creation it
 * binds its views and builds a filtered menu into mAccessMenuList from the menu list stored in app
 * preferences; that list backs the grid adapter. It then either shows cached weather JSON or
 * starts a background weather request. Grid taps go to the host activity through
 * OnMenuClickListener, which onAttach requires the host to implement. Background quarantine and
 * positive-case lookups write flags to preferences, and a quarantine result rebuilds the menu
 * through updateMenuList.
 */
package com.obmeno.citizen.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.HomeMenuListAdapter;
import com.obmeno.citizen.adapter.MenuAdapter;
import com.obmeno.citizen.listener.OnMenuClickListener;
import com.obmeno.citizen.network.result.GetHomeQuarantineResult;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.network.result.WeatherResult;
import com.obmeno.citizen.service.UploadService;
import com.obmeno.citizen.task.GetHomeQuarantineTask;
import com.obmeno.citizen.task.GetPostivecaseByMobileTask;
import com.obmeno.citizen.task.GetWeatherTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.EnvironmentUtils;
import com.obmeno.citizen.utils.JsonParser;
import com.obmeno.citizen.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class MenuListFragment extends Fragment {
    /**
     * Assigned to the host activity in onCreateView, so it is null until the view is created.
     */
    private Context mContext;

    private ExpandableListView elvMenu; // main menu list
    private LinearLayout loadingItems; // loading items for menu list
    private FrameLayout flWithoutLogin; // with out login constraint
    private LinearLayout llWithLoginView; // with login constraint
    private HomeMenuListAdapter homeMenuAdapter; // home menu list adapter

    private OnMenuClickListener mMenuClickCallbak; // menu callback
    /**
     * Filtered copy of the stored menu. setAccessMenuList only appends to it, so every reload must
     * clear it first or entries repeat.
     */
    private List<InnerAccessMenu> mAccessMenuList = new ArrayList<>(); //access menu list
    /**
     * Kept in a field because its completion listener reads the result back through this
     * reference.
     */
    private GetPostivecaseByMobileTask getPostivecaseByMobileTask;
    private GetHomeQuarantineTask getHomeQuarantineTask;
    private ViewGroup headerView;
    private ViewGroup footerView;
    private GridView gvHomeMenu;
    private MenuAdapter mMenuAdapter;
    private ScrollView scrollView;
    private LinearLayout llTemperature;
    private TextView tvTemperature, tvCityName;
    private ImageView ivCloud;


    // region fragment lifecycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_list, container, false);
        // The flag is added to the host activity's window, not to this fragment's view, and only
        // on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Must be assigned before initControls, which passes mContext to both adapters.
        mContext = getActivity();
        initControls(view);
        // Runs after initControls because both the cached and the fetched weather paths write into
        // tvTemperature, ivCloud and llTemperature.
        getWeatherInformation();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves mMenuClickCallbak null, and the grid's click handler calls
        // it without a check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            try {
                // Fails fast with ClassCastException when the host activity does not implement
                // OnMenuClickListener.
                mMenuClickCallbak = (OnMenuClickListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    // endregion fragment lifecycle

    public void updateMenuList() {
        // clear exist menu
        mAccessMenuList.clear();
        // The clear is required because setAccessMenuList only appends; without it each reload
        // would add every entry a second time.
        mMenuAdapter.notifyDataSetChanged();

        // Reload new MenuList
        setAccessMenuList();
    }

    // region init controls
    void initControls(View mView) {
        llWithLoginView = mView.findViewById(R.id.llWithLoginView);
        flWithoutLogin = mView.findViewById(R.id.flWithoutLogin);
        elvMenu = mView.findViewById(R.id.elvMenu);
        loadingItems = mView.findViewById(R.id.loadingItems);


        // Both adapters receive the same mAccessMenuList instance. This fragment mutates that list
        // and then calls notifyDataSetChanged only on mMenuAdapter.
        homeMenuAdapter = new HomeMenuListAdapter(mContext, mAccessMenuList);
        // Inflated with elvMenu as parent for layout params but with attachToRoot false, so
        // neither view is added to anything here.
        headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_header, elvMenu, false);
        footerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_footer_app, elvMenu, false);
        scrollView = mView.findViewById(R.id.scrollView);
        gvHomeMenu = mView.findViewById(R.id.gvHomeMenu);
        llTemperature = mView.findViewById(R.id.llTemperature);
        // Stays hidden until setWeatherIcon shows it, so a failed fetch with no cached JSON leaves
        // no weather row.
        llTemperature.setVisibility(View.GONE);
        tvTemperature = mView.findViewById(R.id.tvTemperature);
        tvCityName = mView.findViewById(R.id.tvCityName);
        ivCloud = mView.findViewById(R.id.ivCloud);
        // This screen always shows the logged-in layout; the without-login frame is hidden
        // unconditionally.
        flWithoutLogin.setVisibility(View.GONE);
        llWithLoginView.setVisibility(View.VISIBLE);

        mMenuAdapter = new MenuAdapter(mContext, mAccessMenuList);
        gvHomeMenu.setAdapter(mMenuAdapter);

        gvHomeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mAccessMenuList directly, which matches what is shown
                // only while mMenuAdapter displays that list in the same order.
                InnerAccessMenu accessMenu = mAccessMenuList.get(position);
                // Tags are optional. The null check guards only the logging, and the item is
                // forwarded to the host either way.
                if (accessMenu.getTags() != null) {
                    LogTag.v("accessMenu.getTags().isComplain() "+accessMenu.getTags().isComplain());
                    LogTag.v("channelIds "+accessMenu.getTags().getChannelIds());
                }

                mMenuClickCallbak.onMenuClicked(accessMenu);
            }
        });
        // Must run after mMenuAdapter, gvHomeMenu and scrollView are set up above, since it
        // notifies the adapter, resizes the grid and scrolls.
        setAccessMenuList();
        if (getString(R.string.app_name).equals("Indore 311")) {
        }
    }
    // endregion init controls

    // region
    private void checkForEmpty() {
        // Shows the loading placeholder only while the menu list is empty.
        if (mAccessMenuList.size() > 0) {
            loadingItems.setVisibility(View.GONE);
        } else {
            loadingItems.setVisibility(View.VISIBLE);
        }
    }

    private void setGetPostivecaseByMobile() {


        // With no connection no task starts, and the stored self follow-up id is left unchanged.
        if (!EnvironmentUtils.isNetworkConnected()) {
            return;
        }

        getPostivecaseByMobileTask = new GetPostivecaseByMobileTask(getActivity(), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {

                // task canceled
                if (isCancelled) {
                    return;
                }

                final GetPostivecaseByMobileResult result = getPostivecaseByMobileTask.getResult();
                // Reset to 0 on every non-cancelled completion, whether or not the request
                // succeeded or returned data.
                UMApp.getApp().getPrefs().setgetSelfFollowUpId(0);

                if (result != null) {
                    result.getDataList();
                }


            }// task completed

        }, getString(R.string.progress_loading_dynnamicstring), false);
        // The stored user mobile number must be set before execution starts.
        getPostivecaseByMobileTask.setContact_number(UMApp.getApp().getPrefs().getUserMobileNumber());
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        getPostivecaseByMobileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    private void setGetHomeQuarantine() {


        if (!EnvironmentUtils.isNetworkConnected()) {
            return;
        }

        getHomeQuarantineTask = new GetHomeQuarantineTask(getActivity(), new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {

                // task canceled
                if (isCancelled) {
                    return;
                }

                final GetHomeQuarantineResult result = getHomeQuarantineTask.getResult();
                // The flag is cleared first and set to 1 only when a data list came back, so a
                // failed or empty response leaves it at 0.
                UMApp.getApp().getPrefs().setHomeQuarantine(0);
                if (result != null && result.getDataList() != null) {
                    UMApp.getApp().getPrefs().setHomeQuarantine(1);
                    // Clears the menu and rebuilds it from stored preferences after the flag is
                    // set.
                    updateMenuList();
                }


            }// task completed

        }, getString(R.string.progress_loading_dynnamicstring), false);
        getHomeQuarantineTask.setContact_number(UMApp.getApp().getPrefs().getUserMobileNumber());
        getHomeQuarantineTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name. Since Android 8.0, getRunningServices reports
        // only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the name is absent, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    boolean checkIsQuarantinePatient() {
        // Read from preferences on every call, so setAccessMenuList reads it again for each menu
        // item.
        return UMApp.getApp().getPrefs().getIsQuarantinePatient();
    }

    void setAccessMenuList() {
        // Get menu list
        List<InnerAccessMenu> menuList = UMApp.getApp().getPrefs().getMenuList();
        // if menu list result null or empty
        if (menuList == null || menuList.size() == 0) {
            // With a null or empty stored menu, this returns before notifyDataSetChanged and the
            // grid resize; updateMenuList has already notified the cleared list.
            return;
        }
        // Keeps the stored order. Example: a stored list of other_menu, rwa, gps_attendance and
        // news, for a user whose RWA is unverified, yields news alone for a non-quarantine user,
        // and gps_attendance then news for a quarantine patient.
        for (InnerAccessMenu menu : menuList) {
            // Matching here and for rwa is case-insensitive, while home_Isolation_updates and
            // gps_attendance below are matched case-sensitively.
            if (menu.getName().equalsIgnoreCase("other_menu")) {
                continue;
            }
            if (menu.getName().equalsIgnoreCase("rwa") && !UMApp.getApp().getPrefs().isUserRWAVerified()) {
                continue;
            }
            if (checkIsQuarantinePatient()) {
                // In both branches, the home_Isolation_updates item in the Indore 311 build starts
                // UploadService unless it is already running. On API 26 and later it is started as
                // a foreground service.
                if (menu.getName().equals("home_Isolation_updates") && getString(R.string.app_name).equals("Indore 311")) {
                    Intent serviceIntent = new Intent(getActivity(), UploadService.class);
                    if (!isMyServiceRunning(getActivity(), UploadService.class)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(serviceIntent);
                        } else {
                            getActivity().startService(serviceIntent);
                        }
                    }
                }
                // Quarantine patients keep every remaining item, including gps_attendance.
                mAccessMenuList.add(menu);
            } else {
                if (menu.getName().equals("home_Isolation_updates") && getString(R.string.app_name).equals("Indore 311")) {
                    Intent serviceIntent = new Intent(getActivity(), UploadService.class);
                    if (!isMyServiceRunning(getActivity(), UploadService.class)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(serviceIntent);
                        } else {
                            getActivity().startService(serviceIntent);
                        }
                    }
                }
                // Non-quarantine users never get gps_attendance.
                if (menu.getName().equals("gps_attendance")) {
                    continue;
                } else {
                    mAccessMenuList.add(menu);
                }
            }
        }
        // Reached whenever the stored list was non-empty, even if every item was filtered out.
        mMenuAdapter.notifyDataSetChanged();

        // Called after the notify so the helper sees the updated items.
        UMApp.setGridViewHeightBasedOnChildren(gvHomeMenu, 3);
        // Posted so the scroll runs after the pending layout pass that applies the grid's new
        // height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getTop());
            }
        });
    } // end setAccessMenuList

    void getWeatherInformation() {

        // Despite its name, the variable holds a stored time in milliseconds, as the subtraction
        // from currentTimeMillis below shows.
        long minutes = UMApp.getApp().getPrefs().getLastWeatherApiTime();
        // This is the age of the last weather fetch in whole minutes, for example 1,500,000 ms /
        // 60000 = 25, which triggers a fetch. A stored time in the future gives a negative value
        // and counts as fresh.
        int minutesDiff = (int) ((System.currentTimeMillis() - minutes) / 60000);

        // Within 10 minutes the cached JSON is shown instead of a request. The time is stamped
        // only after a successful fetch, so cached displays do not restart the 10-minute window.
        if (minutesDiff < 10) {
            final String weatherResult = UMApp.getApp().getPrefs().getPrefs().getString("weather_response", "");
            // An empty cache falls through to a network fetch even inside the 10-minute window.
            if (!weatherResult.equals("")) {
                // Cached JSON is parsed into the same WeatherResult type the task returns, so
                // setWeatherIcon handles both paths alike.
                WeatherResult mResult = JsonParser.unmarshall(weatherResult, WeatherResult.class);
                LogTag.v("Local Temperature " + mResult.getMain().getTemp() + " City Name " + mResult.getName());
                setWeatherIcon(mResult);
                return;
            }

        }

        final GetWeatherTask mGetWeatherTask = new GetWeatherTask(getActivity(), "", false);
        mGetWeatherTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean isCancelled) {
                WeatherResult mResult = mGetWeatherTask.getResult();

                // On failure nothing is stamped or displayed, so the next view creation tries the
                // fetch again.
                if (isSuccess) {
                    UMApp.getApp().getPrefs().setLastWeatherApiTime(System.currentTimeMillis());
                    setWeatherIcon(mResult);
                }
            }


        });
        // App id, city id and units come from string resources and must be set before execution.
        mGetWeatherTask.setAppId(getString(R.string.weather_appid));
        mGetWeatherTask.setCityId(getString(R.string.weather_city_id));
        mGetWeatherTask.setUnits(getString(R.string.weather_units));
        mGetWeatherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    void setWeatherIcon(WeatherResult mResult) {


        // Appends °C to the returned temperature without converting it, so the number is in
        // whatever unit weather_units requests.
        tvTemperature.setText(mResult.getMain().getTemp() + "°C");
        // The city name is filled in but then hidden, so only the temperature and the icon show.
        tvCityName.setText(mResult.getName());

        llTemperature.setVisibility(View.VISIBLE);
        tvCityName.setVisibility(View.GONE);
        // Only the first weather entry's icon code picks the drawable. Each listed day code and
        // the night codes 01n, 02n and 10n map to a drawable, and any other code, for example 03n,
        // falls back to the 50d drawable.
        if (mResult.getWeather().get(0).getIcon().equals("01d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_01d);
        } else if (mResult.getWeather().get(0).getIcon().equals("02d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_02d);
        } else if (mResult.getWeather().get(0).getIcon().equals("03d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_03d);
        } else if (mResult.getWeather().get(0).getIcon().equals("04d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_04d);
        } else if (mResult.getWeather().get(0).getIcon().equals("09d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_09d);
        } else if (mResult.getWeather().get(0).getIcon().equals("10d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_10d);
        } else if (mResult.getWeather().get(0).getIcon().equals("11d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_11d);
        } else if (mResult.getWeather().get(0).getIcon().equals("13d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_13d);
        } else if (mResult.getWeather().get(0).getIcon().equals("50d")) {
            ivCloud.setImageResource(R.drawable.ic_weather_50d);
        } else if (mResult.getWeather().get(0).getIcon().equals("01n")) {
            ivCloud.setImageResource(R.drawable.ic_weather_01n);
        } else if (mResult.getWeather().get(0).getIcon().equals("02n")) {
            ivCloud.setImageResource(R.drawable.ic_weather_02n);
        } else if (mResult.getWeather().get(0).getIcon().equals("10n")) {
            ivCloud.setImageResource(R.drawable.ic_weather_10d);
        } else {
            ivCloud.setImageResource(R.drawable.ic_weather_50d);
        }
    }
    // endregion
}
