/*
 * QR code scanning screen with a flashlight toggle and an optional course image and right button.
 * startScan asks for the camera permission, keeps the caller's callback in a static field and
 * launches the activity with ScanParams in its extras. initView reads those params to lay out and
 * style the optional controls. The camera runs between onStart and onStop. The callback receives
 * the scan text, the image and right-button jump URLs, code 1001 when permission is denied, or
 * code 1002 when the screen finishes without a result, and it is cleared after a result and in
 * onDestroy.
 */
package com.ixbevia.lib_scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ixbevia.lib.common.image.ImageLoader;
import com.ixbevia.lib.common.ui.BaseActivity;
import com.ixbevia.lib.common.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class ScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {
    private ImageView backButton;
    private TextView rightButton;
    private ZXingView zxingView;
    private ImageView lightControl;
    private ImageView courseImage;
    private ScanParams scanData;
    /**
     * Static because a callback cannot travel in an Intent; every instance shares it, so a second
     * startScan replaces the first caller's callback.
     */
    private static ScanCallback callBack;

    @Override
    public int getLayoutId() {
        return R.layout.lib_scan_activity_scan;
    }

    private boolean lightOn;

    public static void startScan(final Activity activity, final ScanParams data, ScanCallback back) {
        // Stored before the permission request so that onDenied can report through it.
        callBack = back;
        XXPermissions.with(activity)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent intent = new Intent(activity, ScanActivity.class);
                        if (data != null) {
                            Bundle bundle = new Bundle();
                            // The "data" key must match the one initView reads; with null params
                            // no extras are added and initView sees null.
                            bundle.putSerializable("data", data);
                            intent.putExtras(bundle);
                        }
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(activity, "无拍照权限", Toast.LENGTH_SHORT).show();
                        // Code 1001 tells the caller that the camera permission was refused.
                        callBack.onPermissionDenied(1001);
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        scanData = (ScanParams) getIntent().getSerializableExtra("data");
        ConstraintLayout mParent = findViewById(R.id.scan_parent);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // Top padding of the status bar height keeps the content below the status bar once
        // ImmersionBar draws under it.
        mParent.setPadding(0, statusBarHeight, 0, 0);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        backButton = findViewById(R.id.scan_iv_back);
        rightButton = findViewById(R.id.scan_tv_rightbtn);
        zxingView = findViewById(R.id.scan_zxv);
        zxingView.setDelegate(this);
        lightControl = findViewById(R.id.scan_iv_light_control);
        courseImage = findViewById(R.id.scan_iv_course);
        backButton.setOnClickListener(this);
        lightControl.setOnClickListener(this);
        ScanBoxView scanBoxView = zxingView.getScanBoxView();
        // Moves the scan box 40 dp down from the top of the scanner view.
        scanBoxView.setTopOffset(ScreenUtils.dpToPx(40.0F));
        if (scanData != null) {
            // The course image is shown and made clickable only when imageData is non-empty, which
            // is what makes its click branch in onClick reachable.
            if (!TextUtils.isEmpty(scanData.getImageData())) {
                ImageLoader.Companion.display(this, scanData.getImageData(), null, null, courseImage,null);
                courseImage.setOnClickListener(this);

            }
            if (scanData.getRightButtonParams() != null) {
                rightButton.setText(scanData.getRightButtonParams().getText());
                String fontSize = scanData.getRightButtonParams().getFontSize();
                if (!TextUtils.isEmpty(fontSize)) {
                    try {
                        // Size is in sp, e.g. "16" gives 16 sp; a string that is not a number
                        // leaves the default size.
                        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize));
                    } catch (NumberFormatException ignored) {
                    }
                }
                String textColor = scanData.getRightButtonParams().getTextColor();
                if (!TextUtils.isEmpty(textColor)) {
                    try {
                        // Color.parseColor takes forms such as "#RRGGBB", "#AARRGGBB" or a color
                        // name; anything else leaves the default color.
                        rightButton.setTextColor(Color.parseColor(textColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // The right button is clickable only when its params exist, so onClick can read
                // them without a null check.
                rightButton.setOnClickListener(this);
            }
        }
    }

    private void toggleLight(boolean isOpen) {
        if (isOpen) {
            zxingView.openFlashlight();
            lightControl.setBackgroundResource(R.drawable.close_light);
        } else {
            zxingView.closeFlashlight();
            lightControl.setBackgroundResource(R.drawable.open_light);
        }
        // lightOn records the current state so each tap of the light icon flips it.
        lightOn = isOpen;
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The callback is cleared right after delivery so onDestroy does not also report a cancel.
        callBack.onResult(result);
        callBack = null;
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // 相机打不开：按扫码失败回复
        onScanQRCodeSuccess("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingView.stopCamera();
        // Stopping also turns the flashlight off and resets the icon and lightOn, so the light is
        // off when the screen returns.
        toggleLight(false);
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.scan_iv_back) {
            finish();
        } else if (id == R.id.scan_iv_light_control) {
            toggleLight(!lightOn);
        } else if (id == R.id.scan_iv_course) {
            callBack.onJump(scanData.getJumpUrl());
        } else if (id == R.id.scan_tv_rightbtn) {
            callBack.onRightButtonClick(scanData.getRightButtonParams().getJumpUrl());
        }

    }

    @Override
    protected void onDestroy() {
        if (zxingView != null) {
            zxingView.closeFlashlight();
            zxingView.onDestroy();
        }
        // 没有结果就关闭（返回键）：按已取消回复
        if (callBack != null && isFinishing()) {
            // isFinishing keeps this from firing when the activity is destroyed without finishing;
            // a delivered result has already cleared callBack, so no cancel follows it.
            callBack.onPermissionDenied(1002);
        }
        callBack = null;

        super.onDestroy();
    }

    /**
     * Results and clicks arrive here; onPermissionDenied also carries 1002 for a screen closed
     * without a result.
     */
    public interface ScanCallback {
        void onResult(String result);

        void onJump(String url);

        void onRightButtonClick(String result);

        void onPermissionDenied(int code);
    }
}
