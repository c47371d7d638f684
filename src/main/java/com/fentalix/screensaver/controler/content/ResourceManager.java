/*
 * Turns XML feeds into lists of CommonResource, ScreenGroup, BgResource and ResourceInfo objects,
 * and carries ResourceStore's theme lists across an Android Bundle. The static parse methods walk
 * the pull parser's events one at a time, build one object per matching start tag and, when a
 * caught parser or I/O error stops them, return whatever they had gathered. saveState first copies
 * ResourceStore's current lists into the fields, then writes each theme list as resource IDs and
 * every pooled resource as its own Parcelable. restoreState must fill the pool in ResourceStore
 * before rebuilding any list, because each list is rebuilt by looking its saved IDs up in that
 * pool. The single instance is created on the first getInstance call.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 资源管理器
 */
public class ResourceManager {
	/**
	 * These fields are snapshots. saveState refills them from ResourceStore, and restoreState
	 * rebuilds them and hands them back there.
	 */
	private HashMap<String, CommonResource> resourceMap;
	/**
	 * Set only by getInstance; the public no-arg constructor does not touch it.
	 */
	private static ResourceManager instance;
	private ArrayList<CommonResource> assetThemes;
	private ArrayList<CommonResource> hotThemes;
	private ArrayList<CommonResource> newThemes;
	private ArrayList<ScreenGroup> screenGroups;
	private HashMap<String, ArrayList<CommonResource>> groupedResources;
	private ArrayList<CommonResource> localThemes;
	/**
	 * Kept from the first getInstance call and used by the instance methods to reach the
	 * ResourceStore singleton.
	 */
	private Context context;
	private ArrayList<BgResource> bgResources;

	/**
	 * Leaves every field, context included, null; only the private constructor fills them.
	 */
	public ResourceManager() {}

	/**
	 * 构造函数
	 */
	private ResourceManager(Context context) {
		// Fields start as empty containers; saveState replaces them with ResourceStore's own lists
		// and restoreState with freshly rebuilt ones.
		resourceMap = new HashMap<String, CommonResource>();
		assetThemes = new ArrayList<CommonResource>();
		hotThemes = new ArrayList<CommonResource>();
		newThemes = new ArrayList<CommonResource>();
		screenGroups = new ArrayList<ScreenGroup>();
		groupedResources = new HashMap<String, ArrayList<CommonResource>>();
		localThemes = new ArrayList<CommonResource>();
		bgResources = new ArrayList<BgResource>();
		this.context = context;
	}
	/**
	 * 静态获取实例
	 * @param context 应用上下文
	 * @return 返回资源管理者的实例
	 */
	public static ResourceManager getInstance(Context context) {
		// The context of the first caller is kept; the argument of every later call is ignored
		// once the instance exists.
		if (instance == null) {
			instance = new ResourceManager(context);
		}
		return instance;
	}
	/**
	 * 解析屏锁资源的描述文件
	 * @param is 描述文件的输入流
	 * @param resourceId 该屏锁资源的ID号
	 * @return 返回资源的对象
	 */
	
	public static CommonResource parseResourceDescription(InputStream is,
			String resourceId) {// 解析资源描述
		// Each call makes its own parser, so the static parse methods share no parser state.
		XmlPullParser parser = Xml.newPullParser();//解析类
		int event;
		CommonResource res = null;
		try {
			parser.setInput(is, "UTF-8");
			event = parser.getEventType();
			// res is created only after setInput and getEventType succeed; an error there returns
			// null, while a later error returns the partly filled res.
			res = new CommonResource();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// Tags named "sub" are skipped, and any tag name not matched in the chain
					// below is ignored.
					if (!"sub".equals(parser.getName())) {
						// This tag supplies the title and description, stores the caller's ID and
						// marks the resource as not coming from assets.
						if (("prjocet".equals(parser.getName()))) {

							String resourceName = parser.getAttributeValue(
									parser.getNamespace(), "name");
							String title = parser.getAttributeValue(
									parser.getNamespace(), "icon_title");
							res.setResourceTitle(title);//设置标题
							res.setResourceDescription(resourceName);//设置内容
							res.setResourceId(resourceId);//设置ID
							res.setIsAssets(false);//不是assets中的资源
						} else if (("secretword").equals(parser.getName())) {
							String resourceKey = parser.getAttributeValue(
									parser.getNamespace(), "key");
							res.setResourceKey(resourceKey);
						} else if (("author").equals(parser.getName())) {
							String resourceUser = parser.getAttributeValue(
									parser.getNamespace(), "authorname");
							res.setResourceAuthor(resourceUser);
						} else if (("integral").equals(parser.getName())) {
							String payPoint = parser.getAttributeValue(
									parser.getNamespace(), "paypoint");
							// A missing paypoint defaults to 2; a non-numeric one throws
							// NumberFormatException, which the catch below turns into an early
							// return with the fields read so far.
							if (payPoint == null) {
								res.setPayPoint(2);
							} else {
								res.setPayPoint(Integer.valueOf(payPoint));
							}

						} else if (("version").equals(parser.getName())) {
							String resourceVersion = parser.getAttributeValue(
									parser.getNamespace(), "workversion");
							// A missing workversion defaults to "1.0".
							if (resourceVersion == null) {
								resourceVersion = "1.0";
							}
							res.setVersion(resourceVersion);
						} else if (("capacity").equals(parser.getName())) {
							String resourceSize = parser.getAttributeValue(
									parser.getNamespace(), "worksize");
							res.setResourceSize(resourceSize);
						} else if (("lasttime").equals(parser.getName())) {
							String updateTime = parser.getAttributeValue(
									parser.getNamespace(), "modification");
							res.setLastOpertaionTime(updateTime);
						} else if (("websitetype").equals(parser.getName())) {
							String resourceType = parser.getAttributeValue(
									parser.getNamespace(), "resourcetype");
							res.setResourceType(resourceType);
						} else if (("bgstyle").equals(parser.getName())) {
							String changeType = parser.getAttributeValue(
									parser.getNamespace(), "stylechange");
							// A missing or non-numeric stylechange makes parseInt throw, ending
							// the walk through the catch below with the fields read so far.
							res.setBgChangeStyle(Integer.parseInt(changeType));
						} else if (("switchers").equals(parser.getName())) {
							String isStaticBg = parser.getAttributeValue(
									parser.getNamespace(), "staticbg");
							String isMovingBg = parser.getAttributeValue(
									parser.getNamespace(), "movingbg");
							String isHeaderChange = parser.getAttributeValue(
									parser.getNamespace(), "headerchange");
							String isInnerWp = parser.getAttributeValue(
									parser.getNamespace(), "internalwp");
							// The four switches are stored as the raw attribute strings and may be
							// null.
							res.setInnerWallpaper(isInnerWp);
							res.setHeaderChange(isHeaderChange);
							res.setMovingBg(isMovingBg);
							res.setStaticBg(isStaticBg);
						} else if (("keywords").equals(parser.getName())) {
							String keywords = parser.getAttributeValue(
									parser.getNamespace(), "words");
							res.setKeyWords(keywords);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// Advances to the next event; the loop ends at END_DOCUMENT.
				event = parser.next();
			}
		} catch (Exception e) {
			// Catching Exception covers parser, I/O and number errors alike; the stream is not
			// closed by this method.
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * 解析分组的描述
	 * @param is 描述文件的输入流
	 * @return 返回分组集合
	 */
	public static ArrayList<ScreenGroup> parseScreenGroups(InputStream is) {
		// Stays null until START_DOCUMENT is seen, so a failure in setInput returns null rather
		// than an empty list.
		ArrayList<ScreenGroup> messages = null;//弹性数组变量
		XmlPullParser parser = Xml.newPullParser();//解析类
		int event;
		try {
			parser.setInput(is, "utf-8");
			event = parser.getEventType();
			ScreenGroup group = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					messages = new ArrayList<ScreenGroup>();//创建弹性数组
					break;
				case XmlPullParser.START_TAG:
					// Each data tag adds one group with its id and name attributes, either of
					// which may be null.
					if ("data".equals(parser.getName())) {
						group = new ScreenGroup();
						String typeId = parser.getAttributeValue(
								parser.getNamespace(), "id");
						group.setTypeId(typeId);
						String typeName = parser.getAttributeValue(
								parser.getNamespace(), "name");
						group.setTypeName(typeName);
						messages.add(group);//添加分组
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = parser.next();//go next tag
			}
			// Reached only when the document ends normally; after a caught exception the stream
			// stays open and the groups built so far are returned.
			is.close();//关闭数据流
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return messages;//返回分组集合
	}
	/**
	 * 解析资源列表xml
	 * @param is 数据流
	 * @param context 上下文
	 * @return 返回资源的数组
	 */
	public static ArrayList<CommonResource> parseResourceList(InputStream is,
			Context context) {
		// Starts non-null so an error before START_DOCUMENT returns an empty list; START_DOCUMENT
		// replaces it with another empty list.
		ArrayList<CommonResource> messages = new ArrayList<CommonResource>();
		XmlPullParser parser = Xml.newPullParser();
		int event;
		try {
			parser.setInput(is, "utf-8");
			event = parser.getEventType();
			CommonResource resource = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					messages = new ArrayList<CommonResource>();
					break;
				case XmlPullParser.START_TAG:
					// One CommonResource per pack tag; only XmlPullParserException and IOException
					// are caught, so an unchecked error while reading a pack leaves the method.
					if ("pack".equals(parser.getName())) {
						String resourceId = parser.getAttributeValue(
								parser.getNamespace(), "id");
						String typeId = parser.getAttributeValue(
								parser.getNamespace(), "classId");
						resource = new CommonResource();
						resource.setResourceId(resourceId);
						// 解析固定壁纸等是否开启
						String baseString = parser.getAttributeValue(
								parser.getNamespace(), "extend");
						// The extend string is read from its end: last char is the static
						// background, then moving, header and fixed wallpaper; e.g. "1011" gives
						// static '1', moving '1', header '0', fixed '1'.
						char movingBg = '0';
						char staticBg = '0';
						// 'x' means not yet decided; a short string sets the remaining ones to '0'
						// in a catch so their lookups are skipped, e.g. "1" gives static '1' and
						// the other three '0', and "" gives all '0'.
						char headerBg = 'x';
						char fixedBg = 'x';
						int messageLength = baseString.length();
						if (messageLength > 0) {
							staticBg = baseString.charAt(messageLength - 1);
						}
						try {
							movingBg = baseString.charAt(messageLength - 2);
						} catch (Exception e) {
							movingBg = '0';
							headerBg = '0';
							fixedBg = '0';
							e.printStackTrace();
						}
						try {
							if (headerBg == 'x') {
								headerBg = baseString.charAt(messageLength - 3);
							}
						} catch (Exception e) {
							headerBg = '0';
							fixedBg = '0';
							e.printStackTrace();
						}
						try {
							if (fixedBg == 'x') {
								fixedBg = baseString.charAt(messageLength - 4);
							}
						} catch (Exception e) {
							fixedBg = '0';
							e.printStackTrace();
						}
						// Each flag char is stored as a one-letter string.
						resource.setInnerWallpaper(fixedBg + "");
						resource.setHeaderChange(headerBg + "");
						resource.setMovingBg(movingBg + "");
						resource.setStaticBg(staticBg + "");
						String resourceAuthor = parser.getAttributeValue(
								parser.getNamespace(), "userName");
						resource.setResourceAuthor(resourceAuthor);
						String smallPicturePath = parser.getAttributeValue(
								parser.getNamespace(), "samallimgpath");
						resource.setSmallPicture(smallPicturePath);
						String titleName = parser.getAttributeValue(
								parser.getNamespace(), "name");
						resource.setResourceTitle(titleName);
						String resourceVersion = parser.getAttributeValue(
								parser.getNamespace(), "version");
						resource.setVersion(resourceVersion);

						String updateTime = parser.getAttributeValue(
								parser.getNamespace(), "updatetime");
						resource.setLastOpertaionTime(updateTime);
						String resourcePicture = parser.getAttributeValue(
								parser.getNamespace(), "imgspath");
						resource.setBigPicture(resourcePicture);
						// 获得资源路径
						String resourcePath = parser.getAttributeValue(
								parser.getNamespace(), "zippath");
						resource.setResource(resourcePath);
						// The type is the classId attribute read at the start of this tag.
						resource.setResourceType(typeId);
						String resourceSize = parser.getAttributeValue(
								parser.getNamespace(), "zipsize");
						resource.setResourceSize(resourceSize);
						String integral = parser.getAttributeValue(
								parser.getNamespace(), "pointspay");
						// pointspay, rated, bgType, download and alike must be numeric; a missing
						// or malformed one makes parseInt or parseFloat throw out of the method.
						resource.setPayPoint(Integer.parseInt(integral));
						String resourceLevel = parser.getAttributeValue(
								parser.getNamespace(), "rated");
						resource.setResourceLevel(Float
								.parseFloat(resourceLevel));
						String resourceQua = parser.getAttributeValue(
								parser.getNamespace(), "bgType");
						resource.setBgChangeStyle(Integer
								.parseInt(resourceQua));
						String resourceDownTime = parser.getAttributeValue(
								parser.getNamespace(), "download");
						resource.setDownloadPoint(Integer
								.parseInt(resourceDownTime));
						String resourceLike = parser.getAttributeValue(
								parser.getNamespace(), "alike");
						resource.setLike(Integer.parseInt(resourceLike));
						String nameTemp = parser.getAttributeValue(
								parser.getNamespace(), "zipName");
						// A trailing ".zip" is stripped, e.g. "theme01.zip" becomes "theme01",
						// which then serves as both name and key.
						if (nameTemp.endsWith(".zip")) {
							nameTemp = nameTemp.substring(0,
									nameTemp.lastIndexOf("."));
						}
						resource.setResourceName(nameTemp);
						resource.setResourceKey(nameTemp);
						// 设置特定资源大图、小图和资源存放的路径
						resource.setResourceBigPrePath(ResourcePaths
								.getBigPicturePath(resource, context));
						resource.setResourceSmallPath(ResourcePaths
								.getSmallPicturePath(resource, context));
						resource.setResourcePath(ResourcePaths.getZipPath(
								resource, context));
						// Every listed resource starts as undownloaded, whatever is on disk.
						resource.setResourceCanUse("undownloaded");// 默认为未下载
						String introduction = parser.getAttributeValue(
								parser.getNamespace(), "introduction");
						resource.setIntroduction(introduction);
						String keyWords = parser.getAttributeValue(
								parser.getNamespace(), "keywords");
						resource.setKeyWords(keyWords);
						// Any introduction containing "ad_" anywhere marks the resource as an ad.
						if (resource.getIntroduction().contains("ad_")) {
							resource.setIsAD(true);
						} else {
							resource.setIsAD(false);
						}

						messages.add(resource);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return messages;
	}
	/**
	 * 收集资源的ID
	 * @param resources 资源的数组
	 * @return 返回资源ID的数组
	 */
	private static ArrayList<String> collectResourceIds(
			ArrayList<CommonResource> resources) {
		// Keeps list order; a null list gives an empty result, and a null ID is added as null.
		ArrayList<String> results = new ArrayList<String>();
		if (resources != null) {
			for (int i = 0; i < resources.size(); i++) {
				results.add(resources.get(i).getResourceId());
			}
		} else {
			return results;
		}
		return results;
	}

	/**
	 * 资源持久化
	 * @param outState Bundle资源
	 */
	public final void saveState(Bundle outState) {
		// Save state
		resourceMap = ResourceStore.getInstance(context).getResourceMap();
		// The fields are re-read from ResourceStore before writing, so the Bundle holds
		// whatever that manager has now.
		groupedResources = ResourceStore.getInstance(context)
				.getCategoryMap();
		// Each getter's result replaces the field, so the lines below work on ResourceStore's
		// current data.
		assetThemes = ResourceStore.getInstance(context)
				.getAssetThemes();
		hotThemes = ResourceStore.getInstance(context)
				.getHotThemes();
		newThemes = ResourceStore.getInstance(context)
				.getNewThemes();
		screenGroups = ResourceStore.getInstance(context)
				.getGroups();
		localThemes = ResourceStore.getInstance(context)
				.getLocalThemes();
		bgResources = ResourceStore.getInstance(context).getBgResources();

		// Use Id as the key
		ArrayList<String> newThemeIds = collectResourceIds(newThemes);
		// Theme lists are saved as IDs only; restoreState turns them back into objects through the
		// resource pool.
		ArrayList<String> hotThemeIds = collectResourceIds(hotThemes);
		ArrayList<String> localThemeIds = collectResourceIds(localThemes);
		for (int i = 0; i < assetThemes.size(); i++) {
		}
		ArrayList<String> assetThemeIds = collectResourceIds(assetThemes);

		// restoreState reads these same fixed keys, so a key changed here must be changed there
		// too.
		outState.putStringArrayList("-4", newThemeIds);
		outState.putStringArrayList("-3", hotThemeIds);
		outState.putStringArrayList("-2", localThemeIds);
		outState.putStringArrayList("-6", assetThemeIds);
		// Groups and backgrounds are stored whole as Parcelables rather than as IDs.
		outState.putParcelableArrayList("-5", screenGroups);
		outState.putParcelableArrayList("-7", bgResources);

		ArrayList<String> keySet = new ArrayList<String>();

		// Save category resources
		Set<String> category = groupedResources.keySet();
		// Each category goes in under its own map key; restoreState reads categories back by group
		// type ID, so a key that matches no saved group's typeId is not restored.
		for (String key : category) {
			ArrayList<CommonResource> categoryResources = groupedResources
					.get(key);
			ArrayList<String> categoryIds = collectResourceIds(categoryResources);
			outState.putStringArrayList(key, categoryIds);
		}

		// Save file pool
		Set<String> resources = resourceMap.keySet();
		// Every pooled resource is put at the top level under its own key; fixed keys, category
		// keys and resource keys share one Bundle namespace, and a later put with an equal key
		// replaces the earlier value.
		for (String key : resources) {
			keySet.add(key);
			outState.putParcelable(key, resourceMap.get(key));
		}
		// The list of pool keys lets restoreState find each per-resource entry.
		outState.putStringArrayList("-9", keySet);
	}

	/**
	 * 数据回复
	 * @param inState Bundle资源
	 */
	public final void restoreState(Bundle inState) {
		// Restoring happens only when a Bundle is given and ResourceStore's hot theme list is
		// empty. Otherwise the live data is kept and the Bundle is ignored.
		if (inState != null
				&& ResourceStore.getInstance(context)
						.getHotThemes().size() == 0) {
			// Restore the state
			assetThemes = new ArrayList<CommonResource>();
			// Fresh lists, so restored entries are never appended to what the fields held before.
			hotThemes = new ArrayList<CommonResource>();
			newThemes = new ArrayList<CommonResource>();
			groupedResources = new HashMap<String, ArrayList<CommonResource>>();
			localThemes = new ArrayList<CommonResource>();
			ArrayList<String> newThemeIds = inState
					.getStringArrayList("-4");
			ArrayList<String> hotThemeIds = inState
					.getStringArrayList("-3");
			ArrayList<String> localThemeIds = inState
					.getStringArrayList("-2");
			ArrayList<String> assetThemeIds = inState
					.getStringArrayList("-6");
			// These locals share the field names, so the bgResources and screenGroups fields keep
			// their old values.
			ArrayList<BgResource> bgResources = inState
					.getParcelableArrayList("-7");
			ArrayList<ScreenGroup> screenGroups = inState
					.getParcelableArrayList("-5");
			ArrayList<String> keySet = inState
					.getStringArrayList("-9");

			// Restore the data
			ResourceStore.getInstance(context).setGroups(
					screenGroups);
			// Groups and backgrounds go back to ResourceStore as read from the Bundle.
			ResourceStore.getInstance(context).setBgResources(bgResources);
			// file pool
			for (int i = 0; i < keySet.size(); i++) {
				// The pool is filled before any list is rebuilt, because the list loops below look
				// every ID up in it.
				ResourceStore.getInstance(context).putResourceIfAbsent(
						keySet.get(i),
						(CommonResource) inState.getParcelable(keySet.get(i)));
			}
			// Re-read after the fill so lookups see both entries the store already held and the
			// restored ones.
			resourceMap = ResourceStore.getInstance(context)
					.getResourceMap();
			// asset themes
			for (String key : assetThemeIds) {
				// An ID with no pool entry is dropped, so a rebuilt list can be shorter than the
				// saved one, e.g. saved ["a","b"] with only "a" pooled gives ["a"].
				CommonResource value = resourceMap.get(key);
				if (value != null) {
					assetThemes.add(value);
				}
			}
			ResourceStore.getInstance(context).setAssetThemes(
					assetThemes);
			// local themes
			for (String key : localThemeIds) {
				CommonResource value = resourceMap.get(key);
				if (value != null) {
					localThemes.add(value);
				}
			}
			ResourceStore.getInstance(context).setLocalThemes(
					localThemes);
			// new themes
			for (String key : newThemeIds) {
				CommonResource value = resourceMap.get(key);
				if (value != null) {
					newThemes.add(value);
				}
			}
			ResourceStore.getInstance(context).setNewThemes(
					newThemes);
			// hot themes
			for (String key : hotThemeIds) {
				CommonResource value = resourceMap.get(key);
				if (value != null) {
					hotThemes.add(value);
				}
			}
			ResourceStore.getInstance(context).setHotThemes(
					hotThemes);
			// category resources
			for (ScreenGroup group : screenGroups) {
				// Categories are looked up by each restored group's type ID; a group with no saved
				// ID list still gets an empty list, so every group ends up with a key.
				ArrayList<String> categoryIds = inState
						.getStringArrayList(group.getTypeId());
				ArrayList<CommonResource> categoryResources = new ArrayList<CommonResource>();

				if (categoryIds != null) {
					for (String key : categoryIds) {
						CommonResource value = resourceMap.get(key);
						if (value != null) {
							categoryResources.add(value);
						}
					}
				}
				groupedResources.put(group.getTypeId(), categoryResources);
			}
			// The whole category map is replaced, not merged.
			ResourceStore.getInstance(context).setCategoryMap(
					groupedResources);
		}
	}

	/**
	 * 解析背景资源xml
	 */
	public static ArrayList<BgResource> parseBgResources(
			InputStream is, Context context) {
		XmlPullParser parser = Xml.newPullParser();//创建解析类
		int event;
		// Stays null until START_DOCUMENT, so an error in setInput returns null.
		ArrayList<BgResource> messages = null;
		try {
			parser.setInput(is, "utf-8");
			event = parser.getEventType();
			BgResource bgResource = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					messages = new ArrayList<BgResource>();
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(parser.getName())) {
						bgResource = new BgResource();
						String smallPicturePath = parser.getAttributeValue(
								parser.getNamespace(), "samallimgpath");

						String resourcePicture = parser.getAttributeValue(
								parser.getNamespace(), "imgspath");
						// The name is the last path segment minus its final four characters, e.g.
						// ".../bg/sky01.jpg" gives "sky01".
						String name = smallPicturePath.substring(
								smallPicturePath.lastIndexOf("/") + 1,
								smallPicturePath.length() - 4);
						bgResource.setSmallPicture(smallPicturePath);
						bgResource.setBigPicture(resourcePicture);
						bgResource.setName(name);
						// Both paths come from that name: the small image under the background
						// directory, the big one under the Bg directory.
						bgResource.setSmallPicturePath(ResourcePaths
								.getBgImagePath(bgResource, context));
						bgResource.setBigPicturePath(ResourcePaths
								.getBgResourcePath(bgResource, context));
						File file = new File(bgResource.getBigPicturePath());
						//判断文件是否存在
						if (file.exists()) {
							// Status is set only when the big image already exists; otherwise it
							// is left unset here.
							bgResource.setDownloadStatus("downloaded");
						}
						messages.add(bgResource);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = parser.next();//下一个node
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * 解析壁纸描述
	 * @param is 数据流
	 * @param context 上下文
	 * @return 返回壁纸的数组
	 */
	public static ArrayList<ResourceInfo> parseWallpaperItems(
			InputStream is, Context context) {
		XmlPullParser parser = Xml.newPullParser();
		int event;
		// Stays null until START_DOCUMENT, so an error in setInput returns null.
		ArrayList<ResourceInfo> messages = null;
		try {
			parser.setInput(is, "utf-8");
			event = parser.getEventType();
			ResourceInfo wallpaperItem = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					messages = new ArrayList<ResourceInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(parser.getName())) {
						wallpaperItem = new ResourceInfo();
						String smallPicturePath = parser.getAttributeValue(
								parser.getNamespace(), "samallimgpath");

						String resourcePicture = parser.getAttributeValue(
								parser.getNamespace(), "imgspath");
						// Same name rule as for backgrounds: last path segment without its last
						// four characters.
						String name = smallPicturePath.substring(
								smallPicturePath.lastIndexOf("/") + 1,
								smallPicturePath.length() - 4);
						wallpaperItem.setSmallPicture(smallPicturePath);
						wallpaperItem.setPicture(resourcePicture);
						wallpaperItem.setName(name);
						// The preview goes under the wallpaperpre directory and the full image
						// under the wallpaper directory, both named after the item.
						wallpaperItem
								.setPreviewPath(ResourcePaths.getWallpaperPrePath(
										wallpaperItem, context));
						wallpaperItem.setPath(ResourcePaths.getWallpaperPath(
								wallpaperItem, context));
						File file = new File(wallpaperItem.getPath());
						// Status is set only when the full image is already on disk.
						if (file.exists()) {
							wallpaperItem.setDownloadStatus("downloaded");
						}
						messages.add(wallpaperItem);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Holds the items built before any caught error, or null if START_DOCUMENT was never
		// reached.
		return messages;
	}

}
