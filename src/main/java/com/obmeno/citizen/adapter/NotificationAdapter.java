/*
 * Shows notification feed entries as swipeable rows, with a delete action behind each swipe, an
 * optional checkbox mode for picking several entries, and a loading indicator on the last row
 * while more pages exist. The swipe base class calls generateView to inflate a new row, fill its
 * holder and attach the swipe and checkbox listeners. It calls fillValues on each bind to fill the
 * row from the feed at that position. Checkbox changes are written to the feed's checked flag and
 * mirrored in selectedListFeeds, which callers read with getSelctedList. Row taps and delete taps
 * go to the NotificationListener by position, and binding the last row also notifies the
 * IEndlessAdapter handler.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.InnerNewsFeed;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.utils.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends BaseSwipeAdapter {
    /**
     * Used as passed; a null list gives zero rows.
     */
    private List<InnerNewsFeed> listFeeds;
    private int lastShownItem = 0;
    private IEndlessAdapter lastPageHandler;
    /**
     * Entries the user has checked, in the order they were checked; an unchecked entry is removed
     * by matching its id.
     */
    private List<InnerNewsFeed> selectedListFeeds = new ArrayList<>();

    /**
     * Toggled by onEditClick; decides whether each row shows its checkbox.
     */
    private boolean showMultipleDelete = false;
    private NotificationListener mNotificationListener;
    private Context mContext;
    /**
     * Both faces are looked up once in the constructor and reused on every bind.
     */
    private Typeface typefaceNormal;
    private Typeface typefaceBold;

    public NotificationListener getNotificationListener() {
        return mNotificationListener;
    }

    public void setNotificationListener(NotificationListener mNotificationListener) {
        this.mNotificationListener = mNotificationListener;
    }

    public NotificationAdapter(Context mContext, List<InnerNewsFeed> listFeeds) {
        this.listFeeds = listFeeds;
        this.mContext = mContext;
        // typeface ids as understood by UMApp.getTypeface
        typefaceBold = UMApp.getApp().getTypeface(4);
        typefaceNormal = UMApp.getApp().getTypeface(1);
    }

    public void setLastPageHandler(IEndlessAdapter lastPageHandler) {
        this.lastPageHandler = lastPageHandler;
    }

    @Override
    public int getCount() {
        return listFeeds == null ? 0 : listFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id whatever its position.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Inflated without a parent; the holder goes into the root view's tag so fillValues can
        // read it back.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_notification, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvNotificationTitle = v.findViewById(R.id.tvNotificationTitle);
        viewHolder.tvUsername = v.findViewById(R.id.tvUsername);
        viewHolder.tvComment = v.findViewById(R.id.tvComment);
        viewHolder.tvDate = v.findViewById(R.id.tvDate);

        viewHolder.imgNotificationIcon = v.findViewById(R.id.imgNotificationIcon);
        viewHolder.loadingItems = v.findViewById(R.id.loadingItems);
        viewHolder.viewUnread = v.findViewById(R.id.viewUnread);

        viewHolder.llNotification = v.findViewById(R.id.llNotification);
        viewHolder.imgMore = v.findViewById(R.id.imgMore);
        viewHolder.imgDelete = v.findViewById(R.id.imgDelete);
        viewHolder.radioSelect = v.findViewById(R.id.radioSelect);

        v.setTag(viewHolder);
        SwipeLayout sl = v.findViewById(getSwipeLayoutResourceId(position));
        // The more icon is hidden while the row is swiped open and shown again when it closes.
        sl.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                viewHolder.imgMore.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                viewHolder.imgMore.setVisibility(View.VISIBLE);
            }
        });
        // The listener is attached once per row but reads the position from the checkbox tag,
        // which fillValues resets on each bind.
        viewHolder.radioSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Kept on the feed, which the next bind of this row reads back.
                listFeeds.get((Integer) compoundButton.getTag()).setChecked(b);
                if (b) {
                    // Setting the same state again does not fire this listener a second time,
                    // since a checkbox notifies only on a change.
                    viewHolder.radioSelect.setChecked(true);
                    // The item is added only when it is not already present.
                    if (!selectedListFeeds.contains(listFeeds.get((Integer) compoundButton.getTag()))) {
                        selectedListFeeds.add(listFeeds.get((Integer) compoundButton.getTag()));
                    }
                } else {
                    viewHolder.radioSelect.setChecked(false);
                    // Removal compares ids, so a matching entry is found even when it is another
                    // object with the same id. The first match is removed and the method returns
                    // at once.
                    if (selectedListFeeds.size() > 0) {
                        for (int selectedIndex = 0; selectedIndex < selectedListFeeds.size(); selectedIndex++) {
                            if (listFeeds.get((Integer) compoundButton.getTag()).getId().equals(selectedListFeeds.get(selectedIndex).getId())) {
                                selectedListFeeds.remove(selectedIndex);
                                return;
                            }
                        }
                    }
                }

            }
        });
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();


        SwipeLayout sl = convertView.findViewById(getSwipeLayoutResourceId(position));
        sl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogTag.v("SwipeLayout setOnClickListener");
                // A tap on an open row is ignored; it reaches onNotificationClick only when the
                // row is closed.
                if (isOpen(position)) {
                    return;
                } else {
                    LogTag.v("SwipeLayout2 setOnClickListener");

                    if (mNotificationListener != null) {
                        mNotificationListener.onNotificationClick(position);
                    }
                }

            }

        });
        // Passes the bound position to the listener; nothing is removed here.
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNotificationListener != null) {
                    mNotificationListener.onDeleteClick(position);
                }
            }
        });
        // Same paging trigger as the issue list: with 10 feeds, binding position 9 calls
        // onLastRowShown, and it does so on every bind of that row.
        final int lastDataPos = listFeeds.size() - 1;
        if (lastPageHandler != null && position == lastDataPos)
            lastPageHandler.onLastRowShown();
        lastShownItem = Math.max(lastShownItem, position);

        final InnerNewsFeed feed = listFeeds.get(position);


        if (showMultipleDelete) {
            viewHolder.radioSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.radioSelect.setVisibility(View.GONE);
        }
        // When this changes the box state, the checkbox listener runs, so binding can add items to
        // or remove them from the selection. The row's current position goes with the box, since
        // a recycled row shows another feed than the one it was made for.
        viewHolder.radioSelect.setTag(position);
        viewHolder.radioSelect.setChecked(feed.isChecked());

        // Unread entries get a visible marker and the bold face on title and name; read ones hide
        // the marker and use the normal face.
        if (feed.IsRead()) {
            viewHolder.viewUnread.setVisibility(View.GONE);
            viewHolder.tvNotificationTitle.setTypeface(typefaceNormal);
            viewHolder.tvUsername.setTypeface(typefaceNormal);
        } else {
            viewHolder.viewUnread.setVisibility(View.VISIBLE);
            viewHolder.tvNotificationTitle.setTypeface(typefaceBold);
            viewHolder.tvUsername.setTypeface(typefaceBold);
        }

        // For activity types general and View Fieldreport, only the content is shown, as a title
        // of at least two lines, with the general icon. Other types show author, comment and title
        // with the comment icon. Both branches set visibility and min lines because rows are
        // recycled.
        if (feed.getActivityType().equals("general") || feed.getActivityType().equals("View Fieldreport")) {
            viewHolder.tvUsername.setVisibility(View.GONE);
            viewHolder.tvComment.setVisibility(View.GONE);

            viewHolder.tvNotificationTitle.setMinLines(2);
            viewHolder.tvNotificationTitle.setText(UMApp.capitalize(feed.getData().getContent()));
            viewHolder.imgNotificationIcon.setImageResource(R.drawable.ic_genaral_notification);
        } else {
            viewHolder.imgNotificationIcon.setImageResource(R.drawable.ic_comment_notification);
            viewHolder.tvUsername.setVisibility(View.VISIBLE);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
            if (feed.getUser() != null) {
                // Formats as @, then the trimmed first name, then the last name, with no separator
                // between the names.
                viewHolder.tvUsername.setText(
                        String.format("@%s%s", UMApp.capitalize(feed.getUser().getFirstName().trim()), UMApp.capitalize(feed.getUser().getLastName())));
            } else {
                viewHolder.tvUsername.setText("UnknownUser");
            }

            // A null content gives an empty comment line instead of the text left from a previous
            // bind.
            viewHolder.tvComment.setText(feed.getData().getContent() != null ? UMApp.capitalize(feed.getData().getContent()) : "");
            viewHolder.tvNotificationTitle.setText(UMApp.capitalize(feed.getData().getTitle()));
            viewHolder.tvNotificationTitle.setMinLines(1);
        }


        // createdAt is multiplied by 1000 because Date expects milliseconds; getStandardDate is
        // called with false here.
        long createdAt = feed.getCreatedAt();
        Date mDate = new Date(createdAt * 1000);
        String date = UMApp.getApp().getStandardDate(mDate, false);
        viewHolder.tvDate.setText(date);

        // The loader shows only on the last row and only while more pages remain; last received
        // page 2 of 4 shows it, while page 4 of 4 hides it.
        boolean showItemLoader = position == lastDataPos && hasMoreItems();
        viewHolder.loadingItems.setVisibility(showItemLoader ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads paging state from the shared Prefs, not from fields of this adapter; a page count of 0
     * means there is nothing more to load.
     */
    private boolean hasMoreItems() {
        Prefs prefs = UMApp.getApp().getPrefs();
        int lastPageForCity = prefs.getLastReceivedPage();
        int pageCount = prefs.getPagesCount();
        boolean hasMore = pageCount != 0 && lastPageForCity < pageCount;
        return hasMore;
    }

    /**
     * Rebinds all rows so every checkbox shows or hides at once.
     */
    public void onEditClick(boolean showDelete) {
        this.showMultipleDelete = showDelete;
        notifyDataSetChanged();

    }

    private class ViewHolder {
        LinearLayout llNotification;
        TextView tvNotificationTitle;
        TextView tvUsername;
        CheckBox radioSelect;
        TextView tvComment;
        TextView tvDate;
        View viewUnread;
        ImageView imgNotificationIcon;
        public ViewGroup loadingItems;
        ImageView imgMore;
        ImageView imgDelete;

    }


    /**
     * Callbacks receive the row position, not the feed.
     */
    public interface NotificationListener {
        void onDeleteClick(int position);

        void onNotificationClick(int position);
    }

    /**
     * Returns the selection list field itself, so changes made by the caller also change the
     * adapter's selection.
     */
    public List<InnerNewsFeed> getSelctedList() {
        return selectedListFeeds;
    }

    /**
     * Only the list is emptied; each feed's checked flag keeps its value.
     */
    public void setSelctedListEmpty() {
        selectedListFeeds.clear();
    }
}
