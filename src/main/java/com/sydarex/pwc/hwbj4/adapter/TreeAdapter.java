/*
 * Presents tree entries as picker cards with a Glide-loaded image, a mask that hides on the
 * selected card and a lock icon on locked entries for non-VIP users. Selection lives in
 * selectedPositions, which is set to row 0 at construction and replaced by setSelectedPosition.
 * onBindViewHolder reads it for each row. setData swaps the row list, and taps go to a
 * TreeCardClickListener with the tap-time adapter position.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.content.Context;
import android.util.SparseIntArray;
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

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.ViewHolder> {

    public List<TaskRule> treeList;
    public TreeCardClickListener listener;

    /**
     * Holds the selected row as a key mapped to itself, so a row counts as selected only if get
     * returns its own position.
     */
    public SparseIntArray selectedPositions;

    public Context context;


    /**
     * @param context 上下文
     * @param data    数据
     * @param ls      点击回调
     */
    public TreeAdapter(Context context, List<TaskRule> data, TreeCardClickListener ls) {
        this.treeList = data;
        listener = ls;
        this.context = context;
        // Seeding 0 with 0 leaves the first card unmasked until another position is set.
        selectedPositions = new SparseIntArray();
        selectedPositions.put(0, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position < 0) {
            return;
        }
        TaskRule taskRule = treeList.get(position);
        holder.tvTreeName.setText(taskRule.getName());
        // Loading into the same ImageView lets Glide replace any pending request left from the
        // holder's previous row.
        Glide.with(context)
                .load(taskRule.getImage())
                .into(holder.ivTreeType);

        // Example: after setSelectedPosition(2), row 2 hides viewMast, while rows 0 and 1 show it
        // because their lookups return -1.
        if (selectedPositions.get(position, -1) == position) {
            holder.viewMast.setVisibility(View.GONE);
        } else {
            holder.viewMast.setVisibility(View.VISIBLE);
        }

        // The lock shows only when the entry is locked and the user is not VIP. Both branches set
        // visibility, so a recycled holder never keeps the previous row's state.
        if (!taskRule.isLocked() || CommonUtil.getVip()) {
            holder.ivLock.setVisibility(View.GONE);
        } else {
            holder.ivLock.setVisibility(View.VISIBLE);
        }

        // The tap reports getAdapterPosition at click time, which can be NO_POSITION for a holder
        // no longer tied to a row.
        holder.clCardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClick(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tree_card, parent, false));
    }

    /**
     * Replaces the list reference only. selectedPositions is kept, so a stored index now points at
     * the same position in the new list, and rows redraw only once the caller notifies the
     * adapter.
     */
    public void setData(List<TaskRule> data) {
        this.treeList = data;
    }

    /**
     * Clearing keeps a single selected entry, and rows are not redrawn until the caller notifies
     * the adapter.
     */
    public void setSelectedPosition(int position) {
        selectedPositions.clear();
        selectedPositions.put(position, position);
    }

    @Override
    public int getItemCount() {
        return treeList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTreeName)
        public TextView tvTreeName;
        @BindView(R.id.ivTreeType)
        public ImageView ivTreeType;
        @BindView(R.id.viewMast)
        public View viewMast;

        @BindView(R.id.ivLock)
        public ImageView ivLock;

        @BindView(R.id.clCardView)
        public ConstraintLayout clCardView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface TreeCardClickListener {
        void onCardClick(int position);
    }
}
