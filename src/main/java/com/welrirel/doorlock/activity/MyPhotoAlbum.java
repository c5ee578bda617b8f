/*
 * Shows the photos and videos saved on the phone for the currently cached lock as a three-column
 * grid grouped by day, and lets the user select and delete them. initLocalData lists the lock's
 * record folder. itemViewStatusUpdate turns each .jpg or .mp4 name into a PhotoBean whose numeric
 * stem gives its date and time. addTempList adds each day's run to the adapter list with title
 * flags and row-padding spacers. The editStatus flag decides whether tapping a cell toggles its
 * selection or opens the full-screen preview. The title-bar button flips that flag, and when
 * leaving edit mode it deletes the selected files and reloads from disk.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.adapter.PhotoAlbumAdapter;
import com.welrirel.doorlock.bean.PhotoBean;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.image.loader.ImagePreviewLoader;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.utils.BitmapUtils;
import com.welrirel.doorlock.utils.FileUtils;
import com.welrirel.doorlock.weight.utils.MarginDecoration;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyPhotoAlbum extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_photo_album)
    RecyclerView recyclerView;

    @BindView(R.id.ly_titlebar_right)
    LinearLayout lyRight;
    @BindView(R.id.iv_titlebar_right)
    ImageView ivRight;
    @BindView(R.id.tv_title_right)
    TextView tvRight;

    private PhotoAlbumAdapter adapter;
    /**
     * True while the grid is in selection mode; it starts false and only onClick flips it.
     */
    private boolean editStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        // initViews must run first, because initLocalData writes to the adapter and tvRight
        // without checking that they exist.
        initViews();
        initLocalData();
        /**
         * 初始化大图预览加载工具
         */
        ZoomMediaLoader.getInstance().init(new ImagePreviewLoader());

    }

    /**
     * Nothing is loaded when no device or device id is cached. An empty folder empties the adapter
     * and hides the edit button.
     */
    private void initLocalData() {
        DeviceInfoDto deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        if (deviceInfoDto != null && !TextUtils.isEmpty(deviceInfoDto.getDeviceId())) {
            String dir = FileUtils.getRecordPath(deviceInfoDto.getDeviceId() + "/");
            List<String> filesAllName = BitmapUtils.getFilesAllName(dir);
            if (filesAllName != null && !filesAllName.isEmpty()) {
                // A non-empty listing is rebuilt into grouped entries, and itemViewStatusUpdate
                // also sets the edit button's visibility.
                itemViewStatusUpdate(filesAllName);
            } else {
                adapter.setNewData(new ArrayList<PhotoBean>());
                tvRight.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the adapter list from file paths by collecting consecutive files that share the same
     * formatted day into tempList. Whenever a file's day differs from the previous one, the
     * pending run is handed to addTempList. For example, paths for days A, A, B give a run of two
     * for A, added when B is reached, and a run of one for B, added after the loop. Two separate
     * runs of the same day therefore form two groups.
     */
    private void itemViewStatusUpdate(List<String> files) {
        int listsize = files.size();
        List<PhotoBean> photoBeenLists = new ArrayList<>();
        String tmpDate = "";
        List<PhotoBean> tempList = new ArrayList<>(0);
        for (int i = 0; i < listsize; i++) {
            String filePath = files.get(i);
            // Paths that are empty or contain no slash are skipped, since the file name is taken
            // as the text after the last slash.
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            String[] split = filePath.split("/");
            if (split == null || split.length <= 1) {
                continue;
            }
            PhotoBean photoBean = new PhotoBean();
            int length = split.length;
            String fileName = split[length - 1];
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            photoBean.setName(fileName);
            // Only .mp4 names (type 2, with video path and duration) and .jpg names (type 1, with
            // image path) are kept; any other name leaves timeStamp null and is dropped.
            String[] timeStamp = null;
            if (fileName.endsWith(".mp4")) {
                photoBean.setType(2);
                timeStamp = fileName.split(".mp4");
                photoBean.setVideoPath(filePath);
                long localVideoDuration = BitmapUtils.getLocalVideoDuration(filePath);
                photoBean.setVideoDuration(localVideoDuration);
            } else if (fileName.endsWith(".jpg")) {
                photoBean.setPath(filePath);
                photoBean.setType(1);
                timeStamp = fileName.split(".jpg");
            }

            // The stem before the extension must be a whole number of milliseconds since the
            // epoch, e.g. 12345.jpg gives 12345; a stem that is not a number makes Long.parseLong
            // throw NumberFormatException.
            if (timeStamp != null && timeStamp.length > 0) {
                String time = timeStamp[0];
                long tmpTimeStamp = Long.parseLong(time);
                photoBean.setTempStamp(tmpTimeStamp);
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                String times = dateformat.format(new Date(tmpTimeStamp));
                // The pattern puts one space between the date part and the time part, so splitting
                // on it gives the day label in ts[0] and the clock time in ts[1].
                String[] ts = times.trim().split(" ");
                if (ts != null && ts.length > 1) {
                    String date = ts[0];
                    // A change of day closes the previous run before this bean starts a new one;
                    // on the first file tmpDate is empty, so the call gets an empty list and does
                    // nothing.
                    if (TextUtils.isEmpty(times) || !tmpDate.equals(date)) {
                        addTempList(tempList, photoBeenLists);
                    }
                    // Overwrites the file name set earlier with the day label.
                    photoBean.setName(date);
                    photoBean.setTimeDetail(ts[1]);
                    tmpDate = date;
                }
                tempList.add(photoBean);
            }
        }
        // Adds the last run, which no change of day closed.
        addTempList(tempList, photoBeenLists);
        if (adapter != null)
            adapter.setNewData(photoBeenLists);
        // The edit button is shown only when at least one entry was built.
        tvRight.setVisibility(photoBeenLists.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends one day's run to the output list. The run is sorted by PhotoBean's own ordering and
     * then copied from its end to its start, so it lands in the reverse of that ordering. The
     * first bean copied gets the title flag, preceded by spacers that move it to a new grid row.
     * tempList is cleared so the caller can reuse it for the next day.
     */
    private void addTempList(List<PhotoBean> tempList, List<PhotoBean> photoBeenLists) {
        if (tempList != null && !tempList.isEmpty()) {
            Collections.sort(tempList);
            if (photoBeenLists == null) {
                photoBeenLists = new ArrayList<>();
            }

            int tempSize = tempList.size();
            int lastTempSize = tempSize - 1;
            for (int j = lastTempSize; j >= 0; j--) {
                PhotoBean bean = tempList.get(j);
                // With a run of 5, j goes from 4 down to 0 and lastTempSize - j is 0, 1, 2, 3, 4.
                // So the beans at j = 4, 3, 2 fill the group's first grid row and get
                // needTitleHeight true, and the other two get false.
                if ((lastTempSize - j) < 3) {
                    if (lastTempSize == j) {
                        bean.setTitle(true);
                        int alreadSize = photoBeenLists.size();
                        if (alreadSize > 0) {
                            // Pads the previous groups with spacer entries so this title starts a
                            // new row. For example, 7 entries give 3 - 7 % 3 = 2 spacers (9 in
                            // total), while 6 entries already end a row and give none.
                            addRowSpace(photoBeenLists, (3 - alreadSize % 3) % 3);
                        }
                    }
                    bean.setNeedTitleHeight(true);
                } else {
                    bean.setNeedTitleHeight(false);
                }
                photoBeenLists.add(tempList.get(j));
            }
            tempList.clear();
        }
    }

    /**
     * Appends spacerCount placeholder beans marked with titleNum; modifySelStatus keeps these out
     * of edit mode.
     */
    private void addRowSpace(List<PhotoBean> photoBeenLists, int spacerCount) {
        for (int k = 0; k < spacerCount; k++) {
            PhotoBean bean = new PhotoBean();
            bean.setTitleNum(true);
            photoBeenLists.add(bean);
        }
    }

    private PhotoBean getTitleRowDefPhotoBean(String tmpDate) {
        PhotoBean photoBeanDef = new PhotoBean();
        photoBeanDef.setTitle(false);
        photoBeanDef.setTitle(false);
        photoBeanDef.setName(tmpDate);
        return photoBeanDef;
    }

    /**
     * Sets up the title bar and a three-column grid; the column count matches the 3 used for row
     * padding in addTempList.
     */
    private void initViews() {
        lyRight.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.str_my_albym));
        tvRight.setText(getResources().getString(R.string.str_edit));
        ivRight.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        int space = 8;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MarginDecoration(this, space));
        adapter = new PhotoAlbumAdapter(this);
        recyclerView.setAdapter(adapter);

        // editStatus is read at the moment of the click, so the same cell toggles selection in
        // edit mode and opens the preview otherwise.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("************** position: " + position);

                if (editStatus) {
                    itemSelected(position);
                } else {
                    startPreview(position);
                }

            }
        });

        // The adapter shows this view while its data list is empty, for example after the last
        // file is deleted.
        View view = LayoutInflater.from(this).inflate(R.layout.lyout_empty_photo_album, null);
        adapter.setEmptyView(view);
    }

    /**
     * Flips the selection flag of the bean at the adapter position. A position past the end is
     * ignored, but the whole list is still redrawn.
     */
    private void itemSelected(int position) {
        if (adapter != null) {
            List<PhotoBean> data = adapter.getData();
            if (data != null && position < data.size()) {
                PhotoBean photoBean = data.get(position);
                photoBean.setSel(!photoBean.isSel());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the full-screen viewer over the whole adapter list, spacers included, so the adapter
     * position can be used directly as the starting index; it relies on ZoomMediaLoader having
     * been set up in onCreate.
     */
    private void startPreview(int position) {
        if (adapter != null) {
            List<PhotoBean> gpreviews = adapter.getData();
            if (gpreviews != null) {
                GPreviewBuilder.from(this)
                        .setData(gpreviews)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();

            }
        }
    }


    @OnClick({R.id.ly_titlebar_right, R.id.ly_title_bar_back})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.ly_titlebar_right:
                // When leaving edit mode, delFiles must run before modifySelStatus(false), because
                // it deletes only beans whose selection flag is still set; clearing the selections
                // first would delete nothing.
                if (editStatus) {
                    tvRight.setText(getResources().getString(R.string.str_edit));
                    delFiles();
                } else {
                    tvRight.setText(getResources().getString(R.string.str_delete));
                }
                editStatus = !editStatus;
                modifySelStatus(editStatus);
                break;
        }
    }

    /**
     * Sets the edit flag on every bean except spacers; when edit mode ends it also clears every
     * selection, spacers included.
     */
    private void modifySelStatus(boolean status) {
        if (adapter == null) {
            return;
        }
        List<PhotoBean> data = adapter.getData();
        if (data != null) {

            for (PhotoBean photoBean : data) {
                if (!photoBean.isTitleNum()) {
                    photoBean.setEditStatus(status);
                }
                if (!status) {
                    photoBean.setSel(false);
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the files of the selected beans, then rebuilds the list from disk.
     */
    public void delFiles() {
        if (adapter == null) {
            return;
        }
        List<PhotoBean> data = adapter.getData();
        if (data == null) {
            return;
        }
        // Walks from the end so that removing an item does not shift the ones still to be visited.
        // A bean leaves the list only when its file was deleted; if the delete fails, the bean
        // stays.
        for (int index = data.size() - 1; index >= 0; index--) {
            PhotoBean photoBean = data.get(index);
            if (photoBean.isSel()) {
                String path = photoBean.getType() == 2 ? photoBean.getVideoPath() : photoBean.getPath();
                if (FileUtils.deleteDirWihtFile(path)) {
                    data.remove(photoBean);
                }
            }
        }
        // Rereading the folder rebuilds the day groups, title flags and spacers, which the
        // removals above no longer line up with.
        initLocalData();
    }
}
