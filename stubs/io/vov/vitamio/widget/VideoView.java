// Stand-in for the Vitamio player, which no registry serves: a view that plays its source through
// android.media.MediaPlayer and draws no video.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	public static final int VIDEOQUALITY_LOW = -16;
	public static final int VIDEOQUALITY_MEDIUM = 0;
	public static final int VIDEOQUALITY_HIGH = 16;

	private MediaPlayer mPlayer;
	private boolean mPrepared;
	private int mBufferPercentage;
	private MediaController mController;
	private View mBufferingIndicator;
	private Object mOwner;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Prepares the source asynchronously; the listeners set by then hear how it went. */
	public void setVideoPath(String path) {
		release(false);
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		player.setOnPreparedListener(mp -> {
			mPrepared = true;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(player);
			}
		});
		player.setOnCompletionListener(mp -> {
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(player);
			}
		});
		player.setOnErrorListener((mp, what, extra) -> onError(player, what, extra));
		player.setOnSeekCompleteListener(mp -> {
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(player);
			}
		});
		player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
		player.setOnInfoListener((mp, what, extra) -> {
			if (mBufferingIndicator != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
					|| what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
				mBufferingIndicator.setVisibility(
						what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? VISIBLE : GONE);
			}
			return false;
		});
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			// The listeners are set after this call: tell them on the next turn of the looper.
			new Handler(Looper.getMainLooper()).post(
					() -> onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		}
	}

	private boolean onError(MediaPlayer player, int what, int extra) {
		return mOnErrorListener != null && mOnErrorListener.onError(player, what, extra);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	/**
	 * Before the source is prepared, this stub ignores start(), unlike Vitamio's VideoView, which
	 * remembers the request and starts once preparation finishes.
	 */
	public void start() {
		if (mPrepared) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	/**
	 * A seek made before preparation is dropped here, whereas Vitamio's VideoView keeps it and
	 * seeks once the source is prepared.
	 */
	public void seekTo(long msec) {
		if (mPrepared) {
			mPlayer.seekTo((int) msec);
		}
	}

	public long getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	/** -1 while no source is prepared. */
	public long getDuration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	/** android.media.MediaPlayer decodes at the source's own quality: there is nothing to set. */
	public void setVideoQuality(int quality) {
	}

	public void stopPlayback() {
		if (mPrepared) {
			mPlayer.stop();
		}
		release(true);
	}

	public void release(boolean clearTargetState) {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mBufferPercentage = 0;
	}

	public void setMediaController(MediaController controller) {
		mController = controller;
	}

	public void toggleMediaControlsVisiblity() {
		if (mController == null) {
			return;
		}
		if (mController.isShowing()) {
			mController.hide();
		} else {
			mController.show();
		}
	}

	/** Shown while the player buffers. */
	public void setMediaBufferingIndicator(View indicator) {
		mBufferingIndicator = indicator;
	}

	/** The owner that toggleFullScreen asks to leave full screen. */
	public void setObj(Object owner) {
		mOwner = owner;
	}

	/** Leaves full screen through the owner's closeFullScreen(). */
	public void toggleFullScreen() {
		try {
			mOwner.getClass().getMethod("closeFullScreen").invoke(mOwner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("the owner can't leave full screen", e);
		}
	}
}
