/*
 * Shows a full-screen banner for one promoted package. It reads a temp image path, the package
 * name and two int flags from the intent, fits the bitmap into 90% of the screen keeping its
 * aspect ratio, and places a close button and an optional install button. Tapping the banner or
 * the install button records an install through PromotionHelper and notifies AdPlugin.listener.
 * The close button or back finishes with a fade-out and reports a close. Every exit goes through
 * finish, which deletes the temp image when the flag is 0.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.ResourceLookup;

public class PromotionActivity extends Activity {
	
	private String packageName;
	private String tmpImagePath;
	/**
	 * 0, the default, means finish deletes the file at tmpImagePath; any other value keeps it.
	 */
	private int needDeleteFile = 0;
	private int showInstallAnimation = 0;
	
	/**
	 * Ratio of shown banner size to bitmap size; it stays 1 when the bitmap fails to load, and it
	 * drives the install button scale.
	 */
	private float imageScale = 1;
	
	/**
	 * The install is recorded before finish, so the image file is still present during the call.
	 */
	private void install() {
		PromotionHelper.recordInstall(this, packageName);
		finish();
        if (AdPlugin.listener != null) {
        	AdPlugin.listener.onPushAdClick();
        	AdPlugin.listener.onPushAdClickWithName(packageName);
        }					
	}
	
	private void dismiss() {
		finish();
		overridePendingTransition(0, ResourceLookup.getResourceId(getApplicationContext().getPackageName(), "anim", "fade_out"));
	    if (AdPlugin.listener != null)
            AdPlugin.listener.onPushAdClose();					
	}
	
    /**
     * The File constructor throws on a null path, so tmpImagePath must be set whenever the flag is
     * 0.
     */
    @Override
    public void finish() {
	 	if(needDeleteFile == 0)
		{
    		File fileToDelete = new File(tmpImagePath);
		     fileToDelete.delete();
		}
		
	 	super.finish();
    }
    
	@Override
    public void onBackPressed() {
		finish();
		overridePendingTransition(0, ResourceLookup.getResourceId(getApplicationContext().getPackageName(), "anim", "fade_out"));
        if (AdPlugin.listener != null)
            AdPlugin.listener.onPushAdClose();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLookup.getResourceId(getApplicationContext().getPackageName(), "layout", "promotion"));

        tmpImagePath = getIntent().getStringExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH");
        packageName = getIntent().getStringExtra("com.calvonia.EXTRA_PACKAGE_NAME");
        needDeleteFile = getIntent().getIntExtra("com.calvonia.EXTRA_IFNEEDDELETEFILE", 0);
        showInstallAnimation = getIntent().getIntExtra("com.calvonia.EXTRA_SHOWINSTALLANIMATION", 0);
        
        // Usually inert, since assertions are off unless enabled.
        assert tmpImagePath != null && packageName != null;        

		final ImageView imageView = (ImageView) findViewById(ResourceLookup.getResourceId(getApplicationContext().getPackageName(), "id", "banner_image"));
		
		Display display = getWindowManager().getDefaultDisplay();		
		int width = display.getWidth();		
		int height = display.getHeight();
		
		// Starts from a box of 90% of the screen, e.g. 972 by 1728 on a 1080 by 1920 display.
		int imageWidth = (int)(width * 0.9);
		int imageHeight = (int)(height * 0.9);

		Bitmap imageBitmap = PromotionHelper.loadBitmap(tmpImagePath);
		if (imageBitmap != null) {
			imageView.setImageBitmap(imageBitmap);
 
			// Fits to width when the scaled height stays inside the box: a 600 by 400 bitmap gives
			// 972*400/600 = 648 < 1728, so the height becomes 648 and imageScale 648/400 = 1.62.
			// Otherwise it fits to height.
			if (((float)imageWidth * imageBitmap.getHeight()/imageBitmap.getWidth()) < imageHeight) {
				imageHeight = (int)((float)imageWidth * imageBitmap.getHeight()/imageBitmap.getWidth());
				imageScale = (float)imageHeight / imageBitmap.getHeight();
			}
			else {			
				imageWidth = (int)((float)imageHeight * imageBitmap.getWidth()/imageBitmap.getHeight());
				imageScale = (float)imageWidth / imageBitmap.getWidth();
			}
			
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            param.gravity = Gravity.TOP;
            // Centres the banner: (1080-972)/2 = 54 from the left and (1920-648)/2 = 636 from the
            // top.
            param.leftMargin = (width - imageWidth)/2;
            param.topMargin = (height - imageHeight)/2;
            imageView.setLayoutParams(param);
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				install();					
			}
		});
		
		final int closeBtnId = ResourceLookup.getResourceId(getApplicationContext().getPackageName(), 
	            "id", "closeBtn");
		ImageView closeButton = (ImageView) findViewById(closeBtnId);           
        
		// Square button an eighth of the banner width (972/8 = 121), first placed bottom-left so
		// it has a size; the pre-draw listener then moves it.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imageWidth/8, imageWidth/8);
        param.gravity = Gravity.BOTTOM;
        param.leftMargin = (width - imageWidth)/2;
        param.bottomMargin = (height - imageHeight)/2;
        closeButton.setLayoutParams(param);		
		                
        closeButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dismiss();			
			}
		});
        
        // Without a bitmap the banner's 90% box stands in for its size.
        final int imageHeight2 = imageBitmap != null ? imageBitmap.getHeight() : imageHeight;
        final int imageWidth2 = imageBitmap != null ? imageBitmap.getWidth() : imageWidth;
                
		// Once the close button is measured, move it to the top-right corner of the banner
		closeButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			 
			@Override
	        public boolean onPreDraw() {
				ImageView closeButton = (ImageView) findViewById(closeBtnId);			
				// Removed first so the move runs only once; returning true lets this frame draw.
				closeButton.getViewTreeObserver().removeOnPreDrawListener(this);
				
				Display display = getWindowManager().getDefaultDisplay();		
				int width = display.getWidth();		
				int height = display.getHeight();
				
				int imageWidth = (int)(width * 0.9);
				int imageHeight = (int)(height * 0.9);

				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imageWidth/8, imageWidth/8);
				
				// Repeats the fit with the bitmap's own size; without a bitmap, the box's own
				// ratio gives back the same box.
				if (((float)imageWidth * imageHeight2/imageWidth2) < imageHeight) {
					imageHeight = (int)((float)imageWidth * imageHeight2/imageWidth2);
				}
				else {			
					imageWidth = (int)((float)imageHeight * imageWidth2/imageHeight2);
				}
		        param.gravity = Gravity.TOP;         
		        // Right edge of the banner minus the measured button width: 54 + 972 - 121 = 905.
		        param.leftMargin = imageWidth + (width - imageWidth)/2 - closeButton.getWidth();
		        param.topMargin = (height - imageHeight)/2;

		        closeButton.setLayoutParams(param);
	            return true;
	        }
	    });
        
        ImageView validateBtn = (ImageView)findViewById(ResourceLookup.getResourceId(getApplicationContext().getPackageName(), 
	            "id", "validateBtn"));
        
        validateBtn.setVisibility(View.GONE);
        
        TextView installButton = (TextView) findViewById(ResourceLookup.getResourceId(getApplicationContext().getPackageName(), "id", "installBtn"));
        // The layout may lack this button; only then is it skipped.
        if (installButton != null) {
            if (showInstallAnimation == 0) {
                installButton.setVisibility(View.GONE);                
        	}
        	else
        	{
        		// Scales the button by imageScale over width/(bitmapWidth/1.6): with width 1080
        		// and a 600 wide bitmap, 1080/375 = 2.88, so 1.62/2.88 = 0.5625.
        		float buttonScale = (float)width / ((float)imageWidth2 /1.6f);
        		installButton.setScaleX(imageScale / buttonScale);
        		installButton.setScaleY(imageScale / buttonScale);         		
        		
        		installButton.setOnClickListener(new View.OnClickListener() {
     			
        			@Override
        			public void onClick(View v) {
        				install();					
        			}
        		});
        	}        	
        }
    }
}
