/*
 * Models a three-level category tree: a top topic with an id and name, its category_one regions,
 * and each region's category_two genres. The static helpers read this tree without throwing on
 * null parents or bad indexes. The name-list helpers return an empty ArrayList when there is
 * nothing to walk. The two lookup helpers return null when the parent is null, its list is empty,
 * or the index is out of range. A name list and its matching lookup share the same index order,
 * since both read the same underlying list.
 */
package com.fm.bean;

import com.fm.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCategoryBean implements Serializable {
    /**
     * 第一层， 主题分类信息
     */
    private int id;
    private String name;
    private List<CategoryOneBean> category_one;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryOneBean> getCategory_one() {
        return category_one;
    }

    public void setCategory_one(List<CategoryOneBean> category_one) {
        this.category_one = category_one;
    }

    /**
     * Collects each topic's name in list order; the result is empty when CollectionUtil.isEmpty
     * reports beans empty, and a null name is added as null.
     */
    public static ArrayList<String> getTopicNameList(List<AllCategoryBean> beans) {
        ArrayList<String> topicNames = new ArrayList<>();
        if (!CollectionUtil.isEmpty(beans)) {
            for (AllCategoryBean bean : beans) {
                topicNames.add(bean.name);
            }
        }
        return topicNames;
    }

    /**
     * 第二层， Home / Pop /Rock 等 特定的某个分类下的， 国际/国内/泰国/日本 地区分类
     */
    public static class CategoryOneBean implements Serializable {
        private int category_one_id;
        private String category_name;
        private List<CategoryTwoBean> category_two;


        public int getCategory_one_id() {
            return category_one_id;
        }

        public void setCategory_one_id(int category_one_id) {
            this.category_one_id = category_one_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public List<CategoryTwoBean> getCategory_two() {
            return category_two;
        }

        public void setCategory_two(List<CategoryTwoBean> category_two) {
            this.category_two = category_two;
        }

        /**
         * 第3层： 最后一层 在某个特定国家/地区下 的 E-Dance / Mellow Pop / Urban 等分类
         */
        public static class CategoryTwoBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Returns the region names of one topic in list order, or an empty list when the topic or its
     * category_one is null.
     */
    public static ArrayList<String> getCategoryOneNameList(AllCategoryBean bean) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (bean != null && bean.category_one != null) {
            for (CategoryOneBean oneBean : bean.category_one) {
                arrayList.add(oneBean.category_name);
            }
        }
        return arrayList;
    }

    /**
     * The index must satisfy 0 <= index < size; for example, with three regions, index 3 or -1
     * yields null rather than an exception.
     */
    public static CategoryOneBean getCategoryOneBean(AllCategoryBean bean, int index) {
        CategoryOneBean oneBean = null;
        if (bean != null && !CollectionUtil.isEmpty(bean.category_one)) {
            if (index >= 0 && index < bean.category_one.size()) {
                oneBean = bean.category_one.get(index);
            }
        }
        return oneBean;
    }

    /**
     * Same bounds rule as getCategoryOneBean, one level down: with two genres, index 1 returns the
     * second and index 2 returns null.
     */
    public static CategoryOneBean.CategoryTwoBean getCategoryTwoBean(CategoryOneBean oneBean, int index) {
        CategoryOneBean.CategoryTwoBean twoBean = null;
        if (oneBean != null && !CollectionUtil.isEmpty(oneBean.category_two)) {
            if (index >= 0 && index < oneBean.category_two.size()) {
                twoBean = oneBean.category_two.get(index);
            }
        }
        return twoBean;
    }

    /**
     * Genre names of one region in list order; empty when the region or its category_two is null.
     */
    public static ArrayList<String> getCategoryTwoNameList(CategoryOneBean bean) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (bean != null && bean.category_two != null) {
            for (CategoryOneBean.CategoryTwoBean twoBean : bean.category_two) {
                arrayList.add(twoBean.name);
            }
        }
        return arrayList;
    }

}
