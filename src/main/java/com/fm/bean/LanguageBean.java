/*
 * Adds the language list result to the status fields of BaseNetBean. Unlike TopicsBean, the
 * inherited isSucessful tests only for result_code 2000, so a successful reply can still carry a
 * null result.
 */
package com.fm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The language list of fm/language and assets/language.json.
 */
public class LanguageBean extends BaseNetBean {
    private List<DataBean> result;

    public List<DataBean> getResult() {
        return result;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String code;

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
