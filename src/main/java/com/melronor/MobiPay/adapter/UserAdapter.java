/*
 * Lists users, each row showing the full name as a title and again after "By", plus a round
 * profile picture. A tap on a row is reported to the OnClickView callback with the row's position.
 * The ViewHolder looks up its views once, and onBindViewHolder fills them from the caller's list,
 * which is kept by reference.
 */
package com.melronor.MobiPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.OnClickView;
import com.melronor.MobiPay.pojo.UserPojo;
import com.melronor.MobiPay.view.CircleTransform;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private Context context;
    private final int resource;
    private final ArrayList<UserPojo> userPojo;

    /**
     * This callback comes from the constructor. It receives the tapped position and must be
     * non-null when a row is clicked.
     */
    OnClickView onClickView;

    public UserAdapter(ArrayList<UserPojo> userPojo, Context context, int resource, OnClickView onClickView) {
        this.userPojo = userPojo;
        this.context = context;
        this.resource = resource;
        this.onClickView = onClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final UserPojo pojo = userPojo.get(position);

        holder.mTvBusinessname.setText(pojo.getFirst_name() + " " + pojo.getLast_name());
        holder.mTvOwnerName.setText("By " + pojo.getFirst_name() + " " + pojo.getLast_name());

        // A non-empty picture URL loads through Glide with a circle crop and shows the placeholder
        // while loading and on error. An empty one makes Picasso draw the placeholder through
        // CircleTransform. getProfile_picture must not be null.
        if (!pojo.getProfile_picture().equals("")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.transform(new CircleCrop());
            requestOptions = requestOptions.placeholder(R.drawable.profile_placeholder);
            requestOptions = requestOptions.error(R.drawable.profile_placeholder);

            Glide.with(context)
                    .load((pojo.getProfile_picture()))
                    .apply(requestOptions)
                    .into(holder.mIvBusinessImage);
        } else {
            Picasso.with(context)
                    .load(R.drawable.profile_placeholder)
                    .transform(new CircleTransform())
                    .into(holder.mIvBusinessImage);
        }

        holder.mRlBusinessDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position this row was bound with, as captured by the listener, so the
                // callback gets the index the row had at its last bind.
                onClickView.onClickViewListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userPojo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvBusinessname, mTvOwnerName;
        public ImageView mIvBusinessImage;
        public LinearLayout mRlBusinessDetails;

        public ViewHolder(View view) {
            super(view);
            // The row layout must contain these four ids, and ivBusinessImage here only needs to
            // be an ImageView.
            mTvBusinessname = view.findViewById(R.id.tvBusinessName);
            mTvOwnerName = view.findViewById(R.id.tvOwnerName);
            mIvBusinessImage = view.findViewById(R.id.ivBusinessImage);
            mRlBusinessDetails = view.findViewById(R.id.rlBusinessDetails);
        }
    }
}
