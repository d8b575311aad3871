/*
 * Asks the user to confirm leaving the game and passes the choice to a ReunionExitGameListener. Id
 * 4097 goes to the base class for its show and close events. Back is consumed, so only the two
 * buttons can close the dialog.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.utils.ButtonUtils;

public class ExitGameDialog extends BaseDialog {

    protected ReunionExitGameListener exitListener;
    protected TextView cancelView;
    protected TextView confirmView;


    public ExitGameDialog(Activity activity, ReunionExitGameListener listener) {
        super(activity, 4097);
        this.exitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, or the lookups find no views.
        setContentView(RViewHelper.getLayoutIdByName("rn_exit_game_dialog"));
        findViews();
        setupClickListeners();
    }

    private void findViews() {
        cancelView = findView("rn_eg_tv_cancel");
        confirmView = findView("rn_eg_tv_confirm");
    }

    @Override
    protected void setupKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming Back means the dialog stays open and the activity is not finished,
                // unlike the base behaviour.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }


    private class ExitButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Repeated taps on the same view inside ButtonUtils' double-click window are ignored.
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            // The callback runs before dismissDialog, while the dialog is still showing.
            if (viewId == cancelView.getId()) {
                exitListener.onCancel();
            } else if (viewId == confirmView.getId()) {
                exitListener.onConfirm();
            }
            // Every click that passes the double-click check closes the dialog, even on a view
            // that matched neither button.
            dismissDialog();
        }
    }


    private void setupClickListeners() {
        ExitButtonListener clickListener = new ExitButtonListener();
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }


}
