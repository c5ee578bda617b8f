/*
 * Shows each device property as a row with a name and an icon resource, and passes row taps to the
 * adapter's child-click listener.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.message.bean.DevicePropertyIconBean;

public class DevicePropertyAdapter extends BaseQuickAdapter<DevicePropertyIconBean, BaseViewHolder> {
    private Context context;


    public DevicePropertyAdapter(Context context) {
        super(R.layout.item_device_property);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicePropertyIconBean item) {
        if (item != null) {
            TextView tvName = helper.getView(R.id.tv_property_name);
            tvName.setText(item.getName());
            ImageView ivIcon = helper.getView(R.id.iv_property_icon);
            ivIcon.setImageResource(item.getRes());
            // Taps anywhere on the item layout go to the host's child-click listener together with
            // the row position.
            helper.addOnClickListener(R.id.ly_property_item);
        }
    }
}
