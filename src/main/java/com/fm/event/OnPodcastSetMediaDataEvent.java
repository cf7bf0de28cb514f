package com.fm.event;

import com.fm.bean.podcast.BasePodcastEpisodeBean;

public final class OnPodcastSetMediaDataEvent {
    @org.jetbrains.annotations.Nullable
    private final BasePodcastEpisodeBean episodeBean;

    public OnPodcastSetMediaDataEvent(@org.jetbrains.annotations.Nullable BasePodcastEpisodeBean basePodcastEpisodeBean) {
        this.episodeBean = basePodcastEpisodeBean;
    }

    @org.jetbrains.annotations.Nullable
    public final BasePodcastEpisodeBean getEpisodeBean() {
        return this.episodeBean;
    }
}
