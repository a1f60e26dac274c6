package framework.app.base.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The shop's pages. The legacy behaviour resumes every page the pager keeps, which both shop
 * fragments rely on to refresh their VIP state in onResume.
 */
public class ShopPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ShopPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
