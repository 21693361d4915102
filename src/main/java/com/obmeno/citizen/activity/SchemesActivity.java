/*
 * Loads the first page of welfare schemes with SchemesListTask and shows them in a RecyclerView.
 * Rows are made clickable as they attach to the window, not inside the adapter. A click maps the
 * row back to its scheme through the schemes list kept from the result. openScheme joins the
 * scheme's eligibility, documents and contacted officers, one per line, into a single alert.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.SchemesListAdapter;
import com.obmeno.citizen.network.result.SchemesResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.SchemesListTask;
import com.obmeno.citizen.utils.AlertUtils;

import java.util.List;

/**
 * The welfare schemes; a tapped scheme opens with its eligibility, documents and officers.
 */
public class SchemesActivity extends AppCompatActivity {

    private RecyclerView rvSchemes;
    private SchemesListTask schemesTask;
    /**
     * The same list handed to the adapter, so adapter positions index it directly.
     */
    private List<SchemesResult.WelfareSchemesBean> schemes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schemes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getIntent().getStringExtra("title"));
        rvSchemes = findViewById(R.id.rvSchemes);
        rvSchemes.setLayoutManager(new LinearLayoutManager(this));
        // A click listener is set on each row view every time it attaches, recycled views
        // included, replacing any earlier listener.
        rvSchemes.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current adapter position picks the scheme at click time, so a
                        // recycled view maps to the item it is showing now.
                        openScheme(schemes.get(rvSchemes.getChildAdapterPosition(v)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        getSchemes();
    }

    private void getSchemes() {
        schemesTask = new SchemesListTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (cancelled || isFinishing()) {
                    return;
                }
                SchemesResult result = schemesTask.getResult();
                // A success without a scheme list is treated as an error.
                if (success && result.getWelfare_schemes() != null) {
                    schemes = result.getWelfare_schemes();
                    rvSchemes.setAdapter(new SchemesListAdapter(schemes));
                } else {
                    // Shows the server's message when there is one, otherwise the generic
                    // unknown-error text.
                    AlertUtils.showAlert(result != null && result.getError() != null ? result.getError().getMessage()
                            : getString(R.string.error_unknown), SchemesActivity.this);
                }
            }
        }, getString(R.string.progress_loading_dynnamicstring), true);
        // Only page 1 is requested.
        schemesTask.setPage(1);
        schemesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openScheme(SchemesResult.WelfareSchemesBean scheme) {
        // Builds three sections, each a heading followed by one item per line, with blank lines
        // between them. For example, two eligibility rules give the heading and two lines before
        // the documents section starts.
        String details = getString(R.string.scheme_eligibility) + "\n" + TextUtils.join("\n", scheme.getEligibility())
                + "\n\n" + getString(R.string.scheme_documents) + "\n" + TextUtils.join("\n", scheme.getDocument_required())
                + "\n\n" + getString(R.string.scheme_officers) + "\n" + TextUtils.join("\n", scheme.getContacted_officers());
        // The scheme name becomes the dialog title.
        new AlertDialog.Builder(this).setTitle(scheme.getName()).setMessage(details)
                .setPositiveButton(getString(R.string.ok), null).show();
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
