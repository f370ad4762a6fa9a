// Stand-in for DanmakuFlameMaster, which no registry serves in this version: makes danmakus.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

	/** type: 1 scrolls right to left, 4 stays at the bottom, 5 at the top, 6 scrolls left to right. */
	public static BaseDanmaku createDanmaku(int type) {
		return new BaseDanmaku(type);
	}
}
