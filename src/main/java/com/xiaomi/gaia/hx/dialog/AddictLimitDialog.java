/*
 * Shows an addiction-limit notice from the layout rn_infull_addict_dialog and reports
 * AddictLimitType.OTHER to the ReunionPayListener passed in whenever the user leaves it. onCreate
 * inflates the layout, findViews looks up the close image and the confirm button, and
 * setupClickListeners attaches one shared ClickListener to both; setupKeyListener handles the back
 * key the same way. On every exit path the dialog is dismissed first and listener.onAddictLimit is
 * called after that.
 */
package com.xiaomi.gaia.hx.dialog;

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
import com.lanrelor.reunion.view.dialog.BaseDialog;

/**
 * @className: AddictLimitDialog
 * @description:防沉迷非法提示弹框
 */

public class AddictLimitDialog extends BaseDialog {
    public Button confirmButton;

    public ReunionPayListener listener;

    public AddictLimitDialog(Activity activity, ReunionPayListener listener) {
        super(activity, 53);
        this.listener = listener;
    }

    @Override
    public void setupKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only BACK on ACTION_UP is handled, so one press gives one callback; returning
                // true consumes it, and any other key returns false and falls through to default
                // handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP){
                    dismissDialog();
                    listener.onAddictLimit(AddictLimitType.OTHER);
                    return true;
                }
                return false;
            }
        });
    }

    public void setupClickListeners() {
        // One listener instance serves both views and tells them apart by view id.
        ClickListener clickListener = new ClickListener();

        imageView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    public final void findViews() {
        // imageView is inherited rather than declared here; both lookups must succeed before
        // setupClickListeners dereferences them.
        imageView = findView("rn_ia_iv_close");
        confirmButton = findView("rn_ia_btn_confirm");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViews must run before setupClickListeners, because the listeners are attached to the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("rn_infull_addict_dialog"));
        findViews();
        setupClickListeners();
    }

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Repeat clicks that isFastDoubleClick flags for this id are dropped, so the listener
            // is not notified twice.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }
            // Close and confirm have the same outcome: both report OTHER.
            if(id == confirmButton.getId() || id == imageView.getId()){
                dismissDialog();
                listener.onAddictLimit(AddictLimitType.OTHER);
            }
        }
    }
}
