/*
 * Wraps one list of ActionLogDto entries, read and replaced whole by its accessors.
 */
package com.welrirel.doorlock.net.dto;

import java.util.List;

public class ActionLogList {

    private List<ActionLogDto> list;

    public List<ActionLogDto> getList() {
        return list;
    }

    public void setList(List<ActionLogDto> list) {
        this.list = list;
    }

}
