package com.alravia.doctor.bean;

import java.util.List;

/**
 * The traces of a monitoring document: data1 FHR1, dataFHR2 FHR2 (twins only), data2 FMP,
 * data3 TOCO, one value per sample.
 */
public class DocumentChartData {
    private List<Integer> data1;
    private List<Integer> dataFHR2;
    private List<Integer> data2;
    private List<Integer> data3;

    public List<Integer> getData1() {
        return data1;
    }

    public void setData1(List<Integer> data1) {
        this.data1 = data1;
    }

    public List<Integer> getDataFHR2() {
        return dataFHR2;
    }

    public void setDataFHR2(List<Integer> dataFHR2) {
        this.dataFHR2 = dataFHR2;
    }

    public List<Integer> getData2() {
        return data2;
    }

    public void setData2(List<Integer> data2) {
        this.data2 = data2;
    }

    public List<Integer> getData3() {
        return data3;
    }

    public void setData3(List<Integer> data3) {
        this.data3 = data3;
    }

    /**
     * Number of FHR1 samples (0 when there is none).
     */
    public int getLength() {
        return data1 == null ? 0 : data1.size();
    }
}
