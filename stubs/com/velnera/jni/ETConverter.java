// Stand-in for the native font converter, which can't be had: the font is written as it is.
package com.velnera.jni;

import java.io.FileOutputStream;
import java.io.IOException;

public class ETConverter {

	private static final ETConverter INSTANCE = new ETConverter();

	public static ETConverter getInstance() {
		return INSTANCE;
	}

	/** Writes the font to ttfPath and tells whether that worked; the last two are unused here. */
	public boolean native_ftf2ttf_ex(byte[] font, String ttfPath, String options, int mode) {
		try (FileOutputStream out = new FileOutputStream(ttfPath)) {
			out.write(font);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
