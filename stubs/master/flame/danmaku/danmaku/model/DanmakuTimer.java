// Stand-in for DanmakuFlameMaster, which no registry serves in this version: the clock that the drawing side hands to DrawHandler.Callback; nothing is drawn here, so it holds nothing.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
