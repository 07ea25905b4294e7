/*
 * Collects a report's text, reporter details and coordinates, then posts them as a multipart
 * request to the URL from the launching intent, with an optional video file and optional image
 * bytes. Tapping next requires a description and agreement to the terms. It then shows a
 * horizontal progress dialog, driven by a background thread that only steps from 0 to 100 on a
 * timer, while ImageUploadTask performs the real upload. The first line of the server's reply
 * decides between a success dialog and an error dialog; the success path also clears media state
 * held statically in MReporter, and either dialog closes the screen. Reporter name, email and
 * phone persist in a private file between visits.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class MReporter_Upload extends Activity{
	Thread progressThread;
	private CheckBox anonymous;
	private EditText reporterName,reporterEmail,phoneNumber,reportDescription;
	private TextView privacy,terms;
	private Button next;
	/**
	 * Static so the upload task can read the video path from it. It holds the intent's "video"
	 * extra and stays hidden.
	 */
	private static TextView selectedvideo,selectedimage;
	String uploadUrl;
	private ProgressDialog dialog;
	Uri imageUri,videoUri;
	byte image[];
	LocationManager lm;
	Location location;
    private LocationManager myManager;
    /**
     * These stay 0.0 when no last known location was found, and are then sent as "0.0,0.0".
     */
    double longitude,latitude,currentLatitude,currentLongitude;
    Location currentLocation;
    private ImageButton back,title_home1;
    String accurecyvalue = "";
    /**
     * Volatile because the progress thread increments it while dialog callbacks reset it and
     * onPostExecute reads it on the UI thread.
     */
    volatile int mProgressStatus = 0;
    /**
     * Sleep between 1% steps of the progress bar: 300 ms makes the bar take about 30 s to fill,
     * and 110 ms about 11 s.
     */
    int progressStepMillis=300;
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    System.gc();
		super.onCreate(savedInstanceState);
		// Read once when the screen opens; the coordinates are not refreshed before the upload.
		location=getLocation(getApplicationContext());
		// no provider may have a last known location yet
		if(location!=null){
			longitude=location.getLongitude();
			latitude=location.getLatitude();
		}
		setContentView(R.layout.mreporter_upload);
		AdView adview = (AdView) findViewById(R.id.adView_mreporter_upload);
        AdRequest re = new AdRequest();

        adview.loadAd(re);
		Bundle bundle=getIntent().getExtras();
		// getExtras is used without a null check, so the launching intent must carry extras,
		// including uploadUrl.
		uploadUrl=bundle.getString("uploadUrl");
		System.out.println("\n\n\nlongitude========="+longitude);
		image=bundle.getByteArray("image");
		// A non-empty image shortens each progress step, so the 100 steps take about 11 s instead
		// of about 30 s.
		if(image!=null&&image.length!=0){
			progressStepMillis=110;
		}
		back=(ImageButton)findViewById(R.id.Back_MR_m);
		back.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View arg0) {

            	 lm=null;
            	 finish();

            }

    });
		terms=(TextView)findViewById(R.id.terms);
		terms.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	startActivity(new Intent(getApplicationContext(),Terms.class));
            }

    });
	 privacy=(TextView)findViewById(R.id.privacy);
	 privacy.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
         	startActivity(new Intent(getApplicationContext(),Privacy.class));
         }

	 });
		selectedvideo=(TextView)findViewById(R.id.SelectedVideo_m);
		
		selectedvideo.setText(bundle.getString("video"));
		selectedvideo.setVisibility(View.GONE);
		title_home1=(ImageButton)findViewById(R.id.title_homeM_m);
		title_home1.setVisibility(View.GONE);
		title_home1.setOnClickListener(new View.OnClickListener() 
    	 {
    		 @Override
    		 public void onClick(View arg0) {
    			 finish();
    		}
    	 });
		// Checking this only hides the three reporter fields. The upload then sends empty values
		// in their place, while onDestroy still saves their text.
		anonymous=(CheckBox)findViewById(R.id.anonymous_m);	
		anonymous.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View arg0) {
            	if(anonymous.isChecked()){
            		reporterName.setVisibility(View.GONE);
            		reporterEmail.setVisibility(View.GONE);
            		phoneNumber.setVisibility(View.GONE);
            	}
            	else{
            		reporterName.setVisibility(View.VISIBLE);
            		reporterEmail.setVisibility(View.VISIBLE);
            		phoneNumber.setVisibility(View.VISIBLE);
            	}
            }

    });
		
		
		next=(Button)findViewById(R.id.next_m);
		// These click handlers use reportDescription and the other fields assigned further down.
		// That works because no click can arrive before onCreate returns.
		next.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View arg0) {
            	// Only an exactly empty description blocks the upload; whitespace alone passes.
            	if(reportDescription.getText().toString().equals("")){
            		Toast.makeText(getApplicationContext(),"Please enter report description", Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MReporter_Upload.this);
                    dialogBuilder.setPositiveButton( "I agree",  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog1, int id) {
                        	  // A new dialog and progress thread are built for each confirmed
                        	  // upload, and the thread starts only once the dialog is shown.
                        	  dialog= new ProgressDialog(MReporter_Upload.this);
                              dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                              dialog.setTitle("You Report");
                              dialog.setMessage("Uploading...");
                              dialog.setCancelable(true);
                              final Handler mHandler = new Handler();
                              progressThread=new Thread(new Runnable() {
                          		  public void run() {
                          		     // Each pass adds 1 and posts the value to the UI thread,
                          		     // where the dialog is updated. After 100 passes the loop ends
                          		     // even if the upload is still running.
                          		     while (mProgressStatus < 100) {
                          		     mProgressStatus++;
                          		     mHandler.post(new Runnable() {
                          		     public void run() {
                          		                 dialog.setProgress(mProgressStatus);
                          		        }
                          		     });
                          		        try {
                          		       Thread.sleep(progressStepMillis);
                          		        } catch (InterruptedException e) {
                          		       // the dialog was dismissed or cancelled
                          		       return;
                          		        }
                          		      }
                          		    }
                          		  });
                              dialog.setOnShowListener(new DialogInterface.OnShowListener() {

									@Override
									public void onShow(DialogInterface arg0) {
										progressThread.start();
									}
									});
                              // Dismissal and cancellation both stop the thread and reset the
                              // counter to 0 for the next run.
                              dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									if(progressThread!=null){
										progressThread.interrupt();
									}
									mProgressStatus = 0;
				      			}
                            	  
                              });
                              dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface arg0) {
									if(progressThread!=null){
										progressThread.interrupt();
									}
									mProgressStatus = 0;
								}
							});
                              // This button closes the whole screen, not just the dialog; the
                              // upload task is not cancelled by it.
                              dialog.setButton("Cancel", new DialogInterface.OnClickListener()
                              {
                                  public void onClick(DialogInterface dialog, int which)
                                   {
                                      finish();
                                   }
                              });
                              dialog.show();
                              // Runs the upload off the UI thread; its result is handled in
                              // onPostExecute.
                              new ImageUploadTask().execute();
                        }
                    });
                    dialogBuilder.setMessage("Do you agree on the terms of service below");
                    dialogBuilder.setCancelable(true);
                    AlertDialog alert = dialogBuilder.create();
                    alert.show();
            	}

            }

    });
	         
		
		reportDescription=(EditText)findViewById(R.id.ReportDescription_m);
		reporterName=(EditText)findViewById(R.id.ReporterName_m);
		reporterEmail=(EditText)findViewById(R.id.ReportEmail_m);
		phoneNumber=(EditText)findViewById(R.id.PhoneNumber_m);
	         
		// Restores the details saved by onDestroy, one per line in the order name, email, phone. A
		// missing file throws an IOException that is only logged, leaving the fields empty.
		try {
		InputStream instream = openFileInput("mreporter.txt");
		if ( instream != null )
		{
			  InputStreamReader inputreader = new InputStreamReader(instream);
			  BufferedReader br = new BufferedReader(inputreader);

			  if (br != null)
			  {
			   String name=br.readLine();
			   String email=br.readLine();
			   String phone=br.readLine();
			   if(name!=null){
				   reporterName.setText(name);
			   }
			   if(phone!=null){
				   phoneNumber.setText(phone);
			   }
			   if(email!=null){
				   reporterEmail.setText(email);
			   }
			   br.close();
			  }
			  }
		} catch (IOException e) {
		e.printStackTrace();
		}
	}

	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      }

	/**
	 * Saves the reporter fields whenever the activity is destroyed, including after anonymous
	 * uploads.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try{
	    	// A private file, overwritten each time. The order must match the reads in
	    	// onCreate. The phone number has no trailing newline, so readLine still returns it.
	    	OutputStreamWriter out = new OutputStreamWriter(openFileOutput("mreporter.txt", Context.MODE_PRIVATE));
			out.write(reporterName.getText().toString()+"\n");
			out.write(reporterEmail.getText().toString()+"\n");
			out.write(phoneNumber.getText().toString());
			out.close();
	    } 
	    catch(Exception e){
	        System.err.println("Error: " + e.getMessage());
	    }
    }
	 /**
	  * Back finishes the screen, even while an upload is running.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				
					return true;
			}
	  return super.onKeyDown(keyCode, event);
	}
	 
 	
	
	/**
	 * Only enabled providers are queried. Returns null when none of them has a last known
	 * location.
	 */
	public static Location getLocation(Context ctx){
		 LocationManager lm = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
	    List<String> providers = lm.getProviders(true);

	    /* Loop over the providers backwards and stop at the first last known location */
	    Location l = null;

	    for (int i=providers.size()-1; i>=0; i--) {
	            l = lm.getLastKnownLocation(providers.get(i));
	            if (l != null) break;
	    }
	    return l;
	}

	/**
	 * Builds and sends the multipart request in doInBackground. It returns the first line of the
	 * response body, or null on any exception.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {

	    @Override
	    protected String doInBackground(Void... unused) {
	    	String sResponse = null;
	        try {
	        	HttpParams httpParameters = new BasicHttpParams();
	        	// 20000 ms socket read timeout; no connection timeout is set.
	        	int timeoutSocket = 20000;
	        	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	            HttpClient httpClient = new DefaultHttpClient(httpParameters);
	            System.out.println("\n\n\n\n\nuploadUrl=========="+uploadUrl);
	            HttpPost httpPost = new HttpPost(uploadUrl);
	            httpPost.addHeader("charset", "UTF-8");
	            HttpContext localContext = new BasicHttpContext();
	            	
	            	MultipartEntity entity = new MultipartEntity();
	            
	            // An empty path means no video was chosen, so no file part is added.
	            if(!selectedvideo.getText().toString().equals("")){
	            	String fileName = selectedvideo.getText().toString();
	            File sourceFile=new File(fileName);
	            // The whole video is sent, read from the file as the request goes out.
	            entity.addPart("uploaded", new FileBody(sourceFile, ContentType.DEFAULT_BINARY, "video.3gp"));
	            
	            }
	            System.out.println("\n\n\nimage========"+image);
		 	    		// The image uses the same part name as the video, so a request carrying
		 	    		// both has two "uploaded" parts.
		 	    		if(image!=null && image.length!=0){
		 	    			System.out.println("\n\n\n\nimage length======="+image.length);
		 	    			ByteArrayBody imageBody=new ByteArrayBody(image,"myImage.jpg");
				    		entity.addPart("uploaded",imageBody);		
		   	    		}
		   	    		
		   	    		String reportDescriptionText=reportDescription.getText().toString();
		   	    		
		   	    		// The reportName part carries the description text too, so it and
		   	    		// reportDescription hold identical strings.
		   	    		StringBody reportNameBody=new StringBody(reportDescriptionText,Charset.forName("UTF-8"));
						entity. addPart("reportName",reportNameBody); 
						
						StringBody reportDescriptionBody=new StringBody(reportDescriptionText,Charset.forName("UTF-8"));
		   	    		entity.addPart("reportDescription", reportDescriptionBody);
		   	    		
		   	    		// Fixed value "3" sent under the deviceId part.
		   	    		StringBody applicationType=new StringBody("3");
		   	    		entity.addPart("deviceId", applicationType);
		   	    		
		   	    		// Longitude comes first: longitude 12.5 and latitude 41.9 give
		   	    		// "12.5,41.9".
		   	    		StringBody reportCoordinates=new StringBody(longitude+","+latitude);
		   	    		entity.addPart("reportCoordinates", reportCoordinates);
		   	    		
		   	    		// Three spaces separate the date from the time, on a 24-hour clock.
		   	    		StringBody reportDateBody=new StringBody((String) DateFormat.format("yyyy-MM-dd   kk:mm:ss", new Date()));
		   	    		entity.addPart("reportDate", reportDateBody);
		   	    		
		   	    		// Anonymous reports still include all three reporter parts, but empty.
		   	    		if(anonymous.isChecked())
		   	    		{
		   	    			StringBody reporterNameBody=new StringBody("");
			   	    		entity.addPart("reporterName", reporterNameBody);
			   	    		
			   	    		StringBody reporterEmailBody=new StringBody("");
			   	    		entity.addPart("reporterEmail", reporterEmailBody);
			   	    		
			   	    		StringBody phoneNumberBody=new StringBody("");
			   	    		entity.addPart("phoneNumber", phoneNumberBody);
		   	    			
		   	    		}
		   	    		else{
		   	    			StringBody reporterNameBody=new StringBody(reporterName.getText().toString(),Charset.forName("UTF-8"));
			   	    		entity.addPart("reporterName", reporterNameBody);
			   	    		
			   	    		StringBody reporterEmailBody=new StringBody(reporterEmail.getText().toString(),Charset.forName("UTF-8"));
			   	    		entity.addPart("reporterEmail", reporterEmailBody);
			   	    		
			   	    		// The phone number body is built without an explicit charset, while
			   	    		// name and email are sent as UTF-8.
			   	    		StringBody phoneNumberBody=new StringBody(phoneNumber.getText().toString());
			   	    		entity.addPart("phoneNumber", phoneNumberBody);
		   	    		}
		   	    		
					        httpPost.setEntity(entity);
						 	HttpResponse response = httpClient.execute(httpPost, localContext);
						    BufferedReader reader = new BufferedReader(
						                new InputStreamReader(
						                        response.getEntity().getContent(), "UTF-8"));

						        // Only the first line of the reply is read; onPostExecute looks
						        // for "yes" in it.
						        sResponse = reader.readLine();
						        reader.close();
						        httpClient.getConnectionManager().shutdown();
                   }catch (Exception e) {
                	   // On any failure the progress dialog is dismissed and null is returned,
                	   // which onPostExecute reports as an upload error.
                	   if(dialog.isShowing()) {
	                	   dialog.dismiss();
	                   }
	                   Log.e(e.getClass().getName(), e.getMessage(), e);
	                   sResponse=null;
                   }
        
	        return sResponse;
	    }

	    @Override
	    protected void onProgressUpdate(Void... unused) {

	    }

	    @Override
	    protected void onPostExecute(String sResponse) {

	         try {
	             // If the timed bar has not reached 100, it is set to 100 and held for 200 ms on
	             // the UI thread before dismissal.
	             if(dialog.isShowing()) {
	            	 if(mProgressStatus<100){
	            		 System.out.println("\n\n\n\nmProgressStatus========="+ mProgressStatus +"\n\n\n");
	            		 dialog.setProgress(100);
	                     Thread.sleep(200);
	            	 }
                     System.out.println("\n\n\n\nsResponse==========="+sResponse);
                     dialog.dismiss();
                 }
	             if(sResponse!=null){
	            	 // Success means "yes" appears anywhere in the line, in any case: "Yes"
	            	 // succeeds and "no" fails.
	            	 if(!sResponse.toLowerCase().contains("yes")){
	                     AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MReporter_Upload.this);
	                     dialogBuilder.setPositiveButton( "Ok",  new DialogInterface.OnClickListener() {
	                         public void onClick(DialogInterface dialog, int id) {
	                        	 
	                        	 finish();
	                         }
	                     });
	                     dialogBuilder.setMessage("Error in upload please retry later.");
	                     dialogBuilder.setCancelable(true);
	                     AlertDialog alert = dialogBuilder.create();
	                     alert.show();
	            	 }
	            	 else{
	            		 // Clears media state kept in MReporter's static fields so that screen no
	            		 // longer shows the sent video or image.
	            		 lm=null;
	            		MReporter.bitmap=null;
			   			 MReporter.videoPreview.setVisibility(View.GONE);
			   			 MReporter.selectedvideo.setText("");
			   			 MReporter.SelectedVideoText.setText("");
			   			 MReporter.sel.setText("");
			   			 MReporter.imgViewMReporter.setVisibility(View.GONE);
	            		 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MReporter_Upload.this);
	                     dialogBuilder.setPositiveButton( "Ok",  new DialogInterface.OnClickListener() {
	                         public void onClick(DialogInterface dialog, int id) {
	                        	 finish();
	                         }
	                     });
	                     dialogBuilder.setMessage("uploaded successfully");
	                     dialogBuilder.setCancelable(true);
	                     AlertDialog alert = dialogBuilder.create();
	                     alert.show();
	            	 }
	             }
	             else{
	                 // A null response, from an exception or an empty body, gets the same message
	                 // as a reply without "yes".
	                 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MReporter_Upload.this);
	                 dialogBuilder.setMessage("Error in upload please retry later.");
	                 dialogBuilder.setCancelable(true);
	                 dialogBuilder.setPositiveButton( "Ok",  new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                         	 finish();
                          }
                      });
	                 AlertDialog alert = dialogBuilder.create();
	                 alert.show();
	             }
	       } catch (Exception e) {
              // Exceptions raised while showing results are only logged.
              Log.e(e.getClass().getName(), e.getMessage(), e);
          }
        }
	}


}
