package com.fm.util

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

/**
 * The app's one Gson instance. fromJson lets a JsonSyntaxException through to the caller (the
 * requesters turn it into onError); the OrNull and Type forms give null for text that doesn't parse.
 */
object JsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)

    fun <T> fromJsonOrNull(json: String?, cls: Class<T>): T? {
        return try {
            gson.fromJson(json, cls)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun <T> fromJsonType(json: String?, type: Type): T? {
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /** The string value of a top-level key, or null when the text or the key is missing. */
    fun getJsonString(json: String, key: String): String? {
        return try {
            val element = JsonParser().parse(json)
            if (element.isJsonObject) element.asJsonObject.get(key)?.takeIf { it.isJsonPrimitive }?.asString else null
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
