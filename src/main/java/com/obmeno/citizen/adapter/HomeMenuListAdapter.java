/*
 * Shows a home screen menu as an expandable list: each top-level menu is a group header, and its
 * sub-menu items are laid out three per child row. The list passed to the constructor is read
 * directly at every call, so item counts and rows come from its current contents. Headers and
 * child rows use two different layouts, and each layout has its own ViewHolder form that is stored
 * in the row's tag for reuse. Icons come from a bundled drawable when UMApp reports one for the
 * URL; otherwise Picasso loads them at a 45dp square size. A tap on any item is passed to the
 * ChildEvent listener, if one is set.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.listener.ImageLoadedCallback;
import com.obmeno.citizen.model.AccessMenuTags;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuListAdapter extends BaseExpandableListAdapter {

    /**
     * The same list the caller passed in, not a copy. A null list makes getGroupCount return 0.
     */
    private List<InnerAccessMenu> mAccessMenuList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read at click time, so it can be set before or after rows are bound. While it is null, taps
     * on items are ignored.
     */
    private ChildEvent childEvent;
    /**
     * Pixel size of 45dp, worked out once in the constructor and used as the square resize target
     * for every Picasso load.
     */
    private int imgSize = 0;

    public HomeMenuListAdapter(Context mContext, List<InnerAccessMenu> mAccessMenuList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mAccessMenuList = mAccessMenuList;
        imgSize = UMApp.getApp().convertDipToPixels(45);
    }

    @Override
    public int getGroupCount() {
        if (mAccessMenuList == null)
            return 0;

        return mAccessMenuList.size();
    }

    @Override
    public int getChildrenCount(int i) {

        if (mAccessMenuList.get(i).getMenu() == null)
            return 0;

        // each child row shows up to three menu items
        int count = mAccessMenuList.get(i).getMenu().size();
        // Ceiling division by 3: 7 items give 2 + 1 = 3 rows, 6 items give exactly 2, and 0 items
        // give 0.
        return (count / 3) + ((count % 3) > 0 ? 1 : 0);
    }

    @Override
    public Object getGroup(int groupPos) {
        return null;
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return null;
    }

    @Override
    public long getGroupId(int groupPos) {
        return 0;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The header is built once per new view. Its font and the hidden padding and line
            // views stay fixed when the view is recycled, so they are not reset on later binds.
            convertView = mInflater.inflate(R.layout.item_topic, null);
            viewHolder = ViewHolder.create((LinearLayout) convertView);
            viewHolder.tvTopicName.setTypeface(UMApp.getApp().getTypeface(3));
            viewHolder.paddingView.setVisibility(View.GONE);
            viewHolder.viewLine.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final InnerAccessMenu accessMenu = mAccessMenuList.get(groupPosition);

        if (accessMenu.getTags() != null) {

            AccessMenuTags m = accessMenu.getTags();
            // A recycled header may still have a Picasso load pending from the group it showed
            // before. Cancelling it stops that old image from landing on this group's icon.
            Picasso.with(mContext).cancelRequest(viewHolder.ivMenuIcon);

            // An icon is shown only for an http(s) URL that does not contain "missing". Anything
            // else hides both the icon and its spinner.
            if (m.getIcon() != null && m.getIcon().startsWith("http") && !m.getIcon().contains("missing")) {

                viewHolder.ivMenuIcon.setVisibility(View.VISIBLE);

                // A result other than -1 is used as a drawable resource id, so bundled icons skip
                // the network and the spinner.
                int img = UMApp.getApp().isInLocal(m.getIcon());
                if (img != -1) {
                    viewHolder.ivMenuIcon.setImageResource(img);
                    LogTag.v("Url " + accessMenu.getIconUrl());
                    viewHolder.progressBar.setVisibility(View.GONE);
                } else {
                    Picasso.with(mContext)
                            .load(m.getIcon())
                            .resize(imgSize, imgSize)
                            .into(viewHolder.ivMenuIcon, new ImageLoadedCallback(viewHolder.progressBar));
                }
            } else {
                viewHolder.ivMenuIcon.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }

        viewHolder.tvTopicName.setText(accessMenu.getNavName());
        viewHolder.tvTopicName.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));

        // With only one group, the header content is hidden and the sub-menu rows appear without a
        // title.
        viewHolder.llParentView.setVisibility(getGroupCount() == 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * Each child row fills three slots from the group's menu list, starting at index childPosition
     * * 3.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder childHolder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_main_menu_child, null);
            childHolder = ViewHolder.createChild((LinearLayout) view);
            view.setTag(childHolder);
        } else {
            view = convertView;
            childHolder = (ViewHolder) view.getTag();
        }

        ViewHolder holder = childHolder;

        // Works out how many slots this row fills. Only the last row can be partial, and a
        // remainder of 0 means it is full. Example: with 7 items, rows 0 and 1 use 3 slots each,
        // and row 2 (the last) gets 7 % 3 = 1. That row shows only index 6.
        int menuSize = mAccessMenuList.get(groupPosition).getMenu().size() % 3;
        if (!isLastChild || menuSize <= 0) {
            menuSize = 3;
        }
        boolean hasValidOrder2 = false;

        if (menuSize > 0) {
            holder.llView.setVisibility(View.VISIBLE);
            int childValues = 0;

            InnerAccessMenu accessMenu1 = mAccessMenuList.get(groupPosition).getMenu().get(childPosition * 3 + childValues);
            setChildValue(accessMenu1, holder.llView, holder.myContainer, holder.progressBar, holder.ivMenuIcon, holder.tvMenuTitle);
        } else {
            // Unused slots are set to INVISIBLE rather than GONE, so the filled slots keep the
            // same width and place as in full rows.
            holder.llView.setVisibility(View.INVISIBLE);
        }
        if (menuSize > 1) {
            holder.llView2.setVisibility(View.VISIBLE);
            int childValues = 1;

            InnerAccessMenu accessMenu2 = mAccessMenuList.get(groupPosition).getMenu().get(childPosition * 3 + childValues);
            setChildValue(accessMenu2, holder.llView2, holder.myContainer2, holder.progressBar2, holder.ivMenuIcon2, holder.tvMenuTitle2);
            hasValidOrder2 = true;
        } else {
            holder.llView2.setVisibility(View.INVISIBLE);
            hasValidOrder2 = false;
        }
        if (menuSize > 2) {
            holder.llView3.setVisibility(View.VISIBLE);
            // Whenever the third slot is filled, the second is too, so this reads index
            // childPosition * 3 + 2.
            int childValues = hasValidOrder2 ? 2 : 1;

            InnerAccessMenu accessMenu3 = mAccessMenuList.get(groupPosition).getMenu().get(childPosition * 3 + childValues);
            setChildValue(accessMenu3, holder.llView3, holder.myContainer3, holder.progressBar3, holder.ivMenuIcon3, holder.tvMenuTitle3);
        } else {
            holder.llView3.setVisibility(View.INVISIBLE);
        }

        // The divider appears only under the last row of a group, which separates one group from
        // the next.
        holder.llChildDivider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);

        return view;
    }


    /**
     * Binds one menu item into one of the three slots of a child row. It resets every view it
     * touches, so a recycled row shows nothing from the item it held before.
     */
    private void setChildValue(final InnerAccessMenu menu, LinearLayout llView, FrameLayout myContainer, ProgressBar progressBAr, ImageView ivMenuIcon, TypefaceTextView tvMenuTitle) {

        // A blank name hides the title view. The text is still set, so the view holds the current
        // value.
        if (menu.getNavName().trim().equals("")) {
            tvMenuTitle.setVisibility(View.GONE);
        } else {
            tvMenuTitle.setVisibility(View.VISIBLE);
        }
        tvMenuTitle.setText(menu.getNavName());

        // The spinner is shown first. Later steps hide it on each path that does not load over the
        // network.
        progressBAr.setVisibility(View.VISIBLE);
        // Drops any pending load for this slot from an earlier bind before a new image is chosen.
        Picasso.with(mContext).cancelRequest(ivMenuIcon);
        if (menu.getIconUrl() != null && menu.getIconUrl().startsWith("http")) {
            myContainer.setVisibility(View.VISIBLE);
            ivMenuIcon.setVisibility(View.VISIBLE);

            int img = UMApp.getApp().isInLocal(menu.getIconUrl());
            if (img != -1) {
                ivMenuIcon.setImageResource(img);
                LogTag.v("Url " + menu.getIconUrl());
                progressBAr.setVisibility(View.INVISIBLE);
            } else {
                Picasso.with(mContext)
                        .load(menu.getIconUrl())
                        .centerCrop()
                        .resize(imgSize, imgSize)
                        .into(ivMenuIcon, new ImageLoadedCallback(progressBAr));
            }

        } else {
            progressBAr.setVisibility(View.GONE);
            if (menu.getIconUrl() != null && menu.getIconUrl() == null) {
                myContainer.setVisibility(View.VISIBLE);
                ivMenuIcon.setVisibility(View.VISIBLE);
                ivMenuIcon.setImageResource(Integer.parseInt(menu.getIconUrl()));
            } else {
                myContainer.setVisibility(View.GONE);
                ivMenuIcon.setVisibility(View.GONE);
            }
        }

        llView.setVisibility(View.VISIBLE);
        // The item is stored on the view, and the listener reads it back from there. A tap on a
        // recycled slot therefore reports the item bound most recently, not the one bound when the
        // listener was made.
        llView.setTag(menu);
        llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childEvent != null) {
                    InnerAccessMenu item = (InnerAccessMenu) view.getTag();
                    childEvent.onChildClicked(item);
                }
            }
        });
    }


    public void setChildEvent(ChildEvent mChildEvent) {
        this.childEvent = mChildEvent;
    }

    public interface ChildEvent {
        void onChildClicked(InnerAccessMenu accessMenu);
    }


    /**
     * One holder class serves both row kinds. Header holders fill only the header fields, and
     * child holders fill only the slot fields plus the divider. The progressBar and ivMenuIcon
     * fields are shared by both kinds, and all other fields stay null in the kind that does not
     * use them.
     */
    private static class ViewHolder {
        public LinearLayout llParentView;
        public TypefaceTextView tvTopicName;
        public View paddingView;
        public ProgressBar progressBar;
        public ImageView ivMenuIcon;
        public ImageView ivCall;
        public LinearLayout llChildDivider;

        private LinearLayout llView;
        private LinearLayout llView2;
        private LinearLayout llView3;

        public ProgressBar progressBar2;
        public ProgressBar progressBar3;

        public ImageView ivMenuIcon2;
        public ImageView ivMenuIcon3;

        private FrameLayout myContainer;
        private FrameLayout myContainer2;
        private FrameLayout myContainer3;

        public TypefaceTextView tvMenuTitle;
        public TypefaceTextView tvMenuTitle2;
        public TypefaceTextView tvMenuTitle3;

        public View viewLine;

        private ViewHolder(LinearLayout llParentView, TypefaceTextView tvTopicName, View paddingView,
                           ImageView ivMenuIcon, ProgressBar progressBar, ImageView ivCall, View viewLine) {

            this.llParentView = llParentView;
            this.tvTopicName = tvTopicName;
            this.paddingView = paddingView;
            this.ivMenuIcon = ivMenuIcon;
            this.progressBar = progressBar;
            this.ivCall = ivCall;
            this.viewLine = viewLine;
        }

        public ViewHolder(LinearLayout llView, FrameLayout myContainer, ProgressBar progressBar, ImageView ivMenuIcon,
                          TypefaceTextView tvMenuTitle, LinearLayout llView2, FrameLayout myContainer2, ProgressBar progressBar2,
                          ImageView ivMenuIcon2, TypefaceTextView tvMenuTitle2, LinearLayout llView3, FrameLayout myContainer3,
                          ProgressBar progressBar3, ImageView ivMenuIcon3, TypefaceTextView tvMenuTitle3, LinearLayout llChildDivider) {
            this.llView = llView;
            this.myContainer = myContainer;
            this.progressBar = progressBar;
            this.ivMenuIcon = ivMenuIcon;
            this.tvMenuTitle = tvMenuTitle;
            this.llView2 = llView2;
            this.myContainer2 = myContainer2;
            this.progressBar2 = progressBar2;
            this.ivMenuIcon2 = ivMenuIcon2;
            this.tvMenuTitle2 = tvMenuTitle2;
            this.llView3 = llView3;
            this.myContainer3 = myContainer3;
            this.progressBar3 = progressBar3;
            this.ivMenuIcon3 = ivMenuIcon3;
            this.tvMenuTitle3 = tvMenuTitle3;
            this.llChildDivider = llChildDivider;
        }

        /**
         * Expects the inflated item_topic layout and finds each header view by id.
         */
        public static ViewHolder create(LinearLayout convertView) {

            LinearLayout llParentView = convertView.findViewById(R.id.llParentView);

            TypefaceTextView tvTopicName = convertView.findViewById(R.id.tvTopicName);

            View paddingView = convertView.findViewById(R.id.paddingView);

            ImageView ivMenuIcon = convertView.findViewById(R.id.ivMenuIcon);

            ImageView ivCall = convertView.findViewById(R.id.ivCall);

            ProgressBar progressBar = convertView.findViewById(R.id.progressBar);

            View viewLine = convertView.findViewById(R.id.viewLine);


            return new ViewHolder(llParentView, tvTopicName, paddingView, ivMenuIcon, progressBar, ivCall, viewLine);
        }

        /**
         * Expects the inflated item_main_menu_child layout and finds the views of all three slots
         * and the divider.
         */
        public static ViewHolder createChild(LinearLayout convertView) {
            LinearLayout llView = convertView.findViewById(R.id.llView);

            FrameLayout myContainer = convertView.findViewById(R.id.myContainer);

            ProgressBar progressBar = convertView.findViewById(R.id.progressBar);

            ImageView ivMenuIcon = convertView.findViewById(R.id.ivMenuIcon);

            TypefaceTextView tvMenuTitle = convertView.findViewById(R.id.tvMenuTitle);

            LinearLayout llView2 = convertView.findViewById(R.id.llView2);

            FrameLayout myContainer2 = convertView.findViewById(R.id.myContainer2);

            ProgressBar progressBar2 = convertView.findViewById(R.id.progressBar2);

            ImageView ivMenuIcon2 = convertView.findViewById(R.id.ivMenuIcon2);

            TypefaceTextView tvMenuTitle2 = convertView.findViewById(R.id.tvMenuTitle2);

            LinearLayout llView3 = convertView.findViewById(R.id.llView3);

            FrameLayout myContainer3 = convertView.findViewById(R.id.myContainer3);

            ProgressBar progressBar3 = convertView.findViewById(R.id.progressBar3);

            ImageView ivMenuIcon3 = convertView.findViewById(R.id.ivMenuIcon3);

            TypefaceTextView tvMenuTitle3 = convertView.findViewById(R.id.tvMenuTitle3);

            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

            return new ViewHolder(llView, myContainer, progressBar, ivMenuIcon, tvMenuTitle, llView2, myContainer2, progressBar2,
                    ivMenuIcon2, tvMenuTitle2, llView3, myContainer3, progressBar3, ivMenuIcon3, tvMenuTitle3, llChildDivider);
        }
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are reported as selectable. The actual item taps are handled by the click
        // listeners set in setChildValue.
        return true;
    }
}
