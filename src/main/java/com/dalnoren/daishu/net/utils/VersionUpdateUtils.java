/*
 * Checks the server for a newer app build and, depending on the reply, shows a "latest version"
 * dialog, an update prompt or a toast. checkUpdate builds a listener and hands it to
 * BaseDataPresenter. Every dialog is raised from the listener's callbacks using the stored
 * context. When the user accepts an update, the file is fetched through a browser intent or
 * DownLoadFileUtil, and the DownLoadFileUtil instance is kept in a field.
 */
package com.dalnoren.daishu.net.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.MyLog;

import java.util.Map;

public class VersionUpdateUtils {
	Context mContext;
	DownLoadFileUtil downLoadFileUtil;

	public VersionUpdateUtils(Context context) {
		mContext = context;
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate(final boolean isShowLoading, String url) {
		final IBaseDataListener dataListener = new IBaseDataListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BaseDataBean bean) {
				// With no response, the dialog appears only when isShowLoading is true. Otherwise
				// control falls to the else branch, where the null map returns without showing
				// anything.
				if (bean.response == null && isShowLoading) {
					// 已是最新版本
					new AlertDialog.Builder(mContext,
							AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setTitle("信息")
							.setMessage("已是最新版本")
							.setPositiveButton(
									"关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									}).create()
							// 创建
							.show(); // 显示对话框
				} else {
					Map<String, String> map = (Map<String, String>) bean.response;
					if (map == null) {
						return;
					}
					MyLog.e("code=" + map.get("code"));
					MyLog.e("下载地址=" + map.get("appurl"));
					if (map.get("code") != null) {
						// The reply's code is compared with the installed version code. For
						// example, code "12" against installed 11 gives the update prompt, while
						// 11 or lower shows nothing. A non-numeric code makes Integer.valueOf
						// throw NumberFormatException.
						boolean isNeedUpdate = Integer.valueOf(map.get("code")) > Global
								.getAppVersionCode(mContext);
						if (isNeedUpdate) {
							new AlertDialog.Builder(mContext,
									AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
									.setCancelable(false)
									.setTitle("应用更新提示")
									.setMessage("发现新版本，点击下载，下载进度在通知栏。")
									.setPositiveButton(
											"下载",
											new DialogInterface.OnClickListener() {

												// Below SDK 11 the appurl link is opened in a
												// browser. Otherwise DownLoadFileUtil queues it,
												// replacing any earlier instance held in the field.
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 更新
													if (Global
															.getAndroidSDKVersion() < 11) {// 使用浏览器下载
														// 启动浏览器
														Uri uri = Uri.parse(map
																.get("appurl"));
														Intent mIntent = new Intent(
																Intent.ACTION_VIEW,
																uri);
														mContext.startActivity(mIntent);
													} else {
														// 自动下载
														downLoadFileUtil = new DownLoadFileUtil(
																mContext);
														downLoadFileUtil
																.addDownLoadUrl(map
																		.get("appurl"));
													}
													dialog.dismiss();
												}
											})
									.setNegativeButton(
											"关闭",
											new DialogInterface.OnClickListener() {

												// Does nothing itself, but clicking the button still
												// dismisses the dialog. Because setCancelable(false)
												// is set, this button and the download button are
												// the only ways out.
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 关闭
												}
											}).create().show();
						}
					}
				}
			}

			// Errors are ignored without notice; only onFailure informs the user, by showing the
			// server's message.
			@Override
			public void onError() {
			}

			@Override
			public void onFailure(BaseDataBean bean) {
				Global.showToast(bean.msg, mContext);
			}
		};

		// The request is sent with no parameters, and its result is delivered to dataListener.
		BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
		baseDataPresenter.loadData("https://app.example/v1/index/version", null,
				null, dataListener);
	}
}
