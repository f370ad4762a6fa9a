/*
 * Exercises the player plug-in inside a host page, judging each call by the JavaScript callbacks
 * the host records. setUp registers fake files with different durations (A 10 s, B 20 s, C 30 s),
 * so a cbGetDuration callback shows which url is current, and it collects the shadow of every
 * MediaPlayer created so a test can inspect the latest. The constants, cb and addBrokenMedia are
 * shared with FullScreenAndDanmakuTest. Callbacks are compared as whole strings and in order, so
 * host.js must hold exactly what each test expects.
 */
package com.telradex.apicloud.module.player;

import static android.os.Looper.getMainLooper;
import static host.HostExample.addMedia;
import static host.HostExample.idleFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import host.HostExample.HostActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

@RunWith(RobolectricTestRunner.class)
public class UexMediaPlayerTest {

	static final String A = "/sdcard/a.mp4";
	static final String B = "/sdcard/b.mp4";
	static final String C = "/sdcard/c.mp4";
	/** Plays for half a second, then fails. */
	static final String BROKEN = "/sdcard/broken.mp4";

	/**
	 * Filled by the create listener in setUp; the last entry is the most recently created player,
	 * which the volume test takes as the current one.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private HostActivity host;
	private UexMediaPlayer player;

	/** The line the page receives for uexShipinPlus.name('data'). */
	static String cb(String name, String data) {
		String fn = "uexShipinPlus." + name;
		// For example cb("cbPlayState", "0") gives
		// javascript:if(uexShipinPlus.cbPlayState){uexShipinPlus.cbPlayState('0');}; data goes
		// between single quotes as given, so a JSON argument keeps its double quotes.
		return "javascript:if(" + fn + "){" + fn + "('" + data + "');}";
	}

	static void addBrokenMedia() {
		// The error fires 500 ms into playback of a 10 s file, so the file opens and plays before
		// it fails.
		addMedia(BROKEN, 10000).scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}

	@Before
	public void setUp() {
		addMedia(A, 10000);
		addMedia(B, 20000);
		addMedia(C, 30000);
		addBrokenMedia();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
		player = host.load(new UexMediaPlayer(host, host.page));
	}

	private void initPlayer(String urls) {
		// x 10, y 20, w 300 and h 200 become the view's left and top margins and its size; the
		// logo position is padded with spaces and is still expected to place the logo bottom left.
		player.initPlayer(new String[] {
				"{\"url\":\"" + urls + "\",\"x\":10,\"y\":20,\"w\":300,\"h\":200," + "\"logoText\":\"TV\","
						+ "\"logoColor\":\"#FF0000\",\"logoPos\":\" buttom_left \"}"});
		shadowOf(getMainLooper()).idle();
	}

	private ViewGroup window() {
		return (ViewGroup) host.page.getParent();
	}

	private String durationAfter(Runnable action) {
		action.run();
		shadowOf(getMainLooper()).idle();
		// Clearing js after the action leaves the duration callback at index 0.
		host.js.clear();
		player.myGetDuration(null);
		return host.js.get(0);
	}

	@Test
	public void initPlayerAddsTheViewWithItsLogoAndPlaysTheFirstUrl() {
		player.init(null);
		initPlayer(A + "," + B);

		// The page plus the player view.
		assertEquals(2, window().getChildCount());
		View view = window().getChildAt(1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(asList(10, 20, 300, 200), asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
		TextView logo = view.findViewById(EUExUtil.getResIdID("logo"));
		assertEquals("TV", logo.getText().toString());
		// Comes from logoColor #FF0000.
		assertEquals(Color.RED, logo.getCurrentTextColor());
		assertEquals(View.VISIBLE, logo.getVisibility());
		RelativeLayout.LayoutParams logoLp = (RelativeLayout.LayoutParams) logo.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, logoLp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(RelativeLayout.TRUE, logoLp.getRule(RelativeLayout.ALIGN_PARENT_LEFT));

		player.playState(null);
		player.myGetDuration(null);
		// State 0 while playing, and 10000, the duration of A, the first url.
		assertEquals(asList(cb("cbPlayState", "0"), cb("cbGetDuration", "10000")), host.js);
	}

	@Test
	public void playNextAndPlayPreWrapAroundThePlaylist() {
		initPlayer(A + "," + B + "," + C);
		// Starting on A, playPre wraps back to C (30000), playNext wraps forward to A (10000), and
		// the next playNext goes to B (20000).
		assertEquals(cb("cbGetDuration", "30000"), durationAfter(() -> player.playPre(null)));
		assertEquals(cb("cbGetDuration", "10000"), durationAfter(() -> player.playNext(null)));
		assertEquals(cb("cbGetDuration", "20000"), durationAfter(() -> player.playNext(null)));
	}

	@Test
	public void volumeSeekAndPositionCallBackTheirValues() {
		initPlayer(A);
		player.setVolume(new String[] {"{\"volume\":\"50\"}"});
		// Volume 50 is expected as 0.5 on each channel of the latest player.
		assertEquals(0.5f, players.get(players.size() - 1).getLeftVolume(), 0f);
		assertEquals(0.5f, players.get(players.size() - 1).getRightVolume(), 0f);
		player.seekTo(new String[] {"{\"msec\":\"1500\"}"});
		// Idling lets the seek complete before the position is read.
		shadowOf(getMainLooper()).idle();
		player.myGetCurrentPosition(null);
		assertEquals(asList(cb("cbSetVolume", "50"), cb("cbSeekTo", "1500"),
				cb("cbGetCurrentPosition", "1500")), host.js);
	}

	@Test
	public void setSpeedClampsToHalfAndDoubleSpeed() {
		initPlayer(A);
		player.setSpeed(new String[] {"{\"speed\":\"3\"}"});
		// Speeds above 2 are expected to clamp to 2.0 and speeds below 0.5 to clamp to 0.5, each
		// with a toast naming the clamped speed; 1.5 is applied as given.
		assertEquals("2.0倍速度,已是最大速度!", ShadowToast.getTextOfLatestToast());
		player.setSpeed(new String[] {"{\"speed\":\"0.1\"}"});
		assertEquals("0.5倍速度,已是最小速度!", ShadowToast.getTextOfLatestToast());
		player.setSpeed(new String[] {"{\"speed\":\"1.5\"}"});
		assertEquals("1.5倍速度", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseAndStopHaltPlaybackAndStopPlayerRemovesTheView() {
		initPlayer(A + "," + B);
		// Moves to B, so the play after stop shows where playback restarts.
		player.playNext(null);
		shadowOf(getMainLooper()).idle();
		player.pause(null);
		player.playState(null);
		player.play(null);
		player.playState(null);
		player.stop(null);
		player.playState(null);
		// Pause gives 1, play gives 0 and stop gives 1.
		assertEquals(asList(cb("cbPlayState", "1"), cb("cbPlayState", "0"), cb("cbPlayState", "1")),
				host.js);
		// After stop, play starts again from the first url.
		assertEquals(cb("cbGetDuration", "10000"), durationAfter(() -> player.play(null)));

		// stopPlayer removes the player view, leaving only the page.
		player.stopPlayer(null);
		assertEquals(1, window().getChildCount());
	}

	@Test
	public void autoPlayNextGoesOnWhenAnEpisodeEndsButNotWhenItFails() {
		player.initPlayer(new String[] {"{\"url\":\"" + A + "," + B + "," + BROKEN + "," + C
				+ "\",\"x\":0,\"y\":0,\"w\":300,\"h\":200,\"autoPlayNext\":true}"});
		// A ends at 10000 ms, and autoPlayNext moves on to B, which is still playing 500 ms later.
		idleFor(10500);
		assertEquals(cb("cbGetDuration", "20000"), durationAfter(() -> {}));
		// Moves from B to BROKEN, which fails 500 ms in; after the toast the state is 1, so the
		// failure does not advance to C.
		player.playNext(null);
		idleFor(1000);
		assertEquals("无法播放该视频", ShadowToast.getTextOfLatestToast());
		host.js.clear();
		player.playState(null);
		assertEquals(asList(cb("cbPlayState", "1")), host.js);
	}

	@Test
	public void theViewsButtonsCallBackBackAndShare() {
		initPlayer(A);
		View view = window().getChildAt(1);
		view.findViewById(EUExUtil.getResIdID("left")).performClick();
		view.findViewById(EUExUtil.getResIdID("right")).performClick();
		assertEquals(asList(cb("cbBack", "0"), cb("cbShare", "0")), host.js);
	}

	@Test
	public void anEmptyUrlIsReportedAndTheViewShowsWithNothingPlaying() {
		// An empty url gives cbInitPlayer an error message, yet the view is still added and
		// nothing plays.
		initPlayer("");
		assertEquals(2, window().getChildCount());
		player.playState(null);
		assertEquals(asList(cb("cbInitPlayer", "{\"messege\":\"参数不够\"}"), cb("cbPlayState", "1")),
				host.js);
	}

	@Test
	public void setVolumeAndSeekToBeforeAnyPlayerCallBackZero() {
		// No initPlayer has run, so there is no player and both callbacks carry 0.
		player.setVolume(new String[] {"{\"volume\":\"50\"}"});
		player.seekTo(new String[] {"{\"msec\":\"1500\"}"});
		assertEquals(asList(cb("cbSetVolume", "0"), cb("cbSeekTo", "0")), host.js);
	}
}
