/*
 * Shows the addiction-limit notice and reports its closing to a ReunionPayListener. onCreate
 * inflates the layout, then initViews looks up the close image and confirm button, and only then
 * are click listeners attached, since setupClickListeners reads both fields. Tapping either view
 * or releasing the back key dismisses the dialog and calls onAddictLimit with
 * AddictLimitType.OTHER, so every exit path reports the same type.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ButtonUtils;

/**
 * Description : 防沉迷限制对话框
 */
public class AddictLimitDialog extends BaseDialog {

    protected Button confirmButton;

    /**
     * Must be non-null: every close path calls it directly, without a check.
     */
    private ReunionPayListener payListener;

    public AddictLimitDialog(Activity activity, ReunionPayListener payListener) {
        super(activity, 53);
        this.payListener = payListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("rn_infull_addict_dialog"));
        initViews();
        setupClickListeners();
    }

    private void initViews() {
        // imageView is not declared in this class; it is BaseDialog's field, assigned here.
        imageView = findView("rn_ia_iv_close");
        confirmButton = findView("rn_ia_btn_confirm");
    }

    @Override
    protected void setupKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_UP is handled. Returning true consumes it, so the
                // dialog's own back handling for that event does not run. ACTION_DOWN and all
                // other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                    payListener.onAddictLimit(AddictLimitType.OTHER);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    protected void setupClickListeners() {
        // One listener instance serves both views, and onClick tells them apart by view id.
        AddictButtonListener addictButtonListener = new AddictButtonListener();
        imageView.setOnClickListener(addictButtonListener);
        confirmButton.setOnClickListener(addictButtonListener);
    }

    /**
     * 防沉迷按钮点击响应
     */
    private class AddictButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Rapid repeats on the same id, as judged by ButtonUtils.isFastDoubleClick, are
            // dropped so that the listener is not called twice.
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            if (viewId == confirmButton.getId() || viewId == imageView.getId()) {
                // The dialog is dismissed before the listener is notified.
                dismissDialog();
                payListener.onAddictLimit(AddictLimitType.OTHER);
            }
        }
    }
}
