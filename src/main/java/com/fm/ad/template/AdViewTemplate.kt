/*
 * Inflates one ad layout when the object is built and returns its child views by fixed ids through
 * the BBaseCustomView overrides; the ratio is square and no ad-choice view is supplied.
 */
package com.fm.ad.template

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.BBaseCustomView
import com.live.radio.pop.music.fm.free.R

open class AdViewTemplate @JvmOverloads constructor(@LayoutRes resId: Int = R.layout.template_ad_1) :
        BBaseCustomView {

    override fun widthHeightRatio(): Float {
        return 1.0f
    }

    override fun getTitleView(): View? {
        return root.findViewById(R.id.title)
    }

    override fun getBannerView(): View? {
        return root.findViewById(R.id.banner)
    }

    override fun getCTAView(): View? {
        return root.findViewById(R.id.cta)
    }

    override fun getIconView(): View? {
        return root.findViewById(R.id.icon)
    }

    override fun getDescriptionView(): View? {
        return root.findViewById(R.id.description)
    }

    /**
     * Built during construction from resId with the application context and a null parent, so
     * attributes of the layout's root that need a parent are not applied.
     */
    protected var root: View = LayoutInflater.from(bbase.app()).inflate(resId, null)

    override fun getRootView(): View {
        return root
    }

    override fun getAdChoiceView(): View? {
        return null
    }

    override fun getAdTagView(): View? {
        return root.findViewById(R.id.tag)
    }

    /**
     * Unlike the nullable getters, this one and getOptOutView return non-null ImageView, so the
     * layout must hold an ImageView under the id or the call fails.
     */
    override fun getFlurryBrandLogo(): ImageView {
        return root.findViewById(R.id.flurry_brand_logo)
    }

    override fun getOptOutView(): ImageView {
        return root.findViewById(R.id.opt_out_view)
    }

}
