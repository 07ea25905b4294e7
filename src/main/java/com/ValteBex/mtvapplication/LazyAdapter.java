/*
 * Keeps the parent's row binding and replaces only what a tap opens: intentFor packs each array's
 * entry at the row's index into extras for Program. Air times come from a map keyed by the
 * position as a decimal string, and base strings are joined in front of the trailer path and the
 * id.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of programmes: the picture and the name. A tap opens Program with that programme's
 * details; its air times are keyed by the row's index.
 */
public class LazyAdapter extends DailyLazyAdapter {
	private String[] descriptions, categoryNames, startAirings, stopAirings, ids;
	private HashMap<String, ArrayList<String>> time;
	private String episodes, trailerBase, images;

	public LazyAdapter(Activity a, String[] d, String[] names, String[] descriptions, String[] categoryNames,
			String[] startAirings, String[] stopAirings, HashMap<String, ArrayList<String>> time,
			String[] trailer, String[] ids, String episodes, String trailers, String images) {
		super(a, d, names, trailer);
		this.descriptions = descriptions;
		this.categoryNames = categoryNames;
		this.startAirings = startAirings;
		this.stopAirings = stopAirings;
		this.time = time;
		this.ids = ids;
		this.episodes = episodes;
		this.trailerBase = trailers;
		this.images = images;
	}

	@Override
	protected Intent intentFor(int position) {
		// Keys are strings, so row 3 looks up "3"; a row with no entry gets an empty list below
		// rather than a null extra.
		ArrayList<String> times = time.get(String.valueOf(position));
		Intent intent = new Intent(activity.getApplicationContext(), Program.class);
		intent.putExtra("text1", names[position]);
		intent.putExtra("text2", descriptions[position]);
		intent.putExtra("categoryName", categoryNames[position]);
		intent.putExtra("startAiring", startAirings[position]);
		intent.putExtra("stopAiring", stopAirings[position]);
		// The base comes first and the row's path after it, so a base "T" and a path "x.mp4" give
		// "Tx.mp4"; the bare base also goes out under "trailers", and the episode extra is joined
		// the same way.
		intent.putExtra("trailer", trailerBase + trailers[position]);
		intent.putExtra("episode", episodes + ids[position]);
		intent.putStringArrayListExtra("time", times != null ? times : new ArrayList<String>());
		// data holds the row's picture address, the same one the row itself shows.
		intent.putExtra("image", data[position]);
		intent.putExtra("images", images);
		intent.putExtra("trailers", trailerBase);
		return intent;
	}
}
