/*
 * Asks the user how a payment ended and forwards Cancel or Success to the pay listener taken from
 * ReunionSDK at construction. A static reference to the newest dialog lets other code close it
 * through dismissCurrent. Back is consumed, so the dialog closes only through its buttons or
 * dismissCurrent. Id 4098 goes to the base class for its show and close events.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ButtonUtils;

public class PayConfirmDialog extends BaseDialog {

    private ReunionPayListener payListener;
    protected TextView cancelView;
    protected TextView successView;

    /**
     * Holds the most recently constructed dialog until it is dismissed here or by its buttons.
     * dismissCurrent does nothing when that dialog is not showing.
     */
    private static PayConfirmDialog instance;

    public static void dismissCurrent() {
        if (instance == null || !instance.isShowing()) {
            return;
        }
        // dismissDialog also resets the shared dialog id and reports DialogClose.
        instance.dismissDialog();
        instance = null;
    }

    public PayConfirmDialog(Activity activity) {
        super(activity, 4098);
        // Replaces any earlier dialog, so dismissCurrent only reaches the newest one.
        instance = this;
        // This value may be null, so each click checks it before calling.
        payListener = ReunionSDK.getReunionPayListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("rn_pay_confirm_dialog"));
        findViews();
        setupClickListeners();
    }

    private void findViews() {
        cancelView = findView("rn_pc_tv_cancel");
        successView = findView("rn_pc_tv_success");
    }

    @Override
    protected void setupKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }


    private class PayButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            // Each button calls its callback when a listener exists, then closes through
            // dismissDialog, which reports the close event.
            if (viewId == cancelView.getId()) {
                if (payListener != null) {
                    payListener.onCancel();
                }
                dismissDialog();
            } else if (viewId == successView.getId()) {
                if (payListener != null) {
                    payListener.onSuccess();
                }
                dismissDialog();
            }
            // The static field is cleared only while it still points to this dialog; a newer
            // dialog keeps its place. This also runs for a click that matched neither button.
            if (instance == PayConfirmDialog.this) {
                instance = null;
            }
        }

    }

    private void setupClickListeners() {
        PayButtonListener clickListener = new PayButtonListener();
        cancelView.setOnClickListener(clickListener);
        successView.setOnClickListener(clickListener);
    }

}
