/*
 * Wraps a list of countries, each with an id, a display name and a code. DataBean can also be
 * built directly through its constructor. Both classes are Serializable, so the list or a single
 * country can go into a Bundle.
 */
package com.fm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The country list of fm/country and assets/country.json.
 */
public class CountryBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String code;

        public DataBean(int id, String name, String code) {
            this.id = id;
            this.name = name;
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
