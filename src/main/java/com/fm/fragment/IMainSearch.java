package com.fm.fragment;

/**
 * 搜索列表接口
 */
public abstract interface IMainSearch {

    /**
     * 注册子Fragment
     */
    public abstract void registeredChildFragment(@org.jetbrains.annotations.NotNull()
                                                 com.fm.fragment.BaseSearchResultFragment<?> child);

    /**
     * 反注册子Fragment
     */
    public abstract void unRegisteredChildFragment(@org.jetbrains.annotations.NotNull()
                                                   com.fm.fragment.BaseSearchResultFragment<?> child);

    /**
     * 获取搜索的关键字
     */
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.String getSearchKey();

    /**
     * 重新执行搜索
     */
    public abstract void research();
}
