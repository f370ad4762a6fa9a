/*
 * Runs both plug-ins inside a Robolectric host activity whose page records each JavaScript URL it
 * is asked to load. HostActivity keeps the loaded plug-ins and forwards onActivityResult and
 * onDestroy to each of them, so tests and run() can hand back a full-screen result or end the page
 * as the engine would. addMedia and idleFor are the shared helpers for fake media and virtual
 * time. run() walks a scripted session, and step prints each call followed by the callbacks it
 * produced.
 */
package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.telradex.apicloud.module.player.PlayerActivity;
import com.telradex.apicloud.module.player.UexMediaPlayer;
import com.velnera.appcan.EUExHYFont;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.zywx.wbpalmstar.base.BUtility;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

/**
 * The start: does the AppCan engine's part for the two plug-ins and prints each JavaScript
 * callback the page receives. Run it with mvn -q test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * Names the widget folder under the SD card root; HostActivity creates this folder, and the
	 * font test expects the font inside it.
	 */
	public static final String APP_ID = "demo";

	/** The host: its window is a RelativeLayout holding the page. */
	public static class HostActivity extends Activity {

		/** The JavaScript the page received, in order. */
		public final List<String> js = new ArrayList<>();
		private final List<EUExBase> plugins = new ArrayList<>();
		public EBrowserView page;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// Each URL is recorded before the real loadUrl runs, so js keeps the order of the
			// calls.
			page = new EBrowserView(this, APP_ID) {
				@Override
				public void loadUrl(String url) {
					js.add(url);
					super.loadUrl(url);
				}
			};
			// Installing the widget makes its folder.
			new File(BUtility.getSdCardRootPath() + "widgetone/apps/" + APP_ID).mkdirs();
			RelativeLayout window = new RelativeLayout(this);
			// -1 is MATCH_PARENT on both sides, so the page fills the window and a plug-in view
			// added later sits over it.
			window.addView(page, new RelativeLayout.LayoutParams(-1, -1));
			setContentView(window);
		}

		/** Creates a plug-in for the page, as the engine does. */
		public <T extends EUExBase> T load(T plugin) {
			// Only plug-ins passed here receive activity results and destroy calls.
			plugins.add(plugin);
			return plugin;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			for (EUExBase plugin : plugins) {
				// Every loaded plug-in gets each result, whatever the request code.
				plugin.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		protected void onDestroy() {
			for (EUExBase plugin : plugins) {
				// Plug-ins are destroyed before super.onDestroy, while the window and page still
				// exist; the clean-up test checks afterwards that the plug-in's view and download
				// are gone.
				plugin.destroy();
			}
			super.onDestroy();
		}
	}

	/** Registers a media file of the device, of that length, with Robolectric's player. */
	public static ShadowMediaPlayer.MediaInfo addMedia(String path, int durationMs) {
		// The second argument is the preparation delay; 0 lets preparation finish without waiting
		// on the virtual clock.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
		// The path is keyed as a DataSource, the form the shadow player looks up when
		// setDataSource(path) is called.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
		return info;
	}

	public static void idleFor(long ms) {
		// Advances the main looper's clock by ms and runs everything that falls due, which moves
		// shadow playback forward by the same amount.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Set in run() and read by step to reach the host's js list.
	 */
	private ActivityController<HostActivity> hostController;

	@Test
	public void run() {
		addMedia("/sdcard/Movies/first.mp4", 60000);
		addMedia("/sdcard/Movies/second.mp4", 90000);
		hostController = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity host = hostController.get();
		EUExHYFont font = host.load(new EUExHYFont(host, host.page));
		UexMediaPlayer player = host.load(new UexMediaPlayer(host, host.page));

		step("uexHYFont.prepareFont('DejaVu Sans Mono Oblique')",
				() -> font.prepareFont(new String[] {"DejaVu Sans Mono Oblique"}));
		step("uexShipinPlus.init()", () -> player.init(new String[0]));
		step("uexShipinPlus.initPlayer(two urls)", () -> player.initPlayer(new String[] {
				"{\"url\":\"/sdcard/Movies/first.mp4,/sdcard/Movies/second.mp4\","
						+ "\"x\":0,\"y\":0,\"w\":640,\"h\":360,\"logoText\":\"demo\"}"}));
		step("uexShipinPlus.playNext()", () -> player.playNext(new String[0]));
		step("uexShipinPlus.myGetDuration()", () -> player.myGetDuration(new String[0]));
		step("uexShipinPlus.playState()", () -> player.playState(new String[0]));

		// PlayerActivity is built from the recorded intent because Robolectric does not start it;
		// after 3 s and a back press, its result goes back through the host to the plug-in.
		step("uexShipinPlus.setFullScreen(), 3 s in PlayerActivity, back key", () -> {
			player.setFullScreen(new String[0]);
			Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
			ActivityController<PlayerActivity> full =
					Robolectric.buildActivity(PlayerActivity.class, intent).setup();
			idleFor(3000);
			full.get().onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			full.pause().stop().destroy();
			shadowOf(host).receiveResult(intent, shadowOf(full.get()).getResultCode(),
					shadowOf(full.get()).getResultIntent());
			idleFor(300);
		});
		step("uexShipinPlus.myGetCurrentPosition()",
				() -> player.myGetCurrentPosition(new String[0]));
		// Destroying the host destroys both plug-ins; the last step shows the state reported
		// afterwards.
		step("the page goes", () -> hostController.pause().stop().destroy());
		step("uexShipinPlus.playState()", () -> player.playState(new String[0]));
	}

	private void step(String call, Runnable action) {
		List<String> js = hostController.get().js;
		// Only lines added from this index on belong to this step.
		int before = js.size();
		action.run();
		// Idling first lets callbacks posted by the action reach js before they are printed.
		shadowOf(getMainLooper()).idle();
		System.out.println(call);
		for (String line : js.subList(before, js.size())) {
			System.out.println("    page <- " + line);
		}
	}
}
