package com.fm.widget

import android.view.View
import org.json.JSONObject

/**
 * One field of a form whose value T goes into the request JSON.
 */
interface IWidgetInput<T> {
    fun setTitle(idTitle: Int)
    fun setOnClickListener(onClick: View.OnClickListener)
    /**
     * Tells whether the value may go into the request; setError shows or clears the field's error.
     */
    fun checkValid(): Boolean
    fun setError(error: Boolean)
    fun fillRequestData(json: JSONObject)
    fun onDestroy()
}
