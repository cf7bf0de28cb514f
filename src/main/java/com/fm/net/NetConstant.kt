package com.fm.net

/**
 * The API's base URL (ending in "/"). It is read from the system property "fm.api.host" on each
 * use, so tests and the run example point it at the local API server they start.
 */
object NetConstant {
    const val HOST_PROPERTY = "fm.api.host"
    private const val DEFAULT_HOST = "http://localhost:8080/"

    /**
     * Not cached, so a change of the property takes effect on the next request.
     */
    val domain: String
        get() = System.getProperty(HOST_PROPERTY, DEFAULT_HOST)

    /** Set when talking to a test server, which takes a fixed auth token. */
    var testServer: Boolean = false
}
