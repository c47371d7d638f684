/*
 * Drives a frame property from velocities along x or y. applyValue starts the animator with the
 * scaled pointer coordinate as its time origin. Each step scales the velocity into a delta, then
 * either adds it to a running offset (modes 0 and 1) or averages it over recent deltas (mode 2 for
 * x, other values for y), and passes the result to advance. Results outside min..max are clamped.
 */
package com.fentalix.view.tools.anim.animator;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.modules.AnimFrame;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class SmoothValueAnimator extends BaseAnimator
{

	/**
	 * offset accumulates deltas in modes 0 and 1; delta holds the latest scaled step so clamp can
	 * take it back.
	 */
	private int min, max, offset = 0;
	private int mode,delta = 0;

	private ArrayList samples = new ArrayList();
	private ArrayList altSamples = new ArrayList(); 

	private AnimContext context;
	
	public SmoothValueAnimator(XmlPullParser parser,AnimContext context) throws Exception
	{
		super(parser);
		this.context=context;
		mode = AttributeReader.readInt(parser, "according",false,0);
		
		max = AttributeReader.readInt(parser, "max",false,Integer.MAX_VALUE);
		min = AttributeReader.readInt(parser, "min", false, Integer.MIN_VALUE);
	}

	@Override
	public final int clamp(int input)
	{
		if (input > max)
		{
			// Taking back the last step keeps offset from growing past the bound, so a change of
			// direction leaves the bound at once instead of first unwinding the overshoot.
			offset -= delta;
			return max;
		} else if (min > input)
		{
			offset -= delta;
			return min;
		}
		return input;
	}

	public final void applyValue(AnimFrame frame,int x, int y)
	{
		int start_value;
		switch (mode)
		{
			case 0:
			case 2:
				start_value = context.scaleX(x);
				break;
			default:
				start_value = context.scaleY(y);
				break;
		}
		// The scaled x or y becomes the start time, so advance() measures offsets relative to
		// it.
		super.start(frame,start_value);
	}
	
	public final boolean step(float velocityX,float velocityY,AnimFrame frame)
	{
		boolean advanced=false;
		if(this.isStarted())
		{
			switch (mode)
			{
				case 0:
					// Velocity is multiplied by 100 before the int cast so fractional speeds keep
					// two decimals through scaling; for example 1.25 becomes 125.
					delta = this.context.scaleX((int) (100 * velocityX));
					offset += delta;
					advanced = super.advance(offset,frame);
					break;				
				case 1:
					delta = this.context.scaleY((int) (100 * velocityY));
					offset += delta;
					advanced = super.advance(offset,frame);
					break;
				case 2:
				{
					// moving average over the latest samples
					delta = this.context.scaleX((int) (100 * velocityX));
					// Dropping the oldest entry when the size exceeds 5 and then adding keeps at
					// most six deltas. The integer mean is passed as the time, not a running
					// total.
					if (samples.size() > 5)
						samples.remove(0);
					samples.add(Integer.valueOf(delta));
					int sum = 0;
					for (Object sample : samples)
						sum += ((Integer) sample).intValue();
					advanced = super.advance(sum / samples.size(),frame);
					break;
				}
				default:
				{
					delta = this.context.scaleY((int) (100 * velocityY));
					if (altSamples.size() > 5)
						altSamples.remove(0);
					altSamples.add(Integer.valueOf(delta));
					int sum = 0;
					for (Object sample : altSamples)
						sum += ((Integer) sample).intValue();
					advanced = super.advance(sum / altSamples.size(),frame);
					break;
				}
			}
		}
		return advanced;
	}
	
}
