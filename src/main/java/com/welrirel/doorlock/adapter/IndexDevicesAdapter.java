/*
 * Lists devices as rows with name and battery text, and sends taps on the settings area to the
 * host's child-click listener.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;

public class IndexDevicesAdapter extends BaseQuickAdapter<DeviceInfoDto, BaseViewHolder> {
    private Context context;

    /**
     * Only this constructor stores the context that convert needs for the battery string; the
     * layout-id constructor leaves it unset.
     */
    public IndexDevicesAdapter(Context context) {
        this(R.layout.item_index_device);
        this.context = context;
    }

    public IndexDevicesAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoDto item) {
        if (item != null) {
            TextView tvName = helper.getView(R.id.tv_item_dev_name_index_device);
            tvName.setText(item.getDeviceName());
            TextView tvBattery = helper.getView(R.id.tv_dev_battery_index_device);
            // The raw power value fills the placeholder, with no cap at 100 and no percent sign
            // appended.
            String format = String.format(context.getResources().getString(R.string.str_battery_pervent), item.getPower() + "");
            tvBattery.setText(format);
            helper.addOnClickListener(R.id.rl_device_set);
        }
    }
}
