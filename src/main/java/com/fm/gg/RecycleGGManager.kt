package com.fm.gg

import com.fm.ad.AdRecycleManager

/**
 * The list adapters' name for the pool of native ad views that fills ad rows (AdRecycleManager).
 * The ad service never fills, so the rows it is asked to fill stay empty.
 */
class RecycleGGManager(ggId: Int) : AdRecycleManager(ggId)
