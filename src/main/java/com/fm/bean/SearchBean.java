/*
 * Search response holding matched stations and matched genres; neither list has a setter, so only
 * reflection-based parsing such as Gson fills them.
 */
package com.fm.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchBean implements Serializable {

    private List<SearchStationBean> stations;
    private List<TopicsBean.ResultBean.TopCategoriesBean> genres;

    public List<SearchStationBean> getStations() {
        return stations;
    }
    public List<TopicsBean.ResultBean.TopCategoriesBean> getGenres() {
        return genres;
    }
    /**
     * 搜索结果的 电台
     */
    public static class SearchStationBean extends StationBean implements Serializable {
        /**
         * Starts at -1 from the field initializer; SerializedName maps the JSON key match_index
         * onto it.
         */
        @SerializedName("match_index")
        private int match_index = -1;
        public int getMatch_index() {
            return match_index;
        }
    }

}
