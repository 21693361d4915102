/*
 * Adapter for an expandable checklist of zones and their wards. The constructor inserts an "All"
 * zone at index 0 of the caller's list, changing that list and moving every real zone up by one,
 * so wardList keys must name positions 1 to n. Only the ward flags are set by taps; after each tap
 * updateGroups works out every zone's flag and the "All" flag from them and redraws. getString
 * walks the same flags to give the caller the checked ward ids.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.model.Ward;
import com.obmeno.citizen.model.Zone;
import com.obmeno.citizen.view.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of zones as groups and their wards as children, keyed by the group position as
 * a string. Group 0 is "All", inserted into the caller's zone list, with no wards of its own.
 * Checking a group checks all its wards ("All": every ward); the ward flags are the selection.
 */
public class ZoneAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<Zone> zoneList;
    /**
     * Keyed by group position as text, so the first real zone's wards sit under "1"; a missing key
     * means a group with no wards.
     */
    private HashMap<String, List<Ward>> wardList;

    public ZoneAdapter(Context context, List<Zone> zoneList, HashMap<String, List<Ward>> wardList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.zoneList = zoneList;
        this.wardList = wardList;

        Zone all = new Zone();
        all.setName(context.getString(R.string.all));
        // This changes the caller's list; building a second adapter on the same list would add a
        // second "All".
        zoneList.add(0, all);
        // Sets the starting zone and "All" flags from the ward flags that were passed in.
        updateGroups();
    }

    @Override
    public int getGroupCount() {
        return zoneList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Ward> wards = wardList.get(String.valueOf(groupPosition));
        // A missing key gives 0 children, which is how "All" and zones without wards expand to
        // nothing.
        return wards == null ? 0 : wards.size();
    }

    @Override
    public Zone getGroup(int groupPosition) {
        return zoneList.get(groupPosition);
    }

    @Override
    public Ward getChild(int groupPosition, int childPosition) {
        // Expects the key to exist; it is only reached for child positions below getChildrenCount.
        return wardList.get(String.valueOf(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay fixed because the lists are not changed after
        // construction.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are made with typeface 2 and ward rows with typeface 1.
        ViewHolder holder = holder(convertView, 2);
        final Zone zone = getGroup(groupPosition);
        holder.tvCategoryName.setText(zone.getName());
        // Binding sets the box with setChecked while taps go through a click listener, so the
        // binding itself writes no flags.
        holder.cbChecked.setChecked(zone.isFiltered());
        holder.cbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so this is the new state.
                boolean checked = ((CheckBox) v).isChecked();
                // With 3 zones (groups 0 to 3), tapping "All" sets wards of groups 1 to 3; tapping
                // group 2 sets only group 2's wards.
                int first = groupPosition == 0 ? 1 : groupPosition;
                int last = groupPosition == 0 ? getGroupCount() - 1 : groupPosition;
                for (int i = first; i <= last; i++) {
                    for (int j = 0; j < getChildrenCount(i); j++) {
                        getChild(i, j).setFiltered(checked);
                    }
                }
                // Group flags are derived rather than set here, so unchecking one ward later also
                // unchecks its zone and "All".
                updateGroups();
            }
        });
        holder.llChildDivider.setVisibility(View.GONE);
        holder.llParentDivider.setVisibility(View.VISIBLE);
        return holder.view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = holder(convertView, 1);
        final Ward ward = getChild(groupPosition, childPosition);
        holder.tvCategoryName.setText(ward.getName());
        holder.cbChecked.setChecked(ward.isFiltered());
        holder.cbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ward's own flag is changed; its zone and "All" follow in updateGroups.
                ward.setFiltered(((CheckBox) v).isChecked());
                updateGroups();
            }
        });
        holder.llChildDivider.setVisibility(View.VISIBLE);
        holder.llParentDivider.setVisibility(View.GONE);
        return holder.view;
    }

    /**
     * Ids of the checked wards, comma-separated; empty when none is checked.
     */
    public String getString() {
        StringBuilder selection = new StringBuilder();
        // Starts at 1 to skip "All"; ids come in zone order then ward order, so checked wards 5
        // and 9 give "5,9".
        for (int i = 1; i < getGroupCount(); i++) {
            for (int j = 0; j < getChildrenCount(i); j++) {
                if (getChild(i, j).isFiltered()) {
                    if (selection.length() > 0) {
                        selection.append(",");
                    }
                    selection.append(getChild(i, j).getWardId());
                }
            }
        }
        return selection.toString();
    }

    /**
     * A zone is checked when all its wards are, and "All" when every zone is.
     */
    private void updateGroups() {
        // A zone with no wards counts as checked because its loop never runs; with no real zones,
        // "All" is checked.
        boolean allChecked = true;
        for (int i = 1; i < getGroupCount(); i++) {
            boolean zoneChecked = true;
            for (int j = 0; j < getChildrenCount(i); j++) {
                zoneChecked &= getChild(i, j).isFiltered();
            }
            getGroup(i).setFiltered(zoneChecked);
            allChecked &= zoneChecked;
        }
        getGroup(0).setFiltered(allChecked);
        // Redraws the rows so the check boxes show the derived flags.
        notifyDataSetChanged();
    }

    private ViewHolder holder(View convertView, int typeface) {
        if (convertView != null) {
            // A recycled row brings its holder in the tag; typeface, hidden icon and tag are set
            // only when a row is first inflated.
            return (ViewHolder) convertView.getTag();
        }
        ViewHolder holder = new ViewHolder();
        holder.view = mInflater.inflate(R.layout.item_category, null);
        holder.tvCategoryName = holder.view.findViewById(R.id.tvCategoryName);
        holder.cbChecked = holder.view.findViewById(R.id.cbChecked);
        holder.llParentDivider = holder.view.findViewById(R.id.llParentDivider);
        holder.llChildDivider = holder.view.findViewById(R.id.llChildDivider);
        holder.tvCategoryName.setTypeface(UMApp.getApp().getTypeface(typeface));
        ((ImageView) holder.view.findViewById(R.id.ivIcon)).setVisibility(View.GONE);
        holder.view.setTag(holder);
        return holder;
    }

    /**
     * Holds a row's view and its parts so rebinding doesn't search the row again.
     */
    private class ViewHolder {
        View view;
        TypefaceTextView tvCategoryName;
        CheckBox cbChecked;
        LinearLayout llParentDivider;
        LinearLayout llChildDivider;
    }
}
