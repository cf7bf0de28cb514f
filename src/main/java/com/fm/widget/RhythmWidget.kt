/*
 * Plays or freezes a playing-indicator GIF in an image view, loading through Glide bound to an
 * activity or a fragment, set by whichever secondary constructor was used.
 */
package com.fm.widget

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.live.radio.pop.music.fm.free.R

class RhythmWidget(val ivGifPlaying: ImageView){
    var activity:Activity? = null
    var fragment:Fragment? = null
    constructor(act:Activity,ivGifPlaying: ImageView):this(ivGifPlaying){
        activity = act
    }
    constructor(fg:Fragment,ivGifPlaying: ImageView):this(ivGifPlaying){
        fragment = fg
    }
    private fun getRequestMgr():RequestManager{
        // The activity wins when set, otherwise the fragment scopes the load.
        return if(activity != null) Glide.with(activity) else Glide.with(fragment)
    }
    fun startAnimation(){
        getRequestMgr().load(R.raw.gif_playing)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivGifPlaying)
    }
    /**
     * Loading the same resource as a bitmap shows a still frame, and SOURCE caching lets both
     * calls reuse the cached original data.
     */
    fun pauseAnimation(){
        getRequestMgr().load(R.raw.gif_playing)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivGifPlaying)
    }
}
