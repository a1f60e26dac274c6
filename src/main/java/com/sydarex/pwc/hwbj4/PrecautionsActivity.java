/*
 * Shows the activity_precaution layout with nothing to load in initData; its only action is the
 * back arrow, which finishes the activity.
 */
package com.sydarex.pwc.hwbj4;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class PrecautionsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
    @OnClick({R.id.ivPageBack})
    public void onClick(){
        finish();
    }
}
