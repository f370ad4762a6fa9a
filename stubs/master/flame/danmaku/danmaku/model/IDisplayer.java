// Stand-in for DanmakuFlameMaster, which no registry serves in this version: the screen that a parser's danmakus are shown on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
	float getDensity();
}
