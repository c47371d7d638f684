/*
 * Builds animation modules from XML start tags. It looks up the tag name in registry and calls
 * that class's (AnimController, AnimContext, XmlPullParser) constructor reflectively.
 */
package com.fentalix.view.tools.anim.factory;

import android.util.Log;

import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.modules.AnimModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ColorModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class ModuleFactory
{

	/**
	 * Maps tag names to module classes. Entries put here before create runs become usable as tags,
	 * and each class needs that public three-argument constructor.
	 */
	public static HashMap registry;

	static
	{
		registry = new HashMap();
		registry.put("image", ImageModule.class);
		registry.put("text", TextModule.class);
		registry.put("color", ColorModule.class);
		registry.put("text_image", TextImageModule.class);
		registry.put("group", BaseModuleGroup.class);
	}

	public static AnimModule create(AnimController host,AnimContext screen,XmlPullParser parser)
	{
		AnimModule newModule = null;
		try
		{
			Class clazz = (Class) ModuleFactory.registry.get(parser.getName());
			Constructor constructor = clazz.getConstructor(AnimController.class, AnimContext.class,XmlPullParser.class);
			newModule = (AnimModule) constructor.newInstance(host, screen,parser);
		} catch (Exception ex)
		{
			// An unregistered tag makes get return null and getConstructor throw. That, and any
			// failure inside the constructor, is logged with the tag name and yields null, which
			// callers must skip.
			Log.e("modules", "没有" + parser.getName() + "这个组件，仔细核查一下");
		}
		return newModule;
	}
}
