/*
 * Turns campaign XML into a CampaignList with a pull parser. Each "app" start tag opens a new
 * Campaign. The most recent text is stored into it when a known child tag closes, and the Campaign
 * is added when "app" closes. Any exception, such as malformed XML or a number that cannot be
 * parsed, makes parse return null instead of a partial list.
 */
package com.calvonia.promotion;

import android.util.Log;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CampaignParser {

	String xml;
	
	public CampaignParser(String xml) {
		this.xml = xml;
	}

	public CampaignList parse() {
		try {
			CampaignList campaigns = new CampaignList();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The string is re-encoded as UTF-8 bytes and the parser is told the same encoding, so
			// the text round-trips unchanged.
			parser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");

			int eventType = parser.getEventType();
			// Holds the last TEXT event, which can also be whitespace between tags. It is reset to
			// null after each recognised field so one value is not reused.
			String text = null;
			CampaignList.Campaign c = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("app")) {
						// A nested "app" start simply replaces the open Campaign.
						c = campaigns.new Campaign();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("app")) {
						// Java assertions run only when enabled; otherwise a closing tag with no
						// open Campaign causes a NullPointerException, which the catch below turns
						// into a null result.
						assert c != null;
						campaigns.add(c);
						Log.d("CampaignParser", c.getId() + " - " + c.getDisplayLimit() + " - " + c.getImageUrl() + " - " + c.getPackageName());
						c = null;
					}
					else if (parser.getName().equals("id")) {
						assert c != null && text != null;
						c.setId(text);
						text = null;
					}
					else if (parser.getName().equals("repeat")) {
						assert c != null && text != null;
						// Integer.parseInt accepts no padding, so text such as " 3" throws and the
						// whole parse returns null.
						c.setDisplayLimit(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals("image")) {
						assert c != null && text != null;
						c.setImageUrl(text);
						text = null;
					}
					else if (parser.getName().equals("videourl")) {
						assert c != null && text != null;
						c.setVideoUrl(text);
						text = null;
					}					
					else if (parser.getName().equals("videowidth")) {
						assert c != null && text != null;
						c.setVideoWidth(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals("videoheight")) {
						assert c != null && text != null;
						c.setVideoHeight(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals("videoopen")) {
						assert c != null && text != null;
						c.setVideoOpen(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals("package")) {
						assert c != null && text != null;
						c.setPackageName(text);
						text = null;
					}
					else if (parser.getName().equals("rotate")) {
						assert c != null && text != null;
						c.setRotation(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals("version")) {
						assert c != null && text != null;
						// Only the part before an optional ':' is the version number
						{
							// "12:beta" gives 12 and "12" gives 12; a leading ":" leaves an empty
							// string, which parseInt rejects, failing the parse.
							int pos = text.indexOf(":",0);
							if(-1 != pos)
							{
								String version = text.substring(0, pos);
								c.setVersion(Integer.parseInt(version));
							}
							else
								c.setVersion(Integer.parseInt(text));								
						}
						text = null;
					}
					else if (parser.getName().equals("save")) {
						assert c != null && text != null;
						c.setSaveFlag(Integer.parseInt(text));
						text = null;
					}					
					break;
				}
				// Tags outside the recognised set are skipped; only their text event updates text.
				eventType = parser.next();
			}
			return campaigns;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
}
