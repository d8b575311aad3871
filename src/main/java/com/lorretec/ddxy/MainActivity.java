/*
 * Runs the game in a full-screen native runtime, picking the game address by region and test
 * setting, and links the game's script side to native code. Script messages arrive on
 * "__callNative__" as JSON with an id, a cmd and params. onNativeCmdCall turns each cmd into a
 * Promise, and the resolved value goes back on "__nativeCallback__" under the same id. Lifecycle
 * events are passed to SDKLifeMgr, and commands not handled here go to the SDKBase instance when
 * one exists. A permission check started by script remembers denied permissions in shared
 * preferences and resolves the waiting promise once it ends.
 */
package com.lorretec.ddxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.Promise.INext;
import com.lorretec.ddxy.Promise.IResFunc;
import com.lorretec.ddxy.Promise.IRun;
import com.lorretec.ddxy.sdk.SDKBase;
import com.lorretec.ddxy.sdk.SDKCommon;
import com.lorretec.ddxy.sdk.SDKLifeMgr;
import com.lorretec.ddxy.sdk.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer.INativeInterface;

/**
 * Window features are requested after the runtime is initialized but before setContentView, since
 * requestWindowFeature only takes effect before content is set.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    /**
     * Stays null when SDKBase.getInstance() returns null; every use checks for this and falls back
     * to local behavior: Util.getMac, the manual permission path, the default back-press toast and
     * an empty firstName.
     */
    private SDKBase m_pSDKBase = null;
    private EgretNativeAndroid nativeAndroid;

    /**
     * Overlay added above the game root in onCreate; the "closeSplash" interface removes it and
     * sets this back to null.
     */
    private View mSplash = null;
    /**
     * Request code passed to requestPermissions and compared in onRequestPermissionsResult to pick
     * out this activity's own permission result; results with other codes only go to SDKLifeMgr.
     */
    private final int NECESSARY_REQ = 26656;
    /**
     * Set once the permission step ends and never reset; onActivityResult checks it so that an
     * activity result arriving first can end a pending step.
     */
    private boolean mPermissionFinished = false;
    /**
     * Resolve function of the pending "check_permission" promise; doAfterPermissionRequestFinished
     * clears it before calling it, so each stored callback fires at most once.
     */
    private IResFunc mPermissionFinishedCallback = null;
    /**
     * Limits the test-environment toast in onStart to the first start of this activity instance.
     */
    private boolean firstStart = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "MainActivity onCreate");
        Log.d(TAG, "NECESSARY_REQ=" + NECESSARY_REQ);

        nativeAndroid = new EgretNativeAndroid(this);
        // On failure the method returns before the bridges, the content view and the SDK are set
        // up, so the activity shows only the toast.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // Runtime options are set before setExternalInterfaces and initialize run.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // The script bridges are registered before initialize loads the game address.
        setExternalInterfaces();

        final String url;
        // The region decides the default game address, and the test check below can replace it.
        if(AppConfig.inChina()){
            //国内
            url = "https://cn.game.example/index.html";
        }else{
            //海外
            url = "https://global.game.example/index.html";
        }

        String gameUrl = url;
        // In the test environment one fixed address replaces the regional one, whatever inChina
        // returns.
        if(AppConfig.isTestEnv()){
            //测试环境
            gameUrl = "https://test.game.example/oversea/index.html";
        }

        // If initialize fails, the window setup, content view and SDK creation below are all
        // skipped.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The try keeps a failing feature request or flag change from stopping the rest of
        // onCreate.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final View decorView = getWindow().getDecorView();
        final int option;
        // From KITKAT on, IMMERSIVE_STICKY is added so bars the user swipes in hide themselves
        // again; older versions get the same layout flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else{
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(option);
        // The listener compares against the exact flag set in option, so any change, such as bars
        // shown after a tap, puts the full flag set back.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Restore the full screen flags whenever the system changes them
                if (visibility != option) {
                    decorView.setSystemUiVisibility(option);
                }
            }
        });

        // On P and newer the window may draw into the display cutout; the cutout height is
        // reported to script separately as topSafe in "getAppInfo".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }

        // The runtime's root layout becomes the content view, and addContentView below stacks the
        // splash over it so the splash covers the game until script closes it.
        setContentView(nativeAndroid.getRootFrameLayout());

        // onCreateBase runs before the splash is built and onCreate runs after it, whether or not
        // an SDK instance exists.
        m_pSDKBase = SDKBase.getInstance();
        SDKLifeMgr.getInstance().onCreateBase(this);
        if(m_pSDKBase != null){
            mSplash = m_pSDKBase.createSplash();

            // Outside China the adviceImg view is hidden when the splash layout contains it.
            if(!AppConfig.inChina()){
                View img = mSplash.findViewById(com.lorretec.ddxy.main.R.id.adviceImg);
                if(img != null){
                    img.setVisibility(View.GONE);
                }
            }

            FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addContentView(mSplash, splashParams);
        }
        SDKLifeMgr.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Appends the SDK's necessary permissions to aReqPermissions, skipping any stored as "1"
     * (denied earlier) and any already in the list. It adds nothing when pSDK is null or returns
     * no array. Example: necessary [A, B] with B stored as "1" gives [A].
     */
    private void gatherPermissions(SDKCommon pSDK, List<String> aReqPermissions){
        if(pSDK == null){
            return;
        }

        String[] permissions = pSDK.necessaryPermissions();
        if(permissions == null){
            return;
        }

        SharedPreferences prefs = SDKCommon.getSharedPref();

        for (int i = 0; i < permissions.length; i++) {
            String curPermission = permissions[i];
            // The default "" never equals "1", so a permission never seen before is always
            // requested.
            String alreadyDenyNow = prefs.getString(curPermission, "");
            if(alreadyDenyNow.equals("1")){
                continue;
            }
            if(!aReqPermissions.contains(curPermission)){
                aReqPermissions.add(curPermission);
            }
        }
    }

    /**
     * Keeps only the permissions not yet granted and asks the system for them under NECESSARY_REQ.
     * Granted ones are just logged.
     */
    private void requestPermissionList(List<String> aReqPermissions){
        List<String> needReqPermissions = new ArrayList<String>();
        for (String permission : aReqPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                needReqPermissions.add(permission);
                continue;
            }

            Log.d(TAG, "req permissions succ:" + permission);
        }

        // With nothing to ask for, the result handler is called directly with empty arrays. The
        // finish path then runs at once on this thread, as it does without an SDK, where
        // gatherPermissions adds nothing.
        if(needReqPermissions.isEmpty()){
            onRequestPermissionsResult(NECESSARY_REQ, new String[] {}, new int[] {});
            return;
        }

        // request the permission for necessary use
        ActivityCompat.requestPermissions(this, needReqPermissions.toArray(new String[0]), NECESSARY_REQ);
    }

    /**
     * Builds the request list from m_pSDKBase and requests it; called only on M and newer.
     */
    private void startCheckNecessaryPermissions(){
        List<String> aReqPermissions = new ArrayList<String>();
        gatherPermissions(m_pSDKBase, aReqPermissions);
        requestPermissionList(aReqPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult:" + requestCode);
        SDKLifeMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NECESSARY_REQ){
            SharedPreferences prefs = SDKCommon.getSharedPref();
            SharedPreferences.Editor editor = prefs.edit();
            boolean hasPermissionDeny = false;
            // Indexes grantResults by the position in permissions, so both arrays must line up;
            // the empty arrays from the direct call write nothing.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "!!!permission denied now:" + permission);
                    editor.putString(permission, "1");// permission denied now
                    hasPermissionDeny = true;
                } else {
                    Log.d(TAG, "!!!permission get now:" + permission);
                }
            }
            // Preferences are written, synchronously through commit, only when at least one
            // permission was denied.
            if(hasPermissionDeny){
                editor.commit();
            }
            doAfterPermissionRequestFinished();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        SDKLifeMgr.getInstance().onConfigurationChanged(newConfig);
    }

    private void doAfterPermissionRequestFinished(){
        // The flag and the SDKLifeMgr notice happen on every call; only the callback is one-shot.
        mPermissionFinished = true;
        SDKLifeMgr.getInstance().onPermissionReqFinish();
        if(mPermissionFinishedCallback != null){
            IResFunc callback = mPermissionFinishedCallback;
            // Clearing the field before calling means a second finish, even one started from
            // inside the callback, cannot resolve the same promise again.
            mPermissionFinishedCallback = null;
            // Resolving with null sends params as null back to script.
            callback.accept(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKLifeMgr.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        // SDK listeners are paused before the runtime, and on resume they are resumed before it,
        // in the same order.
        super.onPause();
        Log.d(TAG, "onPause");
        SDKLifeMgr.getInstance().onPause();
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        SDKLifeMgr.getInstance().onResume();
        nativeAndroid.resume();
    }

    @Override
    protected void onStart(){
        super.onStart();
        Log.d(TAG, "onStart");
        SDKLifeMgr.getInstance().onStart();
        // Shows the test-environment toast only on the first onStart while in test mode.
        if(firstStart && AppConfig.isTestEnv()){
            Toast.makeText(this, "当前配置为测试环境", Toast.LENGTH_LONG).show();
        }
        firstStart = false;
    }

    @Override
    protected void onStop(){
        super.onStop();
        Log.d(TAG, "onStop");
        SDKLifeMgr.getInstance().onStop();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        Log.d(TAG, "onRestart");
        SDKLifeMgr.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode);

        // On M and newer, any activity result that arrives while the permission step is still open
        // ends it and resolves a waiting "check_permission". Once mPermissionFinished is set,
        // later results skip this.
        if(!mPermissionFinished && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            doAfterPermissionRequestFinished();
        }
        SDKLifeMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        Log.d(TAG, "onNewIntent");
        SDKLifeMgr.getInstance().onNewIntent(intent);
    }

    private void setExternalInterfaces() {
        // Script-to-native entry. A missing id reads as 0, and absent or non-object params become
        // an empty object. The resolved value is mapped this way: null stays null, a JSONObject
        // passes as is, and anything else is wrapped as value. Example: id 5 with cmd
        // "copyToClipboard" resolves true and sends {"id":5,"params":{"value":true}}.
        nativeAndroid.setExternalInterface("__callNative__", new INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject cmdObj = JSONObject.parseObject(message);
                    int cbId = cmdObj.getIntValue("id");
                    String cmd = cmdObj.getString("cmd");
                    JSONObject cmdParams = null;
                    // A params field that fails to read as an object is logged and replaced by an
                    // empty object, so handlers can read keys without null checks.
                    try {
                        cmdParams = cmdObj.getJSONObject("params");
                    } catch (Exception e) {
                        e.printStackTrace();
                        cmdParams = new JSONObject();
                    }
                    if(cmdParams == null) {
                        cmdParams = new JSONObject();
                    }
                    Log.i(TAG, "__callNative__:  ==== " + cmd);
                    onNativeCmdCall(cmd, cmdParams).Then(new INext() {
                        @Override
                        public Object accept(Object res) {
                            JSONObject retParams = null;
                            if(res == null) {
                                retParams = null;
                            } else if(res instanceof JSONObject) {
                                retParams = (JSONObject)res;
                            }else{
                                retParams = new JSONObject();
                                retParams.put("value", res);
                            }

                            Log.i(TAG, "callbackReturn:  ==== ");
                            callbackNative(cbId, retParams);
                            return null; // 无用
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "__callNative__ message is not json!!!");
                }
            }
        });

        // Removes the splash from its parent on the first call; the null check makes later calls
        // do nothing. The message content is ignored.
        nativeAndroid.setExternalInterface("closeSplash", new INativeInterface() {
            @Override
            public void callback(String message) {
                if(mSplash != null){
                    Log.i(TAG, "closeSplash: ");
                    ((ViewGroup)mSplash.getParent()).removeView(mSplash);
                    mSplash = null;
                }
            }
        });

        // Replies on its own "getJSResReturn" interface with the tree from getJSRes, not through
        // the id-based callback.
        nativeAndroid.setExternalInterface("getJSRes", new INativeInterface() {
            @Override
            public void callback(String message) {
                nativeAndroid.callExternalInterface("getJSResReturn", getJSRes());
            }
        });
    }

    /**
     * Maps a script command to a Promise. Local commands come first, and unknown ones go to the
     * SDK. Without an SDK they resolve null, so script always gets an answer.
     */
    public Promise onNativeCmdCall(String cmd, JSONObject cmdParams){
        switch (cmd) {
            case "getNativeRes": {
                return getNativeRes();
            }
            case "getSingleNativeRes": {
                // Resolves with the resource root string or "", which the bridge wraps as value.
                return Promise.Resolve(getSingleNativeRes(cmdParams.getString("url")));
            }
            case "getAppInfo": {
                // The mac comes from the SDK when present, or else from Util; the device and
                // config fields are filled in once it resolves.
                return (m_pSDKBase != null ? m_pSDKBase.getMac() : Promise.Resolve(Util.getMac(MainActivity.this))).Then(new INext() {
                    @Override
                    public Object accept(Object res) {
                        JSONObject obj = new JSONObject();
                        obj.put("agentId", AppConfig.agentID());
                        obj.put("infullType", AppConfig.infullType());
                        obj.put("os", "android " + Build.VERSION.RELEASE);
                        obj.put("testMode", AppConfig.isTestEnv());
                        obj.put("nativeVersion", Util.getVersionCode(MainActivity.this));
                        obj.put("model", Build.MODEL);
                        obj.put("topSafe", Util.getNotchHeight(MainActivity.this));
                        // firstName gives "" when there is no SDK.
                        obj.put("firstName", firstName());

                        obj.put("nativeLogo", AppConfig.nativeLogo());
                        obj.put("nativeCopyright", AppConfig.nativeCopyright());
                        obj.put("nativeBg", AppConfig.nativeBg());
                        obj.put("showLoginBtn", AppConfig.showLoginBtn());

                        // The locale is lowercased, so en_US is sent as en_us.
                        obj.put("locale", Locale.getDefault().toString().toLowerCase());
                        obj.put("inChina", AppConfig.inChina());
                        obj.put("mac", res);

                        //SDK里的部分数据需要在这里返回
                        if(m_pSDKBase != null){
                            obj.put("agentId", m_pSDKBase.agentID());
                            obj.put("supportAd", m_pSDKBase.supportAd());
                        }

                        return obj;
                    }
                });
            }
            case "copyToClipboard": {
                String text = cmdParams.getString("text");
                copyToClipboard(text);
                return Promise.Resolve(true);
            }
            case "setKeepScreenOn": {
                boolean keepOn = cmdParams.getBooleanValue("value");
                setKeepScreenOn(keepOn);
                return Promise.Resolve(null);
            }
            case "open": {
                // Resolves right after starting the view activity, without waiting for anything
                // from it.
                Uri uri = Uri.parse(cmdParams.getString("url"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return Promise.Resolve(null);
            }
            case "sendGameEvent": {
                // Passes the event name and its params object to all SDK listeners through
                // SDKLifeMgr.
                SDKLifeMgr.getInstance().onGameEvent(cmdParams.getString("event"), cmdParams.getJSONObject("params"));
                return Promise.Resolve(null);
            }
            case "check_permission": {
                // onResolve is stored before any check starts, because the finish path can run at
                // once on this thread and must find it. onReject is never used.
                return new Promise(new IRun() {
                    @Override
                    public void run(IResFunc onResolve, IResFunc onReject) {
                        mPermissionFinishedCallback = onResolve;
                        // Without an SDK, on M and newer the list is empty and resolves at once;
                        // below M it resolves directly.
                        if(m_pSDKBase == null) {
                            //如果未初始化 SDK,则手动判断权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // request permission only above Android M
                                startCheckNecessaryPermissions();
                            } else {
                                doAfterPermissionRequestFinished();
                            }
                        }else{
                            // With an SDK, its doBeforeCheckPermission must complete before the
                            // permission check starts.
                            m_pSDKBase.doBeforeCheckPermission().Then(new INext() {
                                @Override
                                public Object accept(Object res) {
                                    // 判断权限
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // request permission only above Android M
                                        startCheckNecessaryPermissions();
                                    } else {
                                        doAfterPermissionRequestFinished();
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                });
            }
            default: {
                if(m_pSDKBase != null){
                    switch (cmd){
                        case "sdkLogin":{
                            // A missing iLoginSubType reads as 0, and relogin picks relogin over
                            // login.
                            int loginSubType = cmdParams.getIntValue("iLoginSubType");
                            boolean relogin = cmdParams.getBooleanValue("relogin");
                            if(relogin){
                                return m_pSDKBase.relogin(loginSubType);
                            }else{
                                return m_pSDKBase.login(loginSubType);
                            }
                        }
                        // Both command names share the same payment path.
                        case "sdkPay":
                        case "iap": {
                            int nPayType = cmdParams.getIntValue("payType");
                            String productId = cmdParams.getString("productId");
                            String orderId = cmdParams.getString("orderId");
                            JSONObject serverExtra = cmdParams.getJSONObject("extra");
                            JSONObject clientExtra = cmdParams.getJSONObject("clientExtra");
                            Log.d(TAG, "sdkPay:" + productId + ", payType:" + nPayType + ", orderId:" + orderId + ", serverExtra:" + serverExtra + ",clientExtra:" + clientExtra);
                            return m_pSDKBase.pay(nPayType, productId, orderId, serverExtra, clientExtra);
                        }
                        case "finishOrder":{
                            return m_pSDKBase.finishOrder(cmdParams);
                        }
                        case "getNativeUserInfo": {
                            return m_pSDKBase.getNativeUserInfo();
                        }
                        case "checkUnopenedOrders": {
                            return m_pSDKBase.checkUnopenedOrders();
                        }
                        case "askExit": {
                            return m_pSDKBase.onAskExit();
                        }
                        case "logout": {
                            return m_pSDKBase.onLogout();
                        }
                        // The case string has to match the cmd sent by script exactly.
                        case "showUserArgeemnet": {
                            return m_pSDKBase.showUserAgreement(cmdParams);
                        }
                        case "showPrivacy": {
                            return m_pSDKBase.showPrivacy(cmdParams);
                        }
                        case "showShareSdkUrl": {
                            return m_pSDKBase.showShareSdkUrl(cmdParams);
                        }
                        case "showChildProtectUrl": {
                            return m_pSDKBase.showChildProtectUrl(cmdParams);
                        }
                        // A missing payType reads as 0, and a missing productId or productName is
                        // passed as null.
                        case "getPrepayParam": {
                            int nPayType    = cmdParams.getIntValue("payType");
                            String productId   = cmdParams.getString("productId");
                            String productName = cmdParams.getString("productName");
                            Log.d(TAG, "getPrepayParam:" + productId + ", payType:" + nPayType + ", productName:" + productName);
                            return m_pSDKBase.getPrepayParam(nPayType, productId, productName);
                        }
                        case "showRewardAd": {
                            return m_pSDKBase.showRewardAd(cmdParams.getIntValue("scene"));
                        }
                        // Any other command goes to the SDK's generic handler with its name and
                        // params.
                        default: {
                            return m_pSDKBase.sdkCommand(cmd, cmdParams);
                        }
                    }
                } else {
                    // Without an SDK, every command in this branch resolves null.
                    return Promise.Resolve(null);
                }
            }
        }
    }

    public void callbackNative(int cbId, JSONObject cbParams) {
        // Wraps the result as {"id","params"} so script can match it to the call that carried the
        // same id.
        JSONObject obj = new JSONObject();
        obj.put("id", cbId);
        obj.put("params", cbParams);

        nativeAndroid.callExternalInterface("__nativeCallback__", obj.toString());
    }

    public String firstName(){
        // Returns the SDK's value, or "" when there is no SDK.
        if(m_pSDKBase != null){
            return m_pSDKBase.firstName();
        }
        return "";
    }

    public void setKeepScreenOn(Boolean value) {
        // The flag applies only while this window is shown; clearing it lets the display time out
        // again.
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void copyToClipboard(String text) {
        // Sets the system clipboard to plain text labeled "Label".
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    public void sendToJS(String eventName, JSONObject params) {
        // The event name is used as the interface name, and null params are sent as an empty
        // string.
        nativeAndroid.callExternalInterface(eventName, params == null ? "" : params.toString());
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none is pending.
     */
    private long _lastClickBack = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is always consumed, so the default handling never finishes the activity. With an
        // SDK, onAskExit decides, and a false result falls back to the toast. Its result is cast
        // to Boolean.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(m_pSDKBase == null){
                //退出按钮
                defaultClickBackToast();
            }else{
                m_pSDKBase.onAskExit().Then(new INext() {
                    @Override
                    public Object accept(Object o) {
                        boolean bExit = (Boolean)o;
                        if(!bExit){
                            defaultClickBackToast();
                        }
                        return null;
                    }
                });
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Double press to exit. Example: a press at 10000 ms stores 10000 and shows the toast. A press
     * at 11500 is within 2000, so it exits. A press at 12500 instead stores 12500 and shows the
     * toast again.
     */
    public void defaultClickBackToast(){
        long current = System.currentTimeMillis();
        if(current - _lastClickBack <= 2000){
            _lastClickBack = 0;
            doExit();
        }else{
            _lastClickBack = current;
            Toast.makeText(this, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The positive button only closes the dialog; the neutral button exits, and touching outside
     * cancels the dialog.
     */
    public void defaultClickBackAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出确认");
        builder.setMessage("真的要退出游戏吗?");
        builder.setCancelable(true);
        builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExit();
            }
        });
        builder.show();
    }

    /**
     * SDK listeners get the exit event first, then the runtime exits, and System.exit ends the
     * process, so nothing after it runs.
     */
    public void doExit(){
        //最后统一调用
        SDKLifeMgr.getInstance().onGameEvent(SDKCommon.EVENT_EXIT, null);
        nativeAndroid.exitGame();
        System.exit(0);
    }

    public Promise getNativeRes() {
        // Builds the resource tree as {"root", "files"}; for example, the asset resource/a/b.png
        // shows up as files.a["b.png"] = 1.
        final JSONObject json = new JSONObject();
        json.put("root", "https://resource/");
        return new Promise(new IRun() {
            @Override
            public void run(IResFunc onResolve, IResFunc onReject) {
                // Listing runs on a new thread and the promise is resolved from there. A listing
                // error still resolves, with whatever tree was built so far.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MainActivity.this.listAssets("game/https/resource", "files", json);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The JSON text is compressed with Util.compress and sent as Base64.
                        byte[] compressed = Util.compress(json.toString().getBytes());
                        onResolve.accept(Base64.encodeToString(compressed, Base64.DEFAULT));
                    }
                }).start();
            }
        });
    }

    public String getSingleNativeRes(String subUrl) {
        // Opening and closing the asset only tests that it exists. The method returns the resource
        // root when it does, and "" otherwise.
        try {
            this.getAssets().open("game/https/resource" + "/" + subUrl).close();
        } catch (IOException e) {
            return "";
        }
        return "https://resource/";
    }

    public String getJSRes() {
        // Same tree shape as getNativeRes for the js folder, built on the calling thread and
        // returned uncompressed.
        final JSONObject json = new JSONObject();
        json.put("root", "https://js/");

        try {
            this.listAssets("game/https/js", "files", json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Walks the assets depth-first. A path with children becomes an object under name that holds
     * its children. A childless path that opens becomes 1. A childless path that fails to open,
     * such as an empty folder, is left out.
     */
    private void listAssets(final String path, final String name, final JSONObject parent) throws IOException {
        AssetManager am = this.getAssets();
        String[] files = am.list(path);
        if (files != null) {
            // When the starting folder has no entries and cannot be opened, the parent gets no
            // "files" key at all.
            if(files.length > 0){
                JSONObject objFiles = new JSONObject();
                for (String file : files) {
                    this.listAssets(path + "/" + file, file, objFiles);
                }
                parent.put(name, objFiles);
            }else{
                try {
                    // Opening just proves that the path is a readable file; the stream is closed
                    // without being read.
                    InputStream inputStream = this.getAssets().open(path);
                    parent.put(name, 1);
                    inputStream.close();
                } catch (Exception e){
                }
            }
        }
    }
}
