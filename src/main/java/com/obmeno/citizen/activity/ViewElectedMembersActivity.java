/*
 * Shows the elected members for a set of ward ids in a ListView. onCreate sets up the toolbar and
 * adapter, takes a starting ward from the "data" extra when it holds a ZoneWard, and runs
 * searchMembers. The filter icon opens ElectedFilterZoneActivity for a result, and
 * onActivityResult replaces wardIds with the picked wards and searches again. Each search starts a
 * new UpdateElectedMemberTask and records it as the newest, so a task that finishes after a newer
 * one was started is ignored. MemberAdapter reads the members list directly, so results are shown
 * by refilling that list and notifying the adapter.
 */
package com.obmeno.citizen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.GetZoneWardDetailsResult;
import com.obmeno.citizen.network.result.InnerUser;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.UpdateElectedMemberTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The elected members of the wards picked in ElectedFilterZoneActivity; at first those of the
 * ward found for the user's position ("data" extra), or of every ward when none was found.
 */
public class ViewElectedMembersActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult uses to pick out the filter screen's answer.
     */
    private static final int RC_FILTER_ZONE = 101;

    private TextView tvActionBarTitle;
    private TypefaceTextView tvWard, tvNoData;
    private ListView lvMembers;
    private MemberAdapter memberAdapter;
    /**
     * MemberAdapter reads this same list, so its contents are cleared and refilled but the field
     * is never reassigned.
     */
    private List<InnerUser> members = new ArrayList<>();
    /**
     * Stays null when no "data" extra is given and no filter has been applied yet, and is passed
     * to the task unchanged.
     */
    private List<String> wardIds;
    /**
     * The most recently started search; a completed task that is no longer this one is treated as
     * stale.
     */
    private UpdateElectedMemberTask updateElectedMemberTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_elected_members);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvWard = findViewById(R.id.tvWard);
        tvNoData = findViewById(R.id.tvNoData);
        lvMembers = findViewById(R.id.lvMembers);
        memberAdapter = new MemberAdapter();
        lvMembers.setAdapter(memberAdapter);

        findViewById(R.id.ivFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ViewElectedMembersActivity.this, ElectedFilterZoneActivity.class), RC_FILTER_ZONE);
            }
        });

        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("title");
        tvActionBarTitle.setText(title == null ? getString(R.string.title_activity_elected_members) : title);
        // The instanceof test also rejects a missing or null "data" value, in which case wardIds
        // stays null and tvWard keeps its layout text.
        if (extras != null && extras.getSerializable("data") instanceof GetZoneWardDetailsResult.ZoneWard) {
            GetZoneWardDetailsResult.ZoneWard data = (GetZoneWardDetailsResult.ZoneWard) extras.getSerializable("data");
            // A one-element, fixed-size list holding the ward id from the extra.
            wardIds = Arrays.asList(data.getWardId());
            tvWard.setText(getString(R.string.elected_members_ward, data.getWardName()));
        }
        searchMembers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel from the filter screen gives RESULT_CANCELED or null data, which leaves
        // the current wards and list as they are.
        if (requestCode == RC_FILTER_ZONE && resultCode == RESULT_OK && data != null) {
            // The filter returns comma-joined ids, so "12,15" becomes the list ["12", "15"].
            wardIds = Arrays.asList(data.getStringExtra("zone_selection").split(","));
            int wardCount = data.getIntExtra(ElectedFilterZoneActivity.EXTRA_WARD_COUNT, 0);
            // A single ward is shown by name; any other count goes through wards_selected, so 3
            // wards shows that string formatted with 3.
            tvWard.setText(wardCount == 1 ? data.getStringExtra(ElectedFilterZoneActivity.EXTRA_WARD_NAME)
                    : getString(R.string.wards_selected, wardCount));
            searchMembers();
        }
    }

    private void searchMembers() {
        // When offline nothing is started, so the list and the no-data label keep whatever they
        // showed before.
        if (CheckupUtils.noInternet(this)) {
            return;
        }
        // Kept in a final local so the listener can compare its own task with the field when it
        // completes.
        final UpdateElectedMemberTask task = new UpdateElectedMemberTask(this);
        updateElectedMemberTask = task;
        updateElectedMemberTask.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean canceled) {
                // A newer search has replaced the field since this task started; dropping this
                // result stops it from overwriting the newer list.
                if (task != updateElectedMemberTask) {
                    return;
                }
                // The list is cleared on every outcome, so a failed or canceled search ends with
                // an empty list and the no-data label visible.
                members.clear();
                if (success) {
                    members.addAll(task.getResult().getMembers());
                } else if (!canceled) {
                    AlertUtils.showAlert(task.getError() != null ? task.getError().getMessage()
                            : getString(R.string.error_fetch_elected_members), ViewElectedMembersActivity.this);
                }
                memberAdapter.notifyDataSetChanged();
                tvNoData.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Only the first page is requested; there is no paging on this screen.
        updateElectedMemberTask.setPage(1);
        updateElectedMemberTask.setZones(wardIds);
        updateElectedMemberTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the outer members list; each row shows one member and its phone icon opens the
     * dialer.
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is; a new one is inflated only when the list has
                // none to give.
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_officer_list, null);
            }
            // Each text field is passed to getDefualtValue along with a fallback text: "Other" for
            // designation and ward name, "Not Available" for email and phone.
            final InnerUser member = members.get(position);
            ((TextView) convertView.findViewById(R.id.tvAuthor)).setText(member.getAuthorName());
            ((TextView) convertView.findViewById(R.id.tvDesignation)).setText(UMApp.getApp().getDefualtValue(member.getDesignation(), "Other")
                    + ", " + UMApp.getApp().getDefualtValue(member.getWardName(), "Other"));
            ((TextView) convertView.findViewById(R.id.tvEmail)).setText(UMApp.getApp().getDefualtValue(member.getEmail(), "Not Available"));
            ((TextView) convertView.findViewById(R.id.tvPhoneNumber)).setText(UMApp.getApp().getDefualtValue(member.getMobileNumber(), "Not Available"));
            ((ImageView) convertView.findViewById(R.id.ivAvatar)).setImageResource(R.drawable.img_place_holder);
            // The listener is replaced on every bind so a recycled row dials the member now at
            // this position, not the one it showed before.
            convertView.findViewById(R.id.ivPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a number do nothing on tap; ACTION_DIAL only opens the dialer
                    // with the number filled in and does not place the call.
                    if (member.getMobileNumber() != null && !member.getMobileNumber().isEmpty()) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getMobileNumber())));
                    }
                }
            });
            return convertView;
        }
    }
}
