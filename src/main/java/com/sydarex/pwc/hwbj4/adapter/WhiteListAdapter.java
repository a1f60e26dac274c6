/*
 * Lists apps as rows with an icon, a name and a check mark that shows whether the entry is in the
 * whitelist stored by WhitelistRepo. The icon comes from packageInfos, which Utils.getAllApps
 * loads once at construction. The name and whitelist state come from items at the same position.
 * Tapping a row offers VIP to non-VIP users through DialogUtils; for VIP users it toggles the
 * entry in WhitelistRepo and redraws the whole list. The activity must be a WhiteListActivity,
 * because the click path casts it.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.sydarex.pwc.hwbj4.WhiteListActivity;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.Utils;

import app.model.PackageEntry;
import app.whitelist.WhitelistRepo;

import java.util.List;

public class WhiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the PackageManager and the app list, and hosts the VIP dialog.
     */
    public Activity activity;
    public List<PackageEntry> items;
    /**
     * Captured once in the constructor, so apps installed later appear only in a newly created
     * adapter.
     */
    public List<PackageInfo> packageInfos;
    public WhiteListChangeListener listener;
    public PackageManager packageManager;

    public WhiteListAdapter(Activity activity, List<PackageEntry> data,
                            WhiteListChangeListener listener) {
        super();
        this.activity = activity;
        this.items = data;
        this.listener = listener;
        this.packageManager = activity.getPackageManager();
        this.packageInfos = Utils.getAllApps(this.activity);
    }

    @Override
    public int getItemCount() {
        // A null items list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }

        // onCreateViewHolder only ever creates ItemHolder, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;

            // 1 set apk image
            itemHolder.ivImg.setImageDrawable(
                    packageManager.getApplicationIcon(packageInfos.get(position).applicationInfo));

            // 2 set apk name
            itemHolder.tvName.setText(items.get(position).getPackageName());

            // 3 set check icon
            if (WhitelistRepo.countByPackageName(items.get(position).getLabel()) > 0) {
                // if already exists
                itemHolder.ivCheck.setImageResource(R.mipmap.ic_check_on);
            } else {
                itemHolder.ivCheck.setImageResource(R.mipmap.ic_check_off);
            }

            // The lambda captures the position from bind time, not getAdapterPosition, so it acts
            // on the index the row had when it was last bound.
            itemHolder.itemView.setOnClickListener(v -> {
                if (!CommonUtil.getVip()) {
                    // The callback given to the dialog reports the outcome back to the activity
                    // through onVipResult(true).
                    DialogUtils.set_buy_vip((WhiteListActivity) activity, () -> {
                        ((WhiteListActivity) activity).onVipResult(true);
                    });
                } else {
                    // Membership counts as a count above zero, and getLabel is the key for both
                    // the lookup and the removal.
                    if (WhitelistRepo.countByPackageName(items.get(position).getLabel()) >
                            0) {
                        WhitelistRepo.removeByPackageName(items.get(position).getLabel());
                    } else {
                        // Only the add branch calls listener.onWhiteListChanged, so listener must
                        // be non-null here; a removal refreshes the list without notifying it.
                        WhitelistRepo.save(items.get(position));
                        listener.onWhiteListChanged();
                    }
                    // Rebinds every row, so each check mark re-reads its state from WhitelistRepo.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.view_item_white_list
                , parent, false));
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the position it was created for.
     */
    @Override
    public int getItemViewType(int postion) {
        return postion;
    }

    public interface WhiteListChangeListener {
        void onWhiteListChanged();
    }

    // item view holder, storing reference of views
    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_app_name)
        public TextView tvName;
        @BindView(R.id.iv_check)
        public ImageView ivCheck;

        /**
         * ItemHolder is an inner class, so each holder also keeps a reference to its adapter.
         * ButterKnife.bind fills the fields through WhiteListAdapter$ItemHolder_ViewBinding.
         */
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
