package com.fm.bean.podcast;

/**
 * An episode with its description and its channel.
 */
public class EpisodeDetailBean extends BasePodcastEpisodeBean {
    private String description;
    /**
     * The episode's channel; null if the reply omits it.
     */
    private PodcastBean podcast;

    public String getDescription() {
        return description;
    }

    public PodcastBean getPodcast() {
        return podcast;
    }
}
