/*
 * Ticks a property from its start value toward a goal, then repeats it, reverses it or stops.
 * setupModule starts the animator on the frame and points the multiple toward the goal. Each tick
 * counts frames, waits out an optional delay and advances the base curve. clamp detects the goal
 * crossing, holds there for an optional after-delay, then begins the next cycle or resets.
 * Per-cycle delays are switched on by pattern strings that isMarked checks.
 */
package com.fentalix.view.tools.anim.animator;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.modules.AnimFrame;

import org.xmlpull.v1.XmlPullParser;

public final class RepeatAnimator extends BaseAnimator
{

	private int goal = 0;
	private int tickCount = 0;
	private int repeatMethod = 1;
	private int cycle = 0;
	private boolean forward = true;
	private int delay = 0;
	private boolean delayActive, delayAfterActive;
	private int delayAfter = 0;
	private int repeatTimes;
	private boolean useTarget;
	private String delayMethod, delayAfterMethod;
	private int back;
	private int waitCount;

	public RepeatAnimator(XmlPullParser parser) throws Exception
	{
		super(parser);
		// If reading the required goal throws, the value is read from target instead and counted
		// relative to the base offset, as goalValue shows.
		try
		{
			goal = AttributeReader.readInt(parser, "goal", true, 0);
		} catch (Exception e)
		{
			useTarget = true;
			goal = AttributeReader.readInt(parser, "target", false, 0);
		}
		repeatTimes = AttributeReader.readInt(parser, "repeat_time", false, 0);
		// repeat_times wins over repeat_time when both are present; -1 repeats without limit.
		repeatTimes = AttributeReader.readInt(parser, "repeat_times",false,repeatTimes);
		repeatMethod = AttributeReader.readInt(parser, "repeat_method",false,1);

		delay = AttributeReader.readInt(parser, "delay", false, 0);
		delayMethod = AttributeReader.readString(parser, "delay_method",false, "");

		delayAfter = AttributeReader.readInt(parser, "delay_after", false, 0);
		delayAfterMethod = AttributeReader.readString(parser, "delay_after_method",
		    false, "");

		back = AttributeReader.readInt(parser, "back", false, 0);
	}

	/**
	 * An empty pattern marks every cycle. Otherwise the letter at cycle modulo length decides, and
	 * a trailing ~ keeps the letter before it for all later cycles: with nd~ cycle 0 is unmarked
	 * and cycles 1 and up are marked, while with nd the cycles alternate.
	 */
	private boolean isMarked(String method)
	{
		boolean marked;
		if ("".equals(method))
			marked = true;
		else
		{
			int methods_length = method.length();
			if (method.endsWith("~") && cycle >= methods_length - 1)
			{
				marked = "d".equals(method.substring(methods_length - 2,
				    methods_length - 1));
			} else
			{
				int id = cycle % methods_length;
				marked = "d".equals(method.substring(id, id + 1));
			}
		}
		return marked;
	}

	/**
	 * In target mode this swaps the ends: base 100 and target 50 give a goal value of 150, and
	 * after reverse the base is 150, goal is -50 and the goal value is 100.
	 */
	private void reverse()
	{
		super.setBaseOffset(this.goalValue());
		goal = -goal;
		forward = !forward;
	}

	private int goalValue()
	{
		return useTarget ? goal + getBaseOffset() : goal;
	}

	private int delayValue()
	{
		return delayActive ? delay : 0;
	}

	@Override
	public final int clamp(int input)
	{
		int compare = this.goalValue();
		// goal not reached yet
		if ((this.getMultiple() > 0 && input <= compare)
		    || (this.getMultiple() < 0 && input >= compare))
			return input;
		// waitCount counts clamp calls spent holding the goal, so the after-delay lasts that many
		// ticks.
		if (waitCount < (delayAfterActive ? delayAfter : 0))
		{
			waitCount++;
			return compare;
		}
		if (repeatTimes == -1 || cycle < repeatTimes)
		{
			cycle++;
			// tickCount restarts so tick feeds small times to the curve again for the new cycle.
			tickCount = 0;
			if (repeatMethod == -1)
			{
				reverse();
				super.setMultiple(-super.getMultiple());
			}
			delayActive = isMarked(delayMethod);
			delayAfterActive = isMarked(delayAfterMethod);
			waitCount = 0;
		} else
		{
			// After the last cycle the animator stops. back 0 leaves the property at the goal; any
			// other value sends it to the base as reset leaves it.
			this.reset();
			return back == 0 ? compare : super.getBaseOffset();
		}
		// Returning the base jumps back to the start for a plain repeat, or stays at the reached
		// end when reversed, because reverse moved the base there.
		return super.getBaseOffset();
	}

	@Override
	public final void reset()
	{
		super.reset();
		tickCount = 0;
		cycle = 0;
		waitCount = 0;
		// reverse toggles forward, so this undoes a reversal left by an odd number of reversed
		// cycles.
		if (!forward)
			reverse();
	}

	public final void setupModule(AnimFrame frame)
	{
		super.start(frame,tickCount);
		// Example: current 200, goal value 100 and multiple 2 flip the multiple to -2, so the
		// curve heads down toward the goal.
		if (((super.getMultiple() > 0) && (super.getCurrentValue() > goalValue()))
		    || ((super.getMultiple() < 0) && (super.getCurrentValue() < goalValue())))
		{
			super.setMultiple(-super.getMultiple());
		}
		delayActive = isMarked(delayMethod);
		delayAfterActive = isMarked(delayAfterMethod);
	}

	public final boolean tick(AnimFrame frame)
	{
		if (!isStarted())
			return false;
		tickCount++;
		// With a delay of 3, ticks 1 to 3 only count, and tick 4 advances with time 1.
		if (tickCount <= delayValue())
			return false;
		super.advance(tickCount - delayValue(),frame);
		return true;
	}
}
