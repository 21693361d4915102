/*
 * Shows the user's profile as read from Prefs and opens EditProfileActivity from the toolbar's
 * edit action. onCreateView inflates the layout and menu, then initControls binds the views, fills
 * them through setProfileData, styles the title and registers a local broadcast receiver. Each
 * "profile_updated" local broadcast refills every field from Prefs, so changes saved elsewhere
 * appear without recreating the fragment. onDestroy unregisters that receiver.
 */
package com.obmeno.citizen.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.activity.EditProfileActivity;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.Prefs;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

public class EditProfileFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    private Context mContext;

    private EditText edFirstName, edGender, edLastName, edAddress,
            edMobileNumber, edEmail, edZone, edWard;

    private TextView tvActionBarTitle, tvFBPS;
    private LinearLayout llAddress, llNonFBUser;
    private TextInputLayout textZoneLyt, textWardLyt;
    private ImageView ivUserAvtar;

    /**
     * Pixel edge of the square avatar, computed from 80dp in onCreateView; it stays 0 until then.
     */
    private int imgSize = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        toolbar = returnView.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);
        ((Toolbar) returnView.findViewById(R.id.toolbar)).inflateMenu(R.menu.menu_edit);
        // On API 21 and above, clearing the translucent-status flag stops the layout from being
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.mContext = getActivity();
        UMApp.getApp();
        // imgSize must be set before initControls runs, because initControls calls setProfileData,
        // which resizes the avatar to imgSize.
        imgSize = UMApp.convertDipToPixels(80.0F);
        initControls(returnView);
        return returnView;
    }

    void initControls(View rootView) {
        tvActionBarTitle = rootView.findViewById(R.id.tvActionBarTitle);
        llAddress = rootView.findViewById(R.id.llAddress);
        edAddress = rootView.findViewById(R.id.edAddress);
        tvFBPS = rootView.findViewById(R.id.tvFBPS);
        ivUserAvtar = rootView.findViewById(R.id.ivUserAvtar);
        edFirstName = rootView.findViewById(R.id.edFirstName);
        edGender = rootView.findViewById(R.id.edGender);
        edLastName = rootView.findViewById(R.id.edLastName);
        edEmail = rootView.findViewById(R.id.edEmail);
        edMobileNumber = rootView.findViewById(R.id.edMobileNumber);
        edZone = rootView.findViewById(R.id.edZone);
        edWard = rootView.findViewById(R.id.edWard);

        textZoneLyt = rootView.findViewById(R.id.textZoneLyt);
        textWardLyt = rootView.findViewById(R.id.textWardLyt);
        llNonFBUser = rootView.findViewById(R.id.llNonFBUser);
        setProfileData();
        onChangeLanguage();
        // Only intents sent through the same LocalBroadcastManager reach this receiver; the
        // matching unregister happens in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mReceiver, new IntentFilter("profile_updated"));
    }

    /**
     * Initialized with the fragment instance, so it already exists when initControls registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so this check repeats it, matching
            // case-insensitively.
            if (action.equalsIgnoreCase("profile_updated")) {
                setProfileData();
            }
        }
    };

    private void setProfileData() {
        Prefs prefs = UMApp.getApp().getPrefs();
        // An avatar URL containing "missing_img" gets the bundled placeholder instead of a network
        // load.
        if (prefs.getUserAvatar().contains("missing_img")) {
            ivUserAvtar.setImageResource(R.drawable.img_user_place_holder);
        } else {
            // Picasso scales the image to imgSize by imgSize and center-crops it, showing the
            // placeholder while it loads.
            Picasso.with(mContext)
                    .load(prefs.getUserAvatar())
                    .resize(imgSize, imgSize)
                    .centerCrop()
                    .placeholder(R.drawable.img_user_place_holder)
                    .into(ivUserAvtar);
        }
        edFirstName.setText(prefs.getUserFirstname());
        edLastName.setText(prefs.getUserLastname());
        edAddress.setText(prefs.getUserAddress());
        edEmail.setText(prefs.getUserEmail());
        edMobileNumber.setText(prefs.getUserMobileNumber());
        // The zone and ward rows are hidden when their names are empty, but their text is still
        // set; a later update with a non-empty name shows the row again.
        textZoneLyt.setVisibility(prefs.getUserZoneName().isEmpty() ? View.GONE : View.VISIBLE);
        edZone.setText(prefs.getUserZoneName());
        textWardLyt.setVisibility(prefs.getUserWardName().isEmpty() ? View.GONE : View.VISIBLE);
        edWard.setText(prefs.getUserWardName());
        // This only ever makes the address visible and never hides it, so otherwise the layout's
        // own visibility applies.
        if (showAddress()) {
            llAddress.setVisibility(View.VISIBLE);
        }
        // An empty gender leaves the field untouched; "female" in any letter case shows the female
        // string, and any other non-empty value shows the male string.
        if (!prefs.getUserGender().equals("")) {
            if (prefs.getUserGender().toLowerCase().equals("female"))
                edGender.setText(getString(R.string.female_));
            else
                edGender.setText(getString(R.string.male_));
        }
    }


    // The address is only shown for the deployment configured with this API key.
    public boolean showAddress() {
        return getString(R.string.web_api_key).equals("YOUR_WEB_API_KEY");
    }

    void onChangeLanguage() {
        // The title uses the typeface UMApp returns for index 3 and reloads the title string for
        // the current locale.
        Typeface typefaceSinhala = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typefaceSinhala);
        tvActionBarTitle.setText(getString(R.string.title_activity_profile));
    }

    /**
     * mContext is assigned in onCreateView, so this cast only works after the view has been
     * created.
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet((Activity) mContext);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only action_edit is handled and consumed with true; any other item returns false,
        // leaving it to other handlers.
        switch (item.getItemId()) {
            case R.id.action_edit:
                Intent intent1 = new Intent(getActivity(), EditProfileActivity.class);
                getActivity().startActivity(intent1);
                return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

}
