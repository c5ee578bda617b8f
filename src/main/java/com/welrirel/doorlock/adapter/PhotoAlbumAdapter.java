package com.welrirel.doorlock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.bean.PhotoBean;

/**
 * Grid cells of the photo album. The first cell of a day shows the date above it; the other cells
 * of that grid row keep the same blank height. Spacer beans (isTitleNum) are blank cells that end
 * the previous day's row. Videos show a play badge and their length, and in edit mode every cell
 * shows a check mark ticked by isSel. A tap on a cell is a child click on fl_photo_album_item.
 */
public class PhotoAlbumAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    private Context context;

    public PhotoAlbumAdapter(Context context) {
        super(R.layout.item_photo_album);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        TextView tvDate = helper.getView(R.id.tv_photo_album_date);
        View cell = helper.getView(R.id.fl_photo_album_item);
        if (item.isTitleNum()) {
            tvDate.setVisibility(View.GONE);
            cell.setVisibility(View.INVISIBLE);
            return;
        }
        if (item.isTitle()) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(item.getName());
        } else {
            tvDate.setVisibility(item.isNeedTitleHeight() ? View.INVISIBLE : View.GONE);
        }
        cell.setVisibility(View.VISIBLE);

        ImageView ivThumb = helper.getView(R.id.iv_photo_album_thumb);
        boolean isVideo = item.getType() == 2;
        Glide.with(context).load(isVideo ? item.getVideoPath() : item.getPath()).into(ivThumb);
        helper.getView(R.id.iv_photo_album_play).setVisibility(isVideo ? View.VISIBLE : View.GONE);
        TextView tvDuration = helper.getView(R.id.tv_photo_album_duration);
        if (isVideo) {
            long seconds = item.getVideoDuration() / 1000;
            tvDuration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            tvDuration.setVisibility(View.VISIBLE);
        } else {
            tvDuration.setVisibility(View.GONE);
        }

        ImageView ivSel = helper.getView(R.id.iv_photo_album_sel);
        ivSel.setVisibility(item.isEditStatus() ? View.VISIBLE : View.GONE);
        ivSel.setSelected(item.isSel());
        helper.addOnClickListener(R.id.fl_photo_album_item);
    }
}
