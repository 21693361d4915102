/*
 * Keeps two parallel lists, the DraftIssue rows read from the database and the strings shown for
 * them, and rebuilds both in showDrafts on every onResume. Tapping a row offers send or delete.
 * Send opens SubmitIssueActivity with the draft's id, and delete removes the row and rebuilds the
 * list at once.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.DraftIssue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The complaints saved as drafts (the DraftIssue table). A draft opens the complaint form to be
 * sent, or is deleted.
 */
public class DraftIssueListActivity extends AppCompatActivity {

    /**
     * This list is replaced wholesale by each database read; its positions match those in rows,
     * which the click listener depends on.
     */
    private List<DraftIssue> drafts = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tvNoDrafts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_issue_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(UMApp.getApp().getTypeface(3));
        tvActionBarTitle.setText(getString(R.string.title_activity_drafts));
        tvNoDrafts = findViewById(R.id.tvNoDrafts);
        ListView lvDrafts = findViewById(R.id.lvDrafts);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lvDrafts.setAdapter(mAdapter);
        // The click goes through drafts, not rows, so the tapped position must index the same
        // draft that the row was built from.
        lvDrafts.setOnItemClickListener((parent, view, position, id) -> onDraftClicked(drafts.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up database changes made while another screen was in
        // front.
        showDrafts();
    }

    private void showDrafts() {
        try {
            drafts = UMApp.getApp().getDbHelper().getAll(DraftIssue.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        rows.clear();
        for (DraftIssue draft : drafts) {
            // Each row reads "category: description" with the date on a second line.
            rows.add(draft.getCategoryName() + ": " + draft.getDescription() + "\n" + draft.getDate());
        }
        mAdapter.notifyDataSetChanged();
        tvNoDrafts.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onDraftClicked(final DraftIssue draft) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.send), getString(R.string.delete)}, (dialog, which) -> {
                    // which is the index in the two-item array, where 0 is send and 1 is delete.
                    if (which == 0) {
                        Intent intent = new Intent(this, SubmitIssueActivity.class);
                        intent.putExtra(SubmitIssueActivity.EXTRA_DRAFT_ID, draft.getId());
                        startActivity(intent);
                    } else {
                        try {
                            // The draft is deleted by id, and a failed delete is only logged; the
                            // list is reloaded either way.
                            UMApp.getApp().getDbHelper().deleteById(DraftIssue.class, draft.getId());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        showDrafts();
                    }
                }).create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
