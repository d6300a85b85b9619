/*
 * Runs Google Play in-app billing through IabHelper and reports prices and purchase results to the
 * game engine selected by AdPlugIn.call_type. setPublicKey must come before initialize, whose
 * setup callback sets connected and registers a receiver for purchase-update broadcasts.
 * queryProducts and queryProductsAndSubs fill products with one placeholder AdInfo per SKU, then
 * run an inventory query on the UI thread; queryInventoryListener fills in prices and reports
 * owned items. purchase launches a flow whose result reaches purchaseListener only if the host
 * activity forwards its results to handleActivityResult. SKUs in managedSkus are kept and
 * recorded, others are consumed through consumeListener, and the shared busy flag keeps one query
 * or purchase in flight.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.tenjin.android.TenjinSDK;
import com.utils.IabBroadcastReceiver;
import com.utils.IabHelper;
import com.utils.IabResult;
import com.utils.Inventory;
import com.utils.Purchase;
import com.utils.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the purchase-update broadcast listener; the receiver created in initialize is bound to
 * the singleton returned by getInstance.
 */
public class IapManager implements IabBroadcastReceiver.IabBroadcastListener
{
	/**
	 * Handed to the IabHelper constructor in initialize, so it has to be set before that call.
	 */
	private String publicKey;
	
	//product support
	public Map<String,Purchase> 	purchases	= new HashMap<String,Purchase>();
	/**
	 * Keyed by SKU and rebuilt by each query call; price, url (the currency code) and priceAmount
	 * are filled by queryInventoryListener, and purchase callbacks read them back, sending
	 * "INVALID" when a SKU has no entry.
	 */
	public Map<String,AdInfo> 	products	= new HashMap<String,AdInfo>();
	
	/**
	 * Used as a set, with each SKU mapped to itself; SKUs in it are kept and reported as owned,
	 * and any other non-subscription purchase is consumed.
	 */
	private Map<String, String> managedSkus = new HashMap<String, String>();
	/**
	 * Becomes true only in a successful setup callback; until then queries return silently and
	 * purchase reports failure.
	 */
	private boolean connected 			= false;
	private Activity activity 			= null;
	private IabHelper iabHelper 	= null;
	/**
	 * Set by the query and purchase entry points and cleared at the top of each billing listener;
	 * while it is true, a second query is ignored and a purchase is reported as failed.
	 */
	private boolean busy 				= false;
	/**
	 * Passed to both launch calls so that the matching activity result can be routed back to the
	 * purchase flow.
	 */
	private int requestCode 			= 10001;
	/**
	 * Sent with every purchase flow and compared again in verifyDeveloperPayload when the flow
	 * finishes.
	 */
	private String developerPayload		= "ExampleStudioPayload123";
	/**
	 * Lets failure callbacks that carry no Purchase object still name the SKU that was requested
	 * last.
	 */
	private String lastSku 				= "";
	
	/**
	 * Null until the first successful inventory query, which assigns it after its per-SKU loop.
	 */
	protected Inventory 		inventory;
	
	private static IapManager instance = null;
	
	/**
	 * Matches only when the payload is non-null and exactly equal to developerPayload; a null
	 * payload counts as a mismatch.
	 */
	private boolean verifyDeveloperPayload(Purchase p) {
	    String payload = p.getDeveloperPayload();
	    
	    if(payload != null && payload.equals(developerPayload)){
	    	return true;
	    }
	    
	    return false;
	}
	
	/**
	 * Creates the instance lazily on the first call, and later calls return that same object.
	 */
	public static IapManager getInstance()
	{
		if (null == instance)
        {
            instance = new IapManager();
        }
        
            return instance;
	}
	
	/**
	 * Stays null until setup succeeds.
	 */
	private IabBroadcastReceiver broadcastReceiver 		= null;
	public void setPublicKey(String publicKey)
	{    
		this.publicKey = publicKey;
	}
	
	
	/**
	 * Setup runs asynchronously, so connected is still false right after this returns and calls
	 * made before the callback fires do nothing.
	 */
	public void initialize(Activity activity_)
	{    
	 	activity 	= activity_;
		iabHelper 	= new IabHelper(activity, publicKey);
	    
	    iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(IabResult result)
	    	{
				// Registration happens only on success, so a failed setup leaves connected false
				// and no purchase-update broadcasts are received.
				if (result.isSuccess() && iabHelper != null)
				{
					//setup finished: listen for purchase updates
					connected 			= true;
					broadcastReceiver 	= new IabBroadcastReceiver(IapManager.getInstance());
					// This is the action Google Play broadcasts when purchases change outside the
					// app.
					IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
					activity.registerReceiver(broadcastReceiver, broadcastFilter);
		    		System.out.println("-------------------------" + result.getMessage());
				}
	    	}
		});
	}
	
	/**
	 * Re-queries the inventory without SKU detail lists, so queryInventoryListener walks whatever
	 * products currently holds; if another billing call is in progress, the exception is caught
	 * and this update is dropped.
	 */
	@Override  
	public void receiveBroadcast() 
	{
		try 
		{
			iabHelper.queryInventoryAsync(queryInventoryListener);
			
		} catch (IabHelper.IabAsyncInProgressException e) 
		{
			
		}
		
	}
	
	/**
	 * Replaces the whole set with the first counts entries; a counts value larger than skus.length
	 * throws ArrayIndexOutOfBoundsException after the set has already been cleared.
	 */
	public void setConsumableSkus(String[] skus,int counts) 
	{
		managedSkus.clear();
		
		for(int i = 0; i < counts; i++)
		{
			managedSkus.put(skus[i], skus[i]);
		}
	}
	
	/**
	 * Run on the UI thread by queryProducts; it copies the first skuCount SKUs into a list and
	 * asks for their details, with no subscription list.
	 */
	public class ProductsQueryTask implements Runnable
	{
		private String[]	skus;
		private int			skuCount;
		
		public ProductsQueryTask(String[] skus_,int counts) 
		{
			skus		= skus_;
			skuCount	= counts;
		}
		
		public void run() 
		{
	    	ArrayList<String> moreSkus = new ArrayList<String>();
	    	
			for(int i = 0; i < skuCount; i++)
			{
	    		moreSkus.add(skus[i]);
	    	}
			
			if (iabHelper != null)
			{
				try 
		    	{
		    		// Passing true requests SKU details as well as owned purchases, and the single
		    		// shared listener handles the result.
		    		iabHelper.queryInventoryDetailsAsync(true, moreSkus, null, queryInventoryListener);
					
				} catch (IabHelper.IabAsyncInProgressException e)
				{
				
				}
			}
			
		}
	}
	
	/**
	 * Builds a placeholder AdInfo whose title is each SKU and then posts the query. For example,
	 * skus {"a","b"} with counts 2 gives two entries with no price yet; a repeated SKU collapses
	 * into one entry.
	 */
	public void queryProducts(String[] skus,int counts) 
	{
		
		// Returns without any callback, so the caller gets no notification when this request is
		// skipped.
		if (iabHelper == null || false == connected || busy)
    	{
            return;
        }
	    
		// Set before the task is posted; queryInventoryListener clears it when the query finishes.
		busy = true;
		
		products.clear();
    	
    	for(int i = 0; i < counts; i++)
		{
			AdInfo product 	= new AdInfo();
			product.title 	= skus[i];
			products.put(product.title, product);
		}
		
		activity.runOnUiThread(new IapManager.ProductsQueryTask(skus, counts));
    	
	}
	
	/**
	 * Same as ProductsQueryTask, but it sends both the in-app and the subscription SKU lists in
	 * one details request.
	 */
	public class SubsAndProductsQueryTask implements Runnable
	{
		private String[]	skus;
		private int			skuCount;
		private String[]	subsSkus;
		private int			subsCount;
		
		public SubsAndProductsQueryTask(String[] skus_,int counts,String[] subsSkus_,int subsCounts) 
		{
			skus		= skus_;
			skuCount	= counts;
			subsSkus	= subsSkus_;
			subsCount	= subsCounts;
		}
		
		public void run() 
		{
	    	ArrayList<String> moreSkus 		= new ArrayList<String>();
	    	ArrayList<String> moreSubsSkus 	= new ArrayList<String>();
	    	
			for(int i = 0; i < skuCount; i++)
			{
	    		moreSkus.add(skus[i]);
	    	}
			for(int j = 0; j < subsCount; j++)
			{
	    		moreSubsSkus.add(subsSkus[j]);
	    	}
					
	    	if (iabHelper != null)
	    	{
	    		try 
	    		{
	    			iabHelper.queryInventoryDetailsAsync(true, moreSkus, moreSubsSkus, queryInventoryListener);
				
	    		} catch (IabHelper.IabAsyncInProgressException e)
	    		{
					
	    		}
			}
	    	
		}
	}
	
	/**
	 * Puts in-app and subscription SKUs into the same products map, so a SKU string present in
	 * both lists ends up as a single entry.
	 */
	public void queryProductsAndSubs(String[] skus, int counts,String[] subsSkus,int subsCount) 
	{
		
		if (iabHelper == null || false == connected || busy)
    	{
            return;
        }
	    
		busy = true;
		
		products.clear();
    	
    	for(int i = 0; i < counts; i++)
		{
			AdInfo product 	= new AdInfo();
			product.title 	= skus[i];
			products.put(product.title, product);
		}
    	
    	// Subscription SKUs get placeholder entries as well, so the listener also reports their
    	// price and subscription state.
    	for(int j = 0; j < subsCount; j++)
		{
			AdInfo product 	= new AdInfo();
			product.title 	= subsSkus[j];
			products.put(product.title, product);
		}
    	
    	
    	activity.runOnUiThread(new IapManager.SubsAndProductsQueryTask(skus, counts,subsSkus,subsCount));
    	
	}
	
	/**
	 * Type 2 launches a subscription flow and any other value launches an in-app flow; types 0 and
	 * 2 also add the SKU to managedSkus so the result is kept rather than consumed. For example,
	 * type 1 for a SKU not set through setConsumableSkus is consumed after a successful purchase.
	 */
	public void  purchase(String sku,int type) 
	{
		// Unlike the query methods, this reports an immediate failure with "INVALID" placeholders.
		if (iabHelper == null || false == connected || busy) 
    	{
    		notifyPurchaseResult(sku, false, "INVALID", "INVALID", "INVALID", false);
            return;
        }
	    
	    if(type == 0 || type == 2 )
	    {
	    	managedSkus.put(sku, sku);
	    }
	    
	    // Recorded before the flow starts so that callbacks arriving without a Purchase can still
	    // report this SKU.
	    lastSku = sku;
	    
	    busy = true;
	    
	    try 
	    {
	    	if(2 == type)
	    	{
	    		iabHelper.launchSubscriptionPurchaseFlow(activity, sku, requestCode, purchaseListener,developerPayload);
	    	}
	    	else
	    	{
	    		iabHelper.launchPurchaseFlow(activity, sku, requestCode, purchaseListener,developerPayload);
	    	}
			
		} catch (IabHelper.IabAsyncInProgressException e) 
		{
			notifyPurchaseResult(sku, false, "INVALID", "INVALID", "INVALID", false);
		}
	}
	
	/**
	 * The host activity has to call this from its onActivityResult; otherwise purchaseListener is
	 * never invoked and busy stays set.
	 */
	public void handleActivityResult(int requestCode,int resultCode,Intent data)
	{
		if (iabHelper != null) 
		{
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
	}
	
	/**
	 * Rebuilds the Purchase from its item type, original JSON and signature before storing it by
	 * SKU; on JSONException the stack trace is printed and the map is left unchanged.
	 */
	private void     storePurchase(Purchase purchase)
	{
		try 
		{
			Purchase purchaseWithoutReceipt = new Purchase(purchase.getItemType(), purchase.getOriginalJson(),purchase.getSignature());
	    			    
			purchases.put(purchase.getSku(), purchaseWithoutReceipt);
			
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	//---------------------------------------------------------------------------
    // purchase callback interface
    //---------------------------------------------------------------------------
	private void notifyPurchaseResult(String sku,Boolean success,String url,String orderId,String subscriptionsOrderId,Boolean switchresult)
	{
		// Callers put the currency code in url, the original JSON in orderId and the signature in
		// subscriptionsOrderId. Cocos2d-x receives only the SKU and the two flags, while Unity
		// receives every argument.
		if (AdPlugIn.call_type  == CallType.CALLTYPE_CALLBYCOCOS2DX)
		{
			AdPlugIn.nativePurchaseID(sku, success, switchresult);
		}
		else if(AdPlugIn.call_type  == CallType.CALLTYPE_CALLBYUNITY)
		{
			if(null != AdPlugIn.callbackinterfaceforunity)
		    {
				AdPlugIn.callbackinterfaceforunity.onPurchaseResult(sku, success, url, orderId, subscriptionsOrderId, switchresult);
		    }
			else
			{
				android.util.Log.e("IAPCLASS unity","AdPlugIn.callbackinterfaceforunity == null");
			}
			
		}
		else
		{
			android.util.Log.e("IAPCLASS", "NO CALL TYPE");
		}
	}
	
	
	/**
	 * The native Cocos2d-x call takes price before currency, while the Unity callback takes
	 * currency before price, so the two arguments swap places depending on the engine.
	 */
	private void notifyProductPrice(String sku,String currency,String price,boolean switchresult)
	{
		if (AdPlugIn.call_type  == CallType.CALLTYPE_CALLBYCOCOS2DX)
		{
			AdPlugIn.nativeGetProductPrice(sku, price, currency, switchresult);
		}
		else if(AdPlugIn.call_type  == CallType.CALLTYPE_CALLBYUNITY)
		{
			if(null != AdPlugIn.callbackinterfaceforunity)
		    {
				AdPlugIn.callbackinterfaceforunity.onProductPrice(sku, currency, price,switchresult);
		    }
			else
			{
				android.util.Log.e("IAPCLASS unity","AdPlugIn.callbackinterfaceforunity == null");
			}
			
		}
		else
		{
			android.util.Log.e("IAPCLASS", "NO CALL TYPE");
		}
	}
	
	
	/**
	 * Shared by receiveBroadcast and both query tasks; it reports per-SKU prices and then handles
	 * ownership for each SKU.
	 */
	IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
    	@Override
    	public void onQueryInventoryFinished(IabResult result,Inventory inventory)
        {
    		// Cleared before any other check, so even an early return lets the next query or
    		// purchase go ahead.
    		busy = false;
    		    		
    		if (null == iabHelper) 
    		{
                return;
            }

            if (result.isFailure()) 
            {
            	System.out.println("----- onQueryInventoryFinished::" + result.getMessage());
            	// A failed query produces one "INVALID" price report in total, not one for each
            	// SKU.
            	notifyProductPrice("INVALID", "INVALID", "INVALID", false);
            	
            } 
            else if (result.isSuccess())
            {
    			// Walks products rather than the inventory, so only SKUs registered by the most
    			// recent query call are priced and checked.
    			for(Map.Entry<String, AdInfo> entry : products.entrySet())
                {
                	String sku = entry.getKey();
                    
                    // A SKU with no details produces its own "INVALID" report, and the loop moves
                    // on to the remaining SKUs.
                    if(inventory.getSkuDetails(sku) == null )
                    {
                    	System.out.println("<=======> Can't get SkuDetails products");
                    	notifyProductPrice("INVALID", "INVALID", "INVALID", false);
                        continue;
                    }
                    
                    SkuDetails product 	= inventory.getSkuDetails(sku);
                    String price 			= product.getPrice();
                    AdInfo adInfo 	= entry.getValue();
                    
                    adInfo.price = price;
                    // The url field receives the currency code, and priceAmount receives the price
                    // in micros as Google Play returns it.
                    adInfo.url = product.getPriceCurrencyCode();
                    adInfo.priceAmount = product.getPriceAmountMicros();
                    
                    // As a worked example, a priceAmount of 990000 is logged as 990.0, the same
                    // quotient that is later passed to Tenjin.
                    System.out.println("<=======> getProductPriceCallback::::"+sku+"::::"+price+"::::"+adInfo.priceAmount+"::::"+Double.valueOf(adInfo.priceAmount)/1000);
                    // The currency argument is sent empty here, and price is the formatted price
                    // string from the SKU details.
                    notifyProductPrice(sku, "", price, true);
                    
                    Purchase purchase = inventory.getPurchase(sku);
                    
                    // Subscriptions are reported on every query as owned or not owned; in-app
                    // items are either consumed or reported as owned.
                    if(product.getType().equalsIgnoreCase("subs"))
                    {
	                    if(purchase != null)
	                    {
		                    if(AdPlugIn.getIsUseTenjin() || AdPlugIn.getIsUseGameAnalytics())
		                    {
		                    	// This preferences file maps each subscription order id to 1 and
		                    	// serves as the record of orders already tracked. For example, the
		                    	// first stored order A is recorded without tracking; a later
		                    	// unseen order B is tracked and then stored, and B is skipped on
		                    	// every query after that.
		                    	SharedPreferences settings = activity.getSharedPreferences("GOOGLE_IAP_SUBSCRIPTIONS_ORDERID", 0);
	                	    	if(settings.getAll().isEmpty())
	                	    	{
	                	    		//No subscription order stored yet: only record this one.
	                	    		SharedPreferences.Editor editor = settings.edit();
			                	    editor.putInt(purchase.getOrderId(), 1);
			                	    editor.commit();
	                	    	}
	                	    	else
	                	    	{
	                	    		int haveOrderId=settings.getInt(purchase.getOrderId(), 0);
	                	    		if (0 == haveOrderId) 
			                        {
			                        	//track purchase result to analytics
			                        	if (AdPlugIn.getIsUseTenjin()) 
			                            {
				                        	TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
				                        	tenjin.transaction(purchase.getSku(), adInfo.url, 1, Double.valueOf(adInfo.priceAmount) / 1000, purchase.getOriginalJson(), purchase.getSignature());
			                            }
			                        	
			                        	if (AdPlugIn.getIsUseGameAnalytics()) 
					                    {
			                        		com.gameanalytics.sdk.GameAnalytics.addBusinessEventWithCurrency(adInfo.url, adInfo.priceAmount, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
					                    }
			                        	
	                	    			//store purchase order
	                	    			SharedPreferences.Editor editor = settings.edit();
				                	    editor.putInt(purchase.getOrderId(), 1);
				                	    editor.commit();
			                        } 
	                	    	}
		                    }
	                    	
	                    	// Ownership is reported on every query, whether or not analytics ran,
	                    	// with switchresult true.
	                    	notifyPurchaseResult(sku, true, adInfo.url, purchase.getOriginalJson(), purchase.getSignature(),true);
	                    }
	                    else
	                    {
	                    	// With no purchase found, the subscription is reported as not owned,
	                    	// but the currency code is still passed along.
	                    	notifyPurchaseResult(sku, false, adInfo.url, "INVALID", "INVALID", true);
	                    }
                    }
                    else
                    {
	                    // An owned in-app item that is not managed is consumed here; its result is
	                    // reported by consumeListener, and if another operation is in progress the
	                    // item is left for a later query.
	                    if (false == managedSkus.containsKey(sku))
	                    {
	                        // not a managed sku: consume it
	                        if (purchase != null)
	                        {
	                        	try 
		                    	{
		                    		iabHelper.consumeAsync(inventory.getPurchase(sku),consumeListener);
		                        	
		                        	
		    					} catch (IabHelper.IabAsyncInProgressException e)
		    					{
		    						
		    					}
	                        	
	                        }
	                    }else
	                    {
	                    	// A managed item that is owned is reported as owned again on every
	                    	// query; one that is not owned produces no report.
	                    	if(purchase != null)
	                    	{
	                    		notifyPurchaseResult(sku, true, adInfo.url,purchase.getOriginalJson(), purchase.getSignature(),true);
	                    	
	                    	}
	                    	
	                    }
                    }
                }//end for loop
                
                IapManager.this.inventory = inventory;
            }
        }
    };
	
	
    
    /**
     * Finishes consumption of unmanaged items started by queryInventoryListener or
     * purchaseListener. On success it stores the purchase, reports it with switchresult false and
     * sends it to analytics.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener()
    {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
        	busy = false;
        	
        	// Handles the case where the callback carries no Purchase by reporting a failure for
        	// lastSku.
        	if(purchase == null)
        	{
        		notifyPurchaseResult(lastSku, false, "INVALID", "INVALID", "INVALID", false);
        	}
        	
        	if (iabHelper == null) 
        	{
        		notifyPurchaseResult(purchase.getSku(), false, "INVALID", "INVALID", "INVALID", false);
        		return;
            }
        	
            
            if (result.isSuccess()) 
            {
            	if(null != inventory)
            	{
            		
            	}
            	
            	// The purchase is stored before it is reported, so a consumed item also ends up in
            	// purchases.
            	storePurchase(purchase);
            	
            	AdInfo product = products.get(purchase.getSku());
            	
            	if(product != null)
            	{
            		
            		// switchresult false marks the result of a purchase or consume that just
            		// completed; reports based on ownership found by a query use true.
            		notifyPurchaseResult(purchase.getSku(), true, product.url, purchase.getOriginalJson(), purchase.getSignature(), false);
            		
            		if (AdPlugIn.getIsUseTenjin()) 
                    {
            			TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
            			// Tenjin receives the micros value divided by 1000, the same quotient
            			// shown in the query log.
            			tenjin.transaction(purchase.getSku(), product.url, 1, Double.valueOf(product.priceAmount) / 1000, purchase.getOriginalJson(), purchase.getSignature());
                    }
            		
            		if (AdPlugIn.getIsUseGameAnalytics()) 
                    {
            			com.gameanalytics.sdk.GameAnalytics.addBusinessEventWithCurrency(product.url, product.priceAmount, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
                    }
            		
            	}
            	else
            	{
            		// The SKU was not in products, so no currency or price is known; Tenjin gets
            		// "USD" with an amount of 0 and GameAnalytics is not called.
            		notifyPurchaseResult(purchase.getSku(), true, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
            		if(AdPlugIn.getIsUseTenjin())
            		{
            			TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
            			tenjin.transaction(purchase.getSku(), "USD", 1,  0, purchase.getOriginalJson(), purchase.getSignature());
            		}
                }
            	
            	
            } 
            else
            {
            	// A failed consume is reported as a failed purchase that still carries the
            	// purchase data.
            	notifyPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
                
           }
            
        }
    };
    
    
    
    
    /**
     * Receives the outcome of flows started by purchase. A failure is reported as failed, except
     * "already owned", which is reported as success. A success is either stored and tracked for
     * managed SKUs or sent on to consumption.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
        	// Cleared first so that a new purchase or query can start even when this callback
        	// returns early.
        	busy = false;
        	
        	if (iabHelper == null) 
        	{
        		notifyPurchaseResult(lastSku, false, "INVALID", "INVALID", "INVALID", false);
                return;
            }
        	
            if (result.isFailure()) 
            {
            	android.util.Log.e("iapclass", "purchase failed:" + result.getResponse() + "msg:" + result.getMessage());

            	// response code 7: item already owned
            	if (result.getResponse() == 7) 
            	{
	            	// Uses the returned purchase's SKU and data when present, and otherwise falls
	            	// back to lastSku with placeholders.
	            	if(purchase != null)
	                {
	            		AdInfo product = products.get(purchase.getSku());
	            		if(product !=null)
	                	{
	            			notifyPurchaseResult(purchase.getSku(), true, product.url, purchase.getOriginalJson(), purchase.getSignature(), true);
	                	}
	                	else
	                	{
	                		notifyPurchaseResult(purchase.getSku(), true, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), true);
	                	}
	                }
	            	else
	            	{
	            		notifyPurchaseResult(lastSku, true, "INVALID", "INVALID", "INVALID", true);
	            	}
            		
            	}
            	else
            	{
            		// For any other failure code, the currency is looked up the same way, but
            		// success is false.
            		if(purchase != null)
	                {
	            		AdInfo product = products.get(purchase.getSku());
	            		if(product !=null)
	                	{
	            			notifyPurchaseResult(purchase.getSku(), false, product.url, purchase.getOriginalJson(), purchase.getSignature(), false);
	                	}
	                	else
	                	{
	                		notifyPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
	                	}
	                }
	            	else
	            	{
	            		notifyPurchaseResult(lastSku, false, "INVALID", "INVALID", "INVALID", false);
	            	}
            	}
            } 
            else 
            {
            	if(purchase != null)
            	{
            		// A successful purchase is acted on only if the payload matches; otherwise it
            		// is reported as failed and is neither stored nor consumed.
            		if(verifyDeveloperPayload(purchase))
                    {
				    	// Managed SKUs are stored and reported right away; they are not consumed.
				    	if (true == managedSkus.containsKey(purchase.getSku())) 
				    	{
				    		if(null != inventory)
			            	{
			            		
			            	}
			            	
				    		storePurchase(purchase);
				    		
				    		AdInfo product 	= products.get(purchase.getSku());
		            		
		            		if(product != null)
		            		{
		            			notifyPurchaseResult(purchase.getSku(), true, product.url, purchase.getOriginalJson(), purchase.getSignature(), false);
		            			// Analytics runs only when a products entry exists, because the
		            			// currency and price come from it.
		            			if (AdPlugIn.getIsUseTenjin() || AdPlugIn.getIsUseGameAnalytics()) 
		                    	{
		            				if(purchase.getItemType().equalsIgnoreCase("subs"))
		            				{
		            					//this is subscription
		            					SharedPreferences settings = activity.getSharedPreferences("GOOGLE_IAP_SUBSCRIPTIONS_ORDERID", 0);
		            					
		            					// A SKU ending in "week" is tracked only if some
		            					// subscription order id was stored earlier; on a device
		            					// with none stored, the order is only recorded.
		            					if(purchase.getSku().endsWith("week"))
		            					{
		            						//Weekly subscription: track only if a subscription order was stored before.
		            						if(!settings.getAll().isEmpty())
		            						{
						                    	//track purchase result to analytics
						                    	if (AdPlugIn.getIsUseTenjin()) 
						                        {
							                    	TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
							                    	tenjin.transaction(purchase.getSku(), product.url, 1, Double.valueOf(product.priceAmount) / 1000, purchase.getOriginalJson(), purchase.getSignature());
						                        }
						                    	
						                    	if (AdPlugIn.getIsUseGameAnalytics()) 
								                {
						                    		com.gameanalytics.sdk.GameAnalytics.addBusinessEventWithCurrency(product.url, product.priceAmount, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
								                }
			            					}
						                    	
		            					}
		            					else
		            					{
		            						//Other subscriptions are tracked every time.
					                    	//track purchase result to analytics
					                    	if (AdPlugIn.getIsUseTenjin()) 
					                        {
					                        	TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
					                        	tenjin.transaction(purchase.getSku(), product.url, 1, Double.valueOf(product.priceAmount) / 1000, purchase.getOriginalJson(), purchase.getSignature());
					                        }
					                    	
					                    	if (AdPlugIn.getIsUseGameAnalytics()) 
							                {
					                    		com.gameanalytics.sdk.GameAnalytics.addBusinessEventWithCurrency(product.url, product.priceAmount, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
							                }
		            					}
			                    		
		                	    		//store subscription order
		                	    		SharedPreferences.Editor editor = settings.edit();
					                	// The order id is recorded on both subscription paths, so
					                	// a later query that finds this order does not track it
					                	// again.
					                	editor.putInt(purchase.getOrderId(), 1);
					                	editor.commit();
					                    
		            				}
		            				else
	    		                    {
	    		                    	//This is consumption product.
	    		                    	//every time need be tracked.
				                    	//track purchase result to analytics
				                    	if (AdPlugIn.getIsUseTenjin()) 
				                        {
				                        	TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
				                        	tenjin.transaction(purchase.getSku(), product.url, 1, Double.valueOf(product.priceAmount) / 1000, purchase.getOriginalJson(), purchase.getSignature());
				                        }
				                    	
				                    	if (AdPlugIn.getIsUseGameAnalytics()) 
						                {
				                    		com.gameanalytics.sdk.GameAnalytics.addBusinessEventWithCurrency(product.url, product.priceAmount, "", purchase.getSku(), "", purchase.getOriginalJson(), "google_play", purchase.getSignature());
						                }
	    		                    }	                        
		                        } 
		        	                
		                    	
		                    }
            				else
	                    	{
	                    		// Without a products entry there is no tracking by order id, and
	                    		// only Tenjin is called, with "USD" and 0.
	                    		notifyPurchaseResult(purchase.getSku(), true, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
	                    		
	                    		if(AdPlugIn.getIsUseTenjin())
	                    		{
	                    			TenjinSDK tenjin = TenjinSDK.getInstance(activity, AdPlugIn.getTenjinApiKey());
			                    	tenjin.transaction(purchase.getSku(), "USD", 1, 0, purchase.getOriginalJson(), purchase.getSignature());
	                    		}
	                    	}
					      
				    		
				    	}
				    	else
				    	{
				    		try
					    	{
					    		// The final result for an unmanaged item comes from
					    		// consumeListener, not from this callback.
					    		iabHelper.consumeAsync(purchase,consumeListener);
					    		
							} catch (IabHelper.IabAsyncInProgressException ee)
							{
								// If the consume could not start, the purchase is reported as
								// failed even though the payment went through.
								AdInfo product = products.get(purchase.getSku());
								
								if(product != null)
								{
									notifyPurchaseResult(purchase.getSku(), false, product.url, purchase.getOriginalJson(), purchase.getSignature(), false);
								}
								else
								{
									notifyPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(), false);
								}
							}
				    	}
				    	
            		}else
                    {
                    	//payload verification failed
                    	AdInfo product = products.get(purchase.getSku());
                    	
                    	// A payload mismatch is reported as a failure, with the currency code when
                    	// the SKU is known.
                    	if(product != null)
                    	{
                    		notifyPurchaseResult(purchase.getSku(), false, product.url, purchase.getOriginalJson(), purchase.getSignature(),false);
                    	}
                    	else
                    	{
                    		notifyPurchaseResult(purchase.getSku(), false, "INVALID", purchase.getOriginalJson(), purchase.getSignature(),false);
                    	}
                    	
                    }
            	}
            	else
            	{
            		// A successful result with no Purchase object is reported as a failure for the
            		// SKU requested last.
            		notifyPurchaseResult(lastSku, false, "INVALID", "INVALID", "INVALID", false);
            	}
            	
            }
        }
        
    };
    
    
}
