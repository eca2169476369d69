/*
 * Centred, cancelable dialog showing one remote image sized from the screen width, plus a close
 * image; tapping the picture calls EnsureListener.ensure and then dismisses. The picture URL and
 * listener come in through setters before the view is built.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Frame.dialog.BaseDialog;
import com.Frame.uitl.UIUtil;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YuyueDailog extends BaseDialog {
    public EnsureListener listener;
    private ImageView img_pic;
    private int width;
    private String imgurl;

    /**
     * Read only in initView, so it must be set before that runs for the image to load.
     */
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public YuyueDailog(Context context) {
        super(context);
    }

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        width = getContext().getResources().getDisplayMetrics().widthPixels;
        img_pic = getViewAndClick(R.id.img_pic);
        setOnClickListener(R.id.img_cancle);
        // Width is the screen width in pixels minus what UIUtil.px2dp returns for 10, and height
        // is that width divided by 3 then times 4 in integer math: a width of 1000 gives 333 * 4 =
        // 1332 rather than 1333.
        img_pic.getLayoutParams().width= width - UIUtil.px2dp(getContext(),10);
        img_pic.getLayoutParams().height=(width - UIUtil.px2dp(getContext(),10))/3*4;

        ImageLoader.getInstance().displayImage(imgurl, img_pic, new DisplayImageOptionsUtils().circleImageInit());
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.img_cancle:
                dismiss();
                break;
            case R.id.img_pic:
                listener.ensure();
                dismiss();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_yuyue;
    }

    public interface EnsureListener{
        void ensure();
    }
}
