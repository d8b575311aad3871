/*
 * Base Activity that hides the soft keyboard when a touch starts outside the focused EditText, and
 * finds views by resource name. dispatchTouchEvent checks each ACTION_DOWN with
 * isTouchOutsideEditText. If the touch is outside, it clears focus and passes the view's window
 * token to hideKeyboard. The lifecycle overrides only call the superclass.
 */
package com.lanrelor.reunion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrelor.reunion.core.helper.RViewHelper;

/**
 * 基础的Activity，主要是点击非输入区的时候收键盘
 *
 */

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 通过资源名称查找View
     * @param resName 资源名称
     * @param <T> View
     * @return view
     */
    protected <T extends View> T findViewByName(String resName) {
        // The name is turned into an id by RViewHelper, and the found view is returned as whatever
        // View subtype the caller asks for.
        int viewId = RViewHelper.getViewIdByName(resName);
        return findViewById(viewId);
    }

    /**
     * 触摸事件处理
     * @param ev 触摸key event
     * @return 是否继续分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts never hide the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // With no focused view, or a focused view that is not an EditText, this returns false,
            // so a null view is never dereferenced below.
            if (isTouchOutsideEditText(view, ev)) {
                view.clearFocus();
                hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸位置是否在输入框区域之外
     * @param view EditText
     * @param ev 触摸key event
     * @return view为输入框且触摸位置在其区域之外时返回true，否则返回false
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        boolean result = false;
        if (view instanceof EditText) {
            result = true;
            int[] loc = {0, 0};
            view.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: an EditText at (100,200) sized 300x50 spans x 100–400 and y 200–250, so a
            // touch at (150,220) returns false and one at (150,300) returns true.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 隐藏键盘
     * @param token 目标view window token
     */
    public void hideKeyboard(IBinder token) {
        // A view with no window has a null token, and then there is nothing to hide.
        if (token == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
