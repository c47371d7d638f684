/*
 * Checks a downloaded resource against the secret.xml file in its directory. verifySecret splits
 * the resource key at the first "_" and uses the text before it as a DES key to decrypt the hex
 * text after it. The part after "_" in the decrypted text is the expected word, which is compared
 * with the "key" attribute that readSecretKey pulls from the file's secretword tag.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.util.Xml;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceVerifier {
	public ImageView image1;
	ImageView download1;
	public ImageView image2;
	ImageView download2;
	public ImageView image3;
	ImageView download3;
	public TextView title1;
	public TextView title2;
	public TextView title3;
	public ResourceVerifier() {
		
	}
	public ResourceVerifier(ResourceAdapter resourceAdapter) {
		
	}
	private static String readSecretKey(File secretKey) {
		FileInputStream in = null;
		String value = null;
		// Parse or read errors are printed, and whatever was found so far is returned. With
		// several secretword tags the last one wins; null means none was found.
		try {
			in = new FileInputStream(secretKey);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(in, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();

					if ("secretword".equals(name)) {
						value = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), "key");
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static boolean verifySecret(CommonResource resource,
			String dirPath) {
		boolean result = true;
		try {
			String key = resource.getResourceKey();
			int start = key.indexOf("_");
			String es = key.substring(0, start);
			String decord = key.substring(start + 1);
			// The key prefix is copied into 8 bytes and cut to 8 if longer; bytes past a shorter
			// prefix stay zero.
			byte[] keyBytes = es.getBytes();
			byte[] desKey = new byte[8];
			for (int i = 0; (i < keyBytes.length)
					&& (i < desKey.length); ++i)
				desKey[i] = keyBytes[i];
			SecretKeySpec keySpec = new SecretKeySpec(desKey,
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(2, keySpec);
			byte[] encrypted = hexToBytes(decord);
			byte[] decrypted = cipher.doFinal(encrypted);
			String value = new String(decrypted);
			String secretWord = value.split("_")[1];
			String secretPath = dirPath + "/secret.xml";
			File secretKey = new File(secretPath);
			String secret = null;
			// "404" marks a missing file, so it can be told apart from a file without the
			// attribute, which gives null.
			if(!secretKey.exists()){
				secret = "404";
			}else{
				secret = readSecretKey(secretKey);
			}
			// With a decrypted word, a missing file fails and a word equal to the file's key
			// passes; a mismatch or an absent attribute fails.
			if(secretWord == null && "404".equals(secret)){
				result = true;
			}else if("404".equals(secret)){
				result = false;
			}else if(secretWord != null && secretWord.equals(secret)){
				result = true;
			}else if(secretWord == null && secret == null){		
				result = true;		
			}else{
				result = false;
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Each pair of hex characters gives one byte, so "0aff" gives {10, -1}; an odd length throws
	 * on the last pair.
	 */
	private static byte[] hexToBytes(String hex) {
		byte[] hexBytes = hex.getBytes();
		int length = hexBytes.length;
		byte[] result = new byte[length / 2];
		for (int j = 0; j < length; j += 2) {
			String hexPair = new String(hexBytes, j, 2);
			result[(j / 2)] = ((byte) Integer.parseInt(hexPair, 16));
		}
		return result;
	}
}
