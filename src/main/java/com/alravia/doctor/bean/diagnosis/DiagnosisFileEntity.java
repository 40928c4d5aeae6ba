/*
 * Holds one diagnosis record whose field names match the keys in the JSON sample in the class
 * comment: a state, per-channel FHR1/FHR2 data in FHRInfo, hex-encoded TOCO, FM and FMP strings,
 * and text, voice and image results. getTOCOList and getFMPList decode their strings through the
 * private parseData, and the FHR class repeats the same decoding for its own FHR string. The
 * getters and setters only store and return values, and nothing is validated on set.
 */
package com.alravia.doctor.bean.diagnosis;

import com.zenlelin.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * info : {"State":"Finished","FHRInfo":{"FHR2":{"Report":{"criteriaNSTOAcc":"Accelerations Partially Fulfilled","criteriaCSTToco":"","criteriaNSTDec":"Decelerations Spontaneous Adequate","criteriaNSTFHR":"FHR Range Moderate Tachycardia","criteriaNSTVar":"Variability Abnormally Increased"},"Result":"Suspicious","FHR":"........"},"FHR1":{"Report":{"criteriaNSTOAcc":"Accelerations Partially Fulfilled","criteriaCSTToco":"","criteriaNSTDec":"Decelerations Spontaneous Adequate","criteriaNSTFHR":"FHR Range Normal","criteriaNSTVar":"Variability Moderate"},"Result":"Suspicious","FHR":"...."}},"Twins":"FHR1_1","TOCO":"","FM":"/////4","FMP":"/////4","ResultImg":"","ResultText":"","ResultVoice":""}
 */
public class DiagnosisFileEntity {
    private FHRInfoEntity FHRInfo;
    private String State;
    private String Twins;
    private String TOCO;
    private String FM;
    private String FMP;
    private String ResultText; // 文本结果
    private String ResultVoice; // 语音结果
    private String ResultImg;   // 截图结果

    public FHRInfoEntity getFHRInfo() {
        return FHRInfo;
    }

    public void setFHRInfo(FHRInfoEntity FHRInfo) {
        this.FHRInfo = FHRInfo;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getTwins() {
        return Twins;
    }

    public void setTwins(String Twins) {
        this.Twins = Twins;
    }

    public String getTOCO() {
        return TOCO;
    }

    public void setTOCO(String TOCO) {
        this.TOCO = TOCO;
    }

    public String getFM() {
        return FM;
    }

    public void setFM(String FM) {
        this.FM = FM;
    }

    public String getFMP() {
        return FMP;
    }

    public void setFMP(String FMP) {
        this.FMP = FMP;
    }

    public String getResultText() {
        return ResultText;
    }

    public void setResultText(String resultText) {
        ResultText = resultText;
    }

    public String getResultVoice() {
        return ResultVoice;
    }

    public void setResultVoice(String resultVoice) {
        ResultVoice = resultVoice;
    }

    public String getResultImg() {
        return ResultImg;
    }

    public void setResultImg(String resultImg) {
        ResultImg = resultImg;
    }


    /**
     * 将hex转化为数值集合
     *
     * @return
     */
    public List<Integer> getFMPList() {
        return parseData(FMP);
    }

    /**
     * 将hex转化为数值集合
     *
     * @return
     */
    public List<Integer> getTOCOList() {
        return parseData(TOCO);
    }

    /**
     * Reads the string two characters at a time as hexadecimal bytes, so "0A1F" gives [10, 31],
     * and empty input gives an empty list. Input must have even length, because an odd length
     * makes the last substring run one past the end and throw. Any non-hex pair throws
     * NumberFormatException.
     */
    private List<Integer> parseData(String dataS) {
        List<Integer> temp = new ArrayList<>();

        if (StringUtil.isEmpty(dataS)) return temp;
        // A single '.' anywhere discards the whole series, not just that sample, so "0A.1F" also
        // yields an empty list.
        if (dataS.contains(".")) return temp; // 代表该时刻胎心有误
        for (int i = 0; i <= dataS.length() - 1; i += 2) {
            temp.add(Integer.parseInt(dataS.substring(i, i + 2), 16));
        }
        return temp;
    }

}
