/*
 * SAX handler that turns each Article element into a new SitesListArticle kept in the static
 * sitesList. Callers read the result through getSitesList after parsing, and a later Article
 * replaces an earlier one.
 */
package com.ValteBex.mtvapplication;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ArticleXMLHandler extends DefaultHandler{

	Boolean currentElement = false;
	static String currentValue = "";
	boolean inSameProgram = true;
	public static  SitesListArticle sitesList = null;
	/**
	 * @return the sitesList
	 */
	public static SitesListArticle getSitesList() {
		return sitesList;
	}

	/**
	 * @param sitesList the sitesList to set
	 */
	public static void setSitesList(SitesListArticle sitesList) {
		ArticleXMLHandler.sitesList = sitesList;
	}



@Override
public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	
	currentElement = true;
	
	if (localName.equals("Article")) {

		sitesList = new SitesListArticle();
		String title = attributes.getValue("Title");
		String desc=attributes.getValue("Description").replaceAll("\"", "").replaceAll("\\\"","");
		String date="";
		// With Date="a b" the suffix is "Date:ab". Without a Date, the stored description ends in
		// a bare newline.
		if(attributes.getValue("Date")!=null){
			date= "Date:"+attributes.getValue("Date").replaceAll(" ", "");
		}
		sitesList.setTitle(title.replaceAll("\"", " ").replaceAll("\\\"",""));
		// HTML tags are stripped from the description
		sitesList.setDescription(desc.replaceAll("\\<.*?>","")+"\n"+date);
		String mainPic =attributes.getValue("MainPicUrl");
		sitesList.setMainPicUrl(mainPic);
		

	} 
}

@Override
public void endElement(String uri, String localName, String qName) throws SAXException {
	currentElement = false;
}
}
