/*
 * Downloads a Facebook user's profile picture asynchronously, saves it as a PNG in the app's files
 * directory, and reports the saved path or a failure through AdPlugIn, either to the Cocos2d-x
 * native side or to the Unity callback. loadProfilePicture builds and starts the request and keeps
 * it in imageRequest. onRequestCompleted accepts only the response to that stored request, writes
 * the file and calls notifyImageSuccess or notifyImageFailed. setActivity must be called first,
 * because both building the request and writing the file use the activity.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

import java.io.File;
import java.io.FileOutputStream;

public class FacebookFriendsImageLoader {
    /**
     * Id from the most recent load; onRequestCompleted reads it to name the output file.
     */
    private String userId = "";
    private final String logTag = "FacebookFriendsImageLog";
    private Activity activity = null;
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    public FacebookFriendsImageLoader(){
    }
    
    /**
     * The one request still awaited; a newer load cancels it, and a completed response is ignored
     * unless it is this exact object.
     */
    private ImageRequest imageRequest = null;
    
    public void loadProfilePicture(String userID, boolean allowCachedRedirects) {
    	this.userId = userID;
        // The edge length in pixels comes from the Facebook SDK's normal profile-picture preset
        // dimension and is used for both width and height.
        int size = activity.getResources().getDimensionPixelSize(com.facebook.R.dimen.com_facebook_profilepictureview_preset_size_normal);
        Uri profileUri = ImageRequest.getProfilePictureUri(userID, size, size);
        
        ImageRequest.Builder built = new ImageRequest.Builder(activity, profileUri);
        
        built.setAllowCachedRedirects(allowCachedRedirects);
        built.setCallerTag(activity);
        built.setCallback(new ImageRequest.Callback() {
			
			@Override
			public void onCompleted(ImageResponse response) {
				onRequestCompleted(response);
				
			}
		});
        
        ImageRequest request = built.build();
        // Cancel the previous download before replacing it, so at most one request is pending for
        // this loader.
        if(imageRequest != null) {
            ImageDownloader.cancelRequest(imageRequest);
        }
        
        imageRequest = request;
        ImageDownloader.downloadAsync(request);
    }
    
    private void onRequestCompleted(ImageResponse response) {
        // The identity check drops responses from cancelled or superseded requests; clearing the
        // field marks the current one as done.
        if (response.getRequest() == imageRequest) {
            imageRequest = null;
            Bitmap responseImage = response.getBitmap();
            Exception error = response.getError();
            if (error != null) {
                Log.e(logTag, "GetFacebookFriendsImageResponse has error:" + error);
                notifyImageFailed();
            } else if (responseImage != null) {
                
                // For example, userId 123 gives <filesDir>/fb_123.png; a later load for the same
                // user deletes and rewrites that file.
                String profileImageLocalPath = activity.getFilesDir().toString()+"/fb_"+userId+".png";
                
                File outputFile = new File(profileImageLocalPath);
                if(outputFile.exists()) {
                    outputFile.delete();
                }
                try {
                    FileOutputStream fout = new FileOutputStream(outputFile);
                    // PNG is lossless, so Android ignores the quality value 90 here.
                    responseImage.compress(Bitmap.CompressFormat.PNG, 90, fout);
                    fout.flush();
                    fout.close();
                    
                    notifyImageSuccess(profileImageLocalPath);
                    
                    // the image came from a cached redirect, so load it again without one
                    if(response.isCachedRedirect()) {
                        // The reload passes false for cached redirects; when it completes, it
                        // writes the same file and reports success again.
                        loadProfilePicture(userId, false);
                    }
                } catch (java.io.FileNotFoundException e) {
                    e.printStackTrace();
                    notifyImageFailed();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    notifyImageFailed();
                }
            } else{
                Log.e(logTag, "GetFacebookFriendsImageResponse getBitmap return null");
                notifyImageFailed();
            }
        }
    }
    
    /**
     * Routes by AdPlugIn.call_type: Cocos2d-x gets the native call, Unity gets its callback
     * interface if one is set, and any other value is only logged.
     */
    private static void notifyImageSuccess(String path) {
        if(AdPlugIn.call_type==CallType.CALLTYPE_CALLBYCOCOS2DX) {
            AdPlugIn.nativeFacebookGetFriendsImageSuccess(path);
        } else if (AdPlugIn.call_type==CallType.CALLTYPE_CALLBYUNITY) {
            if(AdPlugIn.callbackinterfaceforunity!=null){
                AdPlugIn.callbackinterfaceforunity.onFacebookGetFriendsImageSuccess(path);
            } else {
                Log.e("AdplugIn unity","AdPlugIn.callbackinterfaceforunity == null");
            }
        } else {
            Log.e("AdplugIn","NO CALL TYPE");
        }
    }
    
    /**
     * Mirrors notifyImageSuccess with no payload.
     */
    private static void notifyImageFailed() {
        if(AdPlugIn.call_type==CallType.CALLTYPE_CALLBYCOCOS2DX) {
            AdPlugIn.nativeFacebookGetFriendsImageFailed();
        } else if (AdPlugIn.call_type==CallType.CALLTYPE_CALLBYUNITY) {
            if(AdPlugIn.callbackinterfaceforunity!=null){
                AdPlugIn.callbackinterfaceforunity.onFacebookGetFriendsImageFailed();
            } else {
                Log.e("AdplugIn unity","AdPlugIn.callbackinterfaceforunity == null");
            }
        } else {
            Log.e("AdplugIn","NO CALL TYPE");
        }
    }
}
