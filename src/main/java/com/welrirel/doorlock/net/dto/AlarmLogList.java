/*
 * Wraps one list of AlarmLogDto entries; the list stays null until setList is called.
 */
package com.welrirel.doorlock.net.dto;

import java.util.List;

public class AlarmLogList {

    private List<AlarmLogDto> list;

    public List<AlarmLogDto> getList() {
        return list;
    }

    public void setList(List<AlarmLogDto> list) {
        this.list = list;
    }
}
