package com.fentalix.view.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slides a main view aside to uncover a panel view lying under it. With direction 1 the main view
 * moves sideways by the panel's width, away from the side the panel lies on; with direction -1 it
 * moves up by the panel's height.
 * getState() is 0 while open and 1 while closed.
 */
public class SlidingPanel {
	public static final int STATE_OPEN = 0;
	public static final int STATE_CLOSED = 1;

	/** length of one slide in ms */
	public int duration = 300;

	private View mainView;
	private View panelView;
	private PanelStateListener listener;
	private int direction = 1;
	private int state = STATE_CLOSED;
	private ValueAnimator animator;
	private float downX;
	private float downY;

	/** mainView slides, panelView is what it uncovers; the panel starts hidden */
	public void attach(View mainView, View panelView) {
		this.mainView = mainView;
		this.panelView = panelView;
		if (panelView != null) {
			panelView.setVisibility(View.INVISIBLE);
		}
	}

	public void setPanelStateListener(PanelStateListener listener) {
		this.listener = listener;
	}

	/** 1 slides sideways, -1 slides up */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/** sets the panel's length along the slide (a layout size such as MATCH_PARENT) */
	public void setSize(int size) {
		if (panelView != null && panelView.getLayoutParams() != null) {
			ViewGroup.LayoutParams lp = panelView.getLayoutParams();
			if (direction < 0) {
				lp.height = size;
			} else {
				lp.width = size;
			}
			panelView.setLayoutParams(lp);
		}
	}

	public int getState() {
		return state;
	}

	public View getView() {
		return panelView;
	}

	public void toggle() {
		if (state == STATE_OPEN) {
			close();
		} else {
			open();
		}
	}

	public void open() {
		if (mainView == null || state == STATE_OPEN) {
			return;
		}
		panelView.setVisibility(View.VISIBLE);
		slide(offset(), STATE_OPEN);
	}

	public void close() {
		if (mainView == null || state == STATE_CLOSED) {
			return;
		}
		slide(0, STATE_CLOSED);
	}

	/** a drag of more than 40 px along the slide opens (forward) or closes (back) the panel */
	public void handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float moved = direction < 0 ? downY - event.getY() : event.getX() - downX;
			if (moved > 40 && state == STATE_CLOSED) {
				open();
			} else if (moved < -40 && state == STATE_OPEN) {
				close();
			}
		}
	}

	/** ends a running slide at its end */
	public void stop() {
		if (animator != null && animator.isRunning()) {
			animator.end();
		}
	}

	/** stops and lets go of the views */
	public void release() {
		stop();
		listener = null;
		mainView = null;
		panelView = null;
	}

	private float offset() {
		if (direction < 0) {
			return -panelView.getHeight();
		}
		int width = panelView.getWidth();
		// A panel not laid out yet takes four fifths of the main view.
		if (width <= 0) {
			width = mainView.getWidth() * 4 / 5;
		}
		// A panel lying on the right is uncovered by moving the main view left.
		return panelView.getLeft() > mainView.getLeft() ? -width : width;
	}

	private void slide(float to, final int newState) {
		stop();
		final boolean vertical = direction < 0;
		animator = ValueAnimator.ofFloat(vertical ? mainView.getTranslationY() : mainView.getTranslationX(), to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mainView == null) {
					return;
				}
				float value = (Float) animation.getAnimatedValue();
				if (vertical) {
					mainView.setTranslationY(value);
				} else {
					mainView.setTranslationX(value);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				state = newState;
				if (newState == STATE_CLOSED && panelView != null) {
					panelView.setVisibility(View.INVISIBLE);
				}
				if (listener != null) {
					if (newState == STATE_OPEN) {
						listener.onPanelOpened(SlidingPanel.this);
					} else {
						listener.onPanelClosed(SlidingPanel.this);
					}
				}
			}
		});
		animator.start();
	}
}
