// Stand-in for the GreedyGame SDK's floating ad layout (the SDK itself can't be had). The head ad
// is a plain orange square view, id R.id.gg_head_bannerview, tagged with its unit id.
package com.greedygame.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.greedygame.android.exceptions.AgentInitNotCalledException;

public class FloatAdLayout extends FrameLayout {
	
	private static final int HEAD_SIZE = 64;
	
	public FloatAdLayout(Context context) {
		super(context);
	}
	
	/**
	 * Adds the head ad with its top left corner at x, y (screen pixels).
	 */
	public void fetchHeadAd(String unitId, int x, int y) throws AgentInitNotCalledException {
		if (!GreedyGameAgent.initCalled) throw new AgentInitNotCalledException();
		View head = new View(getContext());
		head.setId(R.id.gg_head_bannerview);
		head.setTag(unitId);
		head.setBackgroundColor(0xFFFF8800);
		head.setX(x);
		head.setY(y);
		addView(head, new FrameLayout.LayoutParams(HEAD_SIZE, HEAD_SIZE));
	}
	
	public void removeAllHeadAd() {
		removeAllViews();
	}

}
