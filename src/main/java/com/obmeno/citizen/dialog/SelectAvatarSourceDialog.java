/*
 * Dialog that lets the user pick between two radio options for the avatar image source. When OK is
 * tapped, it closes and passes the checked radio button's view id to the registered listener.
 */
package com.obmeno.citizen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.view.TypefaceTextView;

public class SelectAvatarSourceDialog extends BaseDialog {

    private RadioGroup rgSource;
    private OnSourceSelect sourceSelectListener;
    private TextView tvOk;
    public TypefaceTextView tvTitle;
    public SelectAvatarSourceDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        initDialog();
    }

    public SelectAvatarSourceDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_select_avatar_source);
        sizeDialog();
        rgSource = findViewById(R.id.rgSource);
        tvTitle = findViewById(R.id.tvTitle);
        tvOk = findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sourceSelectListener != null) {
                    // getCheckedRadioButtonId returns -1 when no button is checked, and the dialog
                    // is already dismissed when the listener runs.
                    sourceSelectListener.onSourceSelect(rgSource.getCheckedRadioButtonId());
                }
            }
        });
        setCancelable(true);
        // Back cancels the dialog, but touches outside it do not; cancelling never calls the
        // listener.
        setCanceledOnTouchOutside(false);

    }

    /**
     * The first child of the group gets one label and every later child gets the other; each child
     * must be a RadioButton or the cast fails.
     */
    public void setHindi() {
        for (int i = 0; i < rgSource.getChildCount(); i++) {
            if (i == 0) {
                ((RadioButton) rgSource.getChildAt(i)).setText("गैलरी");
            } else {
                ((RadioButton) rgSource.getChildAt(i)).setText("कैमरा");
            }
        }
    }

    public void setSourceSelectListener(OnSourceSelect sourceSelectListener) {
        this.sourceSelectListener = sourceSelectListener;
    }

    public interface OnSourceSelect {
        /**
         * button is the checked RadioButton's view id, or -1, not its position in the group.
         */
        public void onSourceSelect(int button);
    }
}
