/*
 * Read-only coupon record whose private fields have no setters or constructor. Only reflective
 * binding fills them, and any field left unset reads as null. The amount is kept as a string, so
 * arithmetic needs parsing first.
 */
package com.melronor.MobiPay.pojo;

public class CouponPojo {
    private String id;
    private String coupon_code;
    private String amount;
    private String status;
    private String coupon_qr;
    private String business_name;
    private String reason;

    public String getId() {
        return id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCoupon_qr() {
        return coupon_qr;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getReason() {
        return reason;
    }
}
