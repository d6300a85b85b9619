/*
 * Thin singleton facade over the GameAnalytics SDK: setKeys stores the game and secret keys,
 * initialize passes them with the activity to the SDK, and the remaining methods forward
 * progression and design events. setKeys has to be called before initialize, because initialize
 * reads the stored keys.
 */
package com.calvonia.adplugin;

import android.app.Activity;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.Map;
import java.util.TreeMap;

public class GameAnalyticsWrapper {
    private Activity activity = null;
    private String gameKey;
    private String secretKey;
    
    public GameAnalyticsWrapper(){
        
    }
    
    private static GameAnalyticsWrapper instance = null;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static GameAnalyticsWrapper getInstance(){
        if(instance==null){
            instance = new GameAnalyticsWrapper();
        }
        return instance;
    }
    
    public void setKeys(String gameKey, String secretKey){
        this.gameKey = gameKey;
        this.secretKey = secretKey;
    }
    

    public void sendEvent(String categoryName){
        GameAnalytics.configureBuild(categoryName);
    }
    
    public void recordMetric(String metricName, int value){
    }
    
    public void recordValue(String metricName, int value){
    }
    
    public void initialize(Activity activity){
        this.activity = activity;
        GameAnalytics.initializeWithGameKey(this.activity, gameKey, secretKey);
    }
   
    public void startProgression(String countName){
        // The Start, Complete and Fail progression events are each sent with countName as the only
        // progression name.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, countName);
    }
    
    public void completeProgression(String countName){
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, countName);
    }
    
    public void failProgression(String countName, String errorString){
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, countName);
    }
    
    public void sendCountEvent(String name){
        // Each count event is a design event with the value 1.0.
        GameAnalytics.addDesignEventWithEventId(name, 1.0);
    }
    
    public void sendEventWithParams(String eventName, String paramName, String paramValue){
        
        Map<String, String> dic = new TreeMap<String, String>();
        dic.put(paramName, paramValue);
        // The parameter is folded into the event id as name:param:value; for example, eventName
        // level, paramName world and paramValue 2 give level:world:2.
        GameAnalytics.addDesignEventWithEventId(eventName + ":"+paramName+":"+ paramValue, 1.0);
    }
    
    public void sendTwoEventsWithParams(String eventName, String paramName1, String paramValue1, String paramName2, String paramValue2){
        Map<String, String> dic = new TreeMap<String, String>();
        dic.put(paramName1, paramValue1);
        dic.put(paramName2, paramValue2);
        // Sent as two separate design events, one per parameter pair, each with the value 1.0.
        GameAnalytics.addDesignEventWithEventId(eventName + ":"+paramName1+":"+ paramValue1, 1.0);
        GameAnalytics.addDesignEventWithEventId(eventName + ":"+paramName2+":"+ paramValue2, 1.0);
    }
}
