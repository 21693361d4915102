/*
 * Backs an ExpandableListView of categories (groups) and their subcategories (children), with both
 * levels using the item_category row layout. A check box marks the filtered flag, which is stored
 * on the Category and SubCategory model objects themselves. Subcategories are looked up in a map
 * keyed by the group position as a string ("0", "1", …), so the map keys must line up with the
 * indices of the category list. Both toogle methods clear every flag through setAllSelected(false)
 * and then flip one item, which leaves a single selection. Names switch to their Hindi fields when
 * the saved language is "hi".
 */
package com.obmeno.citizen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Category;
import com.obmeno.citizen.model.SubCategory;
import com.obmeno.citizen.utils.LogTag;
import com.obmeno.citizen.view.TypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class SingleCategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the last value passed to setAllSelected.
     */
    private boolean allSelected;
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Category> requestTypeList;
    /**
     * Keyed by String.valueOf(group position), not by category id.
     */
    private Map<String, List<SubCategory>> subcategoryCollections;
    /**
     * A subcategory with this id is marked filtered whenever it is bound. It starts at 0.
     */
    private int selectedSubCategoryId = 0;

    public SingleCategoryAdapter(Activity context, List<Category> catList, Map<String, List<SubCategory>> subcatCollection) {
        mContext = context;
        subcategoryCollections = subcatCollection;
        requestTypeList = catList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Group 2 reads map key "2". The caller may only ask for groups that have an entry in the
        // map.
        return subcategoryCollections.get(String.valueOf(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // New rows are inflated once and their views cached in the tag. Recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category, null);

            ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
            TypefaceTextView tvCategoryName = convertView.findViewById(R.id.tvCategoryName);
            CheckBox cbChecked = convertView.findViewById(R.id.cbChecked);
            LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

            holder = new ViewHolder();
            holder.ivIcon = ivIcon;
            holder.tvCategoryName = tvCategoryName;
            holder.cbChecked = cbChecked;
            holder.llParentDivider = llParentDivider;
            holder.llChildDivider = llChildDivider;

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final SubCategory subCategory = subcategoryCollections.get(String.valueOf(groupPosition)).get(childPosition);
        // Children never show an icon. INVISIBLE rather than GONE keeps the row indentation the
        // same as for groups.
        holder.ivIcon.setVisibility(View.INVISIBLE);
        // Hindi names are shown when the app language is set to "hi"
        try {
            // Any exception while reading the language preference falls back to the default name.
            if(!UMApp.getApp().getPrefs().getLanguage().isEmpty() && UMApp.getApp().getPrefs().getLanguage()!=null &&
                    UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {
                holder.tvCategoryName.setText(subCategory.getName_hi());
            } else {
                holder.tvCategoryName.setText(subCategory.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvCategoryName.setText(subCategory.getName());
        }
        // Made visible before the check below because a recycled row may have hidden it. Rows that
        // are not filtered then hide the box rather than show it unchecked.
        holder.cbChecked.setVisibility(View.VISIBLE);

        if (selectedSubCategoryId == subCategory.getSubCategoryId()) {
            // Binding writes to the model, so the flag stays set after this row scrolls away.
            subCategory.setFiltered(true);
        }

        if (subCategory.isFiltered()) {
            holder.cbChecked.setChecked(subCategory.isFiltered());
        } else {
            holder.cbChecked.setVisibility(View.INVISIBLE);
        }

        // Child rows show the child divider and hide the parent divider. getGroupView does the
        // opposite, so a recycled row always ends with the right one.
        holder.llChildDivider.setVisibility(View.VISIBLE);
        holder.llParentDivider.setVisibility(View.GONE);


        return convertView;
    }

    public int getChildrenCount(int groupPosition) {

        // A group with no map entry reports zero children instead of failing.
        if(subcategoryCollections.get(String.valueOf(groupPosition))!=null) {
            LogTag.v("getChildrenCount "+ subcategoryCollections.get(String.valueOf(groupPosition)).size());
            return subcategoryCollections.get(String.valueOf(groupPosition)).size();
        } else {
            LogTag.v("getChildrenCount "+ 0);
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return requestTypeList.get(groupPosition);
    }

    public int getGroupCount() {
        return requestTypeList.size();
    }

    public long getGroupId(int groupPosition) {
        // Group ids are positions, like the child ids.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category, null);

            ImageView ivIcon = convertView.findViewById(R.id.ivIcon);

            TypefaceTextView tvCategoryName = convertView.findViewById(R.id.tvCategoryName);
            CheckBox cbChecked = convertView.findViewById(R.id.cbChecked);
            LinearLayout llParentDivider = convertView.findViewById(R.id.llParentDivider);
            LinearLayout llChildDivider = convertView.findViewById(R.id.llChildDivider);

            holder = new ViewHolder();
            holder.ivIcon = ivIcon;
            holder.tvCategoryName = tvCategoryName;
            holder.cbChecked = cbChecked;
            holder.llParentDivider = llParentDivider;
            holder.llChildDivider = llChildDivider;

            // The typeface is set only when the row is inflated, because recycled rows keep it.
            // Group rows use typeface index 3.
            Typeface typeface = UMApp.getApp().getTypeface(3);
            holder.tvCategoryName.setTypeface(typeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Category category = requestTypeList.get(groupPosition);
        holder.cbChecked.setVisibility(View.VISIBLE);
        // The same show-then-hide handling of the check box as in child rows.
        if (category.isFiltered()) {

            holder.cbChecked.setChecked(category.isFiltered());
        } else {
            holder.cbChecked.setVisibility(View.INVISIBLE);
        }

        // Picasso shows the placeholder until the category image loads into the icon.
        Picasso.with(mContext)
                .load(category.getMainUrl())
                .placeholder(R.drawable.img_menu_place_holder)
                .into(holder.ivIcon);

        LogTag.v("getMainUrl "+category.getMainUrl() + " cat_id "+category.getCategoryId());

        try {
            if(!UMApp.getApp().getPrefs().getLanguage().isEmpty() && UMApp.getApp().getPrefs().getLanguage()!=null &&
                    UMApp.getApp().getPrefs().getLanguage().equalsIgnoreCase("hi")) {
                holder.tvCategoryName.setText(category.getName_hi());
            } else {
                holder.tvCategoryName.setText(category.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvCategoryName.setText(category.getName());
        }

        holder.llChildDivider.setVisibility(View.GONE);
        holder.llParentDivider.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although ids are plain positions, so reordering the lists changes
        // what each id points to.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so that taps on them can reach toogle(group, child).
        return true;
    }

    /**
     * Sets the flag on every category and on every subcategory in groups that have a map entry,
     * then redraws once at the end.
     */
    public void setAllSelected(boolean allSelected) {
        for (int i = 0; i < requestTypeList.size(); i++) {
            Category category = (Category) getGroup(i);
            category.setFiltered(allSelected);
            if (subcategoryCollections.get(String.valueOf(i)) != null) {
                for (int j = 0; j < subcategoryCollections.get(String.valueOf(i)).size(); j++) {
                    SubCategory subCategory = (SubCategory) getChild(i, j);
                    subCategory.setFiltered(allSelected);
                }
            }
        }
        this.allSelected = allSelected;
        notifyDataSetChanged();
    }

    public void toogle(int groupPosition) {
        // Because every flag is cleared first, the flip below always sets the tapped category to
        // filtered. Tapping an already selected category leaves it selected, and every other item
        // is cleared.
        setAllSelected(false);
        Category category = (Category) getGroup(groupPosition);
        category.setFiltered(!category.isFiltered());
        notifyDataSetChanged();
    }

    public void toogle(int groupPosition, int childPosition) {

        // Same clear-then-flip as the group version. After it, the tapped subcategory is the only
        // filtered item in the list.
        setAllSelected(false);
        SubCategory subCategory = (SubCategory) getChild(groupPosition, childPosition);
        subCategory.setFiltered(!subCategory.isFiltered());
        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Shared by group and child rows because both use the same layout.
     */
    private class ViewHolder {
        public CheckBox cbChecked;
        ImageView ivIcon;
        TypefaceTextView tvCategoryName;
        LinearLayout llParentDivider;
        LinearLayout llChildDivider;
    }

}
