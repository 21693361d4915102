/*
 * Feeds an expandable list whose groups are topics and whose children are each topic's subtopics,
 * with both drawn from the same item_topic row layout. Group rows get a dedicated typeface and no
 * leading padding, while child rows show the padding view so they sit indented. Each row's name
 * comes from the Hindi field when the saved language is "hi". Its icon is either a bundled
 * drawable matched to the icon URL or a network image fetched through Picasso at a fixed square
 * size. filterData narrows the shown topics by name against a copy taken at construction.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.listener.ImageLoadedCallback;
import com.obmeno.citizen.network.result.InnerSubTopic;
import com.obmeno.citizen.network.result.InnerTopic;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseExpandableListAdapter {

    /**
     * mTopicList is the caller's own list, and filterData clears and refills it. mOrigTopicList is
     * a snapshot of that list's contents at construction, so topics added to the caller's list
     * later are not searchable.
     */
    private List<InnerTopic> mTopicList, mOrigTopicList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Side length in pixels for fetched icons: 50 dp, converted once at construction.
     */
    private int imgSize = 0;

    public TopicAdapter(Context context, List<InnerTopic> topicList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mTopicList = topicList;
        mOrigTopicList = new ArrayList<InnerTopic>();
        if (mOrigTopicList != null) {
            mOrigTopicList.addAll(topicList);
        }
        imgSize = UMApp.convertDipToPixels(50);
    }

    /**
     * Caches the four views of an item_topic row so recycled rows skip the view lookups. It is
     * stored as the row's tag.
     */
    private static class ViewHolder {
        public final TypefaceTextView tvTopicName;
        public final View paddingView;
        public final ProgressBar progressBar;
        public final ImageView ivMenuIcon;

        private ViewHolder(TypefaceTextView tvTopicName, View paddingView, ProgressBar progressBar, ImageView ivMenuIcon) {
            this.tvTopicName = tvTopicName;
            this.paddingView = paddingView;
            this.progressBar = progressBar;
            this.ivMenuIcon = ivMenuIcon;
        }

        public static ViewHolder create(LinearLayout layout) {
            TypefaceTextView tvTopicName = layout.findViewById(R.id.tvTopicName);
            View paddingView = layout.findViewById(R.id.paddingView);
            ProgressBar progressBar = layout.findViewById(R.id.progressBar);
            ImageView ivMenuIcon = layout.findViewById(R.id.ivMenuIcon);
            return new ViewHolder(tvTopicName, paddingView, progressBar, ivMenuIcon);
        }
    }

    @Override
    public InnerSubTopic getChild(int groupPosition, int childPosititon) {
        return mTopicList.get(groupPosition).getSubtopics().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new child row hides its icon and shows the padding view only once, and these settings
        // stay in place when the row is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_topic, null);
            holder = ViewHolder.create((LinearLayout) convertView);
            convertView.findViewById(R.id.ivMenuIcon).setVisibility(View.GONE);
            holder.paddingView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InnerSubTopic subTopic = getChild(groupPosition, childPosition);
        if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {
            holder.tvTopicName.setText(subTopic.getName_hi());
        } else {
            holder.tvTopicName.setText(subTopic.getName());
        }
        // Only URLs that start with "http" and do not contain "missing" get an icon. Any other
        // value, including null, hides both the icon and the progress bar, so a recycled row shows
        // no leftover image.
        if (subTopic.getIconUrl() != null && subTopic.getIconUrl().startsWith("http") && !subTopic.getIconUrl().contains("missing")) {
            holder.ivMenuIcon.setVisibility(View.VISIBLE);
            // isInLocal returns -1 when no bundled drawable matches the URL. Otherwise it returns
            // the resource id to show.
            final int resId = UMApp.getApp().isInLocal(subTopic.getIconUrl());

            if (resId != -1) {
                // Cancelling first stops a Picasso load still running for this reused ImageView
                // from later overwriting the local drawable.
                Picasso.with(mContext).cancelRequest(holder.ivMenuIcon);
                holder.ivMenuIcon.setImageResource(resId);
                LogTag.v("Url " + subTopic.getIconUrl());
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // Remote icons are resized to an imgSize square, and the row's progress bar is
                // handed to ImageLoadedCallback together with the load.
                RequestCreator creator = Picasso.with(mContext)
                        .load(subTopic.getIconUrl());
                creator.resize(imgSize, imgSize)
                        .into(holder.ivMenuIcon, new ImageLoadedCallback(holder.progressBar));
            }
        } else {
            holder.ivMenuIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mTopicList.get(groupPosition).getSubtopics().size();
    }

    @Override
    public InnerTopic getGroup(int groupPosition) {
        return mTopicList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mTopicList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_topic, null);
            holder = ViewHolder.create((LinearLayout) convertView);
            convertView.findViewById(R.id.ivMenuIcon).setVisibility(View.GONE);
            // Group rows get their typeface and hide their padding and progress bar once at
            // inflation, and these settings carry over when the row is reused.
            holder.tvTopicName.setTypeface(UMApp.getApp().getTypeface(3));
            holder.paddingView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InnerTopic innerTopic = getGroup(groupPosition);

        if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {
            holder.tvTopicName.setText(innerTopic.getName_hi());
        } else {
            holder.tvTopicName.setText(innerTopic.getName());
        }
        // Same icon rules as in getChildView: a bundled drawable when isInLocal finds one, a
        // Picasso fetch otherwise, and a hidden icon for unusable URLs.
        if (innerTopic.getIconUrl() != null && innerTopic.getIconUrl().startsWith("http") && !innerTopic.getIconUrl().contains("missing")) {
            holder.ivMenuIcon.setVisibility(View.VISIBLE);
            final int resId = UMApp.getApp().isInLocal(innerTopic.getIconUrl());
            if (resId != -1) {
                Picasso.with(mContext).cancelRequest(holder.ivMenuIcon);
                holder.ivMenuIcon.setImageResource(resId);
                LogTag.v("Url " + innerTopic.getIconUrl());
                holder.progressBar.setVisibility(View.GONE);
            } else {
                RequestCreator creator = Picasso.with(mContext).load(innerTopic.getIconUrl());
                creator.resize(imgSize, imgSize).into(holder.ivMenuIcon, new ImageLoadedCallback(holder.progressBar));
            }
        } else {
            holder.ivMenuIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Keeps only the topics whose name contains the query; an empty query restores all
    public void filterData(String query) {
        // Matching ignores case but checks only the English topic name, never the Hindi name or
        // any subtopic. For the query "wat", a topic named "Water Supply" is kept.
        query = query.toLowerCase();
        // Clearing also empties the caller's list, and each call rebuilds the result from
        // mOrigTopicList, so successive filters do not narrow one another.
        mTopicList.clear();
        if (query.isEmpty()) {
            mTopicList.addAll(mOrigTopicList);
        } else {
            for (InnerTopic topic : mOrigTopicList) {
                if (topic.getName().toLowerCase().contains(query)) {
                    mTopicList.add(topic);
                }
            }
        }
        // Redraws the groups so the list shows the new topic set.
        notifyDataSetChanged();
    }
}
