/*
 * Shows seven check marks, sets them from the incoming day digits and lets each row toggle its
 * day. On confirm, it rebuilds the digit string from the marks and posts it. The list ivWeekDays
 * links these steps: its order turns a row into index 0 to 6 in toggle, and index + 1 into a digit
 * both when reading the extra and when writing the result.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import java.util.List;

/**
 * Picks the week days of the keep-alive period. The extra "repeatWeek" holds the current days as
 * digits, 1 = Monday to 7 = Sunday (e.g. "135"). Confirming posts the new digits on RxBus as a
 * DeviceMessageBean with action DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK and closes; Back closes
 * without posting.
 */
public class WeekRepeatActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_titlebar_right)
    LinearLayout lyRight;
    @BindView(R.id.tv_title_right)
    TextView tvRight;
    /**
     * Check marks of the days, Monday first, so index + 1 is the day's digit.
     */
    @BindViews({R.id.iv_week_monday, R.id.iv_week_tuesday, R.id.iv_week_wednesday, R.id.iv_week_thursday,
            R.id.iv_week_friday, R.id.iv_week_saturday, R.id.iv_week_sunday})
    List<ImageView> ivWeekDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_repeat);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(getResources().getString(R.string.str_repeat));
        lyRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.str_confirm));
        String repeatWeek = getIntent().getStringExtra("repeatWeek");
        // A missing or empty extra leaves every day unselected. Otherwise each day is marked if
        // its digit appears anywhere in the string, so "531" marks the same days as "135", and
        // digits such as 0, 8 or 9 match nothing.
        if (!TextUtils.isEmpty(repeatWeek)) {
            for (int i = 0; i < ivWeekDays.size(); i++) {
                ivWeekDays.get(i).setSelected(repeatWeek.contains(String.valueOf(i + 1)));
            }
        }
    }

    @OnClick({R.id.ly_title_bar_back, R.id.ly_titlebar_right, R.id.rl_week_monday, R.id.rl_week_tuesday,
            R.id.rl_week_wednesday, R.id.rl_week_thursday, R.id.rl_week_friday, R.id.rl_week_saturday,
            R.id.rl_week_sunday})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.ly_titlebar_right:
                // Confirm posts the current marks whether or not anything changed, then closes.
                postRepeatWeek();
                finish();
                break;
            // Each row toggles the mark at its index, from Monday = 0 through Sunday = 6.
            case R.id.rl_week_monday:
                toggle(0);
                break;
            case R.id.rl_week_tuesday:
                toggle(1);
                break;
            case R.id.rl_week_wednesday:
                toggle(2);
                break;
            case R.id.rl_week_thursday:
                toggle(3);
                break;
            case R.id.rl_week_friday:
                toggle(4);
                break;
            case R.id.rl_week_saturday:
                toggle(5);
                break;
            case R.id.rl_week_sunday:
                toggle(6);
                break;
        }
    }

    /**
     * Flips one day's selected state; nothing is sent until confirm.
     */
    private void toggle(int index) {
        ImageView ivDay = ivWeekDays.get(index);
        ivDay.setSelected(!ivDay.isSelected());
    }

    /**
     * The digits are written in day order, so Monday, Wednesday and Friday give "135".
     */
    private void postRepeatWeek() {
        // With no day selected, the params are an empty string. The digits always come out
        // ascending and without duplicates, whatever order the days were tapped in.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ivWeekDays.size(); i++) {
            if (ivWeekDays.get(i).isSelected()) {
                sb.append(i + 1);
            }
        }
        // The bean carries only the action and the digit string; receivers tell this event apart
        // by the action constant.
        DeviceMessageBean bean = new DeviceMessageBean();
        bean.setAction(DeviceMessageBean.DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK);
        bean.setParams(sb.toString());
        RxBus.getInstance().post(bean);
    }
}
