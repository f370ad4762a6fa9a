// Stand-in for DanmakuFlameMaster, which no registry serves in this version: a collection of danmakus, safe to change from any thread.
package master.flame.danmaku.danmaku.model.android;

import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus extends CopyOnWriteArrayList<BaseDanmaku> {
}
