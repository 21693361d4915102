/*
 * Lets the user pick one department, or one sub department, from a list fetched from the server,
 * then sends that choice on to WhoServeYouActivity. onCreate reads any earlier choice, coordinates
 * and emails from the intent extras, and initControls starts the fetch. Only when the fetch
 * succeeds does initList build the nested adapter, which reads the activity's departmentList
 * directly. Taps write the chosen ids and names into activity fields and mark the matching model
 * object as filtered through the adapter's toogle methods. Submit copies those fields into the
 * next activity's extras under the same keys that onCreate reads.
 */
package com.obmeno.citizen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Department;
import com.obmeno.citizen.model.SubDepartment;
import com.obmeno.citizen.network.result.GetDepartmentsResult;
import com.obmeno.citizen.task.GetDepartmentTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

public class WhoServeYouDepartmentsActivity extends AppCompatActivity {

    private SingleDepartmentAdapter mDepartmentAdapter;
    private ExpandableListView elvDepartment;
    /**
     * -1 means no group has been expanded yet; isExpanded records whether the group at
     * expandedGroupPos is open right now.
     */
    private int expandedGroupPos = -1;
    private boolean isExpanded;

    private TextView tvActionBarTitle;

    private List<Department> departmentList;

    /**
     * The current selection starts from the intent extras, is overwritten by taps, and is sent on
     * submit; a null departmentId means nothing has been chosen.
     */
    private String departmentId;
    private String subDepartmentId;
    private String departmentName;
    private String subDepartmentName;
    /**
     * Coordinates stay 0.0 when the extras lack them; this screen only passes them through.
     */
    private double latitude;
    private double longitude;
    private String emails;

    /**
     * Kept in a field so the completion callback can read the task's result.
     */
    private GetDepartmentTask getDepartmentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_department);

        // Each extra is read only when its key is present, so a missing key leaves the field null,
        // or 0.0 for the coordinates.
        Bundle b = getIntent().getExtras();
        if (null != b) {
            if (b.containsKey("department_id")) {
                departmentId = b.getString("department_id");
            }
            if (b.containsKey("sub_department_id")) {
                subDepartmentId = b.getString("sub_department_id");
            }
            if (b.containsKey("department_name")) {
                departmentName = b.getString("department_name");
            }
            if (b.containsKey("sub_department_name")) {
                subDepartmentName = b.getString("sub_department_name");
            }
            if (b.containsKey("latitude")) {
                latitude = b.getDouble("latitude");
            }
            if (b.containsKey("longitude")) {
                longitude = b.getDouble("longitude");
            }
            if (b.containsKey("emails")) {
                emails = b.getString("emails");
            }
        }

        initControls();
        UMApp.getApp().sendScreenView(getString(R.string.title_activity_select_department), this);
    }

    void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom tvActionBarTitle view shows it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);

        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        elvDepartment = findViewById(R.id.elvDepartment);

        // Must run after tvActionBarTitle is assigned, since it sets that view's text and
        // typeface.
        onChangeLanguage();

        // Starts the fetch; the list gets no adapter until the fetch succeeds.
        getDepartmentList();
    }

    /**
     * Called from the task callback only after departmentList has been filled, because the
     * adapter's counts and views read that list directly.
     */
    private void initList() {
        mDepartmentAdapter = new SingleDepartmentAdapter(this);
        elvDepartment.setAdapter(mDepartmentAdapter);
        // Clears the filtered flag on every department and sub department from the server, so only
        // the incoming ids or a later tap can mark a row.
        mDepartmentAdapter.setAllSelected(false);

        // The incoming ids let the adapter show the earlier choice as checked until the user taps
        // something else.
        if (departmentId != null) {
            mDepartmentAdapter.setDepartmentId(departmentId);
        }

        if (subDepartmentId != null) {
            mDepartmentAdapter.setSubDepartmentId(subDepartmentId);
        }

        elvDepartment.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Treats a null department or a null sub department list as zero children.
                int childrenCount = departmentList.get(groupPosition) != null && departmentList.get(groupPosition).getSubdepartments() != null ? departmentList.get(groupPosition).getSubdepartments().size() : 0;

                // A department without sub departments is a choice in its own right; the sub
                // fields are set to "" rather than null, so submit still sends them as empty
                // strings.
                if (childrenCount == 0) {
                    departmentId = departmentList.get(groupPosition).getDepartmentId();
                    subDepartmentId = "";
                    departmentName = departmentList.get(groupPosition).getName();
                    subDepartmentName = "";
                    mDepartmentAdapter.toogle(groupPosition);
                }

                // Collapsing the last used group first keeps at most one group open.
                if (expandedGroupPos != -1) {
                    elvDepartment.collapseGroup(expandedGroupPos);
                }

                // Example: tap group 2 and it expands; tap group 2 again, it is collapsed and
                // isExpanded becomes false; tap group 3 while 2 is open, then 2 is collapsed and 3
                // expanded.
                if (groupPosition == expandedGroupPos && isExpanded) {
                    elvDepartment.collapseGroup(groupPosition);
                    isExpanded = false;
                } else {
                    elvDepartment.expandGroup(groupPosition);
                    isExpanded = true;
                }

                expandedGroupPos = groupPosition;

                // Returning true consumes the click, so the list's own expand or collapse does not
                // undo the steps above.
                return true;
            }
        });

        elvDepartment.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child tap selects that sub department and keeps its parent department's id and
                // name alongside it.
                departmentId = departmentList.get(groupPosition).getDepartmentId();
                subDepartmentId = departmentList.get(groupPosition).getSubdepartments().get(childPosition).getId();
                departmentName = departmentList.get(groupPosition).getName();
                subDepartmentName = departmentList.get(groupPosition).getSubdepartments().get(childPosition).getName();
                mDepartmentAdapter.toogle(groupPosition, childPosition);

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Shows departmentList as groups and their sub departments as children. A row is checked when
     * its model's filtered flag is set or when it matches the incoming ids that this adapter
     * keeps.
     */
    public class SingleDepartmentAdapter extends BaseExpandableListAdapter {

        private Activity mContext;
        private LayoutInflater mInflater;
        private boolean allSelected;
        private String selectedSubDepartmentId = "";
        /**
         * Copies of the incoming ids; they default to "" so the equalsIgnoreCase checks in the row
         * views never get null, and either toogle method clears them.
         */
        private String departmentId = "";
        private String subDepartmentId = "";

        public SingleDepartmentAdapter(Activity context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return departmentList.get(groupPosition).getSubdepartments().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, within the group for children.
            return childPosition;
        }

        /**
         * Groups and children inflate the same item_category layout and cache its views in a
         * ViewHolder set as the row's tag, so recycled rows skip findViewById.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_category, null);

                ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
                TypefaceTextView tvCategoryName = convertView.findViewById(R.id.tvCategoryName);
                CheckBox cbChecked = convertView.findViewById(R.id.cbChecked);
                LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
                LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

                holder = new ViewHolder();
                holder.ivIcon = ivIcon;
                holder.tvCategoryName = tvCategoryName;
                holder.cbChecked = cbChecked;
                holder.llParentDivider = llParentDivider;
                holder.llChildDivider = llChildDivider;

                // The typeface is set once when a row is created; a recycled row keeps it.
                Typeface tf = UMApp.getApp().getTypeface(1);
                holder.tvCategoryName.setTypeface(tf);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SubDepartment sub = (SubDepartment) getChild(groupPosition, childPosition);
            // INVISIBLE keeps the icon's space in child rows, while group rows use GONE.
            holder.ivIcon.setVisibility(View.INVISIBLE);
            holder.tvCategoryName.setText(sub.getName());
            holder.cbChecked.setVisibility(View.VISIBLE);

            if (selectedSubDepartmentId.equals(sub.getId())) {
                sub.setFiltered(true);
            }

            // Visible only when checked: a sub department is checked when flagged by a tap or when
            // its id matches the incoming sub department id, ignoring case. Otherwise the box is
            // hidden, so a recycled row never shows a stale tick.
            if (sub.isFiltered() || sub.getId().equalsIgnoreCase(subDepartmentId)) {
                holder.cbChecked.setChecked(sub.isFiltered() || sub.getId().equalsIgnoreCase(subDepartmentId));
            } else {
                holder.cbChecked.setVisibility(View.INVISIBLE);
            }

            // Both dividers are set on every bind because recycled rows may come from either kind
            // of row.
            holder.llChildDivider.setVisibility(View.VISIBLE);
            holder.llParentDivider.setVisibility(View.GONE);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null sub department list counts as zero children.
            return departmentList.get(groupPosition).getSubdepartments() != null ? departmentList.get(groupPosition).getSubdepartments().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return departmentList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return departmentList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_category, null);

                ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
                TypefaceTextView tvCategoryName = convertView.findViewById(R.id.tvCategoryName);
                CheckBox cbChecked = convertView.findViewById(R.id.cbChecked);
                LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
                LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

                holder = new ViewHolder();
                holder.ivIcon = ivIcon;
                holder.tvCategoryName = tvCategoryName;
                holder.cbChecked = cbChecked;
                holder.llParentDivider = llParentDivider;
                holder.llChildDivider = llChildDivider;

                Typeface tf = UMApp.getApp().getTypeface(2);
                holder.tvCategoryName.setTypeface(tf);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Department dep = (Department) getGroup(groupPosition);
            holder.ivIcon.setVisibility(View.GONE);
            holder.cbChecked.setVisibility(View.VISIBLE);

            // A group is checked when flagged, or when it matches the incoming department id and
            // has no children. A department with sub departments is never checked by id alone; its
            // matching child is checked instead.
            if (dep.isFiltered() || (departmentId.equalsIgnoreCase(dep.getDepartmentId()) && getChildrenCount(groupPosition) == 0)) {
                holder.cbChecked.setChecked(dep.isFiltered() || (departmentId.equalsIgnoreCase(dep.getDepartmentId()) && getChildrenCount(groupPosition) == 0));
            } else {
                holder.cbChecked.setVisibility(View.INVISIBLE);
            }

            holder.tvCategoryName.setText(dep.getName());

            holder.llChildDivider.setVisibility(View.GONE);
            holder.llParentDivider.setVisibility(View.VISIBLE);

            return convertView;

        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Sets the filtered flag on every department and every sub department, then redraws.
         */
        @SuppressWarnings("WeakerAccess")
        public void setAllSelected(boolean b) {
            for (int groupPosition = 0; groupPosition < departmentList.size(); groupPosition++) {
                Department dep = (Department) getGroup(groupPosition);
                dep.setFiltered(b);

                if (departmentList.get(groupPosition).getSubdepartments() != null) {
                    for (int childPosition = 0; childPosition < departmentList.get(groupPosition).getSubdepartments().size(); childPosition++) {
                        SubDepartment sub = (SubDepartment) getChild(groupPosition, childPosition);
                        sub.setFiltered(b);
                    }
                }
            }
            allSelected = b;
            notifyDataSetChanged();
        }

        /**
         * Clears the incoming ids and every flag before flipping this group, so the flip always
         * turns it on. Example: a tap on group 1 leaves group 1 as the only checked row.
         */
        public void toogle(int groupPosition) {
            departmentId = "";
            subDepartmentId = "";
            setAllSelected(false);

            Department dep = (Department) getGroup(groupPosition);
            dep.setFiltered(!dep.isFiltered());
            notifyDataSetChanged();
        }

        /**
         * Same reset as the group version, so the tapped sub department ends up as the only
         * checked row.
         */
        public void toogle(int groupPosition, int childPosition) {
            departmentId = "";
            subDepartmentId = "";
            setAllSelected(false);

            SubDepartment sub = (SubDepartment) getChild(groupPosition, childPosition);
            sub.setFiltered(!sub.isFiltered());
            allSelected = false;

            notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView ivIcon;
            TypefaceTextView tvCategoryName;
            CheckBox cbChecked;
            LinearLayout llParentDivider;
            LinearLayout llChildDivider;
        }

        public String getDepartmentId() {
            return this.departmentId;
        }

        public void setDepartmentId(String parDepartmentId) {
            this.departmentId = parDepartmentId;
        }

        public String getSubDepartmentId() {
            return this.subDepartmentId;
        }

        public void setSubDepartmentId(String parSubDepartmentId) {
            this.subDepartmentId = parSubDepartmentId;
        }

    }

    /**
     * Reapplies the title's typeface and its text from string resources.
     */
    void onChangeLanguage() {
        Typeface tf = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(tf);
        tvActionBarTitle.setText(getString(R.string.title_activity_select_department));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item is the toolbar's close icon set in initControls; it behaves like the back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_submit) {
            onSubmitClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void onSubmitClick() {
        // Only a null id blocks submit. Any tap sets it, and an id passed in through the extras
        // lets the user submit without tapping.
        if (departmentId == null) {
            androidx.appcompat.app.AlertDialog.Builder builderInner = new androidx.appcompat.app.AlertDialog.Builder(this);
            builderInner.setCancelable(false);
            builderInner.setMessage("You must select a valid Department.").setPositiveButton(getString(R.string.ok), null);
            AlertDialog alert = builderInner.create();
            alert.show();
            return;
        }

        Intent intent;

        // Extras use the same keys that onCreate reads, so the next screen receives the selection
        // in the same form.
        intent = new Intent(this, WhoServeYouActivity.class);
        if (departmentId != null) {
            intent.putExtra("department_id", departmentId);
        }
        if (subDepartmentId != null) {
            intent.putExtra("sub_department_id", subDepartmentId);
        }
        if (departmentName != null) {
            intent.putExtra("department_name", departmentName);
        }
        if (subDepartmentName != null) {
            intent.putExtra("sub_department_name", subDepartmentName);
        }
        // Coordinates are always sent, as 0.0 if none were received.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        if (emails != null) {
            intent.putExtra("emails", emails);
        }
        startActivity(intent);
    }

    private void getDepartmentList() {
        // The list is created before the connectivity check, so departmentList is never null, even
        // when no fetch happens.
        departmentList = new ArrayList<>();

        // With no connection nothing is requested, and the list stays empty with no adapter.
        if (noInternet()) {
            return;
        }

        getDepartmentTask = new GetDepartmentTask(this, new NetworkTask.NetworkTaskListener() {

            @Override
            public void OnTaskCompleted(boolean isSuccess, boolean abort) {
                // The result can be null; the error branches check for that before reading the
                // error.
                GetDepartmentsResult result = getDepartmentTask.getResult();

                // An aborted task closes this screen.
                if (abort) {
                    finish();
                } else {
                    if (!isSuccess) {
                        if (result != null && result.getError() != null) {
                            if (result.getError().getCode() == 104 && result.getError().getMessage() != null) {
                                String url = result.getError().getMessage();

                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                            } else if (result.getError().getCode() == 302) {
                                androidx.appcompat.app.AlertDialog.Builder builderInner = new androidx.appcompat.app.AlertDialog.Builder(WhoServeYouDepartmentsActivity.this);
                                builderInner.setCancelable(false);
                                builderInner.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        UMApp.getApp().getPrefs().setLogged(false);

                                        Intent intent = new Intent(WhoServeYouDepartmentsActivity.this, StartActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                AlertDialog alert = builderInner.create();
                                alert.show();

                            } else if (result.getError().getCode() == 999) {
                                // Code 999 shows the message and closes this screen when the
                                // dialog's button is pressed.
                                AlertUtils.showAlert(result.getError().getMessage(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                }, WhoServeYouDepartmentsActivity.this);

                            } else if (result != null && result.getError() != null) {
                                // Any other error shows a dialog that cannot be cancelled; the
                                // user stays here with an empty list.
                                androidx.appcompat.app.AlertDialog.Builder builderInner = new androidx.appcompat.app.AlertDialog.Builder(WhoServeYouDepartmentsActivity.this);
                                builderInner.setCancelable(false);
                                builderInner.setMessage(result.getError().getMessage()).setPositiveButton(getString(R.string.ok), null);
                                AlertDialog alert = builderInner.create();
                                alert.show();
                            }
                        }
                    } else {
                        // On success the list is cleared and refilled; a null department list from
                        // the server leaves it empty.
                        departmentList.clear();
                        if (result.getDepartmentsList() != null) {
                            departmentList.addAll(result.getDepartmentsList());
                        }
                        // The adapter is built only now, once the data it reads is in place.
                        initList();
                    }
                }
            }
        }, getString(R.string.progress_dialog_message_featching_department), true);

        // Runs on the thread pool executor, so this fetch does not wait behind other AsyncTasks on
        // the default serial executor.
        getDepartmentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Protected wrapper around the connectivity check, so subclasses can override it.
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(this);
    }

}
