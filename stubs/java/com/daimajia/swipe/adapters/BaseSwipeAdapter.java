// Stand-in for the daimajia swipe library (not served by any registry here): rows that slide open
// sideways to show the view beneath. Called members only.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/** A list adapter whose rows swipe open; it remembers which positions are open. */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /**
     * Any number of positions can stay open at once in this stub, unlike the library's adapter,
     * whose default single mode closes the other open rows when one opens.
     */
    private final Set<Integer> openPositions = new HashSet<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : generateView(position, parent);
        SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            swipeLayout.setTag(getSwipeLayoutResourceId(position), position);
            if (convertView == null) {
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        openPositions.add(positionOf(layout));
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        openPositions.remove(positionOf(layout));
                    }

                    private int positionOf(SwipeLayout layout) {
                        return (Integer) layout.getTag(getSwipeLayoutResourceId(0));
                    }
                });
            }
            if (openPositions.contains(position)) {
                swipeLayout.open();
            } else {
                swipeLayout.close();
            }
        }
        fillValues(position, view);
        return view;
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        notifyDataSetChanged();
    }
}
