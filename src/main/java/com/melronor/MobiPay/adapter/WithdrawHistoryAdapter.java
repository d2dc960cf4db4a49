/*
 * Binds a list of withdrawal records into RecyclerView rows. Each row shows the business name, the
 * transaction id, the commission and the amount, and the commission fields are hidden when the
 * stored user type is "0". A row shows a date header only when its transaction date string differs
 * from the previous row's, and the first row always shows one. The header gets a "today" or
 * "yesterday" label when its date string equals the local date formatted as "dd MMMM, yyyy". The
 * list is held by reference, so the count and the bound rows always reflect its current contents.
 */
package com.melronor.MobiPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.pojo.WithdrawHistoryPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {
    /**
     * Used only to look up the localized "today" and "yesterday" strings for the date headers.
     */
    private final Context context;
    /**
     * Layout id inflated for every row. It must contain all seven view ids that ViewHolder looks
     * up, or those fields come back null and binding fails.
     */
    private final int resource;
    private final ArrayList<WithdrawHistoryPojo> withdrawHistoryPojos;

    public WithdrawHistoryAdapter(Context context, int resource, ArrayList<WithdrawHistoryPojo> withdrawHistoryPojos)
    {
        this.context = context;
        this.resource = resource;
        this.withdrawHistoryPojos = withdrawHistoryPojos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the layout's XML params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(resource, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final WithdrawHistoryPojo item = withdrawHistoryPojos.get(i);

        // Every row sets each view's text and visibility on both branches, because holders are
        // recycled and would otherwise keep another row's state.
        viewHolder.mTvTransaction.setText(item.getBusiness_name());
        viewHolder.mTvTransactionId.setText("TXN "+item.getTransaction_id());
        viewHolder.mTvCommision.setText("$"+item.getCommission_amount());
        viewHolder.mTvAmount.setText("$"+item.getWithdrawal_amount());

        // The user type is read from Prefs on every bind, so a change takes effect on the next
        // bind without recreating the adapter.
        if(Prefs.getString(Constants.USERTYPE, "").equals("0")){
            viewHolder.mTvEarnedCommition.setVisibility(View.GONE);
            viewHolder.mTvCommision.setVisibility(View.GONE);
        }else{
            viewHolder.mTvEarnedCommition.setVisibility(View.VISIBLE);
            viewHolder.mTvCommision.setVisibility(View.VISIBLE);
        }

        Calendar cal = Calendar.getInstance();
        // The pattern gives a two-digit day, the full month name in the default locale, a comma
        // and a four-digit year. Today's and yesterday's labels appear only when the server's date
        // string matches this text exactly.
        final SimpleDateFormat curdate = new SimpleDateFormat("dd MMMM, yyyy");
        String date = curdate.format(cal.getTime());

        final SimpleDateFormat yesterdaydate = new SimpleDateFormat("dd MMMM, yyyy");
        String yesterDate = yesterdaydate.format(yesterday());

        // Headers group rows by comparing neighbouring date strings, so the list is expected to be
        // sorted by date. For example, dates A, A, B show headers at rows 0 and 2 and hide the
        // header at row 1.
        if (withdrawHistoryPojos.size() > 0) {
            if (i == 0) {
                viewHolder.mTvDate.setVisibility(View.VISIBLE);
                if (date.equals(item.getTransaction_date())) {
                    viewHolder.mTvDate.setText(item.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                } else if (yesterDate.equals(item.getTransaction_date())) {
                    viewHolder.mTvDate.setText(item.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                } else {
                    viewHolder.mTvDate.setText(item.getTransaction_date());
                }
            } else if (withdrawHistoryPojos.size() > 1) {
                // This branch handles every row from the second up to the one before the last,
                // comparing it with the row above.
                if (withdrawHistoryPojos.size() > i + 1) {
                    if (i != 0) {
                        if (!withdrawHistoryPojos.get(i).getTransaction_date().equals(withdrawHistoryPojos.get(i - 1).getTransaction_date())) {
                            viewHolder.mTvDate.setVisibility(View.VISIBLE);
                            if (date.equals(item.getTransaction_date())) {
                                viewHolder.mTvDate.setText(item.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                            } else if (yesterDate.equals(item.getTransaction_date())) {
                                viewHolder.mTvDate.setText(item.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                            } else {
                                viewHolder.mTvDate.setText(item.getTransaction_date());
                            }
                        } else {
                            viewHolder.mTvDate.setVisibility(View.GONE);
                        }
                    }
                } else {

                    // The last row gets the same comparison with its predecessor as the rows in
                    // between.
                    if ((i + 1) == withdrawHistoryPojos.size()) {
                        if (!withdrawHistoryPojos.get(i).getTransaction_date().equals(withdrawHistoryPojos.get(i - 1).getTransaction_date())) {
                            viewHolder.mTvDate.setVisibility(View.VISIBLE);
                            if (date.equals(item.getTransaction_date())) {
                                viewHolder.mTvDate.setText(item.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                            } else if (yesterDate.equals(item.getTransaction_date())) {
                                viewHolder.mTvDate.setText(item.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                            } else {
                                viewHolder.mTvDate.setText(item.getTransaction_date());
                            }
                        } else {
                            viewHolder.mTvDate.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        viewHolder.mTvTime.setText(item.getTransaction_time());
    }

    /**
     * Calendar.add with -1 days rolls back across month and year boundaries, so the first day of a
     * month yields the last day of the previous month.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    @Override
    public int getItemCount() {
        return withdrawHistoryPojos.size();
    }

    /**
     * Looks up the seven text views once per inflated row, so binding does not search the
     * hierarchy again on each scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTransaction;
        public TextView mTvTransactionId;
        public TextView mTvAmount;
        public TextView mTvDate;
        public TextView mTvTime;
        public TextView mTvCommision;
        public TextView mTvEarnedCommition;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTransaction = (TextView) itemView.findViewById(R.id.tvTransaction);
            mTvTransactionId = (TextView) itemView.findViewById(R.id.tvTransactionId);
            mTvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            mTvDate = (TextView) itemView.findViewById(R.id.tvDate);
            mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
            mTvCommision = (TextView) itemView.findViewById(R.id.tvCommision);
            mTvEarnedCommition = (TextView) itemView.findViewById(R.id.tvEarnedCommition);
        }
    }
}
