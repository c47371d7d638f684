package com.fentalix.view.tools.anim.animator;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.modules.AnimFrame;

import org.xmlpull.v1.XmlPullParser;

/**
 * Feeds the scaled x ("according" 0) or y (any other value) through the curve,
 * clamped to min..max.
 */
public final class DirectAnimator extends BaseAnimator
{
	private int min, max;
	private int mode;
	private AnimContext context;
	
	public DirectAnimator(XmlPullParser parser,AnimContext context) throws Exception
	{
		super(parser);
		this.context = context;
		mode = AttributeReader.readInt(parser, "according",false,0);
		max = AttributeReader.readInt(parser, "max",false,Integer.MAX_VALUE);
		min = AttributeReader.readInt(parser, "min", false, Integer.MIN_VALUE);
		
	}
	
	@Override
	public final int clamp(int input)
	{
		if (input > max)
			return max;
		else if (min > input)
			return min;
		else
			return input;
	}
	
	/**
	 * The position at start becomes the zero point, so later updates animate by the difference
	 * from it.
	 */
	public final void applyValue(AnimFrame frame,int x, int y)
	{
		int start_value;
		switch (mode)
		{
			case 0:
				start_value = context.scaleX(x);
				break;
			default:
				start_value = context.scaleY(y);
		}
		super.start(frame,start_value);
	}
	
	/**
	 * Returns false until applyValue() has been called.
	 */
	public final boolean update(int x, int y,AnimFrame frame)
	{
		if (!isStarted())
			return false;
		int value;
		switch (mode)
		{
			case 0:
				value = context.scaleX(x);
				break;
			default:
				value = context.scaleY(y);
		}
		return super.advance(value,frame);
	}
}
