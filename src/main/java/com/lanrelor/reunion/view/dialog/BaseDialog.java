/*
 * Provides the shared base for the SDK's full-screen dialogs and tracks, in one static field,
 * which dialog is current. Constructing any subclass records its numeric id and reports a
 * DialogShow event. dismissDialog hides the keyboard, dismisses the dialog, sets the id back to 0
 * and reports DialogClose. onCreate calls the overridable setupKeyListener, so each subclass can
 * replace the default Back handling, which closes the dialog and finishes the host activity.
 * Styles, views, dimensions and drawables are all looked up by resource name through RViewHelper.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDialog extends Dialog {

    protected Activity activity;
    public ImageView imageView;

    // 保存当前正在显示的窗口
    protected static int currentDialogId = 0;

    public BaseDialog(Activity activity, int dialogId) {
        super(activity, RViewHelper.getStyleIdByName("rn_style_custom_dialog"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.activity = activity;
        // Reporting happens here, so the id changes and DialogShow is sent even if show is never
        // called.
        setCurrentDialog(dialogId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Runs from onCreate, so a subclass override takes effect when the subclass calls
        // super.onCreate.
        setupKeyListener();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initLoadingViews();
    }


    private void initLoadingViews() {
        RelativeLayout loadingDialog = findView("rn_loading_rl_layout");

        TextView loadingText = findView("rn_loading_tv_message");
    }

    protected void setupKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back arrives as both a down and an up event; acting only on ACTION_UP handles
                // each press once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
    }

    protected  <T extends View> T findView(String idName){
        return findViewById(RViewHelper.getViewIdByName(idName));
    }

    protected int getDimenSize(String name) {
        return (int) getContext().getResources().getDimension(RViewHelper.getDimenIdByName(name));
    }

    protected Drawable getDrawableByName(String name){
        return getContext().getResources().getDrawable(RViewHelper.getDrawableIdByName(name));
    }

    @Override
    public void show() {
        super.show();
    }

    public void dismissDialog() {
        // An EditText is a TextView too, so a focused text view means the soft keyboard may be
        // open.
        if (getCurrentFocus() instanceof TextView) {
            CommonUtil.hideKeyboardManual(activity);
        }
        dismiss();
        // Resets the shared id regardless of which dialog is closing.
        resetCurrentDialog();
    }

    public static int getCurrentDialog() {
        return currentDialogId;
    }

    public static void setCurrentDialog(int dialogId) {
        // PrePage is always 0 on this path.
        reportDialogShow(dialogId, 0);
    }

    /**
     * A failed put is only logged, and the event is still reported with whatever fields were
     * added.
     */
    public static void reportDialogShow(int currentDialog, int preDialog) {
        currentDialogId = currentDialog;
        JSONObject json = new JSONObject();
        try {
            json.put("CurrentPage", currentDialog);
            json.put("PrePage", preDialog);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionHelper.reportEvent("DialogShow", json);
    }

    public static void resetCurrentDialog() {
        resetCurrentDialog(0);
    }

    public static void resetCurrentDialog(int closeType) {
        // If 4098 is current, the close event carries CurrentPage 4098 and the field becomes 0.
        int preDialog = currentDialogId;
        currentDialogId = 0;
        JSONObject json = new JSONObject();
        try {
            json.put("CurrentPage", preDialog);
            json.put("CloseType", closeType);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        OrionHelper.reportEvent("DialogClose", json);
    }
}
