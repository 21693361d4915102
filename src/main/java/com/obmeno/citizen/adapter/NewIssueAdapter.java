/*
 * Binds a list of issue records to reusable row views and routes taps on each row back to the
 * hosting context. getView inflates item_complaintlist only when no recycled row is given and
 * caches its child views in a ViewHolder. It then fills the row's text, counts, author, time,
 * status, avatar, photo and feedback counters from the issue at that position. Binding the final
 * index calls the IEndlessAdapter handler, which is how more pages are requested. Taps on vote,
 * comments, share, the row body or the resolved panel cast the context to onIssueClickListener and
 * pass a string key plus the issue.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.NewIssuesResult;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps only a list reference and page counters; the list passed in is used as is, so changes to
 * it appear after notifyDataSetChanged.
 */
public class NewIssueAdapter extends BaseAdapter {

    /**
     * Keys passed as the first argument of onIssueClicked, one per tappable area of a row, so the
     * receiver can tell which action was chosen.
     */
    private String SHARE_TAG = "share";
    private String COMMENT_TAG = "comment";
    private String VOTE_TAG = "vote";
    private String DETAIL_TAG = "detail";
    private String FEEDBACK_TAG = "feedback";


    /**
     * Replaced by the constructor's argument, which may be null; getCount then reports zero rows.
     */
    private List<NewIssuesResult.IssuesBean> mIssueList = new ArrayList<NewIssuesResult.IssuesBean>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Highest position bound so far; it is raised with Math.max in getView and never goes down.
     */
    private int lastShownIssue = 0;
    private IEndlessAdapter lastPageHandler;
    /**
     * lastPage and pageCount are set from outside and compared in hasMoreItems; a pageCount of 0
     * means no page count has been set.
     */
    private int lastPage = 1;
    private int pageCount = 0;


    /**
     * Optional; while it is null, reaching the last row requests nothing.
     */
    public void setLastPageHandler(IEndlessAdapter lastPageHandler) {
        this.lastPageHandler = lastPageHandler;
    }


    /**
     * Implemented by the adapter's context; the first argument is one of the *_TAG keys above.
     */
    public interface onIssueClickListener {
        void onIssueClicked(String IntentKey, NewIssuesResult.IssuesBean IssueObj);
    }

    public NewIssueAdapter(Context context, List<NewIssuesResult.IssuesBean> issueList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mIssueList = issueList;
    }


    @Override
    public int getCount() {
        return mIssueList == null ? 0 : mIssueList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Paging trigger: with 20 issues the last index is 19, so binding position 19 calls
        // onLastRowShown. This runs on every bind of that row, including rebinds after scrolling
        // back, so the handler must tolerate repeated calls.
        final int lastDataPos = mIssueList.size() - 1;
        if (lastPageHandler != null && position == lastDataPos)
            lastPageHandler.onLastRowShown();
        lastShownIssue = Math.max(lastShownIssue, position);


        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated with no
        // parent. The holder is stored in the view's tag so later binds skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_complaintlist, null);

            holder = ViewHolder.create((LinearLayout) convertView);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // bind the data with the holder
        final NewIssuesResult.IssuesBean innerIssue = mIssueList.get(position);
        // The count and the localized label are joined with a space; a count of 3 gives "3", a
        // space, then the comments string.
        holder.tvComments.setText(innerIssue.getComments_count() + " " + mContext.getString(R.string.comments));

        holder.tvVotes.setText(innerIssue.getVotes_count() + " " + mContext.getString(R.string.votes));

        holder.tvIssueTitle.setText(innerIssue.getTitle());

        holder.tvLandmark.setText(innerIssue.getLandmark());

        // The author may be absent; an empty name is set so a recycled row does not keep the
        // previous author.
        holder.tvComplainerName.setText(innerIssue.getUser() != null ? innerIssue.getUser().getFirst_name() : "");

        holder.tvIssueAddress.setText(innerIssue.getAddress());

        // created_at is multiplied by 1000 below because Date expects milliseconds; 1 second
        // becomes 1000 ms.
        long epoch = innerIssue.getCreated_at();


        // getStandardDate is called with true and its result is split on newlines. The first two
        // parts are rejoined with a space, so the text must contain at least one newline.
        String strts[] = UMApp.getApp().getStandardDate(new Date(epoch * 1000), true).split("\n");
        holder.tvComplaintime.setText(strts[0] + " " + strts[1]);

        holder.tvIssueStatus.setText(innerIssue.getStatus_name());

        // An empty string stands for no author and selects the local placeholder below.
        String vImageThumb = innerIssue.getUser() != null ? innerIssue.getUser().getAvatar_url().getThumb() : "";

        // The vote button's left icon follows the issue's is_voted flag; both branches set text
        // and icon so a recycled row is reset.
        if (innerIssue.is_voted()) {
            holder.btnVoteUp.setText(mContext.getString(R.string.voted_up));
            holder.btnVoteUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_votedup, 0, 0, 0);
        } else {
            holder.btnVoteUp.setText(mContext.getString(R.string.voted_up));
            holder.btnVoteUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_voteup, 0, 0, 0);
        }


        // Picasso loads the thumbnail and shows the circle drawable while loading and on error.
        if (!vImageThumb.isEmpty()) {
            holder.ivUserAvtar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(mContext).load(vImageThumb).error(R.drawable.bg_emoji_circle).placeholder(R.drawable.bg_emoji_circle).into(holder.ivUserAvtar);
        } else {
            // Cancel any load still pending for this recycled ImageView; otherwise it could finish
            // later and replace the placeholder with another row's avatar.
            Picasso.with(mContext).cancelRequest(holder.ivUserAvtar);
            holder.ivUserAvtar.setImageResource(R.drawable.img_user_place_holder);
        }


        String imgUrl = innerIssue.getImage_url().getMedium();

        // Status codes 1505 and 1502 show the resolved panel and hide the vote and comment panel,
        // and every other code does the reverse. Both views are set each time because rows are
        // recycled.
        if (innerIssue.getStatus_code() == 1505 || innerIssue.getStatus_code() == 1502) {
            holder.llIssueResolved.setVisibility(View.VISIBLE);
            holder.llGiveVoteComment.setVisibility(View.GONE);
        } else {
            holder.llIssueResolved.setVisibility(View.GONE);
            holder.llGiveVoteComment.setVisibility(View.VISIBLE);
        }

        // The feedback type decides which one of the three counters reads 1. Satisfied gives 1, 0,
        // 0 for satisfied, dissatisfied and neutral, and an empty type zeroes all three. A value
        // matching none of the four leaves the views as they were.
        if (innerIssue.getFeedback_type().equals("")) {
            holder.tvSatisfiedcount.setText("0");
            holder.tvDissatisfiedcount.setText("0");
            holder.tvNeutralCount.setText("0");
        } else if (innerIssue.getFeedback_type().equals("Dissatisfied")) {
            holder.tvSatisfiedcount.setText("0");
            holder.tvDissatisfiedcount.setText("1");
            holder.tvNeutralCount.setText("0");
        } else if (innerIssue.getFeedback_type().equals("Satisfied")) {
            holder.tvSatisfiedcount.setText("1");
            holder.tvDissatisfiedcount.setText("0");
            holder.tvNeutralCount.setText("0");
        } else if (innerIssue.getFeedback_type().equals("Neutral")) {
            holder.tvSatisfiedcount.setText("0");
            holder.tvDissatisfiedcount.setText("0");
            holder.tvNeutralCount.setText("1");
        }

        // The photo is loaded with no placeholder; a new into call on the same ImageView replaces
        // any earlier request from a recycled row.
        holder.ivIssuePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mContext).load(imgUrl).into(holder.ivIssuePhoto);


        // Listeners are set on every bind so each one captures the issue for the current position,
        // not the one the row was first made for.
        holder.btnVoteUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast runs at tap time, so a context that does not implement
                // onIssueClickListener fails with ClassCastException only when tapped.
                onIssueClickListener issueClickListener = (onIssueClickListener) mContext;
                issueClickListener.onIssueClicked(VOTE_TAG, innerIssue);
            }
        });


        holder.btnComments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onIssueClickListener issueClickListener = (onIssueClickListener) mContext;
                issueClickListener.onIssueClicked(COMMENT_TAG, innerIssue);
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onIssueClickListener issueClickListener = (onIssueClickListener) mContext;
                issueClickListener.onIssueClicked(SHARE_TAG, innerIssue);
            }
        });
        // A tap on the row body sends DETAIL_TAG with this issue.
        holder.llComplainmain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onIssueClickListener complainMainTitle = (onIssueClickListener) mContext;
                complainMainTitle.onIssueClicked(DETAIL_TAG, innerIssue);
            }
        });

        // The resolved panel sends FEEDBACK_TAG; it is visible only for the two status codes
        // above.
        holder.llIssueResolved.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onIssueClickListener goResolveIssue = (onIssueClickListener) mContext;
                goResolveIssue.onIssueClicked(FEEDBACK_TAG, innerIssue);
            }
        });
        return convertView;
    }


    /**
     * True only when a page count is known and fewer pages have been received. lastPage 2 with
     * pageCount 5 gives true, lastPage 5 with pageCount 5 gives false, and pageCount 0 always
     * gives false.
     */
    private boolean hasMoreItems() {
        LogTag.v("lastPage " + lastPage + " pageCount " + pageCount);
        return pageCount != 0 && lastPage < pageCount;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }


    /**
     * Holds direct references to a row's child views so that binding does not search the view tree
     * each time.
     */
    private static class ViewHolder {
        public final ImageView ivIssuePhoto;
        public final ImageView ivUserAvtar;
        public final TypefaceTextView tvIssueTitle;
        public final TypefaceTextView tvIssueStatus;
        public final TypefaceTextView tvVotes;
        public final TypefaceTextView tvLandmark;
        public final TypefaceTextView tvComplainerName;
        public final TypefaceTextView tvComplaintime;
        public final TypefaceTextView btnVoteUp;
        public final TypefaceTextView btnComments;
        public final TypefaceTextView btnShare;
        public final LinearLayout llComplainmain;
        public final TypefaceTextView tvComments;
        public final LinearLayout llIssueResolved;
        public final LinearLayout llGiveVoteComment;
        public final TypefaceTextView tvIssueAddress;
        public final TypefaceTextView tvSatisfiedcount;
        public final TypefaceTextView tvNeutralCount;
        public final TypefaceTextView tvDissatisfiedcount;


        private ViewHolder(
                ImageView ivIssuePhoto,
                ImageView ivUserAvtar,
                TypefaceTextView tvIssueTitle,
                TypefaceTextView tvIssueStatus,
                TypefaceTextView tvVotes,
                TypefaceTextView tvLandmark,
                TypefaceTextView tvComplainerName,
                TypefaceTextView tvComplaintime,
                TypefaceTextView btnVoteUp,
                TypefaceTextView btnComments,
                TypefaceTextView btnShare,
                LinearLayout llComplainmain,
                TypefaceTextView tvComments,
                LinearLayout llIssueResolved,
                LinearLayout llGiveVoteComment,
                TypefaceTextView tvIssueAddress,
                TypefaceTextView tvSatisfiedcount,
                TypefaceTextView tvNeutralCount,
                TypefaceTextView tvDissatisfiedcount) {


            this.ivIssuePhoto = ivIssuePhoto;
            this.ivUserAvtar = ivUserAvtar;
            this.tvIssueTitle = tvIssueTitle;
            this.tvIssueStatus = tvIssueStatus;
            this.tvVotes = tvVotes;
            this.tvLandmark = tvLandmark;
            this.tvComplainerName = tvComplainerName;
            this.tvComplaintime = tvComplaintime;
            this.btnVoteUp = btnVoteUp;
            this.btnComments = btnComments;
            this.btnShare = btnShare;
            this.llComplainmain = llComplainmain;
            this.tvComments = tvComments;
            this.llIssueResolved = llIssueResolved;
            this.llGiveVoteComment = llGiveVoteComment;
            this.tvIssueAddress = tvIssueAddress;
            this.tvSatisfiedcount = tvSatisfiedcount;
            this.tvNeutralCount = tvNeutralCount;
            this.tvDissatisfiedcount = tvDissatisfiedcount;
        }

        /**
         * Looks up every child by id in the inflated item_complaintlist root; each field is final
         * and is set once here.
         */
        public static ViewHolder create(LinearLayout parent) {

            ImageView ivUserAvtar = parent.findViewById(R.id.ivUserAvtar);
            TypefaceTextView tvIssueTitle = parent.findViewById(R.id.tvIssueTitle);
            TypefaceTextView tvIssueStatus = parent.findViewById(R.id.tvIssueStatus);
            TypefaceTextView tvVotes = parent.findViewById(R.id.tvVotes);
            TypefaceTextView tvComments = parent.findViewById(R.id.tvComments);
            TypefaceTextView tvLandmark = parent.findViewById(R.id.tvLandmark);
            TypefaceTextView tvComplainerName = parent.findViewById(R.id.tvComplainerName);
            TypefaceTextView tvComplaintime = parent.findViewById(R.id.tvComplaintime);
            TypefaceTextView btnVoteUp = parent.findViewById(R.id.btnVoteUp);
            TypefaceTextView btnComments = parent.findViewById(R.id.btnComments);
            TypefaceTextView btnShare = parent.findViewById(R.id.btnShare);
            LinearLayout llComplainmain = parent.findViewById(R.id.llComplainmain);
            ImageView ivIssuePhoto = parent.findViewById(R.id.ivIssuePhoto);

            LinearLayout llIssueResolved = parent.findViewById(R.id.llIssueResolved);
            LinearLayout llGiveVoteComment = parent.findViewById(R.id.llGiveVoteComment);

            TypefaceTextView tvIssueAddress = parent.findViewById(R.id.tvIssueAddress);


            TypefaceTextView tvSatisfiedcount = parent.findViewById(R.id.tvSatisfiedcount);
            TypefaceTextView tvNeutralCount = parent.findViewById(R.id.tvNeutralCount);
            TypefaceTextView tvDissatisfiedcount = parent.findViewById(R.id.tvDissatisfiedcount);

            return new ViewHolder(ivIssuePhoto, ivUserAvtar, tvIssueTitle, tvIssueStatus, tvVotes, tvLandmark,
                    tvComplainerName, tvComplaintime, btnVoteUp, btnComments, btnShare, llComplainmain, tvComments,
                    llIssueResolved, llGiveVoteComment, tvIssueAddress, tvSatisfiedcount,
                    tvNeutralCount, tvDissatisfiedcount);

        }
    }

    /**
     * Reformats timestamp text in the pattern year-month-day, T, time, Z into day, full month
     * name, year and 12-hour time with an AM/PM marker. The Z is matched as literal text, so no
     * offset is read from the input, and both formats use the default zone and locale. On a parse
     * failure the stack trace is printed and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        String outputPattern = "dd-MMMM-yyyy hh:mm:ss a";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);


        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
