/*
 * A plain dialog whose only content is a loading TextView with 40-pixel padding on every side.
 */
package com.Frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 网络请求时的加载框
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setPadding(40, 40, 40, 40);
        setContentView(textView);
    }
}
