/*
 * Loads the positive cases registered under the stored user mobile number and lists them,
 * filtering the list as the user types. onCreate sets up the toolbar, list and search box, then
 * starts GetPostivecaseByMobileTask. Its completion callback builds the HomeIsolationAdapter,
 * which both the search watcher and the item clicks depend on. A tapped item's action type decides
 * the next screen in openCase. Until a load succeeds the adapter field stays null, so typing in
 * the search box has no effect.
 */
package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.HomeIsolationAdapter;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;
import com.obmeno.citizen.task.GetPostivecaseByMobileTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;

/**
 * The positive cases registered under the user's mobile number, searchable; each leads to a self
 * follow-up or an emergency help request for that case.
 */
public class ListPositiveCasesByMobileActivity extends AppCompatActivity {

    private RecyclerView rvPositiveCases;
    private EditText edtSearch;
    /**
     * Null until the cases load successfully; the search watcher and the item click listener both
     * read it.
     */
    private HomeIsolationAdapter adapter;
    /**
     * Held in a field so the completion callback can read the task's result once it finishes.
     */
    private GetPostivecaseByMobileTask positiveCaseTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_positive_cases);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        // The toolbar title comes from the launching intent's "title" extra.
        tvActionBarTitle.setText(getIntent().getStringExtra("title"));
        rvPositiveCases = findViewById(R.id.rvPositiveCases);
        rvPositiveCases.setLayoutManager(new LinearLayoutManager(this));
        edtSearch = findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No adapter exists until the cases load, so edits made before then filter
                // nothing.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
        getPositiveCases();
    }

    private void getPositiveCases() {
        positiveCaseTask = new GetPostivecaseByMobileTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A cancelled task or a closing screen gets neither a list nor an alert.
                if (cancelled || isFinishing()) {
                    return;
                }
                GetPostivecaseByMobileResult result = positiveCaseTask.getResult();
                // A success with a null list falls through to the error branches. Those show the
                // server message when there is one, or the generic unknown-error text otherwise.
                if (success && result.getDataList() != null) {
                    adapter = new HomeIsolationAdapter(ListPositiveCasesByMobileActivity.this, new HomeIsolationAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position, String type) {
                            // The case is looked up in adapter.data rather than in the loaded
                            // list, so the position is taken against whatever the adapter
                            // currently holds.
                            openCase(adapter.data.get(position), type);
                        }
                    }, result.getDataList());
                    rvPositiveCases.setAdapter(adapter);
                } else if (result != null && result.getError() != null) {
                    AlertUtils.showAlert(result.getError().getMessage(), ListPositiveCasesByMobileActivity.this);
                } else {
                    AlertUtils.showAlert(getString(R.string.error_unknown), ListPositiveCasesByMobileActivity.this);
                }
            }
        }, getString(R.string.progress_loading_dynnamicstring), true);
        // The query key is the mobile number saved in the app preferences, and it is set before
        // the task runs.
        positiveCaseTask.setContact_number(UMApp.getApp().getPrefs().getUserMobileNumber());
        // The task runs on the shared thread pool instead of AsyncTask's default serial executor,
        // so it does not wait behind other tasks.
        positiveCaseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * "self" opens the case's self follow-up, "other" its emergency help request.
     */
    private void openCase(GetPostivecaseByMobileResult.data data, String type) {
        Intent intent;
        // Any type other than "self" goes to emergency help, not only "other".
        if (type.equals("self")) {
            intent = new Intent(this, SelfFollowUpActivity.class);
            intent.putExtra("title", getString(R.string.self_follow_up));
            // Self follow-up receives the whole case object, while emergency help receives only
            // its id.
            intent.putExtra("data", data);
        } else {
            intent = new Intent(this, EmergencyHelpActivity.class);
            intent.putExtra("title", getString(R.string.emergency_help));
            intent.putExtra("id", data.getId());
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
