/*
 * Adapter that shows each TaskRule as an achievement card: name, image loaded with Glide, a count
 * line, a colored background and a lock icon. onBindViewHolder picks the look from the amount and
 * unlock state, and clicks on a card go to TreeClickListener with the row's current position.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydarex.pwc.hwbj4.R;

import com.bumptech.glide.Glide;
import app.model.TaskRule;

import java.util.List;

public class AchievementTreeAdapter extends RecyclerView.Adapter<AchievementTreeAdapter.ViewHolder> {

    public Context context;
    /**
     * Held as given; the adapter reads it on every bind and count, so changes need a notify call
     * to show.
     */
    public List<TaskRule> trees;
    public TreeClickListener listener;

    public AchievementTreeAdapter(Context context, List<TaskRule> trees, TreeClickListener listener) {
        this.trees = trees;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public AchievementTreeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement_tree, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementTreeAdapter.ViewHolder holder, int position) {
        // Guards against a negative position before indexing the list.
        if (position < 0) return;
        TaskRule tree = trees.get(position);
        holder.tvTreeName.setText(tree.getName());

        Glide.with(context).load(tree.getImage()).into(holder.ivTreeType);
        // Owned trees show the name with a count, e.g. name "Oak" and amount 3 gives "Oakx3"; both
        // branches set text, color, background and tvNone so a recycled card doesn't keep the
        // other state.
        if (tree.getAmount() > 0) {
            holder.tvTreeAmount.setText(String.format("%sx%d", tree.getName(), tree.getAmount()));
            holder.tvTreeAmount.setTextColor(ContextCompat.getColor(context, R.color.tv_000));
            holder.ivGreenBg.setBackgroundResource(R.mipmap.ic_tree_yellow_bg);
            holder.tvNone.setVisibility(View.GONE);
        } else {
            holder.tvTreeAmount.setText(tree.getName());
            holder.tvTreeAmount.setTextColor(ContextCompat.getColor(context, R.color.tv_fff));
            holder.ivGreenBg.setBackgroundResource(R.mipmap.ic_tree_gray_bg);
            holder.tvNone.setVisibility(View.VISIBLE);
        }

        // The lock shows only for a tree that needs unlocking and isn't unlocked yet.
        if (tree.needsUnlock() && !tree.isUnlocked()) {
            holder.ivTheLock.setVisibility(View.VISIBLE);
            // Image tint needs API 21; owned trees get a black tint and others have it cleared,
            // again so recycled cards reset.
            if (tree.getAmount() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.ivTheLock.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tv_000)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.ivTheLock.setImageTintList(null);
            }
        } else {
            holder.ivTheLock.setVisibility(View.GONE);
        }

        // getAdapterPosition is read at click time, so it tracks moves since binding; it can be -1
        // while the row is being removed, and that value is passed on unchanged.
        holder.clCardView.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onTreeClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return trees.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTreeName)
        public TextView tvTreeName;
        @BindView(R.id.tvTreeAmount)
        public TextView tvTreeAmount;
        @BindView(R.id.tvNone)
        public View tvNone;
        @BindView(R.id.ivTreeType)
        public ImageView ivTreeType;
        @BindView(R.id.ivGreenBg)
        public ImageView ivGreenBg;
        @BindView(R.id.ivTheLock)
        public ImageView ivTheLock;
        @BindView(R.id.clCardView)
        public ConstraintLayout clCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TreeClickListener {
        void onTreeClick(int position);
    }
}
