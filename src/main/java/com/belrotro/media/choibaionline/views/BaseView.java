package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that animates itself: while run is true, each onDraw passes the milliseconds since the
 * last pass to update and posts the next invalidate, the same loop as ViewWinFrame. Subclasses
 * set currentTime and run, then call postInvalidate to start.
 */
public abstract class BaseView extends View {
	public boolean run = false;
	protected long currentTime;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void update(long elapsedTime);

	@Override
	protected void onDraw(Canvas canvas) {
		if (run) {
			long now = System.currentTimeMillis();
			long dt = now - currentTime;
			currentTime = now;
			update(dt);
			if (run)
				postInvalidate();
		}
	}
}
