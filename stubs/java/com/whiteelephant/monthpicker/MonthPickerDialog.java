// Stand-in for the month/year picker library com.whiteelephant.monthpicker (not served by any
// registry here): a plain dialog listing the years from the minimum to the maximum (and the twelve
// months unless showYearOnly was asked for). Tapping a year reports it to the year listener; OK
// reports the chosen month and year to the date listener. Called members only.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.text.DateFormatSymbols;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private OnYearChangedListener onYearChangedListener;
        private int year, month, minYear, maxYear;
        private String title;
        private boolean yearOnly;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.year = year;
            this.month = month;
            this.minYear = year;
            this.maxYear = year;
        }

        public Builder setActivatedMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showYearOnly() {
            this.yearOnly = true;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            this.onYearChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            LinearLayout choices = new LinearLayout(context);
            choices.setOrientation(LinearLayout.HORIZONTAL);
            RadioGroup years = new RadioGroup(context);
            for (int y = minYear; y <= maxYear; y++) {
                final int tapped = y;
                RadioButton button = new RadioButton(context);
                button.setId(y);
                button.setText(String.valueOf(y));
                button.setOnClickListener(v -> {
                    year = tapped;
                    if (onYearChangedListener != null) {
                        onYearChangedListener.onYearChanged(year);
                    }
                });
                years.addView(button);
            }
            years.check(year);
            choices.addView(years);
            if (!yearOnly) {
                RadioGroup months = new RadioGroup(context);
                String[] names = new DateFormatSymbols().getShortMonths();
                for (int m = 0; m < 12; m++) {
                    RadioButton button = new RadioButton(context);
                    button.setId(m + 1);
                    button.setText(names[m]);
                    months.addView(button);
                }
                months.check(month + 1);
                months.setOnCheckedChangeListener((group, checkedId) -> month = checkedId - 1);
                choices.addView(months);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(choices);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(scroll)
                    .setPositiveButton(android.R.string.ok, (d, which) -> onDateSetListener.onDateSet(month, year))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }
    }
}
