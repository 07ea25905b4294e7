package com.ValteBex.mtvapplication;

import android.app.Activity;

/**
 * Rows of episodes: the picture and the publish date. A tap plays the episode in Video.
 */
public class LazyAdapterEpisode extends DailyLazyAdapter {

	public LazyAdapterEpisode(Activity a, String[] pictures, String[] publishDates, String[] videos) {
		super(a, pictures, publishDates, videos);
	}
}
