package com.fm.event;

import com.fm.bean.podcast.BasePodcastEpisodeBean;

public final class OnPodcastStartPrepareEvent {
    @org.jetbrains.annotations.Nullable
    private final BasePodcastEpisodeBean episodeBean;

    public OnPodcastStartPrepareEvent(@org.jetbrains.annotations.Nullable BasePodcastEpisodeBean basePodcastEpisodeBean) {
        this.episodeBean = basePodcastEpisodeBean;
    }

    @org.jetbrains.annotations.Nullable
    public final BasePodcastEpisodeBean getEpisodeBean() {
        return this.episodeBean;
    }
}
