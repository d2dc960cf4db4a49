/*
 * Lists recharge transactions with a coupon code, transaction id, dollar amount and time, and
 * shows a date header above a row only where a new date begins. Each bind compares the row's
 * transaction date text with the previous row's, so rows must arrive grouped by date. A header
 * gets a Today or Yesterday label when its text equals today or yesterday() formatted as "dd MMMM,
 * yyyy". Every reachable branch sets the header's visibility, so recycled rows do not keep a stale
 * header.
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
import com.melronor.MobiPay.pojo.RechargeHistoryPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.ViewHolder> {
    private Context context;
    private final int resource;
    private final ArrayList<RechargeHistoryPojo> rechargeHistoryPojos;

    public RechargeHistoryAdapter(Context context, int resource, ArrayList<RechargeHistoryPojo> rechargeHistoryPojos) {
        this.context = context;
        this.resource = resource;
        this.rechargeHistoryPojos = rechargeHistoryPojos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RechargeHistoryPojo pojo = rechargeHistoryPojos.get(position);

        Calendar cal = Calendar.getInstance();
        // Both strings are rebuilt on each bind in the device's default locale and time zone. The
        // labels match only when the stored date text uses the same pattern and month names.
        String crrentDate = new SimpleDateFormat("dd MMMM, yyyy").format(cal.getTime());
        String yesterdaydate = new SimpleDateFormat("dd MMMM, yyyy").format(yesterday());

        if (rechargeHistoryPojos.size() > 0) {
            // The first row always shows its header, since there is no previous row to compare.
            if (position == 0) {
                holder.mTvDate.setVisibility(View.VISIBLE);
                if (crrentDate.equals(pojo.getTransaction_date())) {
                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                } else if (yesterdaydate.equals(pojo.getTransaction_date())) {
                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                } else {
                    holder.mTvDate.setText(pojo.getTransaction_date());
                }
            } else {
                // Position is at least 1 here, so the list has two or more rows and exactly one of
                // the two branches below runs. Both branches compare with the previous row in the
                // same way.
                if (rechargeHistoryPojos.size() > 1) {
                    if (rechargeHistoryPojos.size() > position + 1) {
                        if (position != 0) {
                            // Worked case: dates A, A, B give row 0 a header A, row 1 none, and
                            // row 2 a header B. getTransaction_date must not be null.
                            if (!rechargeHistoryPojos.get(position).getTransaction_date().equals(rechargeHistoryPojos.get(position - 1).getTransaction_date())) {
                                holder.mTvDate.setVisibility(View.VISIBLE);
                                if (crrentDate.equals(pojo.getTransaction_date())) {
                                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                                } else if (yesterdaydate.equals(pojo.getTransaction_date())) {
                                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                                } else {
                                    holder.mTvDate.setText(pojo.getTransaction_date());
                                }
                            } else {
                                holder.mTvDate.setVisibility(View.GONE);
                            }
                        }
                    } else if (position + 1 == rechargeHistoryPojos.size()) {
                        if (!rechargeHistoryPojos.get(position).getTransaction_date().equals(rechargeHistoryPojos.get(position - 1).getTransaction_date())) {
                            holder.mTvDate.setVisibility(View.VISIBLE);
                            if (crrentDate.equals(pojo.getTransaction_date())) {
                                holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                            } else if (yesterdaydate.equals(pojo.getTransaction_date())) {
                                holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                            } else {
                                holder.mTvDate.setText(pojo.getTransaction_date());
                            }
                        } else {
                            holder.mTvDate.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        holder.mTvTransaction.setText(pojo.getCoupon_code());
        // The transaction id is shown with a TXN prefix, and the amount gets a bare dollar sign
        // with no formatting.
        holder.mTvTransactionId.setText("TXN " + pojo.getTransaction_id());
        holder.mTvAmount.setText("$" + pojo.getAmount());
        holder.mTvTime.setText(pojo.getTransaction_time());
    }

    /**
     * Subtracts one day from the current time. Calendar carries month and year over, so the first
     * of a month yields the last day of the month before.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    @Override
    public int getItemCount() {
        return rechargeHistoryPojos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTransaction, mTvTransactionId, mTvAmount, mTvDate, mTvTime;

        public ViewHolder(View view) {
            super(view);
            mTvTransaction = view.findViewById(R.id.tvTransaction);
            mTvTransactionId = view.findViewById(R.id.tvTransactionId);
            mTvAmount = view.findViewById(R.id.tvAmount);
            mTvDate = view.findViewById(R.id.tvDate);
            mTvTime = view.findViewById(R.id.tvTime);
        }
    }
}
