/*
 * Response wrapper whose result is a list of playlists, each with an id, a name and its radio
 * stations as StationBean entries.
 */
package com.fm.bean;

import java.io.Serializable;
import java.util.List;

public class OperateCategoryBean  implements Serializable{

    private String err_msg;
    private List<OperateBean> result;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * Returns the stored list itself, so callers iterating it must handle null when nothing has
     * been set or parsed.
     */
    public List<OperateBean> getResult() {
        return result;
    }

    public void setResult(List<OperateBean> result) {
        this.result = result;
    }



    /**
     * One playlist from the result list; getRadios hands back the stored list reference, so
     * changes made through it alter this bean.
     */
    public static class OperateBean implements Serializable{
        private int playlist_id;
        private String name;
        private List<StationBean> radios;

        public int getPlaylist_id() {
            return playlist_id;
        }

        public void setPlaylist_id(int playlist_id) {
            this.playlist_id = playlist_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<StationBean> getRadios() {
            return radios;
        }

        public void setRadios(List<StationBean> radios) {
            this.radios = radios;
        }

    }
}
