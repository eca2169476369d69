package com.dalnoren.daishu.activity.ControlCar;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫描设备二维码的界面（IntentIntegrator.setCaptureActivity 打开），使用 zxing 的默认扫描界面，
 * 扫描结果由 IntentIntegrator 返回给 ActivateCarActivity
 */
public class CustomCaptureActivity extends CaptureActivity {
}
