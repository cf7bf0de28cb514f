package com.fm.net

data class RequestResultBean<T>(
    val data: T,
    val state: RequestStateEnum,
) {
    /**
     * 是否请求成功
     */
    /** The same check in property form, as most callers read it. */
    val isSuccessfull: Boolean @JvmName("isSuccessfullValue") get() = isSuccessfull()

    fun isSuccessfull(): Boolean {
        // Data must be non-null too; SUCCESS with null data counts as failed.
        return data != null && state == RequestStateEnum.SUCCESS
    }
}
