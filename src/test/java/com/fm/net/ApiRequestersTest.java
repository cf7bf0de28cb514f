package com.fm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.business.bbase;
import com.fm.bean.podcast.PodcastBean;
import com.fm.bean.podcast.PodcastDetailBean;
import com.fm.net.podcast.PodcastDetailRequester;
import com.fm.net.podcast.PodcastPageListRequest;
import com.fm.net.podcast.PodcastRequestFactory;

import apiserver.ApiServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's requesters against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestersTest {
    private ApiServer server;

    @Before
    public void startServer() throws IOException {
        bbase.Ext.initBBaseApp(RuntimeEnvironment.getApplication(), null);
        server = ApiServer.start();
        System.setProperty(NetConstant.HOST_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty(NetConstant.HOST_PROPERTY);
    }

    private static List<String> names(RequestResultBean<? extends List<? extends PodcastBean>> result) {
        List<String> names = new ArrayList<>();
        for (PodcastBean podcast : result.getData()) {
            names.add(podcast.getPodcast_name());
        }
        return names;
    }

    @Test
    public void listsThePodcastsOfACategory() {
        var result = PodcastRequestFactory.INSTANCE.create(3002).request();

        assertTrue(result.isSuccessfull());
        assertEquals(Arrays.asList("Ancient Worlds", "Medieval Lives", "Empires"), names(result));
    }

    @Test
    public void searchFindsMatchesAndNothingForAnUnknownKey() {
        PodcastPageListRequest search = PodcastRequestFactory.INSTANCE.createChannelSearchRequest();
        search.putJsonParam("key", "quill");
        assertEquals(Arrays.asList("Ancient Worlds", "Medieval Lives"), names(search.request()));

        search.resetOffsetOfPage();
        search.putJsonParam("key", "no such channel");
        var none = search.request();
        assertTrue(none.isSuccessfull());
        assertEquals(Collections.emptyList(), names(none));
        assertFalse(search.hasMorePage());
    }

    @Test
    public void theNextPageFollowsTheFirst() {
        PodcastPageListRequest top = PodcastRequestFactory.INSTANCE.create();
        assertEquals(10, top.request().getData().size());
        assertTrue(top.hasMorePage());

        assertEquals(Arrays.asList("Empires", "Late Laughs"), names(top.requestNextPage()));
        assertFalse(top.hasMorePage());
    }

    @Test
    public void anEncryptedReplyIsDecrypted() throws IOException {
        String raw = NetUtilsKtKt.postByJsonGetString(server.baseUrl() + "podcast/get_podcast", "{\"podcast_id\":1}");
        assertFalse(raw.contains("Tech Talk"));

        RequestResultBean<PodcastDetailBean> detail = new PodcastDetailRequester(1).request();
        assertTrue(detail.isSuccessfull());
        assertEquals("Tech Talk Weekly", detail.getData().getPodcast_name());
        assertEquals(3, detail.getData().getEpisode_count());
    }

    @Test
    public void aPlayAddressIsResolvedThroughM3uAndPlsToStreams() throws IOException {
        StationPlayUrlRequester requester = StationPlayUrlRequester.Companion.create();
        String streams = server.baseUrl() + "stream/";
        requester.setRadioId(1); // an m3u playlist
        assertEquals(Collections.singletonList(streams + "1"), requester.request());
        requester.setRadioId(2); // a pls playlist
        assertEquals(Collections.singletonList(streams + "2"), requester.request());
        requester.setRadioId(3); // a stream
        List<String> direct = requester.request();
        assertEquals(Collections.singletonList(streams + "3"), direct);

        byte[] audio = NetUtilsKtKt.get(direct.get(0)).body().bytes();
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));
    }

    @Test
    public void aGarbageReplyAndAClosedPortFallBackToOnError() {
        // The stream URLs answer every path with audio bytes, which are no API reply.
        System.setProperty(NetConstant.HOST_PROPERTY, server.baseUrl() + "stream/");
        assertFailed(PodcastRequestFactory.INSTANCE.create().request());
        assertNull(StationPlayUrlRequester.Companion.create().request());

        System.setProperty(NetConstant.HOST_PROPERTY, server.baseUrl());
        server.close();
        assertFailed(PodcastRequestFactory.INSTANCE.create().request());
        assertNull(StationPlayUrlRequester.Companion.create().request());
    }

    private static void assertFailed(RequestResultBean<? extends List<? extends PodcastBean>> result) {
        assertEquals(RequestStateEnum.FAILED, result.getState());
        assertTrue(result.getData().isEmpty());
    }
}
