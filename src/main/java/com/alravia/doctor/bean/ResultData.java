/*
 * Holds the outcome of one calculation: a start and end pair, a value for each of the FHR,
 * acceleration, deceleration, variability and contraction criteria, and an overall result. The
 * constructor fixes all of these, and no setter exists for them. Only dataindex can be changed
 * afterwards through its setter.
 */
package com.alravia.doctor.bean;

/**
 * @Description: 计算结果数据
 */

public class ResultData {
    private int start;
    private int end;
    private int criteriaNSTFHR; // FHR标准
    private int criteriaNSTOAcc; // 加速标准
    private int criteriaNSTDec; // 减速标准
    private int criteriaNSTVar; // 变异标准
    private int criteriaCSTToco; // 宫缩标准
    private int result; // 结果
    /**
     * dataindex is not a constructor argument, so it stays 0 until setDataindex is called.
     */
    private int dataindex;

    /**
     * The argument order differs from the field order: start and end come first, then the five
     * criteria, then result last. Callers must follow this order, because every argument is an int
     * and a swap would still compile.
     */
    public ResultData(int start, int end,int criteriaNSTFHR, int criteriaNSTOAcc, int criteriaNSTDec, int criteriaNSTVar, int criteriaCSTToco, int result) {
        this.criteriaNSTFHR = criteriaNSTFHR;
        this.criteriaNSTOAcc = criteriaNSTOAcc;
        this.criteriaNSTDec = criteriaNSTDec;
        this.criteriaNSTVar = criteriaNSTVar;
        this.criteriaCSTToco = criteriaCSTToco;
        this.start = start;
        this.end = end;
        this.result = result;
    }

    public int getCriteriaNSTFHR() {
        return criteriaNSTFHR;
    }

    public int getCriteriaNSTOAcc() {
        return criteriaNSTOAcc;
    }

    public int getCriteriaNSTDec() {
        return criteriaNSTDec;
    }

    public int getCriteriaNSTVar() {
        return criteriaNSTVar;
    }

    public int getResult() {
        return result;
    }

    public int getDataindex() {
        return dataindex;
    }

    public void setDataindex(int dataindex) {
        this.dataindex = dataindex;
    }
}
