/*
 * Mutable holder for one album cell, kept in step across Android's Parcel, the previewer's
 * IThumbViewInfo getters and natural sorting. Parcel reading and writing both go field by field in
 * one fixed order, so the two methods must change together. compareTo gives the time order used
 * when a list of beans is sorted. The previewer reads the photo through getUrl, the video through
 * getVideoUrl and the rectangle through getBounds.
 */
package com.welrirel.doorlock.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One cell of the photo album grid, or one alarm picture or video for the previewer. type 1 is a
 * photo (path), type 2 a video (videoPath). name is the file name, then the day once grouped;
 * tempStamp is the epoch milliseconds from the file name, by which beans sort (oldest first).
 * isTitle marks the first cell of a day, needTitleHeight the cells of its first row, titleNum the
 * empty cells that pad a day's last row; editStatus and sel are the album's delete mode.
 */
public class PhotoBean implements IThumbViewInfo, Comparable<PhotoBean> {

    private String path;
    private String videoPath;
    private int type;
    private String name;
    private long videoDuration;
    private long tempStamp;
    private String timeDetail;
    private boolean isTitle;
    private boolean needTitleHeight;
    private boolean titleNum;
    private boolean sel;
    private boolean editStatus;
    private Rect bounds;

    public PhotoBean() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. A field added or moved in
     * only one of the two shifts every value after it. Each flag comes from one byte, and any
     * nonzero byte counts as true.
     */
    protected PhotoBean(Parcel in) {
        path = in.readString();
        videoPath = in.readString();
        type = in.readInt();
        name = in.readString();
        videoDuration = in.readLong();
        tempStamp = in.readLong();
        timeDetail = in.readString();
        isTitle = in.readByte() != 0;
        needTitleHeight = in.readByte() != 0;
        titleNum = in.readByte() != 0;
        sel = in.readByte() != 0;
        editStatus = in.readByte() != 0;
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery looks up this public static field by the name CREATOR.
     * createFromParcel hands the parcel to the reading constructor, and newArray makes typed
     * arrays for parcelled lists.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    /**
     * The write order is the contract: path, videoPath, type, name, videoDuration, tempStamp,
     * timeDetail, the five flags, then bounds.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(videoPath);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeLong(videoDuration);
        dest.writeLong(tempStamp);
        dest.writeString(timeDetail);
        // Each flag is stored as a single byte, 1 for true and 0 for false, and the constructor
        // decodes it in the same order.
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeByte((byte) (needTitleHeight ? 1 : 0));
        dest.writeByte((byte) (titleNum ? 1 : 0));
        dest.writeByte((byte) (sel ? 1 : 0));
        dest.writeByte((byte) (editStatus ? 1 : 0));
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Long.compare gives the sign without subtracting, so far-apart stamps cannot overflow an int.
     * For stamps 1000 and 2500 it returns a negative value, so the 1000 bean sorts first.
     */
    @Override
    public int compareTo(PhotoBean o) {
        return Long.compare(tempStamp, o.tempStamp);
    }

    /**
     * Always returns path, for videos as well. The video itself comes separately through
     * getVideoUrl.
     */
    @Override
    public String getUrl() {
        return path;
    }

    /**
     * Returns whatever rectangle bounds holds, null if none. That rectangle travels through the
     * parcel with the other fields.
     */
    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getTempStamp() {
        return tempStamp;
    }

    public void setTempStamp(long tempStamp) {
        this.tempStamp = tempStamp;
    }

    public String getTimeDetail() {
        return timeDetail;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isNeedTitleHeight() {
        return needTitleHeight;
    }

    public void setNeedTitleHeight(boolean needTitleHeight) {
        this.needTitleHeight = needTitleHeight;
    }

    public boolean isTitleNum() {
        return titleNum;
    }

    public void setTitleNum(boolean titleNum) {
        this.titleNum = titleNum;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }
}
