/*
 * Shared helpers held in one eagerly created instance that captures the application context from
 * App, so helpers that take no Context argument (density conversion, connectivity, vibration,
 * asset reads) still work. Besides stateless helpers for images, dates, pinyin, distance and
 * coordinate conversion, the instance carries mutable state that several calls share. The two
 * MediaPlayer fields serve the chained playAudioMore then playAudio sequence. The popupwindow
 * field and mIndex are shared by both showPopupWidnowAll variants, so the last chosen index
 * carries into the next popup. advertLink maps a type code to the screen it opens.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dalnoren.daishu.New.Activity.Main.BeautyActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarMainActivity;
import com.dalnoren.daishu.activity.App;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.PatternLockActivity;
import com.dalnoren.daishu.activity.DiscountOilActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.carshop.ShopCarActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.net.utils.loginEcryptUtils.CryptUtil;
import com.dalnoren.daishu.view.alan.WrapPopupWindow;
import com.github.promeg.pinyinhelper.Pinyin;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 单例
 * 公共类
 */

public class AllUtils {
    /**
     * Built during class initialization, so App.getGlobalContext() must already return a context
     * the first time AllUtils is touched; the value is then fixed for the life of the process.
     */
    public static final AllUtils mAllUtils = new AllUtils();
    /**
     * Final and set once in the constructor; dip2px, px2dip, isNetworkConnected, vibrate,
     * readAssetsFile and parts of advertLink read it instead of a caller-supplied context.
     */
    public final Context mContext;
    //popupWindow选中的位置
    public int mIndex;

    /**
     * Values for displayImage's type argument; any other value matches no case and loads nothing.
     */
    public static final int DEFAULT = 0;//普通
    public static final int BOUND = 1;//有边框
    public static final int CIRCLE = 2;//圆形
    /**
     * The one selection popup shared by both showPopupWidnowAll methods; its dismiss listener sets
     * it back to null. It works with mIndex, which each selection overwrites and which seeds the
     * starting position of the next popup.
     */
    public WrapPopupWindow popupwindow;
    /**
     * mMediaPlayer plays the first clip in playAudioMore; mMediaPlayer1 plays the follow-up clip
     * that playAudio starts from the first clip's completion callback.
     */
    public MediaPlayer mMediaPlayer;
    public MediaPlayer mMediaPlayer1;

    /**
     * Private so mAllUtils is the only instance.
     */
    private AllUtils() {
        mContext = App.getGlobalContext();
    }

    public static AllUtils getInstance() {
        return mAllUtils;
    }

    /**
     * ImageLoader显示相关图片
     * type 显示type
     * width 圆角
     * 显示网络图，并赋障眼图
     */
    public void displayImage(View iView, String url, int type, int width) {
        // The view is cast to ImageView, so any other View type throws ClassCastException. For
        // BOUND, a width of 0 falls back to 30, e.g. displayImage(v, url, BOUND, 0) passes 30 to
        // roundDisplayImageOptions.
        switch (type) {
            case DEFAULT:
                ImageLoader.getInstance().displayImage(url, (ImageView) iView, new DisplayImageOptionsUtils().init());
                break;
            case BOUND:
                ImageLoader.getInstance().displayImage(url, (ImageView) iView, new DisplayImageOptionsUtils().roundDisplayImageOptions(width == 0 ? 30 : width));
                break;
            case CIRCLE:
                ImageLoader.getInstance().displayImage(url, (ImageView) iView, new DisplayImageOptionsUtils().circleImageInit());
                break;
        }
    }

    /**
     * 密码加密
     */
    public String enctyptPw(String string) {
        // RSA-encrypts the string's bytes in the platform default charset with the embedded public
        // key via CryptUtil, then Base64-encodes the result. Base64.DEFAULT wraps lines, so the
        // returned text can contain newline characters. A null string throws NullPointerException.
        String sign = Base64.encodeToString(CryptUtil.rsaEncrypt(string.getBytes(), CryptUtil.keyStrToPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxorweSALPrXENon8P1aTIwsDiy1wsTc6JyoZ/Ue7z84w4nLTJiCQ42+sCWqvVTSgJLXPSeXFftG/FfKzIpuDb8RotQbh11N5sOzflFfPkWG+i6MmFF40dIN7kJ+91we1/EEogELVxzp0YokyUlp7STwOYzZbdszEAsbp6JhQALr4Oe/x83Puj653xStpWR+EB9LAy15VrfYpjhAz31Sq4LvZZtIsKAVTrDjXBPl302I4DazO8d/d+pRwVefekrRJhqsMCAczfHFw2hDujDjhtMSAXmmoTqwCo4baFv9zqrqXXiSQyU/d2Cmqi01Jrp6sGLyiT69aEWcC5NTbgVZQsQIDAQAB")), Base64.DEFAULT);
        return sign;
    }

    /**
     * 跳转
     */
    public void startActivity(Context packageContext, Class<?> cls) {
        // Starts cls with no extras or flags, using the caller's context rather than mContext.
        Intent intent = new Intent(packageContext, cls);
        packageContext.startActivity(intent);
    }

    /**
     * 在anchorView下方弹出全屏的PopupWindow
     */
    public void showPopupWindow(Context mContext, final View contentView, View anchorView) {
        // 设置popWindow弹出窗体可点击，并且是true
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // A background drawable lets the focusable popup close on touches outside it and on Back;
        // without one, older Android versions keep it open.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // 显示的位置
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }


    /**
     * 底部弹出框，宽度为MATCH_PARENT
     */
    public void showPopupWindowBottom(Context mContext, final View contentView, View anchorView) {
        // The window is full width, content height and focusable. showAtLocation places it at the
        // bottom centre of the anchor's window, not below the anchor; the anchor view only
        // supplies the window token.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * dip转为PX
     */
    public int dip2px(float dipValue) {
        // density is the display scale factor, and adding 0.5 before the int cast rounds to the
        // nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        float fontScale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * fontScale + 0.5f);
    }

    /**
     * PX转为dip
     */
    public float px2dip(int pxValue) {
        // Inverse of dip2px without rounding, e.g. 28 px at density 2.75 gives about 10.18 dp.
        float fontScale = mContext.getResources().getDisplayMetrics().density;
        return pxValue / fontScale;
    }

    //设置圆角的颜色
    public GradientDrawable getCircleBackgroundDrawable(int color, int dipValue) {
        // Returns a filled rectangle, the GradientDrawable default shape, whose corner radius is
        // dipValue converted to pixels through dip2px.
        GradientDrawable background = new GradientDrawable();//生成一个矩形
        background.setColor(color);   //按钮颜色背景

        int px = AllUtils.getInstance().dip2px(dipValue);
        background.setCornerRadius(px);   //生成一个圆角矩形

        return background;
    }


    /**
     * 获得汉字的拼音
     */
    public String HanzitoPinyin(String hz) {
        // Null input yields an empty string; otherwise Pinyin.toPinyin joins the pinyin of the
        // characters with no separator.
        String pinyin = "";

        if (hz != null) {
            pinyin = Pinyin.toPinyin(hz, "");
        }

        return pinyin;
    }

    /**
     * 播放本地音乐
     */
    public void playAudioMore(final Context context, String path, final String path2) {
        // Plays the asset at path; when it ends, it plays path2 through playAudio, or with an
        // empty path2 the first player just releases itself. Both references are cleared first so
        // each call starts a new sequence.
        mMediaPlayer = null;
        mMediaPlayer1 = null;
        try {
            AssetManager assetMg = context.getAssets();
            // openFd works only for assets stored uncompressed in the APK. The descriptor's start
            // offset and length locate the clip inside the APK file, which is why all three values
            // go to setDataSource.
            AssetFileDescriptor fd = assetMg.openFd(path);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // prepare() is synchronous, so the clip is ready before start(). An IOException from
            // opening or preparing is caught below and printed, and the method returns without
            // playing.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The first player is released before chaining because a released player
                    // cannot be reused; the second clip gets its own player in playAudio.
                    if (!TextUtils.isEmpty(path2)) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        playAudio(context, path2);
                    } else {
                        mp.release();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays one asset clip on mMediaPlayer1, then releases that player and clears the reference
     * when the clip ends. It is used both directly and as the second step of playAudioMore.
     * Failures to open or prepare are printed and ignored.
     */
    public void playAudio(Context context, String path) {
        mMediaPlayer = null;
        try {
            AssetManager assetMg = context.getAssets();
            AssetFileDescriptor fd = assetMg.openFd(path);
            mMediaPlayer1 = new MediaPlayer();
            mMediaPlayer1.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mMediaPlayer1.prepare();
            mMediaPlayer1.start();
            mMediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer1 != null) {
                        mMediaPlayer1.release();
                    }
                    mMediaPlayer1 = null;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a WrapPopupWindow below anchorView, shifted by xoff, only when list is non-empty and t
     * is non-null, starting at the shared mIndex. Choosing an entry writes its text into t and
     * stores its index in mIndex. The return value is read right away, so it is the index from
     * before this popup's selection, not the one the user is about to pick.
     */
    public int showPopupWidnowAll(int xoff, final int width, final int height, Context mContext, View anchorView, final ArrayList<String> list, final TextView t, String selectedItem) {
        if (popupwindow != null) {
            // Closing any earlier popup first keeps at most one of these selection popups on
            // screen at a time.
            popupwindow.dismiss();
        }

        if (list != null && list.size() > 0 && t != null) {
            popupwindow = new WrapPopupWindow(mContext, width, height, list, mIndex, selectedItem);
            popupwindow.showAsDropDown(anchorView, xoff, 0);

            popupwindow.setOnTextSeclectedListener(new WrapPopupWindow.OnTextSeclectedListener() {
                @Override
                public void textSelected(int index) {
                    t.setText(list.get(index));
                    mIndex = index;
                }
            });

            popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field on dismiss, whether from an outside touch or the
                    // dismiss() call above, marks that no popup is open.
                    popupwindow = null;
                }
            });
        }

        return mIndex;
    }

    /**
     * 选中后在t2显示对应的服务截止日期
     *
     * @param datelist   时间
     */
    public int showPopupWidnowAll2(int xoff, final int width, final int height, Context mContext, View anchorView, final ArrayList<String> list, final ArrayList<String> datelist, final TextView t1, final TextView t2, String selectedItem) {
        if (popupwindow != null) {
            popupwindow.dismiss();
        }

        // datelist must be parallel to list and at least as long, because the selection callback
        // indexes it with the same position. t2 is updated only when that entry is non-empty, and
        // timedate reads the entry as a timestamp in seconds.
        if (list != null && list.size() > 0 && t1 != null) {
            popupwindow = new WrapPopupWindow(mContext, width, height, list, mIndex, selectedItem);
            popupwindow.showAsDropDown(anchorView, xoff, 0);

            popupwindow.setOnTextSeclectedListener(new WrapPopupWindow.OnTextSeclectedListener() {
                @Override
                public void textSelected(int index) {
                    t1.setText(list.get(index));
                    if (datelist.get(index) != null && !datelist.get(index).equals("")) {
                        t2.setText("服务截止日期：" + timedate(datelist.get(index)));
                    }
                    mIndex = index;
                }
            });

            popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupwindow = null;
                }
            });
        }

        return mIndex;
    }


    //判断网络
    public boolean isNetworkConnected() {
        // Returns true only when an active network exists and reports itself available; no active
        // network, or a null context, gives false.
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }


    //震动
    public void vibrate(long milliseconds) {
        // Needs the VIBRATE permission declared in the manifest; vibrate(long) runs the motor for
        // that many milliseconds.
        Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    //时间戳转换
    public String timedate(String time) {
        // Long.valueOf throws NumberFormatException for empty, non-numeric or decimal input, and
        // this method does not catch it. Formatting uses the device's default time zone and
        // locale.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc = Long.valueOf(time);
        // 接口返回的时间戳单位是秒（10位），而Java中需要的时间戳单位是毫秒（13位），所以需要*1000
        return sdr.format(new Date(lcc * 1000));
    }

    //时间戳转换（毫秒）
    public String timedate2(String time) {
        // Same pattern as timedate, but time is already in milliseconds, so it is not scaled.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc = Long.valueOf(time);
        return sdr.format(new Date(lcc));
    }


    //日期转换为秒级时间戳
    public long Date2ms(String time) {
        // The result is midnight of the parsed day in the default time zone, in seconds; null or
        // unparsable input returns 0 instead of throwing.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd");
        try {
            return sdr.parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 读取assets下 json文件
     */
    public String readAssetsFile(String fileName) {

        // Sizes the buffer from available() and decodes the bytes with the platform default
        // charset, which is UTF-8 on Android. The result is an empty string when the asset cannot
        // be opened or read. The finally block closes the stream on the exception path too.
        String Result = "";
        InputStream in = null;
        try {
            in = mContext.getAssets().open(fileName);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            Result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return Result;
    }


    //广告界面链接
    public void advertLink(Context context, String nextUrl, String type) {
        // The null or empty type is rejected here because a switch on a null String throws
        // NullPointerException. Codes that match no case fall through the switch and do nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // '0' opens nextUrl in WebActivity. '1' and '3' open location screens with the current
        // coordinates and city from Global. '2' and '4' open H5 pages from Global.H5Map only after
        // a login check. '5' opens car control, behind a pattern lock when one is saved. '6' to
        // '8' open fixed screens.
        switch (type) {
            case "0"://H5超链接
                if (!TextUtils.isEmpty(nextUrl)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", nextUrl);
                    context.startActivity(intent);
                }
                break;
            case "1"://美容页面
                Intent intent1 = new Intent(context, BeautyActivity.class);
                // Values are joined with an empty string so they travel as String extras; a null
                // city, for example, arrives as the text "null".
                intent1.putExtra("latitude", "" + Global.mCurrLat);
                intent1.putExtra("longtitude", "" + Global.mCurrLng);
                intent1.putExtra("city", "" + Global.locationCity);
                intent1.putExtra("isnowcity", true);
                context.startActivity(intent1);
                break;
            case "2"://会员保险
                // Only this branch shows a toast when Global.checkoutLogin fails; case "4"
                // silently does nothing in that situation.
                if (Global.checkoutLogin(context)) {
                    Intent it = new Intent(context, WebActivity.class);
                    it.putExtra("url", Global.H5Map.get("baoxian"));
                    it.putExtra("hidetopbar", true);
                    context.startActivity(it);
                } else {
                    Global.showToast("请登录...", mContext);
                }
                break;
            case "3"://优惠加油
                Intent intent2 = new Intent(context, DiscountOilActivity.class);
                intent2.putExtra("latitude", "" + Global.mCurrLat);
                intent2.putExtra("longtitude", "" + Global.mCurrLng);
                intent2.putExtra("city", "" + Global.locationCity);
                intent2.putExtra("isnowcity", true);
                context.startActivity(intent2);
                break;
            case "4"://vip
                if (Global.checkoutLogin(context)) {
                    Intent it = new Intent(context, WebActivity.class);
                    it.putExtra("url", Global.H5Map.get("vip"));
                    context.startActivity(it);
                }
                break;
            case "5"://远程控车
                Intent intent5;
                // A non-empty pattern saved under pattern_lock_passwork routes through
                // PatternLockActivity with the from_home extra; an empty or missing one opens
                // ControlCarControlActivity directly.
                String pattern_lock_passwork = SpUtils.getString(context, "pattern_lock_passwork", "");
                if (!TextUtils.isEmpty(pattern_lock_passwork)) {
                    intent5 = new Intent(context, PatternLockActivity.class);
                    intent5.putExtra("from_home", "from_home");
                } else {
                    intent5 = new Intent(context, ControlCarControlActivity.class);
                }
                context.startActivity(intent5);
                break;
            case "6"://实体店
                Intent intent6 = new Intent(context, ShopCarActivity.class);
                context.startActivity(intent6);
                break;
            case "7":
                // mContext only supplies the package for the intent. The caller's context performs
                // the start, so no new-task flag is needed.
                Intent intent7 = new Intent(mContext, ShopCarMainActivity.class);
                context.startActivity(intent7);
                break;
            case "8"://需求发布
                Intent serviceMainIntent = new Intent(mContext, ServiceMainActivity.class);
                context.startActivity(serviceMainIntent);
                break;

        }
    }


    /**
     * 计算两点间的距离（公里）
     *
     * @param latLng1 点1
     * @param latLng2 点2
     */
    public double getDistance(LatLng latLng1, LatLng latLng2) {
        // Uses the spherical law of cosines with a 6371 km Earth radius, where
        // 0.017453292519943295 is π/180 and converts degrees to radians. Example: two points one
        // degree of latitude apart on the same meridian give 6371 × 0.017453 ≈ 111.19 km. A null
        // argument throws NullPointerException.
        double lng1 = latLng1.longitude;
        double lng2 = latLng2.longitude;
        double lat1 = latLng1.latitude;
        double lat2 = latLng2.latitude;

        lng1 = lng1 * 0.017453292519943295;
        lng2 = lng2 * 0.017453292519943295;
        lat1 = lat1 * 0.017453292519943295;
        lat2 = lat2 * 0.017453292519943295;

        double distance = 6371 * Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1));

        return distance;
    }


    /*
   从GPS坐标转化为高德坐标
    */
    public LatLng fromGpsToAmap(double lat, double lng) {
        // Wraps the WGS-84 pair in a LatLng and converts it with
        // CoordinateUtil.transformFromWGSToGCJ into the GCJ-02 coordinates that AMap expects.
        LatLng latLngTarget = new LatLng(lat, lng);
        latLngTarget = CoordinateUtil.transformFromWGSToGCJ(latLngTarget);
        return latLngTarget;
    }


}
