package com.welrirel.doorlock.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welrirel.doorlock.R;

/**
 * Load-more footer of the log lists: a spinner while loading, a retry icon on failure and a short
 * line when there is no more data.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.pb_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.v_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.v_load_more_end;
    }
}
