/*
 * Holds the genre tree: each ResultBean is a topic with an id, a name and its categories, and each
 * TopCategoriesBean is a category with an id, a name and a logo. isSucessful is narrowed so that a
 * reply counts as successful only with code 2000 and a present result. Callers can then walk
 * result without a null check. A category is both Parcelable and Serializable, so it can go into a
 * Bundle either way.
 */
package com.fm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The genre tree of fm/topics: first-level topics, each with its top categories.
 */
public class TopicsBean extends BaseNetBean {
    private List<ResultBean> result;

    @Override
    public boolean isSucessful() {
        // Code 2000 with no result counts as a failure here. A topic inside may still have a null
        // category list.
        return super.isSucessful() && result != null;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int topic_id;
        private String name;
        private List<TopCategoriesBean> top_categories;

        public int getTopic_id() {
            return topic_id;
        }

        public String getName() {
            return name;
        }

        public List<TopCategoriesBean> getTop_categories() {
            return top_categories;
        }

        /**
         * Guards against a null category list: a topic without one reports 0 instead of throwing.
         */
        public int listCategoriesSize() {
            return top_categories == null ? 0 : top_categories.size();
        }

        public static class TopCategoriesBean implements Parcelable, Serializable {
            private int category_id;
            private String category_name;
            private String logo;

            public TopCategoriesBean() {
            }

            /**
             * Reads the fields in the order writeToParcel writes them: id, name, logo. Changing
             * one order without the other mixes up the values.
             */
            protected TopCategoriesBean(Parcel in) {
                category_id = in.readInt();
                category_name = in.readString();
                logo = in.readString();
            }

            public int getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getLogo() {
                return logo;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(category_id);
                dest.writeString(category_name);
                dest.writeString(logo);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<TopCategoriesBean> CREATOR = new Creator<TopCategoriesBean>() {
                @Override
                public TopCategoriesBean createFromParcel(Parcel in) {
                    return new TopCategoriesBean(in);
                }

                @Override
                public TopCategoriesBean[] newArray(int size) {
                    return new TopCategoriesBean[size];
                }
            };
        }
    }
}
