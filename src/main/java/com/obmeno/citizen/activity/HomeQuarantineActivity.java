/*
 * Starts two requests on the thread pool when the screen opens. One loads the quarantine list for
 * the stored user mobile number and turns it into the RecyclerView's adapter. The other loads a
 * symptom list into a field. The search box filters the adapter, and tapping a row opens a dialog
 * of symptoms titled with that row's person. The two requests can finish in either order, so the
 * search and tap handlers each check for data that may not have arrived and do nothing until it
 * has.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.HomeQuarantineAdapter;
import com.obmeno.citizen.network.result.GetHomeQuarantineResult;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;
import com.obmeno.citizen.network.result.GetSymptomsResult;
import com.obmeno.citizen.task.GetHomeQuarantineSymptomsTask;
import com.obmeno.citizen.task.GetHomeQuarantineTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.AlertUtils;

/**
 * The people under home quarantine for the user's mobile number, searchable by name or number; a
 * row with a pending follow-up shows the symptoms to watch for.
 */
public class HomeQuarantineActivity extends AppCompatActivity {

    private RecyclerView rvHomeQuarantine;
    private EditText edtSearch;
    private HomeQuarantineAdapter adapter;
    private GetHomeQuarantineTask homeQuarantineTask;
    private GetHomeQuarantineSymptomsTask symptomsTask;
    /**
     * Stays null until the symptoms request succeeds. A failed request leaves it null, and taps on
     * rows then show nothing.
     */
    private GetSymptomsResult symptoms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_quarantine);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getIntent().getStringExtra("title"));
        rvHomeQuarantine = findViewById(R.id.rvHomeQuarantine);
        rvHomeQuarantine.setLayoutManager(new LinearLayoutManager(this));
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
                // Typing before the list has loaded changes nothing, because adapter is still
                // null.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
        getHomeQuarantine();
        getSymptoms();
    }

    private void getHomeQuarantine() {
        homeQuarantineTask = new GetHomeQuarantineTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // A cancelled task or a closing screen must not touch the views or show dialogs.
                if (cancelled || isFinishing()) {
                    return;
                }
                GetHomeQuarantineResult result = homeQuarantineTask.getResult();
                // Success alone is not enough: a null data list is reported like a failure.
                if (success && result.getDataList() != null) {
                    adapter = new HomeQuarantineAdapter(HomeQuarantineActivity.this, new HomeQuarantineAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // The row is looked up in the adapter's own data list by the position
                            // the adapter reports.
                            showSymptoms(adapter.data.get(position));
                        }
                    }, result.getDataList());
                    rvHomeQuarantine.setAdapter(adapter);
                } else if (result != null && result.getError() != null) {
                    AlertUtils.showAlert(result.getError().getMessage(), HomeQuarantineActivity.this);
                } else {
                    AlertUtils.showAlert(getString(R.string.error_unknown), HomeQuarantineActivity.this);
                }
            }
        }, getString(R.string.progress_loading_dynnamicstring), true);
        // The list is requested for the mobile number stored in the app's preferences.
        homeQuarantineTask.setContact_number(UMApp.getApp().getPrefs().getUserMobileNumber());
        homeQuarantineTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getSymptoms() {
        symptomsTask = new GetHomeQuarantineSymptomsTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Only a successful result is kept. A failure here is silent, unlike the list
                // request, which alerts.
                if (success) {
                    symptoms = symptomsTask.getResult();
                }
            }
        }, getString(R.string.progress_loading_dynnamicstring), false);
        symptomsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSymptoms(GetHomeQuarantineResult.data item) {
        // Without a loaded symptom list the tap is ignored, rather than opening an empty dialog.
        if (symptoms == null || symptoms.getDataList() == null) {
            return;
        }
        // A row carries either a positive case or a contact of one. The positive case is preferred
        // when both are set, and its name becomes the dialog title.
        GetPostivecaseByMobileResult.data person = item.getPositiveCase() != null ? item.getPositiveCase()
                : item.getPositiveCaseContact();
        // Every row gets the same symptom names in the order the server sent them; three symptoms
        // give three plain rows. Only the title differs between rows.
        String[] names = new String[symptoms.getDataList().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = symptoms.getDataList().get(i).getName();
        }
        // With a null item listener, tapping a symptom triggers no action of this screen.
        new AlertDialog.Builder(this).setTitle(person.getName()).setItems(names, null)
                .setPositiveButton(getString(R.string.ok), null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
