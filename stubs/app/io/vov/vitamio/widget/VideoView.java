/*
 * Stand-in for the media player library's video view (not the real library): android's VideoView
 * gets the path and the prepared and error callbacks. Subtitles have no renderer, and the layout
 * mode is left to android's view.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(new MediaPlayer());
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(new MediaPlayer(), what, extra);
			}
		});
	}

	public void setOnSubtitleUpdateListener(MediaPlayer.OnSubtitleUpdateListener listener) {
	}

	public void setSubShown(boolean shown) {
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}
}
