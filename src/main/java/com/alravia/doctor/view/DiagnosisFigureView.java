/*
 * Shows a fetal monitoring record as three charts that scroll together: a heart rate line chart
 * with up to two curves plus their '+', '-' and baseline layers, a bar chart of marks, and a
 * contraction line chart that also carries a highlighted time span. setSize must run before any
 * add method, because it builds the empty data sets whose fixed layer indices those methods write
 * into. Taps, figure touches and handle drags compute start, the data index under the pointer
 * line, and fill the value text boxes from the stored lists. Buttons pass start, or the pop view's
 * diagnosis, to the registered listeners.
 */
package com.alravia.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.Preference;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.DiagnosisData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every button goes through the single onClick, which switches on view id. Touches on the figure
 * area and drags of the hand handle are handled by two separate listeners that initListener
 * attaches.
 */
public class DiagnosisFigureView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks set by the host screen. onClick calls the refresh, save and narrow listeners
     * without a null check, and calls the playing, expand and cut listeners only when they are
     * set.
     */
    private RefreshListener refreshListener;
    private SaveListener saveListener;
    private NarrowListener narrowListener;
    private PlayingListener playingListener;
    private ExpandListener expandListener;

    private CutListener cutListener;
    
    /**
     * The injected fields stay package-visible and keep these ids, because the injector assigns
     * them by name right after inflation.
     */
    @InjectView(R.id.fetal_heart_rate)
    LineChart mFetalHeartRate;

    @InjectView(R.id.fetal_heart_rate_txt)
    TextView mFetalHeartRateTxt;
    
    @InjectView(R.id.fetal_heart_rate2_txt)
    TextView mFetalHeartRateTxt2;

    @InjectView(R.id.fetal_mark)
    BarChart mFetalMark;

    @InjectView(R.id.fetal_mark_txt)
    TextView mFetalMrkTxt;

    @InjectView(R.id.uterine_contraction)
    LineChart mUterineContraction;

    @InjectView(R.id.uterine_contraction_txt)
    TextView mUterineContractionTxt;

    @InjectView(R.id.cut_Img)
    ImageView mCutImg;

    @InjectView(R.id.listen_Img)
    ImageView mListenImg;
    
    @InjectView(R.id.expand_img)
    ImageView mExpandImg;

    @InjectView(R.id.narrow_img)
    ImageView mNarrowImg;

    @InjectView(R.id.refresh_img)
    ImageView mRefreshImg;

    @InjectView(R.id.hand_img)
    ImageView mHandImg;

    @InjectView(R.id.hand_rel)
    RelativeLayout mHandRel;
    
    @InjectView(R.id.figure_rel)
    PercentRelativeLayout mFigureRel;

    @InjectView(R.id.diagnosis_figure_pop_view)
    DiagnosisFigurePopView mDiagnosisFigurePopView;

    @InjectView(R.id.save_btn)
    Button mSaveBtn;

    @InjectView(R.id.save_linear)
    LinearLayout mSaveLinear;

    /**
     * Index of the leftmost visible x point, shared by all three charts. The live add methods and
     * moveViewToX calls scroll to it, and the touch handlers reread it from the heart rate chart.
     */
    private int xVaule = 0;
    /**
     * Number of x points visible across the chart. It holds 750 only until setSize recalculates it
     * from the view size.
     */
    private int xMax = 750;
    /**
     * Skips 24 labels between the drawn ones, so one label appears per 25-point grid cell as
     * setSize defines it.
     */
    private int xSkip = 24;
    /**
     * Length in points of the span that resetTimeLine last drew.
     */
    private int timeLength = 30;
    /**
     * Offset in points from the left edge of the visible window to the pointer line; start is
     * derived as timePosition plus xVaule.
     */
    private float timePosition = 0;
    /**
     * Worked: with 750 x labels, the 701st entry exceeds 750 - 50, so one more label is added,
     * which keeps about 50 empty points after the newest value.
     */
    private int endMoreVaule = 50; //视图最后N个点还能看到

    /**
     * Pixel gap between the hand handle's left edge and its pointer line, used to turn a handle
     * position into a screen x.
     */
    private float lineOffset = 0;

    /**
     * Full display size read in initData. onScroll divides by screenWidth, so the chart is treated
     * as spanning the whole screen width.
     */
    private int screenWidth;
    private int screenHeight;

    private int backgroundColor;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept so that ACTION_UP can tell a tap from a
     * drag.
     */
    private float dX;
    private float dY;
    
    /**
     * Serves as the index into the stored lists and is passed to the cut, listen and refresh
     * listeners. It holds a meaningful value only after setSize, or a touch, has set it.
     */
    private int start = 0; // 手指所在的点
    /**
     * A value of 1 shows only the first curve's text, 2 shows only the second's, and any other
     * value shows both.
     */
    private int twinsTag; // 双胞胎用于选中那个胎对应的指针处理

    /**
     * These are the full lists handed to the list add methods, kept for pointer lookups. The touch
     * handlers update nothing until the first-curve, mark and contraction lists are all set, and
     * the twin text also needs fetalHeartRateList2.
     */
    private List<Integer> fetalHeartRateList;
    private List<Integer> fetalHeartRateList2;
    private List<Integer> fetalMarkList;
    private List<Integer> uterineContractionList;

    /**
     * Only a value exactly 12 characters long is used to set the x-axis start time; anything else
     * starts the axis at the current time.
     */
    private String documentId; // 记录当前诊断的主键(用于图表时间的设置)

    /**
     * These colour strings also identify layers. createSet binds a set to the right axis by
     * comparing its colour with purple and fhr2baselineColor, so changing either value changes
     * which sets are shifted.
     */
    private String baselineColor = "#FF8000";



     private String fhr2baselineColor = "#263951";

    private String generallineColor = "#949494";

     private String purple = "#871F78";



    /**
     * Set by the three mode methods. A tap shows the pop view only while this is true, and
     * setAnalyseData forwards results to the pop view only then.
     */
    private boolean havaPopLayer;  //是否有弹窗布局 true = 展开（有弹窗布局）；false = 缩小（无弹窗布局）
    /**
     * With twins, a tap shows the pop view only when this flag and havaPopLayer are both true;
     * otherwise onTwinsListener is called.
     */
    private boolean isSelectFHR;   //在双胞胎在诊断页面时用来判断 选中哪一个胎对应的时间轴
    /**
     * Set through setTwins; it selects the twin branch of the tap handling.
     */
    private boolean isTwins ;

    public DiagnosisFigureView(Context context) {
        this(context, null);
    }

    public DiagnosisFigureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. The layout must be inflated before ButterKnife binds its views, and
     * binding must come before initListener, which attaches listeners to those views. The field
     * initializers for gestureDetector and figureViewListener have already run after super, so
     * initListener finds both set.
     */
    public DiagnosisFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_diagnosis_figure, this);
        lineOffset = DisplayUtil.dip2px(context, 14);  // 这里需要进行计算 获得 FHR:XXX 对应时间轴的位置
        ButterKnife.inject(this, view);
        initData();
        initListener();
    }

    /**
     * Worked: width 1080 and height 1000 give a cell of (int)(260 / 5) = 52 px, 1080 / 52 = 20
     * cells, so xMax = 500 points. height must be at least 20 for the cell size to be non-zero.
     * All three charts are rebuilt with empty data, which discards any entries drawn before, and
     * the pointer is placed mid-window.
     */
    public void setSize(int width, int height) {
        xMax = (width / (int) ((height * 0.26) / 5)) * 25; // 一行多少个格子 *25个点
        initFetalMark();
        setupChart(mFetalHeartRate, 1);
        setupChart(mUterineContraction, 2);
        // xMax / 2 is integer division, so an odd xMax drops the half point: 501 gives 250.
        timePosition = xMax / 2;   // 一半位置 加上正常的x轴的位置  为 指针线的正确所在点
        start = (int) timePosition + xVaule;
    }

    /**
     * documentId has to be stored before setSize runs, because setupChart reads it to choose the
     * x-axis start time.
     */
    public void setSize(int width, int height, String documentId) {
        this.documentId = documentId;
        setSize(width, height);
    }

    /**
     * Assumes the context is an Activity; any other context fails the cast.
     */
    protected void initData() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        backgroundColor = getResources().getColor(R.color.white);
    }

    /**
     * Taps on the figure area go to figureViewListener. Every touch on the hand handle goes to the
     * gesture detector, and returning true keeps the rest of the gesture coming to the handle, so
     * onScroll keeps firing during a drag.
     */
    protected void initListener() {
        mDiagnosisFigurePopView.setOnClickListener(this);
        mRefreshImg.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mNarrowImg.setOnClickListener(this);
        mListenImg.setOnClickListener(this);
        mExpandImg.setOnClickListener(this);
        mCutImg.setOnClickListener(this);
        mSaveLinear.setOnClickListener(this);

        mFigureRel.setOnTouchListener(figureViewListener);

        mHandRel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 诊断页面视图控制
     */
    public void setBigFigureView() {
        // Reveals the diagnosis-page controls and enables the pop layer, so a tap opens the pop
        // view and analysis results reach it.
        mRefreshImg.setVisibility(VISIBLE);
        mNarrowImg.setVisibility(VISIBLE);
        mHandRel.setVisibility(VISIBLE);
        mCutImg.setVisibility(VISIBLE);
        havaPopLayer = true;
    }

    public void setVisibleHandleRel(int visible) {
        mHandRel.setVisibility(visible);
    }

    /**
     * 监护页面视图控制
     */
    public void setSmallFigureView() {
        // Only reveals the expand control; it does not hide controls that another mode made
        // visible.
        mExpandImg.setVisibility(VISIBLE);
        havaPopLayer = false;
    }

    /**
     * 查看数据的控制
     */
    public void setLookMode(){
        mNarrowImg.setVisibility(VISIBLE);
        havaPopLayer = false;
    }

    /**
     * Rebuilds the first curve's markers and baseline from a new result. Layer 1 is cleared here,
     * while addFetalHeartRateLess and addBaseLineList clear layers 2 and 4 themselves; the chart
     * is then redrawn at the current scroll position. Nothing is drawn until at least one heart
     * rate list has been stored.
     */
    public void setAnalyseData(AnalyseResult analyseData) {
        if (havaPopLayer){
            mDiagnosisFigurePopView.setAnalyseData(analyseData);
        }
        if (fetalHeartRateList != null || fetalHeartRateList2 != null) {
            // A new result replaces the earlier '+' markers, as it does the '-' markers and baseline.
            LineDataSet added = mFetalHeartRate.getData().getDataSetByIndex(1);
            if (added != null) added.clear();
            addFetalHeartRateAdd(analyseData.getAccelerationmarkList(), 1); // AddList
            addFetalHeartRateLess(analyseData.getDeccelerationmarkList(), 2); // Lesslist
            addBaseLineList(analyseData.getBaselineList(), 4);
            mFetalHeartRate.notifyDataSetChanged(); // refresh动态更新图表
            mFetalHeartRate.moveViewToX(xVaule); // 视图移动到x点
        }
    }

    /**
     * Performs the same rebuild for the second curve on its layers 5, 6 and 7. The pop view is not
     * updated here.
     */
    public void setAnalyseDataFHR2(AnalyseResult analyseData) {
        if (fetalHeartRateList != null || fetalHeartRateList2 != null) {
            LineDataSet added = mFetalHeartRate.getData().getDataSetByIndex(5);
            if (added != null) added.clear();
            addFetalHeartRateAdd(analyseData.getAccelerationmarkList(), 5); // AddList
            addFetalHeartRateLess(analyseData.getDeccelerationmarkList(), 6); // Lesslist
            addBaseLineList(analyseData.getBaselineList(), 7);
            mFetalHeartRate.notifyDataSetChanged(); // refresh动态更新图表
            mFetalHeartRate.moveViewToX(xVaule); // 视图移动到x点
        }
    }

    /**
     * 初始化 fetal mark 柱状图
     */
    protected void initFetalMark() {
        // Creates the labels 0 to xMax-1 and ends by installing a bar set with no entries, so
        // index 0 exists for the add methods. Touch is off, so the bar chart scrolls only through
        // this class's moveViewToX and onPullEvent calls.
        mFetalMark.setDescription("");
        mFetalMark.setNoDataTextDescription("");
        mFetalMark.setScaleEnabled(false);
        mFetalMark.setPinchZoom(false);
        mFetalMark.setTouchEnabled(false);
        mFetalMark.setVisibleXRangeMaximum(xMax); // 最大的区域数
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i <= xMax - 1; i++) {
            xVals.add(String.valueOf(i));
        }
        BarData data = new BarData(xVals);
        mFetalMark.setData(data);
        mFetalMark.setGridBackgroundColor(backgroundColor);
        mFetalMark.setExtraBottomOffset(5);

        Legend mLegend = mFetalMark.getLegend();
        mLegend.setEnabled(false);

        YAxis leftAxis = mFetalMark.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis rightAxis = mFetalMark.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mFetalMark.getXAxis();
        xAxis.setLabelsToSkip(xSkip);    // 时间轴标记的点
        xAxis.setDrawLabels(false);    // 表格上的时间不显示
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        BarData barData = new BarData(xVals, createBarDataSet());
        mFetalMark.setData(barData);
    }

    /**
     * 初始化监护曲线
     * <p/>
     * chartNum 1 胎心 2宫缩
     */
    private void setupChart(LineChart mChart, int chartNum) {
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");
        // chartNum 1 gets a grid shaded with dividers at 160 and 110, a left axis of 50–210 with
        // 17 labels (one every 10) and time labels. chartNum 2 gets a plain white grid and an axis
        // of 0–100 with 6 labels (one every 20).
        if (chartNum == 1) {
            mChart.setDrawGridBackgroundCustom(true);
            float[] dividers = {160,110};
            mChart.setDrawGridBackgroundDivider(dividers);
            int[] colors = {Color.argb(41, 140, 195, 251), Color.rgb(255, 255, 255)};
            mChart.setDrawGridCustomColor(colors);
        } else {
            mChart.setGridBackgroundColor(Color.rgb(255, 255, 255));
        }
        mChart.setHighlightEnabled(false);
        mChart.setTouchEnabled(false);
        // set the layer border
        mChart.setBorderColor(Color.rgb(140, 195, 251));
        // no scaling or dragging
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setBackgroundColor(Color.WHITE);
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        XAxis xl = mChart.getXAxis();
        xl.setTextColor(Color.GRAY);
        xl.setDrawGridLines(true);
        xl.setGridLineWidth(1);
        xl.setLabelsToSkip(xSkip);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);

        xl.setEnabled(true);
        if (chartNum == 1) {
            xl.setDrawLabels(true);  // 表格上的时间显示
            if (documentId != null && documentId.length() == 12) {
                xl.setStartTime(documentId); // 在有主键的情况下根据主键获取时间
            } else {
                xl.setStartCurrentTime(); // 开始的时间为当前的时间
            }
        } else {
            xl.setDrawLabels(false);
        }

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        if (chartNum == 1) {
            leftAxis.setAxisMaxValue(210);
            leftAxis.setAxisMinValue(50);
            leftAxis.setStartAtZero(false);
            leftAxis.setLabelCount(17, true);
        } else {
            leftAxis.setAxisMaxValue(100);
            leftAxis.setAxisMinValue(0);
            leftAxis.setStartAtZero(true);
            leftAxis.setLabelCount(6, true);
        }

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setGridLineWidth(1);

        // Labels are truncated to whole numbers, so 145.0 shows as 145.
        YAxisValueFormatter valueFormatter = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return String.valueOf((int) value);
            }
        };
        leftAxis.setValueFormatter(valueFormatter);
        // 右侧的坐标不显示
        YAxis rightAxis = mChart.getAxisRight();
        // The right axis is hidden but still configured as 70–230 with 17 labels, because the sets
        // that createSet binds to it are scaled against that range.
        rightAxis.setEnabled(false);
        rightAxis.setTextColor(Color.GRAY);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setGridLineWidth(1);

        rightAxis.setAxisMaxValue(230);
        rightAxis.setAxisMinValue(70);
        rightAxis.setStartAtZero(false);
        rightAxis.setLabelCount(17, true);

        fullData(mChart, chartNum);
    }

    // 初始化一行起始的MAX个空白点
    private void fullData(LineChart chart, int charNum) {
        // The layer order is fixed, and the add methods rely on it: 0 first curve, 1 and 2 its '+'
        // and '-' notes, 3 second curve, 4 first baseline, 5 and 6 the second curve's notes, 7
        // second baseline. The contraction chart gets only layer 0; resetTimeLine adds its layer 1
        // later.
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < xMax; i++) {
            xVals.add("" + i);
        }

        // dataSets and lineData are overwritten on each call, so after setSize they hold the
        // contraction chart's objects.
        dataSets = new ArrayList<LineDataSet>();
        dataSets.add(createSet(generallineColor, 0.8f));

        if (charNum == 1) {
            dataSets.add(createNoteDataSet("+", 20, -10, 0));
            dataSets.add(createNoteDataSet("-", 25, -20, 0));
            dataSets.add(createSet(purple, 0.8f));
            dataSets.add(createSet(baselineColor, 0.8f));
            dataSets.add(createNoteDataSet("+", 20, -10, 0));
            dataSets.add(createNoteDataSet("-", 25, -20, 0));
            dataSets.add(createSet(fhr2baselineColor, 0.8f));
        }
        lineData = new LineData(xVals, dataSets);
        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);
        chart.setData(lineData);
    }

    ArrayList<LineDataSet> dataSets;
    LineData lineData;



    /**
     * 创建折线数据集，曲线偏移开启时第二胎心曲线及其基线依赖右侧坐标轴
     */
    private LineDataSet createSet(String baseColor, float lineWidth) {
        // With the curve_offsetting preference on, the second curve and its baseline use the right
        // axis (70–230), while everything else uses the left axis (50–210). A value of 150 then
        // sits where 130 does on the left, so the second curve is drawn 20 lower. The preference
        // is read when the set is created.
        LineDataSet set = new LineDataSet(null, "");
        if (Preference.getInstance().getBoolean("curve_offsetting")){
            if (purple.equals(baseColor)) {
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
        }
        //添加 fhr下面 的 右侧基线
        if (Preference.getInstance().getBoolean("curve_offsetting")){
            if (fhr2baselineColor.equals(baseColor)) {
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
        }
        set.setLineWidth(lineWidth);
        set.setDrawCircles(false);
        set.setDrawCubic(false);
        set.setColor(Color.parseColor(baseColor));
        set.setDrawValues(false);
        return set;
    }



    /**
     * Each entry in such a set is drawn as the symbol instead of a line point, shifted by
     * deviationX and deviationY, with its size converted from dp to pixels.
     */
    private LineDataSet createNoteDataSet(String symbol, int size, int deviationX, int deviationY) {
        LineDataSet set = new LineDataSet(null, "");
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCubic(false);
        set.setDrawNote(true);
        set.setNoteSymbol(symbol, deviationX, deviationY);
        set.setNoteSize(Utils.convertDpToPixel(size));
        return set;
    }

    /**
     * A thick line of width 5 in the timeline colour, used by resetTimeLine on the contraction
     * chart.
     */
    private LineDataSet createTimeLineDataSet() {
        LineDataSet set = new LineDataSet(null, "");
        set.setLineWidth(5f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setColor(getResources().getColor(R.color.color_figure_timeline));
        set.setDrawCubic(false);
        return set;
    }

    private BarDataSet createBarDataSet() {
        List<BarEntry> VALS = new ArrayList<BarEntry>();
        BarDataSet set = new BarDataSet(VALS, "");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.color_figure_bar));
        return set;
    }

    /**
     * Appends one live value to the first curve. chartNum 1 keeps the current xVaule instead of
     * following the end of the data.
     */
    public void addFetalHeartRateEntry(int data) {
        addEntry(mFetalHeartRate, data, 1, 0);
    }

    /**
     * Replaces the stored list used for pointer lookups, but appends to whatever layer 0 already
     * holds.
     */
    public void addFetalHeartRateEntry(List<Integer> datas, float lineWidth) {
        fetalHeartRateList = datas;  // 初始全部完全数据
        addEntryList(mFetalHeartRate, datas, 0, lineWidth);
    }

    /**
     * 添加双胞胎绘图的数据处理
     * <p>
     * datas 数据内容
     * lineWidth 线的宽度
     * layer 在第几层中添加
     *
     * @param datas
     * @param lineWidth
     * @param layer     新增一层
     */
    public void addFetalHeartRateEntry(List<Integer> datas, float lineWidth, int layer) {
        // Stores the list as the first-curve list whatever layer is given, so the pointer text
        // reads this list even when it is drawn on another layer.
        fetalHeartRateList = datas;  // 初始全部完全数据
        addEntryList(mFetalHeartRate, datas, layer, lineWidth);
    }

    //添加第二个胎心曲线（双胞胎）
    public void addFetalHeartRateEntry2(List<Integer> datas, float lineWidth) {
        // Draws the second curve on layer 3 and keeps the list for the FHR2 text and for the
        // markers on layers 5 and 6.
        fetalHeartRateList2 = datas;  // 初始全部完全数据
        addEntryList(mFetalHeartRate,datas, 3, lineWidth);
    }

    /**
     * Puts one baseline point on layer 4 at the explicit x lowX with value lowY.
     */
    public void addBaseLine(int lowX, int lowY) {
        addEntry(mFetalHeartRate, lowX, lowY, 1, 4);
    }

    /**
     * 基线自己处理(更新逻辑)
     */
    public void addBaseLineList(List<Integer> lists, int layer) {
        // Places one value every 75 points. Worked: with values [130,132,135,140] and 200 x
        // labels, points go at x 75 and 150; 225 is past the end, so the third value goes at x 200
        // and the loop stops, leaving the fourth unused. An empty list just clears the layer.
        LineData data = mFetalHeartRate.getData();
        LineDataSet set = data.getDataSetByIndex(layer);
        if (set != null) {
            data.getDataSets().get(layer).clear();
        }

        int index = 75;
        for (int i = 0; i <= lists.size() - 1; i++) {
            if (index >= mFetalHeartRate.getXValCount()) {
                addEntry(mFetalHeartRate, mFetalHeartRate.getXValCount(), lists.get(i), 1, layer);
                break;
            }
            addEntry(mFetalHeartRate, index, lists.get(i), 1, layer);
            index = index + 75;
        }
    }

    /**
     * Worked: index 300 with a heart rate of 140 puts a '+' at x 300, y 138. Unlike the '-'
     * method, this one does not clear its layer, so callers clear it first, as setAnalyseData
     * does.
     */
    public void addFetalHeartRateAdd(List<Integer> lists, int layer) {
        // Layer 5 marks the second curve, so its markers follow fetalHeartRateList2.
        List<Integer> heartRates = layer == 5 ? fetalHeartRateList2 : fetalHeartRateList;
        for (int i = 0; i <= lists.size() - 1; i++) {
            // Marker indices past the end of the heart rate record are skipped. Values come from
            // that curve's list, which must be set.
            if (lists.get(i) <= heartRates.size() - 1) {
                addEntryAdd(mFetalHeartRate, lists.get(i), heartRates.get(lists.get(i)) - 2, layer); // 减去2的数值显示在此处的 跟 胎心数值同一层
            }
        }
        mFetalHeartRate.notifyDataSetChanged(); // refresh动态更新图表
    }

    /**
     * Clears its layer before drawing. Worked: index 300 with a heart rate of 140 gives a '-' at y
     * 135.
     */
    public void addFetalHeartRateLess(List<Integer> lists, int layer) {
        // Layer 6 marks the second curve, so its markers follow fetalHeartRateList2.
        List<Integer> heartRates = layer == 6 ? fetalHeartRateList2 : fetalHeartRateList;
        LineData data = mFetalHeartRate.getData();
        LineDataSet set = data.getDataSetByIndex(layer);
        if (set != null) {
            data.getDataSets().get(layer).clear();
        }
        for (int i = 0; i <= lists.size() - 1; i++) {
            if (lists.get(i) <= heartRates.size() - 1) {
                addEntryLess(mFetalHeartRate, lists.get(i), heartRates.get(lists.get(i)) - 5, layer); // 减去5的数值显示在此处的 跟 胎心数值同一层
            }
        }
        mFetalHeartRate.notifyDataSetChanged();
    }

    public void addFetalMarkEntry(int data) {
        addEntry(mFetalMark, data);
    }

    /**
     * Keeps the list so the pointer handlers can sum marks up to the pointer.
     */
    public void addFetalMarkEntry(List<Integer> datas) {
        fetalMarkList = datas;
        addEntryList(mFetalMark, datas);
    }

    /**
     * chartNum 2 makes this the live add that advances xVaule to follow the newest data; the other
     * live adds reuse whatever xVaule it left.
     */
    public void addUnterineContractionEntry(int data) {
        addEntry(mUterineContraction, data, 2, 0);
    }

    /**
     * Stores the contraction list for the pointer text and appends it to layer 0.
     */
    public void addUnterineContractionEntry(List<Integer> datas, float lineWidth) {
        uterineContractionList = datas;
        addEntryList(mUterineContraction, datas, 0, lineWidth);
    }


    /**
     * Appends the value at the next x index, which is the set's current entry count, so live
     * points land one after another. Worked for chartNum 2: with 800 x labels and xMax 500, xVaule
     * becomes 299 and the view scrolls there. A missing layer is created, purple for layer 3 and
     * grey otherwise.
     */
    public void addEntry(LineChart mChart, int number, int chartNum, int layer) {
        LineData data = mChart.getData();
        if (data != null) {
            LineDataSet set = data.getDataSetByIndex(layer);
            if (set == null) {
                if(layer == 3){
                    set = createSet(purple, 1);
                }else {
                    set = createSet(generallineColor, 1);
                }
                data.addDataSet(set);
            }
            set.addEntry(new Entry(number, set.getEntryCount()));
            // 数据接近末尾时追加x轴的点
            if (set.getEntryCount() > data.getXValCount() - endMoreVaule) {
                data.addXValue(String.valueOf(data.getXValCount()));
            }
            mChart.notifyDataSetChanged(); // refresh动态更新图表
            mChart.setVisibleXRangeMaximum(xMax); // 视图移动区域
            if (chartNum == 2) {
                xVaule = data.getXValCount() - xMax - 1;
            }
            mChart.moveViewToX(xVaule); // 视图移动到x点
        }
    }

    /**
     * Places lowY at the explicit x lowX instead of the next index. The x axis still grows
     * according to the set's entry count, not lowX. A missing layer gets its colour from the layer
     * number.
     */
    public void addEntry(LineChart mChart, int lowX, int lowY, int chartNum , int layer) {
        LineData data = mChart.getData();
        if (data != null) {
            LineDataSet set = data.getDataSetByIndex(layer);
            if (set == null) {
                if(layer == 4) {
                    set = createSet(baselineColor, 1);
                }else if(layer == 3){
                    set = createSet(purple, 1);
                }else if(layer == 7){
                    set = createSet(fhr2baselineColor, 1);
                }else {
                    set = createSet(generallineColor, 1);
                }
                data.addDataSet(set);
            }
            set.addEntry(new Entry(lowY, lowX));
            // 数据接近末尾时追加x轴的点
            if (set.getEntryCount() > data.getXValCount() - endMoreVaule) {
                data.addXValue(String.valueOf(data.getXValCount()));
            }
            mChart.notifyDataSetChanged(); // refresh动态更新图表
            mChart.setVisibleXRangeMaximum(xMax); // 视图移动区域
            if (chartNum == 2) {
                xVaule = data.getXValCount() - xMax - 1;
            }
            mChart.moveViewToX(xVaule); // 视图移动到x点
        }
    }

    /**
     * 添加新增LineChart的数值
     *
     * @param mChart 需要添加statList数据的mChart
     * @param lists  要添加的数据list
     * @param layer
     */
    public void addEntryList(LineChart mChart, List<Integer> lists, int layer, float lineWidth) {
        // Appends the whole list in order, starting at the set's current count and growing the x
        // axis as it goes, then scrolls back to x 0. An empty list adds nothing but still redraws
        // the chart.
        LineData data = mChart.getData();
        if (data != null) {
            LineDataSet set = data.getDataSetByIndex(layer);
            if (set == null) {
                if(layer == 3){
                    set = createSet(purple, lineWidth);
                }else {
                    set = createSet(generallineColor, lineWidth);
                }
                data.addDataSet(set);
            }
            for (int i = 0; i <= lists.size() - 1; i++) {
                set.addEntry(new Entry(lists.get(i), set.getEntryCount()));
                // 数据接近末尾时追加x轴的点
                if (set.getEntryCount() > data.getXValCount() - endMoreVaule) {
                    data.addXValue(String.valueOf(data.getXValCount()));
                }
            }
            mChart.notifyDataSetChanged(); // refresh动态更新图表
            mChart.setVisibleXRangeMaximum(xMax); // 视图移动区域
            mChart.moveViewToX(0); // 视图移动到x点
        }
    }


    /**
     * 添加新增barChart的数值
     *
     * @param mChart 需要添加statList数据的mChart
     * @param lists  要添加的数据list
     */
    public void addEntryList(BarChart mChart, List<Integer> lists) {
        // Works the same way as the line version, for bars on layer 0.
        BarData data = mChart.getData();
        if (data != null) {
            BarDataSet set = data.getDataSetByIndex(0);
            if (set == null) {
                set = createBarDataSet();
                data.addDataSet(set);
            }
            for (int i = 0; i <= lists.size() - 1; i++) {
                set.addEntry(new BarEntry(lists.get(i), set.getEntryCount()));
                // 数据接近末尾时追加x轴的点
                if (set.getEntryCount() > data.getXValCount() - endMoreVaule) {
                    data.addXValue(String.valueOf(data.getXValCount()));
                }
            }
            mChart.notifyDataSetChanged(); // refresh动态更新图表
            mChart.setVisibleXRangeMaximum(xMax); // 视图移动区域
            mChart.moveViewToX(0); // 视图移动到x点
        }
    }

    /**
     * The bar version of the live add. It never changes xVaule; it follows whatever the
     * contraction add set.
     */
    public void addEntry(BarChart mChart, int data) {
        BarData barData = mChart.getData();
        if (barData != null) {
            BarDataSet set = barData.getDataSetByIndex(0);
            if (set == null) {
                set = createBarDataSet();
                barData.addDataSet(set);
            }
            set.addEntry(new BarEntry(data, set.getEntryCount()));
            // 数据接近末尾时追加x轴的点
            if (set.getEntryCount() > barData.getXValCount() - endMoreVaule) {
                barData.addXValue(String.valueOf(barData.getXValCount()));
            }

            mChart.notifyDataSetChanged(); // refresh动态更新图表
            mChart.setVisibleXRangeMaximum(xMax); // 视图移动区域
            mChart.moveViewToX(xVaule); // 视图移动到x点
        }
    }


    /**
     * 胎心加速（绘制在胎心Linechart上）
     *
     * @param mChart
     * @param lowX
     * @param highY
     */
    public void addEntryAdd(LineChart mChart, int lowX, int highY, int layer) {
        // Adds one '+' note at x lowX with value highY. A missing layer is created with the same
        // symbol settings that fullData uses.
        LineData data = mChart.getData();
        if (data != null) {
            LineDataSet set = data.getDataSetByIndex(layer);
            if (set == null) {
                set = createNoteDataSet("+", 20, -10, 0);
                data.addDataSet(set);
            }
            set.addEntry(new Entry(highY, lowX));
        }

        mChart.notifyDataSetChanged(); // refresh动态更新图表
    }

    /**
     * 胎心减速（绘制在胎心Linechart上）
     *
     * @param mChart
     * @param lowX
     * @param highY
     * @param layer
     */
    public void addEntryLess(LineChart mChart, int lowX, int highY, int layer) {
        // Adds one '-' note; a missing layer is created with the same settings that fullData uses.
        LineData data = mChart.getData();
        if (data != null) {
            LineDataSet set = data.getDataSetByIndex(layer);
            if (set == null) {
                set = createNoteDataSet("-", 25, -20, 0);
                data.addDataSet(set);
            }
            set.addEntry(new Entry(highY, lowX));
        }
        mChart.notifyDataSetChanged(); // refresh动态更新图表
    }

    /**
     * 时间点的展示
     *
     * @param lowX   下界值
     * @param lowEnd 上界值
     */
    public void resetTimeLine(int lowX, int lowEnd) {
        // Replaces layer 1 of the contraction chart with y=1 points from lowX to lowEnd-1. Worked:
        // lowX 120 and lowEnd 150 give 30 points at x 120 to 149. If lowEnd is not above lowX, the
        // layer is only cleared.
        LineData data = mUterineContraction.getData();
        if (data != null) {
            LineDataSet set = data.getDataSetByIndex(1);
            if (set == null) {
                set = createTimeLineDataSet();
                data.addDataSet(set);
            }
            data.getDataSets().get(1).clear();
            timeLength = (lowEnd - lowX);
            for (int i = 0; i < timeLength; i++) {
                data.addEntry(new Entry(1, lowX + i), 1);
            }
            mUterineContraction.notifyDataSetChanged(); // refresh动态更新图表
            mUterineContraction.moveViewToX(xVaule); // 视图移动到x点
        }
    }

    public DiagnosisFigurePopView getDiagnosisView() {
        return mDiagnosisFigurePopView;
    }

    /**
     * A touch counts as a tap when the finger moves less than 20 px on both axes between down and
     * up. Every event, tap or not, is then forwarded to all three charts so they scroll together.
     * start is recomputed from the new leftmost index and the timePosition left by setSize or the
     * last drag.
     */
    private View.OnTouchListener figureViewListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN :
                    dX = event.getRawX();
                    dY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP :
                    if (Math.abs(event.getRawX() - dX) < 20
                            && Math.abs(event.getRawY() - dY) < 20) {
                        if (!isTwins) {
                            if (havaPopLayer) {
                                mDiagnosisFigurePopView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (isSelectFHR && havaPopLayer) {
                                mDiagnosisFigurePopView.setVisibility(View.VISIBLE);
                            } else {
                                // Called whenever a twin tap does not open the pop view, so a
                                // listener must be set before twins mode is turned on.
                                onTwinsListener.onTwinsListener();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            mFetalHeartRate.onPullEvent(event);
            mFetalMark.onPullEvent(event);
            mUterineContraction.onPullEvent(event);
            xVaule = mFetalHeartRate.getLowestVisibleXIndex();
            start = (int) timePosition + xVaule; // 手指直线所在的点为
            // fetalMarkCount sums the marks at indices 0 to start-1, the running count before the
            // pointer; its text is set but kept hidden. The mark and contraction lists are read up
            // to start, so they need to be at least as long as the heart rate list up to that
            // point.
            if (fetalHeartRateList != null && fetalMarkList != null && uterineContractionList != null) { // 数据源不为空
                if (start <= fetalHeartRateList.size() - 1) {
                    int fetalMarkCount = 0;
                    for (int i = 0; i <= start - 1; i++) {
                        fetalMarkCount += fetalMarkList.get(i);
                    }

                if (fetalHeartRateList2 != null) { //双胞胎绘制FHR文本框
                    if (twinsTag == 1) {
                        mFetalHeartRateTxt.setText("FHR1:" + fetalHeartRateList.get(start));
                        mFetalHeartRateTxt.setVisibility(View.VISIBLE);
                        mFetalHeartRateTxt2.setVisibility(View.INVISIBLE);
                    } else if (twinsTag == 2) {
                        if (start < fetalHeartRateList2.size()) {
                            mFetalHeartRateTxt2.setText("FHR2:" + fetalHeartRateList2.get(start));
                        }
                        mFetalHeartRateTxt2.setVisibility(View.VISIBLE);
                        mFetalHeartRateTxt.setVisibility(View.INVISIBLE);
                    } else {
                        mFetalHeartRateTxt.setVisibility(View.VISIBLE);
                        mFetalHeartRateTxt2.setVisibility(View.VISIBLE);
                        if (start < fetalHeartRateList.size()) {
                            mFetalHeartRateTxt.setText("FHR:" + fetalHeartRateList.get(start));
                        }
                        if (start < fetalHeartRateList2.size()) {
                            mFetalHeartRateTxt2.setText("FHR2:" + fetalHeartRateList2.get(start));
                        }
                    }

                } else {
                        mFetalHeartRateTxt.setText(String.valueOf(fetalHeartRateList.get(start)));
                    }
                    mFetalMrkTxt.setVisibility(View.GONE);
                    mFetalMrkTxt.setText(String.valueOf(fetalMarkCount));
                    mUterineContractionTxt.setText(String.valueOf(uterineContractionList.get(start)));
                }
            }


            return true;
        }
    };


    /**
     * x is the handle's new left edge: the finger's screen x minus the point where the finger
     * first touched inside the handle. Worked: with screenWidth 1080, xMax 500, lineOffset 42 and
     * x 498, pixel is 540, rate 0.5 and timePosition 250; with xVaule 100, start = ceil(350) =
     * 350.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x = e2.getRawX() - e1.getX(); // 1.当前值减去初始值 2.判断用手指头去拉动的距离
            xVaule = mFetalHeartRate.getLowestVisibleXIndex();
            // Clamping keeps pixel at zero or above, so the pointer line never maps to a point
            // left of the screen edge.
            if (x < -lineOffset) {
                x = -lineOffset;
            }
            float pixel = x + lineOffset;
            float rate = pixel / screenWidth;
            timePosition = xMax * rate;
            start = (int) Math.ceil(timePosition + xVaule);
            if (start < 0) {
                start = 0;
            }

            Log.i("msg", "手指直线所在的点为" + start + ";" + timePosition + ":" + xVaule);

            if (fetalHeartRateList != null && fetalMarkList != null && uterineContractionList != null) { // 数据源不为空
                if (start <= fetalHeartRateList.size() - 1) {
                    int fetalMarkCount = 0;
                    for (int i = 0; i <= start - 1; i++) {
                        fetalMarkCount += fetalMarkList.get(i);
                    }

                    if (fetalHeartRateList2 != null) { //双胞胎绘制FHR文本框
                        if (twinsTag == 1) {
                            mFetalHeartRateTxt.setText("FHR1:" + fetalHeartRateList.get(start));
                            mFetalHeartRateTxt.setVisibility(View.VISIBLE);
                            mFetalHeartRateTxt2.setVisibility(View.INVISIBLE);
                        } else if (twinsTag == 2) {

                            if (start < fetalHeartRateList2.size()) {
                                mFetalHeartRateTxt2.setText("FHR2:" + fetalHeartRateList2.get(start));
                            }
                            mFetalHeartRateTxt2.setVisibility(View.VISIBLE);
                            mFetalHeartRateTxt.setVisibility(View.INVISIBLE);
                        } else {
                            mFetalHeartRateTxt.setVisibility(View.VISIBLE);
                            mFetalHeartRateTxt2.setVisibility(View.VISIBLE);
                            if (start < fetalHeartRateList.size()) {
                                mFetalHeartRateTxt.setText("FHR:" + fetalHeartRateList.get(start));
                            }
                            if (start < fetalHeartRateList2.size()) {
                                mFetalHeartRateTxt2.setText("FHR2:" + fetalHeartRateList2.get(start));
                            }

                        }

                    } else {
                        mFetalHeartRateTxt.setText(String.valueOf(fetalHeartRateList.get(start)));
                    }
                    mFetalMrkTxt.setVisibility(View.GONE);
                    mFetalMrkTxt.setText(String.valueOf(fetalMarkCount));
                }
                // The contraction text is checked on its own, so it still updates when the pointer
                // passes the end of the heart rate list.
                if (start <= uterineContractionList.size() - 1) {
                    mUterineContractionTxt.setText(String.valueOf(uterineContractionList.get(start)));
                }
            }

            // The handle moves after the values update. The timePosition set here stays in use for
            // later taps and for the cut action.
            mHandRel.setX(x);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagnosis_figure_pop_view:
                mDiagnosisFigurePopView.setVisibility(View.GONE);
                break;
            case R.id.cut_Img:
                // Cut recomputes start from the current scroll and rounds up as onScroll does.
                // Listen and refresh send the start that was last computed.
                xVaule = mFetalHeartRate.getLowestVisibleXIndex();
                start = (int) Math.ceil(timePosition + xVaule);
                if (cutListener != null) {
                    cutListener.onCutListener(start);
                }
                break;
            case R.id.listen_Img:
                if (playingListener != null) {
                    playingListener.OnPlayingListener(start);
                }
                break;
            case R.id.refresh_img:
                // Called without a null check, so a refresh listener must be set while the refresh
                // button is shown.
                refreshListener.OnRefreshListener(start);
                break;
            case R.id.expand_img :
                if( expandListener != null){
                    expandListener.OnExpandListener();
                }
                break;
            case R.id.narrow_img:
                // A complete diagnosis passes both the first and the second pop view diagnoses;
                // otherwise the no-data callback runs. A narrow listener must be set while the
                // narrow button is shown.
                if (mDiagnosisFigurePopView.isCompleteDiagnosis()) {
                    narrowListener.OnNarrowDataListener(mDiagnosisFigurePopView.getDiagnosisData(),mDiagnosisFigurePopView.getDiagnosisData2());
                } else {
                    narrowListener.OnNarrowNoDataListener();
                }
                break;
            // The two save controls behave identically: only a complete diagnosis is saved, and
            // only the first diagnosis is passed on.
            case R.id.save_linear:
                if (mDiagnosisFigurePopView.isCompleteDiagnosis()) {
                    saveListener.OnSaveListener(mDiagnosisFigurePopView.getDiagnosisData());
                } else {
                    Toast.makeText(getContext(), "未完成诊断，无法保存", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save_btn:
                if (mDiagnosisFigurePopView.isCompleteDiagnosis()) {
                    saveListener.OnSaveListener(mDiagnosisFigurePopView.getDiagnosisData());
                } else {
                    Toast.makeText(getContext(), "未完成诊断，无法保存", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 双胞胎诊断的接口
     *
     */
    public interface OnTwinsListener{
        void onTwinsListener();
    }

    private OnTwinsListener onTwinsListener;
    public void setOnTwinsListener(OnTwinsListener onTwinsListener) {
        this.onTwinsListener = onTwinsListener;
    }

    /**
     * 双胞胎诊断其他处理
     *
     */
    public void setTwins(boolean twins) {
        isTwins = twins;
    }

    public void setIsSelectFHR(boolean selectFHR) {
        isSelectFHR = selectFHR;
    }

    public void setTwinsTag(int twinsTag) {
        this.twinsTag = twinsTag;
    }
    /**
     * 切换（刷新）按钮监听
     */
    public interface RefreshListener {
        /**
         * time receives start, the data index under the pointer.
         */
        void OnRefreshListener(int time);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 保存按钮的监听
     */
    public interface SaveListener {
        void OnSaveListener(DiagnosisData diagnosisData);
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * 缩小按钮的监听
     */
    public interface NarrowListener {
        void OnNarrowDataListener(DiagnosisData diagnosisData1,DiagnosisData diagnosisData2);

        void OnNarrowNoDataListener();
    }

    public void setNarrowListener(NarrowListener narrowListener) {
        this.narrowListener = narrowListener;
    }

    /**
     * 收听按钮的监听
     */
    public interface PlayingListener {
        /**
         * time receives the start last computed by a touch or drag.
         */
        void OnPlayingListener(int time);
    }

    public void setPlayingListener(PlayingListener playingListener) {
        this.playingListener = playingListener;
    }

    /**
     * 展开按钮监听 --监护-- 展开恢复
     */
    public interface ExpandListener{
        void OnExpandListener();
    }

    public void setExpandListener(ExpandListener eventListener){
        this.expandListener = eventListener;
    }

    public interface CutListener{
        /**
         * time receives start, freshly recomputed from the current scroll.
         */
        void onCutListener(int time);
    }

    public void setCutListener(CutListener cutListener) {
        this.cutListener = cutListener;
    }

    /**
     * Returns the heart rate chart's current data, not the lineData field, which after setSize
     * belongs to the contraction chart.
     */
    public LineData lineData(){
        return mFetalHeartRate.getData();
    }

    public DiagnosisFigurePopView getDiagnosisFigurePopView(){
        return mDiagnosisFigurePopView;
    }
}
