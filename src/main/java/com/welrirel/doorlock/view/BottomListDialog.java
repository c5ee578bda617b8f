package com.welrirel.doorlock.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.adapter.DialogBtmListAdapter;
import com.welrirel.doorlock.bean.DialogChoiceBean;
import com.welrirel.doorlock.dialog.DialogHelper;

import java.util.List;

/**
 * Bottom popup with a title and a list of choices. Item taps go to the given listener, which
 * dismisses the popup itself. isTwoLevel shows the rows with their choice mark; hasLiner draws
 * lines between the rows. With a confirm listener a confirm button is shown below the list; it
 * calls the listener and dismisses.
 */
public class BottomListDialog extends BottomPopupView {
    private final String title;
    private final List<DialogChoiceBean> choiceBeans;
    private final boolean isTwoLevel;
    private final AdapterView.OnItemClickListener onItemClickListener;
    private final boolean hasLiner;
    private final DialogHelper.OnConfirmListener onConfirmListener;

    public BottomListDialog(Context context, String title, List<DialogChoiceBean> choiceBeans, boolean isTwoLevel,
                            AdapterView.OnItemClickListener onItemClickListener, boolean hasLiner,
                            DialogHelper.OnConfirmListener onConfirmListener) {
        super(context);
        this.title = title;
        this.choiceBeans = choiceBeans;
        this.isTwoLevel = isTwoLevel;
        this.onItemClickListener = onItemClickListener;
        this.hasLiner = hasLiner;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_list_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tv_bottom_list_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setText(title);
        }

        ListView listView = findViewById(R.id.lv_bottom_list);
        if (!hasLiner) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
        listView.setAdapter(new DialogBtmListAdapter(getContext(), choiceBeans, isTwoLevel));
        listView.setOnItemClickListener(onItemClickListener);

        if (onConfirmListener != null) {
            TextView tvConfirm = findViewById(R.id.tv_bottom_list_confirm);
            tvConfirm.setVisibility(VISIBLE);
            tvConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmListener.onConfirm();
                    dismiss();
                }
            });
        }
    }
}
