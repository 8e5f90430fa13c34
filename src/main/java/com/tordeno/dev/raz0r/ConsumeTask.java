/*
 * Consumes one Play billing purchase on its own thread and reports the outcome through
 * onIAP_ConsumeResult. The reported value is the service response, -2 when there is no service
 * connection, or -1 when the remote call throws.
 */
package com.tordeno.dev.raz0r;

import android.os.RemoteException;

class ConsumeTask implements Runnable
{
	private String	ProductId;
	private String	PurchaseToken;

	final IAP_Purchases	owner;
	ConsumeTask(IAP_Purchases iap)
	{
		owner = iap;
	}

	/**
	 * Init must be called before run. It returns this so the task can be passed straight to a
	 * Thread.
	 */
	public Runnable Init(String productId, String purchaseToken)
	{
		ProductId = productId;
		PurchaseToken = purchaseToken;
		return this;
	}

	@Override
	public void run()
	{
		try
		{
			if(owner.iapService == null)
			{
				RazorNativeActivity.onIAP_ConsumeResult(ProductId, PurchaseToken, -2);
			}
			else
			{
				final int response = owner.iapService.consumePurchase(3, RazorNativeActivity.GetThePackageName(), PurchaseToken);
				RazorNativeActivity.Debug("Package consumed %s %d", ProductId, response);
				RazorNativeActivity.onIAP_ConsumeResult(ProductId, PurchaseToken, response);
			}
		}
		catch(RemoteException exc)
		{
			RazorNativeActivity.onIAP_ConsumeResult(ProductId, PurchaseToken, -1);
		}
	}
}
