/*
 * Shows the user agreement and privacy notice with linked documents, and reports the user's choice
 * to a ReunionPrivacyListener. onCreate picks the layout by orientation. initViews then finds both
 * buttons, swaps the title when PrivacyFlagHelper reports the second flag agreed, and builds two
 * linked texts from SdkConfig URLs. setupClickListeners must follow initViews because it reads
 * both buttons. Refuse and agree each call the listener and then dismiss, while releasing back
 * calls onRefuse without dismissing.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.constant.ScreenOrientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PrivacyFlagHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.view.webview.WebViewOpener;

/**
 * Description : 用户协议对话框
 */
public class PrivacyNormalDialog extends BaseDialog {

    /**
     * 拒绝按钮
     */
    protected Button refuseButton;

    /**
     * 同意并继续按钮
     */
    protected Button agreeButton;

    /**
     * Must be non-null, since every button and back path calls it without a check.
     */
    protected ReunionPrivacyListener privacyListener;

    public PrivacyNormalDialog(Activity activity, ReunionPrivacyListener privacyListener) {
        super(activity, 4100);
        this.privacyListener = privacyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAND selects the landscape layout; every other value uses the portrait layout.
        setContentView(RViewHelper.getLayoutIdByName(
                (ScreenOrientation.LAND == AppInfoHelper.getScreenOrientation())
                        ? "rn_privacy_land_dialog" : "rn_privacy_dialog"));
        initViews();
        setupClickListeners();
    }

    private void initViews() {
        refuseButton = findView("rn_privacy_btn_refuse");
        agreeButton = findView("rn_privacy_btn_agree");

        if (PrivacyFlagHelper.isPrivacyFlag2Agreed()) {
            // 协议有更新时替换为更新标题
            TextView titleView = findView("rn_privacy_tv_title");
            titleView.setText(RViewHelper.getStringIdByName("rn_privacy_update_title"));
        }

        // The config is used here without a null check, so getAppInfo must return a config by the
        // time this dialog is created.
        SdkConfig sdkConfig = AppInfoHelper.getAppInfo();
        String childProtectText;
        // A blank children's privacy URL drops that link and its separator from both texts.
        if (CommonUtil.isBlank(sdkConfig.getChildProtectUrl())) {
            childProtectText = "";
        } else {
            childProtectText = String.format("<a href='%s'>《儿童隐私保护指引》</a>、", sdkConfig.getChildProtectUrl());
        }
        String tipsText = String.format("请您开始游戏前务必阅读并充分理解 <a href='%s'>《用户服务协议》</a>、 <a href='%s'>《隐私政策》</a>、%s<a href='%s'>《第三方信息共享清单》</a>。",
                                        sdkConfig.getAgreement(), sdkConfig.getPolicy(), childProtectText,
                                        sdkConfig.getShareSdkUrl());
        // The second text repeats the same links, with spaces around the optional fragment, and
        // states that refusing prevents entering the game.
        String tipsText2 =
                String.format("如您已详细阅读并同意 <a href='%s'>《用户服务协议》</a>、 <a href='%s'>《隐私政策》</a>、 %s <a href='%s'>《第三方信息共享清单》</a>，请点击“同意并继续”开始使用我们的服务，如您拒绝，将无法进入游戏。",
                              sdkConfig.getAgreement(), sdkConfig.getPolicy(), childProtectText, sdkConfig.getShareSdkUrl());
        TextView tipsView = findView("rn_privacy_tv_tips");
        // Both texts are linkified with the same link color resource.
        WebViewOpener.linkifyText(activity, tipsView, tipsText, "rn_blue_34");
        TextView tipsView2 = findView("rn_privacy_tv_tips2");
        WebViewOpener.linkifyText(activity, tipsView2, tipsText2, "rn_blue_34");
    }

    @Override
    protected void setupKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on ACTION_UP calls onRefuse and consumes the event without dismissing; all
                // other events pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    privacyListener.onRefuse();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void setupClickListeners() {
        PrivacyButtonListener buttonListener = new PrivacyButtonListener();
        refuseButton.setOnClickListener(buttonListener);
        agreeButton.setOnClickListener(buttonListener);
    }

    /**
     * 用户协议按钮点击处理
     */
    private class PrivacyButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Rapid repeats on the same id are ignored.
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            // Here the listener runs before dismissDialog, the reverse of the addiction-limit
            // dialog. Ids that match neither button are ignored.
            if (viewId == refuseButton.getId()) {
                privacyListener.onRefuse();
                dismissDialog();
            } else if (viewId == agreeButton.getId()) {
                privacyListener.onAgree();
                dismissDialog();
            }
        }
    }
}
