/*
 * Binds alarm-log records to rows of a list that mixes date headers with alarm entries, using one
 * layout whose header block and entry block are switched on or off per row. The constructor loads
 * a label array and an icon array, and convert indexes both by the alarm's type code. An entry
 * whose content holds JSON with a url gets a preview picture fetched through Glide on a worker
 * thread. Other entries get the icon for their type. Taps on the preview area reach the list's
 * child-click listener.
 */
package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.AlarmLogDto;
import com.welrirel.doorlock.utils.BitmapUtils;
import com.welrirel.doorlock.weight.utils.ResHelper;

import org.json.JSONObject;

public class AlarmLogAdapter extends BaseQuickAdapter<AlarmLogDto, BaseViewHolder> {
    private Context context;
    /**
     * Icon ids indexed by the same type code as typeArray, but its length is checked on its own,
     * so a type may have a label and no icon.
     */
    private int[] alarmIconArray;
    private String[] typeArray;

    public AlarmLogAdapter(Context context) {
        super(R.layout.item_alarm_log);
        this.context = context;
        typeArray = context.getResources().getStringArray(R.array.array_alarm_type);
        alarmIconArray = ResHelper.getIdArray(R.array.array_alarm_type_icon);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmLogDto item) {
        if (item != null) {
            // Header rows show only the date, and entry rows show time, label and a picture. Each
            // branch sets the visibility of both blocks because a recycled holder may still show
            // the other kind of row.
            if (item.isTitle()) {
                helper.getView(R.id.ly_item_alarm_title).setVisibility(View.VISIBLE);
                helper.getView(R.id.ly_item_alarm_log_content).setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                // Date parts are joined with dots and are not padded, so month 3 and day 7 appear
                // as single digits.
                sb.append(item.getYear()).append(".").append(item.getMonth()).append(".").append(item.getDay());
                TextView tvTitle = helper.getView(R.id.tv_alarm_log_item_date);
                tvTitle.setText(sb.toString());

                // The first header hides its separator so the list does not open with a line.
                helper.getView(R.id.line_alarm_log_title).setVisibility(item.isFirst() ? View.GONE : View.VISIBLE);
            } else {
                helper.getView(R.id.ly_item_alarm_title).setVisibility(View.GONE);
                helper.getView(R.id.ly_item_alarm_log_content).setVisibility(View.VISIBLE);

                TextView tvTime = helper.getView(R.id.tv_alarm_log_time);
                StringBuilder sb = new StringBuilder();
                // Hour and minute are padded to two digits: hour 9 and minute 5 give 09:05, and
                // hour 14 and minute 30 give 14:30.
                sb.append(item.getHour() < 10 ? "0" + item.getHour() : item.getHour()).append(":").append(item.getMinute() < 10 ? "0" + item.getMinute() : item.getMinute());
                tvTime.setText(sb.toString());
                // Reloads the labels only if the field is unset; the constructor normally fills
                // it.
                if (typeArray == null) {
                    typeArray = context.getResources().getStringArray(R.array.array_alarm_type);
                }

                int type = item.getType();
                // A type outside the label array clears the text.
                TextView tvType = helper.getView(R.id.tv_alarm_content);
                if (type < typeArray.length) {
                    tvType.setText(typeArray[type]);
                } else {
                    tvType.setText("");
                }
                // Non-empty content marks a picture entry and hides the type icon. The whole JSON
                // parse sits in one try block, so malformed content is only printed and the
                // visibility already set stays.
                String data = item.getContent();
                if (!TextUtils.isEmpty(data)) {
                    helper.getView(R.id.iv_video_scal).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_alarm_log_type).setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("url")) {
                            String url = jsonObject.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                // A URL ending in jpg is taken as a still picture and hides the
                                // video marker; any other ending shows it.
                                helper.getView(R.id.iv_alarm_log_video_icon).setVisibility(url.endsWith("jpg") ? View.GONE : View.VISIBLE);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Glide's submit().get() blocks, so the load runs on
                                            // its own thread and the view is set on the main one.
                                            // The bitmap is turned 90 degrees before it is shown.
                                            Bitmap bitmap = BitmapUtils.adjustPhotoRotation(Glide.with(context).asBitmap().load(url).submit().get(), 90);
                                            ImageView ivScal = helper.getView(R.id.iv_video_scal);
                                            // post queues the bitmap onto the view's UI thread,
                                            // since views must not be changed from the worker
                                            // thread.
                                            ivScal.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ivScal.setImageBitmap(bitmap);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type < alarmIconArray.length) {
                    helper.getView(R.id.iv_video_scal).setVisibility(View.GONE);
                    helper.getView(R.id.iv_alarm_log_type).setVisibility(View.VISIBLE);
                    ImageView ivType = helper.getView(R.id.iv_alarm_log_type);
                    ivType.setImageResource(alarmIconArray[type]);
                } else {
                    // A type outside the icon array shows no picture and no icon.
                    helper.getView(R.id.iv_video_scal).setVisibility(View.GONE);
                    ImageView ivType = helper.getView(R.id.iv_alarm_log_type);
                    ivType.setImageDrawable(null);
                }
            }
            // Registered for header and entry rows alike; the host tells taps apart through the
            // child-click callback and the position.
            helper.addOnClickListener(R.id.fl_alarm_log_preview);
        }
    }
}
