/*
 * Downloads a package through OkHttpManager into the app's download folder, shows progress in one
 * notification and opens the installer when the file arrives. Every stage reuses one builder and
 * one notification id, so each update replaces the last. A failure cancels that notification and
 * shows a toast, and network failures are posted to the main thread first.
 */
package com.dalnoren.daishu.net.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.Http.DownLoadCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyToast;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载更新安装包：进度显示在通知栏，下载完成后打开安装
 */
public class DownLoadFileUtil {
    private static final String CHANNEL_ID = "download";
    /**
     * One id is shared by the progress, done and failed states, so each notify replaces the
     * previous one and cancel removes it.
     */
    private static final int NOTIFY_ID = 1001;

    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last percentage shown; it starts at -1 so the first report is never skipped.
     */
    private int mLastProgress = -1;

    public DownLoadFileUtil(Context context) {
        // The application context is kept for the whole download, which is why install has to add
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the many progress updates from alerting again after the first
        // one.
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("应用更新")
                .setOnlyAlertOnce(true);
    }

    public void addDownLoadUrl(String url) {
        // App-specific external download folder; when external storage is unavailable this returns
        // null and internal storage is used instead.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        dir.mkdirs();
        OkHttpManager.getInstance().asynDownloadFile(mContext, url, dir.getAbsolutePath(), new DownLoadCallBack() {
            @Override
            public void OnRequestBefore(Request request) {
                MyToast.show(mContext, "开始下载");
                showProgress(0);
            }

            // 在下载线程中调用
            @Override
            public void inProgress(int progress, long total, int id) {
                // The same percentage may be reported repeatedly, so only changes reach the
                // notification: 3, 3, 3, 4 posts two updates.
                if (progress != mLastProgress) {
                    mLastProgress = progress;
                    showProgress(progress);
                }
            }

            @Override
            public void onSuccess(Call call, Response response, Object value) {
                File file = new File((String) value);
                // setProgress(0, 0, false) removes the bar from the finished notification.
                mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText("下载完成")
                        .setProgress(0, 0, false);
                mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                install(file);
            }

            @Override
            public void onEror(Call call, int code, Object value) {
                failed();
            }

            // 在下载线程中调用
            @Override
            public void onFailure(Call call, IOException e) {
                // failed shows a toast, so it is posted to the main looper instead of running on
                // the download thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        failed();
                    }
                });
            }
        });
    }

    private void showProgress(int progress) {
        mBuilder.setContentText("正在下载 " + progress + "%").setProgress(100, progress, false);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    private void failed() {
        mNotificationManager.cancel(NOTIFY_ID);
        MyToast.show(mContext, "下载失败");
    }

    // 打开安装界面
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no activity can open the file, it is still saved, so the user is shown its path
            // instead.
            mContext.startActivity(intent);
        } catch (Exception e) {
            MyLog.e(e.toString());
            MyToast.show(mContext, "下载完成：" + file.getAbsolutePath());
        }
    }
}
