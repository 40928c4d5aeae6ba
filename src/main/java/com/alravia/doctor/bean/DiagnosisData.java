/*
 * Records which option was picked in five categories of a diagnosis and turns those picks into a
 * three-level verdict. Each pick is an index into option lists held by the ConfigUtil singleton,
 * which both constructors fetch; the label and position getters only look the index up there.
 * diagnosticJudgment takes the highest of the five indexes, matches it against the normal,
 * untypical and abnormal thresholds from ConfigUtil, and writes the verdict text into diagnosis
 * and its level into result. An index of -1 marks a category with no pick.
 */
package com.alravia.doctor.bean;

import com.alravia.doctor.utils.ConfigUtil;

import java.io.Serializable;

/**
 * Description: 诊断信息协议类
 */

public class DiagnosisData implements Serializable{

    private String diagnosis;
    /**
     * Picks default to index 0 when the no-argument constructor is used; -1 means no pick.
     */
    private int baselineSelected=0;
    private int variationSelected=0;
    private int decelerationSelected=0;
    private int accelerationSelected=0;
    private int uterineContractionSelected=0;
    /**
     * Highest pick found by the last diagnosticJudgment call, kept even when it falls outside
     * every threshold band.
     */
    private int diagnosisResult;
    /**
     * Verdict level 0, 1 or 2 from the last judgment that matched a band; left untouched when a
     * judgment matches none.
     */
    private int result;
    private ConfigUtil configUtil;

    public DiagnosisData() {
        configUtil=ConfigUtil.getInstance();
    }
    public DiagnosisData(int baselineSelected, int variationSelected, int decelerationSelected,
            int accelerationSelected, int uterineContractionSelected) {
        this.baselineSelected = baselineSelected;
        this.variationSelected = variationSelected;
        this.decelerationSelected = decelerationSelected;
        this.accelerationSelected = accelerationSelected;
        this.uterineContractionSelected = uterineContractionSelected;
        configUtil=ConfigUtil.getInstance();
    }

    public int getBaselineSelected() {
        return baselineSelected;
    }

    public int getVariationSelected() {
        return variationSelected;
    }

    public int getDecelerationSelected() {
        return decelerationSelected;
    }

    public int getAccelerationSelected() {
        return accelerationSelected;
    }

    public int getUterineContractionSelected() {
        return uterineContractionSelected;
    }

    public String getBaseline(){
        return configUtil.getBaseline(baselineSelected);
    }
    public String getVariation(){
        return configUtil.getVariation(variationSelected);
    }
    public String getDeceleration(){
        return configUtil.getDeceleration(decelerationSelected);
    }
    public String getAcceleration(){
        return configUtil.getAccelerationTerm(accelerationSelected);
    }
    public String getUterineContraction(){
        return configUtil.getUterineContraction(uterineContractionSelected);
    }

    public int getBaselinePosition(){
        return configUtil.getBaselinePosition(baselineSelected);
    }
    public int getVariationPosition(){
        return configUtil.getVariationPosition(variationSelected);
    }
    public int getDecelerationPosition(){
        return configUtil.getDecelerationPosition(decelerationSelected);
    }
    public int getAccelerationPosition(){
        return configUtil.getAccelerationTermPosition(accelerationSelected);
    }
    public int getUterineContractionPosition(){
        return configUtil.getUterineContractionPosition(uterineContractionSelected);
    }

    public void setBaselineSelected(int baselineSelected) {
        this.baselineSelected = baselineSelected;
    }

    public void setVariationSelected(int variationSelected) {
        this.variationSelected = variationSelected;
    }

    public void setDecelerationSelected(int decelerationSelected) {
        this.decelerationSelected = decelerationSelected;
    }

    public void setAccelerationSelected(int accelerationSelected) {
        this.accelerationSelected = accelerationSelected;
    }

    public void setUterineContractionSelected(int uterineContractionSelected) {
        this.uterineContractionSelected = uterineContractionSelected;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }
    public boolean isCompleteDiagnosis(){
        // Baseline, variation, acceleration and deceleration must all be picked; the uterine
        // contraction pick is not checked, so -1 there still counts as complete.
        return !(baselineSelected==-1|variationSelected==-1)&&accelerationSelected!=-1&&decelerationSelected!=-1;
    }
    public int diagnosticJudgment(){
        // The local result starts at -1 and is what the caller sees; it shadows the field of the
        // same name, which is set alongside it only inside a matching band.
        int result=-1;
        diagnosisResult=-1;
        // Because the maximum starts at -1, when all five picks are -1 no band is entered, and -1
        // is returned with diagnosis and result left as they were.
        if(baselineSelected>diagnosisResult)
            diagnosisResult=baselineSelected;
        if(variationSelected>diagnosisResult)
            diagnosisResult=variationSelected;
        if(decelerationSelected>diagnosisResult)
            diagnosisResult=decelerationSelected;
        if(accelerationSelected>diagnosisResult)
           diagnosisResult=accelerationSelected;
        if(uterineContractionSelected>diagnosisResult)
           diagnosisResult=uterineContractionSelected;
        if(diagnosisResult!=-1){
            // Bands are closed at the top: with a normal value of 1 and an untypical value of 3, a
            // highest pick of 2 lands in the second band and reads list entry 1.
            if(diagnosisResult>=0&&diagnosisResult<=configUtil.getNormalValue()){
                diagnosis=configUtil.getDiagnosisResultList().get(0);
                this.result=0;
                result=0;
            }
            else if(diagnosisResult>configUtil.getNormalValue() && diagnosisResult<= configUtil.getUntypicalValue()){
                diagnosis=configUtil.getDiagnosisResultList().get(1);
                this.result=1;
                result=1;
            }
            else if(diagnosisResult>configUtil.getUntypicalValue() && diagnosisResult<= configUtil.getAbnormalValue()){
                diagnosis=configUtil.getDiagnosisResultList().get(2);
                this.result=2;
                result=2;
            }
        }
        return result;
    }
    public int getDiagnosisResult(){
        return diagnosisResult;
    }

    public void setDiagnosisResult(int diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
    }

    @Override
    public String toString() {
        return "DiagnosisData{" +
                "diagnosis='" + diagnosis + '\'' +
                ", baselineSelected=" + baselineSelected +
                ", variationSelected=" + variationSelected +
                ", decelerationSelected=" + decelerationSelected +
                ", accelerationSelected=" + accelerationSelected +
                ", uterineContractionSelected=" + uterineContractionSelected +
                ", diagnosisResult=" + diagnosisResult +
                ", result=" + result +
                ", configUtil=" + configUtil +
                '}';
    }
}
