/*
 * Checks that the font plug-in writes the named family's font under the app's truetype folder and
 * calls the page back with its path. The ETConverter stub copies bytes unchanged, so the written
 * file is compared with the raw resource itself. A second call finds the file present and leaves
 * it untouched, yet calls back again. A missing, empty or unknown family gives no callback.
 */
package com.velnera.appcan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import host.HostExample;
import host.HostExample.HostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zywx.wbpalmstar.base.BUtility;

@RunWith(RobolectricTestRunner.class)
public class EUExHYFontTest {

	private static final String FAMILY = "DejaVu Sans Mono Oblique";

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh host and an empty js
	 * list.
	 */
	private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
	private final EUExHYFont font = host.load(new EUExHYFont(host, host.page));

	@Test
	public void prepareFontConvertsTheListedFontOnceAndCallsBackItsPath() throws Exception {
		String path = BUtility.getSdCardRootPath() + "widgetone/apps/" + HostExample.APP_ID
				+ "/truetype/dejavusansmono_oblique.ttf";
		String callback = "javascript:if(uexHYFont.setFontPath){uexHYFont.setFontPath(0,1,'" + path
				+ "');}";
		Path ttf = Paths.get(path);

		font.prepareFont(new String[] {FAMILY});
		assertArrayEquals(Files.readAllBytes(Paths.get("res/raw/dejavusansmono_oblique.ttf")),
				Files.readAllBytes(ttf));
		assertEquals(List.of(callback), host.js);

		Files.write(ttf, new byte[] {7});
		font.prepareFont(new String[] {FAMILY});
		assertArrayEquals(new byte[] {7}, Files.readAllBytes(ttf));
		assertEquals(List.of(callback, callback), host.js);
	}

	@Test
	public void noFamilyOrAnUnknownOneGivesNoCallback() {
		font.prepareFont(null);
		font.prepareFont(new String[0]);
		font.prepareFont(new String[] {"No Such Family"});
		assertTrue(host.js.isEmpty());
	}
}
