package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3 x 3 grid of cells that the finger links into a pattern. Lifting the finger reports the
 * pattern to the listener; the pattern stays shown until clearPattern or a new drawing.
 */
public class LockPatternModuleSaver extends View {

	public enum DisplayMode {
		Correct, Wrong
	}

	private LockPatternListener listener;
	private ArrayList cells = new ArrayList();
	private boolean lineHidden;
	private boolean drawing;
	private float touchX, touchY;
	private DisplayMode displayMode = DisplayMode.Correct;
	private Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternModuleSaver(Context context) {
		this(context, null);
	}

	public LockPatternModuleSaver(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStrokeWidth(8);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public void setListener(LockPatternListener listener) {
		this.listener = listener;
	}

	public void setLineHidden(boolean hidden) {
		lineHidden = hidden;
		invalidate();
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		cells.clear();
		drawing = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int cell) {
		return (cell % 3 + 0.5f) * cellSize();
	}

	private float centerY(int cell) {
		return (cell / 3 + 0.5f) * cellSize();
	}

	/**
	 * The cell whose inner circle (a third of the cell wide from its centre) holds the point, or
	 * -1.
	 */
	private int cellAt(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return -1;
		}
		int col = (int) (x / size);
		int row = (int) (y / size);
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return -1;
		}
		int cell = row * 3 + col;
		float dx = x - centerX(cell), dy = y - centerY(cell);
		return dx * dx + dy * dy <= size * size / 9 ? cell : -1;
	}

	private void addCell(float x, float y) {
		int cell = cellAt(x, y);
		if (cell >= 0 && !cells.contains(Integer.valueOf(cell))) {
			cells.add(Integer.valueOf(cell));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			drawing = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			addCell(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				for (int i = 0; i < event.getHistorySize(); i++) {
					addCell(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				addCell(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				addCell(touchX, touchY);
				drawing = false;
				if (!cells.isEmpty() && listener != null) {
					listener.onPatternDetected(getPattern());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	private String getPattern() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cells.size(); i++) {
			sb.append(((Integer) cells.get(i)).intValue() + 1);
		}
		return sb.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
		float size = cellSize();
		for (int cell = 0; cell < 9; cell++) {
			boolean on = cells.contains(Integer.valueOf(cell));
			cellPaint.setColor(on ? color : Color.GRAY);
			canvas.drawCircle(centerX(cell), centerY(cell), size / (on ? 5 : 8), cellPaint);
		}
		if (!lineHidden && !cells.isEmpty()) {
			linePaint.setColor(color);
			for (int i = 1; i < cells.size(); i++) {
				int a = ((Integer) cells.get(i - 1)).intValue(), b = ((Integer) cells.get(i)).intValue();
				canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
			}
			if (drawing) {
				int last = ((Integer) cells.get(cells.size() - 1)).intValue();
				canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
			}
		}
	}
}
