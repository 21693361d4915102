/*
 * Shows the signed-in user's attendance entries for one calendar month, with two counts and two
 * animated wheels that split the entries between office and other locations. onCreate sets up the
 * views and the current month through InitControls, then GetAttendaceLog runs an AttendanceLogTask
 * over that month's first-to-last-day range. The task's callback replaces listAttendances, which
 * both AttendaceAdapter and the item-click handler read. The previous and next arrows shift
 * selectedMonth and selectedYear and refetch, and a local "attendance_deleted" broadcast refetches
 * the same month. The progress fields are shared between the UI thread and two short-lived
 * animation threads.
 */
package com.obmeno.citizen.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.AttendanceListResult;
import com.obmeno.citizen.network.result.InnerAttendance;
import com.obmeno.citizen.task.AttendanceLogTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.Prefs;
import com.obmeno.citizen.view.ProgressWheel;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class AttendanceLogActivity extends AppCompatActivity {
    AttendaceAdapter attendaceAdapter;
    /**
     * Replaced wholesale by each successful fetch; the adapter and the click handler both index
     * into the current list, so notifyDataSetChanged must follow every replacement.
     */
    List<InnerAttendance> listAttendances;
    ImageView imgNext, imgPrevious;
    private TextView tvActionBarTitle;
    private ProgressWheel progressOfficeLocation, progressOtherLocation;
    private TextView tfUsername, textSelectedDate, textInOfficeLocationCount,
            textOtherLocationCount;
    private ListView lvAttendanceLog;
    private ProgressDialog pd;
    /**
     * Formats the query bounds as year-month-day; Locale.US keeps the digits and layout fixed
     * whatever the device locale is.
     */
    private DateFormat dateQueryFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    Date selectedDate;
    /**
     * True while an animation thread is advancing the matching wheel; volatile so the UI thread
     * sees the worker's final false write and does not start a second thread for the same wheel.
     */
    volatile boolean running1 = false;
    volatile boolean running2 = false;
    /**
     * The score_progrress values are each side's share of the entries scaled to 360; the progress
     * values track how far the running animation has got, in steps of 5.
     */
    int score_progrress1, score_progrress2, progress1 = 0, progress2 = 0;
    /**
     * selectedMonth is zero-based as returned by Calendar.MONTH and is passed unchanged to
     * GregorianCalendar and Calendar.set.
     */
    int selectedMonth, selectedYear;
    String title = "";
    private AttendanceLogTask attendanceLogTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_log);

        Bundle parameters = getIntent().getExtras();
        if (parameters != null) {
            if (parameters.containsKey("title")) {
                title = parameters.getString("title", "");
            }
        }
        // InitControls must run first, because it creates listAttendances, the adapter, and the
        // selected month and year that GetAttendaceLog reads.
        InitControls();
        GetAttendaceLog();

        // Paired with unregisterReceiver in onDestroy; until then, any local broadcast with this
        // action reloads the selected month.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mReceiver,
                new IntentFilter("attendance_deleted"));
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("attendance_deleted")) {
                // Refetches with the existing selectedMonth and selectedYear, so the user stays on
                // the month being viewed.
                GetAttendaceLog();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fetch still running at teardown leaves its dialog on screen, so it is closed here; the
        // callback's isFinishing check keeps the task from touching views afterwards.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    void InitControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        progressOfficeLocation = findViewById(R.id.progressOfficeLocation);
        progressOtherLocation = findViewById(R.id.progressOtherLocation);
        tfUsername = findViewById(R.id.tfUsername);
        lvAttendanceLog = findViewById(R.id.lvAttendanceLog);
        textSelectedDate = findViewById(R.id.tvSelectedDate);
        textInOfficeLocationCount = findViewById(R.id.tvInOfficeLocationCount);
        textOtherLocationCount = findViewById(R.id.tvOtherLocationCount);
        lvAttendanceLog = findViewById(R.id.lvAttendanceLog);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        lvAttendanceLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                String zone_name, ward_name;
                // A null or empty zone or ward is sent to the map screen as "00-Other", so that
                // screen always gets a non-empty label.
                if (listAttendances.get(index).getZoneName() != null && !TextUtils.isEmpty(listAttendances.get(index).getZoneName()))
                    zone_name = listAttendances.get(index).getZoneName();
                else
                    zone_name = "00-Other";

                if (listAttendances.get(index).getWardName() != null && !TextUtils.isEmpty(listAttendances.get(index).getWardName()))
                    ward_name = listAttendances.get(index).getWardName();
                else
                    ward_name = "00-Other";

                final InnerAttendance attendance = listAttendances.get(index);
                Intent intentMap = new Intent(AttendanceLogActivity.this, GPSAttendanceMapActivity.class);
                intentMap.putExtra("extra.location", new LatLng(attendance.getLatitude(), attendance.getLongitude()));
                intentMap.putExtra("extra.address", attendance.getAddress());
                intentMap.putExtra("extra.notes", attendance.getNotes());
                intentMap.putExtra("extra.attendance.id", "");
                intentMap.putExtra("zone_name", zone_name);
                intentMap.putExtra("ward_name", ward_name);

                AttendanceLogActivity.this.startActivity(intentMap);
            }
        });
        Prefs prefs = UMApp.getApp().getPrefs();
        tfUsername.setText(prefs.getUserFirstname() + " " + prefs.getUserLastname());
        // Starts on the current month; selectedDate keeps today's day of month, which the arrow
        // handlers then shift by whole months.
        Calendar now = Calendar.getInstance();
        selectedDate = now.getTime();
        selectedMonth = now.get(Calendar.MONTH);
        selectedYear = now.get(Calendar.YEAR);
        // The label uses "MonthName,Year" in US English; onClickNextDate compares against this
        // exact format to detect the current month, so both must change together.
        textSelectedDate.setText(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + "," + now.get(Calendar.YEAR));
        listAttendances = new ArrayList<>();
        attendaceAdapter = new AttendaceAdapter();
        lvAttendanceLog.setAdapter(attendaceAdapter);
        tvActionBarTitle.setText(getString(R.string.attendace_log));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    void GetAttendaceLog() {
        // Without a connection no task starts, so the arrows disabled by the click handlers are
        // re-enabled here; the label has already moved to the new month while the list keeps its
        // previous data.
        if (noInternet()) {
            imgNext.setEnabled(true);
            imgPrevious.setEnabled(true);
            return;
        }

        // For example, selectedMonth 1 (February) in a leap year gives a start of the 1st and,
        // through getActualMaximum, an end on the 29th; a 30-day month ends on the 30th.
        GregorianCalendar calendar = new GregorianCalendar(selectedYear, selectedMonth, 1);
        java.util.Date startDate = new java.util.Date(calendar.getTime().getTime());
        String start_date = dateQueryFormat.format(startDate);
        Calendar endCal = Calendar.getInstance();
        // getInstance keeps the current time of day, but only the date part survives formatting,
        // so the query covers the first to the last day as plain dates.
        endCal.set(selectedYear, selectedMonth, 1);
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end_date = dateQueryFormat.format(endCal.getTime());
        // A new non-cancelable dialog is made for each fetch; the user cannot dismiss it, so it
        // stays until the callback or onDestroy closes it.
        pd = new ProgressDialog(AttendanceLogActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_dialog_message));
        pd.show(); //displays the progress bar

        attendanceLogTask = new AttendanceLogTask(AttendanceLogActivity.this,
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean cancelled) {
                        // Returns before touching any view once the activity is finishing, for
                        // example after back navigation mid-fetch.
                        if (isFinishing()) {
                            return;
                        }
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // The result is read from the task after completion and may be null, which
                        // both branches below check.
                        AttendanceListResult result = attendanceLogTask.getResult();

                        if (!success) {
                            imgNext.setEnabled(true);
                            imgPrevious.setEnabled(true);
                            if (result != null && result.getError() != null) {
                                // Error code 104 carries a URL to open in the browser
                                if (result.getError().getCode() == 104) {
                                    String url = result.getError().getMessage();
                                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                                        url = "http://" + url;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                }
                            }
                        } else {

                            if (result != null) {
                                listAttendances = result.getAttendances();
                                if (listAttendances.size() > 0) {
                                    // Each entry counts toward exactly one side, so the two counts
                                    // add up to the list size and the divisions below cannot
                                    // divide by zero in this branch.
                                    int inOfficeLocationCount = 0;
                                    int outLocationCount = 0;
                                    for (InnerAttendance attendance : listAttendances) {
                                        if (attendance.isInOffice()) {
                                            inOfficeLocationCount++;
                                        } else {
                                            outLocationCount++;
                                        }
                                    }
                                    textInOfficeLocationCount.setText("" + inOfficeLocationCount);
                                    textOtherLocationCount.setText("" + outLocationCount);
                                    if (!running1) {
                                        progress1 = 0;
                                    }
                                    // Integer share of a full 360 turn: 3 office entries and 1
                                    // other give 3*360/4 = 270 and 90; 1 and 2 give 120 and 240.
                                    score_progrress1 = inOfficeLocationCount * 360 / (inOfficeLocationCount + outLocationCount);
                                    Runnable officeWheelAnimation = new Runnable() {
                                        public void run() {
                                            running1 = true;
                                            // Each pass advances the wheel once, adds 5 and sleeps
                                            // 15 ms, so a score of 270 takes 54 passes, about 0.8
                                            // s. The loop rereads score_progrress1 on every pass,
                                            // so a newer fetch that lands mid-run changes where it
                                            // stops.
                                            while (progress1 < score_progrress1) {
                                                progressOfficeLocation.incrementProgress();
                                                progress1 = progress1 + 5;
                                                try {
                                                    Thread.sleep(15);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            running1 = false;
                                        }
                                    };
                                    // If an animation is already running, no thread starts and the
                                    // wheel is not reset; the running loop carries on toward the
                                    // updated score from its current progress.
                                    if (!running1) {
                                        progress1 = 0;
                                        progressOfficeLocation.resetCount();
                                        running1 = true;
                                        new Thread(officeWheelAnimation).start();
                                    }

                                    if (!running2) {
                                        progress2 = 0;
                                    }
                                    score_progrress2 = outLocationCount * 360 / (inOfficeLocationCount + outLocationCount);
                                    // Mirrors the office animation for the other-location wheel,
                                    // using running2 and progress2 so the two wheels animate in
                                    // parallel on separate threads.
                                    Runnable otherWheelAnimation = new Runnable() {
                                        public void run() {
                                            running2 = true;
                                            while (progress2 < score_progrress2) {
                                                progressOtherLocation.incrementProgress();
                                                progress2 = progress2 + 5;
                                                try {
                                                    Thread.sleep(15);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            running2 = false;
                                        }
                                    };
                                    if (!running2) {
                                        progress2 = 0;
                                        progressOtherLocation.resetCount();
                                        running2 = true;
                                        new Thread(otherWheelAnimation).start();
                                    }
                                } else {

                                    // An empty month shows zero counts and reset wheels, and no
                                    // animation thread starts.
                                    progressOfficeLocation.resetCount();
                                    progressOtherLocation.resetCount();
                                    textInOfficeLocationCount.setText("0");
                                    textOtherLocationCount.setText("0");
                                }
                            } else {
                                // A successful task with no result clears the list, so the adapter
                                // renders no rows.
                                listAttendances = new ArrayList<>();
                            }
                            attendaceAdapter.notifyDataSetChanged();
                            // Runs after the adapter update so the measured height matches the new
                            // row count.
                            setListViewHeightBasedOnChildren(lvAttendanceLog);
                        }
                        // Both arrows re-enable 50 ms after every fetch that completes, whether it
                        // succeeds or fails, unless the activity was finishing.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                imgNext.setEnabled(true);
                                imgPrevious.setEnabled(true);
                            }
                        }, 50);
                    }
                }, getString(R.string.progress_quarantine), true);

        attendanceLogTask.setStartDate(start_date);
        attendanceLogTask.setEndDate(end_date);

        // Below API 11 only execute is available; from 11 on, execute runs tasks one at a time on
        // a shared serial executor, so the thread pool lets this fetch run alongside other
        // AsyncTasks.
        if (Build.VERSION.SDK_INT < 11)
            attendanceLogTask.execute();
        else
            attendanceLogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**** Sets the height of the ListView to the summed height of its items and dividers. ****/
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView makes the adapter inflate a fresh row for each item, so
            // the cost grows with the number of entries.
            View view = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height rather than one limited by the list's width.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px with a 2 px divider give 300 + 2*3 = 306; the divider
        // term counts one per item.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
    }

    public void btnBackClick(View v) {
        finish();
    }

    public void onClickPreviousDate(View v) {
        // Both arrows are disabled here and re-enabled when the fetch completes or is skipped, so
        // repeated taps cannot start several month changes at once.
        imgNext.setEnabled(false);
        imgPrevious.setEnabled(false);

        Calendar now = Calendar.getInstance();
        now.setTime(selectedDate);
        // Calendar.add carries across years, so January steps back to December of the previous
        // year, and a day past the new month's end is clamped to its last day.
        now.add(Calendar.MONTH, -1);
        selectedDate = now.getTime();
        selectedMonth = now.get(Calendar.MONTH);
        selectedYear = now.get(Calendar.YEAR);
        textSelectedDate.setText(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + "," + now.get(Calendar.YEAR));
        GetAttendaceLog();
    }

    public void onClickNextDate(View v) {
        imgNext.setEnabled(false);
        imgPrevious.setEnabled(false);
        Calendar now = Calendar.getInstance();
        // Forward navigation stops at the current month: when the label equals this month's label,
        // built in the same format, the arrows are re-enabled and nothing is fetched.
        if (textSelectedDate.getText().equals(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + "," + now.get(Calendar.YEAR))) {
            imgNext.setEnabled(true);
            imgPrevious.setEnabled(true);
            return;
        } else {
            now.setTime(selectedDate);
            // Moves forward one month with the same year rollover and day clamping as the
            // previous-month handler.
            now.add(Calendar.MONTH, 1);
            selectedDate = now.getTime();
            selectedMonth = now.get(Calendar.MONTH);
            selectedYear = now.get(Calendar.YEAR);
            textSelectedDate.setText(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + "," + now.get(Calendar.YEAR));
            GetAttendaceLog();
        }
    }

    /**
     * Reads listAttendances from the enclosing activity on every call, so it shows whatever list
     * the last fetch assigned once notifyDataSetChanged runs.
     */
    public class AttendaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listAttendances.size();
        }

        /**
         * getItem returns null and getItemId returns 0; the click handler indexes listAttendances
         * by position directly, so it does not use these methods.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) AttendanceLogActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_attendance_log, null);
                vh = new ViewHolder();
                vh.textDate = convertView.findViewById(R.id.textDate);
                vh.textTime = convertView.findViewById(R.id.textTime);
                vh.textNotes = convertView.findViewById(R.id.textNotes);
                vh.llAttendaceItem = convertView.findViewById(R.id.llAttendaceItem);
                vh.imgLocationIndicator = convertView.findViewById(R.id.imgLocationIndicator);

                // The indicator is made visible once, when a row is first inflated; recycled rows
                // keep that visibility.
                vh.imgLocationIndicator.setVisibility(View.VISIBLE);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Even positions get white and odd positions light gray; the color is set on every
            // bind because a recycled view still carries its previous row's color.
            if (position % 2 == 0) {
                vh.llAttendaceItem
                        .setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                vh.llAttendaceItem
                        .setBackgroundColor(getResources().getColor(R.color.gray_ea));
            }

            // fill the View Holder with the attendance data
            InnerAttendance attendaceModel = listAttendances.get(position);

            vh.textDate.setText(attendaceModel.getDate());
            vh.textTime.setText(attendaceModel.getTime());
            vh.textNotes.setText(attendaceModel.getNotes());

            // The same isInOffice flag that drives the counts and wheels selects the row's icon.
            if (attendaceModel.isInOffice()) {
                vh.imgLocationIndicator.setImageResource(R.drawable.icon_is_current_location_small);
            } else {
                vh.imgLocationIndicator.setImageResource(R.drawable.icon_other_location_small);
            }
            return convertView;
        }

        /**
         * Caches the row's child views as the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            TextView textDate, textTime, textNotes;
            LinearLayout llAttendaceItem;
            ImageView imgLocationIndicator;
        }
    }
}
