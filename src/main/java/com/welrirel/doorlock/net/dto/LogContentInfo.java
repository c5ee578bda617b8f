package com.welrirel.doorlock.net.dto;

/**
 * Detail of a log entry: the lock users involved (id, name, credential type 0 password, 1 card,
 * 2 fingerprint, 3 face) and, for a visit, the date folder and name of its recording on the device.
 */
public class LogContentInfo {

    private int id0; // 256 或 65536 为默认用户
    private int id1;
    private String name0;
    private String name1;
    private int type0;
    private int type1;
    private String fileDate; // 录像所在日期目录
    private String fileName; // 录像文件名

    public int getId0() {
        return id0;
    }

    public void setId0(int id0) {
        this.id0 = id0;
    }

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public String getName0() {
        return name0;
    }

    public void setName0(String name0) {
        this.name0 = name0;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public int getType0() {
        return type0;
    }

    public void setType0(int type0) {
        this.type0 = type0;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
