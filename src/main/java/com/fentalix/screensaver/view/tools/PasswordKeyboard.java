package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A number keyboard for a four digit password: a line of dots showing how many digits are in,
 * the keys 0 to 9, a delete key and a submit key. The fourth digit completes the entry; submit
 * confirms a full entry.
 */
public class PasswordKeyboard extends LinearLayout implements View.OnClickListener {
	public static final int LENGTH = 4;

	private PasswordInputListener listener;
	private StringBuilder input = new StringBuilder();
	private TextView display;
	private Button[] digits = new Button[10];
	private Button deleteKey;
	private Button submitKey;
	private boolean shuffle;

	public PasswordKeyboard(Context context) {
		this(context, null);
	}

	public PasswordKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		display = new TextView(context);
		display.setGravity(Gravity.CENTER);
		display.setTextSize(28);
		addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < 10; i++) {
			digits[i] = new Button(context);
			digits[i].setOnClickListener(this);
		}
		deleteKey = new Button(context);
		deleteKey.setText("删除");
		deleteKey.setOnClickListener(this);
		submitKey = new Button(context);
		submitKey.setText("确定");
		submitKey.setOnClickListener(this);
		LinearLayout row = null;
		for (int i = 0; i < 12; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			Button key = i < 9 ? digits[i + 1] : i == 9 ? deleteKey : i == 10 ? digits[0] : submitKey;
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		labelDigits();
		showInput();
	}

	public void setListener(PasswordInputListener listener) {
		this.listener = listener;
	}

	public void setSubmitEnabled(boolean enabled) {
		submitKey.setEnabled(enabled);
	}

	/**
	 * With shuffle on, the digits change places each time the keyboard is cleared and now.
	 */
	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
		labelDigits();
	}

	public void clear() {
		input.setLength(0);
		labelDigits();
		showInput();
	}

	private void labelDigits() {
		ArrayList labels = new ArrayList();
		for (int i = 0; i < 10; i++) {
			labels.add(String.valueOf(i));
		}
		if (shuffle) {
			Collections.shuffle(labels);
		}
		for (int i = 0; i < 10; i++) {
			digits[i].setText((String) labels.get(i));
		}
	}

	private void showInput() {
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			dots.append(i < input.length() ? '●' : '○');
		}
		display.setText(dots);
	}

	@Override
	public void onClick(View v) {
		if (v == deleteKey) {
			if (input.length() > 0) {
				input.setLength(input.length() - 1);
			}
			showInput();
		} else if (v == submitKey) {
			if (input.length() == LENGTH && listener != null) {
				listener.onSubmit(input.toString());
			}
		} else if (input.length() < LENGTH) {
			input.append(((Button) v).getText());
			showInput();
			if (input.length() == LENGTH && listener != null) {
				String entry = input.toString();
				// Without a submit key the entry is checked at once, so the next try starts
				// empty; with one it stays to be confirmed.
				if (!submitKey.isEnabled()) {
					input.setLength(0);
					showInput();
				}
				listener.onComplete(entry);
			}
		}
	}
}
