/*
 * Callback taking an int; the yes/no dialog passes 1 for Yes and 0 for No.
 */
package com.melronor.MobiPay.helper;

public interface OnClickView {
    void onClickViewListener(int position);
}
