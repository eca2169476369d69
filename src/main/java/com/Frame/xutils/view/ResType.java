/*
 * Names the kinds of resources that can be loaded by type.
 */
package com.Frame.xutils.view;

/**
 * 资源类型，供ResLoader.loadRes使用
 */
public enum ResType {
    Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize,
    Drawable, Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
