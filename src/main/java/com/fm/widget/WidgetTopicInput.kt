/*
 * Provides an input field whose value is a category chosen from a popup list. init stores the list
 * and the click callback, then setBean shows the bean's name and makes a tap open OptionPopup. The
 * chosen item goes only to the caller's onClick, so the shown name and the submitted id change
 * only when setBean is called again.
 */
package com.fm.widget

import android.view.View
import com.fm.bean.AllCategoryBean
import org.json.JSONObject

class WidgetTopicInput(rootView: View, isNonEmpty: Boolean, jsonKey: String)
    : WidgetEditInput(rootView, isNonEmpty, jsonKey){

    private var allCategoryBean : AllCategoryBean? = null
    private var listAllCategory: List<AllCategoryBean>? = null
    lateinit var onClick:(pos: Int, title: String)->Unit
    fun init(listAllCategory:List<AllCategoryBean>?
                             , bean:AllCategoryBean?
                             ,onClick: (pos: Int, title: String) -> Unit){
        this.allCategoryBean = bean
        this.listAllCategory = listAllCategory
        this.onClick = onClick
        setBean(bean)
    }
    fun setBean(bean: AllCategoryBean?) {
        allCategoryBean = bean


        val list = AllCategoryBean.getTopicNameList(listAllCategory)
        // The topic list is built once, when setBean runs, so the popup shows the list given to
        // init at that time.
        etValue?.setText(allCategoryBean?.name)

        etValue?.setOnClickListener {
            // onClick is read when the tap happens, so setBean must not be called before init, or
            // the tap fails on the uninitialized property.
            OptionPopup().show(rootView, list, onClick)
        }

    }
    override fun fillRequestData(json: JSONObject) {
        // This writes the bean's id, or 0 when no bean or id is set.
        json.put(jsonKey, allCategoryBean?.id?:0)
    }
    companion object {
        const val TG = "vz-WidgetTopicInput"
    }
}
