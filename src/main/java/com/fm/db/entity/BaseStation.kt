/*
 * Models a radio station that ObjectBox stores, Gson fills from JSON through its SerializedName
 * keys, and Android passes between components as a Parcelable. The key eId is worked out on every
 * read from idRadio or the legacy idStation. Equality and hashing use only that key. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.fm.db.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.fm.player.BaseMediaData
import com.fm.util.safeToLong
import com.google.gson.annotations.SerializedName
import com.evrelia.common.utils.LogUtils
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import io.objectbox.annotation.NameInDb

@Entity
open class BaseStation() : BaseMediaData(), Parcelable {

    @Id(assignable = true)
    @NameInDb("id")
    var eId: Long = 0
        // Prefer the radio id, otherwise derive the id from the station id
        get() = if (idRadio > 0) idRadio else safeToLong(idStation, 1)

    @NameInDb("name")
    @SerializedName("name")
    var name: String =""
        get() {
            // Gson and ObjectBox set fields by reflection and can bypass Kotlin's null checks, so
            // a null field is read back as an empty string.
            return if (field != null) field
            else ""
        }

    @NameInDb("mt")
    var mt: String =""
        get() {
            return if (field != null) field
            else ""
        }

    @Convert(converter = StringArrayConverter::class, dbType = String::class)
    @NameInDb("genre_list")
    @SerializedName("tags")
    var genreList: MutableList<String> = mutableListOf()
        get() {
            return if (field != null) field
            else mutableListOf()
        }

    @NameInDb("url_logo")
    @SerializedName("logo")
    var urlLogo: String =""
        get() {
            return if (field != null) field
            else ""
        }

    @NameInDb("ct")
    var ct: String =""
        get() {
            return if (field != null) field
            else ""
        }

    @NameInDb("br")
    var br: Int = 0

    @NameInDb("lc")
    var lc: Int = 0

    @NameInDb("idStation")
    @Deprecated("old_data_shoutcast")
    @Index
    var idStation: String =""
        get() {
            return if (field != null) field
            else ""
        }

    @SerializedName("radio_id")
    var idRadio: Long = 0


    @NameInDb("platform")
    var platform: String =""
        get() {
            return if (field != null) field
            else ""
        }


    /**
     * The reads must match writeToParcel field for field, or later values come out shifted; the
     * last three fields are inherited from BaseMediaData.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        mt = parcel.readString()
        br = parcel.readInt()
        genreList = parcel.readMutableList()
        urlLogo = parcel.readString()
        ct = parcel.readString()
        lc = parcel.readInt()
        idStation = parcel.readString()
        idRadio = parcel.readLong()
        platform = parcel.readString()
        source = parcel.readString()
        beginToPlayTime = parcel.readLong()
        playStartedTime = parcel.readLong()
    }

    /**
     * An out-of-range position gives an empty string, not an exception; with two genres, position
     * 2 returns "".
     */
    fun getGenre(position: Int) : String {
        return if (position < 0 || position >= genreList.size) ""
        else genreList[position]
    }

    override fun toString(): String {
        return "BaseStationEntity(" +
                "eId= '$eId' " +
                ",name='$name', " +
                "mt='$mt', " +
                "br=$br, " +
                "genreList=$genreList, " +
                "urlLogo='$urlLogo', " +
                "ct='$ct', " +
                "lc=$lc, " +
                "idStation='$idStation', " +
                "idRadio='$idRadio', " +
                "platform='$platform, " +
                "source=$source')"
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> Parcel.readMutableList(): MutableList<T> =
        readArrayList(T::class.java.classLoader) as MutableList<T>

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mt)
        parcel.writeInt(br)
        parcel.writeList(genreList)
        parcel.writeString(urlLogo)
        parcel.writeString(ct)
        parcel.writeInt(lc)
        parcel.writeString(idStation)
        parcel.writeLong(idRadio)
        parcel.writeString(platform)
        parcel.writeString(source)
        parcel.writeLong(beginToPlayTime)
        parcel.writeLong(playStartedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two stations with the same key are equal even if names or logos differ.
     */
    override fun equals(other: Any?): Boolean {
        var eq = false
        if (other is BaseStation) {
            eq = this.eId == other.eId
            LogUtils.logDebug("BaseStation", "equals $eq $other")
        }
        return eq
    }

    /**
     * Hashing on eId keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = eId.hashCode()

    override fun isValid(): Boolean {
        // Unlike eId, this passes 0 to safeToLong, so a station is valid only with a positive
        // radio id or a positive numeric idStation.
        return (idRadio > 0) || safeToLong(idStation, 0) > 0
    }

    fun needUpgrade(): Boolean {
        // This is true only for collected or recent entries that still carry a legacy station id
        // but no radio id.
        return (this is CollectStationEntity || this is RecentPlayEntity)
                && idRadio <= 0 && !TextUtils.isEmpty(idStation)
    }

    /**
     * Always builds a plain BaseStation, so a parcelled subclass comes back as the base type.
     */
    companion object CREATOR : Parcelable.Creator<BaseStation> {
        override fun createFromParcel(parcel: Parcel): BaseStation {
            return BaseStation(parcel)
        }

        override fun newArray(size: Int): Array<BaseStation?> {
            return arrayOfNulls(size)
        }
    }

    override fun getLogoUrl():String? {
        return this.urlLogo
    }

    override fun getDisplayName():String? {
        return name
    }
}
