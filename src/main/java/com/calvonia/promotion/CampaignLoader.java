/*
 * Fetches campaign XML from a URL on one background thread, parses it with CampaignParser, loads
 * stored counts into the result and hands it to the Callback. The callback runs on that worker
 * thread, not the UI thread. load submits its one task and then shuts the executor down, so a
 * second load on the same loader is refused by the executor with a RejectedExecutionException.
 */
package com.calvonia.promotion;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CampaignLoader {

    public interface Callback {
    	void onLoaded(CampaignList campaignList);
    	
    	/**
    	 * Codes used here: 1 when the download fails or its activity is gone, 2 when parsing fails.
    	 */
    	void onFailure(int errorCode);
    }

    String url;
    Callback callback;
    
    ExecutorService executor;
    /**
     * Held weakly so the loader does not keep the activity alive; if it was collected, the load
     * fails with code 1.
     */
    WeakReference<Activity> activityRef;

    public CampaignLoader(Activity activity, String url, Callback callback) {
        this.activityRef = new WeakReference<Activity>(activity);        
        this.url = url;
        this.callback = callback;

        // One worker per loader, so its task runs apart from the caller's thread.
        executor = Executors.newFixedThreadPool(1);        
    }
    
    
    /**
     * Any exception is printed and turns into null, which load reports as code 1. Each line is
     * re-terminated with "\n", so the text always ends in a newline.
     */
    private String download(String url) {
        try {        	
        	HttpClient client = new DefaultHttpClient();
        	HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			
            InputStream inputStream = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            return sb.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }
    

    public void load() {
    	executor.submit(new Runnable() {
			
			@Override
			public void run() {
		        String xml = download(url);
		        if (xml != null) {	       			         
			        CampaignParser parser = new CampaignParser(xml);
			        CampaignList campaigns = parser.parse();
			        // The activity is looked up only after download and parse, because either may
			        // take long enough for it to be collected.
			        Activity activity = activityRef.get();
	
			        if (campaigns != null && activity != null) {
						// Stored counts are loaded before onLoaded, so the callback sees current
						// counts.
						campaigns.syncPreferences(activity);
						callback.onLoaded(campaigns);
			        }
			        else
				    	callback.onFailure(campaigns == null ? 2 : 1);		            	
		        }
		        else
		        	callback.onFailure(1);
			}
		});        
    	// Already submitted work still runs; only new submissions are refused.
    	executor.shutdown();
    }
}
