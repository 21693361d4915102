/*
 * Lets the user pick one RWA office from those stored in the local database and hands it back to
 * the calling screen. onCreate reads any earlier choice from the "rwa_office" extra, sets up the
 * toolbar, then loads every office and marks the one whose server id matches that choice. A
 * toolbar search view narrows the shared officeArrayList by address through the adapter's
 * filterData, which rebuilds it from the full copy kept in mOrigOfficeList. Tapping a row makes it
 * the only checked office and at once returns it as an OK result under the same "rwa_office" key.
 */
package com.obmeno.citizen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.RWAOffice;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectRWAOfficeActivity extends AppCompatActivity {

    public static final String EXTRA_REQUEST = "extra_request";

    private Toolbar toolbar;
    private TextView tvActionBarTitle;
    private ListView lvOffice;
    private OfficeAdapter adapter;
    /**
     * The list the adapter shows; filterData clears and refills this same object, so ListView
     * positions always index into it rather than into mOrigOfficeList.
     */
    private ArrayList<RWAOffice> officeArrayList;

    /**
     * Last search text; it is restored when the search item is expanded again, and the home button
     * checks it to decide between clearing the search and leaving the screen.
     */
    private String queryText;
    private ArrayList<RWAOffice> mOrigOfficeList;

    private MenuItem searchActionItem;
    private SearchView mSearchView;

    /**
     * Office chosen so far: taken from the intent extra, replaced on each row tap and returned by
     * onDoneClick.
     */
    private RWAOffice selectedOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_rwa_office);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The caller passes its current choice under the same key this screen uses for its
            // result, so the list opens with that office already checked.
            if (extras.containsKey("rwa_office")) {
                this.selectedOffice = (RWAOffice) extras.getSerializable("rwa_office");
            }
        }


       initControls();

        // initList needs lvOffice, so initControls must run first; an SQLException that reaches
        // this point is logged and rethrown unchecked, which ends the activity's creation.
        try {
            initList();
        } catch (SQLException ex) {
            LogTag.e(ex.getMessage());
            throw new RuntimeException(ex);
        }


    }


    @SuppressWarnings("deprecation")
    private void initControls() {


        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);

        // The title is drawn in the custom tvActionBarTitle view instead of the action bar's own
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        this.tvActionBarTitle.setText(getString(R.string.select_rwa_office));

        this.lvOffice = findViewById(R.id.lvOffice);

    }

    private void initList() throws SQLException {


        // With no earlier choice, a placeholder office with an empty server id is used, so the
        // matching loop below compares against an empty id instead of calling methods on null.
        if (selectedOffice == null) {
            this.selectedOffice = new RWAOffice();
            this.selectedOffice.setServerId("");
        }

        // Offices are loaded from the database only when the list does not exist yet.
        if(this.officeArrayList == null) {
            this.officeArrayList = new ArrayList<RWAOffice>();


            try {
                List<RWAOffice> offices = UMApp.getApp().getDbHelper().getAll(RWAOffice.class);
                if (offices != null) {

                    for (RWAOffice office: offices) {
                        // The comparison ignores case, so ids "A12" and "a12" both count as the
                        // earlier choice; the isFiltered flag doubles as the row's checked state
                        // in getView.
                        if (selectedOffice!= null && office.getServerId().equalsIgnoreCase(selectedOffice.getServerId())) {
                            office.setFiltered(true);
                        } else {
                            office.setFiltered(false);
                        }
                    }

                    this.officeArrayList.addAll(offices);

                    // This is the full, unfiltered copy that filterData rebuilds from. It is filled
                    // only when the query returned a list, and left empty when the read fails.
                    this.mOrigOfficeList = new ArrayList<RWAOffice>();
                    this.mOrigOfficeList.addAll(this.officeArrayList);
                }
            } catch (SQLException e) {
                LogTag.e(e.getMessage());
                e.printStackTrace();
                this.mOrigOfficeList = new ArrayList<RWAOffice>();
            }

        }

        this.adapter = new OfficeAdapter();



        this.lvOffice.setAdapter(this.adapter);
        this.lvOffice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list as currently filtered, so the office is read from
                // officeArrayList and not from the full copy.
                selectedOffice = officeArrayList.get(position);

                // toogle leaves only this row checked, then onDoneClick returns the office
                // straight away without a separate confirm step.
                toogle(position);

                onDoneClick();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_topic_list, menu);

        this.searchActionItem = menu.findItem(R.id.action_search);
        this.mSearchView = (SearchView) searchActionItem.getActionView();

        EditText searchEditText = this.mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this,R.color.white));
        searchEditText.setCursorVisible(true);

        try {

            // Reflectively sets TextView's private cursor-drawable field so the cursor matches the
            // white text; any failure, such as the field not existing on the running platform, is
            // swallowed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor);
        } catch (Exception ignored) {
        }



        // Collapsing saves the current query and expanding puts it back; setQuery is posted so it
        // runs after the expand has been handled.
        MenuItemCompat.setOnActionExpandListener(this.searchActionItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                queryText = mSearchView.getQuery().toString();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {


                mSearchView.post(new Runnable() {
                    @Override
                    public void run() {
                        mSearchView.setQuery(queryText, false);
                    }
                });

                return true;
            }
        });


        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                queryText = mSearchView.getQuery().toString();
                return false;
            }
        });
        this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses the search and shows the query in quotes as the title, e.g.
                // typing park shows "park", while the list stays filtered.
                mSearchView.setIconified(true);
                LogTag.v("onQueryTextSubmit " + query);

                searchActionItem.collapseActionView();
                tvActionBarTitle.setText("\"" + query + "\"");
                queryText = query;
                //Do the filtering
                adapter.filterData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                LogTag.v("onQueryTextChange " + query);
                // Every keystroke refilters, so the list always matches the text typed so far.
                queryText = query;
                //Do the filtering
                adapter.filterData(query);
                return false;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {
            case android.R.id.home:
                // Clear an active search first, otherwise leave the screen
                if (queryText != null && !TextUtils.isEmpty(queryText)) {
                    // Resetting restores the full list and the default title; the screen stays
                    // open until home is pressed again with no query.
                    queryText = "";
                    this.adapter.filterData("");
                    tvActionBarTitle.setText(getString(R.string.select_rwa_office));
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onDoneClick() {

        // The alert appears only when the list has rows and no office is selected; otherwise the
        // selection is returned as RESULT_OK and the screen closes.
        if (this.officeArrayList != null && this.officeArrayList.size() > 0 && this.selectedOffice == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);

            builder.setMessage(getString(R.string.alert_select_rwa_office))
                    .setPositiveButton(getString(R.string.ok), null);


            AlertDialog dialog = builder.create();
            dialog.show();

            return;
        }

        Intent returnIntent = new Intent();
        // Returned under the key onCreate reads, so a caller can pass this office back in next
        // time to have it pre-checked.
        returnIntent.putExtra("rwa_office", this.selectedOffice);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Sets isFiltered true on the office at position in the displayed list and false on all
     * others, e.g. position 2 in five rows checks only the third row; offices hidden by the
     * current filter are not walked and keep their old flag.
     */
    public void toogle(int position)
    {


        for (int i = 0; i < this.officeArrayList.size(); i++) {
            if (position == i) {
                this.officeArrayList.get(i).setFiltered(true);
            } else {
                this.officeArrayList.get(i).setFiltered(false);
            }
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    public class OfficeAdapter extends BaseAdapter {



        @Override
        public int getCount() {
            // The count follows officeArrayList, so after filterData only the matching offices are
            // drawn.
            return officeArrayList == null ? 0 : SelectRWAOfficeActivity.this.officeArrayList.size();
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
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Rows are recycled: a new view is inflated and its children cached in a ViewHolder
            // tag only when no old view is supplied.
            if (view == null){
                view = inflater.inflate(R.layout.item_request_type, null, false);

                viewHolder = new ViewHolder();
                ImageView ivIcon = view.findViewById(R.id.ivIcon);
                TypefaceTextView tvRequestTitle = view.findViewById(R.id.tfRequestTitle);
                CheckBox cbChecked = view.findViewById(R.id.cbChecked);

                LinearLayout llParentDivider = view.findViewById(R.id.llParentDivider);
                LinearLayout llChildDivider = view.findViewById(R.id.llChildDivider);

                viewHolder.ivIcon = ivIcon;
                viewHolder.tfRequestTitle = tvRequestTitle;
                viewHolder.cbChecked = cbChecked;
                viewHolder.llParentDivider = llParentDivider;
                viewHolder.llChildDivider = llChildDivider;

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            RWAOffice office = officeArrayList.get(position);

            viewHolder.tfRequestTitle.setText(UMApp.getApp().getDefualtValue(office.getAddress(),
                    SelectRWAOfficeActivity.this.getString(R.string.not_available)));
            // Set on every bind because a recycled view still carries the previous row's checkbox
            // state.
            viewHolder.cbChecked.setChecked(office.isFiltered());
            viewHolder.llChildDivider.setVisibility(View.VISIBLE);
            viewHolder.llParentDivider.setVisibility(View.GONE);


            viewHolder.ivIcon.setVisibility(View.GONE);

            return view;
        }




        /**
         * Lower-cases the query and rebuilds officeArrayList from mOrigOfficeList: an empty query
         * restores every office, otherwise only offices whose lower-cased address contains it are
         * kept, in their original order, e.g. "Park" matches "12 park road".
         */
        public void filterData(String query){

            query = query.toLowerCase();
            // The list is cleared in place because the click listener and getView both read this
            // same object.
            SelectRWAOfficeActivity.this.officeArrayList.clear();

            if(query.isEmpty()){
                SelectRWAOfficeActivity.this.officeArrayList.addAll(SelectRWAOfficeActivity.this.mOrigOfficeList);

            }
            else{

                for(RWAOffice office: SelectRWAOfficeActivity.this.mOrigOfficeList){
                    if(office.getAddress().toLowerCase().contains(query)){
                        SelectRWAOfficeActivity.this.officeArrayList.add(office);
                    }
                }
            }
            notifyDataSetChanged();
        }

        private class ViewHolder {

            ImageView ivIcon;
            LinearLayout llParentDivider;
            LinearLayout llChildDivider;
            TypefaceTextView tfRequestTitle;
            public CheckBox cbChecked;

        }
    }
}
