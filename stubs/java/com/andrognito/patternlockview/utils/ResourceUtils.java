package com.andrognito.patternlockview.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for PatternLockView's ResourceUtils: a colour resource as an int.
 */
public class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
