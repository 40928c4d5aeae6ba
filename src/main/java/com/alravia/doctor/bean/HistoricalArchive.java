/*
 * Describes one past monitoring record: its date, duration, two diagnosis result texts, twin flag,
 * analysis id and the references to its NST and CST analysis charts. Every field is a plain
 * property with a setter and getter and no checks. An unset String reads as null and an unset
 * length reads as 0.
 */
package com.alravia.doctor.bean;

public class HistoricalArchive {
    private String datetime; // 监测日期
    private String documentid; // 监测ID
    /**
     * Stored as an int, so a fractional duration cannot be kept. This class fixes no unit for it.
     */
    private int length; // 监测时长
    private String resultmsg1; // 诊断结果
    private String resultmsg2; // 诊断结果2
    /**
     * Kept as a String rather than a boolean, so callers must compare its text to decide whether
     * the record is for twins.
     */
    private String twins; // 是否双胎
    private String diagnosisid; // 分析ID
    /**
     * ctgres1 and ctgres2 are independent Strings, so a record can have one chart reference set
     * and the other null.
     */
    private String ctgres1; // NST分析图
    private String ctgres2; // CST分析图

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDocumentid() {
        return documentid;
    }

    public int getLength() {
        return length;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getResultmsg1() {
        return resultmsg1;
    }

    public void setResultmsg1(String resultmsg1) {
        this.resultmsg1 = resultmsg1;
    }

    public String getResultmsg2() {
        return resultmsg2;
    }

    public void setResultmsg2(String resultmsg2) {
        this.resultmsg2 = resultmsg2;
    }

    public String getTwins() {
        return twins;
    }

    public void setTwins(String twins) {
        this.twins = twins;
    }

    public String getDiagnosisid() {
        return diagnosisid;
    }

    public void setDiagnosisid(String diagnosisid) {
        this.diagnosisid = diagnosisid;
    }

    public String getCtgres1() {
        return ctgres1;
    }

    public void setCtgres1(String ctgres1) {
        this.ctgres1 = ctgres1;
    }

    public String getCtgres2() {
        return ctgres2;
    }

    public void setCtgres2(String ctgres2) {
        this.ctgres2 = ctgres2;
    }
}
