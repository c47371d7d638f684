package com.fentalix.da.wrapper;

/**
 * One paid use asked of the engine. Its permission is kept under funKey followed by level; it
 * costs the switch's points per unit times multiple.
 */
public class DaTask {
	public String funKey;
	public int level;
	public int multiple;
	public boolean executed;
	public String guidePics;
	public String strPic;
	public String theme;
	public String guidePath;
	public int pointType;
	public String resourceTitle;
	public String imagePath;
}
