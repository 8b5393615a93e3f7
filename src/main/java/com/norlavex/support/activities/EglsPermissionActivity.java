/*
 * Asks for the app's necessary permissions through EglsSupport. When AppUtil.isFirstRun is false,
 * it requests them right away without building any views. On the first run it shows an app card
 * with icon, name, version and optional Settings.permissionContent text, and requests only when
 * the OK button is pressed. Permission results are forwarded to PermissionUtil, and the first back
 * press is swallowed, so the screen cannot be left that way.
 */
package com.norlavex.support.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.support.R;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;

public class EglsPermissionActivity extends Activity implements View.OnClickListener {

    private Group groupPermission;
    private TextView tvPermissionAppName;
    private TextView tvPermissionAppVersion;
    private TextView tvPermissionContent;
    private ImageView ivPermissionAppIcon;
    private Button btnPermissionOK;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.debug("EglsPermissionActivity -> onCreate()");

        setContentView(R.layout.egls_support_permission_layout);

        // On this branch no views are looked up, so every view field stays null.
        if (!AppUtil.isFirstRun()) {
            EglsSupport.getInstance().requestNecessaryPermissions(this, EglsSupport.getInstance().getNecessaryPermissionRequestCode());
        } else {
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.debug("EglsPermissionActivity -> onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.debug("EglsPermissionActivity -> onPause()");

        // Passing 0 for both animations stops a transition from playing when this screen is paused
        // or replaced.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.debug("EglsPermissionActivity -> onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only an initial back press is consumed; repeats and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // What happens after a grant or a denial is decided by PermissionUtil, which receives this
        // activity together with the raw results.
        PermissionUtil.onRequestPermissionsResult(this,  requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnPermissionOK)) {
            // Uses the same request code as onCreate, so results from either path reach
            // PermissionUtil alike.
            EglsSupport.getInstance().requestNecessaryPermissions(this, EglsSupport.getInstance().getNecessaryPermissionRequestCode());
        }
    }

    private void changeUI() {
        groupPermission.setVisibility(View.VISIBLE);
        ivPermissionAppIcon.setImageDrawable(AppUtil.getAppInfo(this).loadIcon(getPackageManager()));
        tvPermissionAppName.setText(AppUtil.getAppInfo(this).loadLabel(getPackageManager()));
        tvPermissionAppVersion.setText(AppUtil.getVersionName(this));

        // The explanation text is optional: when Settings.permissionContent is null or empty, the
        // layout's own text and movement method are kept.
        if (!TextUtils.isEmpty(Settings.permissionContent)) {
            tvPermissionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvPermissionContent.setText(Settings.permissionContent);
        }
    }

    private void initViews() {

        groupPermission = findViewById(R.id.group_permission);
        tvPermissionAppName = findViewById(R.id.tv_permission_app_name);
        tvPermissionAppVersion = findViewById(R.id.tv_permission_app_version);
        tvPermissionContent = findViewById(R.id.tv_permission_content);
        ivPermissionAppIcon = findViewById(R.id.iv_permission_app_icon);
        btnPermissionOK = findViewById(R.id.btn_permission_ok);

        // The activity itself is the click listener, and changeUI has to run after every view is
        // bound because it writes to each of them.
        btnPermissionOK.setOnClickListener(this);

        changeUI();

    }

}
