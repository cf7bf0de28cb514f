package com.fm.net

/**
 * Paging cursor: offset is the index of the first item of the current page.
 */
class OffsetRecord(private val pageSize: Int) {
    private var offset = 0
    private var hasMore = true

    fun getOffset(): Int = offset

    fun getPageSize(): Int = pageSize

    fun hasMore(): Boolean = hasMore

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun moveToNextPage() {
        // The offset moves by whole pages: a page size of 10 gives offsets 0, 10, 20.
        offset += pageSize
    }

    fun moveToPreviousPage() {
        offset -= pageSize
    }

    fun reset() {
        // Back to the first page with more assumed, as before a fresh load.
        offset = 0
        hasMore = true
    }
}
