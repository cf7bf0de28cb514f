/*
 * Collects a layout id, item layout, backgrounds, spacing, a topic id and a record path through
 * chained setters, then copies them into a new CategoryAdapter when build runs. Each setter
 * returns the builder so calls can chain in any order before build. Each build call makes a fresh
 * adapter bound to the same fragment and overwrites the stored reference.
 */
package com.fm.manager

import com.fm.adapter.CategoryAdapter
import com.fm.fragment.SuperFg

class CategoryBuilder constructor(fragment: SuperFg) {

    private var fg: SuperFg = fragment
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * 外层布局id
     */
    private var title: Int = 0
    /**
     * item布局
     */
    private var itemLayout: Int = 0
    /**
     * 话题类型
     */
    private var id: Int? = null

    private var background: List<Int> = ArrayList()
    /**
     * 外部控制每列间距
     */
    private var betweenOffset: Float = 10f
    /**
     * 外部控制上下间距
     */
    private var upOffset: Float = 10f
    /**
     * 上报使用
     */
    private var itemShowPath: String = ""


    fun setFatherLayout(title: Int): CategoryBuilder {
        this.title = title
        return this
    }

    /**
     * A null offset keeps the current value, which starts at 10f, so passing null leaves that
     * spacing unchanged.
     */
    fun setItemLayout(itemLayout: Int, background: List<Int>, bOffset: Float?, uOffset: Float?): CategoryBuilder {
        this.itemLayout = itemLayout
        this.background = background
        if (bOffset != null) {
            betweenOffset = bOffset
        }
        if (uOffset != null) {
            upOffset = uOffset
        }
        return this
    }

    fun setTopicsId(id: Int?): CategoryBuilder {
        this.id = id
        return this
    }

    fun setPathForRecord(itemShowPath: String): CategoryBuilder {
        this.itemShowPath = itemShowPath
        return this
    }

    /**
     * Fields never set pass their defaults: 0 for both layout ids, a null topic id and an empty
     * record path.
     */
    fun build(): CategoryAdapter {
        categoryAdapter = CategoryAdapter(fg)
        categoryAdapter.setFatherLayout(title)
        categoryAdapter.setTopicsId(id)
        categoryAdapter.setItemLayout(itemLayout, background, betweenOffset, upOffset)
        categoryAdapter.setPathForRecord(itemShowPath)
        return categoryAdapter
    }

}
