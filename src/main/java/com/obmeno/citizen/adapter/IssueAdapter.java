/*
 * Binds a list of issues to list rows, filling each row with the issue's ticket number,
 * description, sub-category, zone and ward, status, date, time and photo. The photo is downloaded
 * with Picasso unless its medium URL contains "missing_img", in which case a local JPEG named
 * after the issue id is shown if it exists, or a placeholder if not. Taps on a row's comments or
 * notifications area open the matching activity for that issue. Paging needs the caller's help:
 * rendering the last row notifies the handler set by setLastPageHandler, and a loading footer
 * shows on that row while setLastPage and setPageCount report more pages.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.activity.CommentListActivity;
import com.obmeno.citizen.activity.NotificationListActivity;
import com.obmeno.citizen.network.result.InnerIssue;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor argument, so it may end up null; getCount reports 0 rows in that
     * case.
     */
    private List<InnerIssue> mIssueList = new ArrayList<InnerIssue>();
    private int imgSize = 0;
    private int lastShownIssue = 0;
    /**
     * Starts at page 1; the caller moves it forward with setLastPage as pages arrive.
     */
    private int lastPage = 1;
    /**
     * Zero means the total is not known yet, and hasMoreItems then returns false.
     */
    private int pageCount = 0;
    private IEndlessAdapter lastPageHandler;


    /**
     * Keeps the caller's own list reference, so items the caller adds to that list appear after
     * notifyDataSetChanged.
     */
    public IssueAdapter(Context context, List<InnerIssue> accessMenuList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mIssueList = accessMenuList;
    }

    public void setLastPageHandler(IEndlessAdapter lastPageHandler) {
        this.lastPageHandler = lastPageHandler;
    }

    @Override
    public int getCount() {
        return mIssueList == null ? 0 : mIssueList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Index of the final row, e.g. 19 for 20 issues; with an empty list it is -1 and matches
        // no position.
        int lastItem = mIssueList.size() - 1;
        // Runs on every bind of the last row, including when it is scrolled away and back, so the
        // handler must tolerate repeated calls.
        if (lastPageHandler != null && position == lastItem) {
            lastPageHandler.onLastRowShown();
        }

        // Records the highest position bound so far; it never decreases.
        lastShownIssue = Math.max(lastShownIssue, position);


        ViewHolder holder;
        // The ViewHolder is stored as the view's tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_issue, null);
            holder = ViewHolder.create((LinearLayout) convertView);
            // The ward text is hidden only once, when the row is inflated; no later step shows it,
            // so the ward appears only inside the zone text.
            holder.tvIssueWard.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below capture this row's issue; they are set again on every
        // bind, so a recycled row never opens the issue it showed before.
        final InnerIssue innerIssue = mIssueList.get(position);
        holder.tvTicketNumber.setText(mContext.getString(R.string.complaint_number) + " " + innerIssue.getIssueNumber());
        holder.tvIssueDescription.setText(innerIssue.getDescription());
        holder.tvIssueTitle.setText(innerIssue.getSubCategoryName());
        holder.tvIssueWard.setText(innerIssue.getWardName());
        // A zone of "North" with ward "12" reads "North (12)".
        holder.tvIssueZone.setText(innerIssue.getZoneName() + " (" + innerIssue.getWardName() + ")");

        holder.tvIssueStatus.setText(innerIssue.getStatusName());
        // getImageUrl() must not return null; only the medium-size URL is used here.
        final String url = innerIssue.getImageUrl().getMedium();
        holder.tvDate.setText(innerIssue.getDate());
        holder.tvTime.setText(innerIssue.getTime());
        if (url.contains("missing_img")) {
            // Cancels any Picasso load still pending for this recycled view, so a late download
            // cannot replace the local image set below.
            Picasso.with(mContext).cancelRequest(holder.ivIssuePhoto);
            // Internal-storage file named by the issue id, e.g. id 42 gives <filesDir>/42.jpg.
            String imgPath = mContext.getFilesDir() + "/" + innerIssue.getId() + ".jpg";
            LogTag.v("imagepath " + imgPath);
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                holder.ivIssuePhoto.setImageURI(Uri.fromFile(imgFile));
            } else {
                holder.ivIssuePhoto.setImageResource(R.drawable.img_place_holder);
            }
            // The scale type is set in both branches because a recycled view keeps whatever the
            // last bind left.
            holder.ivIssuePhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.ivIssuePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(mContext).load(url).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(holder.ivIssuePhoto);
        }

        holder.llNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NotificationListActivity.class);
                intent.putExtra("issue_id", innerIssue.getId());
                mContext.startActivity(intent);
            }
        });

        holder.llComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra("issue_id", innerIssue.getId());
                intent.putExtra("issue_status", innerIssue.getStatusCode());
                intent.putExtra("viewerId", innerIssue.getUser().getId());
                // The keyboard opens only when the issue has no comments yet and the signed-in
                // user is the issue's author.
                if (innerIssue.getCommentsCount() == 0 && innerIssue.getUser().getId().equals(UMApp.getApp().getPrefs().getUserID())) {
                    intent.putExtra("open_keyboard", true);
                }
                mContext.startActivity(intent);
            }
        });
        // Shows the count as " (3)"; the else branch clears text left over from a recycled row.
        if (innerIssue.getCommentsCount() != 0) {
            holder.tvCommentsCount.setText(" (" + innerIssue.getCommentsCount() + ")");
        } else {
            holder.tvCommentsCount.setText("");
        }
        if (innerIssue.getNotificationsCount() != 0) {
            holder.tvNotificationsCount.setText(" (" + innerIssue.getNotificationsCount() + ")");
        } else {
            holder.tvNotificationsCount.setText("");
        }

        // The loading footer appears only on the last row, and only while more pages remain.
        holder.loadingItems.setVisibility((position == lastItem) && hasMoreItems() ? View.VISIBLE : View.GONE);
        holder.llNotificatonComment.setVisibility(View.VISIBLE);

        return convertView;
    }

    private boolean hasMoreItems() {
        LogTag.v("lastPage " + lastPage + " pageCount " + pageCount);
        // pageCount 0 gives false; lastPage 2 with pageCount 5 gives true; lastPage 5 with
        // pageCount 5 gives false.
        return !(pageCount == 0 || lastPage >= pageCount);
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Holds the row's child views so each bind reuses them instead of looking them up again.
     */
    private static class ViewHolder {
        public final ImageView ivIssuePhoto;
        public final TypefaceTextView tvTicketNumber;
        public final TypefaceTextView tvDate;
        public final TypefaceTextView tvTime;
        public final ImageView ivUserAvtar;
        public final TypefaceTextView tvIssueTitle;
        public final TypefaceTextView tvIssueWard;
        public final TypefaceTextView tvIssueZone;
        public final TypefaceTextView tvIssueStatus;
        public final TypefaceTextView tvIssueDescription;
        public final LinearLayout llComments;
        public final LinearLayout llNotifications;
        public TypefaceTextView tvCommentsCount;
        public final TypefaceTextView tvNotificationsCount;
        public final LinearLayout loadingItems;
        public final LinearLayout llNotificatonComment;

        private ViewHolder(ImageView ivIssuePhoto, TypefaceTextView tvTicketNumber, TypefaceTextView tvDate, TypefaceTextView tvTime, ImageView ivUserAvtar, TypefaceTextView tvIssueTitle, TypefaceTextView tvIssueWard, TypefaceTextView tvIssueZone, TypefaceTextView tvIssueStatus, TypefaceTextView tvIssueDescription, LinearLayout llComments, LinearLayout llNotifications, TypefaceTextView tvCommentsCount, TypefaceTextView tvNotificationsCount, LinearLayout loadingItems, LinearLayout llNotificatonComment) {
            this.ivIssuePhoto = ivIssuePhoto;
            this.tvTicketNumber = tvTicketNumber;
            this.tvDate = tvDate;
            this.tvTime = tvTime;
            this.ivUserAvtar = ivUserAvtar;
            this.tvIssueTitle = tvIssueTitle;
            this.tvIssueWard = tvIssueWard;
            this.tvIssueZone = tvIssueZone;
            this.tvIssueStatus = tvIssueStatus;
            this.tvIssueDescription = tvIssueDescription;
            this.llComments = llComments;
            this.llNotifications = llNotifications;
            this.tvCommentsCount = tvCommentsCount;
            this.tvNotificationsCount = tvNotificationsCount;
            this.llNotificatonComment = llNotificatonComment;
            this.loadingItems = loadingItems;
        }

        /**
         * Looks up each child by id in the inflated item_issue layout; an id missing from that
         * layout leaves its field null.
         */
        public static ViewHolder create(LinearLayout convertView) {

            TypefaceTextView tvTicketNumber = convertView.findViewById(R.id.tvTicketNumber);
            TypefaceTextView tvDate = convertView.findViewById(R.id.tvDate);
            TypefaceTextView tvTime = convertView.findViewById(R.id.tvTime);
            ImageView ivUserAvtar = convertView.findViewById(R.id.ivUserAvtar);
            TypefaceTextView tvIssueTitle = convertView.findViewById(R.id.tvIssueTitle);
            TypefaceTextView tvIssueWard = convertView.findViewById(R.id.tvIssueWard);
            TypefaceTextView tvIssueZone = convertView.findViewById(R.id.tvIssueZone);
            TypefaceTextView tvIssueStatus = convertView.findViewById(R.id.tvIssueStatus);
            TypefaceTextView tvIssueDescription = convertView.findViewById(R.id.tvIssueDescription);
            LinearLayout llComments = convertView.findViewById(R.id.llComments);
            LinearLayout llNotifications = convertView.findViewById(R.id.llNotifications);
            ImageView ivIssuePhoto = convertView.findViewById(R.id.ivIssuePhoto);
            TypefaceTextView tvCommentsCount = convertView.findViewById(R.id.tvCommentsCount);
            TypefaceTextView tvNotificationsCount = convertView.findViewById(R.id.tvNotificationsCount);

            LinearLayout loadingItems = convertView.findViewById(R.id.loadingItems);
            LinearLayout llNotificatonComment = convertView.findViewById(R.id.llNotificatonComment);

            return new ViewHolder(ivIssuePhoto, tvTicketNumber, tvDate, tvTime, ivUserAvtar, tvIssueTitle, tvIssueWard, tvIssueZone, tvIssueStatus, tvIssueDescription, llComments, llNotifications, tvCommentsCount, tvNotificationsCount, loadingItems, llNotificatonComment);
        }
    }
}
