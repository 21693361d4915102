// Stand-in for the materialshowcaseview library (not served by any registry here): a one-time
// tour of a screen's views. Each step is shown in turn as a plain dialog with its title, text and
// dismiss word; once the last is dismissed the tour id is remembered, so it never shows again.
// Called members only.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final String PREFS = "material_showcaseview_prefs";

    private final Activity activity;
    private final String sequenceId;
    private final List<String[]> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(target, null, content, dismissText);
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String title, String content, String dismissText) {
        items.add(new String[]{title, content, dismissText});
        return this;
    }

    public void start() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(sequenceId, false) || items.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> show(0, prefs), config.getDelay());
    }

    private void show(int index, SharedPreferences prefs) {
        if (activity.isFinishing()) {
            return;
        }
        if (index == items.size()) {
            prefs.edit().putBoolean(sequenceId, true).apply();
            return;
        }
        String[] item = items.get(index);
        new AlertDialog.Builder(activity)
                .setTitle(item[0])
                .setMessage(item[1])
                .setCancelable(false)
                .setPositiveButton(item[2], (dialog, which) -> show(index + 1, prefs))
                .show();
    }
}
