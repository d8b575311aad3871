/*
 * Shows the permission notice: a tips line from a string resource, a line of policy links built
 * from SdkConfig URLs, and one card per AppPermission in the SDK config. onCreate picks the layout
 * by screen orientation, then runs initViews before setupClickListeners, which reads
 * confirmButton. initViews fills permissionContainer through addPermissionItems, which picks the
 * single, double or triple card builder from the list length; all three builders share
 * createIconView and createLabelView. Confirm records the permission flag, dismisses the dialog
 * and calls onAgree, while releasing back calls onRefuse without dismissing.
 */
package com.lanrelor.reunion.view.dialog;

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

import com.lanrelor.reunion.core.bean.AppPermission;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.constant.ScreenOrientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionFlagHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.webview.WebViewOpener;

import java.util.List;

/**
 * Description : 权限提示对话框
 */
public class PermissionDialog extends BaseDialog {

    /**
     * 确定按钮
     */
    protected TextView confirmButton;

    /**
     * Must be non-null, since the confirm button calls onAgree and the back key calls onRefuse
     * without a check.
     */
    protected ReunionPermissionListener permissionListener;

    /**
     * Filled by the add*Item builders; each call appends one card, so the cards appear in list
     * order.
     */
    private LinearLayout permissionContainer;

    public PermissionDialog(Activity activity, ReunionPermissionListener permissionListener) {
        super(activity, 4099);
        this.permissionListener = permissionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAND selects the landscape layout; every other value uses the portrait layout.
        setContentView(RViewHelper.getLayoutIdByName(
                (ScreenOrientation.LAND == AppInfoHelper.getScreenOrientation())
                        ? "rn_permission_land_dialog" : "rn_permission_dialog"));
        initViews();
        setupClickListeners();
    }

    private void initViews() {
        permissionContainer = findView("rn_permission_list_lay");
        confirmButton = findView("rn_permission_btn_confirm");

        TextView tipsView = findView("rn_permission_tv_tips1");
        // The tips resource is parsed as HTML, so markup in the string is rendered rather than
        // shown literally.
        tipsView.setText(Html.fromHtml(
                getContext().getResources().getString(RViewHelper.getStringIdByName("rn_permission_tips1"))));

        SdkConfig sdkConfig = AppInfoHelper.getAppInfo();
        // Without a config, the link line and the permission cards are both skipped, and only the
        // tips line is set.
        if (sdkConfig == null) {
            return;
        }
        TextView linksView = findView("rn_permission_tv_tips2");
        String childProtectText;
        // The children's privacy link is optional. A blank URL yields an empty fragment, and the
        // fragment's trailing 、 separator goes with it, so the list reads agreement, policy,
        // sharing list with no stray separator.
        if (CommonUtil.isBlank(sdkConfig.getChildProtectUrl())) {
            childProtectText = "";
        } else {
            childProtectText = String.format("<a href='%s'>《儿童隐私保护指引》</a>、", sdkConfig.getChildProtectUrl());
        }
        // There are four %s slots: the agreement URL, the policy URL, the prebuilt children's
        // fragment (already HTML) and the sharing-list URL.
        String tipsText =
                String.format("有关游戏隐私保护详情，请阅读<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>、%s<a href='%s'>《第三方信息共享清单》</a>。",
                              sdkConfig.getAgreement(), sdkConfig.getPolicy(), childProtectText, sdkConfig.getShareSdkUrl());
        // WebViewOpener.linkifyText receives the HTML string and the name of the color resource to
        // use for the links.
        WebViewOpener.linkifyText(activity, linksView, tipsText, "rn_blue_5C");
        addPermissionItems();
    }

    private void addPermissionItems() {
        // The config is fetched again rather than passed in, so this method also returns early on
        // its own when no config is available.
        SdkConfig sdkConfig = AppInfoHelper.getAppInfo();
        if (sdkConfig == null) {
            return;
        }
        List<AppPermission> appPermissions = sdkConfig.getAppPermissionConfigs();
        // A null or empty list logs an error and leaves the container without cards.
        if (appPermissions == null || appPermissions.size() == 0) {
            ReunionLog.error("permissionlist is null!");
            return;
        }
        for (AppPermission permission : appPermissions) {
            // The builder is chosen by the total list size, not by position, so every card shares
            // one style. One item gives a single wide card, two give two medium cards, and three
            // or more (for example five) all use the narrow triple card.
            if (1 == appPermissions.size()) {
                addSingleItem(permission);
            } else if (2 == appPermissions.size()) {
                addDoubleItem(permission);
            } else {
                addTripleItem(permission);
            }
        }
    }

    private void addSingleItem(AppPermission appPermission) {
        String iconName = appPermission.getIconName();
        LinearLayout layout = new LinearLayout(getContext());
        // The single card has rn_dp_5 padding on every side, a width of rn_dp_264 and a height
        // that wraps the content, with the icon, label and description stacked vertically.
        int padding = getDimenSize("rn_dp_5");
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(getDrawableByName("rn_shape_gray"));
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(getDimenSize("rn_dp_264"),
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        ImageView iconView = createIconView(iconName, 0);
        layout.addView(iconView);
        TextView labelView = createLabelView(appPermission.getName());
        layout.addView(labelView);
        TextView descriptionView = new TextView(getContext());
        // The description is held to rn_dp_100 width and centered, so longer text wraps into a
        // narrow centered column. Its size of 8 is in sp, so it scales with the user's font
        // setting.
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(getDimenSize("rn_dp_100"),
                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionParams.gravity = Gravity.CENTER;
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setText(appPermission.getDescription());
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layout.addView(descriptionView);
        permissionContainer.addView(layout);
    }

    private void addDoubleItem(AppPermission appPermission) {
        String iconName = appPermission.getIconName();
        LinearLayout layout = new LinearLayout(getContext());
        int padding = getDimenSize("rn_dp_5");
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(getDrawableByName("rn_shape_gray"));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The double card has a fixed rn_dp_122 by rn_dp_78 size, and the padding value is reused
        // as its start and end margins, so two adjacent cards sit two margins apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getDimenSize("rn_dp_122"),
                                                                               getDimenSize("rn_dp_78"));
        layoutParams.setMarginStart(padding);
        layoutParams.setMarginEnd(padding);
        layout.setLayoutParams(layoutParams);
        ImageView iconView = createIconView(iconName, 0);
        layout.addView(iconView);
        TextView labelView = createLabelView(appPermission.getName());
        layout.addView(labelView);
        TextView descriptionView = new TextView(getContext());
        // Here the description wraps its content and keeps rn_dp_10 side margins inside the card
        // instead of a fixed width.
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
        int descriptionMargin = getDimenSize("rn_dp_10");
        descriptionParams.setMarginStart(descriptionMargin);
        descriptionParams.setMarginEnd(descriptionMargin);
        descriptionParams.gravity = Gravity.CENTER;
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setText(appPermission.getDescription());
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layout.addView(descriptionView);
        permissionContainer.addView(layout);
    }

    private void addTripleItem(AppPermission appPermission) {
        String iconName = appPermission.getIconName();
        LinearLayout layout = new LinearLayout(getContext());
        // The triple card has no padding, so its top gap comes from the icon's rn_dp_5 margin
        // passed below. The card is a fixed rn_dp_63 by rn_dp_85 with rn_dp_1_5 side margins.
        layout.setBackground(getDrawableByName("rn_shape_gray"));
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getDimenSize("rn_dp_63"),
                                                                               getDimenSize("rn_dp_85"));
        int cardMargin = getDimenSize("rn_dp_1_5");
        layoutParams.setMarginStart(cardMargin);
        layoutParams.setMarginEnd(cardMargin);
        layout.setLayoutParams(layoutParams);
        ImageView iconView = createIconView(iconName, getDimenSize("rn_dp_5"));
        layout.addView(iconView);
        TextView labelView = createLabelView(appPermission.getName());
        layout.addView(labelView);
        TextView descriptionView = new TextView(getContext());
        // The description fills the card width with a fixed rn_dp_40 height, and CENTER_HORIZONTAL
        // keeps the text at the top of that box. Its size of 8 is in dip, so it does not follow
        // font scaling, unlike the sp size used in the other two builders.
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                    getDimenSize("rn_dp_40"));
        descriptionParams.gravity = Gravity.CENTER;
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        int descriptionPadding = getDimenSize("rn_dp_2");
        descriptionView.setPadding(descriptionPadding, 0, descriptionPadding, 0);
        descriptionView.setText(appPermission.getDescription());
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        layout.addView(descriptionView);
        permissionContainer.addView(layout);
    }

    private TextView createLabelView(String label) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setText(label);
        // Context.getColor needs API 23; on older versions the label keeps the TextView's default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(activity.getColor(RViewHelper.getColorIdByName("rn_black_31")));
        }
        // The label size is in dip, so it stays fixed regardless of font scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        return textView;
    }

    /**
     * iconName is a drawable resource name. The icon is always a rn_dp_25 square, and CENTER_INSIDE
     * shrinks larger images without cropping.
     */
    private ImageView createIconView(String iconName, int topMargin) {
        ImageView imageView = new ImageView(getContext());
        int iconSize = getDimenSize("rn_dp_25");
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER;
        // A zero margin leaves the params without margins; only addTripleItem passes a positive
        // value.
        if (topMargin > 0) {
            iconParams.setMargins(0, topMargin, 0, 0);
        }
        imageView.setLayoutParams(iconParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(getDrawableByName(iconName));
        return imageView;
    }

    @Override
    protected void setupKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on ACTION_UP calls onRefuse and consumes the event, so the dialog's own
                // back handling does not run for it; the dialog is not dismissed here. All other
                // events return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    permissionListener.onRefuse();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void setupClickListeners() {
        PermissionButtonListener buttonListener = new PermissionButtonListener();
        // Only the confirm button gets a listener, so in this class refusal arrives only through
        // the back key.
        confirmButton.setOnClickListener(buttonListener);
    }

    /**
     * 权限确认按钮点击处理
     */
    private class PermissionButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Rapid repeated clicks on the same id are dropped.
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            if (viewId == confirmButton.getId()) {
                // The flag is granted before dismissing and before onAgree, so it is already
                // recorded when the listener runs.
                PermissionFlagHelper.grantPermissionFlag();
                dismissDialog();
                permissionListener.onAgree();
            }
        }
    }
}
