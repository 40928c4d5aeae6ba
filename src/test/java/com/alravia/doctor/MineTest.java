/*
 * Tests the mine tab and the screens it opens: profile editing, ratings and appeals, wallet and
 * its filter, coupons and the scanner, and diagnostic records, all in Robolectric. Each test logs
 * in, by phone number or by id, starts a screen, acts on its views and checks views, toasts,
 * started intents or records stored on the server. Helpers act like a user on the views: they pick
 * a region, pull a list down and build a camera frame with a QR code. The records test changes the
 * shared server data and restores it in a finally block.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.mine.activity.CommentAppealActivity;
import com.alravia.doctor.function.mine.activity.MineCouponListActivity;
import com.alravia.doctor.function.mine.activity.MineDiagnosticRecordsActivity;
import com.alravia.doctor.function.mine.activity.MineProfileActivity;
import com.alravia.doctor.function.mine.activity.MineSettingActivity;
import com.alravia.doctor.function.mine.activity.MineWalletActivity;
import com.alravia.doctor.function.mine.activity.MineWalletFilterActivity;
import com.alravia.doctor.function.mine.activity.ViewScoreActivity;
import com.alravia.doctor.view.RatingView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenlelin.library.activity.PhotoWallActivity;
import com.zenlelin.library.activity.WebViewActivity;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.zenlelin.zbar.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The mine tab, profile, ratings and appeals, wallet, coupons; and their rules. */
public class MineTest extends AppTestBase {

    /**
     * Phone number of doctor 1, the account whose name and rating the mine tab shows.
     */
    private static final String DOCTOR_1 = "13800000001";

    @Test
    public void mineTabShowsTheDoctorAndOpensEachRow() throws Exception {
        logIn(DOCTOR_1);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.mine_linelay).performClick();
        settle();
        assertEquals("王建华", text(main, R.id.mine_name_txt));
        // The rating view shows doctor 1's stored rating of 4 exactly, with no tolerance.
        assertEquals(4f, ((RatingView) main.findViewById(R.id.rating_view)).getRating(), 0f);

        // Each pair holds a clickable view and the activity it must open, so one loop checks every
        // row.
        Object[][] rows = {{R.id.mine_profile_img, MineProfileActivity.class}, {R.id.rating_view, ViewScoreActivity.class},
                {R.id.diagnostic_records_linelay, MineDiagnosticRecordsActivity.class},
                {R.id.mine_wallet_linelay, MineWalletActivity.class}, {R.id.mine_collection_linelay, MineCouponListActivity.class},
                {R.id.mine_settting_linelay, MineSettingActivity.class}, {R.id.mine_function_linelay, WebViewActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            // Only the function row opens a web page, and its URL extra is checked as well.
            if (row[1] == WebViewActivity.class) {
                assertEquals("http://clouddoc.example/index.php/bbmanage/mdocument/1", opened.getStringExtra("url"));
            }
        }
        // The article row only shows a "not yet open" toast, so no activity is started.
        main.findViewById(R.id.mine_article_linelay).performClick();
        assertEquals("该功能尚未开放，敬请期待", latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileEditUploadsAndShowsOnTheMineTab() throws Exception {
        logIn("13987654321");
        // The controller is kept so the main screen can be paused and resumed later, which
        // refreshes the mine tab with the edited name.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.mine_linelay).performClick();
        settle();
        main.findViewById(R.id.mine_profile_img).performClick();
        final Activity profile = next(main);
        waitFor(() -> "测试医生".equals(text(profile, R.id.name_txt)));

        ((EditText) profile.findViewById(R.id.name_txt)).setText("李明");
        ((EditText) profile.findViewById(R.id.age_txt)).setText("");
        // Submitting with an empty age is refused before anything is uploaded.
        profile.findViewById(R.id.toolbar_btn).performClick();
        assertEquals("年龄不能为空", latestToast());
        ((EditText) profile.findViewById(R.id.age_txt)).setText("38");

        pickRegion(profile);
        assertEquals("广东省深圳市南山区", text(profile, R.id.region_txt));

        profile.findViewById(R.id.avatar_linelay).performClick();
        // The avatar row opens the photo wall for a result; its answer is a photo_result array
        // holding one picked file path.
        ShadowActivity.IntentForResult wall = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PhotoWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        shadowOf(profile).receiveResult(wall.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_result", new String[]{picture("avatar").getPath()}));

        // The save uploads the avatar and profile, then finishes the screen with a success toast.
        profile.findViewById(R.id.toolbar_btn).performClick();
        waitFor(() -> profile.isFinishing());
        assertEquals("修改资料成功", latestToast());
        mainController.pause().resume();
        assertEquals("李明", text(main, R.id.mine_name_txt));

        // The server record holds the new name, age and region, and an avatar path for doctor 2.
        // The path stored in the avatar preference is that same one.
        JsonObject stored = storedDoctor("2");
        assertEquals("李明", stored.get("nickname").getAsString());
        assertEquals(38, stored.get("age").getAsInt());
        assertEquals("广东省深圳市南山区", stored.get("areaName").getAsString());
        assertTrue(stored.get("avatar").getAsString().contains("/files/avatar/doctor-2-"));
        assertEquals(stored.get("avatar").getAsString(), Preference.getInstance().getString("avatar"));
    }

    @Test
    public void ratingsPageAndALowRatingIsAppealed() throws Exception {
        logIn(DOCTOR_1);
        final ViewScoreActivity score = start(ViewScoreActivity.class, null);
        final ListView list = (ListView) score.findViewById(R.id.list);
        // The first page of ratings has 10 rows.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("王建华", text(score, R.id.name));

        // The first rating has no appeal link, while row 3, a low rating, has one; its click opens
        // the appeal screen with the comment copied in.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.complain_txt).getVisibility());
        View low = row(list, 3);
        assertEquals("回复有点慢。", ((TextView) low.findViewById(R.id.comment_txt)).getText().toString());
        low.findViewById(R.id.complain_txt).performClick();
        final Activity appeal = next(score);
        assertEquals(CommentAppealActivity.class, appeal.getClass());
        assertEquals("回复有点慢。", text(appeal, R.id.comment_txt));

        // An appeal with no content is refused. Picking ground 1 in the popup shows that ground's
        // text on its field.
        appeal.findViewById(R.id.ok_btn).performClick();
        assertEquals("申诉内容不能为空", latestToast());
        appeal.findViewById(R.id.appeal_grounds).performClick();
        ListView grounds = popupList();
        String ground = (String) grounds.getAdapter().getItem(1);
        grounds.performItemClick(null, 1, 1);
        assertEquals(ground, text(appeal, R.id.appeal_grounds));
        ((EditText) appeal.findViewById(R.id.feedback_content_edit)).setText("该孕妇咨询时我在手术，已尽快回复。");
        appeal.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> appeal.isFinishing());
        assertEquals("申诉成功", latestToast());
    }

    @Test
    public void walletShowsTotalsAndTheFilterNarrowsTheRange() throws Exception {
        loginAs("1");
        final MineWalletActivity wallet = start(MineWalletActivity.class, null);
        final ListView list = (ListView) wallet.findViewById(R.id.list);
        // Waits for both the ten rows and the totals, since they may arrive separately.
        waitFor(() -> list.getAdapter().getCount() == 10 && text(wallet, R.id.total_revenue_txt).length() > 0);
        // Total revenue is the sum of the two parts: 210.00 not yet arrived plus 160.00 withdrawn
        // gives 370.00. Rows show income with a + sign and withdrawals with a − sign.
        assertEquals("370.00", text(wallet, R.id.total_revenue_txt));
        assertEquals("210.00", text(wallet, R.id.not_arrival));
        assertEquals("160.00", text(wallet, R.id.already_mentioned));
        assertEquals("张丽", rowText(list, 0, R.id.name_txt));
        assertEquals("+30.00", rowText(list, 0, R.id.count_txt));
        assertEquals("-100.00", rowText(list, 3, R.id.count_txt));

        wallet.findViewById(R.id.toolbar_btn).performClick();
        final Activity filter = next(wallet);
        assertEquals(MineWalletFilterActivity.class, filter.getClass());
        // The filter screen shows the three totals received from the wallet in one header line.
        assertEquals("总收入¥370.00  未到账¥210.00  已提现¥160.00", text(filter, R.id.doctor_info_txt));
        final RecyclerView records = (RecyclerView) filter.findViewById(R.id.list);
        waitFor(() -> records.getAdapter().getItemCount() == 10);
        filter.findViewById(R.id.toolbar_btn).performClick();
        // Item 1 of the range popup narrows the ten records to five and becomes the button's
        // label.
        popupList().performItemClick(null, 1, 1);
        waitFor(() -> records.getAdapter().getItemCount() == 5);
        assertEquals("近一周", text(filter, R.id.toolbar_btn));
    }

    @Test
    public void couponsAreDonatedToAMobileAndTheScannerAnswers() throws Exception {
        loginAs("1");
        final MineCouponListActivity coupons = start(MineCouponListActivity.class, null);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("可使用", status(row(list, 3)).getText().toString());

        // Donating row 3's coupon closes the dialog at once. The toast and the row's change to
        // used come after the server answers.
        row(list, 3).findViewById(R.id.donate_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_mobile_edt)).setText("13900000011");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> "赠送成功".equals(latestToast()) && "已使用".equals(status(row(list, 3)).getText().toString()));

        coupons.findViewById(R.id.toolbar_btn).performClick();
        CaptureActivity scanner = (CaptureActivity) next(coupons);
        // The frame is sized from the camera's own preview size so the scanner decodes it as a
        // real preview.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        scanner.onPreviewFrame(qrFrame("ALV9C1R8", size.width, size.height), camera);
        // A decoded code finishes the scanner with RESULT_OK and the text in the result extra.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("ALV9C1R8", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void donationRefusesEmptyAndMalformedMobiles() throws Exception {
        loginAs("1");
        MineCouponListActivity coupons = start(MineCouponListActivity.class, null);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Both an empty mobile and one of 10 digits, one short of 11, are refused with their own
        // toast before any request.
        String[][] cases = {{"", "手机号不能为空"}, {"1390000001", "请输入正确的手机号码"}};
        for (String[] c : cases) {
            row(list, 0).findViewById(R.id.donate_btn).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.input_mobile_edt)).setText(c[0]);
            dialog.findViewById(R.id.ok).performClick();
            assertEquals(c[1], latestToast());
        }
    }

    @Test
    public void couponStateTextAndColourFollowStatusThenIsUsed() throws Exception {
        loginAs("1");
        MineCouponListActivity coupons = start(MineCouponListActivity.class, null);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Gray marks used and expired coupons; a usable one keeps another colour.
        int gray = coupons.getResources().getColor(R.color.color_text_gray);
        // promo 1: status 0, isUsed 1; promo 2: status 0, isUsed 0; promo 3: status 1, isUsed 1
        assertEquals("可使用", status(row(list, 0)).getText().toString());
        assertTrue(status(row(list, 0)).getCurrentTextColor() != gray);
        assertEquals("已使用", status(row(list, 1)).getText().toString());
        assertEquals(gray, status(row(list, 1)).getCurrentTextColor());
        assertEquals("已过期", status(row(list, 2)).getText().toString());
        assertEquals(gray, status(row(list, 2)).getCurrentTextColor());
    }

    @Test
    public void walletDayHeadersContinueAcrossPages() throws Exception {
        loginAs("1");
        final MineWalletActivity wallet = start(MineWalletActivity.class, null);
        final ListView list = (ListView) wallet.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // A row shows the day header only when its day differs from the row above, so row 1 starts
        // a day and row 2 continues it.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.time_txt).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.time_txt).getVisibility());
        // Pulling up loads page 2, and the list grows from 10 to 14 rows.
        pullUp((RefreshLayout) wallet.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 14);
        // the last row of page 1 and the first of page 2 are of the same day (60 days ago)
        assertEquals(rowText(list, 9, R.id.time_txt), rowText(list, 10, R.id.time_txt));
        // Row 10 is the first row of page 2; it hides its header because the comparison reaches
        // the last row of page 1.
        assertEquals(View.GONE, row(list, 10).findViewById(R.id.time_txt).getVisibility());
        assertEquals(View.VISIBLE, row(list, 11).findViewById(R.id.time_txt).getVisibility());
    }

    @Test
    public void profileThatFailedToLoadRefusesAPickedAreaAndTheSubmit() throws Exception {
        // Doctor id 99 gets no profile back, so the screen stays without data.
        loginAs("99");
        final Activity profile = start(MineProfileActivity.class, null);
        waitFor(() -> "获取个人信息失败".equals(latestToast()));
        // Clears earlier toasts so the next assertion sees only the toast raised by the region
        // pick.
        ShadowToast.reset();

        pickRegion(profile);
        assertEquals("获取个人信息失败", latestToast());
        // The picked region is refused and the region text stays empty.
        assertEquals("", text(profile, R.id.region_txt));

        ShadowToast.reset();
        ((EditText) profile.findViewById(R.id.name_txt)).setText("李明");
        ((EditText) profile.findViewById(R.id.age_txt)).setText("38");
        profile.findViewById(R.id.toolbar_btn).performClick();
        assertEquals("获取个人信息失败", latestToast());
        // The submit is refused with the same toast and the screen stays open.
        assertFalse(profile.isFinishing());
    }

    @Test
    public void recordsRowShowsTheExpandButtonOnceARefreshBringsAFourthRecord() throws Exception {
        final RefreshLayout refresh = loadedRecords();
        final RecyclerView list = (RecyclerView) refresh.findViewById(R.id.list);
        // With one record for the patient the expand button is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.operating_btn).getVisibility());

        // three more diagnoses of the same patient (李娜) by doctor 1
        JsonArray diagnoses = server.getData().getAsJsonArray("diagnoses");
        try {
            for (int i = 1; i <= 3; i++) {
                // Copies of the first diagnosis get ids 1301 to 1303 and later creation times,
                // making four records of the same patient and doctor.
                JsonObject d = diagnoses.get(0).getAsJsonObject().deepCopy();
                d.addProperty("id", "130" + i);
                d.addProperty("createdTime", "2025-05-1" + i + " 09:20:00");
                diagnoses.add(d);
            }
            pullDown(refresh);
            // Waiting for the refresh to stop makes sure the new data is bound before row 0 is
            // read.
            waitFor(() -> !refresh.isRefreshing());
            View row = row(list, 0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.operating_btn).getVisibility());
            row.findViewById(R.id.operating_btn).performClick();
            // The expand button makes the row's inner list show all four records.
            assertEquals(4, ((ListView) row.findViewById(R.id.list)).getAdapter().getCount());
        } finally {
            // Trims the shared array back to its first diagnosis so later tests see the original
            // data.
            while (diagnoses.size() > 1) {
                diagnoses.remove(diagnoses.size() - 1);
            }
        }
    }

    @Test
    public void recordsRefreshThatFailsStopsTheIndicator() throws Exception {
        final RefreshLayout refresh = loadedRecords();
        networkDown();
        try {
            pullDown(refresh);
            // With the network down the refresh starts, then reports a parse error.
            assertTrue(refresh.isRefreshing());
            waitFor(() -> "数据解析发生错误".equals(latestToast()));
        } finally {
            networkBack();
        }
        // After the error the indicator is no longer refreshing.
        assertFalse(refresh.isRefreshing());
    }

    // ---- helpers ----

    /** Doctor 1's diagnostic records once their one patient row has loaded; answers the refresh layout. */
    private static RefreshLayout loadedRecords() throws Exception {
        loginAs("1");
        Activity records = start(MineDiagnosticRecordsActivity.class, null);
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.list);
        final RefreshLayout refresh = (RefreshLayout) records.findViewById(R.id.refresh_layout);
        // Loading is done only when the single patient row is there and no refresh is running.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !refresh.isRefreshing());
        return refresh;
    }

    /** Picks 广东省深圳市南山区 in the profile's region picker and submits it. */
    private static void pickRegion(Activity profile) {
        profile.findViewById(R.id.region_linelay).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) pop.findViewById(R.id.province)).performItemClick(null, 2, 2);
        ((ListView) pop.findViewById(R.id.city)).performItemClick(null, 1, 1);
        ((ListView) pop.findViewById(R.id.area)).performItemClick(null, 2, 2);
        pop.findViewById(R.id.btnSubmit).performClick();
    }

    /** Pulls the refresh layout's list down from its top, as a finger would. */
    private static void pullDown(RefreshLayout refresh) {
        // Lets pending main-looper work run for a second before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 px each take the finger from y = 20 down to y = 420, 10 ms apart;
            // the up event ends at 420 at t + 110.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    private static TextView status(View couponRow) {
        return (TextView) couponRow.findViewById(R.id.coupon_status_tv);
    }

    /** A camera preview frame (NV21) showing a QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // Leaves a 20 px margin on each side of the code: a 640 × 480 preview gives a 440 px
        // square at x offset (640 − 440) / 2 = 100 and y offset 20.
        int side = Math.min(width, height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by chroma at half size, width × height × 3 /
        // 2 bytes in all. Only the luma plane is drawn on.
        byte[] frame = new byte[width * height * 3 / 2];
        // Fills the frame with a high luma value as a light background; dark modules are then
        // written with a low luma value.
        java.util.Arrays.fill(frame, (byte) 0xE0);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(y + 20) * width + x + (width - side) / 2] = 0x10;
                }
            }
        }
        return frame;
    }
}
