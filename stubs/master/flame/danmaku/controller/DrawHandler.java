// Stand-in for DanmakuFlameMaster, which no registry serves in this version: what the drawing side tells its owner.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

	public interface Callback {
		void updateTimer(DanmakuTimer timer);

		void prepared();
	}
}
