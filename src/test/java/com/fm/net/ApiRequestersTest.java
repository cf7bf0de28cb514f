package com.fm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.business.bbase;
import com.fm.bean.StationBean;
import com.fm.bean.podcast.PodcastDetailBean;
import com.fm.net.podcast.PodcastDetailRequester;
import com.fm.net.podcast.PodcastRequestFactory;

import apiserver.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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
        // The bbase layer is set up with the Robolectric application before any requester runs,
        // since this runner does not set it up itself.
        bbase.Ext.initBBaseApp(RuntimeEnvironment.getApplication(), null);
        server = ApiServer.start();
        System.setProperty(NetConstant.HOST_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        // Cleared so later test classes don't keep the URL of a server that is now closed.
        System.clearProperty(NetConstant.HOST_PROPERTY);
    }

    private static List<String> names(RequestResultBean<? extends List<? extends StationBean>> result) {
        List<String> names = new ArrayList<>();
        // getData is iterated directly. A failed result gives an empty list (see assertFailed), so
        // names returns an empty list then too.
        for (StationBean station : result.getData()) {
            names.add(station.getName());
        }
        return names;
    }

    @Test
    public void listsTheStationsOfACategory() {
        PageStationRequest rock = ApiClient.INSTANCE.newPageStationRequest();
        rock.putJsonParam("category_id", 1002);
        var result = rock.request();

        assertTrue(result.isSuccessfull());
        assertEquals(Arrays.asList("Classic Rock 101", "Rock Shoutcast"), names(result));
    }

    @Test
    public void searchFindsStationsAndNothingForAnUnknownKey() {
        SearchPageStationRequest search = ApiClient.INSTANCE.searchPageStationRequest();
        search.putKeyParam("jazz");
        assertEquals(Collections.singletonList("Smooth Jazz Lounge"), names(search.request()));

        // Resets the paging before searching with a new key.
        search.resetOffsetOfPage();
        search.putKeyParam("no such station");
        var none = search.request();
        assertTrue(none.isSuccessfull());
        assertEquals(Collections.emptyList(), names(none));
        // An empty result reports no further page.
        assertFalse(search.hasMorePage());
    }

    @Test
    public void theNextPageFollowsTheFirst() {
        PageStationRequest pop = ApiClient.INSTANCE.newPageStationRequest();
        pop.putJsonParam("category_id", 1001);
        // Category 1001 gives a full first page of 10 with more to come. The next page holds 2,
        // and after that no more page is reported.
        assertEquals(10, pop.request().getData().size());
        assertTrue(pop.hasMorePage());
        // The suffix makes the server not know the URL, so the request fails. Setting the suffix
        // back to "" and asking again must give page two, not page three.
        pop.setAppendUrl("-none"); // a next page that fails is asked for again
        assertFailed(pop.requestNextPage());
        pop.setAppendUrl("");

        assertEquals(Arrays.asList("Acoustic Pop Cafe", "K-Pop Wave"), names(pop.requestNextPage()));
        assertFalse(pop.hasMorePage());
    }

    @Test
    public void anEncryptedReplyIsDecrypted() throws IOException {
        // Posts straight to the endpoint, bypassing the requester: the raw body must not contain
        // the name in plain text, while the requester below must decode it.
        String raw = NetUtilsKtKt.postByJsonGetString(server.baseUrl() + "podcast/get_podcast", "{\"podcast_id\":1}");
        assertFalse(raw.contains("Tech Talk"));

        RequestResultBean<PodcastDetailBean> detail = new PodcastDetailRequester(1).request();
        assertTrue(detail.isSuccessfull());
        assertEquals("Tech Talk Weekly", detail.getData().getPodcast_name());
        assertEquals(22, detail.getData().getEpisode_count());
    }

    @Test
    public void aPlayAddressIsResolvedThroughM3uAndPlsToStreams() throws IOException {
        StationPlayUrlRequester requester = StationPlayUrlRequester.Companion.create();
        String streams = server.baseUrl() + "stream/";
        requester.setRadioId(1); // an m3u playlist
        // Each id resolves to a single stream URL on the server, stream/<id>, whether it went
        // through an m3u playlist, a pls playlist or none.
        assertEquals(Collections.singletonList(streams + "1"), requester.request());
        requester.setRadioId(2); // a pls playlist
        assertEquals(Collections.singletonList(streams + "2"), requester.request());
        requester.setRadioId(3); // a stream
        List<String> direct = requester.request();
        assertEquals(Collections.singletonList(streams + "3"), direct);

        byte[] audio = new byte[4];
        try (java.io.InputStream stream = NetUtilsKtKt.get(direct.get(0)).body().byteStream()) {
            new java.io.DataInputStream(stream).readFully(audio);
        }
        // The first four bytes are a RIFF header, so the stream URL serves audio bytes rather than
        // an API reply.
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));

        // A playlist's blank lines, such as a trailing one, are no streams.
        List<String> lines = Arrays.asList("#EXTM3U", "", streams + "1", "");
        // The #EXTM3U header line is dropped as well, leaving only the stream URL.
        assertEquals(Collections.singletonList(streams + "1"), new M3uRequester().parsePlayUrlList(streams + "1.m3u", lines));
    }

    @Test
    public void anAsynchronousGetHandsOnTheWholeBody() throws Exception {
        CompletableFuture<InputStream> body = new CompletableFuture<>();
        // The callback may run on the HTTP client's thread, so the future hands the stream to the
        // test thread; the test waits at most 10 seconds for it.
        NetUtilsKtKt.getByAsynchronous(server.baseUrl() + "playlist/1.m3u", new NetStreamResponse() {
            @Override
            public void onFailure(IOException e) {
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(InputStream stream) {
                body.complete(stream);
            }
        });
        try (InputStream stream = body.get(10, TimeUnit.SECONDS)) {
            // Reading after the delay shows the stream stays readable after onResponse has
            // returned.
            Thread.sleep(500); // read later, on the consumer's own thread
            assertTrue(new String(stream.readAllBytes(), StandardCharsets.UTF_8).startsWith("#EXTM3U"));
        }
    }

    @Test
    public void aGarbageReplyAndAClosedPortFallBackToOnError() {
        // onResponse is given the JSON string directly, with no request made.
        assertNull(new FMIsCheckRequest("").onResponse("{\"code\":2000}").getCheckList()); // no check list
        // The stream URLs answer every path with audio bytes, which are no API reply.
        System.setProperty(NetConstant.HOST_PROPERTY, server.baseUrl() + "stream/episode-");
        // Both requesters fall back: the page request gives FAILED with an empty list, and the
        // play-URL requester gives null.
        assertFailed(PodcastRequestFactory.INSTANCE.create().request());
        assertNull(StationPlayUrlRequester.Companion.create().request());

        System.setProperty(NetConstant.HOST_PROPERTY, server.baseUrl());
        // Once the server is closed its port refuses connections, and the same fallbacks must
        // hold.
        server.close();
        assertFailed(PodcastRequestFactory.INSTANCE.create().request());
        assertNull(StationPlayUrlRequester.Companion.create().request());
    }

    private static void assertFailed(RequestResultBean<? extends List<?>> result) {
        // A failure must give an empty list, not null.
        assertEquals(RequestStateEnum.FAILED, result.getState());
        assertTrue(result.getData().isEmpty());
    }
}
