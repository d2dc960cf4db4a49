/*
 * Callback for a finished request, carrying an exception and the response text; the terms screen
 * reads only the text.
 */
package com.melronor.MobiPay.helper;

public interface OnComplete {
    void onRequestComplete(Exception e, String result);
}
