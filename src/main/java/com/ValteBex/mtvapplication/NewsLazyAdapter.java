/*
 * Renders news rows from parallel string arrays that share one index per article. getView reuses
 * row views through ViewHolder. It converts Western digits to Arabic-Indic digits and replaces
 * "mtv" and "otv" with Arabic-script text before passing titles and extracts to
 * ArabicUtilities.reshape. The packed time entry drives each row: its first field is shown, the
 * second sets the title color, and the third decides whether the row shows a more marker and opens
 * Article with that row's id when tapped. Pictures load through ImageLoader, and a row with an
 * empty URL shows none.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class NewsLazyAdapter extends BaseAdapter {
    
    private Activity activity;
    /**
     * Every array is indexed by list position. data holds the picture URLs and sets the row count,
     * so the other arrays must be at least as long.
     */
    private String[] data,id,names,times,descr;
    /**
     * The inflater is static, so each new adapter overwrites the one shared by all instances.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    String images,article;
    public NewsLazyAdapter(Activity a, String[] d,String[]names,String[]id,String[] times,String images,String article,String[] descr) {
        activity = a;
        data=d;
        this.id=id;
        this.images=images;
        this.article=article;
        this.names=names;
        this.descr = descr;
        this.times = times;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.length;
    }

    /**
     * Both the item and the id are simply the position; rows read the arrays directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // Only a fresh row is inflated, and its child views are looked up once. Recycled rows
        // reuse the holder stored in their tag.
        if(convertView==null) {
        	vi = inflater.inflate(R.layout.item_news, null);
        	 holder = new ViewHolder();
        	 holder.text=(TextView)vi.findViewById(R.id.text);
             holder.image=(ImageView)vi.findViewById(R.id.image);
             holder.image_more=(ImageView)vi.findViewById(R.id.image_more);
             holder.time = (TextView)vi.findViewById(R.id.news_time);
             holder.desc = (TextView)vi.findViewById(R.id.desc);
             vi.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder) vi.getTag();
        }

        // time entry is "time_important_hasMore"
        String[] information=times[position].split("_");
      
        // Tags the image view with the URL this row wants.
        holder.image.setTag(data[position]);
        
        String descrip = descr[position].replaceAll("6", "٦")
				.replaceAll("0", "٠").replaceAll("1", "١").replaceAll("2", "٢")
				.replaceAll("3", "٣").replaceAll("4", "٤")
				.replaceAll("5", "٥").replaceAll("7", "٧").replaceAll("8", "٨")
				.replaceAll("9", "٩").replaceAll("mtv", " م.ت.ف")
				.replaceAll("otv", " أو.ت.ف");
		// Lowercasing first lets an uppercase "MTV" in a title match the replacement. Extracts are
		// not lowercased.
		String description = names[position].toLowerCase()
				.replaceAll("6", "٦").replaceAll("6", "٦").replaceAll("0", "٠")
				.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣")
				.replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("7", "٧")
				.replaceAll("8", "٨").replaceAll("9", "٩")
				.replaceAll("mtv", " م.ت.ف").replaceAll("otv", " أو.ت.ف");
		
		holder.desc.setText(ArabicUtilities.reshape(descrip));
		holder.desc.setTextColor(Color.BLACK);
		holder.desc.setTypeface(Typeface.createFromAsset(activity.getAssets(),
				"times.ttf"),Typeface.BOLD);
        holder.text.setText(ArabicUtilities.reshape(description));
        holder.time.setText(information[0]);
        // Important rows get a red title and all others a blue one (RGB 0, 80, 155).
        if(information[1].toLowerCase().equals("true"))
        {
        	holder.text.setTextColor(Color.RED);
        	holder.text.setTypeface(Typeface.createFromAsset(activity.getAssets(),
	"times.ttf"),Typeface.BOLD);
        }
        else
        {
        	holder.text.setTextColor(Color.rgb(0, 80, 155));
        	 holder.text.setTypeface(Typeface.createFromAsset(activity.getAssets(),
        			 "times.ttf"),Typeface.BOLD);
        }
        
        // A listener is installed in both branches because the row view may be recycled. The no-op
        // listener replaces any listener left over from an earlier position.
        if(information[2].toLowerCase().equals("true"))
        {
        	// Final copy of the position, for use inside the click listener.
        	final int pos =position;
        	
        	holder.image_more.setVisibility(View.VISIBLE);
        	vi.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			// Tapping greys the row and sets its text size to 14 before opening the
        			// article.
        			try
        			{
        			((TextView)v.findViewById(R.id.text)).setTypeface(Typeface.createFromAsset(activity.getAssets(),
        					 "times.ttf"),Typeface.NORMAL);
        			((TextView)v.findViewById(R.id.desc)).setTypeface(Typeface.createFromAsset(activity.getAssets(),
   					 "times.ttf"),Typeface.NORMAL);
        			((TextView)v.findViewById(R.id.news_time)).setTypeface(Typeface.createFromAsset(activity.getAssets(),
   					 "times.ttf"),Typeface.NORMAL);
        			((TextView)v.findViewById(R.id.desc)).setTextColor(Color.GRAY);
        			((TextView)v.findViewById(R.id.text)).setTextColor(Color.GRAY);
        		   ((TextView)v.findViewById(R.id.news_time)).setTextColor(Color.GRAY);
        		   ((TextView)v.findViewById(R.id.text)).setTextSize(14);
    		 	   ((TextView)v.findViewById(R.id.news_time)).setTextSize(14);
    		 	  ((TextView)v.findViewById(R.id.desc)).setTextSize(14);
    		 
        				// Article receives this row's id plus the shared article and images
        				// values.
        				Bundle bundle=new Bundle();
        				Intent newIntent=new Intent(activity
        						.getApplicationContext(),Article.class);
        				bundle.putString("id", id[pos]);
        				bundle.putString("article", article);
        				bundle.putString("images", images);
        			
        				newIntent.putExtras(bundle);
        				// Started with request code 0.
        				activity.startActivityForResult(newIntent, 0);
        			}
        			catch(Exception e)
        			{
        				// Any failure shows a short toast instead of opening the article.
        				Toast.makeText(activity, "Please Try Later", Toast.LENGTH_SHORT).show();
        			}
        		}
        	});
        }
        else
        {
        	holder.image_more.setVisibility(View.GONE);
        	vi.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        		
        		}
        	});
        }
        
        
        
       // An empty URL means no picture: the loader is not called and a recycled row's picture is cleared.
       if(!data[position].equals(""))
      imageLoader.DisplayImage(data[position], activity, holder.image);
       else
      holder.image.setImageDrawable(null);
        return vi;
    }
    
    /**
     * Caches a row's child views so getView can reach them without repeated lookups.
     */
    public static class ViewHolder {
    public	TextView time;
    	public TextView text;
    	public TextView desc;
    	public ImageView image;
    	public ImageView image_more;
    	
    }
}
