package com.fm.net

object ServerConfig {
    /** The API host; the same setting as NetConstant.domain. */
    object ApiHost {
        val domain: String
            get() = NetConstant.domain

        /**
         * Read each time, so it follows later changes of the host property.
         */
        fun getHost(): String = NetConstant.domain
    }
}
