/*
 * Holds one shared, in-memory set of theme, background and wallpaper listings, obtained through
 * getInstance, which builds it once with a Handler on the given context's main looper. The theme
 * lists (new, hot, per category, search results) all go through resourcesById, so one resource ID
 * maps to one CommonResource object across lists and later merges update that object in place.
 * Background and wallpaper lists are matched by name instead. The post methods queue changes onto
 * the main handler instead of applying them, and clear empties the lists and resets the
 * DownloadManager.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.help.HelpContent;
import com.fentalix.controler.tools.help.HelpItem;
import com.fentalix.tool.ResourceLookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceStore {
	private static ResourceStore instance;
	
	/**
	 * Category name to its ArrayList of resources; getCategory creates each list on first use.
	 */
	private HashMap categoryMap = null;
	
	private ArrayList newThemes = null;
	
	private ArrayList groups = null;
	
	private ArrayList hotThemes = null;
	
	ArrayList<CommonResource> assetThemes = null;
	
	ArrayList<CommonResource> localThemes = null;
	
	ArrayList<BgResource> bgResources = null;
	
	ArrayList localWallpapers = null;
	
	ArrayList localBgs = null;
	
	private ArrayList wallpapers = null;
	
	private ArrayList searchResults = null;
	
	private Handler mainHandler;
	
	/**
	 * Index from resource ID to the one CommonResource object that the theme lists share; this
	 * class adds an entry only when the ID is absent and removes entries only in clear.
	 */
	HashMap<String, CommonResource> resourcesById;
	/**
	 * Leaves every field null; only the private constructor, reached through getInstance,
	 * allocates the lists and the handler.
	 */
	public ResourceStore() {}
	private ResourceStore(Context mContext) {
		resourcesById = new HashMap();
		assetThemes = new ArrayList();
		hotThemes = new ArrayList();
		newThemes = new ArrayList();
		groups = new ArrayList();
		categoryMap = new HashMap();
		localThemes = new ArrayList();
		bgResources = new ArrayList();
		localBgs = new ArrayList();
		wallpapers = new ArrayList();
		localWallpapers = new ArrayList();
		searchResults = new ArrayList();
		mainHandler = new Handler(mContext.getMainLooper());
	}
	/**
	 * The context matters only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static ResourceStore getInstance(Context mContext) {
		if(instance == null) {
			instance = new ResourceStore(mContext);
		}
		return instance;
	}
	
	/**
	 * Steps through parser events until END_DOCUMENT: an item start tag begins a HelpItem, title
	 * and message fill it, the item end tag adds it, and the help end tag stores the collected
	 * list. Parse and I/O errors are printed and the help built so far is returned.
	 */
	public static HelpContent parseHelp(Context context){
		HelpContent help = new HelpContent();
		List helpItems = new ArrayList();
		XmlResourceParser xmlParser = context.getResources().getXml(
				ResourceLookup.getXmlId(context, "help"));
		HelpItem helpItem = null;
		try {
			int eventType;
			while ((eventType = xmlParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
				String tag = xmlParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("help".equals(tag)) {
						// the root element's attributes are read but not used
						for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
							if (xmlParser.getAttributeName(i).equals("buttonText")) {
								xmlParser.getAttributeValue(i);
							}
							if (xmlParser.getAttributeName(i).equals("spaceLine")) {
								xmlParser.getAttributeValue(i);
							}
							if (xmlParser.getAttributeName(i).equals("title")) {
								xmlParser.getAttributeValue(i);
							}
							if (xmlParser.getAttributeName(i).equals("type")) {
								xmlParser.getAttributeValue(i);
							}
						}
					}
					if ("item".equals(tag)) {
						helpItem = new HelpItem();
					}
					if ("title".equals(tag)) {
						// nextText leaves the parser on this element's end tag, and the next() at
						// the bottom of the loop moves past it, so the switch never sees that end
						// tag.
						helpItem.setQuestion(xmlParser.nextText());
					}
					if ("message".equals(tag)) {
						String str = xmlParser.nextText().trim();
						// Every run of whitespace, single spaces included, becomes one newline, so
						// "Tap  the icon" becomes three lines: Tap, the and icon.
						str = str.replaceAll("\\s+", "\n");
						helpItem.setAnswer(str);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equals(tag)) {
						helpItems.add(helpItem);
					}
					if ("help".equals(tag)) {
						// If parsing stops before the closing help tag, setHelpList is never
						// called on the returned HelpContent.
						help.setHelpList(helpItems);
					}
					break;
				}
				xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xmlParser.close();
		}
		return help;
	}
	
	void setAssetThemes(ArrayList assetThemes) {
		this.assetThemes = assetThemes;
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by callers change the store's index.
	 */
	public HashMap getResourceMap() {
		return resourcesById;
	}
	
	public void setLocalThemes(ArrayList localThemes) {
		this.localThemes = localThemes;
	}
	
	public ArrayList getBgResources() {
		return bgResources;
	}
	
	public void setBgResources(ArrayList bgResources) {
		this.bgResources = bgResources;
	}
	
	public ArrayList getLocalBgs() {
		return localBgs;
	}
	
	/**
	 * Resources with a null name are dropped. A name already present keeps its list entry and
	 * position and only has its pictures and download status overwritten; adding a second "sky"
	 * updates the first "sky" object and the list size stays the same.
	 */
	public void addBgResource(BgResource res) {
		if (res.getName() != null) {
			int size = bgResources.size();
			for (int i = 0; i < size; ++i) {
				if (res.getName().equals(((BgResource) bgResources.get(i)).getName())) {
					((BgResource) bgResources.get(i)).setBigPicture(res.getBigPicture());
					((BgResource) bgResources.get(i)).setSmallPicture(res
							.getSmallPicture());
					((BgResource) bgResources.get(i)).setDownloadStatus(res
							.getDownloadStatus());
					return;
				}
			}
			bgResources.add(res);
		}
	}
	
	public ArrayList getHotThemes() {
		return hotThemes;
	}
	
	/**
	 * Queued rather than run here, so localWallpapers is only changed on the main thread.
	 */
	public void postLocalWallpaper(ResourceInfo res) {
		mainHandler.post(new AddIfAbsentTask(this, res));
	}
	
	public ArrayList getWallpapers() {
		return wallpapers;
	}
	
	/**
	 * Same name-matching rule as addBgResource: null names are ignored, a matching name updates
	 * picture, small picture and status in place, otherwise the wallpaper is appended.
	 */
	public void addWallpaper(ResourceInfo res) {
		if (res.getName() != null) {
			int size = wallpapers.size();
			for (int i = 0; i < size; ++i) {
				if (res.getName().equals(((ResourceInfo) wallpapers.get(i)).getName())) {
					((ResourceInfo) wallpapers.get(i)).setPicture(res.getPicture());
					((ResourceInfo) wallpapers.get(i)).setSmallPicture(res.getSmallPicture());
					((ResourceInfo) wallpapers.get(i)).setDownloadStatus(res.getDownloadStatus());
					return;
				}
			}
			wallpapers.add(res);
		}
	}
	
	public void setCategoryMap(HashMap categoryMap) {
		this.categoryMap = categoryMap;
	}
	
	public void setHotThemes(ArrayList hotThemes) {
		this.hotThemes = hotThemes;
	}
	
	/**
	 * Never returns null: an unknown category gets an empty list stored and returned, so callers
	 * can add to it directly.
	 */
	public ArrayList getCategory(String category) {
		if (categoryMap.get(category) == null)
			categoryMap.put(category, new ArrayList());
		return (ArrayList) categoryMap.get(category);
	}
	
	public HashMap getCategoryMap() {
		return categoryMap;
	}
	
	public ArrayList getAssetThemes() {
		return assetThemes;
	}
	
	public ArrayList getLocalThemes() {
		return localThemes;
	}
	
	public ArrayList getSearchResults() {
		return searchResults;
	}
	
	/**
	 * Like the other post methods, this only queues a task on the main handler and returns; the
	 * list changes later, so a read right after the call may not show it yet.
	 */
	public void postLocalBg(BgResource bgres) {
		mainHandler.post(new BgAddTask(this,bgres));
	}
	
	public void postLocalBgRemoval(BgResource bgres) {
		mainHandler.post(new BgRemoveTask(this,bgres));
	}
	
	public void postLocalThemeRemoval(CommonResource res, Context mContext) {
		mainHandler.post(new CacheRemoveTask(this, res, mContext));
	}
	
	public void postAssetTheme(CommonResource res) {
		mainHandler.post(new CacheUpdateTask(this,res));
	}
	
	public void postLocalTheme(CommonResource res) {
		mainHandler.post(new CacheAddTask(this,res));
	}
	
	/**
	 * Three cases: an unknown ID is indexed and appended as given; a known ID whose cached object
	 * reports "downloaded" has its listing fields refreshed from res and is appended, but only if
	 * not already in newThemes; any other known ID appends the cached object unchanged if absent.
	 * When the ID is known, res itself is never stored.
	 */
	public void addNewTheme(CommonResource res) {
		CommonResource cached = (CommonResource) resourcesById.get(res.getResourceId());
		if (cached != null) {
			// -1 means the cached object is not in newThemes yet; an object already present is
			// left untouched, even in the downloaded case.
			int index = newThemes.lastIndexOf(cached);
			if ("downloaded".equals(cached.isResourceCanUse())) {
				if (index == -1) {
					cached.setResourceType(res.getResourceType());
					cached.setVersion(res.getVersion());
					cached.setDownloadPoint(res.getDownloadPoint());
					cached.setResource(res.getResource());
					cached.setResourceName(res.getResourceName());
					cached.setLike(res.getLike());
					cached.setIntroduction(res.getIntroduction());
					cached.setIsAD(res.getIsAD());
					newThemes.add(cached);
				}
			} else {
				if (index == -1) {
					newThemes.add(cached);
				}
			}
		} else {
			resourcesById.put(res.getResourceId(), res);
			newThemes.add(res);
		}
	}
	
	/**
	 * Same merge rules as addNewTheme, applied to hotThemes.
	 */
	public void addHotTheme(CommonResource res) {
		CommonResource cached = (CommonResource) resourcesById.get(res.getResourceId());
		if (cached != null) {
			int index = hotThemes.lastIndexOf(cached);
			if ("downloaded".equals(cached.isResourceCanUse())) {
				if (index == -1) {
					cached.setResourceType(res.getResourceType());
					cached.setVersion(res.getVersion());
					cached.setDownloadPoint(res.getDownloadPoint());
					cached.setResource(res.getResource());
					cached.setLike(res.getLike());
					cached.setResourceName(res.getResourceName());
					cached.setIntroduction(res.getIntroduction());
					cached.setIsAD(res.getIsAD());
					hotThemes.add(cached);
				}
			} else {
				if (index == -1) {
					hotThemes.add(cached);
				}
			}
		} else {
			resourcesById.put(res.getResourceId(), res);
			hotThemes.add(res);
		}
	}
	
	/**
	 * Same merge rules as addNewTheme, applied to the category's list. getCategory
	 * creates that list on demand.
	 */
	public void addCategoryResource(String category, CommonResource res) {
		CommonResource cached = (CommonResource) resourcesById.get(res.getResourceId());
		if (cached != null) {
			int index = getCategory(category).lastIndexOf(cached);
			if ("downloaded".equals(cached.isResourceCanUse())) {
				if (index == -1) {
					cached.setResourceType(res.getResourceType());
					cached.setVersion(res.getVersion());
					cached.setDownloadPoint(res.getDownloadPoint());
					cached.setResource(res.getResource());
					cached.setLike(res.getLike());
					cached.setResourceName(res.getResourceName());
					cached.setIntroduction(res.getIntroduction());
					cached.setIsAD(res.getIsAD());
					getCategory(category).add(cached);
				}
			} else {
				if (index == -1) {
					getCategory(category).add(cached);
				}
			}
		} else {
			resourcesById.put(res.getResourceId(), res);
			getCategory(category).add(res);
		}
	}
	
	/**
	 * Unlike the other theme adds there is no presence check, so adding the same ID twice puts the
	 * same object in searchResults twice, and a downloaded cached object is refreshed each time.
	 */
	public void addSearchResult(CommonResource res) {
		CommonResource cached = (CommonResource) resourcesById.get(res.getResourceId());
		if (cached != null) {
			if ("downloaded".equals(cached.isResourceCanUse())) {
				cached.setResourceType(res.getResourceType());
				cached.setVersion(res.getVersion());
				cached.setDownloadPoint(res.getDownloadPoint());
				cached.setResource(res.getResource());
				cached.setLike(res.getLike());
				cached.setResourceName(res.getResourceName());
				cached.setIntroduction(res.getIntroduction());
				cached.setIsAD(res.getIsAD());
				searchResults.add(cached);
			} else {
				searchResults.add(cached);
			}
		} else {
			resourcesById.put(res.getResourceId(), res);
			searchResults.add(res);
		}
	}
	
	/**
	 * Keeps the first object registered for an ID; a later src for the same ID is ignored.
	 */
	public void putResourceIfAbsent(String resourceId, CommonResource src) {
		if (resourcesById.get(resourceId) == null) {
			resourcesById.put(resourceId, src);
		}
	}
	
	public ArrayList getLocalWallpapers() {
		return localWallpapers;
	}
	
	public void setGroups(ArrayList list) {
		groups = list;
	}

	public ArrayList getGroups() {
		return groups;
	}
	
	public void setNewThemes(ArrayList newThemes) {
		this.newThemes = newThemes;
	}
	
	public ArrayList getNewThemes() {
		return newThemes;
	}
	
	/**
	 * Each category list is emptied before the map is cleared. Lists obtained earlier from
	 * getCategory are therefore emptied too, not just dropped. localThemes and searchResults are
	 * left as they are.
	 */
	public void clear() {
		groups.clear();
		Iterator it = categoryMap.entrySet().iterator();
		Map.Entry e;
		ArrayList list = null;
		while (it.hasNext()) {
			e = (Map.Entry) it.next();
			list = (ArrayList) e.getValue();
			if (list != null)
				list.clear();
		}
		// walks the cached resources without changing them
		it = resourcesById.entrySet().iterator();
		while (it.hasNext()) {
			e = (Map.Entry) it.next();
			e.getValue();
		}
		categoryMap.clear();
		localBgs.clear();
		bgResources.clear();
		hotThemes.clear();
		newThemes.clear();
		assetThemes.clear();
		// Dropping the index means the next add of any ID stores the new object instead of merging
		// into an old one.
		resourcesById.clear();
		wallpapers.clear();
		localWallpapers.clear();
		DownloadManager.getInstance().reset();
	}
}
