/*
 * Shows a tabbed editor for one diagnosis record. Each of five tabs swaps a list of scored options
 * into a RecyclerView, tapping an option stores its score in the current DiagnosisData, and a
 * status label shows the judgment that record computes. selecedType is the state shared by the tab
 * listener, the row binder and the click handler, so all three act on the same category. The
 * status label also opens a popup that writes a chosen result straight into the record. Thresholds
 * and lists come from ConfigUtil, and three colour resources mark normal, untypical and abnormal.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.DisplayUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.utils.ConfigUtil;

public class DiagnosisFigurePopView extends RelativeLayout {

    @InjectView(R.id.tab)
    TabLayout mTab;
    @InjectView(R.id.list_rec)
    RecyclerView mListRec;
    @InjectView(R.id.status_txt)
    TextView mStatusTxt;
    //分析结果
    @InjectView(R.id.baseline_situation)
    TextView mBaselineSituation;
    @InjectView(R.id.variation_situation)
    TextView mVariationSituation;
    @InjectView(R.id.deceleration_situation)
    TextView mDecelerationSituation;
    @InjectView(R.id.acceleration_situation)
    TextView mAccelerationSituation;

    /**
     * The record that the row binder, the option clicks and the popup all read and write;
     * setDiagnosisData swaps it and re-renders the status label.
     */
    private DiagnosisData diagnosisData;
    /**
     * Only setDiagnosisData2 and its getter touch this record; the list, clicks and popup never
     * use it.
     */
    private DiagnosisData diagnosisData2;
    private ConfigUtil configUtil;
    private QuickAdapter<String> adapter;
    /**
     * Index of the active tab: 0 baseline, 1 variation, 2 acceleration, 3 deceleration, 4 uterine
     * contraction, the same mapping used by convert, the click handler and onTabSelected.
     */
    private int selecedType = 0;
    private ListPopupWindow listPopupWindow;

    /**
     * Field initialisers run right after super() in the three-argument constructor, so
     * getResources() is already usable here.
     */
    private int normalColor = getResources().getColor(R.color.diagnostic_background_normal);
    private int untypicalColor = getResources().getColor(R.color.diagnostic_background_untypical);
    private int abnormalColor = getResources().getColor(R.color.diagnostic_background_abnormal);
    public DiagnosisFigurePopView(Context context) {
        this(context,null);
    }

    public DiagnosisFigurePopView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Views must be inflated and injected, and both records and configUtil created, before
     * initComponent, which binds rows and calls refreshResult on diagnosisData. initListener must
     * follow, since it attaches to the adapter and the popup that initComponent creates.
     */
    public DiagnosisFigurePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_diagnosis_figure_pop,this);
        ButterKnife.inject(this, view);
        diagnosisData = new DiagnosisData();
        diagnosisData2= new DiagnosisData();
        configUtil = ConfigUtil.getInstance();
        initComponent();
        initListener();
    }

    public DiagnosisData getDiagnosisData() {
        return diagnosisData;
    }


    /**
     * Replaces the record used by the list, clicks and popup, and redraws only the status label;
     * rows already shown are not rebound here.
     */
    public void setDiagnosisData(DiagnosisData diagnosisData) {
        this.diagnosisData = diagnosisData;
        refreshResult(diagnosisData);
    }

    public void setDiagnosisData2(DiagnosisData diagnosisData) {
        this.diagnosisData2 =diagnosisData;
        refreshResult(diagnosisData2);
    }

    public DiagnosisData getDiagnosisData2() {
        return diagnosisData2;
    }

    public void setAnalyseData(AnalyseResult analyseData){
        mBaselineSituation.setText(analyseData.getBase());
        mVariationSituation.setText(analyseData.getVarcount());
        mDecelerationSituation.setText(analyseData.getDecount());
        mAccelerationSituation.setText(analyseData.getAccount());
    }

    public boolean isCompleteDiagnosis(){
        return diagnosisData.isCompleteDiagnosis();
    }

    /**
     * Tabs are added in selecedType order, and only the first starts selected, matching the
     * baseline list loaded below and the initial selecedType of 0.
     */
    protected void initComponent() {
        mTab.addTab(mTab.newTab().setText("基线"), true);
        mTab.addTab(mTab.newTab().setText("变异"), false);
        mTab.addTab(mTab.newTab().setText("加速"), false);
        mTab.addTab(mTab.newTab().setText("减速"), false);
        mTab.addTab(mTab.newTab().setText("宫缩"), false);

        adapter = new QuickAdapter<String>(getContext(),R.layout.item_assessment) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // Each item must read text;number. For "X;3" the row shows X and num is 3; an item
                // with no ';' or a non-integer after it throws here.
                String[] obj = item.split(";");
                helper.setText(R.id.assessment_txt,obj[0]);
                int num = Integer.valueOf(obj[1]);
                // Stays -1 for an unknown type, so no row gets the filled icon.
                int position = -1;
                switch (selecedType){
                    case 0:
                        position = diagnosisData.getBaselinePosition();
                        break;
                    case 1:
                        position = diagnosisData.getVariationPosition();
                        break;
                    case 2:
                        position = diagnosisData.getAccelerationPosition();
                        break;
                    case 3:
                        position = diagnosisData.getDecelerationPosition();
                        break;
                    case 4:
                        position = diagnosisData.getUterineContractionPosition();
                        break;
                    default:
                        break;
                }
                // The filled icon marks the row whose adapter position equals the stored one.
                // Every other row is set to the empty icon, so recycled rows lose an old mark.
                if (helper.getAdapterPosition() == position){
                    helper.setImageResource(R.id.choice_img,R.drawable.diagnosis_icon_round_pre);
                }else{
                    helper.setImageResource(R.id.choice_img,R.drawable.diagnosis_icon_round);
                }
                // Three closed ranges pick the colour. If the normal value were 2 and the
                // untypical value 4, num 1 would be normal, 3 untypical, and 5 would go to the
                // abnormal test. A negative num, or one above the abnormal value, sets no colour,
                // so the row keeps whatever colour it had.
                if (num>=0 && num<=configUtil.getNormalValue()){
                    helper.setTextColor(R.id.assessment_txt,normalColor);
                }else if (num>configUtil.getNormalValue() && num<=configUtil.getUntypicalValue() ){
                    helper.setTextColor(R.id.assessment_txt, untypicalColor);
                }else if (num> configUtil.getUntypicalValue() && num<=configUtil.getAbnormalValue() ){
                    helper.setTextColor(R.id.assessment_txt, abnormalColor);
                }
            }
        };
        mListRec.setAdapter(adapter);
        mListRec.setLayoutManager(new LinearLayoutManager(getContext()));
        mListRec.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL,R.drawable.mode_general_divider));
        // Loads the options of the tab selected first, shows the judgment of the fresh record,
        // then builds the popup anchored to the status label.
        adapter.replaceAll(configUtil.getBaselineList());
        refreshResult(diagnosisData);
        initListPopup(mStatusTxt);
    }

    protected void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Parses the score from the clicked row's text;number string, the same format
                // convert reads, and hands it to the setter for the active category.
                int num = Integer.valueOf(adapter.getData().get(position).split(";")[1]);
                switch (selecedType){
                    case 0:
                        diagnosisData.setBaselineSelected(num);
                        break;
                    case 1:
                        diagnosisData.setVariationSelected(num);
                        break;
                    case 2:
                        diagnosisData.setAccelerationSelected(num);
                        break;
                    case 3:
                        diagnosisData.setDecelerationSelected(num);
                        break;
                    case 4:
                        diagnosisData.setUterineContractionSelected(num);
                        break;
                    default:
                        break;
                }
                // A full rebind moves the filled icon to the new choice; the status label is then
                // recomputed from the updated record.
                adapter.notifyDataSetChanged();
                refreshResult(diagnosisData);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case swaps in that category's options, scrolls to the row stored as chosen,
                // then sets selecedType.
                switch (tab.getPosition()){
                    case 0:
                        adapter.replaceAll(configUtil.getBaselineList());
                        mListRec.scrollToPosition(diagnosisData.getBaselinePosition());
                        selecedType = 0;
                        break;
                    case 1:
                        adapter.replaceAll(configUtil.getVariationList());
                        mListRec.scrollToPosition(diagnosisData.getVariationPosition());
                        selecedType = 1;
                        break;
                    case 2:
                        adapter.replaceAll(configUtil.getAccelerationTermList());
                        mListRec.scrollToPosition(diagnosisData.getAccelerationPosition());
                        selecedType = 2;
                        break;
                    case 3:
                        adapter.replaceAll(configUtil.getDecelerationList());
                        mListRec.scrollToPosition(diagnosisData.getDecelerationPosition());
                        selecedType = 3;
                        break;
                    case 4:
                        adapter.replaceAll(configUtil.getuterineContractionList());
                        mListRec.scrollToPosition(diagnosisData.getUterineContractionPosition());
                        selecedType = 4;
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mStatusTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listPopupWindow already exists here, because initComponent builds it before this
                // listener is attached.
                if (listPopupWindow.isShowing()){
                    listPopupWindow.dismiss();
                }else{
                    listPopupWindow.show();
                }
            }
        });
    }

    /**
     * Builds a popup of the diagnosis results from ConfigUtil, 130 dp wide and shifted 30 dp right
     * of the anchor. Being modal, it takes touch input while shown.
     */
    public void initListPopup(View view){
        listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_frame));
        com.zenlelin.library.adapter.QuickAdapter<String> adapter = new com.zenlelin.library.adapter.QuickAdapter<String>(getContext(),
                R.layout.item_popup_appeal, ConfigUtil.getInstance().getDiagnosisResultList()) {
            @Override
            protected void convert(com.zenlelin.library.adapter.BaseAdapterHelper helper, String item) {
                helper.setText(R.id.menu_txt,item);
            }
        };
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String resultDiagnosis = ConfigUtil.getInstance().getDiagnosisResultList().get(position);
                // Stores both the chosen index and its text, so the index lines up with the list
                // entries that refreshResult reads by judgment.
                diagnosisData.setResult(position);
                diagnosisData.setDiagnosis(resultDiagnosis);
                mStatusTxt.setText(resultDiagnosis);
                // Entries 0 and 3 use the normal colour, 1 untypical and 2 abnormal; any later
                // entry keeps the label's previous colour.
                switch (position){
                    case 0:
                        mStatusTxt.setTextColor(normalColor);
                        break;
                    case 1:
                        mStatusTxt.setTextColor(untypicalColor);
                        break;
                    case 2:
                        mStatusTxt.setTextColor(abnormalColor);
                        break;
                    case 3:
                        mStatusTxt.setTextColor(normalColor);
                        break;
                    default:
                        break;
                }
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setHorizontalOffset(DisplayUtil.dip2px(getContext(),30.0F));
        listPopupWindow.setVerticalOffset(0);
        listPopupWindow.setWidth(DisplayUtil.dip2px(getContext(),130.0F));
        listPopupWindow.setModal(true);
    }

    /**
     * diagnosticJudgment returns an index into the diagnosis result list, so it must lie inside
     * that list or get throws. Only results 0, 1 and 2 recolour the label.
     */
    protected void refreshResult(DiagnosisData diagnosisData){
        int result = diagnosisData.diagnosticJudgment();
        mStatusTxt.setText(configUtil.getDiagnosisResultList().get(result));
        switch (result){
            case 0:
                mStatusTxt.setTextColor(normalColor);
                break;
            case 1:
                mStatusTxt.setTextColor(untypicalColor);
                break;
            case 2:
                mStatusTxt.setTextColor(abnormalColor);
                break;
            default:
                break;
        }
    }
}
