// Stand-in for the maker's SDK (bafenyilib) base fragment: inflates the subclass's layout, binds it
// with ButterKnife, then hands over to initBaseView. It never unbinds: subclasses post delayed work
// that touches bound views (e.g. 500 ms later) and may outlive the view.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BFYBaseFragment extends Fragment {

    public abstract int getBaseLayoutId();

    public abstract void initBaseView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getBaseLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initBaseView(savedInstanceState);
        return view;
    }
}
