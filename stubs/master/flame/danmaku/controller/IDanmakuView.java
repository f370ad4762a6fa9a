// Stand-in for DanmakuFlameMaster, which no registry serves in this version: the danmaku view's controls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

	void setCallback(DrawHandler.Callback callback);

	/** Takes the parser's danmakus, then calls the callback's prepared(). */
	void prepare(BaseDanmakuParser parser);

	boolean isPrepared();

	void start(long position);

	void pause();

	void resume();

	boolean isPaused();

	void seekTo(long position);

	void show();

	void hide();

	void addDanmaku(BaseDanmaku item);

	void clear();

	void removeAllDanmakus();

	void stop();

	void release();

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);
}
