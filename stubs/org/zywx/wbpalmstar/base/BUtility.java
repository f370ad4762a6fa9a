// Stand-in for the AppCan engine, which no registry serves: storage paths.
package org.zywx.wbpalmstar.base;

import android.os.Environment;

public class BUtility {

	/** The external storage root, ending in "/". */
	public static String getSdCardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
