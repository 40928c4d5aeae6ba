/*
 * Holds three hex-encoded trace strings (FHR, TOCO, FMP) plus a raw FM string, together with an
 * AnalyseResult, result text, voice and image strings, and a ReportEntity of criteria values. Each
 * call to a trace list getter decodes its string through parseData, two hex digits per value; FM
 * has only a raw getter. The nested ReportEntity keeps its criteria as strings and converts each
 * one to int through StringUtil.string2int when read.
 */
package com.alravia.doctor.bean;

import com.zenlelin.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisFile  {

    private String FHR;
    private String TOCO;
    private String FM;
    private String FMP;
    /**
     * Its own getters decode its mark and baseline strings, separately from the traces here.
     */
    private AnalyseResult Result;
    private String ResultText;
    private String ResultVoice;
    private String ResultImg;
    private ReportEntity Report;

    public void setFHR(String FHR) {
        this.FHR = FHR;
    }

    public void setTOCO(String TOCO) {
        this.TOCO = TOCO;
    }

    public void setFM(String FM) {
        this.FM = FM;
    }

    public void setFMP(String FMP) {
        this.FMP = FMP;
    }

    public void setResult(AnalyseResult Result) {
        this.Result = Result;
    }

    public void setResultText(String ResultText) {
        this.ResultText = ResultText;
    }

    public void setResultVoice(String ResultVoice) {
        this.ResultVoice = ResultVoice;
    }

    public void setResultImg(String ResultImg) {
        this.ResultImg = ResultImg;
    }

    public String getFHR() {
        return FHR;
    }

    // Parses a hex string into one value per two characters.
    private List<Integer> parseData(String dataS){
        // Unlike AnalyseResult.parsingData, nothing is skipped or cached: "7F80" gives [127, 128],
        // while a string that StringUtil.isEmpty reports empty, or one containing a dot, gives an
        // empty list.
        List<Integer> temp = new ArrayList<>();
        if(!StringUtil.isEmpty(dataS)&&!dataS.contains(".")) {
            // The string must hold an even number of hex digits: an odd length makes the final
            // substring run past the end and throw StringIndexOutOfBoundsException, and a non-hex
            // pair makes parseInt throw NumberFormatException; neither is caught here.
            for (int i = 0; i <= (dataS.length() - 1); i += 2) {
                temp.add(Integer.parseInt(dataS.substring(i,  i + 2), 16));
            }
        }
        return temp;
    }

    public List<Integer> getFHRList() {

        return parseData(FHR);
    }

    public String getTOCO() {
        return TOCO;
    }

    public List<Integer> getTOCOList() {
        return parseData(TOCO);
    }

    public String getFM() {
        return FM;
    }

    public String getFMP() {
        return FMP;
    }

    public List<Integer> getFMPList() {
        return parseData(FMP);
    }

    public AnalyseResult getResult() {
        return Result;
    }

    public String getResultText() {
        return ResultText;
    }

    public String getResultVoice() {
        return ResultVoice;
    }

    public String getResultImg() {
        return ResultImg;
    }

    public ReportEntity getReport() {
        return Report;
    }

    public void setReport(ReportEntity report) {
        Report = report;
    }

    /**
     * Criteria values are stored as strings, and each getter converts on read, so nothing is
     * parsed until it is asked for.
     */
    public static class ReportEntity {

        private String criteriaNSTFHR;
        private String criteriaNSTVar;
        private String criteriaNSTDec;
        private String criteriaNSTOAcc;
        private String criteriaCSTToco;

        public int getCriteriaNSTFHR() {
            return StringUtil.string2int(criteriaNSTFHR);
        }

        public void setCriteriaNSTFHR(String criteriaNSTFHR) {
            this.criteriaNSTFHR = criteriaNSTFHR;
        }

        public int getCriteriaNSTVar() {
            return StringUtil.string2int(criteriaNSTVar);
        }

        public void setCriteriaNSTVar(String criteriaNSTVar) {
            this.criteriaNSTVar = criteriaNSTVar;
        }

        public int getCriteriaNSTDec() {
            return StringUtil.string2int(criteriaNSTDec);
        }

        public void setCriteriaNSTDec(String criteriaNSTDec) {
            this.criteriaNSTDec = criteriaNSTDec;
        }

        public int getCriteriaNSTOAcc() {
            return StringUtil.string2int(criteriaNSTOAcc);
        }

        public void setCriteriaNSTOAcc(String criteriaNSTOAcc) {
            this.criteriaNSTOAcc = criteriaNSTOAcc;
        }

        public int getCriteriaCSTToco() {
            return StringUtil.string2int(criteriaCSTToco);
        }

        public void setCriteriaCSTToco(String criteriaCSTToco) {
            this.criteriaCSTToco = criteriaCSTToco;
        }
    }

}
