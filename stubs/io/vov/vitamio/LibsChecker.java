// Stand-in for the Vitamio player, which no registry serves.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/** The stand-in plays through android.media.MediaPlayer: there are no native libraries to unpack. */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
