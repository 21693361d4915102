package com.obmeno.citizen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.adapter.MenuAdapter;
import com.obmeno.citizen.network.result.InnerAccessMenu;

import java.util.ArrayList;

/**
 * A menu item's child menu ("child_menu" extra) under its "title", as a grid, or one item a row
 * when "display_type" is "list". A chosen item goes back to HomeActivity as "menu", which opens it
 * as it opens any menu item.
 */
public class ChildMenuListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_menu_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ArrayList<InnerAccessMenu> childMenu = getIntent().getParcelableArrayListExtra("child_menu");
        GridView gvChildMenu = findViewById(R.id.gvChildMenu);
        gvChildMenu.setNumColumns("list".equalsIgnoreCase(getIntent().getStringExtra("display_type")) ? 1 : 3);
        gvChildMenu.setAdapter(new MenuAdapter(this, childMenu));
        gvChildMenu.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("menu", childMenu.get(position)));
            finish();
        });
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
