/*
 * Tests the settings screen, feedback, the customer-service call, logout, the version check and
 * the update download, using Robolectric. Tests that add a newer version with addVersion remove it
 * in a finally block, because the server data is shared with later tests. The download test takes
 * the started service intent and runs UpdateService on it directly, checking the restart mode, the
 * failure notification and that nothing is left to install.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.auth.activity.LoginActivity;
import com.alravia.doctor.function.mine.activity.FeedbackActivity;
import com.alravia.doctor.function.mine.activity.MineSettingActivity;
import com.alravia.doctor.function.mine.service.UpdateService;
import com.alravia.doctor.view.TipsDialog;
import com.alravia.doctor.view.UpdateDialog;
import com.zenlelin.library.util.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings screen, feedback, the version check and the update download; and their rules. */
public class MineSettingTest extends AppTestBase {

    @Test
    public void onlineSwitchGoesToTheServerAndCurveOffsetIsKept() throws Exception {
        // The doctor is logged in by id so that the switch changes reach a stored doctor record.
        loginAs("1");
        final MineSettingActivity settings = start(MineSettingActivity.class, null);
        assertFalse(((Switch) settings.findViewById(R.id.status_switch)).isChecked());
        settings.findViewById(R.id.status_switch).performClick();
        settings.findViewById(R.id.curve_switch).performClick();
        // The online state is saved only once the server answers, so the test waits for it. The
        // curve offset is saved at once on click, so it is asserted without waiting.
        waitFor(() -> Preference.getInstance().getBoolean("online_state"));
        assertTrue(Preference.getInstance().getBoolean("curve_offsetting"));

        // A new instance reads both switches back from preferences.
        MineSettingActivity again = start(MineSettingActivity.class, null);
        assertTrue(((Switch) again.findViewById(R.id.status_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.curve_switch)).isChecked());
        again.findViewById(R.id.status_switch).performClick();
        waitFor(() -> !Preference.getInstance().getBoolean("online_state"));
        // Switching offline also updates the server record: the doctor's status there becomes 0.
        assertEquals(0, storedDoctor("1").get("status").getAsInt());
    }

    @Test
    public void startAndEndTimesArePicked() throws Exception {
        MineSettingActivity settings = start(MineSettingActivity.class, null);
        settings.findViewById(R.id.start_linelay).performClick();
        // pickTime confirms the latest TimePickerDialog. The results show hour and minute padded
        // to two digits, as 18 and 5 give 18:05.
        pickTime(8, 30);
        settings.findViewById(R.id.end_linelay).performClick();
        pickTime(18, 5);
        assertEquals("08:30", text(settings, R.id.start_txt));
        assertEquals("18:05", text(settings, R.id.end_txt));
    }

    @Test
    public void newVersionIsOfferedAndTheDownloadRefusesAFileNotOfThisApp() throws Exception {
        // Adds a newer, non-forced version; removeVersion in the finally block keeps it from
        // affecting later tests.
        addVersion("2.0.7.3", false);
        try {
            MineSettingActivity settings = start(MineSettingActivity.class, null);
            settings.findViewById(R.id.version_check_linelay).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            // The offer names the new version and its change notes at the start of the message.
            assertTrue(text(offer.findViewById(R.id.message)).startsWith("有新版本2.0.7.3\n更新内容：双胎报告导出"));
            offer.findViewById(R.id.ok_btn).performClick();
            assertEquals("后台下载中......", latestToast());

            // The download service is started from the application context rather than from the
            // activity, so the application's shadow holds the intent.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertDownloadRefused(download);
        } finally {
            removeVersion();
        }
    }

    @Test
    public void forcedVersionOpensTheUpdateDialogWhoseOkStartsTheDownload() throws Exception {
        // A forced version opens the update dialog on the main screen by itself, without any check
        // being tapped.
        addVersion("2.0.7.3", true);
        try {
            loginAs("1");
            MainActivity main = start(MainActivity.class, null);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            Intent download = shadowOf(main).getNextStartedService();
            assertEquals("http://app-server.example/files/apk/alravia-doctor-2.0.7.2.apk", download.getStringExtra("url"));
        } finally {
            removeVersion();
        }
    }

    @Test
    public void theInstalledVersionIsTheOneChecked() throws Exception {
        addVersion("2.0.7.3", false);
        try {
            // Setting the installed version name equal to the offered one makes the check report
            // the newest version, proving the comparison uses the installed package's version.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).versionName = "2.0.7.3";
            MineSettingActivity settings = start(MineSettingActivity.class, null);
            settings.findViewById(R.id.version_check_linelay).performClick();
            waitFor(() -> "当前版本为最新版本".equals(latestToast()));
        } finally {
            removeVersion();
        }
    }

    @Test
    public void updateCheckAnswered20001SaysNewestAndOffersNothing() throws Exception {
        // With no version added, the check reports the newest version and no offer dialog is
        // shown.
        MineSettingActivity settings = start(MineSettingActivity.class, null);
        settings.findViewById(R.id.version_check_linelay).performClick();
        waitFor(() -> "当前版本为最新版本".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipsDialog);
    }

    @Test
    public void feedbackIsSentAndEmptyRefused() throws Exception {
        loginAs("1");
        MineSettingActivity settings = start(MineSettingActivity.class, null);
        settings.findViewById(R.id.feedback_linelay).performClick();
        final Activity feedback = next(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        // An empty submission is refused with a toast; a filled one finishes the screen after the
        // server accepts it.
        feedback.findViewById(R.id.ok_btn).performClick();
        assertEquals("反馈内容不能为空", latestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("希望能按孕周筛选订单。");
        feedback.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> feedback.isFinishing());
        assertEquals("反馈成功", latestToast());
    }

    @Test
    public void customerServiceIsCalled() throws Exception {
        MineSettingActivity settings = start(MineSettingActivity.class, null);
        settings.findViewById(R.id.contact_service_linelay).performClick();
        // Customer service asks first with a support AlertDialog; its positive button starts an
        // ACTION_CALL to a tel: number.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the call started after the button click is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void logoutReturnsToLoginWithTheDoctorCleared() throws Exception {
        logIn("13800000001");
        MineSettingActivity settings = start(MineSettingActivity.class, null);
        // Logout finishes settings at once, clears the stored doctor, sets the logout flag and
        // opens the login screen.
        settings.findViewById(R.id.logout_btn).performClick();
        assertTrue(settings.isFinishing());
        assertNull(Preference.getInstance().getObject("doctor_info", DoctorInfo.class));
        assertTrue(Preference.getInstance().getBoolean("logout_state"));
        assertEquals(LoginActivity.class, next(settings).getClass());
    }

    // ---- helpers ----

    private static void pickTime(int hour, int minute) {
        // Takes the latest dialog, sets the time on it and confirms it with the positive button,
        // as a user would.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the download the intent asks for and checks the stand-in file, no signed package of this app, is refused. */
    private static void assertDownloadRefused(Intent download) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The service is built and run on the same intent the settings screen started it with.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        // a process killed mid-download is started again with this intent, not with none
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(download, 0, 1));
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download ends with the failure text in notification 0.
        waitFor(() -> "下载失败。".equals(notificationText(manager)));
        // No package file named after the app stays in the external cache, and no installer
        // activity is started.
        assertFalse(new File(app.getExternalCacheDir(), app.getString(R.string.app_name) + ".apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String notificationText(NotificationManager manager) {
        // Reads notification id 0; gives null while there is none or it has no text, so the
        // waitFor condition stays false until the failure is posted.
        Notification n = shadowOf(manager).getNotification(0);
        CharSequence text = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }
}
