package com.fm.bean;

import java.util.ArrayList;

/**
 * Reply of fm/luck_radio: code 2000 with the stations to check.
 */
public class FMCheckBean {
    /**
     * Its own field, not BaseNetBean's result_code; 2000 means success.
     */
    private int code;
    private ArrayList<FMCheckStationBean> checkList;

    public int getCode() {
        return code;
    }

    public ArrayList<FMCheckStationBean> getCheckList() {
        return checkList;
    }
}
