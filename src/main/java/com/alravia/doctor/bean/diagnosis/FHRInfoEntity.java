package com.alravia.doctor.bean.diagnosis;

public class FHRInfoEntity {
    /**
     * FHR2 : {"Report":{"criteriaNSTOAcc":"Accelerations Partially Fulfilled","criteriaCSTToco":"","criteriaNSTDec":"Decelerations Spontaneous Adequate","criteriaNSTFHR":"FHR Range Moderate Tachycardia","criteriaNSTVar":"Variability Abnormally Increased"},"Result":"Suspicious","FHR":"........"}
     * FHR1 : {"Report":{"criteriaNSTOAcc":"Accelerations Partially Fulfilled","criteriaCSTToco":"","criteriaNSTDec":"Decelerations Spontaneous Adequate","criteriaNSTFHR":"FHR Range Normal","criteriaNSTVar":"Variability Moderate"},"Result":"Suspicious","FHR":"...."}
     */

    private FHR FHR1;
    /**
     * FHR1 and FHR2 each hold one trace from the payload. A key that is not in the payload leaves
     * its field null, so callers must check both.
     */
    private FHR FHR2;

    public FHR getFhr1() {
        return FHR1;
    }

    public void setFhr1(FHR fhr1) {
        FHR1 = fhr1;
    }

    public FHR getFhr2() {
        return FHR2;
    }

    public void setFhr2(FHR fhr2) {
        FHR2 = fhr2;
    }
}
