/*
 * Groups child modules loaded from an XML file and forwards events to them. parse records the tag
 * name and a folder (defaulting to that tag) and calls playDefault. playFolder opens modules.xml
 * in a folder through the host, rebuilds the child list from its start tags through ModuleFactory
 * and starts each child's always_run animation. The group draws nothing itself and never reports a
 * hit. Drawing, ticking, gestures, resets and release go to each child in list order, so later
 * children paint over earlier ones.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.util.Xml;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public class BaseModuleGroup extends AnimModule
{

	/**
	 * Null until loadFromStream or playFolder runs; the forwarding methods iterate it directly, so
	 * one of those must come first.
	 */
	private ArrayList children;

	public BaseModuleGroup(AnimController host,AnimContext screen,XmlPullParser parser)
	{
		super(host,screen,parser);
	}

	@Override
	public void release()
	{
		super.release();
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).release();
	}

	@Override
	public final void drawSelf(Canvas c)
	{
	}

	@Override
	protected final void parseAttributes(XmlPullParser parser)
	{
	}

	protected final void loadFromStream(InputStream is)
	{
		// Clearing an existing list drops the modules of an earlier load, so a new stream replaces
		// the children rather than adding to them.
		if (children == null)
			children = new ArrayList();
		else
			children.clear();
		parseModules(is);
		for (Iterator it = children.iterator(); it.hasNext();)
		{
			AnimModule module = ((AnimModule) it.next());
			module.triggerTimeAnim("always_run");
		}
	}

	@Override
	public final void triggerTimeAnim(String tag)
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).triggerTimeAnim(tag);
	}

	@Override
	public void playFolder(String folderName,int frame)
	{
		InputStream is = getHost().openStream("/modules.xml", folderName);
		if (children == null)
			children = new ArrayList();
		else
			children.clear();
		parseModules(is);
		for (Iterator it = children.iterator(); it.hasNext();)
		{
			AnimModule module = ((AnimModule) it.next());
			module.triggerTimeAnim("always_run");
			// Unlike loadFromStream, each child also gets triggerAcc with an empty tag and zero
			// values after always_run.
			module.triggerAcc("", 0, 0);
		}
	}

	@Override
	public final void triggerGesture(String tag,int x, int y)
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).triggerGesture(tag, x, y);
	}

	@Override
	public final void updateGestures(int x, int y)
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).updateGestures(x, y);
	}

	@Override
	public final void tickTimeAnims()
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).tickTimeAnims();
	}

	@Override
	public final void onLayoutChanged()
	{
	}

	@Override
	public final void draw(Canvas c)
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).draw(c);
	}

	@Override
	public final void resetToDefault()
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).resetToDefault();
	}

	@Override
	public final boolean hitTest(int x, int y)
	{
		return false;
	}

	@Override
	public final void parse(XmlPullParser parser)
	{
		try
		{
			setTagName(parser.getName());
			setFolder(AttributeReader.readString(parser, "folder", false,getTagName()));
			playDefault();
		} catch (Exception e)
		{
			// A failure while reading the folder or playing the default is printed and otherwise
			// ignored.
			e.printStackTrace();
		}
	}

	@Override
	public final void endTimeAnim(String tag)
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).endTimeAnim(tag);
	}

	@Override
	public final void endGesture(String tag)
	{
		for (Iterator it = children.iterator(); it.hasNext();)
			((AnimModule) it.next()).endGesture(tag);
	}

	private void parseModules(InputStream is)
	{
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// Every start tag, the root element included, is offered to the factory. Tags it
			// cannot build return null and are skipped, so an unknown tag does not stop the scan.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event == XmlPullParser.START_TAG)
				{
					AnimModule newModule = ModuleFactory.create(getHost(),getScreen(),parser);

					if (newModule != null)
						children.add(newModule);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// The stream is closed here on every path, so callers hand ownership of it to this
			// method.
			try
			{
				if (is != null)
					is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
