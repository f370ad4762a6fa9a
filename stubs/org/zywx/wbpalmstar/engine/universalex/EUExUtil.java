// Stand-in for the AppCan engine, which no registry serves: looks up the app's resources by name.
package org.zywx.wbpalmstar.engine.universalex;

import android.content.Context;
import android.content.res.Resources;

public class EUExUtil {

	public static Resources resources;
	private static String packageName;

	/** The engine calls this with the app's context before any plug-in runs. */
	public static void init(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	public static int getResLayoutID(String name) {
		return resources.getIdentifier(name, "layout", packageName);
	}

	public static int getResIdID(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}

	public static int getResRawID(String name) {
		return resources.getIdentifier(name, "raw", packageName);
	}
}
