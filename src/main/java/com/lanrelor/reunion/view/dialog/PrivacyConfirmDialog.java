/*
 * A two-button prompt that PrivacyDialog opens after the user taps Refuse. Cancel reports false
 * and Confirm reports true to a FlagListener. Each button closes this dialog before the callback,
 * so PrivacyDialog can show itself again without the two overlapping.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * Extends Dialog directly, so it neither changes the current dialog id nor sends show or close
 * events. It is not cancelable: Back does nothing, so the user answers with a button.
 */
public class PrivacyConfirmDialog extends Dialog {

    protected TextView cancelView;
    protected TextView confirmView;

    private FlagListener listener;
    protected Activity activity;


    public PrivacyConfirmDialog(Activity activity, FlagListener listener) {
        super(activity, RViewHelper.getStyleIdByName("rn_style_custom_dialog"));
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside are ignored as well, so a button press is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The layout must be set before findViews, because findView searches this dialog's
        // content.
        setContentView(RViewHelper.getLayoutIdByName("rn_confirm_dialog"));
        findViews();
        setupClickListeners();
    }

    private void findViews() {
        cancelView = findView("rn_cd_tv_cancel");
        confirmView = findView("rn_cd_tv_confirm");
    }

    private void setupClickListeners() {
        ConfirmButtonListener clickListener = new ConfirmButtonListener();
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    /**
     * Resolves the id by name the same way BaseDialog does, since this class does not extend it.
     */
    protected  <T extends View> T findView(String idName){
        return findViewById(RViewHelper.getViewIdByName(idName));
    }

    public void closeDialog() {
        // A focused text view may have the keyboard up, so it is hidden before dismissing.
        if (getCurrentFocus() instanceof TextView) {
            CommonUtil.hideKeyboardManual(activity);
        }
        // Dismisses only while the host activity is neither finishing nor destroyed; otherwise it
        // only logs, and the dialog is not dismissed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
            return;
        }
        ReunionLog.error("closeDialog fail, mActivity is finished or destoryed!");
    }


    private class ConfirmButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Taps repeated within the double-click window on the same view are dropped.
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            // Closing first means the callback, such as re-showing PrivacyDialog, runs after this
            // dialog is gone. A null listener gets no result.
            if (viewId == cancelView.getId()) {
                closeDialog();
                if (listener != null) {
                    listener.onFinish(false);
                }
            } else if (viewId == confirmView.getId()) {
                closeDialog();
                if (listener != null) {
                    listener.onFinish(true);
                }
            }
        }

    }
}
