/*
 * Shows task segments as tag chips, each with a name, a color marker and a selected or normal
 * background. Selection is held in selectedPositions, which starts with row 0 and which
 * setSelectedPosition resets to a single entry. onBindViewHolder compares that entry with each
 * row's position. The segment's isActive flag then sets the background, marker and text color, and
 * taps pass the current adapter position to a TagSelectListener.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydarex.pwc.hwbj4.R;

import app.model.TaskSegment;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    public List<TaskSegment> tagList;
    public TagSelectListener listener;

    /**
     * Stores the selected row as a key mapped to itself. Lookups use -1 as the missing value, so a
     * row counts as selected only when get returns its own position.
     */
    public SparseIntArray selectedPositions;

    public Context context;


    /**
     * @param context 上下文
     * @param data    数据
     * @param ls      点击回调
     */
    public TagAdapter(Context context, List<TaskSegment> data, TagSelectListener ls) {
        this.tagList = data;
        listener = ls;
        this.context = context;
        // Seeding key 0 with value 0 lets the first row pass the selection check in
        // onBindViewHolder before any other position is set, because get(0, -1) returns 0.
        selectedPositions = new SparseIntArray();
        selectedPositions.put(0, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position < 0) {
            return;
        }

        TaskSegment taskRule = tagList.get(position);
        holder.tvTagName.setText(taskRule.getName());
        holder.vTagColor.setBackgroundResource(taskRule.getColorRes());

        // Example: after setSelectedPosition(3), row 3 gets 3 back and matches, while row 2 gets
        // the default -1 and does not.
        if (selectedPositions.get(position, -1) == position) {
            holder.clTagView.setBackgroundResource(R.mipmap.ic_item_tag_bg_s);
        } else {
            holder.clTagView.setBackgroundResource(R.mipmap.ic_item_tag_bg_n);
        }
        // Active segments get a black round marker and dark text; inactive ones get their own
        // color resource back and grey text.
        if (taskRule.isActive()) {
            holder.clTagView.setBackgroundResource(R.mipmap.ic_item_tag_bg_s);
            holder.vTagColor.setBackgroundResource(R.drawable.shape_bg_round_tag_black);
            holder.tvTagName.setTextColor(ContextCompat.getColor(context, R.color.color_000000_100));
        } else {
            holder.clTagView.setBackgroundResource(R.mipmap.ic_item_tag_bg_n);
            holder.vTagColor.setBackgroundResource(taskRule.getColorRes());
            holder.tvTagName.setTextColor(ContextCompat.getColor( context,R.color.tv_B2B2B2));
        }

        // A tap only reports getAdapterPosition at click time. The adapter does not change
        // selectedPositions itself; that happens only through setSelectedPosition.
        holder.clTagView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagSelect(holder.getAdapterPosition());
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_card, parent, false));
    }


    /**
     * Clearing first leaves at most one entry, so only one row can match. The caller still has to
     * notify the adapter so the old and new rows are redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPositions.clear();
        selectedPositions.put(position, position);
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public interface TagSelectListener {
        void onTagSelect(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTagName)
        public TextView tvTagName;
        @BindView(R.id.vTagColor)
        public View vTagColor;
        @BindView(R.id.clTagView)
        public ConstraintLayout clTagView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
