/*
 * Fills a grid of menu entries, each with a title and an icon. The title uses the Hindi name when
 * the saved language is "hi" and is hidden when the navigation name is blank. The icon comes from
 * a bundled resource, a Picasso download resized to a square of the grid image width with a
 * progress bar shown meanwhile, or a resource id held in the icon field itself.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.listener.ImageLoadedCallback;
import com.obmeno.citizen.network.result.InnerAccessMenu;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<InnerAccessMenu> mAccessMenuList;
    private int imgSize = 0;


    public MenuAdapter(Context context, List<InnerAccessMenu> accessMenuList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mAccessMenuList = accessMenuList;
        // getDimension returns pixels as a float; the cast truncates it, and the result is used as
        // both width and height for downloads.
        imgSize = (int) mContext.getResources().getDimension(R.dimen.grid_image_width);
    }

    @Override
    public int getCount() {
        return mAccessMenuList == null ? 0 : mAccessMenuList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_grid, null);
            holder = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InnerAccessMenu accessMenu = mAccessMenuList.get(position);

        // getNavName() must be non-null. Visibility follows the navigation name even when the
        // Hindi name is the one displayed.
        if (accessMenu.getNavName().trim().equals("")) {
            holder.tvMenuTitle.setVisibility(View.GONE);
        } else {
            holder.tvMenuTitle.setVisibility(View.VISIBLE);
        }

        // Any other language value, including none set, falls back to the navigation name.
        if (UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {
            holder.tvMenuTitle.setText(accessMenu.getName_hi());
        } else {
            holder.tvMenuTitle.setText(accessMenu.getNavName());
        }

        // An icon value starting with "http" is either mapped to a bundled resource by isInLocal
        // (-1 means none) or downloaded. No value shows no icon. Any other value must be a decimal
        // drawable resource id.
        Picasso.with(mContext).cancelRequest(holder.ivMenuIcon);
        if (accessMenu.getIconUrl() != null && accessMenu.getIconUrl().startsWith("http")) {
            int localUrl = UMApp.getApp().isInLocal(accessMenu.getIconUrl());
            if(localUrl!= -1) {
                // The value returned by isInLocal is used directly as a drawable resource id.
                holder.ivMenuIcon.setImageResource(localUrl);
                LogTag.v("Url "+accessMenu.getIconUrl());
                holder.progressBar.setVisibility(View.GONE);
            } else {
                LogTag.v("accessMenu"+accessMenu.getName()+"\nUrl "+accessMenu.getIconUrl());
                // The progress bar is passed to ImageLoadedCallback, which Picasso notifies when
                // the load ends; it is not hidden here.
                Picasso.with(mContext).load(accessMenu.getIconUrl()).resize(imgSize, imgSize).into(holder.ivMenuIcon, new ImageLoadedCallback(holder.progressBar));
            }
        } else {
            // The progress bar is hidden in this branch because a recycled cell may still show it
            // from an earlier download.
            holder.progressBar.setVisibility(View.GONE);
            holder.ivMenuIcon.setImageResource(accessMenu.getIconUrl() != null ? Integer.parseInt(accessMenu.getIconUrl()) : 0);
        }

        return convertView;
    }

    private static class ViewHolder {
        public final ImageView ivMenuIcon;
        public final TypefaceTextView tvMenuTitle;
        public final ProgressBar progressBar;
        public final LinearLayout llView;

        private ViewHolder(ImageView ivMenuIcon, TypefaceTextView tvMenuTitle, ProgressBar progressBar, LinearLayout llView) {
            this.ivMenuIcon = ivMenuIcon;
            this.tvMenuTitle = tvMenuTitle;
            this.progressBar = progressBar;
            this.llView = llView;
        }

        /**
         * Finds the icon, title, progress bar and container views by id in the inflated
         * item_main_grid layout.
         */
        public static ViewHolder create(LinearLayout convertView) {
            ImageView ivMenuIcon = convertView.findViewById(R.id.ivMenuIcon);
            TypefaceTextView tvMenuTitle = convertView.findViewById(R.id.tvMenuTitle);
            ProgressBar progressBar = convertView.findViewById(R.id.progressBar);
            LinearLayout llView = convertView.findViewById(R.id.llView);
            return new ViewHolder(ivMenuIcon, tvMenuTitle, progressBar, llView);
        }
    }
}
