/*
 * About screen: inflates its layout, binds views, applies a light status bar, sets the title text
 * and closes when the title bar back area is tapped.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; before this tvTitle is null.
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);

        initViews();
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_about_us));

    }


    @OnClick({R.id.ly_title_bar_back})
    public void onClick(View view) {

        // Only the back area is wired to this handler, so finish is the only action.
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                //返回
                finish();
                break;
        }
    }
}
