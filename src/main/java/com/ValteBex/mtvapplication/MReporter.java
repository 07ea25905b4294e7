/*
 * Lets the user pick one photo or one video, from the camera or from existing media, and passes it
 * to MReporter_Upload along with the upload URL from the launching intent. Each source button
 * starts an activity for a result under its own request code: PICK_IMAGE (1) for a picked image, 0
 * for a picked video, 3 for a camera photo and 4 for a camera video. For each result,
 * onActivityResult clears the previous choice, resolves the returned URI to a file path through
 * getPath or getVideoPath, and starts the upload screen at once. Images are downscaled by
 * decodeFile into the static bitmap and sent as JPEG bytes under "image"; videos travel only as a
 * path under "video". The static bitmap and text views hold the current selection, which the
 * result handlers, the Next button, the home button and the back key all share.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;

public class MReporter extends Activity {

    private ImageButton title_home1;
    /**
     * Static, so the result handlers and decodeFile update the same views. sel labels a chosen
     * image, SelectedVideoText labels a chosen video, and selectedvideo holds the video path.
     * selectedvideo's text also serves as the video-selected flag that Next checks.
     */
    static TextView sel,selectedvideo,SelectedVideoText;
    
    private Button cam,camVideo,existing_photo,existing_video, next;
    /**
     * Content URI of the MediaStore row created just before the camera photo is taken. Case 3 of
     * onActivityResult resolves it to a file path, so it must still be set when the camera
     * returns.
     */
    Uri imageUri;
    Uri videoUri;
    /**
     * Upload endpoint read from the launching intent and forwarded unchanged on every start of
     * MReporter_Upload.
     */
    String uploadUrl;
    //Location start
    Location currentLocation;
    String latitudevalue="", longtitudevalue="",accurecyvalue="";
    double currentLatitude;
    double currentLongitude;
    //location stop
    
    private static final int PICK_IMAGE = 1;
    private ProgressDialog dialog;

    /**
     * Downscaled image produced by decodeFile; non-null means an image is selected. Because it is
     * static it outlives this instance until a reset path or a new result sets it back to null.
     */
    static Bitmap bitmap ;
    static ImageView videoPreview, imgViewMReporter;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	System.gc();
		super.onCreate(savedInstanceState);
		// the camera writes to imageUri, which must outlive a recreation of this screen meanwhile
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		 setContentView(R.layout.mreporter);
		 
		 // Loads a banner ad into the layout's ad view with a default request.
		 AdView adview=(AdView) findViewById(R.id.adView_mreporter);  
		AdRequest adRequest = new AdRequest();
		adview.loadAd(adRequest);
		
		 Bundle extras = getIntent().getExtras();
         // The launching intent must carry extras; getExtras() returns null otherwise, and this
         // line would then throw before the screen is set up.
         uploadUrl = extras.getString("uploadUrl");
		  
		  
		  imgViewMReporter = (ImageView)findViewById(R.id.image_preview_mreporter);
		  videoPreview = (ImageView)findViewById(R.id.videoPreview);  
		  videoPreview.setVisibility(View.GONE);
		  selectedvideo = (TextView) findViewById(R.id.SelectedVideo);
		  SelectedVideoText = (TextView) findViewById(R.id.SelectedVideoText);
		  // The path view stays hidden the whole time, but its text is still read as state by Next
		  // and written by the result handlers.
		  selectedvideo.setVisibility(View.GONE);        
		  
//	Start title part ------------------------------------
			  
		  title_home1 = (ImageButton)findViewById(R.id.title_homeM);

	        // Clears the shared static selection before finishing, so a later instance of this
	        // screen starts empty. sel is only assigned further down in onCreate, which works
	        // because clicks can arrive only after onCreate has returned.
	        title_home1.setOnClickListener(new Button.OnClickListener(){
	            public void onClick(View v) {
	        		bitmap = null;
	        		 videoPreview.setVisibility(View.GONE);
	        		 selectedvideo.setText("");
	        		                      
	                  SelectedVideoText.setText("");      
	                  sel.setText("");  
	                  
	                  imgViewMReporter.setVisibility(View.GONE);
	                finish();
	                
	            }
	        });
		  
		  
		//end title part -------------------------------------     
		         
		          
             sel=(TextView) findViewById(R.id.Selected);
            cam = (Button) findViewById(R.id.usecam);


            
            // Inserts an empty MediaStore image row first and passes its URI to the camera as
            // EXTRA_OUTPUT, so the full-size photo is written into that row. The result comes back
            // under request code 3.
            cam.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View v) {
                	try {
                		String fileName = "new-photo-name.jpg";
  
                		//create parameters for Intent with filename
                		ContentValues values = new ContentValues();
                		values.put(MediaStore.Images.Media.TITLE, fileName);
                		values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera for MTV Reporter");
                		//imageUri is kept for reading the captured image in onActivityResult
                		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                		//create new Intent
                		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
                		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
                		intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0); 
                		startActivityForResult(intent, 3);
                	} catch (Exception e) {
                	}
                	}
                });
            

            camVideo = (Button) findViewById(R.id.usecamVideo);
            // Starts video recording at low quality (EXTRA_VIDEO_QUALITY 0), with the result
            // coming back under request code 4. videoUri is not put on the intent, so case 4 takes
            // the recording's location from the result data.
            camVideo.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View v) {
                	try {
                		String fileName = "video.3pg";
  
                		//create parameters for Intent with filename
                		ContentValues values = new ContentValues();
                		values.put(MediaStore.Video.Media.TITLE, fileName);
                		
                		videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                		//create new Intent
                		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE); 
                		intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);
                		startActivityForResult(intent, 4);
                		
                	} catch (Exception e) {
                	}
                	
                }
            });

            existing_photo = (Button) findViewById(R.id.existing_photo);
            // Opens a chooser over apps that return image content; the chosen item comes back
            // under PICK_IMAGE.
            existing_photo.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View v) {
                	
                	try {
                	Intent intent = new Intent();
                    System.out.println("\n\n\n\nimage");
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);                       
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"),PICK_IMAGE); 
                    } catch (Exception e) {
                    	}
                	
                }
            });
            
            existing_video = (Button) findViewById(R.id.existing_video);
            // Opens a chooser for video content under request code 0, which is the same code later
            // used to start the upload screen.
            existing_video.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View v) {
                	try 
                	{
                	Intent intent = new Intent();
                    System.out.println("\n\n\n\nvideo");
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                       
                    startActivityForResult(Intent.createChooser(intent, "Select video"),0);
                	} catch (Exception e) {
                    	}
                	

                }
            });
            
            next = (Button) findViewById(R.id.next);
            // Proceeds only if an image bitmap exists or the video path text is non-empty;
            // otherwise it shows the prompt toast. An image goes out as JPEG bytes with an empty
            // "video" string. A video goes out as its path with a null "image".
            next.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View v) {
                	if((bitmap == null) && ((selectedvideo.getText() == null) || (selectedvideo.getText().toString().equals ("")))){
                		Toast.makeText(getApplicationContext(), "Please choose a video or an image", Toast.LENGTH_LONG).show();
                	}else{
                		Bundle bundle = new Bundle();                        
                        bundle.putString("video",selectedvideo.getText().toString());
                        bundle.putString("uploadUrl",uploadUrl);
                        Intent newIntent = new Intent(getApplicationContext(), MReporter_Upload.class);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    	byte[] b= null;
                    	
                    	if(bitmap != null){
	                        // Quality 100 keeps the JPEG close to the decoded bitmap. Because
	                        // decodeFile already shrank the bitmap below 1024 on each side, the
	                        // byte array stays bounded.
	                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                        b = bos.toByteArray();
	                    }
                        bundle.putByteArray("image",b);
                        newIntent.putExtras(bundle);
                        startActivityForResult(newIntent, 0);
                	}
                }});
            
            }
	

    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// Saved under the same key that onCreate restores, so case 3 can still resolve the photo
    	// if the activity is recreated while the camera is open.
    	outState.putParcelable("imageUri", imageUri);
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Each branch acts only on RESULT_OK, so a cancelled picker or camera keeps the previous
    	// selection. Every accepted result first clears the old selection, so an image and a video
    	// are never selected together.
    	switch(requestCode)
    	{ 
    	
	    	  // Request code 0 is also used to start MReporter_Upload, so an OK result from that
	    	  // screen enters this branch as well and is handled like a picked video.
	    	  case 0:
	            if (resultCode == RESULT_OK) 
	            { 
	            	try{
	            		bitmap = null;
	            		videoPreview.setVisibility(View.GONE);
	            		selectedvideo.setText("");
	            		
	                    SelectedVideoText.setText("");      
	                    sel.setText("");  
	                    
	                    imgViewMReporter.setVisibility(View.GONE);
	            		
		              	Uri selectedVideoUri = data.getData();    
		                String selectedVideoPath = null;
		                String filemanagerstring = selectedVideoUri.getPath();
		                // The DATA path from the media query is preferred. If the query yields
		                // none, the URI's own path is used, and the Unknown path toast appears
		                // only when both are null.
		                selectedVideoPath = getVideoPath(selectedVideoUri);
		         
		                if (selectedVideoPath != null) 
		                {  
		                    
		                }
		                else if (filemanagerstring != null) 
		                {      
		                	
		                    selectedVideoPath = filemanagerstring;
		                } else {
		                	
		                    Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
		                    Log.e("video","Unknown path");
		                }
		                
		                // A resolved path is shown and sent straight to the upload screen with a
		                // null image, so the user does not need to press Next.
		                if(selectedVideoPath != null){
		                	SelectedVideoText.setText("Selected Video:");
		                	selectedvideo.setText(selectedVideoPath);
		                    Bundle bundle = new Bundle();                        
		                    bundle.putString("video", selectedVideoPath);
		                    bundle.putString("uploadUrl", uploadUrl);
		                    Intent newIntent = new Intent(getApplicationContext(), MReporter_Upload.class);
	                        byte[] b= null;	 
	                        bundle.putByteArray("image",b);
	                        newIntent.putExtras(bundle);
	                        startActivityForResult(newIntent, 0);
		                }
	            	}catch(Exception e) {
	            	Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
	                Log.e(e.getClass().getName(), e.getMessage(), e);
	                }
	            }//resultCode
	            break;
	            
            // Resolves the path the same way as a picked video, but through getPath. decodeFile
            // then fills the static bitmap and preview before the JPEG bytes go to the upload
            // screen.
            case PICK_IMAGE:
                if (resultCode == RESULT_OK) 
                {  
                	try{
                		bitmap = null;
                		videoPreview.setVisibility(View.GONE);
	            		selectedvideo.setText("");
	            		
	                    SelectedVideoText.setText("");      
	                    sel.setText("");  
	                    
	                    imgViewMReporter.setVisibility(View.GONE);

	                    	String selectedImagePath=null;
	                        Uri selectedImageUri = data.getData();
	                        System.out.println("selectedImageUri----------------"+selectedImageUri);
	                        
	                        String filemanagerstring = selectedImageUri.getPath();	                     
	                       
	                        selectedImagePath = getPath(selectedImageUri);
	                        
	         
	                        if (selectedImagePath != null)
	                        {
	                        	
	                        }
	                        else if (filemanagerstring != null) 
	                        {
	                        	
	                        	selectedImagePath = filemanagerstring;
	                        } else {
	                          
	                        	Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
	                            Log.e("Bitmap","Unknown path");
	                        }
	                        if (selectedImagePath != null)
	                        {
	                        	
	                        	// If the file cannot be decoded, bitmap stays null and the upload
	                        	// screen receives a null image together with an empty video path.
	                        	decodeFile(selectedImagePath);
	                        	Bundle bundle = new Bundle();                        
			                    bundle.putString("video", "");
			                    bundle.putString("uploadUrl", uploadUrl);
			                    Intent newIntent = new Intent(getApplicationContext(), MReporter_Upload.class);
			                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		                    	byte[] b= null;
		                    	if(bitmap != null){
			                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			                        b = bos.toByteArray();
		                    	}		                    	
		                        bundle.putByteArray("image",b);
		                        newIntent.putExtras(bundle);
		                        startActivityForResult(newIntent, 0);
	                        }
	                        else
	                        {
	                        	bitmap = null;   
	                        	           
	                        }
                	  } catch (Exception e) {
	            	Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
	                Log.e(e.getClass().getName(), e.getMessage(), e);
	                }
                }//resultCode
                break;
                
           
            case 3:
                if (resultCode == RESULT_OK) 
                {
                	try{
                		bitmap = null;
                		videoPreview.setVisibility(View.GONE);
                		selectedvideo.setText("");
                		
	                    SelectedVideoText.setText("");      
	                    sel.setText("");  
	                    
	                    imgViewMReporter.setVisibility(View.GONE);
	            		
                		// notify system
		                try
		                {        
		                // Asks the media scanner to rescan storage so the new photo is listed by
		                // other media apps. A failure here is caught on its own, so decoding and
		                // upload still go ahead.
		                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, MediaStore.getMediaScannerUri()));
		                }
		                catch(Exception e)
		                {
		                	
		                }
		                // imageUri points at the row the camera wrote into, and getPath turns it
		                // into a file path that BitmapFactory can read.
		                decodeFile(getPath(imageUri));
		                
	                	Bundle bundle = new Bundle();                        
	                    bundle.putString("video","");       
	                    Intent newIntent = new Intent(getApplicationContext(), MReporter_Upload.class);
	                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    	byte[] b= null;
                    	
                    	if(bitmap != null){
	                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                        b = bos.toByteArray();
	                    }
	                    bundle.putString("uploadUrl", uploadUrl);
	                    bundle.putByteArray("image",b);
	                    newIntent.putExtras(bundle);
	                    startActivityForResult(newIntent, 0);
                	}catch(Exception e) {
                    }
                }//resultCode
                break;
           
            case 4:
                if (resultCode == RESULT_OK) 
                {
                	try{
                		bitmap = null;
                		videoPreview.setVisibility(View.GONE);
                		selectedvideo.setText("");
                		
	                    SelectedVideoText.setText("");      
	                    sel.setText("");  
	                    
	                    imgViewMReporter.setVisibility(View.GONE);
                	
                		// notify system
		                try
		                {        
		                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, MediaStore.getMediaScannerUri()));
		                }
		                catch(Exception e)
		                {
		                	
		                }
		                
		                SelectedVideoText.setText("Selected Video:");
	                	// The video location comes from the result intent, because no output URI
	                	// was given to the camera.
	                	// As for a picked video, the raw URI path stands in when there is no DATA column.
	                	String recordedPath = getVideoPath(data.getData());
	                	// Upload starts right away with the recorded path under "video" and a null
	                	// image, the same way a picked video is handled.
	                	selectedvideo.setText(recordedPath != null ? recordedPath : data.getData().getPath());
	                	
	                	Bundle bundle = new Bundle();                        
	                    bundle.putString("video",selectedvideo.getText().toString());       
	                    bundle.putString("uploadUrl", uploadUrl);
	                    Intent newIntent = new Intent(getApplicationContext(), MReporter_Upload.class);
                        byte[] b= null;
                        bundle.putByteArray("image",b);
                        newIntent.putExtras(bundle);
                        startActivityForResult(newIntent, 0);
                	}catch(Exception e) {
                	
                    }
                }//resultCode
                break;
            
    	}
    }
    
    /**
     * Queries the URI for the MediaStore DATA column and returns the first row's value, which is
     * the file's path on storage. It returns null only when the query gives no cursor.
     * managedQuery ties the cursor's lifetime to this activity, which is why the cursor is not
     * closed here.
     */
    public String getPath(Uri uri) 
    {
	    String[] projection = { MediaStore.Images.Media.DATA };			 
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    String path = null;
	    if (cursor != null)
	    {
	    	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    path = cursor.getString(column_index);
	    }
	    return path;
    }
    
    
    /**
     * Performs the same DATA lookup as getPath; Images.Media.DATA and Video.Media.DATA name the
     * same column. It also makes videoPreview visible whenever the query returns a cursor, so the
     * preview appears for any resolved video.
     */
    public String getVideoPath(Uri uri)
    {
       String[] projection = { MediaStore.Images.Media.DATA};
       Cursor cursor = managedQuery(uri, projection, null, null, null);
       String path = null;
       if (cursor != null)
       {
	       int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	       cursor.moveToFirst();
	       final long id = cursor.getLong(column_index);
	       final ContentResolver crThumb = getContentResolver();
	       final BitmapFactory.Options options = new BitmapFactory.Options();
	       options.inSampleSize = 1;
	       videoPreview.setVisibility(View.VISIBLE);
	       path = cursor.getString(column_index);
       }
       return path;
    }
    
    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the dimensions.
     * The second loads pixels subsampled by a power of two so that both sides end below 1024. For
     * a 3000x2000 photo: 3000 is not below 1024, so halve to 1500x1000 with scale 2; 1500 still is
     * not, so halve to 750x500 with scale 4; then stop, and the bitmap is about 750x500. An
     * unreadable file reports -1 dimensions, so scale stays 1 and bitmap becomes null.
     */
    public void decodeFile(String filePath) 
    {        
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
 
        // The new size we want to scale to
        final int REQUIRED_SIZE=1024;
 
        // Find the correct scale value. It should be the power of 2.
        int width_tmp=o.outWidth, height_tmp=o.outHeight;
        int scale=1;
        while(true){
            if(width_tmp<REQUIRED_SIZE && height_tmp<REQUIRED_SIZE){
                break;
            }
            width_tmp/=2;
            height_tmp/=2;
            scale*=2;
        }
 
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize=scale;
        bitmap = BitmapFactory.decodeFile(filePath, o2);
		
		// The label and preview are updated even when decoding returned null, in which case the
		// preview shows no image.
		sel.setText("Selected Image:");
		imgViewMReporter.setImageBitmap(bitmap);
		imgViewMReporter.setVisibility(View.VISIBLE);
	

    }      

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    		
    	// Back clears the shared selection and finishes, returning true so the default back
    	// handling does not also run. Any other key is passed on to the default handling, and its
    	// return value is used.
    	boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bitmap = null;
    		videoPreview.setVisibility(View.GONE);
    		selectedvideo.setText("");
    	                       
            SelectedVideoText.setText("");      
            sel.setText("");  
            
            imgViewMReporter.setVisibility(View.GONE);
    		
            finish();		
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    	}
    
    
}
