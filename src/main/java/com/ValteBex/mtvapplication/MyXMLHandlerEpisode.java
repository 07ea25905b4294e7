/*
 * Parses episode-listing XML through SAX callbacks into a SitesListEpisode held in a static field,
 * which callers read with getSitesList once parsing finishes. A Program start tag creates a fresh
 * list. Each NewestEpisode, MostLikedEpisode, MostCommentedEpisode or MostViewedEpisode start tag
 * appends one entry to each of three maps, publishDate, videoUrl and pictureUrl, all keyed by that
 * tag name. A Program element must open before any episode element, because the episode branches
 * dereference sitesList. Within one category the three lists grow together, so a single index
 * picks the date, video and picture of the same episode.
 */
package com.ValteBex.mtvapplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandlerEpisode extends DefaultHandler {
	Boolean currentElement = false;
	static String currentValue = "";
	String images;
	/**
	 * The images prefix is put in front of every picture URL this handler stores.
	 */
	public MyXMLHandlerEpisode(String images) {
		this.images=images;
	}

	/**
	 * Returns the list built at the latest Program element. The field is static, so every handler
	 * instance shares it and the next parse replaces it.
	 */
	public static SitesListEpisode getSitesList() {
		return sitesList;
	}

	public static void setSitesList(SitesListEpisode sitesList) {
		MyXMLHandlerEpisode.sitesList = sitesList;
	}

	public static SitesListEpisode sitesList = null;

	// Called when tag starts
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// A new Program element discards whatever an earlier parse built.
		if (localName.equals("Program")) {
			sitesList = new SitesListEpisode();
		} else if (localName.equals("NewestEpisode")) {
			
			String publisheDate = attributes.getValue("PublisheDate");
			ArrayList<String> dates = null;
			// Get-or-create: an existing list for this category is reused, so repeated tags append
			// in document order. Putting the same list back under its key leaves the map's
			// contents as they were.
			if(sitesList.publishDate.containsKey("NewestEpisode"))
			{
				dates=sitesList.publishDate.get("NewestEpisode");
			}
			else
			{
			dates = new ArrayList<String>();
			}
			// Only the text before the first space is kept. For example, a PublisheDate of "day
			// time" is stored as "day".
			dates.add(publisheDate.split(" ")[0]);
			sitesList.publishDate.put("NewestEpisode", dates);
			
			String videoUrl = attributes.getValue("VideoUrl");
			String Folder = attributes.getValue("Folder");
			ArrayList<String> videoUrls =null;
			if(sitesList.videoUrl.containsKey("NewestEpisode"))
			{
				videoUrls=sitesList.videoUrl.get("NewestEpisode");
			}
			else
			{
				videoUrls = new ArrayList<String>();
			}
			// The video URL is Folder followed directly by VideoUrl with no separator, so Folder
			// "f/" and VideoUrl "v.mp4" give "f/v.mp4".
			videoUrls.add(Folder+videoUrl);
			sitesList.videoUrl.put("NewestEpisode", videoUrls);
			
			String pictureUrl = attributes.getValue("PictureUrl");
			ArrayList<String> pictureUrls =null;
			if(sitesList.pictureUrl.containsKey("NewestEpisode"))
			{
				pictureUrls=sitesList.pictureUrl.get("NewestEpisode");
			}
			else
			{
				pictureUrls = new ArrayList<String>();
			}
			// Thumbnail URL: the images prefix, then PictureUrl, then fixed width and height
			// parameters of 60.
			pictureUrls.add(images+pictureUrl+"&width=60&height=60");
			sitesList.pictureUrl.put("NewestEpisode", pictureUrls);
		} 
		else if (localName.equals("MostLikedEpisode")) {
			
			// Performs the same three appends as NewestEpisode, under the key MostLikedEpisode.
			String publisheDate = attributes.getValue("PublisheDate");
			ArrayList<String> dates = null;
			if(sitesList.publishDate.containsKey("MostLikedEpisode"))
			{
				dates=sitesList.publishDate.get("MostLikedEpisode");
			}
			else
			{
			dates = new ArrayList<String>();
			}
			dates.add(publisheDate.split(" ")[0]);
			sitesList.publishDate.put("MostLikedEpisode", dates);
			
			String videoUrl = attributes.getValue("VideoUrl");
			String Folder = attributes.getValue("Folder");
			ArrayList<String> videoUrls =null;
			if(sitesList.videoUrl.containsKey("MostLikedEpisode"))
			{
				videoUrls=sitesList.videoUrl.get("MostLikedEpisode");
			}
			else
			{
				videoUrls = new ArrayList<String>();
			}
			videoUrls.add(Folder+videoUrl);
			sitesList.videoUrl.put("MostLikedEpisode", videoUrls);
			
			String pictureUrl = attributes.getValue("PictureUrl");
			ArrayList<String> pictureUrls =null;
			if(sitesList.pictureUrl.containsKey("MostLikedEpisode"))
			{
				pictureUrls=sitesList.pictureUrl.get("MostLikedEpisode");
			}
			else
			{
				pictureUrls = new ArrayList<String>();
			}
			pictureUrls.add(images+pictureUrl+"&width=60&height=60");
			sitesList.pictureUrl.put("MostLikedEpisode", pictureUrls);
		}
		else if (localName.equals("MostCommentedEpisode")) {
			// Performs the same three appends, keyed MostCommentedEpisode.
			String publisheDate = attributes.getValue("PublisheDate");
			ArrayList<String> dates = null;
			if(sitesList.publishDate.containsKey("MostCommentedEpisode"))
			{
				dates=sitesList.publishDate.get("MostCommentedEpisode");
			}
			else
			{
			dates = new ArrayList<String>();
			}
			dates.add(publisheDate.split(" ")[0]);
			sitesList.publishDate.put("MostCommentedEpisode", dates);
			
			String videoUrl = attributes.getValue("VideoUrl");
			String Folder = attributes.getValue("Folder");
			ArrayList<String> videoUrls =null;
			if(sitesList.videoUrl.containsKey("MostCommentedEpisode"))
			{
				videoUrls=sitesList.videoUrl.get("MostCommentedEpisode");
			}
			else
			{
				videoUrls = new ArrayList<String>();
			}
			videoUrls.add(Folder+videoUrl);
			sitesList.videoUrl.put("MostCommentedEpisode", videoUrls);
			
			String pictureUrl = attributes.getValue("PictureUrl");
			ArrayList<String> pictureUrls =null;
			if(sitesList.pictureUrl.containsKey("MostCommentedEpisode"))
			{
				pictureUrls=sitesList.pictureUrl.get("MostCommentedEpisode");
			}
			else
			{
				pictureUrls = new ArrayList<String>();
			}
			pictureUrls.add(images+pictureUrl+"&width=60&height=60");
			sitesList.pictureUrl.put("MostCommentedEpisode", pictureUrls);
		}
		else if (localName.equals("MostViewedEpisode")) {
			// Performs the same three appends, keyed MostViewedEpisode.
			String publisheDate = attributes.getValue("PublisheDate");
			ArrayList<String> dates = null;
			if(sitesList.publishDate.containsKey("MostViewedEpisode"))
			{
				dates=sitesList.publishDate.get("MostViewedEpisode");
			}
			else
			{
			dates = new ArrayList<String>();
			}
			dates.add(publisheDate.split(" ")[0]);
			sitesList.publishDate.put("MostViewedEpisode", dates);
			
			String videoUrl = attributes.getValue("VideoUrl");
			String Folder = attributes.getValue("Folder");
			ArrayList<String> videoUrls =null;
			if(sitesList.videoUrl.containsKey("MostViewedEpisode"))
			{
				videoUrls=sitesList.videoUrl.get("MostViewedEpisode");
			}
			else
			{
				videoUrls = new ArrayList<String>();
			}
			videoUrls.add(Folder+videoUrl);
			sitesList.videoUrl.put("MostViewedEpisode", videoUrls);
			
			String pictureUrl = attributes.getValue("PictureUrl");
			ArrayList<String> pictureUrls =null;
			if(sitesList.pictureUrl.containsKey("MostViewedEpisode"))
			{
				pictureUrls=sitesList.pictureUrl.get("MostViewedEpisode");
			}
			else
			{
				pictureUrls = new ArrayList<String>();
			}
			pictureUrls.add(images+pictureUrl+"&width=60&height=60");
			sitesList.pictureUrl.put("MostViewedEpisode", pictureUrls);
			
		}
		
		
	}

	// Called when tag closing
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Runs on every closing tag. This handler collects no element text, only start-tag
		// attributes.
		currentElement = false;
		
		}
	
}
