/*
 * Part of the content server stand-in: answers the entry feed (GetEntry.xml?position=N, e.g.
 * position 28 for the offers switch params) with the file entry/N.xml under the server's folder;
 * no such file gives 404.
 */
package com.fentalix.stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class EntryRoute implements StubServer.Route {
	public static final String PATH = "/GetEntry.xml";

	public byte[] answer(File root, String path, Map<String, String> query) throws IOException {
		String position = query.get("position");
		if (position == null || !position.matches("[A-Za-z0-9_]+")) {
			return null;
		}
		File file = new File(new File(root, "entry"), position + ".xml");
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}
}
