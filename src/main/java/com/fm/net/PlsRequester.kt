package com.fm.net

/**
 * PLS连接的解析器: the stream URLs are the values of the FileN= lines.
 */
class PlsRequester : BaseUrlRequester() {

    /**
     * Keys match in any case (file1=, FILE2=). Lines with an empty value are dropped.
     */
    override fun parsePlayUrlList(url: String, lines: List<String>): List<String>? {
        return lines.map { it.trim() }
            .filter { it.startsWith("File", ignoreCase = true) && it.contains("=") }
            .map { it.substringAfter("=").trim() }
            .filter { it.isNotEmpty() }
    }
}
