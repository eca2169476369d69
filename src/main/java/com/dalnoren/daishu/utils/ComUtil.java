/*
 * Loads images into ImageViews through one lazily created xutils BitmapUtils that caches under a
 * folder on external storage, and shows a placeholder for empty URLs. checkPath turns relative
 * image paths into full URLs by prefixing the URL_HOST string resource, and can insert a width and
 * height suffix before the extension. The remaining helpers build cache directory paths, join
 * URL_HOST with a path and query, and open the phone dialer.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.Frame.xutils.BitmapUtils;
import com.dalnoren.daishu.R;

import java.io.File;

public class ComUtil {

    /**
     * 缓存的缺省路径
     */
    public static final String FILE_CACHE = "DSHC";
    /**
     * Width and height of 0 make checkPath skip the size suffix.
     */
    public static void displayImage(Context context, ImageView view, String url) {
        displayImage(context, view, url, 0, 0);
    }

    /**
     * 加载图片
     */
    public static void displayImage(Context context,ImageView view,String url,int width,int height) {
        display(context, view, url, R.mipmap.pic_default_icon,width,height);
    }

    public static void displayHead(Context context, ImageView view, String url) {
        displayHead(context, view, url,0,0);
    }

    /**
     * displayHead uses the same placeholder as displayImage, so the two currently load images
     * identically.
     */
    public static void displayHead(Context context, ImageView view, String url,int width,int height) {
        display(context, view, url, R.mipmap.pic_default_icon,width,height);
    }

    /**
     * 加载图片
     *
     * @param placeHolder 默认图和加载失败图
     */
    public static void display(Context context, ImageView view, String url, int placeHolder,int width,int height) {
        // An empty url shows the placeholder at once, without creating the loader.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeHolder);
            return;
        }
        // Created on the first non-empty url and reused afterwards. Its cache path argument is
        // null when external storage is not mounted.
        if (utils == null) {
            utils = new BitmapUtils(context, getCachePathImage(), 100, 256);
        }

        // The placeholders are set on the shared loader before every request, so each call's
        // placeholder applies to its own request.
        utils.configDefaultLoadingImage(placeHolder);
        utils.configDefaultLoadFailedImage(placeHolder);

        String tempUrl = checkPath(context, url,width,height);
        MyLog.i("display", tempUrl);
        utils.display(view, tempUrl);
    }

    private static BitmapUtils utils;
    public static String getCachePathImage() {
        return getCachePath("Image");
    }

    public static String checkPath(Context context, String url) {
        return checkPath(context, url,0,0);
    }
    /**
     * Returns null for an empty url and returns http URLs unchanged. Example: "img/a.jpg" with 100
     * and 80 splits into two parts and becomes "img/a_100_80.jpg" before the host prefix; a name
     * with no dot or with several dots keeps its form.
     */
    public static String checkPath(Context context,String url,int width,int height){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        if(url.startsWith("http")){
            return url;
        }else{
            StringBuilder sb=new StringBuilder();
            if(width>0 && height>0){
                String[] temp=url.split("\\.");
                if(temp.length==2){
                    url=temp[0]+"_"+width+"_"+height+"."+temp[1];
                }
                if(url.startsWith("http")){
                    return url;
                }
            }
            // Relative paths are prefixed with the app's server (URL_HOST), adding a slash only
            // when neither part has one; with no host, the url stays relative.
            if (HyUtil.isNoEmpty(context.getString(R.string.URL_HOST))) {
                String host = context.getString(R.string.URL_HOST);
                MyLog.e("host=" + host);
                sb.append(host);
                if (!host.endsWith("/") && !url.startsWith("/")) {
                    sb.append("/");
                }
            }
            sb.append(url);
            return sb.toString();
        }
    }

    /**
     * 获取缓存文件夹路径
     */
    public static String getCachePath(){
        // Returns null when external storage is not mounted. Otherwise it creates the DSHC folder
        // under the storage root if needed and returns the path whether or not mkdirs succeeds.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return null;
        }
        String filePath=Environment.getExternalStorageDirectory().getPath()+File.separator+FILE_CACHE;
        File localFile = new File(filePath);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取缓存子文件夹路径
     */
    private static String getCachePath(String fileName){
        // A null parent path is passed on as null, and getCachePathImage hands that to
        // BitmapUtils.
        String filePath=getCachePath();
        if(filePath==null){
            return null;
        }
        filePath+=File.separator+fileName;
        File localFile = new File(filePath);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return filePath;
    }

    public static String intentUrl(Context ctx,String body,String requestParams){
        StringBuilder sb=new StringBuilder();
        // Plain concatenation with no separator added, so body must begin where URL_HOST ends and
        // requestParams must carry its own leading character.
        sb.append(ctx.getString(R.string.URL_HOST));
        sb.append(body);
        sb.append(requestParams);

        return sb.toString();
    }

    /**
     * 跳转到系统拨打电话界面
     */
    public static void IntentCall(Context context,String phone){
        // Hyphens and surrounding spaces are removed. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call permission is needed.
        if (HyUtil.isEmpty(phone)){
            MyToast.show(context, "无法查询到电话号码");
            return;
        }
        if (phone.contains("-")){
            phone=phone.replace("-","");
        }
        phone=phone.trim();
        MyLog.e("phone="+phone);
        Uri uri=Uri.parse("tel:"+phone);
        Intent intent=new Intent(Intent.ACTION_DIAL,uri);
        context.startActivity(intent);
    }
}
