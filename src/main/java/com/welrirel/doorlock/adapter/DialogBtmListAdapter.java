/*
 * Supplies rows that show a choice name for a bottom dialog list, as a plain BaseAdapter for an
 * AdapterView. One flag fixed at construction decides whether every row uses the choice layout or
 * the plain text layout. setList swaps the backing list and redraws the rows.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.bean.DialogChoiceBean;

import java.util.List;

public class DialogBtmListAdapter extends BaseAdapter {
    private Context context;
    private List<DialogChoiceBean> list;
    private boolean choose;

    public DialogBtmListAdapter(Context context, List<DialogChoiceBean> list, boolean choose) {
        this.context = context;
        this.list = list;
        this.choose = choose;
    }

    /**
     * Replaces the list reference and makes the attached view rebuild its rows at once.
     */
    public void setList(List<DialogChoiceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size sets how many positions getView is asked for.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its Holder as its tag, so a row is inflated only when no
        // view can be reused.
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_btom_list, null);
            holder = new Holder();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.ivChoice = convertView.findViewById(R.id.iv_choice);
        holder.choiceName = convertView.findViewById(R.id.tv_choice_name);
        holder.tvItem = convertView.findViewById(R.id.tv_list_not_choice);
        holder.lyChoice = convertView.findViewById(R.id.rl_choice);
        holder.lyNotChoice = convertView.findViewById(R.id.rl_not_choice);
        DialogChoiceBean choiceBean = list.get(position);
        // With choose false only the plain block shows. With choose true only the choice block
        // shows. Each writes the name into its own text view.
        if (!choose) {
            holder.lyChoice.setVisibility(View.GONE);
            holder.lyNotChoice.setVisibility(View.VISIBLE);
            holder.tvItem.setText(choiceBean.getName());
        } else {
            holder.lyChoice.setVisibility(View.VISIBLE);
            holder.lyNotChoice.setVisibility(View.GONE);
            holder.choiceName.setText(choiceBean.getName());
        }
        return convertView;
    }

    class Holder {
        RelativeLayout lyChoice;
        RelativeLayout lyNotChoice;
        ImageView ivChoice;
        TextView tvItem;
        TextView choiceName;
    }
}
