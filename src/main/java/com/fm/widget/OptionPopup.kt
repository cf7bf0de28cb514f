package com.fm.widget

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

/**
 * A list of options dropped down from the anchor. A pick closes it and reports its position and
 * text.
 */
class OptionPopup {
    fun show(anchor: View, list: List<String>, onClick: (pos: Int, title: String) -> Unit) {
        val popup = ListPopupWindow(anchor.context)
        popup.setAdapter(ArrayAdapter(anchor.context, android.R.layout.simple_list_item_1, list))
        popup.anchorView = anchor
        // Modal: a touch outside closes the popup instead of reaching the views below.
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            onClick(position, list[position])
        }
        popup.show()
    }
}
