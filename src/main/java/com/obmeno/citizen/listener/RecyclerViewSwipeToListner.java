package com.obmeno.citizen.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-left-to-reveal buttons on a RecyclerView row, for an ItemTouchHelper. Swiping a row left
 * asks instantiateUnderlayButton for that row's buttons (80dp wide each) and slides the row aside
 * by their width, past half of which the row stays open with the buttons drawn behind it. A tap on
 * a button closes the row and gives the button's listener the row's adapter position; any other
 * touch in the list, or swiping another row, closes it. Closing rebinds the row
 * (notifyItemChanged).
 */
public abstract class RecyclerViewSwipeToListner extends ItemTouchHelper.SimpleCallback {

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * One button behind a row: a block of the given colour with the icon (imageResId, 0 for none)
     * above the text in white, both centred.
     */
    public static class UnderlayButton {

        private final String text;
        private final int imageResId;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        private Drawable icon;
        private final RectF clickRegion = new RectF();

        public UnderlayButton(String text, int imageResId, int color,
                              UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        private void draw(Canvas canvas, RectF rect, Paint paint, Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;

            paint.setColor(color);
            canvas.drawRect(rect, paint);

            if (icon == null && imageResId != 0) {
                icon = ContextCompat.getDrawable(context, imageResId);
            }
            boolean hasText = !TextUtils.isEmpty(text);
            int iconSize = icon != null ? (int) (ICON_SIZE_DP * density) : 0;

            paint.setColor(Color.WHITE);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, metrics));
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = hasText ? fontMetrics.descent - fontMetrics.ascent : 0;
            float gap = icon != null && hasText ? GAP_DP * density : 0;

            float top = rect.centerY() - (iconSize + gap + textHeight) / 2;
            if (icon != null) {
                int left = (int) (rect.centerX() - iconSize / 2f);
                icon.setBounds(left, (int) top, left + iconSize, (int) top + iconSize);
                icon.draw(canvas);
                top += iconSize + gap;
            }
            if (hasText) {
                canvas.drawText(text, rect.centerX(), top - fontMetrics.ascent, paint);
            }
            clickRegion.set(rect);
        }
    }

    private static final float BUTTON_WIDTH_DP = 80f;
    private static final float ICON_SIZE_DP = 24f;
    private static final float GAP_DP = 4f;
    private static final float TEXT_SIZE_SP = 12f;

    private final Context context;
    private final RecyclerView recyclerView;
    private final float buttonWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Buttons of the row being swiped or open, and that row's adapter position.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    private int buttonsPosition = RecyclerView.NO_POSITION;

    /**
     * The row left open by the last completed swipe, NO_POSITION when none is.
     */
    private int swipedPosition = RecyclerView.NO_POSITION;
    private View swipedView;
    private UnderlayButton pressedButton;

    public RecyclerViewSwipeToListner(Context context, RecyclerView recyclerView) {
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.recyclerView = recyclerView;
        this.buttonWidth = BUTTON_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        // Added before the ItemTouchHelper is attached, so taps on an open row reach this
        // listener before the helper can pick the row up again.
        recyclerView.addOnItemTouchListener(new ButtonTouchListener());
    }

    /**
     * Called when a row starts to be swiped; add its buttons, left to right, to underlayButtons.
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder,
                                                   List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            int position = viewHolder.getBindingAdapterPosition();
            if (swipedPosition != RecyclerView.NO_POSITION && swipedPosition != position) {
                closeSwipedRow();
            }
            buttons = new ArrayList<>();
            instantiateUnderlayButton(viewHolder, buttons);
            buttonsPosition = position;
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        swipedPosition = viewHolder.getBindingAdapterPosition();
        swipedView = viewHolder.itemView;
    }

    /**
     * Half the buttons' width opens the row, instead of half the row.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        int rowWidth = viewHolder.itemView.getWidth();
        if (rowWidth <= 0 || buttons.isEmpty()) {
            return super.getSwipeThreshold(viewHolder);
        }
        return Math.min(1f, buttons.size() * buttonWidth / 2f / rowWidth);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        float translationX = dX;
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && !buttons.isEmpty()
                && viewHolder.getBindingAdapterPosition() == buttonsPosition) {
            // The row never slides further than its buttons are wide.
            translationX = Math.max(dX, -buttons.size() * buttonWidth);
            float width = -translationX / buttons.size();
            float left = itemView.getRight() + translationX;
            for (UnderlayButton button : buttons) {
                RectF rect = new RectF(left, itemView.getTop(), left + width, itemView.getBottom());
                button.draw(c, rect, paint, context);
                left += width;
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void closeSwipedRow() {
        int position = swipedPosition;
        swipedPosition = RecyclerView.NO_POSITION;
        swipedView = null;
        pressedButton = null;
        buttonsPosition = RecyclerView.NO_POSITION;
        buttons = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    private UnderlayButton buttonAt(float x, float y) {
        for (UnderlayButton button : buttons) {
            if (button.clickRegion.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    /**
     * While a row is open: a gesture that starts on that row is kept here (a tap on a button runs
     * it, any tap closes the row); one that starts elsewhere closes the row and goes on as usual.
     */
    private class ButtonTouchListener implements RecyclerView.OnItemTouchListener {

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (swipedPosition == RecyclerView.NO_POSITION
                    || e.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            if (swipedView != null && swipedView.getParent() == rv
                    && e.getY() >= swipedView.getTop() && e.getY() < swipedView.getBottom()) {
                pressedButton = buttonAt(e.getX(), e.getY());
                return true;
            }
            closeSwipedRow();
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                UnderlayButton button = pressedButton;
                int position = swipedPosition;
                closeSwipedRow();
                if (button != null && button.clickRegion.contains(e.getX(), e.getY())
                        && button.clickListener != null) {
                    button.clickListener.onClick(position);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                pressedButton = null;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
