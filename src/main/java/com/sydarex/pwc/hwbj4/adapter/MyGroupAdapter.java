/*
 * Lists saved FocusSettingBean favorites in reverse order, newest first. Each bind opens the tree
 * and tag Realms, looks up the TaskRule and TaskSegment named by the favorite, fills the row's
 * text, color and image, then closes both Realms. The plant button reports the shown position to
 * FavoriteClickListener.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import com.bumptech.glide.Glide;
import app.model.TaskSegment;
import app.model.TaskRule;

import io.realm.RealmResults;
import io.realm.Realm;

import io.realm.RealmQuery;

public class MyGroupAdapter extends RecyclerView.Adapter<MyGroupAdapter.ViewHolder> {

    public Context context;
    /**
     * Its size sets the item count and the reversed index on each bind.
     */
    public RealmResults<FocusSettingBean> favorites;
    public FavoriteClickListener listener;

    public MyGroupAdapter(Context context, RealmResults<FocusSettingBean> favorites, FavoriteClickListener listener) {
        this.favorites = favorites;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public MyGroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyGroupAdapter.ViewHolder holder, int position) {
        if (position < 0) return;
        // newest entry first
        FocusSettingBean favorite = favorites.get(favorites.size() - 1 - position);
        // Two separate Realms are opened for every bound row and closed before the method returns.
        Realm treeRealm = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        Realm tagRealm = Realm.getInstance(CommonUtil.getTagRealmConfig());
        RealmQuery<TaskRule> treeQuery = treeRealm.where(TaskRule.class);
        treeQuery.equalTo("name", favorite.getTreeName());
        // findFirst gives null when no tree has that name; the first match wins if several do.
        TaskRule tree = treeQuery.findFirst();
        RealmQuery<TaskSegment> tagQuery = tagRealm.where(TaskSegment.class);
        tagQuery.equalTo("tagName", favorite.getTagName());
        TaskSegment tag = tagQuery.findFirst();

        holder.tvTreeName.setText(favorite.getTreeName());
        holder.tvTime.setText(String.valueOf(favorite.getTime()));
        holder.tvMusicName.setText(favorite.getMusicName());
        holder.tvTagName.setText(favorite.getTagName());
        // A missing tag or tree leaves the color view or image untouched.
        if (tag != null) holder.vTagColor.setBackgroundResource(tag.getColorRes());
        if (tree != null) {
            Glide.with(context).load(tree.getImage()).into(holder.ivTreeType);
        }
        // Closed only after tree and tag are read, since managed Realm objects can't be used once
        // their Realm is closed.
        treeRealm.close();
        tagRealm.close();

        // The position passed on is the displayed one; getting the favorite back needs the same
        // favorites.size() - 1 - position reversal.
        holder.tvPlant.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onFavoriteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTreeName)
        public TextView tvTreeName;
        @BindView(R.id.ivTreeType)
        public ImageView ivTreeType;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.tvMusicName)
        public TextView tvMusicName;
        @BindView(R.id.tvTagName)
        public TextView tvTagName;
        @BindView(R.id.vTagColor)
        public View vTagColor;
        @BindView(R.id.tvPlant)
        public TextView tvPlant;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface FavoriteClickListener {
        void onFavoriteClick(int position);
    }
}
