package org.bravoza.tube.xuefeng;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.GregorianCalendar;

public class Helper {
    private static final String FIRST_RUN_DATE = "first_run_date";
    /** Before this day, ads wait for the first hours after the first run. */
    private static final Date A_DATE = new GregorianCalendar(2020, 0, 1).getTime();

    private final Context context;

    public Helper(Activity activity, Context context) {
        this.context = activity != null ? activity : context;
    }

    /** The time of the app's first run, stored by the first call. */
    public Date readFirstRunDate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains(FIRST_RUN_DATE)) {
            preferences.edit().putLong(FIRST_RUN_DATE, System.currentTimeMillis()).apply();
        }
        return new Date(preferences.getLong(FIRST_RUN_DATE, 0));
    }

    public static long getMinsDifference(Date from, Date to) {
        return (to.getTime() - from.getTime()) / (60 * 1000);
    }

    public static boolean todaySmallerThanADate() {
        return new Date().before(A_DATE);
    }

    /** Sets the margins, given in dp, and applies them to the view. */
    public void setViewMargins(Context context, ViewGroup.LayoutParams params, int left, int top, int right,
                               int bottom, View view) {
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        margins.setMargins(Math.round(left * density), Math.round(top * density),
                Math.round(right * density), Math.round(bottom * density));
        view.setLayoutParams(margins);
    }
}
