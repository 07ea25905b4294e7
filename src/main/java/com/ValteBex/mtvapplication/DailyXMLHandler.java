/*
 * SAX handler for a program list. A Programs element creates a fresh SitesList in the static
 * sitesList, and each Program element after it adds its name with time, picture URL and trailer
 * URL, the last two prefixed by the constructor's base strings.
 */
package com.ValteBex.mtvapplication;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DailyXMLHandler extends DefaultHandler{

	Boolean currentElement = false;
	static String currentValue = "";
	boolean inSameProgram = true;
	public static  SitesList sitesList = null;
	String images;
	String trailers;
	
	/**Creates a handler with the base URLs for images and trailers.
	 * @param images
	 * @param trailers
	 */
	public DailyXMLHandler(String images, String trailers) {
		super();
		this.images = images;
		this.trailers = trailers;
	}

	/**
	 * @return the sitesList
	 */
	public static SitesList getSitesList() {
		return sitesList;
	}

	/**
	 * @param sitesList the sitesList to set
	 */
	public static void setSitesList(SitesList sitesList) {
		DailyXMLHandler.sitesList = sitesList;
	}

@Override
public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	
	currentElement = true;
	
	if (localName.equals("Programs")) {

		// Program elements need a preceding Programs element, otherwise sitesList is null or,
		// being static, still holds an earlier parse's list.
		sitesList = new SitesList();
	} else if (localName.equals("Program")) {
		
		String name = attributes.getValue("Name");
		String time=attributes.getValue("Time");
		// Name="News" and Time="8:00" give "News\n8:00". A missing attribute appears as the text
		// null, because concatenation does not throw.
		sitesList.setName(name+"\n"+time);
		String mainPic =attributes.getValue("MainPic");
		// The picture URL is images + MainPic, with a fixed 60 by 60 size query appended.
		sitesList.setMainPic(images+mainPic+"&width=60&height=60");
		String trailer =attributes.getValue("Trailer");
		sitesList.setTrailer(trailers+trailer);

	} 
}

@Override
public void endElement(String uri, String localName, String qName) throws SAXException {
	currentElement = false;
}
}
