/*
 * Drives Google Play in-app billing through a bound billing service. BindService connects, and the
 * connection callbacks set or clear iapService, which the methods that use it check for null
 * first. Buy opens the store's purchase screen, and its result comes back through
 * onActivityResult; both that method and ProcessOutstandingPurchases hand purchase data to
 * PurchaseComplete. PurchaseComplete asks native code whether to consume the purchase and, if so,
 * starts a ConsumeTask thread. Failures go to onIAP_BuyError with negative codes that tell the
 * failing step apart.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingService;
import unnamed.BillingServiceStub;

public class IAP_Purchases
{
	/**
	 * Null until the service connects and null again after it disconnects; only the connection
	 * callbacks write it.
	 */
	BillingService	iapService		= null;
	ArrayList<String>	skuList			= new ArrayList<String>();

	ServiceConnection	iapServiceConn	= new ServiceConnection()
												{
													@Override
													public void onServiceConnected(ComponentName name, IBinder service)
													{
														iapService = BillingServiceStub.asInterface(service);
													}

													@Override
													public void onServiceDisconnected(ComponentName name)
													{
														RazorNativeActivity.Debug("iapService disconnected " + name);
														iapService = null;
													}
												};

	public IAP_Purchases(final RazorNativeActivity mainctx)
	{

	}

	public void AddProduct(String sku)
	{
		RazorNativeActivity.Debug("AddProduct(%s)", sku);
		skuList.add(sku);
	}

	public void BindService(final RazorNativeActivity mainctx)
	{
		// Targets the Play Store package explicitly, because Android requires an explicit intent
		// for bindService.
		final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		mainctx.bindService(serviceIntent, iapServiceConn, Context.BIND_AUTO_CREATE);
	}

	public boolean Buy(final String sku, final RazorNativeActivity mainctx)
	{
		try
		{
			RazorNativeActivity.Debug("Trying buy %s", sku);
			if(iapService == null)
			{
				RazorNativeActivity.Debug("iapService is NULL");
				RazorNativeActivity.onIAP_BuyError(-4);
			}
			else
			{
				Bundle buyIntentBundle = iapService.getBuyIntent(3, RazorNativeActivity.GetThePackageName(), sku, "inapp", "");

				int response = buyIntentBundle.getInt("RESPONSE_CODE");
				if(response == 0)
				{
					RazorNativeActivity.Debug("Starting intent");
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					// Request code 1001 is the value onActivityResult matches to recognise the
					// purchase result.
					mainctx.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
				}
				else if(response == 7) // BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
				{
					RazorNativeActivity.Debug("BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
					// An already-owned item is handled as a pending purchase: reading the owned
					// items again delivers it to PurchaseComplete, and Buy still returns true.
					ProcessOutstandingPurchases();
				}
				else
				{
					RazorNativeActivity.Debug("error %d", response);
					RazorNativeActivity.onIAP_BuyError(-1);
					return false;
				}
				return true;
			}
		}
		catch(RemoteException e)
		{
			RazorNativeActivity.Debug("Buy -2 %s", e.getMessage());
			RazorNativeActivity.onIAP_BuyError(-2);
		}
		catch(IntentSender.SendIntentException e)
		{
			RazorNativeActivity.Debug("Buy -3 %s", e.getMessage());
			RazorNativeActivity.onIAP_BuyError(-3);
		}
		return false;
	}

	public boolean ConsumePurchase(String productId, String purchaseToken)
	{
		// Consumption runs on its own thread because the remote call blocks. The true return means
		// only that the task started, not that consumption succeeded.
		new Thread(new ConsumeTask(this).Init(productId, purchaseToken)).start();

		return true;
	}

	public void GetPrices()
	{
		IAP_GetPrices.Go(iapService, RazorNativeActivity.GetThePackageName(), skuList);
	}

	public boolean IsNowConnected()
	{
		return iapService != null;
	}

	public void ProcessOutstandingPurchases()
	{
		try
		{
			if(iapService == null)
			{
				RazorNativeActivity.Debug("Can not update outstanding purchases, not connected.");
			}
			else
			{
				Bundle ownedItems = iapService.getPurchases(3, RazorNativeActivity.GetThePackageName(), "inapp", null);
				int response = ownedItems.getInt("RESPONSE_CODE");
				if(response == 0)
				{
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The two lists are paired by index. Stopping at the shorter list keeps a
					// purchase from being read without its signature.
					for(int i = 0; i < ownedSkus.size() && i < signatureList.size(); ++i)
					{
						PurchaseComplete(ownedSkus.get(i), signatureList.get(i));
					}
				}
			}
		}
		catch(RemoteException exc)
		{
		}
	}

	public void PurchaseComplete(String purchaseData, String signature)
	{
		try
		{
			JSONObject object = new JSONObject(purchaseData);
			// Uses the token field when it is present, with purchaseToken as the fallback.
			String purchaseToken = object.optString("token", object.optString("purchaseToken"));

			// Native code decides consumption: a true return triggers ConsumePurchase, while false
			// leaves the product owned.
			if(RazorNativeActivity.onIAP_PurchaseComplete(object.getString("productId"), purchaseData, signature))
			{
				RazorNativeActivity.Debug("Consuming!");
				ConsumePurchase(object.getString("productId"), purchaseToken);
			}
			else
			{
				RazorNativeActivity.Debug("NOT Consuming!");
			}
			RazorNativeActivity.Debug("PurchaseComplete All good!");
		}
		catch(JSONException e)
		{
			RazorNativeActivity.Debug("PurchaseComplete -7 %s", e.getMessage());
			RazorNativeActivity.onIAP_BuyError(-7);
		}
	}

	public void onActivityResult(final RazorNativeActivity mainctx, int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 1001)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				PurchaseComplete(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			}
			else
			{
				RazorNativeActivity.Debug("onActivityResult: IAP failed, %d", resultCode);
				// A cancelled or failed purchase screen reports code -4, the same code Buy reports
				// when there is no service connection.
				RazorNativeActivity.onIAP_BuyError(-4);
			}
		}
	}

	public void onDestroy(final RazorNativeActivity mainctx)
	{
		if(iapServiceConn != null)
		{
			mainctx.unbindService(iapServiceConn);
			// Cleared after unbinding so that a second onDestroy does not unbind again.
			iapServiceConn = null;
		}
	}

}
