/*
 * Loads an Android resource of the kind named by the ResType and returns it boxed as Object, so
 * callers must cast it to the type that kind yields (for example Integer for Color, Float for
 * Dimension, String for String). A null context or an id below 1 returns null without any lookup.
 */
package com.Frame.xutils.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {
    /**
     * Only ids of 0 or below are screened out here. A positive id that names no resource reaches
     * the Resources call, which throws Resources.NotFoundException.
     */
    public static Object loadRes(ResType resType, Context context, int resId) {
        if (context != null && resId >= 1) {
            switch(resType) {
                case Animation:
                    return AnimationUtils.loadAnimation(context, resId);
                case Boolean:
                    return context.getResources().getBoolean(resId);
                case Color:
                    return context.getResources().getColor(resId);
                case ColorStateList:
                    return context.getResources().getColorStateList(resId);
                case Dimension:
                    return context.getResources().getDimension(resId);
                case DimensionPixelOffset:
                    return context.getResources().getDimensionPixelOffset(resId);
                case DimensionPixelSize:
                    return context.getResources().getDimensionPixelSize(resId);
                case Drawable:
                    return context.getResources().getDrawable(resId);
                case Integer:
                    return context.getResources().getInteger(resId);
                case IntArray:
                    return context.getResources().getIntArray(resId);
                case Movie:
                    return context.getResources().getMovie(resId);
                case String:
                    return context.getResources().getString(resId);
                case StringArray:
                    return context.getResources().getStringArray(resId);
                case Text:
                    return context.getResources().getText(resId);
                case TextArray:
                    return context.getResources().getTextArray(resId);
                case Xml:
                    return context.getResources().getXml(resId);
                // Reached for any ResType constant not listed above, which also gives null.
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
