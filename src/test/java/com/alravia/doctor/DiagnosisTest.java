/*
 * Drives the app's diagnosis screens end to end under Robolectric against a local StandInServer,
 * then checks both the views and what the server holds afterwards. Each test restarts the server
 * from a JSON data file, because accepting, scoring and diagnosing orders changes that data.
 * Screens are reached in the app's own order: chartOf scores a chart, summaryOf saves it and opens
 * the summary, and confirm opens the advice screen. The helpers below read server state back with
 * post calls and fake the doctor's input as taps, drags, held touches and dialog clicks. The
 * static player field is filled by a ShadowMediaPlayer create listener, so voice tests can check
 * the state of the newest player.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.doctor.bean.AudioData;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.DocumentChartData;
import com.alravia.doctor.bean.DocumentInfo;
import com.alravia.doctor.bean.diagnosis.DiagnosisFileEntity;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.diagnosis.activity.DiagnosisActivity;
import com.alravia.doctor.function.diagnosis.activity.DiagnosticReportImageActivity;
import com.alravia.doctor.function.diagnosis.activity.DoctorAdviceActivity;
import com.alravia.doctor.function.diagnosis.activity.HistoricalMonitorRecordActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.function.messages.activity.AlraviaChartActivity;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.function.mine.activity.MineDiagnosticRecordsActivity;
import com.alravia.doctor.utils.AudioFileUtil;
import com.alravia.doctor.view.FirmOrderDialog;
import com.alravia.doctor.view.TipsDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlelin.library.activity.WebViewActivity;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The diagnosis jobs against the stand-in server: the order inbox, the chart, the summary, the advice, the records
 * and the report. The rules and error branches they rest on are in DiagnosisRulesTest, which shares these helpers.
 */
public class DiagnosisTest extends AppTestBase {

    /**
     * Base of every docs-cloud request; paths such as /doctor/getdata or /doctor/saveresult are
     * appended to it.
     */
    static final String CLOUD = "http://docs-cloud.example/index.php";

    /** The player started last. */
    static MediaPlayer player;

    /**
     * Runs before each test, so counts and statuses never depend on what an earlier test accepted
     * or diagnosed.
     */
    @Before
    public void freshServer() {
        restartServer();
    }

    @Test
    public void inboxPagesAndTakesANewOrder() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final ListView users = (ListView) diagnosisTab(main).findViewById(R.id.list);
        // The first page loads asynchronously, so waitFor polls until all seven rows are there.
        waitFor(() -> users.getCount() == 7);
        TextView badge = (TextView) main.findViewById(R.id.diagnosis_msg_toast);
        // The badge holds the server's unread count, 10, which is not the number of rows shown
        // (7).
        assertEquals("10", badge.getText().toString());

        // at the end of the lists, a pull up loads page 2
        pullUp((RefreshLayout) diagnosisTab(main).findViewById(R.id.refresh_layout));
        // A pull up fetches page 2, which adds one row (7 to 8) and raises the badge from 10 to
        // 11.
        waitFor(() -> users.getCount() == 8);
        assertEquals("11", badge.getText().toString());

        // Accepting an order does not start the chart at once: a FirmOrderDialog asks first, and
        // only its ok button goes on.
        rowOf(users, "张丽").findViewById(R.id.ok_btn).performClick();
        click(dialog(FirmOrderDialog.class), R.id.ok_btn);
        // The chart screen gets order 401 through its intent, and the server now lists that order
        // with status 1.
        assertEquals("401", startedOrder(main).getId());
        assertEquals(1, orderOnServer("401").get("status").getAsInt());
    }

    @Test
    public void chartShowsTheTracesAndItsScoringOpensTheSummary() throws Exception {
        final Activity chart = chartOf("404");
        // The contraction chart's first data set holds the whole trace, 1950 samples for this
        // document.
        assertEquals(1950, set(chart, R.id.uterine_contraction, 0).getEntryCount());
        View handle = chart.findViewById(R.id.hand_rel);
        // Dragging the pointer handle 100 px to the left moves the readouts to the samples under
        // the new pointer position.
        drag(handle, -100);
        assertEquals("139", text(chart, R.id.fetal_heart_rate_txt));
        assertEquals("12", text(chart, R.id.uterine_contraction_txt));

        // the values at the pointer, and the window cut and analysed from it
        drag(handle, 200);
        chart.findViewById(R.id.cut_Img).performClick();
        // Data set 1 of the contraction chart marks the pointer, so the x index of its first entry
        // is the pointer's sample number.
        int pointer = set(chart, R.id.uterine_contraction, 1).getYVals().get(0).getXIndex();
        JsonObject fhr1 = post(CLOUD + "/doctor/analyse", "userid", "11", "documentid", "204", "start", "" + pointer)
                .getAsJsonObject("data").getAsJsonObject("FHRInfo").getAsJsonObject("FHR1");
        String trace = fhr1.get("FHR").getAsString();
        // The FHR trace holds two hex digits per sample, so sample p sits at characters 2p and
        // 2p+1. For example, pointer 3 reads characters 6 and 7, and "8C" would show as 140.
        assertEquals("" + Integer.parseInt(trace.substring(pointer * 2, pointer * 2 + 2), 16),
                text(chart, R.id.fetal_heart_rate_txt));
        // The refresh button analyses the trace. The result arrives asynchronously, so the test
        // waits until the baseline text equals the server's "base".
        chart.findViewById(R.id.refresh_img).performClick();
        final JsonObject analysis = fhr1.getAsJsonObject("Result");
        waitFor(() -> text(chart, R.id.baseline_situation).equals(analysis.get("base").getAsString()));
        assertEquals(analysis.get("account").getAsString(), text(chart, R.id.acceleration_situation));
        // analysed once more, each acceleration keeps one '+'
        chart.findViewById(R.id.refresh_img).performClick();
        settle();
        assertEquals(analysis.get("accelerationmark").getAsString().length() / 4,
                set(chart, R.id.fetal_heart_rate, 1).getEntryCount());

        // acceleration "40-80分钟内<2次加速" (3) makes it untypical
        tap(chart.findViewById(R.id.figure_rel));
        // This picks tab 2 of the scoring panel, then its row 1.
        choose(chart, 2, 1);
        assertEquals("不典型NST", text(chart, R.id.status_txt));
        // Saving opens the summary, which must show the same untypical status the chart computed.
        chart.findViewById(R.id.save_btn).performClick();
        assertEquals("不典型NST", text(next(chart), R.id.result_txt));
    }

    @Test
    public void summaryShowsTheResultAndConfirmingSavesIt() throws Exception {
        // summaryOf taps the figure and saves, which opens the summary with a normal result.
        Activity summary = summaryOf("404");
        View panel = summary.findViewById(R.id.monitoring_data_view);
        assertEquals("正常NST", text(summary, R.id.result_txt));
        // Until tab 1 of the result panel is chosen, the baseline field shows the fixed normal
        // range rather than the measured value.
        assertEquals("110-160次/分", text(panel, R.id.baseline_txt));
        tab(summary, R.id.result_tab, 1);
        JsonObject result = post(CLOUD + "/doctor/getdata", "userid", "11", "documentid", "204").getAsJsonObject("data")
                .getAsJsonObject("FHRInfo").getAsJsonObject("FHR1").getAsJsonObject("Result");
        // After switching to tab 1, the same field shows the "base" the server computed for FHR1.
        assertEquals(result.get("base").getAsString(), text(panel, R.id.baseline_txt));

        summary.findViewById(R.id.write_advice).performClick();
        TipsDialog confirm = dialog(TipsDialog.class);
        // The confirmation dialog quotes the summary's result back to the doctor before anything
        // is saved.
        assertEquals("您的诊断结论是：正常NST\n是否确认诊断结果？", text(confirm.findViewById(R.id.message)));
        click(confirm, R.id.ok_btn);
        assertEquals(DoctorAdviceActivity.class, opened(summary).getClass());
        // Confirming stores the scoring under diagnosis 1204, with the acceleration criterion 0 as
        // chosen on the chart.
        assertEquals(0, savedFhr1("204", "1204").getAsJsonObject("Report").get("criteriaNSTOAcc").getAsInt());
    }

    @Test
    public void summaryOfAChartWithoutDiagnosisOffersToContinue() throws Exception {
        // This builds the summary straight from getdata, with no scoring pass on the chart, so the
        // result it gets carries no doctor's diagnosis.
        JsonObject data = post(CLOUD + "/doctor/getdata", "userid", "11", "documentid", "204").getAsJsonObject("data");
        DiagnosisFileEntity file = JsonUtil.fromJson(data.toString(), DiagnosisFileEntity.class);
        DocumentChartData chartData = new DocumentChartData();
        // data1 to data3 take the heart-rate, movement and contraction lists, in the order the
        // chart screen fills them.
        chartData.setData1(file.getFHRInfo().getFhr1().getFHRList());
        chartData.setData2(file.getFMPList());
        chartData.setData3(file.getTOCOList());
        Activity summary = start(DiagnosisActivity.class,
                DiagnosisActivity.newBundle(order("404"), chartData, file.getFHRInfo().getFhr1().getResult()));
        summary.findViewById(R.id.write_advice).performClick();
        // Without a diagnosis, write_advice asks whether to continue diagnosing instead of asking
        // for confirmation.
        assertEquals("您尚未完成诊断，是否继续诊断？", text(dialog(TipsDialog.class).findViewById(R.id.message)));
    }

    @Test
    public void summaryMenuChatAndClosingWithTheAbnormalStatus() throws Exception {
        Activity summary = summaryOf("404");
        summary.findViewById(R.id.interrogation).performClick();
        Intent chat = shadowOf(summary).getNextStartedActivity();
        assertEquals(AlraviaChartActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by an id built from user id 11, which the intent extras must
        // contain.
        assertTrue(chat.getExtras().toString().contains("alravia_gravida_11"));

        // Rows 0 and 1 of the toolbar popup open these two screens in order. Row 2 only shows a
        // toast, and row 3 opens a web view.
        String[] screens = {HistoricalMonitorRecordActivity.class.getName(), MessageWomenInfoActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            summary.findViewById(R.id.toolbar_btn).performClick();
            pick(popupList(), i);
            assertEquals(screens[i], shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        }
        summary.findViewById(R.id.toolbar_btn).performClick();
        pick(popupList(), 2);
        assertEquals("该功能尚未开放", latestToast());
        summary.findViewById(R.id.toolbar_btn).performClick();
        pick(popupList(), 3);
        Intent forward = shadowOf(summary).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), forward.getComponent().getClassName());
        // The forwarding URL ends with the user id, the document id, 1 and the order number.
        assertTrue(forward.getStringExtra(WebViewActivity.KEY_URL).endsWith("/sendto/11/204/1/T20250511004"));

        // Going back asks first. Confirming finishes the screen and sets the order's status to 3,
        // which is polled because the request is asynchronous.
        summary.onBackPressed();
        click(dialog(TipsDialog.class), R.id.ok_btn);
        assertTrue(summary.isFinishing());
        waitFor(() -> orderOnServer("404").get("status").getAsInt() == 3);
    }

    @Test
    public void adviceFromATemplateIsSubmittedAndTheOrderIsDiagnosed() throws Exception {
        // confirm saves the normal scoring and opens the advice screen on top of the summary.
        Activity summary = confirm(summaryOf("404"));
        final Activity advice = opened(summary);
        final ListView templates = (ListView) advice.findViewById(R.id.list);
        // The server holds three advice templates for doctor 1.
        waitFor(() -> templates.getAdapter().getCount() == 3);
        advice.findViewById(R.id.template_btn).performClick();
        settle();
        // A long press on the third row asks to delete its template. After the dialog is confirmed
        // and the deletion toast shows, two templates remain.
        templates.getOnItemLongClickListener().onItemLongClick(templates, templates.getChildAt(2), 2, 2);
        click(dialog(TipsDialog.class), R.id.ok_btn);
        waitFor(() -> "删除医嘱模板成功".equals(latestToast()));
        assertEquals(2, templates.getAdapter().getCount());
        // Picking a template copies its text into the edit box and hides the list.
        pick(templates, 1);
        EditText edit = (EditText) advice.findViewById(R.id.advice_content_edit);
        assertEquals("请左侧卧位休息，30分钟后复查胎心监护。", edit.getText().toString());
        assertEquals(View.GONE, templates.getVisibility());

        edit.append("明日复诊。");
        // With add_check_box ticked, the submitted text is also saved as a new template, so the
        // server's list grows back to three and holds the added sentence.
        advice.findViewById(R.id.add_check_box).performClick();
        advice.findViewById(R.id.ok_btn).performClick();
        waitFor(advice::isFinishing);
        // the template's "添加成功" may come before or after it: the two requests run side by side
        assertTrue(ShadowToast.showedToast("提交医嘱成功"));
        assertTrue(summary.isFinishing());
        // A diagnosed order leaves the inbox, so orderOnServer finds nothing and returns null.
        assertEquals(null, orderOnServer("404"));
        // The saved advice is the template text with the appended sentence, stored under diagnosis
        // 1204.
        assertEquals("请左侧卧位休息，30分钟后复查胎心监护。明日复诊。", saved("204", "1204").get("ResultText").getAsString());
        JsonArray kept = post(APP + "/doctor/advise/list.json", "doctorId", "1").getAsJsonArray("object");
        assertEquals(3, kept.size());
        assertTrue(kept.toString().contains("明日复诊。"));
    }

    @Test
    public void aVoiceNoteIsHeldToRecordPlayedAndSubmitted() throws Exception {
        // Saving a scoring first gives document 204 a diagnosis 1204, to which the advice and its
        // voice attach.
        saveResult("11", "204", "1204", 0);
        final Activity advice = adviceScreenWithMicrophone();
        View button = advice.findViewById(R.id.audio_btn);
        final RecyclerView notes = (RecyclerView) advice.findViewById(R.id.audio_list);
        // Holding the button down records. The recording line shows only while the finger is down.
        touch(button, MotionEvent.ACTION_DOWN, 500);
        assertEquals(View.VISIBLE, advice.findViewById(R.id.record_line).getVisibility());
        // This is a real sleep, not looper time, so the note is held for 1.5 s of wall-clock time
        // before release.
        Thread.sleep(1500);
        touch(button, MotionEvent.ACTION_UP, 500);
        waitFor(() -> notes.getChildCount() == 1);
        assertEquals(View.GONE, advice.findViewById(R.id.record_line).getVisibility());
        assertEquals("3'", text(notes.getChildAt(0), R.id.audio_length_txt));
        notes.getChildAt(0).performClick();
        // Tapping a note plays it with the player created last, which the create listener stored.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        byte[] sound = {1, 2, 3, 4};
        // This puts four known bytes into the first note's file, so the submitted voice can be
        // compared byte for byte.
        microphoneWrote(notes, sound);
        // a second note whose file is gone (the recorder here writes none) is left out
        touch(button, MotionEvent.ACTION_DOWN, 500);
        Thread.sleep(1500);
        touch(button, MotionEvent.ACTION_UP, 500);
        // The second note is listed even though no file exists for it.
        waitFor(() -> notes.getChildCount() == 2);
        ((EditText) advice.findViewById(R.id.advice_content_edit)).setText("请听语音。");
        advice.findViewById(R.id.ok_btn).performClick();
        waitFor(advice::isFinishing);
        String voice = saved("204", "1204").get("ResultVoice").getAsString();
        // Only the first note has a file, so the voice array has one entry: a Base64 string that
        // decodes back to {1, 2, 3, 4}.
        assertEquals(1, JsonParser.parseString(voice).getAsJsonArray().size());
        String sent = JsonParser.parseString(voice).getAsJsonArray().get(0).getAsString();
        assertArrayEquals(sound, Base64.decode(sent, Base64.DEFAULT));
    }

    @Test
    public void recordsAreGroupedByPatientAndARecordShowsItsAdviceAndPlaysItsVoice() throws Exception {
        // Mounted storage and the media shadows let the record screen find and play the saved
        // clip.
        mountStorageWithMicrophone();
        // Acceleration 3 gives result 1 in saveResult, and the advice and voice are saved against
        // that same diagnosis.
        saveResult("11", "204", "1204", 3);
        post(CLOUD + "/doctor/saveadvice", "userid", "11", "documentid", "204", "diagnosisid", "1204", "text", "明日复诊。",
                "voice", "[\"" + Base64.encodeToString(new byte[]{1, 2, 3, 4}, Base64.NO_WRAP) + "\"]");
        // A second patient's document, scored 0, makes the records list show two patient groups.
        saveResult("11", "201", "1201", 0);
        Activity records = start(MineDiagnosticRecordsActivity.class, null);
        final RecyclerView patients = (RecyclerView) records.findViewById(R.id.list);
        waitFor(() -> patients.getChildCount() == 2);
        assertEquals("张丽", text(patients.getChildAt(0), R.id.name_txt));
        assertEquals("李娜", text(patients.getChildAt(1), R.id.name_txt));
        ListView zhangLi = (ListView) patients.getChildAt(0).findViewById(R.id.list);
        // The first patient has two records in her group: the one diagnosed here and one from the
        // data file.
        assertEquals(2, zhangLi.getChildCount());

        // Picks whichever of the two rows shows the untypical result, whatever order they come in.
        pick(zhangLi, text(zhangLi.getChildAt(0), R.id.result_txt).equals("FHR1非典型NST") ? 0 : 1);
        final Activity record = next(records);
        final RecyclerView voice = (RecyclerView) record.findViewById(R.id.audio_list);
        waitFor(() -> voice.getChildCount() == 1);
        assertEquals("非典型NST", text(record, R.id.result_txt));
        assertEquals("明日复诊。", text(record, R.id.feedback_content_txt));
        // The record screen loads the document's chart, 1950 heart-rate points, together with its
        // advice and voice.
        assertEquals(1950, points(record, R.id.fetal_heart_rate));
        voice.getChildAt(0).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // a clip played to its end frees its player
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time exceed the 2500 ms every clip reports, so playback finishes
        // and the player reaches END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void monitoringHistoryShowsTheProfileAndOpensADocument() throws Exception {
        // Scoring document 204 makes one of the two documents in the history diagnosed.
        saveResult("11", "204", "1204", 3);
        final Activity history = start(HistoricalMonitorRecordActivity.class,
                HistoricalMonitorRecordActivity.newBundle("11"));
        final RecyclerView documents = (RecyclerView) history.findViewById(R.id.list);
        // The list and the profile header load separately, so the test waits for both.
        waitFor(() -> documents.getChildCount() == 2 && text(history, R.id.name_txt).equals("张丽"));
        assertEquals("年龄：28   孕周：33+2", text(history, R.id.status_txt));
        assertEquals("2025-05-12 09:30:00", text(documents.getChildAt(0), R.id.time_txt));
        assertEquals("FHR1未诊断", text(documents.getChildAt(0), R.id.result_txt));
        // the coloured row's view, bound to the undiagnosed record, loses its colour
        RecyclerView.ViewHolder coloured = documents.findViewHolderForAdapterPosition(1);
        assertTrue(coloured.itemView.findViewById(R.id.result_txt).getBackground() != null);
        // Rebinding the coloured holder to position 0, the undiagnosed document, must clear the
        // background left by position 1. Binding position 1 again afterwards restores the list.
        documents.getAdapter().bindViewHolder(coloured, 0);
        assertEquals(null, coloured.itemView.findViewById(R.id.result_txt).getBackground());
        documents.getAdapter().bindViewHolder(coloured, 1);
        history.findViewById(R.id.user_rel).performClick();
        assertEquals(MessageWomenInfoActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        documents.getChildAt(0).performClick();
        final Activity record = next(history);
        // Opening a document shows its own chart (1800 points). With no advice saved, the advice
        // section stays hidden.
        waitFor(() -> points(record, R.id.fetal_heart_rate) == 1800);
        assertEquals(View.GONE, record.findViewById(R.id.doctor_advice_linear).getVisibility());
    }

    @Test
    public void reportPagesOpenInTheViewerAtTheTappedPage() throws Exception {
        // The report screen takes only a DocumentInfo, so no order or server scoring is needed
        // here.
        DocumentInfo document = new DocumentInfo("12", "206", "1206", 0, "正常NST", "正常NST", false);
        Activity report = start(DiagnosticReportImageActivity.class, DiagnosticReportImageActivity.newBundle(document));
        final RecyclerView pages = (RecyclerView) report.findViewById(R.id.recyclerView);
        // Three report pages come back from the server.
        waitFor(() -> pages.getAdapter().getItemCount() == 3);
        // The list is scrolled so that position 1 is laid out and has a view holder to click.
        pages.scrollToPosition(1);
        settle();
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity viewer = next(report);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        // The viewer opens at the tapped page. The indicator counts from 1, so page index 1 of 3
        // reads "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(viewer, R.id.indicator));
        pager.beginFakeDrag();
        // A fake drag of one full width to the left turns exactly one page forward, to index 2.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", text(viewer, R.id.indicator));
    }

    // ---- helpers, also for DiagnosisRulesTest ----

    /** Every test starts from the test data again, as the jobs change the orders. */
    static void restartServer() {
        // The old server is stopped before a new one is started from the data file, which returns
        // all orders and templates to their first state.
        server.stop();
        server = StandInServer.start(0, new File("src/test/resources/standin-data.json"));
        // This is set after each start, so http.proxyPort always holds the port of the server now
        // running.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Logs in as doctor 1 again, the id the helpers below send as doctorId or doctorid.
        loginAs("1");
    }

    /** The order as the doctor's inbox on the server lists it (null once it left the inbox). */
    static JsonObject orderOnServer(String id) throws Exception {
        // pageSize 50 fetches the whole inbox in one request, so an order is found whatever page
        // the app would show it on.
        JsonObject inbox = post(APP + "/doctor/account/list.json", "doctorId", "1", "pageSize", "50");
        for (JsonElement e : inbox.getAsJsonArray("object")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // This returns null rather than throwing, so tests can assert that an order left the
        // inbox.
        return null;
    }

    static DoctorOrder order(String id) throws Exception {
        // This needs the order to be still in the inbox. If it is not, the null from orderOnServer
        // makes toString throw a NullPointerException.
        return JsonUtil.fromJson(orderOnServer(id).toString(), DoctorOrder.class);
    }

    /** The saved diagnosis of the document, as the docs cloud holds it. */
    static JsonObject saved(String documentId, String diagnosisId) throws Exception {
        // The diagnosis is read by document and diagnosis id, for example 204 and 1204. The "data"
        // object holds ResultText, ResultVoice and the FHRInfo tree.
        return post(CLOUD + "/doctor/getdiagnosishisdata", "documentid", documentId, "diagnosisid", diagnosisId)
                .getAsJsonObject("data");
    }

    static JsonObject savedFhr1(String documentId, String diagnosisId) throws Exception {
        // This drills into FHRInfo.FHR1, where the saved Report with its criteria sits.
        return saved(documentId, diagnosisId).getAsJsonObject("FHRInfo").getAsJsonObject("FHR1");
    }

    /** The doctor's scoring of a document, as the summary saves it: all criteria 0 but the acceleration. */
    static void saveResult(String userId, String documentId, String diagnosisId, int acceleration) throws Exception {
        // Builds one segment covering samples 0 to 1500, with every criterion 0 except
        // acceleration. The result is 1 only when acceleration is above 2: 3 gives 1, and 0 gives
        // 0.
        String data = "[{\"start\":0,\"end\":1500,\"criteriaNSTFHR\":0,\"criteriaNSTOAcc\":" + acceleration
                + ",\"criteriaNSTDec\":0,\"criteriaNSTVar\":0,\"criteriaCSTToco\":0,"
                + "\"result\":" + (acceleration > 2 ? 1 : 0) + ",\"dataindex\":1}]";
        // The start and end are sent both as fields and inside the segment, with doctor 1 as the
        // scorer.
        post(CLOUD + "/doctor/saveresult", "userid", userId, "doctorid", "1", "documentid", documentId, "diagnosisid",
                diagnosisId, "start", "0", "end", "1500", "data", data);
    }

    /** The order the screen opened the chart with. */
    static DoctorOrder startedOrder(final Activity from) throws Exception {
        // The chart starts only after the accept request answers, so this polls with peek, which
        // leaves the intent queued. getNextStartedActivity then takes it, so later checks see the
        // next one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LandscapeDiagnosisActivity.class.getName(), intent.getComponent().getClassName());
        // The order travels as JSON under key_doctor_order and is parsed back into a DoctorOrder.
        return JsonUtil.fromJson(intent.getStringExtra("key_doctor_order"), DoctorOrder.class);
    }

    /** The chart screen of the order, with its traces loaded. */
    static Activity chartOf(String orderId) throws Exception {
        // The bundle is built from the order as the server lists it now, so the order must still
        // be in the inbox.
        Bundle extras = LandscapeDiagnosisActivity.newBundle(order(orderId));
        final Activity chart = start(LandscapeDiagnosisActivity.class, extras);
        // The traces load asynchronously. The screen counts as ready once the heart-rate chart has
        // any points.
        waitFor(() -> points(chart, R.id.fetal_heart_rate) > 0);
        return chart;
    }

    /** The summary the chart opens once the doctor saves a normal scoring. */
    static Activity summaryOf(String orderId) throws Exception {
        Activity chart = chartOf(orderId);
        // The tap on the figure area comes before saving, and saving with the default scoring
        // gives the normal result.
        tap(chart.findViewById(R.id.figure_rel));
        chart.findViewById(R.id.save_btn).performClick();
        // next returns the summary the save started.
        return next(chart);
    }

    /** Confirms the summary's result, which saves it and opens the advice. */
    static Activity confirm(Activity summary) {
        // The confirmation dialog must be shown before its ok button can be found, so the click
        // comes first.
        summary.findViewById(R.id.write_advice).performClick();
        click(dialog(TipsDialog.class), R.id.ok_btn);
        return summary;
    }

    /** The advice screen of order 404 on a device with storage and a microphone. */
    static Activity adviceScreenWithMicrophone() throws Exception {
        mountStorageWithMicrophone();
        // The advice screen gets order 404 and an empty DiagnosisData.
        return start(DoctorAdviceActivity.class, DoctorAdviceActivity.newBundle(order("404"), new DiagnosisData()));
    }

    /** Storage mounted, and every recording plays for 2.5 s. */
    static void mountStorageWithMicrophone() {
        // The storage state is set before AudioFileUtil is initialised with the application.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AudioFileUtil.initInstance(RuntimeEnvironment.getApplication());
        // Every data source reports 2500 ms, which the playback tests use as the clip length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        // Each new player replaces the last one, so player always holds the one made most
        // recently.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    /** What the microphone put in the file of the first note (Robolectric's recorder writes none). */
    @SuppressWarnings("unchecked")
    static void microphoneWrote(RecyclerView notes, byte[] sound) throws Exception {
        // This is the first note in the adapter's data, the one whose file name the recorder
        // chose.
        AudioData note = ((QuickAdapter<AudioData>) notes.getAdapter()).getData().get(0);
        // The file path comes from AudioFileUtil, so it is the same file the advice screen reads
        // when it submits.
        try (OutputStream out = new FileOutputStream(AudioFileUtil.getInstance().getAACFilePath(note.getFileName()))) {
            out.write(sound);
        }
    }

    /**
     * This returns the data set at index of the chart with the given view id.
     */
    static LineDataSet set(Activity a, int chart, int index) {
        return ((LineChart) a.findViewById(chart)).getData().getDataSetByIndex(index);
    }

    /** How many points the chart's first line has. */
    static int points(Activity a, int chart) {
        LineDataSet line = set(a, chart, 0);
        // A missing first line counts as 0 points, so waitFor can poll before any data arrives.
        return line == null ? 0 : line.getEntryCount();
    }

    /** Taps the tab, then the row of the scoring panel. */
    static void choose(Activity chart, int tab, int row) throws Exception {
        // The tab is chosen and settled first, so the list holds that tab's rows before one is
        // clicked.
        tab(chart, R.id.tab, tab);
        ((ViewGroup) chart.findViewById(R.id.list_rec)).getChildAt(row).performClick();
    }

    /**
     * The view's first child must hold the tab views: index picks among them, and settle lets the
     * switch finish.
     */
    static void tab(Activity a, int tabs, int index) throws Exception {
        ((ViewGroup) ((ViewGroup) a.findViewById(tabs)).getChildAt(0)).getChildAt(index).performClick();
        settle();
    }

    static void pick(ListView list, int position) {
        // The position is passed as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Joins the name_txt of each child into a bracketed list: two rows give "[A, B]", and no rows
     * give "[]".
     */
    static String names(ViewGroup list) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(i == 0 ? "" : ", ").append(text(list.getChildAt(i), R.id.name_txt));
        }
        return s.append("]").toString();
    }

    /**
     * Only rows already laid out as children are searched. If no row matches, an AssertionError
     * names the missing row.
     */
    static View rowOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.name_txt))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        // Searches from the newest shown dialog back, skipping dismissed ones, so the dialog on
        // top of the given type wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static void click(Dialog dialog, int id) {
        // The button is found in the dialog's own views, not in the activity's.
        dialog.findViewById(id).performClick();
    }

    static void touch(View view, int action, float rawY) {
        // Down and up share one time and the fixed x 20, so the screen sees a touch of no length
        // in time. Only the y value differs between callers.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, rawY, 0));
    }

    static void tap(View view) {
        // A tap is a down and an up at y 50 with nothing in between.
        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_UP, 50);
    }

    /** A finger drag across the view by dx pixels. */
    static void drag(View view, float dx) {
        // The drag starts at the view's centre and moves in ten steps, 10 ms apart, each a tenth
        // of dx. With dx -100 from a centre of 200, x goes 190, 180 and so on to 100, and the up
        // event comes at 110 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, 50, 0));
    }
}
