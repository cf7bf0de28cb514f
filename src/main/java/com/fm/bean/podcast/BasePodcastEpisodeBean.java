/*
 * Podcast episode record that is persisted through ObjectBox, passed between Android components as
 * a Parcelable, and exposed through the BaseMediaData overrides for logo, display name and
 * validity. Equality and validity both rest on episode_id, which is also the database id.
 */
package com.fm.bean.podcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.fm.player.BaseMediaData;

import io.objectbox.annotation.BaseEntity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.NameInDb;

import java.io.Serializable;

/**
 * As an ObjectBox base entity, its annotated fields are stored by subclasses marked as entities
 * rather than by this class on its own.
 */
@BaseEntity
public class BasePodcastEpisodeBean extends BaseMediaData implements Parcelable, Serializable {
    public BasePodcastEpisodeBean() {
    }

    @Override
    public String toString() {
        return "BasePodcastEpisodeBean(podcast_id= '" + podcast_id + "' , episode_id= '" + episode_id + "' , episode_name= '" + episode_name + "' , logo= '" + logo + "' , duration= '" + duration + "' , updated_at= '" + updated_at + "')";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: duration, episode_id,
     * podcast_id, updated_at, episode_name, logo. Changing either side alone misaligns every value
     * that follows.
     */
    protected BasePodcastEpisodeBean(Parcel in) {
        duration = in.readString();
        episode_id = in.readLong();
        podcast_id = in.readInt();
        updated_at = in.readString();
        episode_name = in.readString();
        logo = in.readString();
    }

    @NameInDb("duration")
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * With assignable set to true, the id is the episode_id placed on the bean, not one generated
     * by ObjectBox.
     */
    @Id(assignable = true)
    @NameInDb("episode_id")
    public long episode_id;
    @NameInDb("podcast_id")
    private int podcast_id;
    @NameInDb("updated_at")
    private String updated_at;
    @NameInDb("episode_name")
    private String episode_name;

    public long getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(int episode_id) {
        this.episode_id = episode_id;
    }

    public int getPodcast_id() {
        return podcast_id;
    }

    public void setPodcast_id(int podcast_id) {
        this.podcast_id = podcast_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getEpisode_name() {
        return episode_name;
    }

    public void setEpisode_name(String episode_name) {
        this.episode_name = episode_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @NameInDb("logo")
    private String logo;

    @Override
    public boolean isValid() {
        // An episode with the default id 0 or a negative id counts as invalid.
        return episode_id > 0;
    }

    @io.reactivex.annotations.NonNull
    public String getDisplayOfUpdateDateAndDuration() {
        if (updated_at == null) {
            updated_at = "";
        }
        return updated_at + " | " + duration;
    }

    @Override
    public String getLogoUrl() {
        return getLogo();
    }

    @Override
    public String getDisplayName() {
        return getEpisode_name().trim();
    }

    public static final Creator<BasePodcastEpisodeBean> CREATOR = new Creator<BasePodcastEpisodeBean>() {
        @Override
        public BasePodcastEpisodeBean createFromParcel(Parcel in) {
            return new BasePodcastEpisodeBean(in);
        }

        @Override
        public BasePodcastEpisodeBean[] newArray(int size) {
            return new BasePodcastEpisodeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(duration);
        parcel.writeLong(episode_id);
        parcel.writeInt(podcast_id);
        parcel.writeString(updated_at);
        parcel.writeString(episode_name);
        parcel.writeString(logo);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BasePodcastEpisodeBean) {
            BasePodcastEpisodeBean o = (BasePodcastEpisodeBean) obj;
            return o.episode_id == this.episode_id;
        }
        return false;
    }
}
