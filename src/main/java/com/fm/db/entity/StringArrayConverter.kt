package com.fm.db.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.objectbox.converter.PropertyConverter

/**
 * Stores a station's genre list in one string column, as a JSON array.
 */
class StringArrayConverter : PropertyConverter<List<String>, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<String> {
        // A null column reads back as an empty list, but an empty list is stored as [], so the two
        // differ on disk.
        if (databaseValue == null) return mutableListOf()
        return Gson().fromJson(databaseValue, object : TypeToken<MutableList<String>>() {}.type)
    }

    override fun convertToDatabaseValue(entityProperty: List<String>?): String? {
        // Null stays null rather than becoming [].
        return if (entityProperty == null) null else Gson().toJson(entityProperty)
    }
}
