/*
 * Builds one ViewPager page per device from a list of device records, showing name, battery
 * percentage, lock mode, online state and a battery bar. instantiateItem inflates each page and
 * adds it to the container. The page view itself is the key object, which isViewFromObject
 * compares by identity. Because getItemPosition always reports POSITION_NONE, each
 * notifyDataSetChanged makes the pager destroy and rebuild every page from the current list. Taps
 * on three areas of a page go to one callback with the page root, the tapped view and the
 * position.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.LogUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.media.xm.bean.LockSetInfo;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.weight.utils.PowerProgressView;
import com.welrirel.doorlock.weight.utils.ResHelper;

import java.util.List;

public class IndexDevicePagerAdapter extends PagerAdapter {
    private Context context;
    private onPageItemClicked itemClicked;
    private List<DeviceInfoDto> deviceInfoDtos;
    /**
     * Height of the battery bar in pixels, converted from 5.8dp.
     */
    private int height;

    public IndexDevicePagerAdapter(Context context, onPageItemClicked pageItemClicked) {
        this.height = ResHelper.dp2Px(5.8f);
        this.context = context;
        this.itemClicked = pageItemClicked;
    }

    /**
     * Only stores the list; it does not call notifyDataSetChanged itself.
     */
    public void setDeviceInfoDtos(List<DeviceInfoDto> deviceInfoDtos) {
        this.deviceInfoDtos = deviceInfoDtos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before any data arrives.
        return deviceInfoDtos == null ? 0 : deviceInfoDtos.size();
    }

    public List<DeviceInfoDto> getDeviceInfoDtos() {
        return deviceInfoDtos;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {

        // Marks every page as gone, so a data change rebuilds them all and no page keeps an old
        // view.
        return POSITION_NONE;
    }

    /**
     * 初始化view 的时候会调用的方法
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.e("************************** ViewPager position: " + position);
        DeviceInfoDto deviceInfoDto = deviceInfoDtos.get(position);
        final View view = View.inflate(context, R.layout.item_main_device, null);
        TextView tvName = view.findViewById(R.id.tv_index_dev_name);
        TextView tvPower = view.findViewById(R.id.tv_index_lock_battery);
        TextView tvMode = view.findViewById(R.id.tv_index_lock_mode);

        int power = deviceInfoDto.getPower();
        // Readings above 100 are capped, so the text never shows more than 100% and the bar never
        // grows past its full width.
        if (power > 100) {
            power = 100;
        }
        tvName.setText(deviceInfoDto.getDeviceName());
        // The percent sign is appended here, and the result fills the battery string's
        // placeholder.
        tvPower.setText(String.format(context.getResources().getString(R.string.str_battery_pervent), power + "%"));
        if (deviceInfoDto != null && deviceInfoDto.getLockSetInfo() != null) {
            // The mode text keeps its layout value when the record has no lock settings object.
            tvMode.setText(deviceInfoDto.getLockSetInfo().getSafeMode() == LockSetInfo.STATE_ON ? context.getResources().getString(R.string.str_safe_mode) : context.getResources().getString(R.string.str_common_mode));
        }

        boolean online = deviceInfoDto.isOnline();
        // The online flag is passed as the selected state, so these views can change their look by
        // state.
        tvName.setSelected(online);
        tvPower.setSelected(online);
        tvMode.setSelected(online);

        String color = online ? "#3ed0b9" : "#666666";
        PowerProgressView powerProgressView = view.findViewById(R.id.v_prgress_power);
        // Bar width is 0.13dp per percent, converted to pixels: 100% gives 13dp and 50% gives
        // 6.5dp.
        int width = ResHelper.dp2Px(power * 0.13f);
        powerProgressView.setPowerRectParams(width, height, Color.parseColor(color));

        // Offline pages show the alert and the offline panel; online pages show the live-view
        // frame in their place.
        view.findViewById(R.id.tv_offline_alert_info).setVisibility(online ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.ly_real_time_offline).setVisibility(online ? View.GONE : View.VISIBLE);
        FrameLayout frameLayout = view.findViewById(R.id.fl_index_real_time_online);
        frameLayout.setVisibility(online ? View.VISIBLE : View.GONE);

        // All three listeners send the same arguments, so the callback tells them apart by
        // clickView.
        view.findViewById(R.id.ly_index_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClicked != null) {
                    itemClicked.onItemClicked(view, v, position);
                }
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClicked != null) {
                    itemClicked.onItemClicked(view, v, position);
                }
            }
        });
        view.findViewById(R.id.ly_add_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClicked != null) {
                    itemClicked.onItemClicked(view, v, position);
                }
            }
        });

        ImageView ivIndex = view.findViewById(R.id.iv_index_device);
        // Either of the two listed type codes selects the alternative selector drawable, and every
        // other code uses the default one. getType must not return null here.
        ivIndex.setImageDrawable(context.getDrawable(deviceInfoDto.getType().equals("301002002") || deviceInfoDto.getType().equals("301002001") ? R.drawable.selector_index_device_online_status_ai9 : R.drawable.selector_index_device_online_status));
        ivIndex.setSelected(online);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    public interface onPageItemClicked {
        /**
         * rootItemView is the whole page, clickView is the tapped child, and position is the index
         * into the device list.
         */
        void onItemClicked(View rootItemView, View clickView, int position);
    }
}
