/*
 * Shows a paged list of notification feed items of object type "issue", with pull-to-refresh,
 * endless paging, opening an item, and deleting one item or a selected batch. The paging state
 * lives in the app's shared Prefs: resetPager goes back to page 1, loadNotifications fetches
 * whichever page is stored as last queried, and the adapter's last-row callback moves that page
 * forward before loading again. Each network step runs as a task whose completion listener updates
 * mFeedList and notifies the adapter, which shares that same list. Error code 104 opens the
 * returned text as a browser URL, and 302 clears the logged-in flag and returns to StartActivity.
 */
package com.obmeno.citizen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.activity.ComplaintDetailActivity;
import com.obmeno.citizen.activity.StartActivity;
import com.obmeno.citizen.adapter.IEndlessAdapter;
import com.obmeno.citizen.adapter.NotificationAdapter;
import com.obmeno.citizen.listener.NotificationEventListener;
import com.obmeno.citizen.network.result.InnerNewsFeed;
import com.obmeno.citizen.network.result.NewIssueDetailResult;
import com.obmeno.citizen.network.result.NewsFeedResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.DeleteNotificationTask;
import com.obmeno.citizen.task.DeleteNotificationsTask;
import com.obmeno.citizen.task.GetNewsFeedDetailsTask;
import com.obmeno.citizen.task.GetNewsFeedTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.NewIssuesDetailTask;
import com.obmeno.citizen.utils.CheckupUtils;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports reads and deletions of unread items to the hosting activity through
 * NotificationEventListener. tvEdit's label also serves as the edit-mode state.
 */
public class NotificationsFragment extends Fragment implements View.OnClickListener {

    private TextView tvActionBarTitle;
    private TextView tvEdit, tvCancel;
    private TextView tvNoNotifications;
    private ListView lvNotification;

    /**
     * Built over the mFeedList instance, so the list is changed in place and never reassigned,
     * with notifyDataSetChanged called after each change.
     */
    private NotificationAdapter mNotificationAdapter;

    /**
     * Page 1 results replace its contents and later pages are appended, in loadNotifications. Rows
     * are removed by index on single delete.
     */
    private List<InnerNewsFeed> mFeedList = new ArrayList<>();

    /**
     * Stays null when the attaching context is not an Activity, which is why every use checks for
     * null first.
     */
    private NotificationEventListener notificationEvent;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set from getActivity in onCreateView and used for dialogs, tasks and intents. It is cast to
     * Activity in the single-delete and logout paths.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;

            try {
                notificationEvent = (NotificationEventListener) activity;

            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // On API 21 and later the translucent status bar flag is cleared on the host window while
        // this screen is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mContext = getActivity();

        resetPager();

        initControls(view);

        return view;
    }

    /**
     * Binds the views, wires the adapter callbacks and swipe refresh, then starts the first load.
     * That load uses page 1, because onCreateView reset the pager before calling this.
     */
    void initControls(View view) {
        tvActionBarTitle = view.findViewById(R.id.tvActionBarTitle);
        tvEdit = view.findViewById(R.id.tvEdit);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvNoNotifications = view.findViewById(R.id.tvNoNotifications);
        tvNoNotifications.setVisibility(View.GONE);

        lvNotification = view.findViewById(R.id.lvNotification);

        // notification list
        mNotificationAdapter = new NotificationAdapter(mContext, mFeedList);

        lvNotification.setAdapter(mNotificationAdapter);

        // Endless paging: when the last row is shown, the stored page moves up by one and loads if
        // it is below the page count. For example, last queried 2 with a count of 5 stores 3 and
        // loads it, while 5 of 5 stops. A count of 0, as left by resetPager, never requests
        // another page.
        mNotificationAdapter.setLastPageHandler(new IEndlessAdapter() {

            @Override
            public void onLastRowShown() {
                Prefs prefs = UMApp.getApp().getPrefs();
                int nextPage = prefs.getLastQueriedPage();
                int lastPage = prefs.getPagesCount();

                LogTag.v("pageCount " + lastPage);

                if (lastPage > 0) {
                    if (nextPage < lastPage) {
                        nextPage = nextPage + 1;
                        prefs.setLastQueriedPage(nextPage);

                        loadNotifications();
                    }
                }
            }
        });

        // Delete asks for confirmation first. A click on an unread "general" item marks it read on
        // the server and in the list. Any other type opens the issue detail using the item's
        // parent id.
        mNotificationAdapter.setNotificationListener(new NotificationAdapter.NotificationListener() {
            @Override
            public void onDeleteClick(final int position) {
                DeleteDialog(position);
            }

            @Override
            public void onNotificationClick(final int position) {

                // A "general" item that is already read does nothing here, so the server call and
                // the unread callback only happen once per item.
                if (mFeedList.get(position).getActivityType().equals("general")) {
                    if (mFeedList.get(position).getActivityType().equals("general") && !mFeedList.get(position).IsRead()) {

                        // The Handler is created on the UI thread, so the runnable runs there one
                        // second later. It looks up mFeedList by index at that moment, so it
                        // touches whatever item then sits at this position.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFeedList.get(position).setIsRead(true);
                                mNotificationAdapter.notifyDataSetChanged();
                            }
                        }, 1000);

                        // The read callback fires on completion whether or not the request
                        // succeeded. Only cancellation is reported differently to the listener,
                        // and it is ignored here.
                        GetNewsFeedDetailsTask taskRead = new GetNewsFeedDetailsTask(
                                mContext, new NetworkTask.NetworkTaskListener() {
                            @Override
                            public void OnTaskCompleted(boolean success, boolean cancelled) {
                                if (notificationEvent != null) {
                                    notificationEvent.onNotificationRead();
                                }
                            }
                        }, "", false);

                        // Below API 11 the task runs with plain execute; from then on it uses the
                        // shared thread pool so it does not wait behind other tasks.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            taskRead.execute(mFeedList.get(position).getId());

                        } else {
                            taskRead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    mFeedList.get(position).getId());
                        }
                    }

                } else {
                    LogTag.v("position " + position);

                    // Marks the row read locally after one second, without waiting for
                    // fetchIssueDetail to finish or succeed.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFeedList.get(position).setIsRead(true);
                            mNotificationAdapter.notifyDataSetChanged();
                        }
                    }, 1000);

                    fetchIssueDetail(mFeedList.get(position).getParentId(), mFeedList.get(position).getId());

                }

            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refreshColor);
        // A pull resets to page 1 and reloads, so the result replaces the list. With no
        // connection, the spinner the gesture started is switched off straight away.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!noInternet()) {
                    resetPager();
                    loadNotifications();

                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        loadNotifications();

        // change language
        onChangeLanguage();
        tvEdit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Kept in a field so the completion listener can read the task's result through it.
     */
    private NewIssuesDetailTask newIssuesDetailTask;

    /**
     * Returns silently when offline. On success it opens ComplaintDetailActivity with the issue id
     * and notification id as extras. On failure it shows a dialog, opens a URL or logs out,
     * depending on the error code.
     */
    private void fetchIssueDetail(final String issueId, final String notificationId) {

        if (noInternet()) {
            return;
        }

        newIssuesDetailTask = new NewIssuesDetailTask(
                getActivity(), getString(R.string.msg_please_wait), true);

        newIssuesDetailTask.setIssue_id(issueId);

        // A null notification id is not passed to the task, but it is still put into the intent
        // extra on success.
        if (notificationId != null) {
            newIssuesDetailTask.setNotificationId(notificationId);
        }

        newIssuesDetailTask.setListener(new NetworkTask.NetworkTaskListener() {

            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (cancelled)
                    return;

                NewIssueDetailResult result = newIssuesDetailTask.getResult();

                if (!success) {

                    // error
                    if (result != null && result.getError() != null) {

                        if (result.getError().getCode() == 104) {

                            String msg = result.getError().getMessage();
                            if (!msg.startsWith("http://") && !msg.startsWith("https://")) {
                                msg = "http://" + msg;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
                            startActivity(browserIntent);

                        } else if (result.getError().getCode() == 302) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(newIssuesDetailTask.getResult().getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Clearing the logged flag before starting
                                            // StartActivity with CLEAR_TOP and NEW_TASK, then
                                            // finishing the host, leaves the login screen as the
                                            // only way back in.
                                            UMApp.getApp().getPrefs().setLogged(false);
                                            // goes back to login page
                                            Intent i = new Intent(getActivity(), StartActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);

                                            // close prev view
                                            getActivity().finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), null);
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } else {

                        // Used when the task fails without an error object, so a failure is always
                        // reported in this path.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.error_unknown))
                                .setPositiveButton(getString(R.string.ok), null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    return;
                }

                // on success
                Intent intent = new Intent(mContext, ComplaintDetailActivity.class);
                intent.putExtra("extra.issue.id", issueId);
                intent.putExtra("extra.issue.notification.id", notificationId);
                startActivity(intent);
            }
        });

        newIssuesDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("SetTextI18n")
    void onChangeLanguage() {
        Typeface face = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(face);
        tvEdit.setTypeface(face);
        tvCancel.setTypeface(face);

        tvActionBarTitle.setText(R.string.title_notification);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_delete_notification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {

            case R.id.actionEdit:
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A null view is ignored, so callers may pass a view that could not be found.
     */
    public void startViewAnimation(View view, Animation animation) {
        if (view != null)
            view.startAnimation(animation);
    }

    /**
     * Returns the live row for a visible position, or builds a detached row from the adapter. For
     * example, with first visible 10 and 6 children, positions 10 to 15 are visible: 12 maps to
     * child index 2, while 20 gets a fresh view that is not on screen, so animating it has no
     * visible effect.
     */
    public View getViewByPosition(int position, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }

    }

    /**
     * On "yes" the row slides out over 500 ms. After that duration the server delete is started,
     * the row is removed locally and a snackbar is shown. The local removal does not wait for the
     * task's result.
     */
    private void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.delete_notification);
        builder.setMessage(R.string.delete_this_notification_message)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        final Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);

                        animation.setDuration(500);

                        startViewAnimation(getViewByPosition(position, lvNotification), animation);

                        // The delay equals the animation duration, so the row is only removed once
                        // the slide-out has finished playing.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        final DeleteNotificationTask task = new DeleteNotificationTask(mContext, "", false);
                                        task.setListener(new NetworkTask.NetworkTaskListener() {
                                            @Override
                                            public void OnTaskCompleted(boolean success, boolean cancelled) {

                                                SimpleResult result = task.getResult();

                                                // Only error code 104 gets a response here, by
                                                // opening the URL; other failures show nothing, and
                                                // the row is already gone from the list.
                                                if (!success && result != null && result.getError() != null) {

                                                    if (result.getError().getCode() == 104) {

                                                        String msg = result.getError().getMessage();
                                                        if (!msg.startsWith("http://") && !msg.startsWith("https://")) {
                                                            msg = "http://" + msg;
                                                        }
                                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
                                                        startActivity(browserIntent);
                                                    }

                                                }

                                                if (success) {
                                                    UMApp.getApp().sendEvent("Notification", "Notification Deleted", getActivity());
                                                }
                                            }
                                        });

                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                            // The id is turned into a String by concatenating it
                                            // with an empty string before it is passed to the
                                            // task.
                                            task.execute(mFeedList.get(position).getId() + "");

                                        } else {

                                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                    mFeedList.get(position).getId() + "");
                                        }

                                        // The unread check must come before remove, because after
                                        // removal this index refers to a different item or is out
                                        // of range.
                                        if (!mFeedList.get(position).IsRead()) {
                                            if (notificationEvent != null) {
                                                notificationEvent.onNotificationRead();
                                            }
                                        }

                                        // The item is removed and the adapter refreshed before
                                        // closeItem is called with the same position, which now
                                        // belongs to the next row.
                                        mFeedList.remove(position);
                                        mNotificationAdapter.notifyDataSetChanged();
                                        mNotificationAdapter.closeItem(position);

                                        Snackbar.make(lvNotification, R.string.notification_delete_success_msg, Snackbar.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }, animation.getDuration());
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Overload used by edit mode: it confirms once and then deletes the whole selected list in one
     * request.
     */
    private void DeleteDialog(final List<InnerNewsFeed> notificationList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.delete_notification);
        builder.setMessage(R.string.delete_this_notification_message)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteNotifications(notificationList);
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On success, edit mode is left, the selection is cleared, and the list is reloaded from
     * page 1. Error code 104 opens the returned URL, and other failures are not reported.
     */
    private void deleteNotifications(final List<InnerNewsFeed> notificationList) {

        // Unlike the single delete, the list is changed only after a successful response, through
        // the reload below.
        final DeleteNotificationsTask task = new DeleteNotificationsTask(mContext, getString(R.string.msg_please_wait), true);
        task.setListener(new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {

                SimpleResult result = task.getResult();

                if (!success && result != null && result.getError() != null) {

                    if (result.getError().getCode() == 104) {

                        String msg = result.getError().getMessage();
                        if (!msg.startsWith("http://") && !msg.startsWith("https://")) {
                            msg = "http://" + msg;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
                        startActivity(browserIntent);
                    }

                }

                if (success) {

                    tvCancel.setVisibility(View.GONE);
                    tvEdit.setText(R.string.edit);
                    mNotificationAdapter.setSelctedListEmpty();
                    mNotificationAdapter.onEditClick(false);

                    // Resetting before loading makes the fetch request page 1. That page is below
                    // 2, so the result replaces mFeedList instead of being appended after the
                    // deleted rows.
                    resetPager();
                    loadNotifications();

                    UMApp.getApp().sendEvent("Notification", "Notification Deleted", getActivity());
                }
            }
        });

        task.setNotificationList(notificationList);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute();

        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Checks if there is no internet.
     *
     * @return true, if is no internet
     */
    protected boolean noInternet() {
        return CheckupUtils.noInternet(getActivity());
    }

    /**
     * Kept in a field so the completion listener can read the task's result through it.
     */
    private GetNewsFeedTask getNewsFeedTask;

    /**
     * Loads the page stored in Prefs as last queried, for object type "issue". Offline it returns
     * at once, stopping any spinner. Each error branch checks isAdded before doing anything with
     * the UI, so nothing is shown after the fragment has detached.
     */
    private void loadNotifications() {
        if (noInternet()) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            return;
        }

        int pageNumber = UMApp.getApp().getPrefs().getLastQueriedPage();
        // The spinner is only shown for page 1; later pages load quietly at the bottom. It is set
        // through post, so the change runs from the layout's message queue once the view can take
        // it.
        if (pageNumber == 1) {
            mSwipeRefreshLayout.post(new Runnable() {
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        getNewsFeedTask = new GetNewsFeedTask(
                mContext, "", false);
        getNewsFeedTask.setPage(UMApp.getApp().getPrefs().getLastQueriedPage());
        getNewsFeedTask.setListener(new NetworkTask.NetworkTaskListener() {

            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // Stopped first, so it ends on every outcome, including the early returns in the
                // error branches.
                mSwipeRefreshLayout.setRefreshing(false);

                NewsFeedResult result = getNewsFeedTask.getResult();

                if (!success) {
                    // error
                    if (result != null && result.getError() != null) {

                        // The URL branch also needs a non-null message here, because the string is
                        // dereferenced to check its scheme.
                        if (result.getError().getCode() == 104 && result.getError().getMessage() != null) {

                            if (!isAdded()) {
                                return;
                            }

                            String msg = result.getError().getMessage();
                            if (!msg.startsWith("http://") && !msg.startsWith("https://")) {
                                msg = "http://" + msg;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
                            startActivity(browserIntent);

                        } else if (result.getError().getCode() == 302) {

                            if (!isAdded()) {
                                return;
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setCancelable(false);
                            builder.setMessage(result.getError().getMessage())
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            UMApp.getApp().getPrefs().setLogged(false);
                                            // goes back to login page
                                            Intent i = new Intent(mContext, StartActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);

                                            // close prev view
                                            ((Activity) mContext).finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {

                            if (result != null && result.getError() != null) {

                                if (!isAdded()) {
                                    return;
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setCancelable(false);
                                builder.setMessage(result.getError().getMessage())
                                        .setPositiveButton(mContext.getString(R.string.ok), null);
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    }

                    return;
                }

                // on success
                if (result != null) {

                    // For example, a result for page 1 clears the list and then adds its items,
                    // while page 3 appends to the rows already loaded.
                    if (result.getPage() < 2) {
                        mFeedList.clear();
                    }

                    if (result != null) {
                        mFeedList.addAll(result.getNewsfeeds());
                    }
                }

                // handle request result on UI
                if (mFeedList.size() == 0) {
                    tvNoNotifications.setVisibility(View.VISIBLE);

                } else {
                    tvNoNotifications.setVisibility(View.GONE);
                }

                mNotificationAdapter.notifyDataSetChanged();
            }
        });

        getNewsFeedTask.setObjectType("issue");
        getNewsFeedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Page 1 is the next query, and a count of 0 keeps onLastRowShown from asking for more pages
     * until a count is stored. Used on create, on pull-to-refresh and after a batch delete.
     */
    private void resetPager() {
        Prefs prefs = UMApp.getApp().getPrefs();
        prefs.setLastQueriedPage(1);
        prefs.setLastReceivedPage(0);
        prefs.setPagesCount(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                tvCancel.setVisibility(View.GONE);
                tvEdit.setText(R.string.edit);
                mNotificationAdapter.onEditClick(false);
                break;

            case R.id.tvEdit:
                // The trimmed label is compared with the localized strings, so the mode depends on
                // the text currently displayed on the button.
                if (tvEdit.getText().toString().trim().equals(getString(R.string.edit))) {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvEdit.setText(R.string.delete);
                    mNotificationAdapter.onEditClick(true);

                } else if (tvEdit.getText().toString().trim().equals(getString(R.string.delete))) {

                    if (mNotificationAdapter.getSelctedList().size() <= 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(R.string.please_select_notificaton_alert)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        DeleteDialog(mNotificationAdapter.getSelctedList());
                    }
                }

                break;
        }
    }
}
