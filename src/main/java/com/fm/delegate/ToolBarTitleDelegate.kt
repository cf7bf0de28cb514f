/*
 * Configures a page toolbar for a fragment through chained calls: title text and colour, a
 * navigation icon, a back action and a search icon. The toolbar is found once from the root view.
 * Each method returns the delegate so calls can be chained.
 */
package com.fm.delegate

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView

import com.fm.fragment.BaseSupportFragment
import com.fm.fragment.SearchFg
import com.live.radio.pop.music.fm.free.R

class ToolBarTitleDelegate(rootView: View?, val fragment: BaseSupportFragment) {

    /**
     * Null when rootView is null or lacks the view id. Every method then does nothing but still
     * returns this.
     */
    private var toolbar: Toolbar? = rootView?.findViewById(R.id.root_tittle_page)

    /**
     * Also applies the toolbar_title_color resource. The resource-id overloads below leave the
     * colour unchanged or take it from the caller.
     */
    fun showTitle(title: String?): ToolBarTitleDelegate {
        toolbar?.apply {
            setTitle(title)
            setTitleTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color))
        }
        return this
    }

    fun showTitle(@StringRes titleId: Int): ToolBarTitleDelegate {
        toolbar?.setTitle(titleId)
        return this
    }

    /**
     * colorTitle goes straight to setTitleTextColor as a colour value, not a resource id.
     */
    fun showTitle(@StringRes titleId: Int, colorTitle: Int): ToolBarTitleDelegate {
        toolbar?.apply {
            setTitle(titleId)
            setTitleTextColor(colorTitle)
        }
        return this
    }

    fun setNavigationIcon(@DrawableRes resId: Int, l: View.OnClickListener): ToolBarTitleDelegate {
        toolbar?.setNavigationIcon(resId)
        toolbar?.setNavigationOnClickListener(l)
        return this
    }

    fun enableBack(): ToolBarTitleDelegate {
        return enableBack(R.mipmap.ic_back)
    }

    /**
     * The navigation click calls popBack on the owning fragment.
     */
    fun enableBack(@DrawableRes icon: Int): ToolBarTitleDelegate {
        setNavigationIcon(icon, View.OnClickListener {
            fragment.popBack()
        })
        return this
    }

    /**
     * The search icon is looked up inside the toolbar. A click opens SearchFg through the
     * fragment's findOrNewFragment.
     */
    fun enableSearch(): ToolBarTitleDelegate {
        val searchIcon = toolbar?.findViewById<ImageView>(R.id.iv_search)
        searchIcon?.visibility = View.VISIBLE
        searchIcon?.setOnClickListener {
            fragment.findOrNewFragment(SearchFg::class.java)
        }
        return this
    }


    /**
     * GONE removes the icon from layout. Any click listener set earlier stays attached.
     */
    fun disableSearch(): ToolBarTitleDelegate {
        val searchIcon = toolbar?.findViewById<ImageView>(R.id.iv_search)
        searchIcon?.visibility = View.GONE
        return this
    }


}
