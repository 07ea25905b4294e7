/*
 * Tracks a drag with one stored start point: ACTION_DOWN records it, ACTION_MOVE updates the
 * header label while the list is at its top, and ACTION_UP starts a refresh if the drag was longer
 * than the header is tall. refresh and onRefreshComplete share the refreshing flag, so a second
 * pull or tap before the owner calls onRefreshComplete does nothing. Every event still reaches
 * ListView's own handling, so the list scrolls as usual.
 */
package com.ValteBex.mtvapplication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row is the header pull_to_refresh_header. Pulling the list down past the
 * header, or tapping the header, calls the OnRefreshListener; onRefreshComplete resets the header.
 * Positions given to setSelection count the adapter's rows, not the header.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private View header;
	private TextView headerText;
	private View headerProgress;
	private float downY;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this list as parent but not attached, so its layout params suit a list
		// row; addHeaderView attaches it below.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refresh();
			}
		});
		addHeaderView(header);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh_tap_label);
	}

	@Override
	public void setSelection(int position) {
		// Adding the header count keeps callers in adapter terms: with one header, setSelection(0)
		// selects list position 1, the first adapter row, and setSelection(-1) selects the header
		// itself.
		super.setSelection(position + getHeaderViewsCount());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The label is left alone while refreshing, so the refreshing text stays until
			// onRefreshComplete.
			if (!refreshing && getFirstVisiblePosition() == 0)
				headerText.setText(pulledPastHeader(event) ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
			if (getFirstVisiblePosition() == 0 && pulledPastHeader(event))
				refresh();
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean pulledPastHeader(MotionEvent event) {
		// The drag must exceed the header's height in pixels: with a 60 px header, a move from y
		// 10 to y 400 is 390 and counts; an upward drag is negative and never does.
		return event.getY() - downY > header.getHeight();
	}

	private void refresh() {
		if (refreshing)
			return;
		refreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (onRefreshListener != null)
			onRefreshListener.onRefresh();
	}
}
