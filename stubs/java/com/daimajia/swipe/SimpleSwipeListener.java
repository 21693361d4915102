// Stand-in for the daimajia swipe library (not served by any registry here): rows that slide open
// sideways to show the view beneath. Called members only.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
