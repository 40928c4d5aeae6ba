/*
 * Stores five criteria values as strings through the setters, but every getter returns its value
 * as an int through StringUtil.string2int. The getter and setter of each property therefore have
 * different types.
 */
package com.alravia.doctor.bean.diagnosis;

import com.zenlelin.library.util.StringUtil;

public class ReportEntity {
    private String criteriaNSTOAcc;
    private String criteriaCSTToco;
    private String criteriaNSTDec;
    private String criteriaNSTFHR;
    private String criteriaNSTVar;

    /**
     * The conversion runs on every call, and the raw string is never returned. What a non-numeric
     * or empty value, such as an empty criteriaCSTToco, becomes depends on StringUtil.string2int.
     */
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
}
