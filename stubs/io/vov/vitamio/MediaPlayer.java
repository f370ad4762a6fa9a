// Stand-in for the Vitamio player, which no registry serves: the platform's player under Vitamio's name.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer extends android.media.MediaPlayer {

	public void setPlaybackSpeed(float speed) {
		setPlaybackParams(new PlaybackParams().setSpeed(speed));
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}
}
