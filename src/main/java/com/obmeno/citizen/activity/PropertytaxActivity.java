/*
 * Implements a property tax screen that swaps between three panels of one layout by toggling their
 * visibility instead of opening new screens. The search panel starts alone. A non-blank tax number
 * adds the property list beneath it, and tapping the property id replaces both with the detail
 * panel. Toolbar Up from the detail panel restores the search panel with an empty field; from
 * elsewhere it leaves the screen.
 */
package com.obmeno.citizen.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.view.TypefaceEditText;
import com.obmeno.citizen.view.TypefaceTextView;

public class PropertytaxActivity extends AppCompatActivity{
    private Button btn_submit,btn_make_payment ;
    private LinearLayout main_linear, linear_second, linear_show_property_list;
    private TypefaceEditText edt_tax_number;
    private TypefaceTextView tv_propery_id;
    private TextView tvActionBarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propertytax);
        // Must run before listener(), which attaches click handlers to the fields assigned here.
        initControls();
        listener();
        UMApp.getApp().sendScreenView(getString(R.string.property_tax), this);

    }

    void initControls() {
        // The toolbar has to be installed first, because getSupportActionBar() returns the action
        // bar it creates.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(getString(R.string.property_tax));

        main_linear = findViewById(R.id.main_linear);
        linear_second = findViewById(R.id.linear_second);
        linear_show_property_list = findViewById(R.id.linear_show_property_list);
        edt_tax_number = findViewById(R.id.edt_tax_number);
        btn_submit = findViewById(R.id.btn_submit);
        btn_make_payment = (Button) findViewById(R.id.btn_make_payment) ;
        tv_propery_id = findViewById(R.id.tv_propery_id);

        // Sets the starting state: only the search panel is visible.
        ShowFirstLayoutLoad();
    }

    void listener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input blank, so "  " is treated like an empty
                // field.
                String editText = edt_tax_number.getText().toString().trim();

                // Blank input is ignored without any message, leaving the panels unchanged.
                if(editText.equals("") || editText.equals(null)){
                }else{
                    showListOfTaxPayer();
                }

            }
        });

        tv_propery_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showthirdlayout();
            }
        });

    }


    void ShowFirstLayoutLoad(){

        main_linear.setVisibility(View.VISIBLE);
        linear_show_property_list.setVisibility(View.GONE);
        linear_second.setVisibility(View.GONE);
    }

    void showListOfTaxPayer(){

        // Keeps the search panel visible so the number can be edited and resubmitted while the
        // list shows.
        main_linear.setVisibility(View.VISIBLE);
        linear_show_property_list.setVisibility(View.VISIBLE);
        linear_second.setVisibility(View.GONE);

    }

    void showthirdlayout(){
        // The detail panel takes the whole screen, hiding both search and list.
        main_linear.setVisibility(View.GONE);
        linear_show_property_list.setVisibility(View.GONE);
        linear_second.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (item.getItemId()) {

            case android.R.id.home:
                // Back from the detail layout returns to the search layout instead of leaving
                if (linear_second.getVisibility() == View.VISIBLE) {
                    ShowFirstLayoutLoad();
                       // Clearing the field means the list stays hidden until the user submits a
                       // number again.
                       edt_tax_number.setText("");
                } else {
                    onBackPressed();
                }
                return true;
        }
        // Items other than Up fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
