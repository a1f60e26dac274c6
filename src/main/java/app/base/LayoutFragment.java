/*
 * Turns the base fragment's layout and setup hooks into abstract methods: getBaseLayoutId returns
 * whatever provideLayoutId gives, and initBaseView passes the saved state straight to initContent.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;

public abstract class LayoutFragment extends BFYBaseFragment {
    @LayoutRes
    public abstract int provideLayoutId();

    @Override
    public int getBaseLayoutId() {
        return provideLayoutId();
    }

    public abstract void initContent(Bundle savedInstanceState);

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initContent( savedInstanceState );
    }
}
