/*
 * Lists tree entries (TaskRule) as shop cards, each showing the name twice, an image loaded by
 * Glide and an ad badge beside the bottom name. The badge appears when the entry is locked and the
 * user is not VIP. Rows come from treeList, which setTreeList can replace, and card taps go to a
 * ShopTreeCardClickListener with the tap-time adapter position.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import com.bumptech.glide.Glide;

import app.model.TaskRule;

import java.util.List;

public class ShopTreeAdapter extends RecyclerView.Adapter<ShopTreeAdapter.ViewHolder> {

    /**
     * Backing rows; getItemCount calls size on it, so it must not be null.
     */
    public List<TaskRule> treeList;
    public ShopTreeCardClickListener listener;

    /**
     * Supplies the badge drawable and scopes the Glide requests.
     */
    public Context context;


    /**
     * @param context 上下文
     * @param data    数据
     * @param ls      点击回调
     */
    public ShopTreeAdapter(Context context, List<TaskRule> data, ShopTreeCardClickListener ls) {
        this.treeList = data;
        listener = ls;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Returns before touching the holder, so any content from a previous row stays as it was.
        if (position < 0) {
            return;
        }
        TaskRule taskRule = treeList.get(position);
        // Same rule as the music shop: a badge only for locked entries when getVip is false.
        // Clearing it in the other branch removes a badge a recycled holder may still show.
        if (!taskRule.isLocked() || CommonUtil.getVip()) {
            holder.tvTreeNameBottom.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = context.getDrawable(R.mipmap.ic_ad);
            holder.tvTreeNameBottom.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        holder.tvTreeName.setText(taskRule.getName());
        holder.tvTreeNameBottom.setText(taskRule.getName());

        // Glide loads getImage asynchronously into ivTreeType. Targeting the same view again lets
        // Glide replace an earlier request left from the holder's previous row.
        Glide.with(context)
                .load(taskRule.getImage())
                .into(holder.ivTreeType);

        // Reports the holder's position at tap time, which may be NO_POSITION if the row was
        // removed before the tap was handled.
        holder.clCardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClick(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_tree, parent, false));
    }

    /**
     * Replaces the reference only; nothing is redrawn until the caller notifies the adapter.
     */
    public void setTreeList(List<TaskRule> data) {
        this.treeList = data;
    }

    @Override
    public int getItemCount() {
        return treeList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGreenBg)
        public ImageView ivGreenBg;
        @BindView(R.id.tvNone)
        public View tvNone;
        @BindView(R.id.tvTreeNameBottom)
        public TextView tvTreeNameBottom;
        @BindView(R.id.ivTreeType)
        public ImageView ivTreeType;
        @BindView(R.id.tvTreeName)
        public TextView tvTreeName;

        @BindView(R.id.clCardView)
        public ConstraintLayout clCardView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface ShopTreeCardClickListener {
        void onCardClick(int position);
    }
}
