package com.fm.widget

import android.view.View
import android.widget.TextView
import com.live.radio.pop.music.fm.free.R
import org.json.JSONObject

/**
 * A form field whose value is the text of its tv_value view (an EditText, or a TextView that a
 * subclass fills), sent under jsonKey.
 */
open class WidgetEditInput(rootView: View, isNonEmpty: Boolean, protected val jsonKey: String)
    : BaseWidgetInput(rootView, isNonEmpty) {

    protected val etValue: TextView? = rootView.findViewById(R.id.tv_value)

    override fun checkValid(): Boolean {
        // Valid when the field is optional, has no tv_value view, or holds non-blank text, so a
        // missing view never blocks the form.
        return !isNonEmpty || etValue == null || !etValue.text.isNullOrBlank()
    }

    override fun setError(error: Boolean) {
        etValue?.error = if (error) rootView.context.getString(R.string.required) else null
    }

    override fun fillRequestData(json: JSONObject) {
        // The key is always written: the trimmed text, or an empty string when there is no view.
        json.put(jsonKey, etValue?.text?.toString()?.trim() ?: "")
    }

    override fun onDestroy() {
    }
}
