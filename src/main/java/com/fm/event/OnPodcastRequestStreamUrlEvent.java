package com.fm.event;

import com.fm.bean.podcast.BasePodcastEpisodeBean;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004R\u0013\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/fm/event/OnPodcastRequestStreamUrlEvent;", "", "episodeBean", "Lcom/fm/bean/podcast/BasePodcastEpisodeBean;", "(Lcom/fm/bean/podcast/BasePodcastEpisodeBean;)V", "getEpisodeBean", "()Lcom/fm/bean/podcast/BasePodcastEpisodeBean;", "app_release"})
public final class OnPodcastRequestStreamUrlEvent {
    @org.jetbrains.annotations.Nullable
    private final BasePodcastEpisodeBean episodeBean;

    public OnPodcastRequestStreamUrlEvent(@org.jetbrains.annotations.Nullable BasePodcastEpisodeBean basePodcastEpisodeBean) {
        this.episodeBean = basePodcastEpisodeBean;
    }

    @org.jetbrains.annotations.Nullable
    public final BasePodcastEpisodeBean getEpisodeBean() {
        return this.episodeBean;
    }
}
