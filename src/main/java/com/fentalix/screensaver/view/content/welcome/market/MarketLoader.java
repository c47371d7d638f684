/*
 * Opens market_message.xml inside the asset folder named by assetsPkgInfo and parses it into a
 * MarketMessage.
 */
package com.fentalix.screensaver.view.content.welcome.market;

import android.content.Context;
import android.content.res.AssetManager;

import com.fentalix.controler.tools.common.MarketMessageParser;

import java.io.IOException;

public final class MarketLoader {
	public static MarketMessage load(Context context, String assetsPkgInfo) {
		AssetManager am = context.getResources().getAssets();
		MarketMessage msg = null;
		// If opening the asset throws IOException, the trace is printed and null is returned, so
		// callers must handle a null message.
		try {
			msg = MarketMessageParser.parse(am.open(assetsPkgInfo+"/market_message.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return msg;
	}
}
