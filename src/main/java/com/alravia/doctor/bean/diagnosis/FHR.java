/*
 * Holds one heart-rate channel: the hex-encoded FHR string, its analysis result and its criteria
 * report. getFHRList decodes the string with the same rules as DiagnosisFileEntity.parseData.
 */
package com.alravia.doctor.bean.diagnosis;

import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.bean.AnalyseResult;

import java.util.ArrayList;
import java.util.List;

public class FHR {
    private String FHR;
    private AnalyseResult Result;
    private ReportEntity Report;

    /**
     * 将hex转化为数值集合
     *
     * @return
     */
    public List<Integer> getFHRList() {
        return parseData(FHR);
    }

    /**
     * Each value is two hex characters, so "8C90" gives [140, 144]. Empty input or any '.' returns
     * an empty list, and an odd length or a non-hex pair throws.
     */
    private List<Integer> parseData(String dataS) {
        List<Integer> temp = new ArrayList<>();

        if (StringUtil.isEmpty(dataS)) return temp;
        if (dataS.contains(".")) return temp; // 代表该时刻胎心有误
        for (int i = 0; i <= dataS.length() - 1; i += 2) {
            temp.add(Integer.parseInt(dataS.substring(i, i + 2), 16));
        }
        return temp;
    }

    public String getFHR() {
        return FHR;
    }

    public void setFHR(String FHR) {
        this.FHR = FHR;
    }

    public AnalyseResult getResult() {
        return Result;
    }

    public void setResult(AnalyseResult result) {
        Result = result;
    }

    public ReportEntity getReport() {
        return Report;
    }

    public void setReport(ReportEntity report) {
        Report = report;
    }
}
