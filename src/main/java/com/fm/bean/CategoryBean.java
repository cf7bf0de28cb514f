/*
 * Response wrapper holding an error message and a list of top categories; unlike FirstTopicsBean
 * it carries no result code, so success cannot be checked here.
 */
package com.fm.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    private String err_msg;
    private List<TopicsBean.ResultBean.TopCategoriesBean> result;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }


    public List<TopicsBean.ResultBean.TopCategoriesBean> getResult() {
        return result;
    }

    public void setResult(List<TopicsBean.ResultBean.TopCategoriesBean> result) {
        this.result = result;
    }

}
