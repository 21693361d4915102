/*
 * Shows a searchable list of users fetched from the server for the latitude and longitude passed
 * in the intent, with a caption giving the ward and zone names. onCreate reads the extras, and
 * initContorls wires the views and starts the first fetch through getUserData; a pull-to-refresh
 * gesture runs the same fetch again. Results go into listUsers, the full set, and filterListUsers,
 * the rows on screen. OfficerAdapter only reads filterListUsers, and its filter method rebuilds
 * that list from listUsers on each search keystroke. checkEmptyView shows the no-data text
 * whenever filterListUsers is empty.
 */
package com.obmeno.citizen.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.FetchUserResult;
import com.obmeno.citizen.network.result.InnerUser;
import com.obmeno.citizen.task.FetchUsersByRoleTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyWardListActivity extends AppCompatActivity {

    private TextView tvActionBarTitle;
    private String title = "";
    /**
     * Comma-separated list from the "emails" extra; isContainsEmails splits it.
     */
    private String emails;
    private boolean isAllowedToCall;
    private ListView lvOfficer;
    /**
     * Full result of the last successful fetch; filter always rebuilds the shown rows from this
     * list.
     */
    private List<InnerUser> listUsers = new ArrayList<InnerUser>();
    private FetchUsersByRoleTask fetchUsersByRoleTask;
    /**
     * Left at 0.0 when the intent has no "latitude" or "longitude" extra, and sent to the server
     * as is.
     */
    private double latitude;
    private double longitude;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TypefaceTextView tvNoData,tvWard;
    private OfficerAdapter officerAdapter;
    /**
     * Rows on screen: getCount, getView and checkEmptyView all read this list, not listUsers.
     */
    private List<InnerUser> filterListUsers = new ArrayList<InnerUser>();
    /**
     * Only assigned when a fetch starts without a swipe refresh in progress, so during a refresh
     * it still holds the earlier dialog.
     */
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_ward);

        // Each key is optional; a missing key keeps the field default (0.0 coordinates, empty
        // title, null emails).
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("latitude")) {
                latitude = extras.getDouble("latitude");
            }
            if (extras.containsKey("longitude")) {
                longitude = extras.getDouble("longitude");
            }

            if (extras.containsKey("emails")) {
                emails = extras.getString("emails");
                // Computed once, and only when "emails" is present; otherwise the flag stays
                // false.
                isAllowedToCall = isContainsEmails();
            }

            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }

        }

        // Must come after the extras are read, because it shows the title and sends the
        // coordinates.
        initContorls();
    }

    private void initContorls() {

        //----------Custom Toolbar--------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden so that tvActionBarTitle can show it with the custom
        // typeface.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        lvOfficer = findViewById(R.id.lvOfficer);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        tvNoData = findViewById(R.id.tvNoData);
        tvWard = findViewById(R.id.tvWard);

        officerAdapter = new OfficerAdapter();
        lvOfficer.setAdapter(officerAdapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                officerAdapter.filter(s.toString());
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshIssueList();
            }
        });

        // Runs after all views are found, because both calls use tvActionBarTitle,
        // swipeRefreshLayout and the adapter.
        onChangeLanguage();
        getUserData();
    }

    private void refreshIssueList() {
        if (swipeRefreshLayout != null) {
            // Setting refreshing to true before getUserData makes getUserData skip its progress
            // dialog, since the spinner already shows progress.
            swipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    tvNoData.setVisibility(View.GONE);
                    if (!noInternet()) {
                        getUserData();
                    } else {
                        // Offline, no task is started, so nothing else would stop the spinner.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(title);
    }

    /**
     * Offline, it returns with no dialog and no message; otherwise it shows a progress dialog
     * unless a refresh is running, then fetches users for the stored coordinates.
     */
    public void getUserData() {
        if (noInternet()) {
            return;
        }

        if (!swipeRefreshLayout.isRefreshing()) {
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.progress_dialog_message_officer));
            pd.show();
        }
        fetchUsersByRoleTask = new FetchUsersByRoleTask(this, "", false);
        // Captured so the callback dismisses the dialog of this call; during a refresh it is the
        // earlier, already dismissed dialog, and isShowing keeps it from being touched.
        final ProgressDialog finalPd = pd;
        fetchUsersByRoleTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean result, boolean isCancelled) {
                // May be null when the fetch fails; only the failure branch checks for that.
                FetchUserResult fr = fetchUsersByRoleTask.getResult();

                // Cleared in every outcome, because the spinner may have been started by
                // refreshIssueList.
                swipeRefreshLayout.setRefreshing(false);
                if (finalPd != null && finalPd.isShowing()) {
                    finalPd.dismiss();
                }
                if (result) {
                    // Both lists are replaced, not appended, so repeated refreshes do not
                    // duplicate rows; the search text is not applied again, so all users show
                    // until it next changes.
                    listUsers.clear();
                    filterListUsers.clear();
                    listUsers.addAll(fr.getUser());
                    filterListUsers.addAll(fr.getUser());
                    officerAdapter.notifyDataSetChanged();
                    String spannableString = "";
                    // The caption is set only when both names are present; otherwise it is reset
                    // to an empty string.
                    if (fr.getZoneName() != null && fr.getWardName() != null) {
                         spannableString = "Your Ward Name is: "+fr.getWardName() +"\nYour Zone Name is: "+fr.getZoneName();
                    }
                    tvWard.setText(spannableString);
                } else {
                    if (fr != null && fr.getError() != null) {
                        // 104: the service has moved; the message holds the new address
                        if (fr.getError().getCode() == 104) {
                            String url = fr.getError().getMessage();

                            if (!url.startsWith("http://") &&
                                    !url.startsWith("https://")) {
                                url = "http://" + url;
                            }

                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                            startActivity(browse);
                        } else {
                            if (fr != null && fr.getError() != null) {
                                // Any other error code shows the server's message in a dialog that
                                // only OK closes.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyWardListActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog
                                        .setMessage(fr.getError().getMessage())
                                        .setPositiveButton(getString(R.string.ok), null);
                                alertDialog.create().show();
                            }
                        }

                    }else{
                        // No error details came back, so a generic fetch error string is shown.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyWardListActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog
                                .setMessage(getString(R.string.error_fetch_officer))
                                .setPositiveButton(getString(R.string.ok), null);
                        alertDialog.create().show();
                    }
                }
                // Runs after success and after failure, so the no-data text matches
                // filterListUsers.
                checkEmptyView();
            }
        });
        // Department filters are sent empty; only the coordinates come from the extras.
        fetchUsersByRoleTask.setDepartmentId("");
        fetchUsersByRoleTask.setSubDepartmentId("");
        fetchUsersByRoleTask.setLatitude(latitude);
        fetchUsersByRoleTask.setLongitude(longitude);

        // Below Honeycomb execute is used; from Honeycomb on, the thread pool lets this task run
        // alongside other AsyncTasks instead of queuing behind them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            fetchUsersByRoleTask.execute();
        } else {
            fetchUsersByRoleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void checkEmptyView() {
        // Visible when no rows are shown, for example when a search matches nobody.
        tvNoData.setVisibility(filterListUsers != null && filterListUsers.size() > 0 ? View.GONE : View.VISIBLE);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class OfficerAdapter extends BaseAdapter {
        /**
         * The enclosing activity, used for Picasso and for the app's files directory.
         */
        private Context mContext = MyWardListActivity.this;

        private OfficerAdapter() {
        }

        @Override
        public int getCount() {
            return filterListUsers.size();
        }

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

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;

            // The row is inflated and its views looked up once; recycled rows get their holder
            // back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_officer_list, null);
                holder = new ViewHolder();

                holder.tvAuthor = convertView.findViewById(R.id.tvAuthor);
                holder.tvDesignation = convertView.findViewById(R.id.tvDesignation);
                holder.ivAvatar = convertView.findViewById(R.id.ivAvatar);
                holder.tvEmail = convertView.findViewById(R.id.tvEmail);
                holder.tvPhoneNumber = convertView.findViewById(R.id.tvPhoneNumber);
                holder.ivPhone = convertView.findViewById(R.id.ivPhone);
                holder.llPhoneNumber = convertView.findViewById(R.id.llPhoneNumber);
                holder.llCallLyt = convertView.findViewById(R.id.llCallLyt);

                // The call section is hidden only when a row is inflated; nothing shows it again,
                // so recycled rows keep it hidden.
                holder.llCallLyt.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InnerUser user = filterListUsers.get(position);
            holder.tvAuthor.setText(user.getTitle());
            // A user with a null description shows "Other".
            holder.tvDesignation.setText(user.getDescription() == null ? "Other" : user.getDescription());

            holder.tvPhoneNumber.setText(user.getPhone());

            // A recycled row may still have a load pending for an earlier user; cancelling it
            // stops that image from landing in this row.
            Picasso.with(mContext).cancelRequest(holder.ivAvatar);
            if (user.getAvatarUrl() != null && user.getAvatarUrl().getThumb() != null) {
                // A thumb containing "missing_img" is not loaded from the network; a local file
                // named after the user id is used instead, for example id 42 reads
                // filesDir/42.jpg, and the placeholder is shown when that file is absent.
                if (user.getAvatarUrl().getThumb().contains("missing_img")) {
                    String imagePath = mContext.getFilesDir() + "/" + user.getId() + ".jpg";
                    LogTag.v("imagepath " + imagePath);
                    File imgFile = new File(imagePath);
                    if (imgFile.exists()) {
                        holder.ivAvatar.setImageURI(Uri.fromFile(imgFile));
                    } else {
                        holder.ivAvatar.setImageResource(R.drawable.img_place_holder);
                    }
                } else {
                    // A remote thumb shows the placeholder while it loads and again if the load
                    // fails.
                    Picasso.with(mContext)
                            .load(user.getAvatarUrl().getThumb())
                            .error(R.drawable.img_place_holder)
                            .placeholder(R.drawable.img_place_holder)
                            .into(holder.ivAvatar);
                }
            } else {
                holder.ivAvatar.setImageResource(R.drawable.img_place_holder);
            }
            // Captured per bind; the click listener is replaced every time, so a recycled row
            // dials its current user's number.
            final String mobileNumber = user.getMobileNumber();

                holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty number makes the tap do nothing; ACTION_DIAL opens the
                    // dialer with the number filled in and does not place the call.
                    if (mobileNumber != null && !mobileNumber.isEmpty()) {
                        Intent callnumber = new Intent(Intent.ACTION_DIAL);
                        callnumber.setData(Uri.parse("tel:" + mobileNumber));
                        startActivity(callnumber);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tvAuthor;
            ImageView ivAvatar;
            TextView tvDesignation;
            TextView tvEmail;
            ImageView ivPhone;
            TextView tvZone;
            TextView tvPhoneNumber;
            LinearLayout llPhoneNumber;
            LinearLayout llCallLyt;
        }

        /**
         * Lowercases the query with the default locale and keeps, in order, each user whose author
         * name, zone or ward contains it; the else-if chain adds a user at most once. For example,
         * "ram" matches an author named "Ramesh".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filterListUsers.clear();
            // An empty query restores every user from listUsers.
            if (charText.length() == 0) {
                filterListUsers.addAll(listUsers);
            } else {
                for (InnerUser innerUser : listUsers) {
                    if (innerUser.getAuthorName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        filterListUsers.add(innerUser);
                    } else if (UMApp.getApp().getDefualtValue(innerUser.getZoneName(), "Other").toLowerCase(Locale.getDefault()).contains(charText)) {
                        filterListUsers.add(innerUser);
                    } else if (UMApp.getApp().getDefualtValue(innerUser.getWardName(), "Other").toLowerCase(Locale.getDefault()).contains(charText)) {
                        filterListUsers.add(innerUser);
                    }
                }
            }
            // The no-data text is updated before the list redraws.
            checkEmptyView();
            notifyDataSetChanged();
        }
    }

    /**
     * Splits emails on commas with no trimming, and the stored user email must match one entry
     * exactly and case-sensitively; a null stored email or a null or empty list gives false.
     */
    public boolean isContainsEmails() {
        String currentEmail = UMApp.getApp().getPrefs().getUserEmail();
        List<String> emailList = new ArrayList<>();
        if (emails != null && !emails.isEmpty()) {
            emailList.addAll(Arrays.asList(emails.split(",")));
        }
        if (currentEmail != null && emailList.contains(currentEmail)) {
            return true;
        }
        return false;
    }
}
