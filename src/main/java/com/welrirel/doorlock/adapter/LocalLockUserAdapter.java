/*
 * Lists lock users of one credential type, each row with a name, an ID line and one icon shared by
 * every row. The type code is fixed at construction, where getTypeTxt picks both the label for
 * unnamed users and the icon.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.LockUserList;

public class LocalLockUserAdapter extends BaseQuickAdapter<LockUserList, BaseViewHolder> {
    private int type;
    private String typeTxt;
    private Context context;
    private int iconRes;

    public LocalLockUserAdapter(Context context, int type) {
        // type and context must be set before getTypeTxt runs, since it reads both and also sets
        // iconRes as a side effect.
        this(R.layout.item_lock_user);
        this.type = type;
        this.context = context;
        this.typeTxt = getTypeTxt();
    }

    public LocalLockUserAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockUserList item) {
        // An unnamed user gets the type label plus their id, so label L and id 3 give L_3.
        if (!TextUtils.isEmpty(item.getName())) {
            TextView textView = helper.getView(R.id.tv_local_user_name);
            textView.setText(item.getName());
        } else {
            TextView textView = helper.getView(R.id.tv_local_user_name);
            textView.setText(typeTxt + "_" + item.getId());
        }
        TextView tvLocalUserId = helper.getView(R.id.tv_local_user_id);

        tvLocalUserId.setText("ID:" + item.getId());
        ImageView ivIcon = helper.getView(R.id.iv_local_user_type);
        ivIcon.setImageResource(iconRes);
    }

    /**
     * Codes 0 to 3 each pick a label and an icon. Any other code gives an empty label and leaves
     * iconRes at 0.
     */
    private String getTypeTxt() {
        switch (type) {
            case 0:
                iconRes = R.mipmap.ic_list_pwd_user;
                return context.getResources().getString(R.string.str_pwd);
            case 1:
                iconRes = R.mipmap.ic_list_ic_user;
                return context.getResources().getString(R.string.str_ic);
            case 2:
                iconRes = R.mipmap.ic_list_fp_user;
                return context.getResources().getString(R.string.str_fp);
            case 3:
                iconRes = R.mipmap.ic_list_face_user;
                return context.getResources().getString(R.string.str_face);
        }
        return "";
    }
}
