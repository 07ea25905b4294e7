/*
 * Builds list rows from index-aligned arrays: getView binds the name and starts the picture load,
 * and a click listener asks intentFor what to open. Subclasses reuse all of the binding and change
 * only intentFor, or pass other arrays in the names and trailers slots. The row count comes from
 * the picture array alone, so every other array must be at least that long.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of layout item over parallel arrays: the picture and the name of each programme. A tap
 * plays that row's trailer in Video.
 */
public class DailyLazyAdapter extends BaseAdapter {
	protected Activity activity;
	protected String[] data, names, trailers;
	public ImageLoader imageLoader;

	public DailyLazyAdapter(Activity a, String[] d, String[] names, String[] trailers) {
		activity = a;
		data = d;
		this.names = names;
		this.trailers = trailers;
		// One loader per adapter, so its in-memory picture cache lasts as long as this adapter; it
		// gets the application context rather than the activity.
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		// The position itself is the item, so callers get no row data from here.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/** The screen that a tap on the row at position opens. */
	protected Intent intentFor(int position) {
		Intent intent = new Intent(activity.getApplicationContext(), Video.class);
		intent.putExtra("video", trailers[position]);
		intent.putExtra("title", names[position]);
		return intent;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when the list has none to reuse; a reused row keeps its views,
		// and every field is written again below.
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item, null);
		}
		TextView text = (TextView) vi.findViewById(R.id.text);
		ImageView image = (ImageView) vi.findViewById(R.id.image);
		text.setText(names[position]);
		// Clearing first means a reused row shows no picture from its old position while the new
		// one loads; DisplayImage sets the new one only if the view's tag still matches.
		image.setImageDrawable(null);
		imageLoader.DisplayImage(data[position], activity, image);
		// A new listener is set on every bind, so a reused row opens the intent for its current
		// position, not the one it was first built for.
		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(intentFor(position));
			}
		});
		return vi;
	}
}
