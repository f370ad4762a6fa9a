// Stand-in for DanmakuFlameMaster, which no registry serves in this version: reads a danmaku file.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

	void load(String path) throws IllegalDataException;

	/** What the last load read, or null. */
	IDataSource<?> getDataSource();
}
