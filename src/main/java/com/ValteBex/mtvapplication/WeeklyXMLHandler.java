/*
 * Builds a SitesListEpisode from a SAX parse of Programs and Program elements, grouping programs
 * by their WeekDay attribute. For each Program it appends to three per-day lists: name plus time,
 * trailer URL and image URL, with the last two prefixed by the base strings given to the
 * constructor. The result lives in a static field, so each new parse replaces it and getSitesList
 * returns the latest one.
 */
package com.ValteBex.mtvapplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeeklyXMLHandler extends DefaultHandler 
{
	static String currentValue="";
	String images;
	String trailers;
	/**
	 * Static, so it is shared by all handler instances and readable after parsing without keeping
	 * the handler.
	 */
	public static SitesListEpisode sitesList=null;
	Boolean currentElement = false;
	boolean inSameProgram=true;
	public WeeklyXMLHandler(String images,String trailers)
	{
		this.images=images;
		this.trailers=trailers;
	}

	public static SitesListEpisode getSitesList() 
	{
		return sitesList;
	}

	public static void setSitesList(SitesListEpisode sitesList) 
	{
		WeeklyXMLHandler.sitesList = sitesList;
	}
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException 
	{
		
		currentElement = true;
		// A Programs element must come before any Program, because Program entries are added to
		// the list created here.
		if (localName.equals("Programs")) 
		{
			/** Start */
			sitesList = new SitesListEpisode();
		} 
		else if(localName.equals("Program"))//To check what program we are working on
		{
			
			String weekDay=attributes.getValue("WeekDay");
			String Name=attributes.getValue("Name");
			ArrayList<String> latest;
			if(sitesList.publishDate.containsKey(weekDay))
			{
				latest=sitesList.publishDate.get(weekDay);
			}
			else
			{
				latest=new ArrayList<String>();
			}
			
			// For example, Name "News" and Time "20:00" give the entry "News\n 20:00".
			latest.add(Name+"\n "+attributes.getValue("Time"));
			sitesList.publishDate.put(weekDay, latest);
			
			String videoUrl=attributes.getValue("Trailer");
			ArrayList<String> video;
			if(sitesList.videoUrl.containsKey(weekDay))
			{
				video=sitesList.videoUrl.get(weekDay);
			}
			else
			{
				video=new ArrayList<String>();
			}
			System.out.println("\n\n\n\nVideoUrl========"+videoUrl+"\n\n\n\n");
			// Entries for one Program are appended to all three day lists in the same call, so
			// index i in each list refers to the same program; a missing Trailer attribute yields
			// the prefix followed by "null".
			video.add(trailers+videoUrl);
			sitesList.videoUrl.put(weekDay, video);
			
			String pictureUrl=attributes.getValue("MainPic");
			ArrayList<String> picture;
			if(sitesList.pictureUrl.containsKey(weekDay))
			{
				picture=sitesList.pictureUrl.get(weekDay);
			}
			else
			{
				picture=new ArrayList<String>();
			}
			// Each image URL gets a fixed query suffix for a 60 by 60 size, appended after the
			// picture name.
			picture.add(images+pictureUrl+"&width=60&height=60");
			sitesList.pictureUrl.put(weekDay, picture);
		}
	
}
	/**
	 * Only clears the flag; no characters callback is overridden, so element text is never
	 * collected and all data comes from attributes.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		currentElement = false;

	}
}
