/*
 * Checks the rules and failure paths of the diagnosis flow in Robolectric: how the inbox sorts
 * orders, an order taken by another doctor, the 20-minute chart cut, a failed chart load and
 * incomplete scoring, twin scoring, advice validation and voice-note limits. The server is
 * restarted before each test, so data changed by one test, such as taken orders or saved results,
 * does not carry into the next. Most steps go through helpers shared from DiagnosisTest: chartOf
 * opens an order's chart, choose and tap answer the scoring, saveResult stores an earlier result
 * on the server, and orderOnServer reads an order's server state back.
 */
package com.alravia.doctor;

import static com.alravia.doctor.DiagnosisTest.adviceScreenWithMicrophone;
import static com.alravia.doctor.DiagnosisTest.chartOf;
import static com.alravia.doctor.DiagnosisTest.choose;
import static com.alravia.doctor.DiagnosisTest.click;
import static com.alravia.doctor.DiagnosisTest.dialog;
import static com.alravia.doctor.DiagnosisTest.drag;
import static com.alravia.doctor.DiagnosisTest.names;
import static com.alravia.doctor.DiagnosisTest.order;
import static com.alravia.doctor.DiagnosisTest.orderOnServer;
import static com.alravia.doctor.DiagnosisTest.pick;
import static com.alravia.doctor.DiagnosisTest.points;
import static com.alravia.doctor.DiagnosisTest.rowOf;
import static com.alravia.doctor.DiagnosisTest.saveResult;
import static com.alravia.doctor.DiagnosisTest.set;
import static com.alravia.doctor.DiagnosisTest.startedOrder;
import static com.alravia.doctor.DiagnosisTest.tap;
import static com.alravia.doctor.DiagnosisTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.diagnosis.activity.DoctorAdviceActivity;
import com.alravia.doctor.function.diagnosis.activity.HistoricalMonitorRecordActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.view.FirmOrderDialog;
import com.alravia.doctor.view.TipsDialog;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * The rules and error branches the diagnosis jobs rest on: the order split by status, an order taken meanwhile, the
 * 20-minute cut, failed and incomplete charts, twins, the advice validation and the voice notes' limits.
 */
public class DiagnosisRulesTest extends AppTestBase {

    @Before
    public void freshServer() {
        // A fresh server per test keeps each order's status and saved results at their starting
        // values.
        DiagnosisTest.restartServer();
    }

    @Test
    public void ordersAreSplitByStatusAndAnUnfinishedOneContinues() throws Exception {
        // 李娜's weeks were never recorded
        server.getData().getAsJsonArray("gravidas").get(1).getAsJsonObject().remove("weeks");
        MainActivity main = start(MainActivity.class, null);
        View inbox = diagnosisTab(main);
        ListView unfinished = (ListView) inbox.findViewById(R.id.uncomplete_list);
        ListView system = (ListView) inbox.findViewById(R.id.system_list);
        final ListView users = (ListView) inbox.findViewById(R.id.list);
        // The user list is waited on as the sign that the inbox has loaded.
        waitFor(() -> users.getCount() == 7);
        // 404 is in diagnosis (1), 405 was closed unfinished (3), 402 is a system order (diagnosisid "0")
        assertEquals("[张丽, 赵敏]", names(unfinished));
        assertEquals("[李娜]", names(system));
        // Names repeat because the list has one row per order, not one per person.
        assertEquals("[陈静, 张丽, 刘芳, 刘芳, 刘芳, 刘芳, 刘芳]", names(users));
        // Only the first row of each list shows its section label; later rows hide it, as the GONE
        // check on row 1 shows.
        assertEquals("未完成订单", text(unfinished.getChildAt(0), R.id.label_txt));
        assertEquals("系统订单", text(system.getChildAt(0), R.id.label_txt));
        assertEquals("年龄：31  孕周：0+1", text(system.getChildAt(0), R.id.status_txt));
        assertEquals("用户订单", text(users.getChildAt(0), R.id.label_txt));
        assertEquals(View.GONE, unfinished.getChildAt(1).findViewById(R.id.label_txt).getVisibility());
        assertEquals("继续诊断", text(unfinished.getChildAt(1), R.id.ok_btn));
        assertEquals(View.VISIBLE, rowOf(users, "陈静").findViewById(R.id.twins_tv).getVisibility());

        // Continuing order 405 asks for confirmation in a FirmOrderDialog first; once confirmed,
        // the chart opens on that order and the server moves it back to status 1.
        rowOf(unfinished, "赵敏").findViewById(R.id.ok_btn).performClick();
        click(dialog(FirmOrderDialog.class), R.id.ok_btn);
        assertEquals("405", startedOrder(main).getId());
        assertEquals(1, orderOnServer("405").get("status").getAsInt());
    }

    @Test
    public void anOrderTakenMeanwhileIsRefused() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final ListView users = (ListView) diagnosisTab(main).findViewById(R.id.list);
        waitFor(() -> users.getCount() == 7);
        // Doctor 2 takes order 403 directly on the server while this doctor's list still shows it.
        post(APP + "/doctor/account/add.json", "doctorId", "2", "gravidaId", "13", "tradeId", "403");

        rowOf(users, "陈静").findViewById(R.id.ok_btn).performClick();
        click(dialog(FirmOrderDialog.class), R.id.ok_btn);
        // The refused order leaves the list and a toast explains why; no chart is opened.
        waitFor(() -> !names(users).contains("陈静"));
        assertEquals("该诊断请求已处理", latestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCutTakesTwentyMinutesFromThePointerAndClampsShortData() throws Exception {
        Activity chart = chartOf("405");
        View handle = chart.findViewById(R.id.hand_rel);
        // Dragging the pointer 100 left pins it at the start, so the cut keeps 1500 points from
        // index 0 with no warning toast.
        drag(handle, -100);
        chart.findViewById(R.id.cut_Img).performClick();
        assertEquals(1500, set(chart, R.id.uterine_contraction, 1).getEntryCount());
        assertEquals(0, set(chart, R.id.uterine_contraction, 1).getYVals().get(0).getXIndex());
        assertEquals(null, latestToast());

        // 1537 samples: from the pointer there are less than 20 minutes left
        drag(handle, 200);
        chart.findViewById(R.id.cut_Img).performClick();
        assertEquals("您选取的数据不足20分钟!", latestToast());
        List<Entry> line = set(chart, R.id.uterine_contraction, 1).getYVals();
        assertEquals(1536, line.get(line.size() - 1).getXIndex() + 1);
        // A start past 37 keeps at most 1535 - 38 + 1 = 1498 points, so the short cut is not
        // shifted back to fit a full 1500.
        assertTrue(line.get(0).getXIndex() > 37);
    }

    @Test
    public void chartRetriesAFailedLoadAndRefusesAnIncompleteScoring() throws Exception {
        DoctorOrder order = order("404");
        // an earlier scoring of this order left the acceleration unanswered
        saveResult("11", "204", "1204", -1);
        // no network at first
        networkDown();
        final Activity chart = start(LandscapeDiagnosisActivity.class, LandscapeDiagnosisActivity.newBundle(order));
        final View reload = chart.findViewById(R.id.reload_line);
        // With no network the load fails and the reload line appears; the test waits for it before
        // the network comes back.
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        networkBack();
        reload.performClick();
        // The reload tap fetches the chart again, and its 1950 points show the retry worked.
        waitFor(() -> points(chart, R.id.fetal_heart_rate) == 1950);

        tap(chart.findViewById(R.id.figure_rel));
        // Saving with the scoring incomplete is refused with a toast, and no result screen opens.
        chart.findViewById(R.id.save_btn).performClick();
        assertEquals("未完成诊断，无法保存", latestToast());
        assertEquals(null, shadowOf(chart).getNextStartedActivity());
        // Answering criterion 2 with option 0 completes the scoring, so the save opens the result
        // screen.
        choose(chart, 2, 0);
        chart.findViewById(R.id.save_btn).performClick();
        assertEquals("正常NST", text(next(chart), R.id.result_txt));
    }

    @Test
    public void twinsAreScoredFetusByFetusAndTheSummaryShowsBoth() throws Exception {
        // fetus 1 was scored before, fetus 2 not yet
        saveResult("13", "203", "1203", 0);
        Activity chart = chartOf("403");
        tap(chart.findViewById(R.id.figure_rel));
        // The first tap on the chart brings up a TipsDialog, which is cancelled before the chart
        // is tapped again.
        click(dialog(TipsDialog.class), R.id.cancel_btn);
        // fetus 1: every criterion normal, but judged abnormal by hand
        tap(chart.findViewById(R.id.figure_rel));
        // The status label opens a popup list, and item 2 overrides the computed judgement by
        // hand.
        chart.findViewById(R.id.status_txt).performClick();
        pick(popupList(), 2);
        chart.findViewById(R.id.save_btn).performClick();
        assertEquals("胎心1诊断已保存，选择另一胎心进行诊断", latestToast());
        // After fetus 1 is saved, a TipsDialog asks to go on, and its ok button moves the scoring
        // to fetus 2.
        click(dialog(TipsDialog.class), R.id.ok_btn);
        tap(chart.findViewById(R.id.figure_rel));
        choose(chart, 2, 1);
        chart.findViewById(R.id.save_btn).performClick();
        assertEquals("双胎诊断已保存", latestToast());

        // The summary shows fetus 1's manual judgement and fetus 2's result in separate fields.
        Activity summary = next(chart);
        assertEquals("异常NST", text(summary, R.id.result_txt));
        assertEquals("不典型NST", text(summary, R.id.result2_txt));
    }

    @Test
    public void aTwinsRecordMarksTheSecondCurveOnItsOwnValues() throws Exception {
        Activity history = start(HistoricalMonitorRecordActivity.class, HistoricalMonitorRecordActivity.newBundle("13"));
        final RecyclerView documents = (RecyclerView) history.findViewById(R.id.list);
        // Gravida 13 has a single record document, which opens the record screen.
        waitFor(() -> documents.getChildCount() == 1);
        documents.getChildAt(0).performClick();
        final Activity record = next(history);
        // layer 5: the second curve's accelerations
        waitFor(() -> points(record, R.id.fetal_heart_rate) > 0 && set(record, R.id.fetal_heart_rate, 5).getEntryCount() > 0);
        // FHR2 is read straight from the cloud endpoint, so the chart can be checked against the
        // raw string.
        String fhr2 = post(DiagnosisTest.CLOUD + "/doctor/getdata", "userid", "13", "documentid", "203")
                .getAsJsonObject("data").getAsJsonObject("FHRInfo").getAsJsonObject("FHR2").get("FHR").getAsString();
        for (Entry e : set(record, R.id.fetal_heart_rate, 5).getYVals()) {
            int x = e.getXIndex();
            // Each point's x index picks two hex characters at 2x, and the point's value is that
            // hex number minus 2; for example, the pair "8C" gives 140 - 2 = 138.
            assertEquals(Integer.parseInt(fhr2.substring(x * 2, x * 2 + 2), 16) - 2, (int) e.getVal());
        }
    }

    @Test
    public void adviceIsRefusedWhenEmptyAndTemplatesAreNotAddedTwice() throws Exception {
        // An empty DiagnosisData is passed, so this order has no saved result behind its advice.
        Bundle extras = DoctorAdviceActivity.newBundle(order("404"), new DiagnosisData());
        final Activity advice = start(DoctorAdviceActivity.class, extras);
        final ListView templates = (ListView) advice.findViewById(R.id.list);
        // The three templates must be loaded before the add box is tried.
        waitFor(() -> templates.getAdapter().getCount() == 3);
        CheckBox add = (CheckBox) advice.findViewById(R.id.add_check_box);
        add.performClick();
        // The add box refuses this content with a toast and stays unchecked.
        assertFalse(add.isChecked());
        assertEquals("已有的医嘱模板，无需重复添加", latestToast());
        // Submitting empty advice is refused on the device with its own toast.
        advice.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入医嘱内容", latestToast());

        EditText edit = (EditText) advice.findViewById(R.id.advice_content_edit);
        edit.setText("胎动减少，请尽快到医院就诊。");
        // This text is refused by the add box too, which stays unchecked.
        add.performClick();
        assertFalse(add.isChecked());
        // this order's result was never saved, so its advice can't be
        edit.setText("一周后复查。");
        advice.findViewById(R.id.ok_btn).performClick();
        // The submit reaches the server and fails; the screen stays open, and the order keeps
        // status 1.
        waitFor(() -> "提交医嘱失败".equals(latestToast()));
        assertFalse(advice.isFinishing());
        assertEquals(1, orderOnServer("404").get("status").getAsInt());
    }

    @Test
    public void voiceNotesAreDeletedCancelledBySlidingUpAndRefusedWhenShort() throws Exception {
        Activity advice = adviceScreenWithMicrophone();
        View button = advice.findViewById(R.id.audio_btn);
        final RecyclerView notes = (RecyclerView) advice.findViewById(R.id.audio_list);
        // Holding for 1.5 seconds of real time and releasing in place records one note.
        touch(button, MotionEvent.ACTION_DOWN, 500);
        Thread.sleep(1500);
        touch(button, MotionEvent.ACTION_UP, 500);
        waitFor(() -> notes.getChildCount() == 1);
        // A long press asks for confirmation in a TipsDialog, and ok deletes the note.
        notes.getChildAt(0).performLongClick();
        click(dialog(TipsDialog.class), R.id.ok_btn);
        settle();
        assertEquals(0, notes.getChildCount());

        touch(button, MotionEvent.ACTION_DOWN, 500);
        Thread.sleep(1500);
        // Sliding the finger from 500 up to 350 shows the cancel overlay; releasing there discards
        // the recording.
        touch(button, MotionEvent.ACTION_MOVE, 350);
        assertEquals(View.VISIBLE, advice.findViewById(R.id.record_cancel_line).getVisibility());
        touch(button, MotionEvent.ACTION_UP, 350);
        settle();
        assertEquals(0, notes.getChildCount());

        // Releasing at once makes the recording too short, and a toast refuses it.
        touch(button, MotionEvent.ACTION_DOWN, 500);
        touch(button, MotionEvent.ACTION_UP, 500);
        waitFor(() -> "录音时间不能小于1秒".equals(latestToast()));
        assertEquals(0, notes.getChildCount());
    }

    @Test
    public void aVoiceNoteHeldFor20SecondsIsSaved() throws Exception {
        Activity advice = adviceScreenWithMicrophone();
        View button = advice.findViewById(R.id.audio_btn);
        final RecyclerView notes = (RecyclerView) advice.findViewById(R.id.audio_list);
        touch(button, MotionEvent.ACTION_DOWN, 500);
        Thread.sleep(20000);
        // The note appears while the button is still held, since recording stops by itself at 20
        // seconds.
        waitFor(() -> notes.getChildCount() == 1);
        touch(button, MotionEvent.ACTION_UP, 500);
        settle();
        assertEquals("录音超过20秒，已自动保存", latestToast());
        // The later release adds no second note.
        assertEquals(1, notes.getChildCount());
    }
}
