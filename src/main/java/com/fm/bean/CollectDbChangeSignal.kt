/*
 * Carries an optional entity id and whether a change should animate.
 */
package com.fm.bean

class CollectDbChangeSignal(id: Long?, animation: Boolean = true) {
    var eId: Long? = id
    var ifShowAnimation: Boolean = animation
}
