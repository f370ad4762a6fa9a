/*
 * Drives the media player plug-in through its full-screen activity and its danmaku overlay under
 * Robolectric. setUp registers the shared fake media, opens a host page with the plug-in loaded,
 * and starts a loopback HTTP server that serves DANMAKU_XML at /danmaku.xml. Full-screen tests
 * call goFullScreen to build PlayerActivity from the intent the plug-in started, act on it, then
 * call returnFrom to pass its result back through the host to the plug-in. Virtual time moves only
 * when a test idles the main looper, so each asserted position is the sum of the idles before it.
 */
package com.telradex.apicloud.module.player;

import static android.os.Looper.getMainLooper;
import static com.telradex.apicloud.module.player.UexMediaPlayerTest.A;
import static com.telradex.apicloud.module.player.UexMediaPlayerTest.B;
import static com.telradex.apicloud.module.player.UexMediaPlayerTest.BROKEN;
import static com.telradex.apicloud.module.player.UexMediaPlayerTest.addBrokenMedia;
import static com.telradex.apicloud.module.player.UexMediaPlayerTest.cb;
import static host.HostExample.addMedia;
import static host.HostExample.idleFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.HostExample.HostActivity;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAndDanmakuTest {

	/**
	 * Two entries; the tests expect the first field of p as seconds, the second as the type, the
	 * third as text size and the fourth as a decimal RGB colour: "1.5" becomes time 1500 ms,
	 * 16777215 (0xFFFFFF) becomes Color.WHITE and 255 becomes Color.BLUE.
	 */
	private static final String DANMAKU_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>"
			+ "<d p=\"1.5,1,25,16777215,0,0,0,0\">one</d><d p=\"3,5,30,255,0,0,0,0\">two</d></i>";
	/**
	 * One ACTION_DOWN back event, reused for every back-key press in these tests.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivityController<HostActivity> hostController;
	private HostActivity host;
	private UexMediaPlayer player;
	/**
	 * setUp binds it to port 0 so the system picks a free port; url() reads the actual port back.
	 */
	private HttpServer server;
	/**
	 * Counts down after each request the server handles; with a count of one, awaitDownload waits
	 * only for the first.
	 */
	private final CountDownLatch served = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		// A (10 s), B (20 s) and the failing BROKEN are shared with UexMediaPlayerTest and must be
		// registered before the shadow player can open them.
		addMedia(A, 10000);
		addMedia(B, 20000);
		addBrokenMedia();
		// setup() takes the host through create, start and resume, so the page is in its window
		// before the plug-in is loaded.
		hostController = Robolectric.buildActivity(HostActivity.class).setup();
		host = hostController.get();
		player = host.load(new UexMediaPlayer(host, host.page));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = DANMAKU_XML.getBytes(StandardCharsets.UTF_8);
			// Any other path, such as /missing.xml, gets a 404, and -1 as the length tells the
			// server to send no body.
			boolean found = exchange.getRequestURI().getPath().equals("/danmaku.xml");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
			// Counted only after the exchange is closed, so the response has been written when
			// awaitDownload stops waiting.
			served.countDown();
		});
		server.start();
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, freeing its port between tests.
		server.stop(0);
	}

	private void initPlayer(String urls, String danmakuUrl, boolean showDanmaku) {
		// The JSON is built by concatenation, so urls and danmakuUrl must hold no quote or
		// backslash; "qualtity":"low" is what reaches the full-screen intent as video_qualtity
		// -16, and idling afterwards runs the work the plug-in posted.
		player.initPlayer(new String[] {"{\"url\":\"" + urls + "\",\"x\":0,\"y\":0,\"w\":320,\"h\":180,"
				+ "\"logoText\":\"TV\",\"qualtity\":\"low\",\"danmakuUrl\":\"" + danmakuUrl
				+ "\",\"showDanmaku\":" + showDanmaku + "}"});
		shadowOf(getMainLooper()).idle();
	}

	private ViewGroup window() {
		// The page's parent is the host's RelativeLayout: index 0 is the page, and index 1, while
		// present, is the plug-in's player view.
		return (ViewGroup) host.page.getParent();
	}

	private DanmakuView danmakuView() {
		// Looks the overlay up inside the player view at child 1, so this works only while that
		// view is in the window.
		return window().getChildAt(1).findViewById(EUExUtil.getResIdID("sv_danmaku"));
	}

	private String localDanmakuFile() throws Exception {
		// TemporaryFolder.newFolder throws when the folder already exists, so a test may call this
		// only once; the file goes away with the folder after the test.
		File file = new File(tmp.newFolder("sdcard"), "danmaku.xml");
		Files.write(file.toPath(), DANMAKU_XML.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void awaitDownload() throws Exception {
		assertTrue(served.await(10, TimeUnit.SECONDS));
		// Up to 100 rounds of 20 ms, about two seconds, idling the looper each time so the
		// download's posted completion can prepare the view; the loop ends without failing, which
		// lets the failed-download test check that the view stayed unprepared.
		for (int i = 0; i < 100 && !danmakuView().isPrepared(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
	}

	private File[] downloads() {
		// The download test expects exactly one file here, and the host-destroy test expects none.
		return new File(Environment.getExternalStorageDirectory(), "downloads").listFiles();
	}

	/** setFullScreen, then PlayerActivity started as the system would start it. */
	private ActivityController<PlayerActivity> goFullScreen() {
		player.setFullScreen(new String[0]);
		// Robolectric records a started activity instead of launching it, so the intent is taken
		// from the host's shadow.
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		idleFor(200);
		// After 200 ms the plug-in's view is expected to be out of the window, leaving only the
		// page.
		assertEquals(1, window().getChildCount());
		ActivityController<PlayerActivity> full =
				Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		shadowOf(getMainLooper()).idle();
		return full;
	}

	/** The full-screen activity goes and the host hands its result to the plug-in. */
	private Intent returnFrom(ActivityController<PlayerActivity> full) {
		// Only an activity that has called finish() may be passed here; the check fails otherwise.
		assertTrue(full.get().isFinishing());
		// The rest of the lifecycle runs before the result is delivered, which is when the system
		// would deliver it.
		full.pause().stop().destroy();
		Intent started = full.get().getIntent();
		Intent result = shadowOf(full.get()).getResultIntent();
		// receiveResult reaches HostActivity.onActivityResult, which hands the result to every
		// loaded plug-in; the 200 ms of idling then lets the plug-in act on it.
		shadowOf(host).receiveResult(started, shadowOf(full.get()).getResultCode(), result);
		idleFor(200);
		return result;
	}

	@Test
	public void fullScreenPlaysOnAndTheBackKeyReturnsThePosition() {
		initPlayer(A, "", false);
		idleFor(1000);
		ActivityController<PlayerActivity> full = goFullScreen();
		Intent intent = full.get().getIntent();
		// The intent carries the 1000 ms played in the page, and "low" as -16, the value of
		// VideoView.VIDEOQUALITY_LOW.
		assertEquals(asList(A, 1000L, "TV", -16), asList(intent.getStringExtra("url"),
				intent.getLongExtra("seekto", 0), intent.getStringExtra("logoText"),
				intent.getIntExtra("video_qualtity", 0)));
		// PlayerActivity.videoView is static, so the test reads the activity's player without a
		// reference to the activity.
		assertEquals(1000, PlayerActivity.videoView.getCurrentPosition());
		assertTrue(PlayerActivity.videoView.isPlaying());
		TextView logo = full.get().findViewById(EUExUtil.getResIdID("logo"));
		assertEquals("TV", logo.getText().toString());

		// The first back press is not consumed and does not finish the activity; a later press,
		// 2000 ms on, does.
		assertFalse(full.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(full.get().isFinishing());
		idleFor(2000);
		assertTrue(full.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		// 3000 is the 1000 ms played in the page plus the 2000 ms idled in full screen.
		assertEquals(3000, returnFrom(full).getLongExtra("seekto", 0));

		// The player view is back in the window, and the plug-in reports the position returned by
		// the activity.
		assertEquals(2, window().getChildCount());
		player.myGetCurrentPosition(null);
		assertEquals(cb("cbGetCurrentPosition", "3000"), host.js.get(host.js.size() - 1));
	}

	@Test
	public void aVideoThatEndsInFullScreenGoesOnWithTheNextUrl() {
		initPlayer(A + "," + B, "", false);
		ActivityController<PlayerActivity> full = goFullScreen();
		// A is 10 s long and starts at 0 in full screen, so 10 s of idling ends it and the
		// activity finishes with isDone set.
		idleFor(10000);
		assertTrue(returnFrom(full).getBooleanExtra("isDone", false));
		player.myGetDuration(null);
		player.playState(null);
		// The plug-in then plays B, whose duration is 20000, and reports state 0, the state the
		// other tests see while playing.
		assertEquals(asList(cb("cbGetDuration", "20000"), cb("cbPlayState", "0")), host.js);
	}

	@Test
	public void aVideoThatFailsInFullScreenIsNotReportedAsDone() {
		initPlayer(BROKEN, "", false);
		ActivityController<PlayerActivity> full = goFullScreen();
		// BROKEN fails 500 ms into playback; the toast is the same one an unopenable url gives,
		// and the activity stays open instead of returning.
		idleFor(1000);
		assertEquals("无法播放该视频", ShadowToast.getTextOfLatestToast());
		assertFalse(full.get().isFinishing());
	}

	@Test
	public void anOlderFullScreenPlayerGoingLateLeavesTheNewOneItsViews() throws Exception {
		initPlayer(A, localDanmakuFile(), true);
		// The old activity is only paused when a second one is set up from the same intent;
		// destroying the old one afterwards must leave the static videoView and mDanmakuView,
		// which now belong to the new one, playing and prepared.
		ActivityController<PlayerActivity> old = goFullScreen().pause();
		ActivityController<PlayerActivity> full =
				Robolectric.buildActivity(PlayerActivity.class, old.get().getIntent()).setup();
		old.stop().destroy();
		assertTrue(PlayerActivity.videoView.isPlaying());
		assertTrue(PlayerActivity.mDanmakuView.isPrepared());
		idleFor(2000);
		assertTrue(full.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		// No time passed before full screen, so the position is just the 2000 ms idled in the new
		// activity.
		assertEquals(2000, returnFrom(full).getLongExtra("seekto", 0));
	}

	@Test
	public void closeFullScreenAndTheFullScreenButtonsAndDanmaku() throws Exception {
		initPlayer(A, localDanmakuFile(), true);
		idleFor(500);
		ActivityController<PlayerActivity> full = goFullScreen();
		// The two entries of DANMAKU_XML, loaded again in the full-screen view.
		assertEquals(2, ((DanmakuView) PlayerActivity.mDanmakuView).getDanmakus().size());
		full.get().findViewById(EUExUtil.getResIdID("left")).performClick();
		full.get().findViewById(EUExUtil.getResIdID("right")).performClick();
		// The full-screen left and right buttons reach the page as cbBack and cbShare with 0, as
		// they do in the page's own view.
		assertEquals(asList(cb("cbBack", "0"), cb("cbShare", "0")), host.js);

		idleFor(1000);
		// closeFullScreen finishes the full-screen activity with RESULT_OK; 1500 is the 500 ms
		// idled before going full screen plus the 1000 ms idled in it.
		player.closeFullScreen();
		assertEquals(Activity.RESULT_OK, shadowOf(full.get()).getResultCode());
		assertEquals(1500, returnFrom(full).getLongExtra("seekto", 0));
		assertEquals(2, window().getChildCount());
	}

	@Test
	public void aLocalDanmakuFileIsParsedIntoTheView() throws Exception {
		initPlayer(A, localDanmakuFile(), true);
		DanmakuView view = danmakuView();
		// A local file is parsed during initPlayer, so the view is prepared without any waiting.
		assertTrue(view.isPrepared());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(2, view.getDanmakus().size());
		BaseDanmaku one = view.getDanmakus().get(0);
		BaseDanmaku two = view.getDanmakus().get(1);
		assertEquals(asList("one", 1, 1500L, 25f, Color.WHITE),
				asList(one.text, one.getType(), one.time, one.textSize, one.textColor));
		assertEquals(asList("two", 5, 3000L, 30f, Color.BLUE),
				asList(two.text, two.getType(), two.time, two.textSize, two.textColor));
	}

	@Test
	public void anHttpDanmakuFileIsDownloadedThenParsed() throws Exception {
		initPlayer(A, url("/danmaku.xml"), true);
		awaitDownload();
		assertTrue(danmakuView().isPrepared());
		assertEquals(2, danmakuView().getDanmakus().size());
		// The downloaded copy is kept under the external-storage downloads folder until the
		// plug-in is destroyed.
		assertEquals(1, downloads().length);
	}

	@Test
	public void aFailedDownloadLeavesTheDanmakuViewUnprepared() throws Exception {
		initPlayer(A, url("/missing.xml"), true);
		awaitDownload();
		// After a 404 the view stays unprepared; the addDanmaku that follows is expected to
		// complete without throwing.
		assertFalse(danmakuView().isPrepared());
		// Nothing was parsed, and a danmaku can still be added.
		player.addDanmaku(new String[] {"{\"text\":\"hi\"}"});
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void addDanmakuPutsItAtThePositionScaledByDensity() throws Exception {
		initPlayer(A, localDanmakuFile(), true);
		idleFor(1000);
		player.addDanmaku(new String[] {
				"{\"text\":\"hi\",\"textSize\":20,\"showType\":5,\"borderColor\":\"#0000FF\"}"});
		// Index 2 comes after the two parsed entries; time 1000 is the playback position reached
		// by the idle before adding, and the test expects black text with the border from #0000FF.
		BaseDanmaku hi = danmakuView().getDanmakus().get(2);
		assertEquals(asList("hi", 5, 1000L, 28f, Color.BLACK, Color.BLUE),
				asList(hi.text, hi.getType(), hi.time, hi.textSize, hi.textColor, hi.borderColor));
	}

	@Test
	public void showHidePauseAndResumeTheDanmakuView() throws Exception {
		initPlayer(A, localDanmakuFile(), false);
		DanmakuView view = danmakuView();
		// With showDanmaku false the overlay is INVISIBLE rather than GONE, and showDanmaku and
		// hideDanmaku switch between these two.
		assertEquals(View.INVISIBLE, view.getVisibility());
		player.showDanmaku(null);
		assertEquals(View.VISIBLE, view.getVisibility());
		player.hideDanmaku(null);
		assertEquals(View.INVISIBLE, view.getVisibility());
		player.pauseDanmakuView();
		assertTrue(view.isPaused());
		player.resumeDanmakuView();
		assertFalse(view.isPaused());
	}

	@Test
	public void cleanRemovesTheViewPausesKeepsThePositionAndDeletesOnlyADownload() throws Exception {
		initPlayer(A, url("/danmaku.xml"), true);
		awaitDownload();
		idleFor(1000);
		// Destroying the host calls destroy on every loaded plug-in.
		hostController.pause().stop().destroy();
		// The player view is removed, and the downloaded danmaku file is deleted.
		assertEquals(1, window().getChildCount());
		assertEquals(0, downloads().length);
		player.myGetCurrentPosition(null);
		idleFor(1000);
		player.myGetCurrentPosition(null);
		player.playState(null);
		// The same position before and after 1000 ms of idling shows playback was paused with its
		// position kept.
		assertEquals(host.js.get(0), host.js.get(1));
		assertEquals(cb("cbPlayState", "1"), host.js.get(2));

		String local = localDanmakuFile();
		initPlayer(A, local, true);
		player.destroy();
		// A danmaku file given as a local path survives destroy; only a downloaded one is deleted.
		assertTrue(new File(local).exists());
	}

	@Test
	public void aUrlThePlayerCantOpenShowsAToast() {
		// The path was never registered with addMedia, so the shadow player can't open it.
		initPlayer("/sdcard/missing.mp4", "", false);
		assertEquals("无法播放该视频", ShadowToast.getTextOfLatestToast());
	}
}
