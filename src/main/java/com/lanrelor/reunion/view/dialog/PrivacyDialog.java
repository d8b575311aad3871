/*
 * Shows the privacy consent dialog. It builds an HTML notice from the SdkConfig URLs, choosing
 * first-time or updated-terms wording, and fills a row of permission cards from the config's
 * permission list. Agree calls onAgree and closes. Refuse hides this dialog and opens
 * PrivacyConfirmDialog: its cancel shows this dialog again, and its confirm calls onRefuse and
 * closes. Back calls onRefuse at once without closing. After layout, each card posts its own
 * measurement, and the last one to arrive sets every card to the tallest height.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.bean.AppPermission;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.constant.ScreenOrientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PrivacyFlagHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.webview.WebViewOpener;

import java.util.List;

public class PrivacyDialog extends BaseDialog {

    protected Button refuseButton;
    protected Button agreeButton;
    protected ReunionPrivacyListener privacyListener;
    private LinearLayout permissionList;
    /**
     * Tallest visible card height seen so far, in pixels.
     */
    private int maxItemHeight;
    /**
     * Number of cards that have reported a height; compared with the child count to tell when all
     * have reported.
     */
    private int measuredItemCount = 0;


    public PrivacyDialog(Activity activity, ReunionPrivacyListener listener) {
        // Id 4100 goes to the base class for its show and close events.
        super(activity, 4100);
        this.privacyListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String layout = "rn_privacy_perm_dialog";
        // When getScreenOrientation returns LAND, the landscape layout is used.
        if (ScreenOrientation.LAND == AppInfoHelper.getScreenOrientation()) {
            layout = "rn_privacy_perm_land_dialog";
        }
        // This goes through BaseDialog.setContentView, and it must come before initViews because
        // every findView searches this layout.
        setContentView(RViewHelper.getLayoutIdByName(layout));
        initViews();
        setupClickListeners();
    }

    private void initViews() {
        refuseButton = findView("rn_privacy_btn_refuse");
        agreeButton = findView("rn_privacy_btn_agree");
        // When this flag helper returns true, the title changes and the updated-terms text below
        // is used.
        if (PrivacyFlagHelper.isPrivacyFlag2Agreed()) {
            TextView titleView = findView("rn_privacy_tv_title");
            titleView.setText(RViewHelper.getStringIdByName("rn_privacy_update_title"));
        }
        SdkConfig sdkConfig = AppInfoHelper.getAppInfo();
        String tipsText;
        if (!PrivacyFlagHelper.isPrivacyFlag2Agreed()) {
            // With no child-protection URL this stays empty, so its %s below adds nothing;
            // otherwise it is a link followed by a separator.
            String childProtectLink = "";
            if (!CommonUtil.isBlank(sdkConfig.getChildProtectUrl())) {
                childProtectLink = String.format("<a href='%s'>《儿童隐私保护指引》</a>、",
                    sdkConfig.getChildProtectUrl());
            }
            // The four %s are filled in order: agreement URL, policy URL, the child link or empty
            // string, and the third-party sharing list URL.
            tipsText = String.format(
                "请您开始游戏前务必阅读并充分理解 <a href='%s'>《用户协议》</a>、"
                    + " <a href='%s'>《隐私政策》</a>、%s<a href='%s'>《第三方信息共享清单》</a>。"
                    + "<br/>如您已详细阅读并同意，请点击“同意并继续”开始使用我们的服务，如您拒绝，将无法进入游戏。",
                sdkConfig.getAgreement(), sdkConfig.getPolicy(), childProtectLink, sdkConfig.getShareSdkUrl());
        } else {
            // The updated-terms wording adds a sentence with the child-protection link only when
            // that URL is not blank.
            if (CommonUtil.isBlank(sdkConfig.getChildProtectUrl())) {
                tipsText = String.format(
                    " 感谢您信任并使用我们的服务！我们根据最新的法律法规、监管政策要求，"
                        + "更新了<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>，"
                        + "请您点击进入并仔细阅读。<br/>如您已详细阅读并同意，请点击“同意并继续”"
                        + "开始使用我们的服务，如您拒绝，将无法进入游戏。",
                    sdkConfig.getAgreement(), sdkConfig.getPolicy());
            } else {
                tipsText = String.format(" 感谢您信任并使用我们的服务！我们根据最新的法律法规、监管政策要求，"
                        + "更新了<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>，"
                        + "请您点击进入并仔细阅读。如您未满14周岁，您还需要通知您的监护人共同阅读"
                        + "<a href='%s'>《儿童隐私保护指引》</a>。点击“同意”即代表您和您的"
                        + "监护人已阅读并同意全部条款。",
                    sdkConfig.getAgreement(), sdkConfig.getPolicy(), sdkConfig.getChildProtectUrl());
            }
        }
        // The permission notice is appended to every wording variant.
        tipsText = tipsText + "我们将在您的游戏过程中申请以下权限，届时您可以选择同意或不同意开启相关权限，若不同意则会影响部分功能。";
        TextView tipsView = findView("rn_privacy_tv_tips");
        // The tips text holds HTML anchors and is passed with the colour resource name rn_blue_34.
        WebViewOpener.linkifyText(activity, tipsView, tipsText, "rn_blue_34");

        permissionList = findView("rn_ll_perm_list");

        // Cards are added after the notice text; the height pass for them is scheduled inside.
        addPermissionItems();
    }

    private void addPermissionItems() {
        SdkConfig sdkConfig = AppInfoHelper.getAppInfo();
        // A null config or an empty list leaves the card row empty and skips the height pass.
        if (sdkConfig == null) {
            return;
        }
        List<AppPermission> permissions = sdkConfig.getAppPermissionConfigs();
        if (permissions == null || permissions.size() == 0) {
            ReunionLog.error("permissionlist is null!");
            return ;
        }
        // The card style depends on the total count, not the position: 1 gives one 250dp card, 2
        // gives two 122dp cards, and 3 or more give 63dp cards, so four permissions make four
        // narrow cards.
        for (AppPermission permission : permissions) {
            if (1 == permissions.size()) {
                addSingleItem(permission);
            } else if (2 == permissions.size()) {
                addDoubleItem(permission);
            } else {
                addTripleItem(permission);
            }
        }

        // A single card has nothing to match, so it keeps its natural height.
        if (1 < permissions.size()) {
            unifyItemHeights();
        }
    }

    private void unifyItemHeights() {
        // 设置permission-item统一高度
        for (int i = 0; i < permissionList.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) permissionList.getChildAt(i);
            // Posting defers the read until after layout, when getTop, getBottom and getHeight
            // hold real values.
            item.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup list = (ViewGroup) item.getParent();
                    // When the card's bottom is past the list's bottom, the height is cut to that
                    // edge: getTop 20, getBottom 300 and list bottom 250 give 230; otherwise the
                    // full height is used.
                    int visibleHeight = item.getBottom() > list.getBottom()
                        ? list.getBottom() - item.getTop() : item.getHeight();
                    onItemHeightMeasured(visibleHeight);
                }
            });
        }
    }

    /**
     * Keeps the largest height and does nothing more until every child has reported. With heights
     * 80, 95 and 90, the third call sets all three cards to 95.
     */
    private synchronized void onItemHeightMeasured(int height) {
        if (maxItemHeight < height) {
            maxItemHeight = height;
        }
        measuredItemCount = measuredItemCount + 1;
        if (measuredItemCount < permissionList.getChildCount()) {
            return;
        }
        for (int i = 0; i < permissionList.getChildCount(); i ++) {
            LinearLayout item = (LinearLayout) permissionList.getChildAt(i);
            // The layout params are changed in place, and updateViewLayout applies them to the
            // card.
            item.getLayoutParams().height = maxItemHeight;
            permissionList.updateViewLayout(item, item.getLayoutParams());
        }
    }

    /**
     * One card spans 250dp with 5dp padding all round, and its remark is a centred 100dp column.
     */
    private void addSingleItem(AppPermission permission) {
        String iconName = permission.getIconName();
        LinearLayout permItem = new LinearLayout(getContext());
        int padding = getDimenSize("rn_dp_5");
        permItem.setPadding(padding, padding, padding, padding);
        permItem.setBackground(getDrawableByName("rn_shape_gray"));
        permItem.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            getDimenSize("rn_dp_250"),
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        permItem.setLayoutParams(params);

        permItem.addView(createIconView(iconName, 0));
        permItem.addView(createDescView(permission.getName()));

        TextView permRemark = new TextView(getContext());
        LinearLayout.LayoutParams remarkParams = new LinearLayout.LayoutParams(
            getDimenSize("rn_dp_100"),
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        remarkParams.gravity = Gravity.CENTER;
        permRemark.setLayoutParams(remarkParams);
        permRemark.setGravity(Gravity.CENTER);
        permRemark.setText(permission.getDescription());
        // The remark size is in sp, so it follows the user's font scale.
        permRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        permItem.addView(permRemark);

        permissionList.addView(permItem);
    }

    private void addDoubleItem(AppPermission permission) {
        String iconName = permission.getIconName();
        LinearLayout permItem = new LinearLayout(getContext());
        int padding = getDimenSize("rn_dp_5");
        permItem.setPadding(padding, padding, padding, padding);
        permItem.setBackground(getDrawableByName("rn_shape_gray"));
        permItem.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            getDimenSize("rn_dp_122"),
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Equal start and end margins space the two cards evenly.
        params.setMarginStart(padding);
        params.setMarginEnd(padding);
        permItem.setLayoutParams(params);

        permItem.addView(createIconView(iconName, 0));
        permItem.addView(createDescView(permission.getName()));

        TextView permRemark = new TextView(getContext());
        LinearLayout.LayoutParams remarkParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The remark wraps its text, with 10dp side margins keeping it off the card edges.
        int margin = getDimenSize("rn_dp_10");
        remarkParams.setMarginStart(margin);
        remarkParams.setMarginEnd(margin);
        remarkParams.gravity = Gravity.CENTER;
        permRemark.setLayoutParams(remarkParams);
        permRemark.setGravity(Gravity.CENTER);
        permRemark.setText(permission.getDescription());
        permRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        permItem.addView(permRemark);

        permissionList.addView(permItem);
    }

    private void addTripleItem(AppPermission permission) {
        String iconName = permission.getIconName();
        LinearLayout permItem = new LinearLayout(getContext());
        // Narrow cards get no padding; instead the icon has a 5dp top margin and the remark has
        // 2dp side padding.
        permItem.setBackground(getDrawableByName("rn_shape_gray"));
        permItem.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( getDimenSize("rn_dp_63"),
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 1.5dp on each side give 3dp between neighbouring cards.
        int margin = getDimenSize("rn_dp_1_5");
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        permItem.setLayoutParams(params);

        permItem.addView(createIconView(iconName, getDimenSize("rn_dp_5")));
        permItem.addView(createDescView(permission.getName()));

        TextView permRemark = new TextView(getContext());
        LinearLayout.LayoutParams remarkParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        remarkParams.gravity = Gravity.CENTER;
        permRemark.setLayoutParams(remarkParams);
        permRemark.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getDimenSize("rn_dp_2");
        permRemark.setPadding(padding, 0, padding, 0);
        permRemark.setText(permission.getDescription());
        // Unlike the other card styles, this remark is sized in dip, so the user's font scale does
        // not change it.
        permRemark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        permItem.addView(permRemark);

        permissionList.addView(permItem);
    }

    private TextView createDescView(String text) {
        TextView desc = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        desc.setLayoutParams(params);
        desc.setText(text);
        // Context.getColor exists only from API 23; on older devices the default text colour
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            desc.setTextColor(activity.getColor(RViewHelper.getColorIdByName("rn_black_31")));
        }
        // Names are sized in dip, so font scaling does not change them.
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        return desc;
    }


    private ImageView createIconView(String iconName, int topMargin) {
        ImageView icon = new ImageView(getContext());
        int iconSize = getDimenSize("rn_dp_25");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.gravity = Gravity.CENTER;
        // A top margin of 0 or less leaves the default zero margins.
        if (topMargin > 0) {
            params.setMargins(0,topMargin,0,0);
        }
        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon drawable is resolved from the resource name given in the permission config.
        icon.setImageDrawable(getDrawableByName(iconName));
        return icon;
    }

    @Override
    protected void setupKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back reports refusal straight away and leaves this dialog open, with no
                // confirmation step, unlike the Refuse button.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    privacyListener.onRefuse();
                    return true;
                }
                return false;
            }
        });
    }


    private class PrivacyButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (ButtonUtils.isFastDoubleClick(viewId)) {
                return;
            }
            if(viewId == refuseButton.getId()){
                // Plain dismiss, not dismissDialog, keeps the current dialog id and sends no close
                // event, so show can bring this dialog back.
                dismiss();
                FlagListener flagListener = new FlagListener() {
                    @Override
                    public void onFinish(boolean hasFlag) {
                        // false comes from the confirm dialog's cancel and shows this dialog
                        // again; true makes the refusal final.
                        if (!hasFlag) { // cancel
                            PrivacyDialog.this.show();
                        } else {
                           handleAgreeResult(false);
                        }
                    }
                };
                // 显示拒绝并提示用户
                showPrivacyConfirm(flagListener);
            }else if (viewId == agreeButton.getId()) {
                handleAgreeResult(true);
            }
        }

    }

    private void setupClickListeners() {
        PrivacyButtonListener clickListener = new PrivacyButtonListener();
        refuseButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);
    }

    private void showPrivacyConfirm(FlagListener listener) {
        PrivacyConfirmDialog confirmDialog = new PrivacyConfirmDialog(activity, listener);
        confirmDialog.show();
    }

    /**
     * The listener runs before dismissDialog, which then resets the current id and reports a close
     * with CloseType 0.
     */
    private void handleAgreeResult(boolean agreed){
        if (agreed) {
            privacyListener.onAgree();
        } else {
            privacyListener.onRefuse();
        }
        dismissDialog();
    }
}
