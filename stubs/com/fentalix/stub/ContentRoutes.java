/*
 * Stand-in for the query handling of the app's content server (theme and wallpaper lists, search,
 * like), added to a StubServer. The lists are answered from sample data in the server's folder:
 *   GetClass.xml    the theme classes, served as the file it is
 *   themes.xml      every theme as a <pack .../> element with the attributes the app's list parser
 *                   reads; samallimgpath, imgspath and zippath are paths in the folder
 *   wallpapers.xml  every wallpaper as a <pack samallimgpath="" imgspath=""/> element
 * Answers:
 *   GetDownload.xml      the themes, or those of classId, a page at a time
 *   GetHotDownload.xml   the themes by download count, most first
 *   searchLock.xml       the themes whose name or keywords hold one of the comma-separated words
 *   GetDownloadImgs.xml  the wallpapers
 *   likeCountLock.html   adds one to the like count (alike) of the theme id; 404 for an unknown id
 * Paging: pageNum (from 1) and packNumForOnePage. Paths in the answers become full addresses of
 * this server.
 */
package com.fentalix.stub;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ContentRoutes {
	private static final String[] PATH_ATTRIBUTES = { "samallimgpath", "imgspath", "zippath" };

	private final StubServer server;
	/** likes added through likeCountLock.html, by theme id */
	private final Map<String, Integer> likes = new HashMap<String, Integer>();

	private ContentRoutes(StubServer server) {
		this.server = server;
	}

	/** Adds the content routes to the server. */
	public static StubServer register(StubServer server) {
		final ContentRoutes routes = new ContentRoutes(server);
		server.route("/GetDownload.xml", (root, path, query) -> routes.page(routes.themes(root, query.get("classId")), query));
		server.route("/GetHotDownload.xml", (root, path, query) -> {
			List<Element> themes = routes.themes(root, null);
			Collections.sort(themes, Comparator.comparingInt((Element e) -> Integer.parseInt(e.getAttribute("download"))).reversed());
			return routes.page(themes, query);
		});
		server.route("/searchLock.xml", (root, path, query) -> routes.page(routes.search(root, query.get("word")), query));
		server.route("/GetDownloadImgs.xml", (root, path, query) -> routes.page(read(root, "wallpapers.xml"), query));
		server.route("/likeCountLock.html", (root, path, query) -> routes.like(root, query.get("id")));
		return server;
	}

	private List<Element> themes(File root, String classId) throws IOException {
		List<Element> result = new ArrayList<Element>();
		for (Element pack : read(root, "themes.xml")) {
			if (classId == null || classId.equals(pack.getAttribute("classId"))) {
				Integer added = likes.get(pack.getAttribute("id"));
				if (added != null) {
					pack.setAttribute("alike", String.valueOf(Integer.parseInt(pack.getAttribute("alike")) + added));
				}
				result.add(pack);
			}
		}
		return result;
	}

	private List<Element> search(File root, String words) throws IOException {
		List<Element> result = new ArrayList<Element>();
		if (words == null) {
			return result;
		}
		for (Element pack : themes(root, null)) {
			String text = pack.getAttribute("name") + "," + pack.getAttribute("keywords");
			for (String word : words.split(",")) {
				if (word.trim().length() != 0 && text.contains(word.trim())) {
					result.add(pack);
					break;
				}
			}
		}
		return result;
	}

	private synchronized byte[] like(File root, String id) throws IOException {
		for (Element pack : read(root, "themes.xml")) {
			if (pack.getAttribute("id").equals(id)) {
				Integer count = likes.get(id);
				likes.put(id, count == null ? 1 : count + 1);
				return "ok".getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** The page of packs asked for, as the list document the app parses. */
	private byte[] page(List<Element> packs, Map<String, String> query) {
		int pageNum = Integer.parseInt(query.getOrDefault("pageNum", "1"));
		int size = Integer.parseInt(query.getOrDefault("packNumForOnePage", "18"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<packs>\n");
		for (int i = (pageNum - 1) * size; i < Math.min(packs.size(), pageNum * size); i++) {
			xml.append("<pack");
			NamedNodeMap attributes = packs.get(i).getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				Node attribute = attributes.item(a);
				String value = attribute.getNodeValue();
				for (String name : PATH_ATTRIBUTES) {
					if (name.equals(attribute.getNodeName()) && !value.contains("://")) {
						value = server.getAddress() + "/" + value;
					}
				}
				xml.append(' ').append(attribute.getNodeName()).append("=\"").append(escape(value)).append('"');
			}
			xml.append("/>\n");
		}
		xml.append("</packs>\n");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static List<Element> read(File root, String name) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(root, name));
			NodeList nodes = document.getElementsByTagName("pack");
			List<Element> packs = new ArrayList<Element>();
			for (int i = 0; i < nodes.getLength(); i++) {
				packs.add((Element) nodes.item(i));
			}
			return packs;
		} catch (Exception e) {
			throw new IOException("cannot read " + name, e);
		}
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
