package com.obmeno.citizen.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.ShopItemDetailsAdapter;
import com.obmeno.citizen.network.result.Shop;
import com.obmeno.citizen.network.result.ShopFiftySixDetailsResult;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.ShopFiftySixDetailsTask;
import com.obmeno.citizen.task.ShopFiftySixSubmitRatingTask;

/**
 * One 56 Dukan shop (the "shop_details" extra): its items with their nutrition, its average
 * rating on each point, and the user's own rating, which ends the screen with RESULT_OK once
 * stored so that the list reloads.
 */
public class ShopFiftySixDetailsActivity extends AppCompatActivity {

    private Shop shop;
    private RecyclerView recyclerItems;
    private TextView tvRating1, tvRating2, tvRating3;
    private AppCompatRatingBar ratingHygine, ratingStaff, ratingFood;
    private ShopFiftySixDetailsTask detailsTask;
    private ShopFiftySixSubmitRatingTask ratingTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_fifty_six_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        shop = (Shop) getIntent().getSerializableExtra("shop_details");

        ((TextView) findViewById(R.id.tvActionBarTitle)).setText(shop.getShopName());
        recyclerItems = findViewById(R.id.recycler_items);
        recyclerItems.setLayoutManager(new LinearLayoutManager(this));
        tvRating1 = findViewById(R.id.tvRating1);
        tvRating2 = findViewById(R.id.tvRating2);
        tvRating3 = findViewById(R.id.tvRating3);
        ratingHygine = findViewById(R.id.ratingHygine);
        ratingStaff = findViewById(R.id.ratingStaff);
        ratingFood = findViewById(R.id.ratingFood);
        Button btnSubmitRating = findViewById(R.id.btnSubmitRating);
        btnSubmitRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating();
            }
        });
        getDetails();
    }

    private void getDetails() {
        detailsTask = new ShopFiftySixDetailsTask(this, getString(R.string.progress_fetch_shop_list),
                new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void OnTaskCompleted(boolean success, boolean cancelled) {
                        ShopFiftySixDetailsResult result = detailsTask.getResult();
                        if (success) {
                            recyclerItems.setAdapter(new ShopItemDetailsAdapter(ShopFiftySixDetailsActivity.this, result.getItems()));
                            tvRating1.setText(getString(R.string.overall_hygine) + ": " + result.getRating1());
                            tvRating2.setText(getString(R.string.behavior_of_staff) + ": " + result.getRating2());
                            tvRating3.setText(getString(R.string.food_quality) + ": " + result.getRating3());
                        } else {
                            showMessage(result != null ? result.getMessage() : "Error");
                        }
                    }
                }, true, null, shop.getId());
        detailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void submitRating() {
        ratingTask = new ShopFiftySixSubmitRatingTask(this, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (success) {
                    Toast.makeText(ShopFiftySixDetailsActivity.this, R.string.rating_submitted, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showMessage(ratingTask.getResult() != null ? ratingTask.getResult().getMessage() : "Error");
                }
            }
        }, getString(R.string.progress_submit_rating), true);
        ratingTask.setShop_id(shop.getId());
        ratingTask.setOver_all_hygine(String.valueOf((int) ratingHygine.getRating()));
        ratingTask.setBehaviour_staff(String.valueOf((int) ratingStaff.getRating()));
        ratingTask.setFood_quality(String.valueOf((int) ratingFood.getRating()));
        ratingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
                .setPositiveButton(getString(R.string.ok), null).create().show();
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
