// Stand-in for DanmakuFlameMaster, which no registry serves in this version: gives the loader of a danmaku file format.
package master.flame.danmaku.danmaku.loader.android;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

	/** Bilibili's XML danmaku files. */
	public static final String TAG_BILI = "bili";

	public static ILoader create(String tag) {
		return TAG_BILI.equals(tag) ? new FileLoader() : null;
	}

	private static final class FileLoader implements ILoader {

		private IDataSource<InputStream> mDataSource;

		@Override
		public void load(String path) throws IllegalDataException {
			try {
				InputStream in = new FileInputStream(path);
				mDataSource = () -> in;
			} catch (IOException e) {
				throw new IllegalDataException(e);
			}
		}

		@Override
		public IDataSource<InputStream> getDataSource() {
			return mDataSource;
		}
	}
}
