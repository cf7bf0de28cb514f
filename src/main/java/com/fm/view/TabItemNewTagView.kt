package com.fm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A tab of the home tab strip: its title and a "new" flag. The tab strip selects it through
 * setSelected, which is reported to the OnSelectedListener.
 */
class TabItemNewTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    interface OnSelectedListener {
        fun onSelected(selected: Boolean)
    }

    /**
     * Null until bindViews, and the setters do nothing before then.
     */
    private var tvTab: TextView? = null
    private var vNewTag: View? = null
    private var onSelectedListener: OnSelectedListener? = null

    /**
     * Both ids are looked up among this layout's children.
     */
    fun bindViews(idText: Int, idNewTag: Int) {
        tvTab = findViewById(idText)
        vNewTag = findViewById(idNewTag)
    }

    fun setTabText(text: String?) {
        tvTab?.text = text
    }

    fun setNewTagVisibility(visibility: Int) {
        vNewTag?.visibility = visibility
    }

    fun setOnSelectedListener(l: OnSelectedListener?) {
        onSelectedListener = l
    }

    override fun setSelected(selected: Boolean) {
        // Read before super.setSelected changes isSelected.
        val changed = selected != isSelected
        super.setSelected(selected)
        tvTab?.isSelected = selected
        // Only a change to selected is reported, so the strip's first pass over its tabs does
        // not count as a selection.
        if (changed && selected) {
            onSelectedListener?.onSelected(selected)
        }
    }
}
