// Stand-in for the Vitamio player, which no registry serves: the controller draws nothing, it only
// tells its listeners when it is shown or hidden.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController {

	private boolean mShowing;
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;

	public MediaController(Context context) {
	}

	public void setOnShownListener(OnShownListener listener) {
		mShownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		mHiddenListener = listener;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void show() {
		mShowing = true;
		if (mShownListener != null) {
			mShownListener.onShown();
		}
	}

	public void hide() {
		mShowing = false;
		if (mHiddenListener != null) {
			mHiddenListener.onHidden();
		}
	}

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean isFullScreen();

		void toggleFullScreen();
	}
}
