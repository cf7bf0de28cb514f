/*
 * Lets the user pick an image, shows it in a preview and adds it to a request JSON. A click starts
 * the pick intent through the fragment with request code PICK_IMAGE. The fragment's result
 * listener loads the returned uri as a bitmap, compresses it and passes it to setImg, which sets
 * both the preview and selectedBitmap. fillRequestData later reads selectedBitmap, so it adds data
 * only after a successful pick; onDestroy clears it.
 */
package com.fm.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.fm.fragment.SuggestStationFg
import com.fm.intent.IntentNavigator
import com.fm.util.BitmapUtil
import com.fm.util.EasyToast
import com.live.radio.pop.music.fm.free.R
import org.json.JSONObject
import java.io.IOException

/**
 * Lets the user pick an image from the device; the chosen bitmap is sent under jsonKey in the
 * request JSON.
 */
class PickImageWidget(rootView: View, val fg: SuggestStationFg,private val jsonKey:String) : BaseWidgetInput(rootView, false) {

    private val imageView = rootView.findViewById<ImageView>(R.id.iv_img)

    private var selectedBitmap: Bitmap? = null

    /**
     * Always valid, because a missing image just leaves the key out in fillRequestData.
     */
    override fun checkValid(): Boolean = true

    override fun setError(error: Boolean) {

    }

    init {

        setOnClickListener {
            val intent: Intent = IntentNavigator.createPickImageIntent()
            fg.startActivityForResult(intent, PICK_IMAGE)
        }

        // Results with other request codes are ignored here.
        fg.setActivityResultListener { requestCode, resultCode, data ->
            if (requestCode == PICK_IMAGE) {
                // Stays false on a cancelled pick, null data, no context, a null compress result
                // or an IOException; each of these ends in the loading_failed toast.
                var imgSet = false
                if (resultCode == Activity.RESULT_OK && data != null) {

                    val context = fg.context
                    if (context != null) {
                        val uri = data.data
                        try {
                            val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                            // A null result from compress counts as a failure, so nothing is
                            // stored.
                            val bitmapCompress = BitmapUtil.compress(bitmap, 64)
                            if (bitmapCompress != null) {
                                setImg(bitmapCompress)
                                imgSet = true
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                if(!imgSet) EasyToast.show(R.string.loading_failed)
            }
        }
    }

    companion object {
        const val PICK_IMAGE = 1
        const val TG = "WidgetPickImg"
    }

    /**
     * With no image chosen, jsonKey is left out of the JSON entirely.
     */
    override fun fillRequestData(json: JSONObject) {

        val bitmap = selectedBitmap
        if (bitmap != null) {
            json.put(jsonKey,BitmapUtil.encode(bitmap))
        }
    }

    /**
     * Keeps the preview and the bitmap sent by fillRequestData in step.
     */
    private fun setImg(bitmap:Bitmap){
        imageView.setImageBitmap(bitmap)
        selectedBitmap = bitmap
    }

    override fun onDestroy() {
        // After this, fillRequestData adds nothing until another image is picked.
        selectedBitmap = null
    }

    private fun getRealPathFromURI( context:Context,contentUri: Uri):String? {
        var result: String? = null
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(contentUri, proj, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            val column_index = cursor.getColumnIndex(proj[0])
            result = cursor.getString(column_index)
            cursor.close()
        }
        return result
    }

}
