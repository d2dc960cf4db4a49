/*
 * Read-only row of withdrawal history. It keeps the commission and the withdrawn amount as
 * separate strings, neither derived from the other, and reflection is the only way the fields get
 * filled.
 */
package com.melronor.MobiPay.pojo;

public class WithdrawHistoryPojo {
    private String business_name;
    private String transaction_id;
    private String commission_amount;
    private String withdrawal_amount;
    private String transaction_date;
    private String transaction_time;

    public String getBusiness_name() {
        return business_name;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getCommission_amount() {
        return commission_amount;
    }

    public String getWithdrawal_amount() {
        return withdrawal_amount;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransaction_time() {
        return transaction_time;
    }
}
