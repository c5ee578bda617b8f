package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.SubUserDto;

/**
 * Users the device is shared with: the name of each, and a delete button reported as a child
 * click on tv_del_sub_user.
 */
public class SubUserAdapter extends BaseQuickAdapter<SubUserDto, BaseViewHolder> {
    private Context context;

    public SubUserAdapter(Context context) {
        super(R.layout.item_sub_user);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubUserDto item) {
        if (item != null) {
            TextView tvName = helper.getView(R.id.tv_sub_user_name);
            tvName.setText(item.getName());
            helper.addOnClickListener(R.id.tv_del_sub_user);
        }
    }
}
