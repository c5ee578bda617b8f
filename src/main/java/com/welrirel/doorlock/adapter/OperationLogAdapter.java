/*
 * Binds operation-log records to a list that mixes date headers with log entries, using one layout
 * whose header and entry blocks are switched per row. Each entry's action code indexes a label
 * array and an icon array loaded in the constructor. The entry text comes from the record's user
 * data. When a name is present the text is that name, and otherwise it is a label and a user
 * number chosen by action code, with special wording for default-user ids and a few codes. No row
 * registers a click target.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.ActionLogDto;
import com.welrirel.doorlock.net.dto.LogContentInfo;
import com.welrirel.doorlock.weight.utils.ResHelper;

public class OperationLogAdapter extends BaseQuickAdapter<ActionLogDto, BaseViewHolder> {
    private Context context;
    /**
     * Icon ids indexed by action code. Its length is checked apart from optArray, so an action may
     * have a label and no icon, or an icon and no label.
     */
    private int[] optIconArray;
    private String[] optArray;

    public OperationLogAdapter(Context context) {
        super(R.layout.item_opt_logs);
        this.context = context;
        optArray = context.getResources().getStringArray(R.array.array_opt_log_type);
        optIconArray = ResHelper.getIdArray(R.array.array_opt_log_type_icon);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionLogDto item) {
        if (item != null) {
            if (item.isTitle()) {
                helper.getView(R.id.ly_item_title).setVisibility(View.VISIBLE);
                helper.getView(R.id.ly_item_opt_log_content).setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                sb.append(item.getYear()).append(".").append(item.getMonth()).append(".").append(item.getDay());
                TextView tvDate = helper.getView(R.id.tv_opt_log_item_date);
                tvDate.setText(sb.toString());
                // The first header hides its separator line so the list does not start with a
                // rule.
                helper.getView(R.id.line_opt_log_title).setVisibility(item.isFirst() ? View.GONE : View.VISIBLE);
            } else {
                helper.getView(R.id.ly_item_title).setVisibility(View.GONE);
                helper.getView(R.id.ly_item_opt_log_content).setVisibility(View.VISIBLE);
                TextView tvTime = helper.getView(R.id.tv_opt_log_time);
                StringBuilder sb = new StringBuilder();
                // Hour and minute are padded to two digits, so hour 7 and minute 3 give 07:03.
                sb.append(item.getHour() < 10 ? "0" + item.getHour() : item.getHour()).append(":").append(item.getMinute() < 10 ? "0" + item.getMinute() : item.getMinute());
                tvTime.setText(sb.toString());
                // Both arrays are reloaded only if unset; the constructor normally fills them.
                if (optArray == null) {
                    optArray = context.getResources().getStringArray(R.array.array_opt_log_type);
                }
                if (optIconArray == null) {
                    initIconArray();
                }
                if (!item.isTitle()) {
                    int action = item.getAction();
                    String subContent = "";
                    // An action outside the label array clears the text. The icon is handled
                    // below.
                    if (action < optArray.length) {
                        LogContentInfo data = item.getData();
                        // name0 comes first, and name1 is tried only when name0 is empty; with no
                        // data both stay empty.
                        String userName = "", type = "";
                        if (data != null) {
                            userName = data.getName0();
                        }
                        if (TextUtils.isEmpty(userName)) {
                            if (data != null) {
                                userName = data.getName1();
                            }
                        }
                        if (!TextUtils.isEmpty(userName)) {
                            TextView textView = helper.getView(R.id.tv_opt_content);
                            // With a name, the text is the name followed directly by the action
                            // label, with no separator.
                            textView.setText(userName + optArray[action]);
                        } else {
                            if (data != null) {
                                // Ids 256 and 65536 mark the lock's default user
                                if ((action == 1 || action == 2 || action == 4 || action == 21 || action == 3) && (data.getId0() == 256 || data.getId0() == 65536)) {
                                    // Action 3 matches none of these branches, so its text is only
                                    // the default-user suffix.
                                    if (action == 1) {
                                        type = context.getResources().getString(R.string.str_password);
                                    } else if (action == 2) {
                                        type = context.getResources().getString(R.string.str_fingerprint);
                                    } else if (action == 4) {
                                        type = context.getResources().getString(R.string.str_ic);
                                    } else if (action == 21) {
                                        type = context.getResources().getString(R.string.str_face);
                                    }
                                    type += context.getResources().getString(R.string.str_default_user);
                                    subContent = type;
                                } else if (action == 29) {
                                    // Action 29 uses a fixed string and ignores its label in the
                                    // array.
                                    subContent = context.getResources().getString(R.string.str_locked);//锁定
                                } else if (action == 41) {
                                    // Actions 41 and 42 count users from one: id0 4 fills the user
                                    // string with 5, placed after the label.
                                    subContent = optArray[action] + String.format(context.getResources().getString(R.string.str_user), data != null ? data.getId0() + 1 : 0);
                                } else if (action == 42) {
                                    subContent = optArray[action] + String.format(context.getResources().getString(R.string.str_user), data != null ? data.getId0() + 1 : 0);
                                } else if (action == 26) {
                                    subContent = optArray[action];
                                } else if (action == 22) {
                                    // Action 22 names two users, each as a type label plus a user
                                    // number counted from one, separated by a space, and then
                                    // appends the action label.
                                    StringBuilder combined = new StringBuilder();
                                    if (data != null) {
                                        String type0 = getTypeTxt(data.getType0());
                                        String type1 = getTypeTxt(data.getType1());
                                        combined.append(type0).append(String.format(context.getResources().getString(R.string.str_user), data != null ? data.getId0() + 1 : ""));
                                        combined.append(" ").append(type1).append(String.format(context.getResources().getString(R.string.str_user), data != null ? data.getId1() + 1 : 0));
                                    }
                                    subContent = combined.append(optArray[action]).toString();
                                } else if (action >= 7 && action != 21) {
                                    // The remaining codes from 7 up, except 21, show the label and
                                    // then id0 with no plus one, so id0 4 shows 4.
                                    subContent = optArray[action] + String.format(context.getResources().getString(R.string.str_user), data != null ? data.getId0() : 0);
                                } else {
                                    // Actions below 7 without a default-user id, and action 21,
                                    // put the user string before the label.
                                    subContent = String.format(context.getResources().getString(R.string.str_user), data != null ? data.getId0() : 0) + optArray[action];
                                }
                            } else {
                                // With no user data the text is the bare label.
                                subContent = optArray[action];
                            }
                            TextView textView = helper.getView(R.id.tv_opt_content);
                            textView.setText(subContent);
                        }
                    } else {
                        TextView textView = helper.getView(R.id.tv_opt_content);
                        textView.setText("");
                    }
                    ImageView ivIcon = helper.getView(R.id.iv_opt_log_type);
                    // The icon uses the same code but is bounded by the icon array's own length;
                    // an out-of-range code clears the image.
                    if (action < optIconArray.length) {
                        ivIcon.setImageResource(optIconArray[action]);
                    } else {
                        ivIcon.setImageDrawable(null);
                    }
                }

            }
        }
    }

    private void initIconArray() {
        optIconArray = ResHelper.getIdArray(R.array.array_opt_log_type_icon);
    }

    /**
     * Maps a credential type code from the log data to its label for action 22. Codes outside 0 to
     * 3 give an empty label, which leaves only the user number.
     */
    private String getTypeTxt(int type) {
        switch (type) {
            case 0:
                return context.getResources().getString(R.string.str_pwd);
            case 1:
                return context.getResources().getString(R.string.str_ic);
            case 2:
                return context.getResources().getString(R.string.str_fp);
            case 3:
                return context.getResources().getString(R.string.str_face);
        }
        return "";
    }
}
