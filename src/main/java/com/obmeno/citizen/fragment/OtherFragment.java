/*
 * Builds the "Other" tab's menu from the menu list saved in prefs and lets the host activity act
 * on most taps. The tab's items are the children of the first top-level entry named "other_menu";
 * if there are none, five default web links are used, and a login/logout entry is always added
 * last. A tap is routed by its viewOpt: email, phone and web topics go to the host's
 * OnMenuClickListener, while logout and RWA membership are handled here. The host activity must
 * implement that listener, which onAttach checks. logout() runs a LogoutTask, then clears the
 * session, RWA data and local tables and restarts at StartActivity. refreshMenuList rebuilds the
 * list and can resume the RWA flow after a login.
 */
package com.obmeno.citizen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.activity.LoadURLActivity;
import com.obmeno.citizen.activity.StartActivity;
import com.obmeno.citizen.activity.ValidateRWAMemebershipActivity;
import com.obmeno.citizen.adapter.OtherMenuAdapter;
import com.obmeno.citizen.listener.OnMenuClickListener;
import com.obmeno.citizen.model.DraftIssue;
import com.obmeno.citizen.model.ResolvedNotification;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.service.UploadService;
import com.obmeno.citizen.task.LogoutTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.Prefs;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OtherFragment extends Fragment {

    private ListView lvMenu;
    private Context mContext;
    private TextView tvActionBarTitle;
    private OtherMenuAdapter mOtherMenuAdapter;
    /**
     * Backing list shared by reference with the adapter, so list positions are the tapped item's
     * positions; refreshMenuList clears and refills it.
     */
    private ArrayList<InnerAccessMenu> accessMenus = new ArrayList<>();
    /**
     * Set from the host activity in onAttach; item taps and the login request call through it.
     */
    private OnMenuClickListener mMenuClickCallbak;
    private TextView tvUserName;
    private TextView tvUserEmail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other, container, false);
        // On API 21 and up, clears the translucent-status flag on the host's whole window, not
        // just this fragment's view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // mContext is the host activity; noInternet() and logout() cast it back to Activity.
        mContext = getActivity();
        initControls(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                mMenuClickCallbak = (OnMenuClickListener) activity;
            } catch (ClassCastException e) {
                // Rethrows with the host's description so a host without the listener fails at
                // attach time instead of at the first tap.
                throw new ClassCastException(activity.toString()
                        + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    void initControls(View view) {
        tvActionBarTitle = view.findViewById(R.id.tvActionBarTitle);

        // The adapter gets the same list instance, so later changes to accessMenus show up after
        // notifyDataSetChanged.
        mOtherMenuAdapter = new OtherMenuAdapter(mContext, accessMenus);
        lvMenu = view.findViewById(R.id.lvMenu);
        lvMenu.setAdapter(mOtherMenuAdapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InnerAccessMenu menu = accessMenus.get(position);
                // Dispatch by viewOpt: "email" and "call" go to the host. "android" is handled by
                // item name. Any other value, such as "web" on the default items, opens the web
                // topic through the host.
                if (menu.getViewOpt().equals("email")) {
                    mMenuClickCallbak.onEmailClick(menu.getEmail());
                } else if (menu.getViewOpt().equals("call")) {
                    mMenuClickCallbak.onPhoneCallClick(menu.getPlaceCall());
                } else if (menu.getViewOpt().equals("android")) {
                    if (menu.getName().equalsIgnoreCase("logout") || menu.getName().equalsIgnoreCase("Logout")) {
                        logout();
                    } else if (menu.getName().equalsIgnoreCase("activate_rwa_membership")) {
                        onRWAVerifyClicked();
                    } else if (menu.getName().equals("other_privacy_policy") || menu.getName().equals("other_terms_use") || menu.getName().equals("about_us") || menu.getName().equals("other_faq") || menu.getName().equals("other_what_is_311")) {
                        mMenuClickCallbak.onTopicWebClick(menu.getNavName(), menu.getWebUrl());
                    }
                } else {
                    mMenuClickCallbak.onTopicWebClick(menu.getNavName(), menu.getWebUrl());
                }
            }
        });


        onChangeLanguage();

        // Fills the menu once when the view is created; later rebuilds go through refreshMenuList.
        setAccessMenuList();
    }

    /**
     * A logged-in user goes straight to the validation screen, which gets the saved office id as
     * "extra.id" only if the user is RWA-verified and the id is non-null. Otherwise the host is
     * asked to log in with the tag "activate_rwa_membership", which refreshMenuList recognises to
     * resume this flow.
     */
    private void onRWAVerifyClicked() {
        if (UMApp.getApp().getPrefs().isLogged()) {
            Intent intent = new Intent(getActivity(), ValidateRWAMemebershipActivity.class);
            if (UMApp.getApp().getPrefs().isUserRWAVerified() && UMApp.getApp().getPrefs().getUserRWAOfficeId() != null)
                intent.putExtra("extra.id", UMApp.getApp().getPrefs().getUserRWAOfficeId());
            startActivity(intent);

        } else {
            mMenuClickCallbak.onOtherTabLogin("activate_rwa_membership");
        }
    }

    @SuppressLint("SetTextI18n")
    void onChangeLanguage() {
        Typeface typefaceNormal = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typefaceNormal);
        tvActionBarTitle.setText(R.string.other);
    }

    /**
     * Stops early when CheckupUtils reports no connection; otherwise opens LoadURLActivity with
     * the link as "url" and the name as "title".
     */
    public void onMenuClick(String name, String link) {

        if (noInternet()) return;

        Intent intent = new Intent(mContext, LoadURLActivity.class);
        intent.putExtra("url", link);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    protected boolean noInternet() {
        // Needs mContext to be an Activity, which holds only after onCreateView has run.
        return CheckupUtils.noInternet((Activity) mContext);
    }

    @SuppressLint("NewApi")
    public void logout() {
        // The listener runs when the logout request ends. The trailing arguments give the progress
        // message and a flag for the task.
        LogoutTask task = new LogoutTask(mContext, new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Returns when there is no host activity and the fragment is not added, since the
                // cleanup below reads resources and the activity.
                if (getActivity() == null && !isAdded()) {
                    return;
                }

                // Only cancellation skips the local sign-out; it runs for either value of success.
                if (!cancelled) {
                    // In the build whose app_name matches this string, and only when a self
                    // follow-up id is set, the upload service is stopped first; any failure is
                    // printed and logout continues.
                    if (getString(R.string.app_name).equals("Indore 311") && UMApp.getApp().getPrefs().getSelfFollowUpId() != 0) {
                        try {
                            getActivity().stopService(new Intent(getActivity(), UploadService.class));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clears login state, RWA membership and the session id so later screens see a
                    // signed-out user.
                    Prefs prefs = UMApp.getApp().getPrefs();
                    prefs.setLogged(false);
                    prefs.setUserRWAOfficeId(null);
                    prefs.setUserRWAVerified(false);
                    prefs.setSessionId("");
                    if (prefs.isSocialLogged()) {
                        if (prefs.getUserProvider().equals(WebService.FB_PROVIDER)) {
                            // For Facebook social logins, also clears the Facebook SDK's login
                            // session.
                            LoginManager.getInstance().logOut();

                        } else if (prefs.getUserProvider().equals(WebService.GOOGLE_PROVIDER)) {
                        }
                    }
                    // Deletes stored resolved notifications and draft issues; an exception is
                    // printed and does not stop the logout.
                    try {
                        UMApp.getApp().getDbHelper().deleteAll(ResolvedNotification.class);
                        UMApp.getApp().getDbHelper().deleteAll(DraftIssue.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    UMApp.getApp().getDbHelper().resetvalues();

                    // Starts StartActivity and finishes the host so Back does not return to the
                    // signed-in screens.
                    Intent intent = new Intent(mContext, StartActivity.class);
                    startActivity(intent);
                    ((Activity) mContext).finish();
                }
            }
        }, getString(R.string.logut_progress_message), true);

        // Below API 11, execute() is used. From then on the task runs on the shared thread pool
        // rather than the default serial executor, so other running AsyncTasks don't queue it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute();
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Clears the list and notifies the adapter before rebuilding, since setAccessMenuList only
     * appends. The rebuilt last entry takes its login or logout label from the current state. A
     * callbackType of "activate_rwa_membership" reopens the RWA flow; null just refreshes.
     */
    public void refreshMenuList(String callbackType) {
        accessMenus.clear();
        mOtherMenuAdapter.notifyDataSetChanged();
        setAccessMenuList();

        if (callbackType != null) {
            if (callbackType.equalsIgnoreCase("activate_rwa_membership")) {
                onRWAVerifyClicked();
            }
        }
    }

    /**
     * Appends to accessMenus without clearing it, so callers must clear first or items repeat. If
     * the stored menu is null or empty it returns at once, leaving the list empty, with no login
     * entry and no adapter notification.
     */
    void setAccessMenuList() {
        List<InnerAccessMenu> mainMenu = UMApp.getApp().getPrefs().getMenuList();
        if (mainMenu == null) return;
        if (mainMenu.size() == 0) return;


        // Copies, in order, the children of the first top-level entry whose name matches
        // "other_menu" ignoring case; break stops after that entry.
        for (InnerAccessMenu menu : mainMenu) {
            menu.isVisible();
            if (!menu.getName().equalsIgnoreCase("other_menu")) {
                continue;
            }
            List<InnerAccessMenu> childMenu = menu.getChildMenu();
            Iterator<InnerAccessMenu> it = childMenu.iterator();
            while (it.hasNext()) {
                InnerAccessMenu accessMenu = it.next();
                accessMenus.add(accessMenu);
            }
            break;
        }

        // Runs when "other_menu" is missing or has no children. Each default has viewOpt "web", so
        // a tap takes the final else branch and passes its navName and URL to the host.
        if (accessMenus.size() == 0) {
            InnerAccessMenu defaultMenu1 = new InnerAccessMenu();
            defaultMenu1.setName(getString(R.string.about_us));
            defaultMenu1.setViewOpt("web");
            defaultMenu1.setWebUrl(WebService.ABOUT_URL);
            defaultMenu1.setNavName(getString(R.string.about_us));
            accessMenus.add(defaultMenu1);

            InnerAccessMenu defaultMenu2 = new InnerAccessMenu();
            defaultMenu2.setName(getString(R.string.privacy_policy));
            defaultMenu2.setViewOpt("web");
            defaultMenu2.setNavName(getString(R.string.privacy_policy));
            defaultMenu2.setWebUrl(WebService.POLICY_URL);
            accessMenus.add(defaultMenu2);

            InnerAccessMenu defaultMenu3 = new InnerAccessMenu();
            defaultMenu3.setName(getString(R.string.terms_of_use_2));
            defaultMenu3.setViewOpt("web");
            defaultMenu3.setNavName(getString(R.string.terms_of_use_2));
            defaultMenu3.setWebUrl(WebService.DISCLAIMER_URL);
            accessMenus.add(defaultMenu3);

            InnerAccessMenu defaultMenu4 = new InnerAccessMenu();
            defaultMenu4.setName(getString(R.string.faq));
            defaultMenu4.setViewOpt("web");
            defaultMenu4.setNavName(getString(R.string.faq));
            defaultMenu4.setWebUrl(WebService.FAQ_URL);

            accessMenus.add(defaultMenu4);

            InnerAccessMenu defaultMenu5 = new InnerAccessMenu();
            defaultMenu5.setName(getString(R.string.what_is_311));
            defaultMenu5.setViewOpt("web");
            defaultMenu5.setNavName(getString(R.string.what_is_311));
            defaultMenu5.setWebUrl(WebService.WHAT_IS_311_URL);

            accessMenus.add(defaultMenu5);
        }

        // Always added last, named "Logout" with viewOpt "android". Its label reads log out or log
        // in from the current login state.
        InnerAccessMenu defaultMenu4 = new InnerAccessMenu();
        defaultMenu4.setName("Logout");
        defaultMenu4.setViewOpt("android");
        defaultMenu4.setNavName(getString((UMApp.getApp().getPrefs().isLogged() ? R.string.log_out : R.string.log_in)));
        accessMenus.add(defaultMenu4);

        // Passes the adapter the list it already holds, then redraws.
        mOtherMenuAdapter.setmItems(accessMenus);
        mOtherMenuAdapter.notifyDataSetChanged();

    }

    public OnMenuClickListener getmMenuClickCallbak() {
        return mMenuClickCallbak;
    }

    public void setmMenuClickCallbak(OnMenuClickListener mMenuClickCallbak) {
        this.mMenuClickCallbak = mMenuClickCallbak;
    }

}
