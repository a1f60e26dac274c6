/*
 * Shows music entries as cards in a RecyclerView, each with its name, a picture and an ad badge on
 * locked entries for users who are not VIP. Two lists are kept: musicList supplies the rows, and
 * allMusics is searched by name to pick the picture index into Constants.MUSIC_PIC. That way the
 * same entry gets the same picture whatever subset is shown. Taps on a card are passed to the
 * MusicCardClickListener with the row's adapter position at tap time.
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
import com.sydarex.pwc.hwbj4.util.Constants;

import app.model.TaskOptions;

import java.util.List;

public class ShopMusicAdapter extends RecyclerView.Adapter<ShopMusicAdapter.ViewHolder> {

    /**
     * Rows shown; getItemCount and onBindViewHolder both read it, so it must not be null.
     */
    public List<TaskOptions> musicList;
    /**
     * Full catalogue, used only to find picture indexes by name.
     */
    public List<TaskOptions> allMusics;
    public MusicCardClickListener listener;

    public Context context;


    /**
     * @param context 上下文
     * @param musics  数据
     * @param data    全部音乐
     * @param ls      点击回调
     */
    public ShopMusicAdapter(Context context, List<TaskOptions> musics, List<TaskOptions> data, MusicCardClickListener ls) {
        this.musicList = musics;
        this.allMusics = data;
        listener = ls;
        this.context = context;
    }

    // 按名称查找在全部音乐中的序号，找不到返回 0
    public final int findPosition(List<TaskOptions> allMusic, String target) {
        for (int i = 0; i < allMusic.size(); i++) {
            if (target.equals(allMusic.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position < 0) {
            return;
        }
        TaskOptions taskRule = musicList.get(position);
        // The badge appears only when the entry is locked and the user is not VIP. The other
        // branch clears the drawables, which removes a badge that a recycled holder may still
        // carry from its previous row.
        if (!taskRule.isLocked() || CommonUtil.getVip()) {
            holder.tvMusicName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = context.getDrawable(R.mipmap.ic_ad);
            holder.tvMusicName.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        // The picture index comes from allMusics, not from this row's position. Example: an entry
        // that is third in allMusics gets MUSIC_PIC[2] even when it is shown first, and the index
        // must stay within MUSIC_PIC's length.
        holder.tvMusicName.setText(taskRule.getName());
        /* img 要用序数，与allmusics匹配 */
        holder.ivMusicCard.setBackgroundResource(Constants.MUSIC_PIC[findPosition(allMusics, taskRule.getName())]);

        // getAdapterPosition is read when the card is tapped, not when it is bound, so the
        // reported index follows later moves. It can be RecyclerView.NO_POSITION if the holder no
        // longer maps to a row.
        holder.clCardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClick(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_music, parent, false));
    }

    /**
     * Only swaps the reference; rows are rebound only after the caller notifies the adapter.
     */
    public void setMusicList(List<TaskOptions> data) {
        this.musicList = data;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMusicName)
        public TextView tvMusicName;
        @BindView(R.id.ivMusicCard)
        public ImageView ivMusicCard;
        @BindView(R.id.clCardView)
        public ConstraintLayout clCardView;

        /**
         * ButterKnife.bind fills the three fields through ShopMusicAdapter$ViewHolder_ViewBinding,
         * which throws if any id is missing from item_shop_music.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface MusicCardClickListener {
        void onCardClick(int position);
    }
}
