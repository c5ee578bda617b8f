/*
 * Shows three log lists (operation, visitor and alarm) for the cached device in one shared
 * container, with tab labels to switch between them. onCreate reads the device from CacherManager
 * and closes the screen at once if none is cached; otherwise initFragments adds all three
 * fragments and shows the operation log. Tab taps go through onClick to switchFragment, which
 * hides two fragments, shows the chosen one and restyles the tabs. The three fragment fields are
 * shared state that initFragments must fill before any switch.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.fragment.AlarmLogFragment;
import com.welrirel.doorlock.fragment.OperationLogFragment;
import com.welrirel.doorlock.fragment.VisitorLogFragment;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class DeviceLogsActivity extends FragmentActivity {


    @BindView(R.id.tv_operation_log)
    TextView tvOperationLog;
    @BindView(R.id.tv_visitor_log)
    TextView tvVisitorLog;
    @BindView(R.id.tv_alarm_info)
    TextView tvAlarm;
    @BindView(R.id.line_operation_log)
    View lineOperationLog;
    @BindView(R.id.line_visitor_log)
    View lineVisitorLog;
    @BindView(R.id.line_alarm_info)
    View lineAlarm;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private OperationLogFragment operationLogFragment;
    private AlarmLogFragment alarmLogFragment;
    private VisitorLogFragment visitorLogFragment;

    private DeviceInfoDto deviceInfoDto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);
        StatusBarUtils.StatusBarLightMode(this, true);
        // Binding must follow setContentView so the views exist; until it runs, the view fields
        // that switchFragment uses are null.
        ButterKnife.bind(this);
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // Returning here skips initFragments, so the fragment fields stay null while the activity
        // finishes.
        if (deviceInfoDto == null) {
            finish();
            return;
        }
        tvTitle.setText(getResources().getString(R.string.str_logs_view));
        initFragments();

    }

    /**
     * All three fragments are added in a single transaction. Later tab switches only toggle
     * visibility.
     */
    private void initFragments() {
        operationLogFragment = new OperationLogFragment(deviceInfoDto);
        alarmLogFragment = new AlarmLogFragment(deviceInfoDto);
        visitorLogFragment = new VisitorLogFragment(deviceInfoDto);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments restored after a recreation are replaced by these new ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        transaction.add(R.id.ly_logs_content, operationLogFragment);
        transaction.add(R.id.ly_logs_content, alarmLogFragment);
        transaction.add(R.id.ly_logs_content, visitorLogFragment);
        // Setting hide and show in the same transaction as add means the operation log is the only
        // fragment visible when they first appear.
        transaction.hide(alarmLogFragment).hide(visitorLogFragment).show(operationLogFragment).commit();
        // Passing false skips a second transaction, since visibility was already set above; it
        // only selects tab 0 and shows its underline.
        switchFragment(0, false);
    }


    /**
     * Each tab id maps to an index (operation 0, visitor 1, alarm 2), and the back area closes the
     * activity.
     */
    @OnClick({R.id.tv_operation_log, R.id.tv_visitor_log, R.id.tv_alarm_info, R.id.ly_title_bar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.tv_operation_log:
                switchFragment(0,true);break;
            case R.id.tv_visitor_log:
                switchFragment(1,true);break;
            case R.id.tv_alarm_info:
                switchFragment(2,true);break;

        }

    }

    /**
     * Any index other than 0 or 1 shows the alarm fragment, but the selected flags below only
     * match 0, 1 and 2. With isSwitch false, only the tab styling changes.
     */
    private void switchFragment(int index, boolean isSwitch) {
        if (isSwitch) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (index == 0) {
                transaction.hide(alarmLogFragment).hide(visitorLogFragment).show(operationLogFragment);
            } else if (index == 1) {
                transaction.hide(alarmLogFragment).hide(operationLogFragment).show(visitorLogFragment);
            } else {
                transaction.hide(operationLogFragment).hide(visitorLogFragment).show(alarmLogFragment);
            }
            transaction.commit();
        }
        // For index 0 to 2, exactly one tab is selected. For example, index 1 selects the visitor
        // label, makes its line VISIBLE and sets the other two lines to GONE.
        boolean isSelectOpt = index == 0;
        boolean isSelectVisit = index == 1;
        boolean isSelectAlarm = index == 2;
        tvOperationLog.setSelected(isSelectOpt);
        tvVisitorLog.setSelected(isSelectVisit);
        tvAlarm.setSelected(isSelectAlarm);

        lineAlarm.setVisibility(isSelectAlarm ? View.VISIBLE : View.GONE);
        lineOperationLog.setVisibility(isSelectOpt ? View.VISIBLE : View.GONE);
        lineVisitorLog.setVisibility(isSelectVisit ? View.VISIBLE : View.GONE);
    }


}
