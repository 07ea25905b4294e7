/*
 * SAX callbacks that fill a static SitesList from a programs XML document. A Programs element
 * starts a fresh list, each Program element passes its attributes to the list's setters, and each
 * AirTime element adds a "day at time" line for the latest program. Results are read afterwards
 * through the static getSitesList, so each parse replaces the previous one.
 */
package com.ValteBex.mtvapplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler{

	static String currentValue = "";
	Boolean currentElement = false;
	public static SitesList sitesList = null;
	String images;
	/**
	 * images is prefixed to every MainPic value: "pics/" and "a.jpg" give "pics/a.jpg".
	 */
	public MyXMLHandler(String images) {
		this.images=images;
	}

	public static SitesList getSitesList() {
		return sitesList;
	}

	public static void setSitesList(SitesList sitesList) {
		MyXMLHandler.sitesList = sitesList;
	}

	boolean inSameProgram=true;
	/**
	 * Matching uses localName, so names only match when the parser reports local names. A Programs
	 * element must come first, because the other branches use the list it creates.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException 
	{
		currentElement = true;
			if(localName.equals("Programs")){
				sitesList = new SitesList();
			}
			else if(localName.equals("Program")){
					String name=attributes.getValue("Name");
					sitesList.setName(name);
					String mainPic=attributes.getValue("MainPic");
					sitesList.setMainPic(images+mainPic);
					String id=attributes.getValue("Id");
					sitesList.setId(id);
					String desc=attributes.getValue("Description");
					sitesList.setDescription(desc);
					String categoryName=attributes.getValue("CategoryName");
					sitesList.setCategoryName(categoryName);
					
					String startAiring=attributes.getValue("StartAiring");
					sitesList.setStartAiring(startAiring);
					String stopAiring=attributes.getValue("StopAiring");
					sitesList.setStopAiring(stopAiring);
					
					String trailer=attributes.getValue("Trailer");
					sitesList.setTrailer(trailer);
			}
			else if(localName.equals("AirTime")){
				String day=attributes.getValue("Day");
				String time=attributes.getValue("Time");
				ArrayList<String> arr;
				// air times are keyed by the index of the most recently added program
				int count=sitesList.getName().size()-1;
				String key=String.valueOf(count);
				// Day "Monday" and Time "20:00" give "Monday at 20:00\n", which is appended under
				// key "2" once three programs have been read.
				String data=day+" at "+time+"\n";
				if(sitesList.time.containsKey(key)){
					arr=sitesList.time.get(key);
				}
				else{
					arr = new ArrayList<String>();
				}
				arr.add(data);
				sitesList.time.put(key, arr);	
					
			}
	 }

	public void endElement(String uri, String localName, String qName)throws SAXException {
		currentElement = false;

	}

}
