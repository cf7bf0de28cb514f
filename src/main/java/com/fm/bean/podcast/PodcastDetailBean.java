/*
 * Holds what the channel page header shows: name, author, logo, description, website and episode
 * count. With no setters and only the default constructor, the fields keep their defaults (null or
 * 0) unless deserialization fills them.
 */
package com.fm.bean.podcast;

import java.io.Serializable;

/**
 * The header of a podcast channel page.
 */
public class PodcastDetailBean implements Serializable {
    private String podcast_name;
    private String author;
    private String logo;
    private String description;
    private String website;
    private int episode_count;

    public String getPodcast_name() {
        return podcast_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public int getEpisode_count() {
        return episode_count;
    }
}
