/*
 * Lists businesses with a name, the owner's full name and a round logo. A row tap hands a new
 * BusinessDetailFragment and the business id to the shared MainActivity instance. The ViewHolder
 * looks its views up once with findViewById, and onBindViewHolder fills them from the list entry
 * at the position, loading the logo through Glide or Picasso. The caller's list is kept by
 * reference and read on every bind.
 */
package com.melronor.MobiPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.fragment.BusinessDetailFragment;
import com.melronor.MobiPay.pojo.BusinessPojo;
import com.melronor.MobiPay.view.CircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context context;
    private final int resource;
    private final ArrayList<BusinessPojo> businessPojos;

    public HomeAdapter(ArrayList<BusinessPojo> businessPojos, Context context, int resource) {
        this.businessPojos = businessPojos;
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BusinessPojo contact = businessPojos.get(position);

        holder.mTvBusinessname.setText(contact.getBusiness_name());
        // First and last name are joined with one space, and a null part prints as the text null.
        holder.mTvOwnerName.setText(contact.getFirst_name() + " " + contact.getLast_name());

        // A non-empty logo URL loads through Glide, cropped to a circle, with the placeholder
        // shown while loading and on failure. With no logo URL, Picasso draws the placeholder with
        // CircleTransform. getBusiness_logo must not return null. Each branch cancels the other
        // library's pending load, so a recycled row does not get the previous business's logo.
        if (!contact.getBusiness_logo().equals("")) {
            Picasso.with(context).cancelRequest(holder.mIvBusinessImage);
            RequestOptions requestOptions = new RequestOptions();
            // Each option call's return value is kept, so the circle crop and both placeholder
            // images all reach the request.
            requestOptions = requestOptions.transform(new CircleCrop());
            requestOptions = requestOptions.placeholder(R.drawable.profile_placeholder);
            requestOptions = requestOptions.error(R.drawable.profile_placeholder);

            Glide.with(context)
                    .load(contact.getBusiness_logo())
                    .apply(requestOptions)
                    .into(holder.mIvBusinessImage);
        } else {
            Glide.with(context).clear(holder.mIvBusinessImage);
            Picasso.with(context)
                    .load(R.drawable.profile_placeholder)
                    .transform(new CircleTransform())
                    .into(holder.mIvBusinessImage);
        }

        // The listener captures this row's business, so a tap opens the id bound at that time. The
        // click area is the rlBusinessDetails layout, not the whole item view.
        holder.mRlBusinessDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().setFragmentBackStackValues(new BusinessDetailFragment(), contact.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return businessPojos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvBusinessname, mTvOwnerName;
        /**
         * findViewById's result is cast to CircleImageView, so the row's ivBusinessImage must be
         * that class or construction throws.
         */
        public CircleImageView mIvBusinessImage;
        public LinearLayout mRlBusinessDetails;

        public ViewHolder(View view) {
            super(view);
            // The row layout must hold all four ids. A missing one leaves its field null, and
            // onBindViewHolder then throws.
            mTvBusinessname = view.findViewById(R.id.tvBusinessName);
            mTvOwnerName = view.findViewById(R.id.tvOwnerName);
            mIvBusinessImage = view.findViewById(R.id.ivBusinessImage);
            mRlBusinessDetails = view.findViewById(R.id.rlBusinessDetails);
        }
    }
}
