/*
 * Lists transfers with a user name, transaction id, dollar amount and time, and shows a date
 * header above a row where a new date begins. The first row always has a header. Any other row has
 * one only when its transaction date text differs from the previous row's, so rows must come
 * grouped by date. The header gets a Today or Yesterday label when the text equals the current or
 * previous day formatted as "dd MMMM, yyyy" in the default locale.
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
import com.melronor.MobiPay.pojo.TransferHistoryPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransferHistoryAdapter  extends RecyclerView.Adapter<TransferHistoryAdapter.ViewHolder> {
    private Context context;
    private final int resource;

    private final ArrayList<TransferHistoryPojo> transferHistoryPojos;

    public TransferHistoryAdapter(Context context, int resource, ArrayList<TransferHistoryPojo> transferHistoryPojos) {
        this.context = context;
        this.resource = resource;
        this.transferHistoryPojos = transferHistoryPojos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TransferHistoryPojo pojo = transferHistoryPojos.get(position);

        // In this list the transaction field shows the user name from the pojo.
        holder.mTvTransaction.setText(pojo.getUser_name());
        holder.mTvTransactionId.setText("TXN " + pojo.getTransaction_id());
        holder.mTvAmount.setText("$" + pojo.getAmount());

        Calendar cal = Calendar.getInstance();
        // Both strings are recomputed on every bind, so a list left open past midnight relabels
        // rows as they are rebound.
        String crrentDate = new SimpleDateFormat("dd MMMM, yyyy").format(cal.getTime());
        String yesterdaydate = new SimpleDateFormat("dd MMMM, yyyy").format(yesterday());

        if (transferHistoryPojos.size() > 0) {
            if (position == 0) {
                // With no earlier row to compare, row 0 always shows its header.
                holder.mTvDate.setVisibility(View.VISIBLE);
                if (crrentDate.equals(pojo.getTransaction_date())) {
                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                } else if (yesterdaydate.equals(pojo.getTransaction_date())) {
                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                } else {
                    holder.mTvDate.setText(pojo.getTransaction_date());
                }
            } else {
                // Worked case: dates A, A, B give row 0 a header A, row 1 none, and row 2 a header
                // B. getTransaction_date must not be null.
                if (!pojo.getTransaction_date().equals(transferHistoryPojos.get(position - 1).getTransaction_date())) {
                    holder.mTvDate.setVisibility(View.VISIBLE);
                    if (crrentDate.equals(pojo.getTransaction_date())) {
                        holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.today) + ")");
                    } else if (yesterdaydate.equals(pojo.getTransaction_date())) {
                        holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.yesterday) + ")");
                    } else {
                        holder.mTvDate.setText(pojo.getTransaction_date());
                    }
                } else {
                    // This branch is reached only when this row's date equals the previous row's,
                    // so every path below ends with the header hidden. Position is at least 1, so
                    // the list has at least two rows and one of the two size branches always runs.
                    if (transferHistoryPojos.size() > 1) {
                        if (transferHistoryPojos.size() > position + 1) {
                            if (position != 0) {
                                if (!transferHistoryPojos.get(position).getTransaction_date().equals(transferHistoryPojos.get(position - 1).getTransaction_date())) {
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
                        } else if (position + 1 == transferHistoryPojos.size()) {
                            if (!transferHistoryPojos.get(position).getTransaction_date().equals(transferHistoryPojos.get(position - 1).getTransaction_date())) {
                                holder.mTvDate.setVisibility(View.VISIBLE);
                                if (crrentDate.equals(pojo.getTransaction_date())) {
                                    holder.mTvDate.setText(pojo.getTransaction_date() + " (" + context.getResources().getString(R.string.today) +")");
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
        }

        // The time is set last and unconditionally, so it shows on every row whether or not the
        // header does.
        holder.mTvTime.setText(pojo.getTransaction_time());
    }

    /**
     * Goes one day back from now through Calendar, which rolls month and year over. The result is
     * formatted with the same pattern as today so the label comparison can match.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    @Override
    public int getItemCount() {
        return transferHistoryPojos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * All five views must exist in the row layout passed to the constructor, because
         * findViewById returns null for a missing id.
         */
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
