// Stand-in for DanmakuFlameMaster, which no registry serves in this version: the danmaku layer. Drawing is not rebuilt; it keeps the danmakus it holds and its state, and
// its controls may be called from any thread.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

	private final Danmakus mDanmakus = new Danmakus();
	private volatile DrawHandler.Callback mCallback;
	private volatile boolean mPrepared;
	private volatile boolean mPaused;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The danmakus it holds. */
	public Danmakus getDanmakus() {
		return mDanmakus;
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public void prepare(BaseDanmakuParser parser) {
		mDanmakus.addAll(parser.getDanmakus());
		mPrepared = true;
		if (mCallback != null) {
			mCallback.prepared();
		}
	}

	@Override
	public boolean isPrepared() {
		return mPrepared;
	}

	@Override
	public void start(long position) {
		mPaused = false;
	}

	@Override
	public void pause() {
		mPaused = true;
	}

	@Override
	public void resume() {
		mPaused = false;
	}

	@Override
	public boolean isPaused() {
		return mPaused;
	}

	/** Nothing is drawn, so there is no timeline to move. */
	@Override
	public void seekTo(long position) {
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(INVISIBLE);
	}

	@Override
	public void addDanmaku(BaseDanmaku item) {
		mDanmakus.add(item);
	}

	/** Wipes what is on screen: nothing is drawn here. */
	@Override
	public void clear() {
	}

	@Override
	public void removeAllDanmakus() {
		mDanmakus.clear();
	}

	@Override
	public void stop() {
		mPrepared = false;
	}

	@Override
	public void release() {
		stop();
		mDanmakus.clear();
	}

	/** Drawing is not rebuilt: no frame rate to show. */
	@Override
	public void showFPS(boolean show) {
	}

	/** Drawing is not rebuilt: no cache to keep. */
	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
	}
}
