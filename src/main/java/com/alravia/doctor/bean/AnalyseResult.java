/*
 * Holds one analysis result whose mark and baseline fields arrive as strings of uppercase hex
 * digits. parsingData turns them into integer lists on demand, reading four digits per value for
 * the acceleration and deceleration marks and two for the baseline. start and end are likewise
 * converted to int on read through StringUtil.string2int. The list fields are only read here, so
 * unless something else fills them, each list getter parses its string again on every call.
 */
package com.alravia.doctor.bean;

import com.zenlelin.library.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnalyseResult implements Serializable {

    private String accelerationmark;
    /**
     * Passed to parsingData as a ready-made result; if this list is non-empty, it is returned as
     * is and accelerationmark is not parsed.
     */
    private List<Integer> accelerationMarkList;

    private String deccelerationmark;
    private List<Integer> deccelerationMarkList;

    private String start;
    private String end;
    private String base;
    private String account;
    private String decount;
    private String varcount;

    private String baseline;
    private List<Integer> baselineList;


    public void setAccelerationmark(String accelerationmark) {
        this.accelerationmark = accelerationmark;
    }

    public void setDeccelerationmark(String deccelerationmark) {
        this.deccelerationmark = deccelerationmark;
    }

    public void setBaseline(String baseline) {
        this.baseline = baseline;
    }

    public String getAccelerationmark() {
        return accelerationmark;
    }

    // Splits a hex string into values of `step` characters each, skipping non-hex characters.
    private List<Integer> parsingData(String data,int step,List<Integer> tempList){
        // A non-empty list argument skips parsing and is returned unchanged; a null or empty one
        // is replaced by a fresh list that is returned but never written back to the caller's
        // field.
        if ((tempList == null) || (tempList.size() == 0)) {
            tempList = new ArrayList<>();
            // A string that StringUtil.isEmpty reports empty, or one containing a dot, yields an
            // empty list without any parse attempt.
            if (StringUtil.isEmpty(data) || data.contains("."))
                return tempList;

            // Only the first and last character of each window are checked: with step 4, "00A5
            // 01B0" gives 165, then the space is skipped one character at a time, then "01B0"
            // gives 432; a trailing fragment shorter than step is dropped.
            for (int i = 0; (i <= (data.length() - 1)) && (i + step - 1 <= data.length() - 1); ) {
                if (isVal(data.charAt(i)) && isVal(data.charAt(i + step - 1))) {
                    try {
                        tempList.add(Integer.parseInt(data.substring(i, i + step), 16));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    i += step;
                } else {
                    i++;
                }
            }
        }
        return tempList;
    }

    public List<Integer> getAccelerationmarkList() {

        return parsingData(accelerationmark,4,accelerationMarkList);
    }

    public String getDeccelerationmark() {
        return deccelerationmark;
    }

    public List<Integer> getDeccelerationmarkList() {

        return parsingData(deccelerationmark,4,deccelerationMarkList);
    }

    public int getStart() {
        return StringUtil.string2int(start);
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getEnd() {
        return StringUtil.string2int(end);
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDecount() {
        return decount;
    }

    public void setDecount(String decount) {
        this.decount = decount;
    }

    public String getVarcount() {
        return varcount;
    }

    public void setVarcount(String varcount) {
        this.varcount = varcount;
    }

    public String getBaseline() {
        return baseline;
    }

    public List<Integer> getBaselineList() {

        return parsingData(baseline,2,baselineList);
    }

    /**
     * Only digits and uppercase A–F pass, so lowercase hex at a window edge is stepped over one
     * character at a time.
     */
    private boolean isVal(char val){
        return (val>='0' && val<='9')||(val>='A'&&val<='F');
    }

    @Override
    public String toString() {
        return "AnalyseResult{" +
                "accelerationmark='" + accelerationmark + '\'' +
                ", accelerationMarkList=" + accelerationMarkList +
                ", deccelerationmark='" + deccelerationmark + '\'' +
                ", deccelerationMarkList=" + deccelerationMarkList +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", base='" + base + '\'' +
                ", account='" + account + '\'' +
                ", decount='" + decount + '\'' +
                ", varcount='" + varcount + '\'' +
                ", baseline='" + baseline + '\'' +
                ", baselineList=" + baselineList +
                '}';
    }
}
