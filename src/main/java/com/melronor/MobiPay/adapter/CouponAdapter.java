/*
 * Shows coupon rows in a RecyclerView, each with a code, a dollar amount and a used or un-used
 * status, and opens CouponActivity with that coupon's details on a tap. onCreateViewHolder
 * inflates the layout id passed to the constructor, and ViewHolder fills its fields through
 * ButterKnife. onBindViewHolder then writes the list entry at the position into those fields. The
 * adapter keeps the caller's list by reference, so changes to that list need an adapter notify
 * call.
 */
package com.melronor.MobiPay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.CouponActivity;
import com.melronor.MobiPay.pojo.CouponPojo;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    private Context context;
    private final int resource;
    private final ArrayList<CouponPojo> couponPojos;

    public CouponAdapter(ArrayList<CouponPojo> couponPojos, Context context, int resource) {
        this.couponPojos = couponPojos;
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new CouponAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponAdapter.ViewHolder holder, int position) {
        final CouponPojo pojo = couponPojos.get(position);

        holder.mTvCoupon.setText(pojo.getCoupon_code());
        // The amount is joined after a dollar sign with no number formatting, so an amount of 10
        // shows as $10.
        holder.mTvAmount.setText("$" + pojo.getAmount());

        // Only the status string "1" counts as used, and getStatus must not be null. Both branches
        // set text and color, so a recycled row keeps nothing from its previous item.
        if (pojo.getStatus().equals("1")) {
            holder.mTvStatus.setText("Used");
            holder.mTvStatus.setTextColor(context.getResources().getColor(R.color.transactionid));
        } else {
            holder.mTvStatus.setText("Un-used");
            holder.mTvStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CouponActivity reads these extra keys. The listener captures this row's pojo, so
                // a tap sends the coupon bound at that time.
                context.startActivity(new Intent(context, CouponActivity.class).putExtra("Coupon_id", pojo.getId()).putExtra("Coupon", pojo.getCoupon_code()).putExtra("status", pojo.getStatus()).putExtra("coupon_qr", pojo.getCoupon_qr()).putExtra("amount", pojo.getAmount()).putExtra("name", pojo.getBusiness_name()).putExtra("reason", pojo.getReason()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponPojos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCoupon)
        TextView mTvCoupon;
        @BindView(R.id.tvAmount)
        TextView mTvAmount;
        @BindView(R.id.tvStatus)
        TextView mTvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind runs the generated CouponAdapter$ViewHolder_ViewBinding, which
            // fills the three @BindView fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
