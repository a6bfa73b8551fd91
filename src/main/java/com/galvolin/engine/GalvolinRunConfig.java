/*
 * Loads the app's run config from the assets and keeps the last one read as a static instance for
 * the network code and the platform. initFromXML walks every start tag. An element named extra
 * adds its name and value to the extras. Every other element, the root included, pours all its
 * attributes into one shared map that the getters read by key.
 */
package com.galvolin.engine;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The run config shipped in the app's assets: the root element's attributes (appId, channel,
 * screenOrientation, platformProxy, serverAddress) and its extra elements (name, value).
 */
public class GalvolinRunConfig {

	private static final String FILE = "galvolin_run_config.xml";
	private static GalvolinRunConfig instance;

	private final Context context;
	/**
	 * Keyed by attribute name across all non-extra elements, so a later element's attribute of the
	 * same name overwrites an earlier one.
	 */
	private final Map<String, String> attributes = new HashMap<String, String>();
	private final Map<String, String> extras = new HashMap<String, String>();

	private GalvolinRunConfig(Context context) {
		this.context = context;
	}

	/**
	 * Reads the run config from the assets; the config read last is the one getInstance returns.
	 */
	public static GalvolinRunConfig initFromXML(Context context) {
		GalvolinRunConfig config = new GalvolinRunConfig(context);
		try {
			InputStream in = context.getAssets().open(FILE);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if ("extra".equals(parser.getName())) {
						// A repeated extra name keeps the value read last.
						config.extras.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
					} else {
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							config.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException | XmlPullParserException e) {
			// A missing asset or malformed XML ends here, before instance is assigned, so the
			// previous config stays in place.
			throw new IllegalStateException("cannot read " + FILE, e);
		}
		instance = config;
		return config;
	}

	public static GalvolinRunConfig getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getExtraAttribute(String name) {
		return extras.get(name);
	}

	public int getScreenOrientation() {
		// Throws NumberFormatException when screenOrientation is missing or is not an integer.
		return Integer.parseInt(attributes.get("screenOrientation"));
	}

	public String getAppId() {
		return attributes.get("appId");
	}

	public String getChannel() {
		return attributes.get("channel");
	}

	public String getPlatformProxy() {
		return attributes.get("platformProxy");
	}

	public String getServerAddress() {
		return attributes.get("serverAddress");
	}
}
