package com.lanrelor.reunion;

import static com.lanrelor.reunion.AgreementPagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionFlagHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lorretec.ddxy.MainActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The SDK's privacy and permission calls on a second run (the agreement stored by the first). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkDialogsTest {
    private MainActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GaiaReunion", Context.MODE_PRIVATE).edit().putInt("reunionPrivacyFlag2", 1).putInt("reunionPrivacyFlag3", 1).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void checkPrivacyOnSecondRunAgreesWithoutDialog() {
        ReunionSDK.checkPrivacy(activity, new CheckPrivacyListener() {
            @Override
            public void hasAgreed() {
                calls.add("agreed before");
            }

            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        });
        ReunionSDK.checkPermission(activity, permissionListener());
        assertEquals("[agreed before, permission agreed before]", calls.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void landscapeConfigUsesLandLayouts() {
        AppInfoHelper.getAppInfo().setScreenOrientation(1);
        try {
            ReunionSDK.openPrivacy(activity, operateListener());
            assertLandscape(ShadowDialog.getLatestDialog(), "rn_privacy_btn_agree");
            ReunionSDK.openPermission(activity, operateListener());
            assertLandscape(ShadowDialog.getLatestDialog(), "rn_permission_btn_confirm");
            AdapterFactoryRegistry.get("xiaomi").adtUser().privacy(activity, privacyListener());
            assertLandscape(ShadowDialog.getLatestDialog(), "rn_privacy_btn_agree");
            assertEquals(2, ((ViewGroup) view(ShadowDialog.getLatestDialog(), "rn_ll_perm_list")).getChildCount());
        } finally {
            AppInfoHelper.getAppInfo().setScreenOrientation(0);
        }
    }

    /** The land layouts are 420dp wide (the portrait ones 300dp) and hold the dialog's buttons. */
    private static void assertLandscape(Dialog dialog, String button) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertEquals(420, content.getChildAt(0).getLayoutParams().width);
        assertTrue(text(dialog, button).length() > 0);
    }

    @Test
    public void openPermissionListsConfigPermissionsAndConfirmKeepsFlag() {
        ReunionSDK.openPermission(activity, operateListener());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, "rn_permission_tv_tips1").length() > 10);
        ViewGroup list = view(dialog, "rn_permission_list_lay");
        String[] names = {"Storage", "Phone state"};
        for (int i = 0; i < names.length; i++) {
            ViewGroup card = (ViewGroup) list.getChildAt(i);
            assertNotNull(((ImageView) card.getChildAt(0)).getDrawable());
            assertEquals(names[i], ((TextView) card.getChildAt(1)).getText().toString());
        }
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(PermissionFlagHelper.isPermissionGranted());
        tap(view(dialog, "rn_permission_btn_confirm"));
        assertFalse(dialog.isShowing());
        assertTrue(PermissionFlagHelper.isPermissionGranted());
        assertEquals("[refuse, agree]", calls.toString());
    }

    @Test
    public void openPrivacyAnswersAgreeAndRefuse() {
        ReunionSDK.openPrivacy(activity, operateListener());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策更新", text(dialog, "rn_privacy_tv_title"));
        tap(view(dialog, "rn_privacy_btn_agree"));
        assertFalse(dialog.isShowing());
        ReunionSDK.openPrivacy(activity, operateListener());
        dialog = ShadowDialog.getLatestDialog();
        tap(view(dialog, "rn_privacy_btn_refuse"));
        assertFalse(dialog.isShowing());
        assertEquals("[agree, refuse]", calls.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(RViewHelper.getViewIdByName(name));
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private UserOperateListener operateListener() {
        return new UserOperateListener() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        };
    }

    private ReunionPrivacyListener privacyListener() {
        return new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                calls.add("privacy agree");
            }

            @Override
            public void onRefuse() {
                calls.add("privacy refuse");
            }
        };
    }

    private ReunionPermissionListener permissionListener() {
        return new ReunionPermissionListener() {
            @Override
            public void hasAgreed() {
                calls.add("permission agreed before");
            }

            @Override
            public void onAgree() {
                calls.add("permission agree");
            }

            @Override
            public void onRefuse() {
                calls.add("permission refuse");
            }
        };
    }
}
