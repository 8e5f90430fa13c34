/*
 * Fetches Play store prices for a SKU list on a background thread and forwards each price to
 * native code. A static thread reference allows only one fetch at a time, and calls made while it
 * is set are ignored. When a fetch is not already running, native code gets
 * onIAP_FinishedFetchingPrices followed by a pass over outstanding purchases, whether the lookup
 * succeeds, fails or has no service.
 */
package com.tordeno.dev.raz0r;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingService;

public class IAP_GetPrices implements Runnable
{
	/**
	 * Set while a fetch thread runs and cleared in the finally block of run; it acts as the guard
	 * that allows a single fetch.
	 */
	private static Thread	me		= null;
	private BillingService	mService	= null;
	private String			packageName	= null;
	private ArrayList<String>	skuList		= null;

	public static void Go(BillingService service, String pkgName, ArrayList<String> skuList)
	{
		if(me == null)
		{
			if(service == null)
			{
				RazorNativeActivity.Debug("JAVA:Finished fetching prices");
				RazorNativeActivity.onIAP_FinishedFetchingPrices();
				RazorNativeActivity.iapPurchases.ProcessOutstandingPurchases();
			}
			else
			{
				me = new Thread(new IAP_GetPrices(service, pkgName, skuList));
				me.start();
			}
		}
		else
		{
			RazorNativeActivity.Debug("Already getting prices, not doing it again.");
		}

	}

	private IAP_GetPrices(BillingService service, String pkgName, ArrayList<String> skuList)
	{
		this.skuList = skuList;
		mService = service;
		packageName = pkgName;
		RazorNativeActivity.Debug("Fetching prices for sku's " + this.skuList);
	}

	@Override
	public void run()
	{
		try
		{
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

			Bundle skuDetails = mService.getSkuDetails(3, packageName, "inapp", querySkus);

			int response = skuDetails.getInt("RESPONSE_CODE");
			// Response code 0 means success. Any other code skips the prices but still reaches the
			// finally block.
			if(response == 0)
			{
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

				if(responseList != null)
				{
					for(String thisResponse : responseList)
					{
						JSONObject object = new JSONObject(thisResponse);
						RazorNativeActivity.onIAP_NewPrice(object.getString("productId"), object.getString("price"));
					}
				}
			}
		}
		catch(RemoteException e)
		{
		}
		catch(JSONException e)
		{
		}
		finally
		{
			try
			{
				// Cleared before the callbacks, so a new fetch can start even if those callbacks
				// throw.
				me = null;
				RazorNativeActivity.onIAP_FinishedFetchingPrices();
				RazorNativeActivity.iapPurchases.ProcessOutstandingPurchases();
			}
			catch(Exception exc)
			{
				RazorNativeActivity.Debug("Error when finished fetching prices." + exc.getMessage());
			}
		}
	}
}
