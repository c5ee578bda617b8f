package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.AlarmLogDto;
import com.welrirel.doorlock.net.dto.LogContentInfo;

import org.json.JSONObject;

/**
 * Binds visitor log rows on the alarm log row layout. Each item is either a date header or an
 * entry, chosen by isTitle(). An entry shows the visitor's picture when its content has one, else
 * the doorbell icon; one that names a recording on the device shows the video badge. A tap on the
 * entry is reported as a child click on ly_item_alarm_log_content.
 */
public class VisitorLogAdapter extends BaseQuickAdapter<AlarmLogDto, BaseViewHolder> {
    private Context context;

    public VisitorLogAdapter(Context context) {
        super(R.layout.item_alarm_log);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmLogDto item) {
        if (item == null) {
            return;
        }
        if (item.isTitle()) {
            helper.getView(R.id.ly_item_alarm_title).setVisibility(View.VISIBLE);
            helper.getView(R.id.ly_item_alarm_log_content).setVisibility(View.GONE);
            TextView tvTitle = helper.getView(R.id.tv_alarm_log_item_date);
            tvTitle.setText(item.getYear() + "." + item.getMonth() + "." + item.getDay());
            helper.getView(R.id.line_alarm_log_title).setVisibility(item.isFirst() ? View.GONE : View.VISIBLE);
            return;
        }
        helper.getView(R.id.ly_item_alarm_title).setVisibility(View.GONE);
        helper.getView(R.id.ly_item_alarm_log_content).setVisibility(View.VISIBLE);

        TextView tvTime = helper.getView(R.id.tv_alarm_log_time);
        tvTime.setText(String.format("%02d:%02d", item.getHour(), item.getMinute()));
        TextView tvContent = helper.getView(R.id.tv_alarm_content);
        tvContent.setText(context.getResources().getString(R.string.str_visitor_come));

        // A picture of the visitor replaces the doorbell icon.
        String url = null;
        if (!TextUtils.isEmpty(item.getContent())) {
            try {
                url = new JSONObject(item.getContent()).optString("url", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView ivScal = helper.getView(R.id.iv_video_scal);
        ImageView ivType = helper.getView(R.id.iv_alarm_log_type);
        if (!TextUtils.isEmpty(url) && url.endsWith("jpg")) {
            ivScal.setVisibility(View.VISIBLE);
            ivType.setVisibility(View.GONE);
            Glide.with(context).load(url).into(ivScal);
        } else {
            ivScal.setVisibility(View.GONE);
            ivType.setVisibility(View.VISIBLE);
            ivType.setImageResource(R.drawable.ic_alarm_doorbell);
        }

        LogContentInfo contentInfo = item.getContentInfo();
        boolean hasRecord = contentInfo != null && !TextUtils.isEmpty(contentInfo.getFileDate())
                && !TextUtils.isEmpty(contentInfo.getFileName());
        helper.getView(R.id.iv_alarm_log_video_icon).setVisibility(hasRecord ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.ly_item_alarm_log_content);
    }
}
