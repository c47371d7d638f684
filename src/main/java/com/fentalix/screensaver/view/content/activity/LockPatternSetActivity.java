/*
 * Lets the user draw a new lock pattern and stores it as the password. The pattern view reports to
 * a LockPatternSetCallback built with this activity. The password, the notice text and the confirm
 * button are package-visible fields, and the button starts disabled. Confirming saves the password
 * under the current PatternSetting's key, shows a success toast and finishes.
 * ScreenResourceManager state is saved and restored across instance recreation.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.setting.pattern.PatternSetting;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.tools.LockPatternListener;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.settings.layout.BaseSettingActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 密保设置
 */
public class LockPatternSetActivity extends BaseSettingActivity implements View.OnClickListener {

    /**
     * The same object as this; kept so the resource lookups and the save call have a Context.
     */
    private Context context;

    /**
     * 提示栏
     */
    TextView notifyText;

    /**
     * 确定按钮
     */
    Button confirmButton;

    /**
     * 解锁表格
     */
    LockPatternModuleSaver lockPatternView;

    /**
     * 密码
     */
    String password;

    /**
     * 解锁监听器
     */
    private LockPatternListener patternListener = new LockPatternSetCallback(this);

    @Override
    public void onClick(View v) {

        /* 保存图案密码 */
        String signal = ((PatternSetting) getSetting()).getKey();
        // getSetting() must return a PatternSetting, or the cast above throws. Whatever value
        // password holds when confirm is tapped is stored under that setting's key.
        PreferenceStore.getInstance(context).savePassword(signal, password);
        /* show toast */
        Toast.makeText(this, getResources().getString(ResourceLookup.getStringId(context, "toast_password_gridview_set_success")), Toast.LENGTH_SHORT).show();
        // 返回父activity
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the manager's state before any view is built, using the bundle written in
        // onSaveInstanceState.
        ScreenResourceManager.getInstance(this).restoreResources(savedInstanceState);
        context = this;
        setContentView(ResourceLookup.getLayoutId(context, "activity_lock_pattern_set"));
        lockPatternView = (LockPatternModuleSaver) findViewById(ResourceLookup.getId(context, "lock_pattern_set_lock_pattern"));
        lockPatternView.setListener(patternListener);
        notifyText = (TextView) findViewById(ResourceLookup.getId(context, "lock_pattern_set_text_notify"));
        confirmButton = (Button) findViewById(ResourceLookup.getId(context, "lock_pattern_set_button_confirm"));
        // Starts disabled, so onClick cannot save anything until some other code enables the
        // button.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the manager's state before the superclass writes its own, matching the restore in
        // onCreate.
        ScreenResourceManager.getInstance(this).saveResources(outState);
        super.onSaveInstanceState(outState);
    }

}
