/*
 * Shows a week's schedule one day at a time. onCreate reads three strings from the launching
 * intent, builds the layout, loads an ad, and wires seven day labels and a home button. It then
 * starts a background task that downloads and SAX-parses the feed with WeeklyXMLHandler. That task
 * stores the per-day lists in the shared sitesList field and builds a Monday adapter, which the
 * task attaches to the list once it finishes. Each day label later rebuilds the adapter from
 * sitesList for its own key and highlights itself.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class weekly extends DashboardActivity {
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so both halves of the task share
	 * this one instance.
	 */
	private ProgressDialog progressDialog;
	private ImageButton title_home1;
    WebView webview;
    TextView day, Mon, Tue, Wed, Thu, Fri, Sat, Sun;
    ListView list;
    /**
     * Background colours for the day labels, set in onCreate: Color.rgb(0x66, 0x66, 0x66) is the
     * darker grey (102,102,102) for the selected day, and 0xCA gives the lighter grey
     * (202,202,202) for the rest.
     */
    int colPressed;
    int colNotPressed;
    /**
     * Replaced on every day tap; this is a different field from the adapter the background task
     * builds for the first load.
     */
    DailyLazyAdapter adapter;
    /**
     * weeklyUrl is turned into a URL in doInBackground, while images and trailers are passed
     * unchanged to the WeeklyXMLHandler constructor.
     */
    String weeklyUrl;
    String images;
    String trailers;
	/**
	 * Captures the activity so the anonymous listeners and the inner task can pass it as a
	 * Context.
	 */
	final Activity activity = this;
    /**
     * Written on the task's worker thread and read by the click handlers on the UI thread.
     */
    SitesListEpisode sitesList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	System.gc();
    	this.colPressed = Color.rgb(0x66, 0x66, 0x66);
		this.colNotPressed = Color.rgb(0xCA, 0xCA, 0xCA);
    	 super.onCreate(savedInstanceState);

    	 // HomeActivity.progressDialog is a static field, so a dialog left open by that screen is
    	 // closed here before this one loads.
    	 if (HomeActivity.progressDialog != null && HomeActivity.progressDialog.isShowing()) {
             HomeActivity.progressDialog.dismiss();
         }
    
         //Get Variable that where posted by Main Activity.
         final Bundle extras = getIntent().getExtras();
         // getExtras() returns null when the intent carries no extras, so the launching activity
         // must supply them or this line throws.
         weeklyUrl = extras.getString("weekly");
         images = extras.getString("images");
         trailers = extras.getString("trailers");
         // Must come before the findViewById calls below, which would otherwise return null.
         setContentView(R.layout.weekly);       
         
       //Load Ad 
 		AdView adview = (AdView) findViewById(R.id.adView_weekly);
 		AdRequest adRequest = new AdRequest();
 		adview.loadAd(adRequest);
         //Text Views for different days of weeks
 		day = (TextView) findViewById(R.id.week_day_weekly);
         title_home1 = (ImageButton) findViewById(R.id.title_home1);        
         list =  (ListView)findViewById(R.id.list_w);
         Mon = (TextView)findViewById(R.id.Mon);
         Tue = (TextView)findViewById(R.id.Tue);
         Wed = (TextView)findViewById(R.id.Wed);
         Thu = (TextView)findViewById(R.id.Thu);
         Fri = (TextView)findViewById(R.id.Fri);
         Sat = (TextView)findViewById(R.id.Sat);
         Sun = (TextView)findViewById(R.id.Sun);
         Mon.setOnClickListener(new View.OnClickListener() {			
 			@Override
 			public void onClick(View v) {
 				// sitesList is assigned only by the background task, so every day handler depends
 				// on loading having finished; until then, or after a failed load, a tap does nothing.
 				// The three arrays are parallel by index (picture, date, video) and must keep that
 				// order for DailyLazyAdapter.
 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Mon").toArray(new String[sitesList.pictureUrl.get("Mon").size()]);
 	            String[] names = sitesList.publishDate.get("Mon").toArray(new String[sitesList.publishDate.get("Mon").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Mon").toArray(new String[sitesList.videoUrl.get("Mon").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	// The position passed is the item count, one past the last index of mStrings; the
 	        	// other days use adapter.getCount() instead.
 	        	list.setSelection(mStrings.length);
 	        	day.setText("Monday");
 	        	// Exactly one label gets colPressed and the other six get colNotPressed, which
 	        	// clears the highlight left by the previous tap.
 	        	Mon.setBackgroundColor(colPressed);
 	        	Tue.setBackgroundColor(colNotPressed);
 	        	Wed.setBackgroundColor(colNotPressed);
 	        	Thu.setBackgroundColor(colNotPressed);
 	        	Fri.setBackgroundColor(colNotPressed);
 	        	Sat.setBackgroundColor(colNotPressed);
 	        	Sun.setBackgroundColor(colNotPressed);
 	        	                 
 			};        	
         });
         // Same pattern as Monday with the "Tue" key; the Wednesday to Sunday handlers below
         // differ only in their key, their title and which label is highlighted.
         Tue.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) { 

 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Tue").toArray(new String[sitesList.pictureUrl.get("Tue").size()]);
 	            String[] names = sitesList.publishDate.get("Tue").toArray(new String[sitesList.publishDate.get("Tue").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Tue").toArray(new String[sitesList.videoUrl.get("Tue").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	list.setSelection(adapter.getCount());
 	        	day.setText("Tuesday");
 	        	Mon.setBackgroundColor(colNotPressed);
 	        	Tue.setBackgroundColor(colPressed);
 	        	Wed.setBackgroundColor(colNotPressed);
 	        	Thu.setBackgroundColor(colNotPressed);
 	        	Fri.setBackgroundColor(colNotPressed);
 	        	Sat.setBackgroundColor(colNotPressed);
 	        	Sun.setBackgroundColor(colNotPressed);			
 			}
         });
         Wed.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {   
 			
 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Wed").toArray(new String[sitesList.pictureUrl.get("Wed").size()]);
 	            String[] names = sitesList.publishDate.get("Wed").toArray(new String[sitesList.publishDate.get("Wed").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Wed").toArray(new String[sitesList.videoUrl.get("Wed").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	list.setSelection(adapter.getCount());
 	        	day.setText("Wednesday");
 	        	Mon.setBackgroundColor(colNotPressed);
 	        	Tue.setBackgroundColor(colNotPressed);
 	        	Wed.setBackgroundColor(colPressed);
 	        	Thu.setBackgroundColor(colNotPressed);
 	        	Fri.setBackgroundColor(colNotPressed);
 	        	Sat.setBackgroundColor(colNotPressed);
 	        	Sun.setBackgroundColor(colNotPressed);
 			}
         });        
         Thu.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {  
 				
 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Thu").toArray(new String[sitesList.pictureUrl.get("Thu").size()]);
 	            String[] names = sitesList.publishDate.get("Thu").toArray(new String[sitesList.publishDate.get("Thu").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Thu").toArray(new String[sitesList.videoUrl.get("Thu").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	list.setSelection(adapter.getCount());
 	        	day.setText("Thursday");
 	        	Mon.setBackgroundColor(colNotPressed);
 	        	Tue.setBackgroundColor(colNotPressed);
 	        	Wed.setBackgroundColor(colNotPressed);
 	        	Thu.setBackgroundColor(colPressed);
 	        	Fri.setBackgroundColor(colNotPressed);
 	        	Sat.setBackgroundColor(colNotPressed);
 	        	Sun.setBackgroundColor(colNotPressed);
 			}
         });
         Fri.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {  
 				
 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Fri").toArray(new String[sitesList.pictureUrl.get("Fri").size()]);
 	            String[] names = sitesList.publishDate.get("Fri").toArray(new String[sitesList.publishDate.get("Fri").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Fri").toArray(new String[sitesList.videoUrl.get("Fri").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	list.setSelection(adapter.getCount());
 	        	day.setText("Friday");
 	        	Mon.setBackgroundColor(colNotPressed);
 	        	Tue.setBackgroundColor(colNotPressed);
 	        	Wed.setBackgroundColor(colNotPressed);
 	        	Thu.setBackgroundColor(colNotPressed);
 	        	Fri.setBackgroundColor(colPressed);
 	        	Sat.setBackgroundColor(colNotPressed);
 	        	Sun.setBackgroundColor(colNotPressed);
 			}
         });
         Sat.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {       							    	        	
 				
 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Sat").toArray(new String[sitesList.pictureUrl.get("Sat").size()]);
 	            String[] names = sitesList.publishDate.get("Sat").toArray(new String[sitesList.publishDate.get("Sat").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Sat").toArray(new String[sitesList.videoUrl.get("Sat").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	day.setText("Saturday");
 	        	list.setSelection(adapter.getCount());
 	        	Mon.setBackgroundColor(colNotPressed);
 	        	Tue.setBackgroundColor(colNotPressed);
 	        	Wed.setBackgroundColor(colNotPressed);
 	        	Thu.setBackgroundColor(colNotPressed);
 	        	Fri.setBackgroundColor(colNotPressed);
 	        	Sat.setBackgroundColor(colPressed);
 	        	Sun.setBackgroundColor(colNotPressed);
 			}
         });
         Sun.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {  

 				if (sitesList == null)
 					return;
 				String[] mStrings = sitesList.pictureUrl.get("Sun").toArray(new String[sitesList.pictureUrl.get("Sun").size()]);
 	            String[] names = sitesList.publishDate.get("Sun").toArray(new String[sitesList.publishDate.get("Sun").size()]);
 	            String[] trailer = sitesList.videoUrl.get("Sun").toArray(new String[sitesList.videoUrl.get("Sun").size()]);
 	        	adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
 	        	list.setAdapter(adapter);
 	        	list.setSelection(adapter.getCount());
 	        	day.setText("Sunday");
 	        	Mon.setBackgroundColor(colNotPressed);
 	        	Tue.setBackgroundColor(colNotPressed);
 	        	Wed.setBackgroundColor(colNotPressed);
 	        	Thu.setBackgroundColor(colNotPressed);
 	        	Fri.setBackgroundColor(colNotPressed);
 	        	Sat.setBackgroundColor(colNotPressed);
 	        	Sun.setBackgroundColor(colPressed); 			
 			}
         });
         
         
    	// finish() closes this screen and returns to the previous activity on the back stack.
    	title_home1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			};        	
        });  
    	
        // execute() only schedules the task, and errors inside doInBackground are caught there. So
        // this alert appears only when starting the task itself throws, never when the download
        // fails.
        try {
            	new backgroundLoadListView().execute();
            } catch (Exception e) {
            	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
	            dialogBuilder.setMessage("Internet Disconnected please try later");
	            dialogBuilder.setCancelable(true);
	            dialogBuilder.create().show();
	            System.out.println("XML Pasing Excpetion = " + (e));
	        } 
        
		
    }

    //Going back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		// Back closes the screen and returns true to consume the event; every other key goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {    
				finish();    
				return true;    
		}    
		return super.onKeyDown(keyCode, event);    
	}
	
    
    
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. The Monday adapter is handed from the worker to the UI thread through this class's
     * own adapter field, which shadows the activity's field of the same name.
     */
    public class backgroundLoadListView extends AsyncTask<Void, Void, Void> {
        DailyLazyAdapter adapter;
        
        @Override
        protected void onPostExecute(Void result) {
        	try{
    	 			// On a failed load this passes null, which leaves the list with no adapter.
    	 			list.setAdapter( adapter );
    	 			// adapter stays null when loading failed
    	 			if (adapter != null) {
    	 				list.setSelection(adapter.getCount());
    	 			}
    	 			// Kept inside the try so a dialog that was never created cannot crash the
    	 			// screen.
    	 			progressDialog.dismiss();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }

        @Override
        protected void onPreExecute() {
        	try{
                // Built with the activity as context; it must run on the UI thread, which
                // onPreExecute guarantees.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }catch(Exception e){
            	e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
        	try{
	        	
	        	SAXParserFactory spf = SAXParserFactory.newInstance();
	 		   
	 		   // xr stays null if parser creation fails; setContentHandler then throws a
	 		   // NullPointerException, which the outer catch absorbs, so adapter stays null.
	 		   XMLReader xr = null;
	            try {
					SAXParser sp = spf.newSAXParser();
					xr = sp.getXMLReader();
				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
				} catch (SAXException e1) {
					e1.printStackTrace();
				}

	            // sourceUrl stays null for a malformed weeklyUrl. openStream then throws a
	            // NullPointerException, which the inner catches do not handle, so it reaches the
	            // outer catch before sitesList is assigned.
	            URL sourceUrl = null;
				try {
					sourceUrl = new URL(weeklyUrl);
				} catch (MalformedURLException e2) {
					e2.printStackTrace();
				}

	            // The handler receives the images and trailers strings from the intent along with
	            // the parsed content.
	            WeeklyXMLHandler myXMLHandler = new WeeklyXMLHandler(images ,trailers);
	            xr.setContentHandler(myXMLHandler);
	            // Never resolve external entities of the downloaded document
	            xr.setEntityResolver(new EntityResolver() {
	            	@Override
	            	public InputSource resolveEntity(String publicId, String systemId) {
	            		return new InputSource(new StringReader(""));
	            	}
	            });
	            //Parse the xml-data from our URL.
	            WeeklyXMLHandler.setSitesList(null);
	            try {
					// Parsing is synchronous, so the handler has filled WeeklyXMLHandler.sitesList
					// by the time parse returns.
					InputStream stream = sourceUrl.openStream();
					xr.parse(new InputSource(stream));
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (SAXException e1) {
					e1.printStackTrace();
				}

	         	// sitesList is read from a static field of WeeklyXMLHandler, cleared before the parse,
	         	// so a failed parse leaves it null: the lookup below throws and the outer catch
	         	// leaves adapter null.
	         	sitesList = WeeklyXMLHandler.sitesList; 	      
	 			
	 			// Only Monday's data is turned into arrays here; the other days are converted on
	 			// demand by their click handlers.
	 			String[] mStrings = sitesList.pictureUrl.get("Mon").toArray(new String[sitesList.pictureUrl.get("Mon").size()]);
	            String[] names = sitesList.publishDate.get("Mon").toArray(new String[sitesList.publishDate.get("Mon").size()]);
	            String[] trailer = sitesList.videoUrl.get("Mon").toArray(new String[sitesList.videoUrl.get("Mon").size()]);
	            
	            // The adapter is built on the worker thread but attached to the list only in
	            // onPostExecute, on the UI thread.
	            adapter = new DailyLazyAdapter(activity,mStrings , names, trailer);
        	}catch(Exception e){
			        	e.printStackTrace();
			 }
            // The task's result type is Void, so the outcome travels through the adapter field and
            // sitesList rather than the return value.
            return null;
        }
    }
}
