/*
 * Shows the officers who serve a given department and sub-department at a location, with optional
 * phone numbers, in a pull-to-refresh list. onCreate reads the intent extras into fields and then
 * calls initContorls, which binds the views and starts the first fetch through getUserData.
 * getUserData runs FetchUsersByRoleTask in the background, and its listener copies the result into
 * listUsers and filterListUsers, fills the header texts, or reports the error. OfficerAdapter
 * draws rows from filterListUsers, and its filter method rebuilds that list from listUsers.
 * isAllowedToCall, set once from the "emails" extra, decides whether each row shows the phone
 * section.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class WhoServeYouActivity extends AppCompatActivity {

    /**
     * The ids are sent to the fetch task. The names are used only to build the department header
     * after a successful fetch.
     */
    private String departmentId, departmentName;
    private String subDepartmentId, subDepartmentName;
    /**
     * These stay 0.0 when the extras are absent, and are still sent to the task.
     */
    private double latitude, longitude;
    /**
     * A comma-separated list of emails from the caller. isContainsEmails compares the signed-in
     * user's email against it.
     */
    private String emails;
    private boolean isAllowedToCall;
    private TextView tvActionBarTitle;
    private ListView lvOfficer;
    private OfficerAdapter officerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TypefaceTextView tvNoData, tvDepartmentName, tvWard;

    /**
     * listUsers keeps the full fetched result, and filterListUsers is the subset the adapter
     * shows. Each successful fetch replaces both.
     */
    private List<InnerUser> listUsers = new ArrayList<>();
    private List<InnerUser> filterListUsers = new ArrayList<>();

    private FetchUsersByRoleTask fetchUsersByRoleTask;
    /**
     * The dialog is created only for fetches that did not start from pull-to-refresh, so it can
     * still hold the dialog from an earlier fetch.
     */
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_serve_you);
        // Every extra is optional, and a missing key leaves its field at null, 0.0 or false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("department_id")) {
                departmentId = bundle.getString("department_id");
            }

            if (bundle.containsKey("sub_department_id")) {
                subDepartmentId = bundle.getString("sub_department_id");
            }

            if (bundle.containsKey("department_name")) {
                departmentName = bundle.getString("department_name");
            }

            if (bundle.containsKey("sub_department_name")) {
                subDepartmentName = bundle.getString("sub_department_name");
            }

            if (bundle.containsKey("latitude")) {
                latitude = bundle.getDouble("latitude");
            }

            if (bundle.containsKey("longitude")) {
                longitude = bundle.getDouble("longitude");
            }

            if (bundle.containsKey("emails")) {
                emails = bundle.getString("emails");
                // isAllowedToCall is worked out only when "emails" is present. Otherwise it stays
                // false and every row hides its phone section.
                isAllowedToCall = isContainsEmails();
            }
        }

        initContorls();
    }

    /**
     * Binds the views and ends by calling getUserData, which needs swipeRefreshLayout and tvNoData
     * to be assigned first, so this must run after setContentView.
     */
    private void initContorls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because tvActionBarTitle shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        lvOfficer = findViewById(R.id.lvOfficer);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        tvNoData = findViewById(R.id.tvNoData);
        tvDepartmentName = findViewById(R.id.tvDepartmentName);
        tvWard = findViewById(R.id.tvWard);

        officerAdapter = new OfficerAdapter();
        lvOfficer.setAdapter(officerAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshIssueList();
            }
        });

        onChangeLanguage();
        getUserData();
    }

    /**
     * Posting to the layout's queue makes setRefreshing(true) take effect before getUserData
     * checks isRefreshing, so a pull-refresh shows only the spinner and no progress dialog. When
     * offline, the spinner is stopped at once and no request is made.
     */
    private void refreshIssueList() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    tvNoData.setVisibility(View.GONE);
                    if ((noInternet()) == false) {
                        getUserData();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    void onChangeLanguage() {
        Typeface tfRegular = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(tfRegular);
        tvActionBarTitle.setText(getString(R.string.title_activity_who_serve_you));
    }

    /**
     * Returns quietly when offline, leaving the current list as it is.
     */
    public void getUserData() {
        if (noInternet()) {
            return;
        }

        // A blocking dialog is shown only when the swipe spinner is not already running, so the
        // user never sees both at once.
        if (!swipeRefreshLayout.isRefreshing()) {
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.progress_dialog_message_officer));
            pd.show();
        }

        fetchUsersByRoleTask = new FetchUsersByRoleTask(this, "", false);
        // The listener keeps this call's dialog, so it dismisses the right one even if pd is later
        // replaced by another fetch.
        final ProgressDialog finalPd = pd;
        fetchUsersByRoleTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                // The result is read only once the task completes. On failure it may be null,
                // which is why the else branch checks it.
                FetchUserResult result = fetchUsersByRoleTask.getResult();
                swipeRefreshLayout.setRefreshing(false);
                if (finalPd != null && finalPd.isShowing()) {
                    finalPd.dismiss();
                }
                if (success) {
                    // Both lists are refilled from the new result, so any filter applied earlier
                    // is dropped and the full list is shown.
                    listUsers.clear();
                    filterListUsers.clear();
                    listUsers.addAll(result.getUser());
                    filterListUsers.addAll(result.getUser());
                    officerAdapter.notifyDataSetChanged();

                    // Builds the header as "department - sub-department" when both names are set,
                    // for example "Roads - Potholes". It uses just one name when only one is set,
                    // and an empty string when neither is, with "Other" as the second argument to
                    // getDefualtValue.
                    StringBuilder sValue = new StringBuilder();
                    if (departmentName != null && !departmentName.isEmpty()) {
                        sValue.append(departmentName);
                    }

                    if (subDepartmentName != null && !subDepartmentName.isEmpty()) {
                        if (sValue.length() > 0) {
                            sValue.append(" - ");
                        }
                        sValue.append(subDepartmentName);
                    }
                    tvDepartmentName.setText(UMApp.getApp().getDefualtValue(sValue.toString(), "Other"));
                    tvWard.setText(UMApp.getApp().getDefualtValue(result.getWardName(), "Other"));
                } else {
                    if (result != null && result.getError() != null) {
                        if (result.getError().getCode() == 104) {
                            String url = result.getError().getMessage();
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        } else {
                            if (result != null && result.getError() != null) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WhoServeYouActivity.this);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder
                                        .setMessage(result.getError().getMessage())
                                        .setPositiveButton(getString(R.string.ok), null);
                                AlertDialog dialog = alertDialogBuilder.create();
                                dialog.show();
                            }
                        }
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WhoServeYouActivity.this);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder
                                .setMessage(getString(R.string.error_fetch_officer))
                                .setPositiveButton(getString(R.string.ok), null);
                        AlertDialog dialog = alertDialogBuilder.create();
                        dialog.show();
                    }
                }
                // Runs after both success and failure, so the no-data label always matches the
                // list currently shown.
                checkEmptyView();
            }
        });
        // The query parameters must be set before execute, because the task reads them when it
        // runs.
        fetchUsersByRoleTask.setDepartmentId(departmentId);
        fetchUsersByRoleTask.setSubDepartmentId(subDepartmentId);
        fetchUsersByRoleTask.setLatitude(latitude);
        fetchUsersByRoleTask.setLongitude(longitude);
        // On API 11 and later, THREAD_POOL_EXECUTOR lets this fetch run in parallel with other
        // AsyncTasks instead of waiting on the default serial executor.
        if (Build.VERSION.SDK_INT < 11)
            fetchUsersByRoleTask.execute();
        else
            fetchUsersByRoleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the activity's filterListUsers directly. getItem and getItemId return null and 0, so
     * rows can only be identified by position.
     */
    public class OfficerAdapter extends BaseAdapter {

        private Context mContext;

        private OfficerAdapter() {
            mContext = WhoServeYouActivity.this;
        }

        @Override
        public int getCount() {
            return filterListUsers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its holder stored as the tag only when
            // convertView is null, and otherwise the tagged holder is reused.
            ViewHolder holder = null;
            View rowView = null;


            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                rowView = inflater.inflate(R.layout.item_officer_list, null);
                holder = new ViewHolder();
                holder.tvAuthor = rowView.findViewById(R.id.tvAuthor);
                holder.tvDesignation = rowView.findViewById(R.id.tvDesignation);
                holder.ivAvatar = rowView.findViewById(R.id.ivAvatar);
                holder.tvEmail = rowView.findViewById(R.id.tvEmail);
                holder.tvPhoneNumber = rowView.findViewById(R.id.tvPhoneNumber);
                holder.ivPhone = rowView.findViewById(R.id.ivPhone);
                holder.llPhoneNumber = rowView.findViewById(R.id.llPhoneNumber);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }

            final InnerUser user = filterListUsers.get(position);
            holder.tvAuthor.setText(user.getAuthorName());
            holder.tvDesignation.setText(user.getDesignation() == null ? "Other" : user.getDesignation());
            holder.tvEmail.setText(UMApp.getApp().getDefualtValue(user.getEmail(), "Not Available"));
            // Cancels any Picasso load still bound to a recycled ImageView, so a slow image for an
            // earlier user cannot land on this row.
            Picasso.with(mContext).cancelRequest(holder.ivAvatar);
            if (user.getAvatarUrl() != null && user.getAvatarUrl().getThumb() != null) {
                // A thumb URL containing "missing_img" means the local file named after the user
                // id is used instead. For example, id 42 maps to filesDir/42.jpg, and the
                // placeholder shows if that file does not exist.
                if (user.getAvatarUrl().getThumb().contains("missing_img")) {
                    String filename = mContext.getFilesDir() + "/" + user.getId() + ".jpg";
                    LogTag.v("imagepath " + filename);
                    File imgFile = new File(filename);
                    if (imgFile.exists()) {
                        Uri uri = Uri.fromFile(imgFile);
                        holder.ivAvatar.setImageURI(uri);
                    } else {
                        holder.ivAvatar.setImageResource(R.drawable.img_place_holder);
                    }
                } else {
                    Picasso.with(mContext).load(user.getAvatarUrl().getThumb())
                            .error(R.drawable.img_place_holder)
                            .placeholder(R.drawable.img_place_holder)
                            .into(holder.ivAvatar);
                }
            } else {
                holder.ivAvatar.setImageResource(R.drawable.img_place_holder);
            }

            // Kept final so the click listener below can dial this row's number.
            final String mobileNumber = user.getMobileNumber();
            // The phone section is shown only when the signed-in user's email was in the "emails"
            // extra. A missing number then shows the "Not Available" fallback text.
            if (isAllowedToCall) {
                holder.llPhoneNumber.setVisibility(View.VISIBLE);
                holder.tvPhoneNumber.setText(UMApp.getApp().getDefualtValue(mobileNumber, "Not Available"));
            } else {
                holder.llPhoneNumber.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled row dials its current user's
            // number. ACTION_DIAL opens the dialer without placing the call, and a null or empty
            // number does nothing.
            holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mobileNumber != null && !mobileNumber.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobileNumber));
                        startActivity(intent);
                    }
                }
            });
            return rowView;
        }

        /**
         * The query is lowercased and matched as a case-insensitive substring against the author
         * name, then the zone, then the ward, with a null zone or ward compared as "Other".
         * Because of the else-if chain, each user is added at most once; for example, "nor"
         * matches a ward named "North". An empty query restores the full list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filterListUsers.clear();
            if (charText.length() == 0) {
                filterListUsers.addAll(listUsers);
            } else {
                for (InnerUser user : listUsers) {
                    if (user.getAuthorName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        filterListUsers.add(user);
                    } else if (UMApp.getApp().getDefualtValue(user.getZoneName(), "Other").toLowerCase(Locale.getDefault()).contains(charText)) {
                        filterListUsers.add(user);
                    } else if (UMApp.getApp().getDefualtValue(user.getWardName(), "Other").toLowerCase(Locale.getDefault()).contains(charText)) {
                        filterListUsers.add(user);
                    }
                }
            }
            // The empty-label check runs before the redraw so both reflect the same filtered list.
            checkEmptyView();
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView tvZone;
            ImageView ivAvatar;
            TextView tvAuthor;
            TextView tvDesignation;
            TextView tvEmail, tvPhoneNumber;
            LinearLayout llPhoneNumber;
            ImageView ivPhone;
        }
    }

    /**
     * "No data" shows whenever the displayed list is empty, including when a filter matches
     * nothing.
     */
    public void checkEmptyView() {
        tvNoData.setVisibility(filterListUsers != null && filterListUsers.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The emails string is split on commas with no trimming or case folding, so an entry must
     * equal the stored email exactly. A space after a comma becomes part of the next entry.
     */
    public boolean isContainsEmails() {
        String currentUserEmail = UMApp.getApp().getPrefs().getUserEmail();
        List<String> emailList = new ArrayList<>();
        if (emails != null && !emails.isEmpty()) {
            emailList.addAll(Arrays.asList(emails.split(",")));
        }
        // A null current email, or a null or empty emails string, gives false.
        return currentUserEmail != null && emailList.contains(currentUserEmail);
    }

    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
