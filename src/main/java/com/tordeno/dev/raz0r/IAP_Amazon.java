/*
 * Connects the Amazon in-app purchasing API to the same native callbacks that the Play billing
 * path uses. GetPrices, Buy and ProcessOutstandingPurchases only start asynchronous
 * PurchasingService requests, and the results arrive later in the PurchasingListener callbacks.
 * Price lookups use the SKUs collected by AddProduct. Purchase responses and purchase-update
 * responses both pass each receipt to ProcessReceipt, which reports it to native code and tells
 * the store whether the item was fulfilled.
 */
package com.tordeno.dev.raz0r;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IAP_Amazon implements PurchasingListener
{
	private String					currentUserId			= null;
	private String					currentMarketplace		= null;
	/**
	 * Holds the SKUs registered through AddProduct; because it is a set, adding the same SKU twice
	 * queries it only once.
	 */
	Set<String>						productSkus				= new HashSet<String>();

	public void AddProduct(String sku)
	{
		RazorNativeActivity.Debug("Adding product:" + sku);
		productSkus.add(sku);
	}

	public boolean Buy(String sku)
	{
		RazorNativeActivity.Debug("Buying");
		// This only starts the purchase, and the result arrives in onPurchaseResponse. The true
		// return means the request was sent, not that the purchase succeeded.
		final String requestId = PurchasingService.purchase(sku).toString();
		return true;
	}

	public void GetPrices()
	{
		RazorNativeActivity.Debug("Getting prices...");
		PurchasingService.getProductData(productSkus);
	}

	public void ProcessOutstandingPurchases()
	{
		RazorNativeActivity.Debug("Processing outstanding purchases");
		// Passing false asks for updates since the last stored position rather than the full
		// history. onPurchaseUpdatesResponse keeps requesting further pages while hasMore is true.
		PurchasingService.getPurchaseUpdates(false);
	}

	public void ProcessReceipt(Receipt receipt, PurchaseResponse.RequestStatus status)
	{

		final String receiptId = receipt.getReceiptId();

		// Successful and already-owned purchases are reported with empty purchase data and
		// signature, then marked fulfilled. Not-supported, failed and invalid-SKU results raise
		// buy error -1 and mark the receipt unavailable.
		switch(status)
		{
			case SUCCESSFUL:
			case ALREADY_PURCHASED:
				RazorNativeActivity.onIAP_PurchaseComplete(receipt.getSku(), "", "");
				PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
				RazorNativeActivity.Debug("Fulfilling:" + receiptId);
				break;
			case NOT_SUPPORTED:
			case FAILED:
			case INVALID_SKU:
				RazorNativeActivity.onIAP_BuyError(-1);
				PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.UNAVAILABLE);
				RazorNativeActivity.Debug("NOT Fulfilling:" + receiptId);
				break;
		}
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response)
	{
		RazorNativeActivity.Debug("Product response");
		switch(response.getRequestStatus())
		{
			case SUCCESSFUL:
			{
				for(String sku : response.getUnavailableSkus())
				{
					RazorNativeActivity.Debug("Unavailable SKU:" + sku);
				}

				final Map<String, Product> productData = response.getProductData();
				for(String key : productData.keySet())
				{
					Product product = productData.get(key);
					String sku = product.getSku();
					String price = product.getPrice().toString();
					RazorNativeActivity.Debug("available SKU:" + sku + "Price:" + price);
					RazorNativeActivity.onIAP_NewPrice(sku, price);
				}
				// The end of the price fetch is signalled only on success; the FAILED branch only
				// logs.
				RazorNativeActivity.onIAP_FinishedFetchingPrices();
			}
				break;
			case FAILED:
				RazorNativeActivity.Debug("ProductDataRequestStatus: FAILED");
				break;
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response)
	{
		final String requestId = response.getRequestId().toString();
		final String userId = response.getUserData().getUserId();
		final PurchaseResponse.RequestStatus status = response.getRequestStatus();
		ProcessReceipt(response.getReceipt(), status);
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
	{
		PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
		switch(status)
		{
			case FAILED:
			case NOT_SUPPORTED:
				RazorNativeActivity.Debug("Failed to get purchase updates.");
				break;
			case SUCCESSFUL:
				RazorNativeActivity.Debug("Got purchase updates");
				for(final Receipt receipt : response.getReceipts())
				{
					// Receipts from a purchase update are handled as successful purchases, so
					// every purchase still outstanding is reported and fulfilled.
					ProcessReceipt(receipt, PurchaseResponse.RequestStatus.SUCCESSFUL);
				}

				if(response.hasMore())
				{
					// Requests the next page, whose response comes back to this same method; this
					// repeats until hasMore is false.
					PurchasingService.getPurchaseUpdates(false);
				}
				break;
		}
	}

	@Override
	public void onUserDataResponse(UserDataResponse response)
	{
		UserDataResponse.RequestStatus status = response.getRequestStatus();
		switch(status)
		{
			case SUCCESSFUL:
				currentUserId = response.getUserData().getUserId();
				currentMarketplace = response.getUserData().getMarketplace();
				RazorNativeActivity.Debug("[Got Amazon ID:" + currentUserId + "] [Market:" + currentMarketplace + "]");
				break;
			case FAILED:
			case NOT_SUPPORTED:
				RazorNativeActivity.Debug("Failed to get Amazon ID");
				break;
		}
	}
}
