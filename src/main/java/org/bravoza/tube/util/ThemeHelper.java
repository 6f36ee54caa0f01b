package org.bravoza.tube.util;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The resource that the context's theme gives the attribute, 0 when it gives none. */
    public static int resolveResourceIdFromAttr(Context context, int attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int resourceId = array.getResourceId(0, 0);
        array.recycle();
        return resourceId;
    }
}
