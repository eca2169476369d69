/*
 * Callback that receives the index of the item chosen on the wheel.
 */
package com.Frame.view.Wheel;

/**
 * 滚轮选中回调，index 为选中项在列表中的位置
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
