/*
 * Shows a permission explanation dialog whose layout depends on screen orientation, fills it with
 * privacy-agreement links and one tile per configured permission, and reports the user's choice to
 * a ReunionPermissionListener. onCreate inflates the layout, initViews binds the views, sets the
 * tip texts and calls loadPermissions, and setupClickListeners then wires the confirm button.
 * Confirming records the grant through PermissionFlag, dismisses the dialog and calls onAgree,
 * while the back key only calls onRefuse. Links and tiles both come from AppInfoHelper.getAppInfo,
 * and a null config leaves both out.
 */
package com.xiaomi.gaia.hx.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.lanrelor.reunion.core.bean.AppPermission;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.constant.ScreenOrientation;
import com.xiaomi.gaia.hx.reunion.PermissionFlag;
import com.xiaomi.gaia.hx.webview.ReunionWebLauncher;

import java.util.List;

/**
 * @className: PermissionDialog
 * @description:权限说明弹框
 */

public class PermissionDialog extends BaseDialog {
    public TextView confirmButton;

    /**
     * Receives the tiles built by the add*Item methods; it must be assigned in initViews before
     * loadPermissions runs.
     */
    public LinearLayout permissionContainer;

    public ReunionPermissionListener listener;

    public PermissionDialog(Activity activity, ReunionPermissionListener listener) {
        super(activity, 4099);
        this.listener = listener;
    }

    @Override
    public void setupKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the BACK key-up is consumed; unlike confirm, this path neither dismisses
                // the dialog nor sets PermissionFlag, it only calls onRefuse.
                if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP){
                    listener.onRefuse();
                    return true;
                }
                return false;
            }
        });
    }

    public final void setupClickListeners() {
        ConfirmClickListener confirmClickListener = new ConfirmClickListener();

        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The landscape layout is used when getScreenOrientation returns LAND.
        setContentView(RViewHelper.getLayoutIdByName(ScreenOrientation.LAND == AppInfoHelper.getScreenOrientation() ? "rn_permission_land_dialog" : "rn_permission_dialog"));
        // initViews assigns confirmButton, so it must run before setupClickListeners attaches the
        // listener.
        initViews();
        setupClickListeners();
    }

    public class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Repeat clicks that isFastDoubleClick flags for this id are ignored, so onAgree is
            // not called twice.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }
            if(id == confirmButton.getId()){
                // The grant is recorded before dismissDialog and onAgree, so the flag is already
                // set when the listener is called.
                PermissionFlag.setPermissionGranted();
                dismissDialog();
                listener.onAgree();
            }
        }
    }

    /**
     * Must run after setContentView, since every findView here reads the inflated layout; it ends
     * with loadPermissions, which needs permissionContainer from the first lookup.
     */
    public final void initViews(){
        permissionContainer = findView("rn_permission_list_lay");
        confirmButton = findView("rn_permission_btn_confirm");
        TextView tips1 = findView("rn_permission_tv_tips1");
        // 隐私相关协议链接
        TextView tips2 = findView("rn_permission_tv_tips2");

        // The tips1 string resource is rendered as HTML, so tags in it become formatting.
        tips1.setText(Html.fromHtml(getContext().getResources().getString(RViewHelper.getStringIdByName("rn_permission_tips1"))));

        SdkConfig appInfo = AppInfoHelper.getAppInfo();

        // With no config, tips2 keeps whatever text the layout gave it.
        if (appInfo != null) {
            // The four %s slots take, in order, the agreement, policy, child-protection and
            // third-party-sharing URLs, each inside an anchor; a null getter result is formatted
            // as the text null.
            String content = String.format("有关游戏隐私保护详情，请阅读<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>、<a href='%s'>《儿童隐私保护指引》</a>、<a href='%s'>《第三方信息共享清单》</a>。", appInfo.getAgreement(), appInfo.getPolicy(), appInfo.getChildProtectUrl(), appInfo.getShareSdkUrl());
            // The HTML with anchors goes to applyClickableLinks together with the activity, the
            // target view and the color resource name rn_blue_5C.
            ReunionWebLauncher.applyClickableLinks(activity, tips2, content,"rn_blue_5C");
        }

        loadPermissions();
    }

    public final void loadPermissions(){
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        if(appInfo == null){
            return;
        }
        List<AppPermission> permissionItems = appInfo.getAppPermissionConfigs();
        // A null config returns silently, while a missing or empty list logs an error; in both
        // cases no tiles are added.
        if(permissionItems == null || permissionItems.size() == 0){
            ReunionLog.error("permissionlist is null!");
            return;
        }
        for (AppPermission permission : permissionItems){
            // The tile style depends on the list size, not on the item, so every tile in one
            // dialog has the same style: one permission gives a large tile, two give medium tiles,
            // and three or more give small tiles. For example, a list of 4 builds four small tiles
            // of rn_dp_63 by rn_dp_85.
            if(1 == permissionItems.size()){
                addLargeItem(permission);
            }else if(2 == permissionItems.size()){
                addMediumItem(permission);
            }else{
                addSmallItem(permission);
            }
        }

    }

    /**
     * Single-permission tile with width rn_dp_264, wrap-content height and rn_dp_5 padding,
     * holding an icon with no top margin, the name, and a centered description capped at width
     * rn_dp_100.
     */
    public final void addLargeItem(AppPermission item){
        String icon = item.getIconName();
        LinearLayout layout = new LinearLayout(getContext());
        int padding = getDimenSize("rn_dp_5");
        layout.setPadding(padding, padding,padding,padding);
        layout.setBackground(getDrawableByName("rn_shape_gray"));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(getDimenSize("rn_dp_264"), ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(createIcon(icon, 0));
        layout.addView(createTextView(item.getName()));
        TextView description = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getDimenSize("rn_dp_100"),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        description.setLayoutParams(layoutParams);
        description.setGravity(Gravity.CENTER);
        description.setText(item.getDescription());
        // The description size is 8 in SP units, so it follows the user's font scale; addSmallItem
        // uses DIP, which does not.
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layout.addView(description);
        permissionContainer.addView(layout);
    }

    /**
     * Two-permission tile in a fixed rn_dp_122 by rn_dp_78 box; the rn_dp_5 value serves both as
     * inner padding and as the start and end margins.
     */
    public final void addMediumItem(AppPermission item){
        String icon = item.getIconName();
        LinearLayout layout = new LinearLayout(getContext());
        int padding = getDimenSize("rn_dp_5");
        layout.setPadding(padding, padding,padding,padding);
        layout.setBackground(getDrawableByName("rn_shape_gray"));
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDimenSize("rn_dp_122"), getDimenSize("rn_dp_78"));
        params.setMarginStart(padding);
        params.setMarginEnd(padding);
        layout.setLayoutParams(params);
        layout.addView(createIcon(icon, 0));
        layout.addView(createTextView(item.getName()));
        TextView description = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The description wraps its content but keeps rn_dp_10 away from each side of the tile.
        int desMargins = getDimenSize("rn_dp_10");
        layoutParams.setMarginStart(desMargins);
        layoutParams.setMarginEnd(desMargins);
        layoutParams.gravity = Gravity.CENTER;
        description.setLayoutParams(layoutParams);
        description.setGravity(Gravity.CENTER);
        description.setText(item.getDescription());
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layout.addView(description);
        permissionContainer.addView(layout);
    }

    /**
     * Tile for three or more permissions, a fixed rn_dp_63 by rn_dp_85 box with no padding and
     * rn_dp_1_5 start and end margins; the icon gets a rn_dp_5 top margin in place of the padding
     * the other tiles have.
     */
    public final void addSmallItem(AppPermission item){
        String icon = item.getIconName();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackground(getDrawableByName("rn_shape_gray"));
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDimenSize("rn_dp_63"), getDimenSize("rn_dp_85"));
        int margins = getDimenSize("rn_dp_1_5");
        params.setMarginStart(margins);
        params.setMarginEnd(margins);
        layout.setLayoutParams(params);
        layout.addView(createIcon(icon, getDimenSize("rn_dp_5")));
        layout.addView(createTextView(item.getName()));
        TextView description = new TextView(getContext());

        // The description fills the tile width at a fixed rn_dp_40 height with rn_dp_2 side
        // padding; its text is centered only horizontally, so it starts at the top of that box.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getDimenSize("rn_dp_40"));
        layoutParams.gravity = Gravity.CENTER;
        description.setLayoutParams(layoutParams);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getDimenSize("rn_dp_2");
        description.setPadding(padding, 0, padding, 0);
        description.setText(item.getDescription());
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        layout.addView(description);
        permissionContainer.addView(layout);
    }

    /**
     * Builds a square icon of size rn_dp_25 from the drawable named by resourceName, using
     * CENTER_INSIDE so the image shrinks to fit without cropping; a topMargin of 0 or less adds no
     * margin.
     */
    public final ImageView createIcon(String resourceName, int topMargin){
        ImageView imageView = new ImageView(getContext());
        int imageSize = getDimenSize("rn_dp_25");
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.gravity = Gravity.CENTER;
        if(topMargin > 0){
            layoutParams.setMargins(0, topMargin, 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(getDrawableByName(resourceName));
        return imageView;
    }

    public final TextView createTextView(String content){
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
        // Activity.getColor exists only from API 23, so on older versions the name keeps the
        // TextView's default color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            textView.setTextColor(activity.getColor(RViewHelper.getColorIdByName("rn_black_31")));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        return textView;
    }
}
