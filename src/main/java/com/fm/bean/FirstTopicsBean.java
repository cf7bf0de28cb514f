/*
 * Response wrapper for a list of top categories, with a result code and an error message.
 */
package com.fm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 该接口 返回的数据结构和 topics的 一样
 */
public class FirstTopicsBean implements Serializable {
    private String err_msg;
    private int result_code;
    private List<TopicsBean.ResultBean.TopCategoriesBean> result;

    /**
     * True only when result_code equals 2000 and result is non-null; an empty list still counts as
     * success.
     */
    public boolean isSucessfull() {
        return result_code == 2000 && result != null;
    }

    public List<TopicsBean.ResultBean.TopCategoriesBean> getResult() {
        return result;
    }

    public TopicsBean.ResultBean.TopCategoriesBean getFirstResult() {
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

}
