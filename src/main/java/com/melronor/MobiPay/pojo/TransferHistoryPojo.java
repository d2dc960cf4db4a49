/*
 * Read-only row of transfer history, naming the other user. Every field is a string with no
 * setter, filled by reflection and null when absent.
 */
package com.melronor.MobiPay.pojo;

public class TransferHistoryPojo {
    private String user_name;
    private String transaction_id;
    private String amount;
    private String transaction_date;
    private String transaction_time;

    public String getUser_name() {
        return user_name;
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
