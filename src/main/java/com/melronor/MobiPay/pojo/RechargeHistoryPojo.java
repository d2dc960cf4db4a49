/*
 * Read-only row of recharge history, filled only by reflection since it has no setters. The
 * amount, date and time all stay strings, as received, so sorting or sums need parsing.
 */
package com.melronor.MobiPay.pojo;

public class RechargeHistoryPojo {
    private String coupon_code;
    private String transaction_id;
    private String amount;
    private String transaction_date;
    private String transaction_time;

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransaction_time() {
        return transaction_time;
    }
}
