/*
 * Registers module type names with ModuleFactory when the class is first loaded, and supplies
 * ModelLoader with display sizes and theme resources. Bitmaps, streams and files are all fetched
 * through the ResourceManager singleton, passing getSource() as the source. For streams and files
 * the lookup key is the type followed by the name. The bitmap and file methods catch lookup
 * failures, log them and return null, so callers must handle a null result.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;

import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.saver.modules.AlarmModule;
import com.fentalix.screensaver.view.saver.modules.BatteryGroup;
import com.fentalix.screensaver.view.saver.modules.BatteryImageModule;
import com.fentalix.screensaver.view.saver.modules.BatteryModule;
import com.fentalix.screensaver.view.saver.modules.BgGroup;
import com.fentalix.screensaver.view.saver.modules.CallGroup;
import com.fentalix.screensaver.view.saver.modules.CallModule;
import com.fentalix.screensaver.view.saver.modules.ClockModule;
import com.fentalix.screensaver.view.saver.modules.ClockNumModule;
import com.fentalix.screensaver.view.saver.modules.ClockWallModule;
import com.fentalix.screensaver.view.saver.modules.DateModule;
import com.fentalix.screensaver.view.saver.modules.NetModule;
import com.fentalix.screensaver.view.saver.modules.PhotoModule;
import com.fentalix.screensaver.view.saver.modules.SmsGroup;
import com.fentalix.screensaver.view.saver.modules.SmsModule;
import com.fentalix.screensaver.view.saver.modules.WeatherGroup;
import com.fentalix.screensaver.view.saver.modules.WeatherModule;
import com.fentalix.screensaver.view.saver.modules.WeekModule;
import com.fentalix.view.tools.anim.ModelLoader;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.File;
import java.io.InputStream;

/**
 * SaverResourceLoader实现了ModelLoader的抽象方法
 */
public final class SaverResourceLoader extends ModelLoader
{
  /**
   * The static block runs once, when the class is loaded, so all these mappings are already in
   * ModuleFactory.registry before the first SaverResourceLoader is constructed.
   */
  static
  {
    ModuleFactory.registry.put("clock_num", ClockNumModule.class);
    ModuleFactory.registry.put("clock", ClockModule .class);
    ModuleFactory.registry.put("date", DateModule.class);
    ModuleFactory.registry.put("week", WeekModule.class);
    ModuleFactory.registry.put("weather", WeatherModule.class);
    ModuleFactory.registry.put("battery", BatteryModule.class);
    ModuleFactory.registry.put("alarm", AlarmModule.class);
    ModuleFactory.registry.put("clock_wall", ClockWallModule.class);
    ModuleFactory.registry.put("net", NetModule.class);
    
    ModuleFactory.registry.put("battery_image", BatteryImageModule.class);
    
    ModuleFactory.registry.put("battery_group", BatteryGroup.class);
    ModuleFactory.registry.put("weather_group", WeatherGroup.class);
    ModuleFactory.registry.put("bg_group", BgGroup.class);
    
    ModuleFactory.registry.put("sms", SmsModule.class);
    ModuleFactory.registry.put("sms_group", SmsGroup.class);
    
    ModuleFactory.registry.put("call", CallModule.class);
    ModuleFactory.registry.put("call_group", CallGroup.class);
    
    ModuleFactory.registry.put("photo", PhotoModule.class);
  }

  public SaverResourceLoader(Context context)
  {
    super(context);
  }

  @Override
  public final int getDisplayWidth(int width, int height, Display display)
  {
	  // The width and height arguments are ignored; the result is the display's current width.
	  return display.getWidth();
  }

  @Override
  public final int getDisplayHeight(Display display)
  {
		return display.getHeight();
  }

  @Override
  public final Bitmap loadBitmap(String name) {
	  Bitmap bitmap = null;
	  try {
	  	// Any exception from the lookup, a missing image included, is caught, logged with the
	  	// requested name and turned into a null return.
	  	bitmap = ResourceManager.getInstance().getBitmap(name, getSource());
	  } catch (Exception e) {
		  bitmap=null;
		  PatternLockView.logError(this, "没有图片："+name);
	}
	  return bitmap;
  }

  @Override
  public final Bitmap loadBitmapScaled(String s, int size)
  {
	try {
	  // Works like loadBitmap but passes the requested size through; a failure is logged with name
	  // and size joined by a colon, for example "a.png:64", and null is returned.
	  return ResourceManager.getInstance().getBitmap(s, size, getSource());
	} catch (Exception e) {
		PatternLockView.logError(this, "没有图片："+s+":"+size);
		return null;
	}
  }

  @Override
  public final InputStream openStream(String name, String type)
  {
    // Nothing is caught here, so a failed open propagates to the caller; the key is type then
    // name, e.g. type "x/" and name "a.png" give "x/a.png".
    return ResourceManager.getInstance().openStream(type + name, getSource());
  }

  @Override
  public final File getFile(String name, String type)
  {
	  File file = null;
	try {
	  // The key is built as in openStream; on failure only the type is logged and the method
	  // returns null.
	  file = ResourceManager.getInstance().getFile(type+name, getSource());
	} catch (Exception e) {
		PatternLockView.logError(this, "没有文件："+type);
	}
	return file;
  }
}
