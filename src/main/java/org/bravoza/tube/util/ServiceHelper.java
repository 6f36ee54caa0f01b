/*
 * Gives the id of the streaming service chosen in the default shared preferences.
 */
package org.bravoza.tube.util;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import com.onetv.mytube.R;

import org.bravoza.extractor.ServiceList;

public final class ServiceHelper {
    private ServiceHelper() {
    }

    /** The service chosen in the settings, YouTube when none is. */
    public static int getSelectedServiceId(Context context) {
        // The key comes from a string resource. A value stored under it as anything but an int
        // makes getInt throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.current_service_key), ServiceList.YouTube.getServiceId());
    }
}
