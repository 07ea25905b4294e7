/*
 * Shows a news list fetched as JSON over HTTP and parsed into five parallel lists that a
 * NewsLazyAdapter renders in a pull-to-refresh list. Every load goes through
 * backgroundLoadListView, whether it comes from startup, the refresh button, pulling the list or
 * the load-more text. In that task, onPreExecute resets the retry count and shows a progress
 * dialog, doInBackground parses and builds a new adapter from array copies of the lists, and
 * onPostExecute binds the adapter and stamps the update time. The forLoad flag picks the path:
 * false resets the window to 0..15 and replaces the lists from the base URL, while true advances
 * the window by 15 and appends rows fetched from urlLoad. The lists, the window and the flag are
 * fields shared between the UI thread and the task.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class News extends DashboardActivity {
	String news;
	ImageButton refresh;
	/**
	 * Parallel lists: index i of mStrings (picture URL), names, id, time and desc describes the
	 * same article, so each parse adds exactly one entry to each list per article.
	 */
	ArrayList<String>mStrings=new ArrayList<String>();
	ArrayList<String>names=new ArrayList<String>();
	ArrayList<String>id=new ArrayList<String>();
	ArrayList<String>time=new ArrayList<String>();
	ArrayList<String>desc=new ArrayList<String>();
	
	TextView news_day;
	private TextView load;
	/**
	 * Page window. Each load-more moves both ends forward by 15.
	 */
	private int start,end;
	String images,article,now,urlLoad;
	private ProgressDialog progressDialog; 
	private boolean forLoad;
	NewsLazyAdapter adapter;
	final Activity activity=this;
	PullToRefreshListView list;
	private ImageButton title_home1;
	/**
	 * Retry counter for runJSONParser, reset to zero before each load.
	 */
	int count=0;
    protected void onCreate(Bundle savedInstanceState) {
    	forLoad=false;
    	start=0;
    	end=15;
    	System.gc();
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		
		AdView adview = (AdView)findViewById(R.id.adView_news);
        AdRequest re = new AdRequest();
        adview.loadAd(re);
		// The intent must carry extras: the feed URL, plus the article and images values that are
		// handed on to the adapter.
		Bundle b=getIntent().getExtras();
		news=b.getString("news");
		article=b.getString("article");
		images=b.getString("images");
    
	

		// Closes the progress dialog left open by the launching screen.
		if ((HomeActivity.progressDialog != null)
					&& HomeActivity.progressDialog.isShowing()) {
				HomeActivity.progressDialog.dismiss();
				
			}
		
		
		 news_day=(TextView)findViewById(R.id.news_day);
		 TextView view=(TextView)findViewById(R.id.live_news);
		 list=(PullToRefreshListView)findViewById(R.id.list_news);
	        list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	            	try
	            	{
	            		 // Pull-to-refresh starts over from the first page, so the lists are
	            		 // replaced rather than extended.
	            		 forLoad=false;
	 	            	start=0;
	 	            	end=15;
	            		new backgroundLoadListView().execute();
	            	}
	            	catch(Exception e)
	            	{
	            		e.printStackTrace();
	            	}
	               
	            }
	        });
		 load=(TextView)findViewById(R.id.load_more);
		 load.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
				// Example: the first click gives start 15 and end 30, so a feed URL containing
				// "start=0" and "end=0" becomes one with "start=15" and "end=30". The placeholders
				// are always replaced in the unmodified news URL, so each click builds its URL
				// from scratch. If the placeholders are absent, urlLoad equals news.
				forLoad=true;
				start+=15;
				end+=15;
				urlLoad=news.replace("start=0", "start="+start);
				urlLoad=urlLoad.replace("end=0", "end="+end);
				new backgroundLoadListView().execute();
				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		 refresh=(ImageButton)findViewById(R.id.refresh_news);
			refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						// Performs the same reset to the first page as pull-to-refresh.
						forLoad=false;
		            	start=0;
		            	end=15;
						new backgroundLoadListView().execute();
					}
					catch(Exception e)
					{
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(News.this);
						dialogBuilder.setMessage("Internet Disconnected please try later");
						dialogBuilder.setCancelable(true);
						AlertDialog aDialog = dialogBuilder.create();
						aDialog.show();
						e.printStackTrace();
					}
				}
			});
			title_home1=(ImageButton)findViewById(R.id.title_home1);
			title_home1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The home button only closes this screen.
					finish();
				}
			});
			try
			{
				new backgroundLoadListView().execute();
			}
			catch(Exception e)
			{
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(News.this);
				dialogBuilder.setMessage("Internet Disconnected please try later");
				dialogBuilder.setCancelable(true);
				AlertDialog aDialog = dialogBuilder.create();
				aDialog.show();
				e.printStackTrace();
			}
		
    }
    
     public  void runJSONParser()  {
    	    try
			  {
			  System.out.println("\n\n\n\nnews========="+news);
				System.out.println("\n\n\n\nSystemClock.currentThreadTimeMillis()========"+SystemClock.currentThreadTimeMillis());
			
				// Appends the current thread time as an extra query parameter. The base URL is
				// expected to already hold a query string, since "&" is used to join it.
				URL url = new URL(news + "&variable=" + SystemClock.currentThreadTimeMillis());
			
				URLConnection connection = url.openConnection();
	         	 BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
	        
	          
	         	    // Lines are joined without separators, which suits JSON because line breaks
	         	    // between tokens carry no meaning.
	         	    String line = in.readLine();
	         	    StringBuffer jsonText=new StringBuffer();
	        while (true)
	          {
	        	  System.out.println("\n\n\n\nline======="+line);
	       
	        	jsonText.append(line);
	            line = in.readLine();
	            if(line==null)
	            	break;
	            
	          }
	       
	         
	           JSONObject js=new JSONObject(jsonText.toString());
	         	   
	        		// Expected shape: Sections.Now plus Sections.Section[0].Article, an array of
	        		// article objects. A missing key throws, which sends control to the retry
	        		// path.
	        		JSONObject jsonObject = js.getJSONObject("Sections");
	        		now=jsonObject.getString("Now");
	        		
	        		
	        		JSONArray articles = jsonObject.getJSONArray("Section").getJSONObject(0).getJSONArray("Article");
	        		// Clearing first makes a full load replace the current rows instead of
	        		// extending them.
	        		mStrings.clear();
	        		names.clear();
	        		id.clear();
	        		time.clear();
	        		desc.clear();
	        				 for (int i=0;i<articles.length();i++) {
	        					
	        					 JSONObject cm = articles.getJSONObject(i);
	        					
	        					 // A missing optional field becomes an empty string, so the five
	        					 // lists stay the same length.
	        					 if(cm.has("Extract"))
	        					 desc.add(cm.getString("Extract"));
	        					 else
	        					 desc.add("");
	        					 // An empty picture URL tells the adapter to show no image for
	        					 // that row.
	        					 if(cm.has("MainPicUrl"))
		        				 mStrings.add(images+"NPanel"+cm.getString("MainPicUrl").replaceAll("\\/", "/")+"&width=60&height=60");
	        					 else
	        						 mStrings.add("");
	        				     // Packs three fields as "time_important_hasMore", for example
	        				     // "t_true_false". The adapter splits this on "_" and reads
	        				     // indexes 0, 1 and 2.
	        				     time.add(cm.getString("time")+"_"+cm.getString("important")+"_"+cm.getString("hasMore"));
	        				     
	        					 names.add(cm.getString("Title"));
	        					 id.add(cm.getString("ID"));
	        				 }
	        				 in.close();
			  }
			  catch(Exception ex)
			  {
				  // retry up to two more times before reporting the error
				  if(count<2)
				  {
					  // The counter is a shared field, so the recursive call sees the incremented
					  // value. With the reset in onPreExecute, one load makes at most three
					  // attempts.
					  count++;
					  runJSONParser();
				  }
				  else
				  {
					  // this runs in doInBackground, and a dialog is made on the UI thread
					  runOnUiThread(new Runnable() {
					  public void run() {
					  AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(News.this);
						dialogBuilder.setMessage("Error in link please try later");
						dialogBuilder.setCancelable(true);
						AlertDialog aDialog = dialogBuilder.create();
						aDialog.show();
					  }
					  });
				  }
				ex.printStackTrace();
			  }

        }
   
     /**
      * Load-more path: fetches urlLoad and appends to the lists without clearing them, so new rows
      * follow the existing ones. It makes a single attempt and only prints errors.
      */
     public  void loadMoreParser()  {
 	    try
			  {

			
	
				URL url = new URL(urlLoad + "&variable=" + SystemClock.currentThreadTimeMillis());
			
				URLConnection connection = url.openConnection();
	         	 BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
	        
	          
	         	    StringBuffer jsonText=new StringBuffer();
	        while (true)
	          {
	         	String line = in.readLine();
	            if(line==null)
	            	break;
	       
	        	jsonText.append(line);
	            
	          }
	         
	           JSONObject js=new JSONObject(jsonText.toString());
	         	   
	        		JSONObject jsonObject = js.getJSONObject("Sections");
	        		now=jsonObject.getString("Now");
	        		
	        		
	        		JSONArray articles = jsonObject.getJSONArray("Section").getJSONObject(0).getJSONArray("Article");
	        				 for (int i=0;i<articles.length();i++) {
	        					
	        					 JSONObject cm = articles.getJSONObject(i);
	        					
	        					 if(cm.has("Extract"))
	        					 desc.add(cm.getString("Extract"));
	        					 else
	        					 desc.add("");
	        					 if(cm.has("MainPicUrl"))
		        				 mStrings.add(images+"NPanel"+cm.getString("MainPicUrl").replaceAll("\\/", "/")+"&width=60&height=60");
	        					 else
	        						 mStrings.add("");
	        				     time.add(cm.getString("time")+"_"+cm.getString("important")+"_"+cm.getString("hasMore"));
	        				     
	        					 // On this path the titles have double-quote characters removed.
	        					 names.add(cm.getString("Title").replaceAll("\"", "").replaceAll("\\\"", ""));
	        					 id.add(cm.getString("ID"));
	        				 }
	        				 in.close();
			  }
			  catch(Exception ex)
			  {
				ex.printStackTrace();
			  }

       }
     @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		boolean back;
 		// The back key finishes the activity and reports the event as handled.
 		if(keyCode==KeyEvent.KEYCODE_BACK)
 		{
 			finish();
 			back= true;
 		}
 		else
 		{
 			back=super.onKeyDown(keyCode, event);
 		}
 		return back;
 	}
     /**
      * Runs one load. It holds no state of its own and reads and writes the activity's fields.
      */
     public class backgroundLoadListView extends
  	AsyncTask<Void, Void, Void> {

      @Override
protected void onPostExecute(Void result) {
   try
  {
	   // The pattern "dd-MM-yy  hh:mm" uses 12-hour hours with no AM/PM marker.
	   Date date = Calendar.getInstance().getTime(); 
	    DateFormat formatter = new SimpleDateFormat("dd-MM-yy  hh:mm"); 
	    String today = formatter.format(date);
	    news_day.setText("Updated "+today);
   
   // A new adapter replaces the old one on every load, so the list shows the full arrays built in
   // doInBackground.
   list.setAdapter(adapter);
   list.onRefreshComplete();
   // After load-more, scrolls to the first new row. For example, start is 15 after the first
   // click, which is where the appended rows begin.
   if(forLoad)
   list.setSelection(start);

      progressDialog.dismiss();
  }
  catch(Exception e)
  {
	  e.printStackTrace();
  }
}



/*
 * before starting background thread Show Progress Dialog
 */
@Override
protected void onPreExecute() {
 try
  {
// each load gets its own retries
count=0;
// The dialog is created fresh for each load and dismissed in onPostExecute.
progressDialog = new ProgressDialog(activity);
progressDialog.setMessage("Loading...");
progressDialog.show();
  } catch (Exception ex) {
      ex.printStackTrace();
     
  }
}

@Override
protected Void doInBackground(Void... params) {
	
   try
 {
	   // The caller sets forLoad before calling execute, and that choice picks which parser runs
	   // here.
	   if(forLoad)
		   loadMoreParser();
	   else
      runJSONParser();
	// Array copies are taken after parsing, so the adapter receives fixed snapshots of the lists.
	String [] 	mStringsArr 	= mStrings.toArray(new String[mStrings.size()]);
	String [] 	namesArr 	= names.toArray(new String[names.size()]);
	String [] 	idArr 	= id.toArray(new String[id.size()]);
	String [] 	timeArr 	= time.toArray(new String[time.size()]);
	String [] 	descArr  =desc.toArray(new String[time.size()]);
	adapter =new NewsLazyAdapter(activity, mStringsArr,namesArr,idArr,timeArr, images, article,descArr);
	// Clears the image loader's cache on each load, so pictures are fetched again.
	adapter.imageLoader.clearCache();
	
 } catch (Exception ex) {
     ex.printStackTrace();
 }
     return null;
}

 }
    }
