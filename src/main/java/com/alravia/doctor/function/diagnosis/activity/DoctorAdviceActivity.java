/*
 * Screen where a doctor writes advice for a diagnosed order and submits it together with optional
 * voice recordings. It reads the order and one or two diagnosis results from the intent extras or
 * stored preferences, colours each result by its state, and reloads the advice templates from the
 * server on every resume so they can be picked, deleted or added. Holding the audio button records
 * a clip, which stops automatically after 20 seconds; kept clips go into a list where they can be
 * played or removed. Confirm checks the text, optionally stores it as a template, then uploads the
 * text and the Base64-encoded clips and, once that succeeds, marks the order diagnosed.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.MyLinearLayoutManager;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.AudioData;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.DoctorAdvise;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.utils.AudioFileUtil;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.MediaPlayerUtil;
import com.alravia.doctor.utils.MediaRecordUtil;
import com.alravia.doctor.utils.AlraviaRequest;
import com.alravia.doctor.view.TipsDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields are package-private so that DoctorAdviceActivity$$ViewInjector can assign them;
 * they stay null until it runs.
 */
public class DoctorAdviceActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.ok_btn)
    LinearLayout mOkBtn;
    @InjectView(R.id.audio_btn)
    ImageView mAudioBtn;
    @InjectView(R.id.result_txt)
    TextView mResultTxt;
    @InjectView(R.id.list)
    ListViewForScrollView mList;
    @InjectView(R.id.audio_list)
    RecyclerView mAudioList;
    @InjectView(R.id.template_btn)
    LinearLayout mTemplateBtn;
    @InjectView(R.id.advice_content_edit)
    EditText mAdviceContentEdit;
    @InjectView(R.id.add_check_box)
    CheckBox mAddCheckBox;
    @InjectView(R.id.record_img)
    ImageView mRecordImg;
    @InjectView(R.id.record_line)
    RelativeLayout mRecordLine;
    @InjectView(R.id.record_cancel_line)
    LinearLayout mRecordCancelLine;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.diagnosis_result1_layout)
    LinearLayout diagnosisResultLayout;
    @InjectView(R.id.diagnosis_result2_layout)
    LinearLayout diagnosisResultLayout2;
    @InjectView(R.id.result2_txt)
    TextView mResultTxt2;

    /**
     * Extras keys. The first and third carry the JSON strings that newBundle writes. KEY_IS_TWINS
     * is read with getBoolean, so it is false whenever the caller leaves it out.
     */
    private static final String KEY_DIAGNOSIS_ONE_DATA = "key_diagnosis1_data";
    public static final String KEY_DIAGNOSIS_TWO_DATA = "key_diagnosis2_data";
    private static final String KEY_DOCTOR_ORDER = "key_doctor_order";
    public static final String KEY_IS_TWINS = "key_is_twins";

    /**
     * Template list shown in mList. Each fetch replaces its data completely, and it is what the
     * duplicate check and the delete-by-position both index into.
     */
    private QuickAdapter<DoctorAdvise> adapter;

    /**
     * Recorded clips in list order; saveDiagnosisAdvice uploads exactly the files held here when
     * the doctor confirms.
     */
    private com.zenlelin.library.recyclerview.QuickAdapter<AudioData> audioAdapter;

    private DiagnosisData diagnosisData;
    private DiagnosisData diagnosisData2;
    private DoctorOrder order;

    /**
     * Background colours for the result text, loaded in initData and chosen in initComponent by
     * result state.
     */
    private int normalColor;
    private int abnormalColor;
    private int untypicalColor;

    /**
     * Text that addTemplateValidation counts as an existing template without searching the list.
     */
    private String selectedAdvice;

    private ConfigUtil configUtil;

    /*
     * 长按录音
     */
    private boolean isRecordSave = false;
    /**
     * Held only while a recording is running: acquired after startRecord succeeds and released on
     * the following ACTION_UP.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Becomes true once MediaRecordUtil.prepare reports ok. Until then, touches on the audio
     * button only retry prepare, and nothing is recorded.
     */
    private boolean havaJurisdiction = false;// 权限
    /**
     * Raw Y of the press; ACTION_MOVE measures the upward drag from here to decide between keeping
     * and discarding the clip.
     */
    private int anchor;
    /**
     * Press and release times. StopRecordThread keeps a clip only if the span between them reaches
     * 1000 ms.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Pixel bounds for a clip bar's width, converted from 80 dp and 350 dp in initData.
     */
    private int minAudioW; // 音频bar的最小长度
    private int maxAudioW;// 音频bar的最大长度
    private Handler handler;
    /**
     * Written by StopRecordThread off the UI thread and then read in the runnable it posts to the
     * UI thread.
     */
    private String audioFileName;// 音频文件路径
    /**
     * Set by the timer thread when the 20-second limit hits; ACTION_MOVE and ACTION_UP check it to
     * skip work the timer has already done.
     */
    private boolean outTime;
    private Timer recordTimer;// 20秒定时器

    /*
     * 医嘱请求参数
     */
    private String userId;
    /**
     * Copied from the order in receiveDataFromPreActivity. If any of them is empty at confirm
     * time, all four are refetched; tradeId is the order's own id, used to find the order again in
     * that list.
     */
    private String documentId;
    private String diagnosisId;
    private String sn;
    private String tradeId;

    private boolean isTwins = false;

    /**
     * Packs the order and the first diagnosis as JSON under the keys receiveDataFromPreActivity
     * reads. The twins flag is not written here, so it reads as false unless the caller adds
     * KEY_IS_TWINS.
     */
    public static Bundle newBundle(DoctorOrder order, DiagnosisData diagnosisData) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIAGNOSIS_ONE_DATA, JsonUtil.toJson(diagnosisData));
        bundle.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_advice;
    }

    /**
     * Does nothing when the intent carries no extras. It touches diagnosisResultLayout2, so it
     * relies on the views being injected already.
     */
    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            order = JsonUtil.fromJson(bundle.getString(KEY_DOCTOR_ORDER), DoctorOrder.class);
            userId = order.getGravidaDTO().getId();
            documentId = order.getDocumentId();
            diagnosisId = order.getDiagnosisid();
            sn = order.getSn();
            tradeId=order.getId();

            diagnosisData = JsonUtil.fromJson(bundle.getString(KEY_DIAGNOSIS_ONE_DATA), DiagnosisData.class);
            // Falls back to the copy kept in preferences when the extras do not decode to a first
            // diagnosis.
            if (diagnosisData == null)
                diagnosisData = JsonUtil.fromJson(preference.getString("fhr1_diagnosisData"), DiagnosisData.class);

            isTwins = bundle.getBoolean(KEY_IS_TWINS);
            // The second diagnosis only ever comes from preferences, and only for twins; the same
            // flag decides whether the second result row is visible.
            if (isTwins) {
                diagnosisData2 = JsonUtil.fromJson(preference.getString("fhr2_diagnosisData"), DiagnosisData.class);
                diagnosisResultLayout2.setVisibility(View.VISIBLE);
            } else {
                diagnosisResultLayout2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A SCREEN_DIM lock keeps the screen on, dimmed, while held, so the display stays awake
        // during a long press.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        configUtil = ConfigUtil.getInstance();
        // A clip of t seconds gets a bar minAudioW + 10·t pixels wide, capped at maxAudioW (see
        // convert below).
        minAudioW = DisplayUtil.dip2px(this, 80);
        maxAudioW = DisplayUtil.dip2px(this, 350);
        handler = new Handler();
        outTime = false;
        recordTimer = null;
        selectedAdvice = "";
        normalColor = getResources().getColor(R.color.diagnostic_background_normal);
        untypicalColor = getResources().getColor(R.color.diagnostic_background_untypical);
        abnormalColor = getResources().getColor(R.color.diagnostic_background_abnormal);
        // Template rows show only the content text; the row's marker image is set in the item
        // click listener.
        adapter = new QuickAdapter<DoctorAdvise>(this, R.layout.item_advice_template) {
            @Override
            protected void convert(BaseAdapterHelper helper, DoctorAdvise item) {
                helper.setText(R.id.advice_txt, item.getContent());
            }
        };
        audioAdapter = new com.zenlelin.library.recyclerview.QuickAdapter<AudioData>(this, R.layout.item_advice_audio) {
            @Override
            protected void convert(com.zenlelin.library.recyclerview.BaseAdapterHelper helper, AudioData item) {
                LinearLayout audioLine = helper.getView(R.id.audio_line);
                helper.setText(R.id.audio_length_txt, item.getTime() + "'")
                        .setImageResource(R.id.audio_img, R.drawable.audio_1);
                // The growth is 10 raw pixels per second, not dp. For example, on a 3.0-density
                // screen minAudioW is 240 px, so a 12 s clip is 240 + 120 = 360 px, and the 1050
                // px cap is reached only at 81 s.
                int width = minAudioW + (item.getTime() * 10);
                if (width > maxAudioW)
                    width = maxAudioW;
                ViewGroup.LayoutParams p = audioLine.getLayoutParams();
                p.width = width;
                audioLine.setLayoutParams(p);
            }
        };
        // Tries the recorder here so that the first press can record at once; if this fails,
        // audioButtonEvent retries on each touch.
        if(!havaJurisdiction){
            int state = MediaRecordUtil.getInstance().prepare();
            if(state==MediaRecordUtil.Status.ok){
                havaJurisdiction = true;
            }
        }
    }

    /**
     * Refetches the templates every time the screen comes to the front, replacing the list, so a
     * template's position can change between resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        accessDoctorAdviseList();//请求医嘱模板
    }

    /**
     * Relies on receiveDataFromPreActivity having set diagnosisData, and on initData having set
     * configUtil, the colours and both adapters.
     */
    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        int resultState = diagnosisData.getResult();
        // The untypical state is checked first, then the abnormal one; any other value, including
        // an unknown one, gets the normal colour.
        if (resultState == configUtil.getUntypicalResult()) {
            mResultTxt.setBackgroundColor(untypicalColor);
        } else if (resultState == configUtil.getAbnormalRestult()) {
            mResultTxt.setBackgroundColor(abnormalColor);
        } else {
            mResultTxt.setBackgroundColor(normalColor);
        }
        // The template list starts hidden; the template button toggles it, and picking a row hides
        // it again.
        mList.setVisibility(View.GONE);
        mResultTxt.setText(diagnosisData.getDiagnosis());
        // The second result is filled only when its data was loaded, which happens only in the
        // twins case.
        if (diagnosisData2 != null) {
            int resultState2 = diagnosisData2.getResult();
            if (resultState2 == configUtil.getUntypicalResult()) {
                mResultTxt2.setBackgroundColor(untypicalColor);
            } else if (resultState2 == configUtil.getAbnormalRestult()) {
                mResultTxt2.setBackgroundColor(abnormalColor);
            } else {
                mResultTxt2.setBackgroundColor(normalColor);
            }
            mResultTxt2.setText(diagnosisData2.getDiagnosis());
        }

        mList.setAdapter(adapter);
        mAudioList.setAdapter(audioAdapter);
        // The audio list uses the library's MyLinearLayoutManager, with dividers drawn in the
        // vertical direction.
        mAudioList.setLayoutManager(new MyLinearLayoutManager(this));
        mAudioList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_mine_diagnostic_records_divider));
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the edit text's current content at the moment of the tap, not the last
                // picked template.
                doctorAdviceValidation(mAdviceContentEdit.getText().toString());
            }
        });
        mTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.getVisibility() == View.GONE) {
                    mList.setVisibility(View.VISIBLE);
                } else {
                    mList.setVisibility(View.GONE);
                }
            }
        });
        // The touch handling lives in audioButtonEvent; its return value decides whether this view
        // keeps getting the rest of the gesture.
        mAudioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return audioButtonEvent(event);
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the marker on every row currently laid out as a child view, then marks
                // the tapped row, so at most one visible row appears selected.
                for (int i = 0; i <= mList.getChildCount() - 1; i++) {
                    ((ImageView) mList.getChildAt(i).findViewById(R.id.advice_img))
                            .setImageResource(R.drawable.diagnosis_icon_round);
                }
                ((ImageView) view.findViewById(R.id.advice_img)).setImageResource(R.drawable.diagnosis_icon_round_pre);

                // Copies the row's shown text into the editor, so the advice can still be edited
                // after picking a template.
                mAdviceContentEdit.setText(((TextView) view.findViewById(R.id.advice_txt)).getText());
                mList.setVisibility(View.GONE);
            }
        });
        // Returning true consumes the long press so the item click does not fire as well. Deletion
        // happens only after the server confirms it.
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                TipsDialog tipsDialog = new TipsDialog(DoctorAdviceActivity.this)
                        .setMessage("是否删除此医嘱模板？")
                        .setPositiveButton("是", new TipsDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                deleteDoctorAdvice(position);
                            }
                        })
                        .setNegativeButton("否", null);
                tipsDialog.show();
                return true;
            }
        });
        mAddCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box is undone at once when the current text already counts as a
                // template, so the box stays checked only for new text; unchecking is never
                // blocked.
                if (isChecked && addTemplateValidation(mAdviceContentEdit.getText().toString())) {
                    mAddCheckBox.setChecked(false);
                    DoctorAdviceActivity.this.showToast("已有的医嘱模板，无需重复添加");
                }
            }
        });
        audioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Each tap builds a fresh animation drawable and hands the image view to
                // MediaPlayerUtil along with the clip's file.
                ImageView imageView = view.findViewById(R.id.audio_img);
                AnimationDrawable animationDrawable = (AnimationDrawable) DoctorAdviceActivity.this.getResources().getDrawable(R.drawable.audio_animation);
                imageView.setImageDrawable(animationDrawable);
                MediaPlayerUtil.getInstance().startPlaying(audioAdapter.getData().get(position).getFileName(), imageView);
                animationDrawable.start();
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                TipsDialog tipsDialog = new TipsDialog(DoctorAdviceActivity.this)
                        .setMessage("是否删除此医嘱？")
                        .setPositiveButton("是", new TipsDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                // Removes the clip from the list only, so it is left out of the
                                // upload; the recorded file itself is not touched here.
                                audioAdapter.remove(position);
                            }
                        })
                        .setNegativeButton("否", null);
                tipsDialog.show();
            }
        });
    }

    // 存储为医嘱模板，判断模板是否存在
    private boolean addTemplateValidation(String template) {
        // Returns true when the text equals selectedAdvice, or when it exactly matches any
        // template's content, with case and spaces counting. With an empty template list, any
        // other text returns false.
        if (!template.equals(selectedAdvice)) {
            for (int i = 0; i <= adapter.getCount() - 1; i++) {
                if (adapter.getData().get(i).getContent().equals(template)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 按住录音
     */
    private boolean audioButtonEvent(MotionEvent event) {
        // Until prepare succeeds, a touch only retries it and returns false. The button then gets
        // no more events for that gesture, so recording can only start on a later press.
        if (havaJurisdiction == false) {
            int state = MediaRecordUtil.getInstance().prepare();
            if (state == MediaRecordUtil.Status.ok) {
                havaJurisdiction = true;
            } else {
                showToast("请开启录音权限");
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Marks the press so the release can be checked against the 1000 ms minimum in
                    // StopRecordThread.
                    startTime = System.currentTimeMillis();
                    /** 停止播放音频 */
                    MediaPlayerUtil.getInstance().stopPlaying();
                    anchor = (int) event.getRawY();
                    // If startRecord throws, code keeps the last value it had, and the catch below
                    // chooses the message from that value in the same way as the normal path.
                    int code = 0;
                    try {
                        code = MediaRecordUtil.getInstance().startRecord();
                        if (code == MediaRecordUtil.Status.ok) {
                            // isRecordSave true means the release will save the clip; the drag
                            // checks below can switch it off and on again.
                            isRecordSave = true;
                            outTime = false;
                            mRecordLine.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) mRecordImg.getDrawable()).start();
                            mWakeLock.acquire();
                            recordTimer = new Timer();
                            // Fires after 20000 ms on the Timer's own thread. The flag and the end
                            // time are set there; hiding the views and stopping the take go to the UI
                            // thread. The ACTION_UP that follows then sees outTime and only
                            // releases the wake lock.
                            recordTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    outTime = true;
                                    endTime = System.currentTimeMillis();
                                    DoctorAdviceActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecordLine.setVisibility(View.GONE);
                                            mRecordCancelLine.setVisibility(View.GONE);
                                            showToast("录音超过20秒，已自动保存");
                                            new Thread(new StopRecordThread()).start();
                                        }
                                    });
                                }
                            }, 20000);
                        } else if (code == MediaRecordUtil.Status.initSdcardErr) {
                            showToast("没有外部存储，录音失败");
                            isRecordSave = false;
                        } else if (code == MediaRecordUtil.Status.initErr) {
                            showToast("没有录音权限，录音失败");
                            isRecordSave = false;
                        }else if(code == MediaRecordUtil.Status.isRecord){
                            showToast("正在录音中");
                            isRecordSave = true;
                        }else {
                            isRecordSave = false;
                        }
                    } catch (Exception e) {
                        if (code == MediaRecordUtil.Status.initErr) {
                            showToast("没有录音权限，录音失败");
                            isRecordSave = false;
                        } else if (code == MediaRecordUtil.Status.initSdcardErr) {
                            showToast("没有外部存储，录音失败");
                            isRecordSave = false;
                        }else if(code == MediaRecordUtil.Status.isRecord){
                            showToast("正在录音中");
                            isRecordSave = true;
                        } else {
                            Toast.makeText(this, "录音失败，请检查存储卡是否存在或录音权限是否开启", Toast.LENGTH_LONG).show();
                            isRecordSave = false;
                        }
                    }
                    // Every press returns true, even when recording failed, so the move and
                    // release events keep arriving.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // After the timeout the recording is already being stopped, so drags no longer
                    // switch between saving and cancelling.
                    if (outTime)
                        return true;
                    // The upward drag is measured in raw pixels. For example, with a press at
                    // y=900 and the finger at 780, the drag is 120 > 100, so the clip is
                    // discarded; moving back to 880 gives 20, which is between 10 and 100 and
                    // turns saving back on. Within 10 px, or when dragging downward, nothing
                    // changes.
                    if (anchor - event.getRawY() > 100) {
                        isRecordSave = false;
                        mRecordCancelLine.setVisibility(View.VISIBLE);
                        mRecordLine.setVisibility(View.GONE);
                    } else if (anchor - event.getRawY() > 10) {
                        isRecordSave = true;
                        mRecordCancelLine.setVisibility(View.GONE);
                        mRecordLine.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) mRecordImg.getDrawable()).start();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Taken even after a timeout; the timer has already set endTime in that case,
                    // and this overwrites it.
                    endTime = System.currentTimeMillis();
                    if (!outTime) {
                        mRecordLine.setVisibility(View.GONE);
                        mRecordCancelLine.setVisibility(View.GONE);
                        // A saved clip is stopped on a worker thread, which also measures its
                        // length; a cancelled one is stopped here on the UI thread and its path is
                        // ignored.
                        if (isRecordSave) {
                            /** 停止录音，存储音频文件 */
                            new Thread(new StopRecordThread()).start();
                        } else {
                            MediaRecordUtil.getInstance().stopRecord();
                        }
                        // Cancelling the timer keeps it from firing later and stopping a recording
                        // that is no longer running.
                        if (recordTimer != null)
                            recordTimer.cancel();
                        if (mWakeLock != null && mWakeLock.isHeld())
                            mWakeLock.release();
                    } else {
                        // After a timeout, the timer callback has already hidden the views and
                        // started the stop, so only the wake lock is left to release.
                        if (mWakeLock != null && mWakeLock.isHeld())
                            mWakeLock.release();
                    }
                    return true;
            }
        }
        return false;
    }

    // 录音线程
    class StopRecordThread implements Runnable {
        /**
         * Runs off the UI thread. stopRecord gives the saved path, and nothing is added when it is
         * null. A clip is kept only if both its measured length is at least 1 s and the press
         * lasted at least 1000 ms; for example, a file measured at 1 s from a 0.8 s press is still
         * rejected.
         */
        @Override
        public void run() {
            /** 停止录音，存储音频文件 */
            audioFileName = MediaRecordUtil.getInstance().stopRecord();
            if (audioFileName != null) {
                final int time = MediaPlayerUtil.getInstance().getAudioTime(audioFileName);
                DoctorAdviceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time < 1) {
                            DoctorAdviceActivity.this.showToast("录音时间不能小于1秒");
                        } else {
                            if (endTime - startTime < 1000) {
                                DoctorAdviceActivity.this.showToast("录音时间不能小于1秒");
                            } else {
                                /** 添加到音频列表 */
                                audioAdapter.add(new AudioData(time, audioFileName));
                                // Posted so that the scroll runs after the current UI-thread work,
                                // by which time the new row has been added to the list.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the adapter's data with the server list on success; on failure the response is only
     * logged and the previous templates stay.
     */
    private void accessDoctorAdviseList() {
        DiagnosisAPI.getInstance().accessDoctorAdviseList(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i("msg", jsonResponse.toString());
                List<DoctorAdvise> list = jsonResponse.getObjectToClass(new TypeToken<List<DoctorAdvise>>() {
                });
                adapter.replaceAll(list);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.i("msg", jsonResponse.toString());
            }
        });
    }

    // 删除医嘱模板
    private void deleteDoctorAdvice(final int position) {
        // The position indexes the list as it is when the dialog is confirmed, and the same
        // position is removed once the server succeeds; on failure nothing changes locally.
        DiagnosisAPI.getInstance().deleteDoctorAdvice(String.valueOf(adapter.getData().get(position).getId()),
                new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse jsonResponse) {
                        LogUtil.i(TAG, "deleteDoctorAdvice()---" + jsonResponse.toString());
                        adapter.remove(position);
                        showToast("删除医嘱模板成功");
                    }

                    @Override
                    public void onFailResponse(JsonResponse jsonResponse) {
                        LogUtil.e(TAG, "deleteDoctorAdvice()---" + jsonResponse.toString());
                    }
                });
    }

    // 校验医嘱，并保存医嘱
    private void doctorAdviceValidation(final String doctorAdvice) {

        // Blank advice stops here, before any template is added or any request is sent.
        if (StringUtil.isEmpty(doctorAdvice)) {
            showToast("请输入医嘱内容");
        } else {
            /*
             * 存为医嘱模板
             */
            if (mAddCheckBox.isChecked()) {
                // The template is posted on its own; its success or failure does not affect the
                // advice save below.
                addDoctorAdvice(doctorAdvice);
            }

            // If any request parameter is empty, nothing is saved on this tap. The order list is
            // fetched, the order matching tradeId refills the four fields, and the doctor has to
            // confirm again.
            if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(documentId) || StringUtil.isEmpty(diagnosisId) ||
                    StringUtil.isEmpty(sn)) {
                showToast("请求参数 null");
                DiagnosisAPI.getInstance().accessDoctorOrder("1", new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse jsonResponse) {
                        LogUtil.i(TAG, "accessDoctorOrder()----" + jsonResponse.toString());
                        List<DoctorOrder> temp = jsonResponse.getObjectToClass(new TypeToken<List<DoctorOrder>>() {
                        });
                        // Stops at the first order whose id matches tradeId; if none matches, the
                        // fields stay empty and the next confirm fetches the list again.
                        for (DoctorOrder d : temp) {
                            if (tradeId.equals(d.getId())) {
                                userId = d.getGravidaDTO().getId();
                                documentId = d.getDocumentId();
                                diagnosisId = d.getDiagnosisid();
                                sn = d.getSn();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailResponse(JsonResponse jsonResponse) {
                        LogUtil.e(TAG, "accessDoctorOrder()----" + jsonResponse.toString());
                    }
                });
            } else {
                saveDiagnosisAdvice(userId, documentId, diagnosisId, sn, doctorAdvice);
            }
        }
    }

    // 新增医嘱模板
    private void addDoctorAdvice(final String doctorAdvice) {
        // On success the box is unchecked; on failure it stays checked, so the next confirm tries
        // to add the template again.
        DiagnosisAPI.getInstance().addDoctorAdvice(doctorAdvice, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                DoctorAdviceActivity.this.showToast("添加成功");
                // Stored once: a later tap on confirm does not post it again.
                mAddCheckBox.setChecked(false);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                DoctorAdviceActivity.this.showToast("添加医嘱模板失败");
            }
        });
    }

    private void saveDiagnosisAdvice(final String userId, final String documentId, final String diagnosisId, final String sn, final String text) {
        // Each recorded file is Base64-encoded, and all of them are sent as one JSON array of
        // strings in list order; a file that can't be read is left out. The order is marked
        // diagnosed only after the save succeeds. Only when both calls succeed are this screen and
        // DiagnosisActivity closed, and every path hides the loading dialog.
        showLoadingDialog();
        List<String> voice = new ArrayList<>();
        // The files are read and encoded on the calling thread, which is the UI thread when this
        // is reached from the confirm button.
        for (int i = 0; i <= audioAdapter.getData().size() - 1; i++) {
            String data = AudioFileUtil.getInstance().encodeBase64File(audioAdapter.getData().get(i).getFileName());
            if (data != null) {
                voice.add(data);
            }
        }
        DiagnosisAPI.getInstance().saveAdviceResult(userId, documentId, diagnosisId, sn, text, JsonUtil.toJson(voice),
                new AlraviaRequest.GsonListener<AlraviaResponse>() {
                    @Override
                    public void onSuccessResponse(AlraviaResponse response) {
                        LogUtil.i(TAG, "saveAdviceResult()----" + response.toString());
                        DiagnosisAPI.getInstance().doctorOrderDiagnosed(String.valueOf(userId), documentId, tradeId,
                                new GsonRequest.GsonListener<JsonResponse>() {
                                    @Override
                                    public void onSuccessResponse(JsonResponse jsonResponse) {
                                        LogUtil.i(TAG, "doctorOrderDiagnosed()----" + jsonResponse.toString());
                                        showToast("提交医嘱成功");
                                        AppManager.getAppManager().finishActivity(DiagnosisActivity.class);
                                        hideLoadingDialog();
                                        finish();
                                    }

                                    @Override
                                    public void onFailResponse(JsonResponse jsonResponse) {
                                        LogUtil.i(TAG, "doctorOrderDiagnosed()----" + jsonResponse.toString());
                                        // A failed status update is sent to the crash reporter as
                                        // a caught exception, and the screen stays open so the
                                        // doctor can try again.
                                        Throwable throwable = new Throwable(jsonResponse.toString());
                                        CrashReport.postCatchedException(throwable);
                                        hideLoadingDialog();
                                        showToast("修改状态失败");
                                    }
                                });
                    }

                    @Override
                    public void onFailResponse(AlraviaResponse response) {
                        // A failed save is also sent to the crash reporter. The order status call
                        // is never made, so the order stays as it was.
                        Throwable throwable = new Throwable(response.toString());
                        CrashReport.postCatchedException(throwable);
                        LogUtil.e(TAG, "saveAdviceResult()----" + response.toString());
                        showToast("提交医嘱失败");
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Keeps the default handling and only adds a log line.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "changed");
    }
}
