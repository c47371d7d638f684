/*
 * Drives one numeric property of an AnimFrame over time. The constructor reads the property to
 * drive, the curve and a speed multiple from the current XML element. start captures the
 * property's current value as the base and the time origin, only once until reset. Each advance
 * turns elapsed time into a curve value, adds the base, lets the subclass clamp it and writes the
 * result back to the frame. Subclasses supply clamp and may move the base or flip the multiple
 * between calls.
 */
package com.fentalix.view.tools.anim.animator;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.modules.AnimFrame;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseAnimator
{
	/**
	 * Selects the AnimFrame field: 0 x, 1 y, 2 width, 3 height, 4 angle, 5 alpha, 7 hue; any other
	 * value is stored but leaves the frame untouched.
	 */
	private int property;
	private int curve;// 0=直接 1=抛物线 2=平方根
	private int currentValue;
	
	private float multiple;
	private boolean started = false;
	
	private int baseOffset;
	private int startTime = 0;
	
	public BaseAnimator(XmlPullParser parser) throws Exception
	{
		property = AttributeReader.readInt(parser, "change", true, 0);
		curve = AttributeReader.readInt(parser, "method", false, 0);
		multiple = AttributeReader.readFloat(parser, "multiple", false, 1.0f);
	}
	
	public abstract int clamp(int input);

	public void reset()
	{
		started = false;
	}
	
	public final void setMultiple(float multiple)
	{
		this.multiple = multiple;
	}
	
	public final void start(AnimFrame frame,int start_time)
	{
		// Repeated calls before reset keep the first base and start time.
		if (!started)
		{
			started = true;
			startTime = start_time;
			switch (property)
			{
				case 0:
					baseOffset = frame.x;
					currentValue = baseOffset;
					break;
				case 1:
					baseOffset = frame.y;
					currentValue = baseOffset;
					break;
				case 2:
					baseOffset = frame.width;
					currentValue = baseOffset;
					break;
				case 3:
					baseOffset = frame.height;
					currentValue = baseOffset;
					break;
				case 4:
					baseOffset = frame.angle;
					currentValue = baseOffset;
					break;
				case 5:
					baseOffset = frame.alpha;
					currentValue = baseOffset;
					break;
				case 7:
					baseOffset = frame.hue;
					currentValue = baseOffset;
					break;
			}
		}
	}

	public final boolean advance(int time, AnimFrame frame)
	{
		// Time is now counted from start. For 20 elapsed with multiple 1, linear gives 20, curve 1
		// gives 400/10 = 40 and curve 2 gives sqrt(2000) truncated to 44.
		time -= startTime;
		int value;
		switch (curve)
		{
			default:
				value = (int) (time * multiple);
				break;
			case 1:
				value = (int) (time * time * multiple / 10.0f);
				break;
			case 2:
				value = (int) (multiple * Math.sqrt((float) time * 100.0f));
				break;
		}
		// The curve output is an offset from the value captured at start, and the subclass may
		// replace the sum, for example with a bound or a goal.
		int derivedValue = clamp(value + baseOffset);
		switch (property)
		{
			case 0:
				frame.x = derivedValue;
				currentValue = derivedValue;
				break;
			case 1:
				frame.y = derivedValue;
				currentValue = derivedValue;
				break;
			case 2:
				frame.width = derivedValue;
				currentValue = derivedValue;
				break;
			case 3:
				frame.height = derivedValue;
				currentValue = derivedValue;
				break;
			case 4:
				frame.angle = derivedValue;
				currentValue = derivedValue;
				break;
			case 5:
				frame.alpha = derivedValue;
				currentValue = derivedValue;
				break;
			case 7:
				frame.hue = derivedValue;
				currentValue = derivedValue;
				break;
		}
		return true;
	}

	public final float getMultiple()
	{
		return multiple;
	}

	/**
	 * Lets subclasses move the zero point, so later curve values count from a new base without
	 * restarting.
	 */
	protected final void setBaseOffset(int base_value)
	{
		baseOffset = base_value;
	}

	public final boolean isStarted()
	{
		return started;
	}

	public final int getCurrentValue()
	{
		return currentValue;
	}

	public final int getBaseOffset()
	{
		return baseOffset;
	}
}
