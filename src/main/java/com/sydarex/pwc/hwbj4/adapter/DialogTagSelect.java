/*
 * Adapter for a tag picker list: each row shows a TaskSegment's name and color swatch, with a
 * divider under every row but the last. A tap reports the row's current position through
 * TagAdapter's TagSelectListener.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydarex.pwc.hwbj4.R;

import app.model.TaskSegment;

import java.util.List;

public class DialogTagSelect extends RecyclerView.Adapter<DialogTagSelect.ViewHolder> {
    public List<TaskSegment> tags;
    /**
     * Shares TagAdapter's listener type, so one handler can serve both lists.
     */
    public TagAdapter.TagSelectListener listener;
    public SparseIntArray indexMap;

    public DialogTagSelect(Context context, List<TaskSegment> tags, TagAdapter.TagSelectListener listener) {
        this.tags = tags;
        this.listener = listener;
        this.indexMap = new SparseIntArray();
        indexMap.put(0, 0);
    }

    @NonNull
    @Override
    public DialogTagSelect.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialogTagSelect.ViewHolder holder, int position) {
        // Skips binding for a negative position.
        if (position < 0) return;
        // A recycled holder may come from the last row, so the divider is shown first.
        holder.view_line.setVisibility(View.VISIBLE);
        // With three tags only position 2 hides its divider; INVISIBLE keeps the space so the last
        // row keeps the same height.
        if (position == tags.size() - 1) {
            holder.view_line.setVisibility(View.INVISIBLE);
        }
        TaskSegment tag = tags.get(position);

        holder.tvTagName.setText(tag.getTagName());
        // getColorRes is used as a resource id, not a color value.
        holder.vTagColor.setBackgroundResource(tag.getColorRes());
        // The position is read when tapped, so it stays right after rows move; it is -1 while the
        // row is being removed.
        holder.clTagView.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onTagSelect(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTagName)
        public TextView tvTagName;
        @BindView(R.id.vTagColor)
        public View vTagColor;
        @BindView(R.id.clTagView)
        public ConstraintLayout clTagView;
        @BindView(R.id.view_line)
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
