/*
 * Holds a channel's id, name, author and logo for list rows. Being Serializable, a channel can be
 * put in a Bundle or Intent extra.
 */
package com.fm.bean.podcast;

import java.io.Serializable;

/**
 * A podcast channel in the lists.
 */
public class PodcastBean implements Serializable {
    private int podcast_id;
    private String podcast_name;
    private String author;
    private String logo;

    public int getPodcast_id() {
        return podcast_id;
    }

    public String getPodcast_name() {
        return podcast_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getLogo() {
        return logo;
    }
}
