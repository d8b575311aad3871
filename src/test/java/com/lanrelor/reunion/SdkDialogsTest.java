/*
 * Drives ReunionSDK's privacy and permission dialogs on an activity from AppStart.agreedBefore, so
 * the agreement a first run stores is already present. Each test collects listener answers in
 * calls through a Heard. It inspects the newest dialog through ShadowDialog, finding views by
 * resource name via RViewHelper. Tests run in name order. Those that change the shared app info
 * (screen orientation, loaded config) restore it in finally, so later tests again see portrait
 * layouts and the server config's permissions.
 */
package com.lanrelor.reunion;

import static com.lanrelor.reunion.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.ConfigLoader;
import com.lanrelor.reunion.core.helper.PermissionFlagHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lorretec.ddxy.MainActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The SDK's privacy and permission calls on a second run (the agreement stored by the first). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkDialogsTest {
    /**
     * Field initializers run for each test instance, so every test gets its own activity and an
     * empty calls list.
     */
    private final MainActivity activity = AppStart.agreedBefore().activity;
    private final List<String> calls = new ArrayList<>();
    /**
     * Heard appends each answer to calls. The two-argument form adds a prefix, such as "permission
     * ".
     */
    private final AppStart.Heard heard = new AppStart.Heard(calls);

    @Test
    public void checkPrivacyOnSecondRunAgreesWithoutDialog() {
        // Both checks answer from the stored agreement, so calls gets exactly two entries and
        // ShadowDialog never records a dialog.
        ReunionSDK.checkPrivacy(activity, heard);
        ReunionSDK.checkPermission(activity, new AppStart.Heard(calls, "permission "));
        assertEquals("[agreed before, permission agreed before]", calls.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void landscapeConfigUsesLandLayouts() {
        // Orientation 1 selects the land layouts. The finally block puts 0 back because the app
        // info outlives this test.
        AppInfoHelper.getAppInfo().setScreenOrientation(1);
        try {
            ReunionSDK.openPrivacy(activity, heard);
            assertLandscape(ShadowDialog.getLatestDialog(), "rn_privacy_btn_agree");
            ReunionSDK.openPermission(activity, heard);
            assertLandscape(ShadowDialog.getLatestDialog(), "rn_permission_btn_confirm");
            // The channel adapter's own privacy dialog also takes the land layout. Its permission
            // list is expected to hold 2 rows.
            AdapterFactoryRegistry.get("xiaomi").adtUser().privacy(activity, new AppStart.Heard(calls, "privacy "));
            assertLandscape(ShadowDialog.getLatestDialog(), "rn_privacy_btn_agree");
            assertEquals(2, ((ViewGroup) view(ShadowDialog.getLatestDialog(), "rn_ll_perm_list")).getChildCount());
        } finally {
            AppInfoHelper.getAppInfo().setScreenOrientation(0);
        }
    }

    /** The land layouts are 420dp wide (the portrait ones 300dp) and hold the dialog's buttons. */
    private static void assertLandscape(Dialog dialog, String button) {
        // Child 0 of the content frame is the inflated layout root. Its layout width, 420 against
        // the portrait 300, tells land from portrait. The raw width equals the dp value only at a
        // density of 1.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertEquals(420, content.getChildAt(0).getLayoutParams().width);
        // A non-empty label shows the named button exists in the land layout.
        assertTrue(text(dialog, button).length() > 0);
    }

    @Test
    public void openPermissionListsConfigPermissionsAndConfirmKeepsFlag() {
        ReunionSDK.openPermission(activity, heard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tips longer than 10 characters show the dialog filled in its explanatory text.
        assertTrue(text(dialog, "rn_permission_tv_tips1").length() > 10);
        ViewGroup list = view(dialog, "rn_permission_list_lay");
        String[] names = {"Storage", "Phone state"};
        // Each card holds an icon at child 0 and a label at child 1. Cards follow the order of
        // names, so the first card must read "Storage".
        for (int i = 0; i < names.length; i++) {
            ViewGroup card = (ViewGroup) list.getChildAt(i);
            assertNotNull(((ImageView) card.getChildAt(0)).getDrawable());
            assertEquals(names[i], ((TextView) card.getChildAt(1)).getText().toString());
        }
        // Back answers "refuse" to the listener, which is the first entry checked at the end, but
        // the dialog stays up and the permission flag stays false.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(PermissionFlagHelper.isPermissionGranted());
        // Confirm closes the dialog, sets the stored flag and answers "agree", giving "[refuse,
        // agree]".
        tap(view(dialog, "rn_permission_btn_confirm"));
        assertFalse(dialog.isShowing());
        assertTrue(PermissionFlagHelper.isPermissionGranted());
        assertEquals("[refuse, agree]", calls.toString());
    }

    @Test
    public void openPermissionBeforeConfigIsLoadedStillAsks() {
        // An empty JSON app info stands for a config not yet loaded. The dialog must still show,
        // with no permission cards. The finally block reloads the server config so later tests see
        // the permissions again.
        AppInfoHelper.initAppInfo(new JSONObject());
        try {
            ReunionSDK.openPermission(activity, heard);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(0, ((ViewGroup) view(dialog, "rn_permission_list_lay")).getChildCount());
        } finally {
            AppInfoHelper.initAppInfo(activity, ConfigLoader.loadServerConfig(activity));
        }
    }

    @Test
    public void openPrivacyAnswersAgreeAndRefuse() {
        ReunionSDK.openPrivacy(activity, heard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策更新", text(dialog, "rn_privacy_tv_title"));
        tap(view(dialog, "rn_privacy_btn_agree"));
        assertFalse(dialog.isShowing());
        // The first dialog has closed, so this call builds a new one, read again from
        // ShadowDialog.
        ReunionSDK.openPrivacy(activity, heard);
        dialog = ShadowDialog.getLatestDialog();
        tap(view(dialog, "rn_privacy_btn_refuse"));
        assertFalse(dialog.isShowing());
        assertEquals("[agree, refuse]", calls.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(RViewHelper.getViewIdByName(name));
    }

    /**
     * A name with no matching view makes findViewById return null, and getText then throws
     * NullPointerException.
     */
    private static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }
}
