/*
 * Read-only coupon bean. Price, limit and the start and end times stay the server's Strings, and
 * status and isUsed are the two ints that give the coupon's state.
 */
package com.alravia.doctor.bean;

/**
 * A coupon of the doctor. status 0 is valid (isUsed 0 means used), any other status is expired.
 */
public class MyCouponList {
    private String price;
    private String limit;
    private String startTime;
    private String endTime;
    private String promoCode;
    /**
     * promoCodeId is a numeric key, separate from the promoCode text.
     */
    private int promoCodeId;
    private String name;
    private int status;
    private int isUsed;

    public String getPrice() {
        return price;
    }

    public String getLimit() {
        return limit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public int getPromoCodeId() {
        return promoCodeId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getIsUsed() {
        return isUsed;
    }
}
