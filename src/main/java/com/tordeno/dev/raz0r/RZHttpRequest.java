package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Static entry points for native code. A request is an opaque Object handle returned by allocate,
 * and every call checks it with instanceof before using it.
 */
public class RZHttpRequest {
	// Enum values for the various http request methods.
	private static final int HTTP_INVALID_METHOD = 0;
	private static final int HTTP_GET = 1;
	static final int HTTP_POST = 2;
	static final int HTTP_DELETE = 3;
	private static final int HTTP_NEW_GET = 4;
	static final int HTTP_NEW_POST = 5;
	
	static boolean ForceDebugLog = false;
	static boolean DebugLogHexDump = false; // Only turn this on if you really need to log raw http data.
	private static String DebugLogTag = "RZHttpRequest";
	
	/**
	 * Outputs an array of bytes to the debug log as a formatted hex dump.
	 * 
	 * This method takes a Boolean argument to determine whether the byte-array is to be displayed
	 *  or not so that it can be easily called whilst printing the debugging log for a HTTP request/response.
	 * @param conditionIsTrue Set this to false to disable this method, such as when not using verbose debugging.
	 * @param bytesToDump The array of bytes to display a hex dump with.
	 * @param lineRightPad A String to prepend to each line of the hex dump output.
	 */
	static void DebugHexDump(boolean conditionIsTrue, byte[] bytesToDump, String lineRightPad) {
		// Lowercase hex digits, indexed by a 4-bit nibble value.
		final char normalChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' }; 
		
		// Each output line covers 16 bytes, and its offset is zero-padded to 8 hex digits. For
		// example, offset 32 prints as "00000020:".
		for (int i=0; i<bytesToDump.length; i+=16) {
			StringBuffer sb = new StringBuffer(64);
			sb.append(lineRightPad);
			String tmpStr = Integer.toHexString(i);
			for (int ii=tmpStr.length(); ii<8; ii++) { sb.append("0"); }
			sb.append(tmpStr); sb.append(":");
			
			// Build the hex version of these 16 bytes.
			for (int ii=0; ii<16 && (i+ii < bytesToDump.length); ii++) {
				byte cB = bytesToDump[i+ii];
				// A space goes before every second byte, so the hex column shows groups of four
				// digits.
				if ((ii % 2) == 0) { sb.append(" "); }
				// Masking with 0xf0 before the shift drops the sign bits, so the index stays in
				// 0..15 even for negative bytes.
				sb.append(normalChars[(byte)((cB & 0x00f0) >>> 4)]);
				sb.append(normalChars[cB & 0x000f]);
			}
			sb.append("  ");
			// Pads a short final line so its ASCII column lines up with full lines. Each missing
			// byte takes two characters, plus one per missing pair. For example, 10 bytes left
			// means 6 missing, giving 12 + 3 characters.
			if (i+16 > bytesToDump.length) {
				for (int ii=0; ii<((i+16)-(bytesToDump.length)); ii++) {
					sb.append("  ");
					if ((ii % 2) == 1) { sb.append(" "); }
				}
			}
			// Build the ascii version of these 16 bytes.
			for (int ii=0; ii<16 && (i+ii < bytesToDump.length); ii++) {
				char c = (char)bytesToDump[i+ii];
				// Only printable ASCII (0x20 to 0x7e) is shown as is. Negative bytes and control
				// bytes become '.'.
				if ((bytesToDump[i+ii] >= 0x20) && (bytesToDump[i+ii] < 127)) { sb.append(String.valueOf(c)); }
				else { sb.append("."); }
			}
			DebugRequestLog(conditionIsTrue, sb.append("\n").toString());
		}		
	}
	
	/**
	 * The text is passed as an argument to "%s", so a '%' inside it is never parsed as a format
	 * specifier.
	 */
	private static void DebugRequestLog(boolean conditionIsTrue, String fmtStr) {
		DebugRequestLog(conditionIsTrue, "%s", fmtStr);
	}
	
	private static void DebugRequestLog(boolean conditionIsTrue, String fmtStr, Object... fmtObjs) {
		// Logs when either the caller asks for it or ForceDebugLog is set globally.
		if (conditionIsTrue == false && ForceDebugLog == false) { return; }
		
		Log.d(DebugLogTag, String.format(fmtStr, fmtObjs));
	}
	
	/**
	 * Implemented in native code. It is called on the worker thread started by execute, with the
	 * request ID given to execute.
	 */
	public static final native void HttpRequestResult(long requestHandle, int httpStatus, byte[] dataBuffer, int bufferLen);
	
	/**
	 * When true, the trace goes to logcat under the class tag; otherwise it goes to standard
	 * error.
	 */
	static void ReportException(Exception e, boolean conditionIsTrue) {
		if (conditionIsTrue == true) { 
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
	        Log.e(DebugLogTag, "Exception");
	        Log.e(DebugLogTag, sw.toString());
		} else { e.printStackTrace(); }
	}
    
    /**
     * Adds an http header to the http request specified by the nativeRequest param.
     * 
     * The Header key and value are set to the contents of the headerKey and headerValue String 
     *  objects. Note: If a Header with the same key as headerKey already exists, then it is not added
     *  again.
     * @param nativeRequest Reference cast to an object instance created by the allocate method.
     * @param headerKey A String object instance containing the header to add. Cannot be length 0.
     * @param headerValue The value of the key specified by String headerKey. Cannot be length 0.
     * @return Returns true if the header was passed on to the http request. False if the headerKey or 
     *  headerValue params are empty or the request is invalid.
     */
    public static boolean addHeader(Object nativeRequest, String headerKey, String headerValue) {
    	// Guard against silly parameter values.
    	if (headerKey.length() == 0 || headerValue.length() == 0 || !(nativeRequest instanceof RZHttpRequestInfo)) {
    		return false;
    	}
    	((RZHttpRequestInfo)nativeRequest).addHeader(headerKey, headerValue);
    	return true;
    }
    
    /**
     * Creates a new http request and returns a reference to the object that controls the request's parameters.
     * 
     * @param httpMethod An int representing the Http Method type of this request (GET, POST, etc.) 
     * @param urlString String containing the valid server path of the http request.
     * @return Returns an Object reference to a class implementation storing the parameters for the http request. 
     *  Returns null if the request could not be allocated.
     */
    public static Object allocate(int httpMethod, String urlString) {
        // Only GET, POST and DELETE are accepted; HTTP_NEW_GET, HTTP_NEW_POST and any other value
        // give null.
        switch (httpMethod) {
            case HTTP_GET: case HTTP_POST: case HTTP_DELETE:
                try {
                	return new RZHttpRequestInfo(httpMethod, urlString);
                }
                catch (Exception e) { ReportException(e, true); }
            default:
            	break;
        }
        // Also reached when the URL is malformed, since the RZHttpRequestInfo constructor throws.
        return null;
    }
    
    /**
     * Sends the http request built up by allocate and the other setter methods on a background thread.
     * The result is passed back through HttpRequestResult.
     * @param currentActivity Reference to the current activity.
     * @param nativeRequest Reference cast to an object instance created by the allocate method.
     * @param nativeRequestID The native identifier of the http request, passed back with the result. 
     * @param forceDebugLog A boolean for whether to force the creation of a detailed debug log.
     * @return Returns true once the http request thread has been started.
     */
    public static boolean execute(Activity currentActivity, Object nativeRequest, long nativeRequestID, boolean forceDebugLog) {
    	// Copied into finals so the anonymous Runnable can capture them.
    	final Object _rI = nativeRequest;
    	final long _rID = nativeRequestID;
    	final boolean _dBG = forceDebugLog;
    	
    	// All network work runs on this new thread, so execute returns before the request
    	// completes. The outcome is delivered only through HttpRequestResult.
    	Thread t = new Thread(new Runnable() {
    	     public final void run() {
     			if (_rI instanceof RZHttpRequestInfo) {
    	    		try {
    	        		final RZHttpRequestInfo requestInfo = (RZHttpRequestInfo)_rI;
    	        		final URL url = requestInfo.getURL();
    	        		HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
    	
    	        		// The method and headers must be set before the connection is made;
    	        		// getOutputStream and getResponseCode both connect.
    	        		urlConnection.setRequestMethod(requestInfo.getRequestMethod());
    	        		for (Map.Entry<String, String> headerPair : requestInfo.getHeaders().entrySet()) {
    	        			urlConnection.setRequestProperty(headerPair.getKey(), headerPair.getValue());
    	        		}
    	        		DebugRequestLog(_dBG, "Sent " + urlConnection.getRequestMethod() + " => " + urlConnection.getURL().toString());
    	        		DebugRequestLog(_dBG, "  Headers:");
    	        		for (Map.Entry<String, List<String>> headerPair : urlConnection.getRequestProperties().entrySet()) {
    	        			String hValue = "";
    	        			for (String v : headerPair.getValue()) {
    	        				hValue = hValue + v;
    	        			}
    	        			DebugRequestLog(_dBG, "    " + headerPair.getKey() + ": " + hValue);
    	        		}
    	
    	            	if (requestInfo.getRequestMethod() == "POST" || requestInfo.getRequestMethod() == "PUT") {
    	    				if (requestInfo.getBody().length() > 0) { DebugRequestLog(_dBG, "  Data: %s", requestInfo.getBody()); }
    	    				if (requestInfo.getBodyBytes() != null) { 
    	    					DebugRequestLog(_dBG, "  Data:");
    	    					DebugHexDump(_dBG, requestInfo.getBodyBytes(), "    ");
    	    				}
    	    	
    	            		// setDoOutput must be called before getOutputStream.
    	            		urlConnection.setDoOutput(true);
    	                	DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
    	    
    	                	// writeBytes writes only the low byte of each char, so characters
    	                	// above 255 are not sent as written.
    	                	if (requestInfo.getBody().length() > 0) { outputStream.writeBytes(requestInfo.getBody()); }
    	                	if (requestInfo.getBodyBytes() != null) { outputStream.write(requestInfo.getBodyBytes(), 0, requestInfo.getBodyBytes().length); }
    	                	outputStream.flush();
    	                	outputStream.close();
    	            	}
    	
    	        		int responseCode;
    	        		InputStream inputStream = null;
    	
    	        		// Read the response from the input stream, or the error stream for error statuses.
    	        		responseCode = urlConnection.getResponseCode();
    	        		
    	        		// Status 400 and above is read from the error stream instead of the input
    	        		// stream.
    	        		if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
    	        			inputStream = urlConnection.getInputStream();
    	        		} else {
    	        			inputStream = urlConnection.getErrorStream();
    	        		}
    	        		final int receiveChunkSize = 1024;
    	        		byte[] receiveBuffer = new byte[receiveChunkSize];
    	        		int receivedBytes = 0;
    	        		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    	
    	        		// Reads until end of stream; the whole response is held in memory.
    	        		while ((receivedBytes = inputStream.read(receiveBuffer)) != -1) {
    	        			outputStream.write(receiveBuffer, 0, receivedBytes ); 
    	        		}
    	        		outputStream.close();
    	        		// Get the chunked data and then close the connection.
    	        		byte[] streamByteData = outputStream.toByteArray();
    	    			urlConnection.disconnect();
    	        		if (_dBG == true || ForceDebugLog == true) {
    	        			DebugRequestLog(_dBG, "Received => " + urlConnection.getURL().toString());
    	        			DebugRequestLog(_dBG, "   Http Status: " + responseCode);
    	        			DebugRequestLog(_dBG, "   Byte Count: " + urlConnection.getContentLength());
    	        			DebugRequestLog(_dBG, "   Type: " + urlConnection.getContentType());
    	        			DebugRequestLog(_dBG, "   Encoding: " + urlConnection.getContentEncoding());
    	        			DebugRequestLog(_dBG, "   Headers:");
    	        			// Loop through and log the headers received from the request.
    	        			for (Map.Entry<String, List<String>> headerPair : urlConnection.getHeaderFields().entrySet()) {
    	        				String key = headerPair.getKey();
    	        				String values = "";
    	        				
    	        				for (String hValue : headerPair.getValue()) {
    	        					values = values + hValue;
    	        				}
    	        				DebugRequestLog(_dBG, "     " + key + ": " + values);
    	        			}
    	        			
    	        			if (DebugLogHexDump == true && streamByteData.length > 0) {
    	        				String contentType = urlConnection.getContentType();
    	
    	        				if (
    	        					(contentType.contains("text/")) ||
    	        					(contentType.startsWith("application/json")) ||
    	        					(contentType.startsWith("application/xml")) ||
    	        					(contentType.startsWith("application/xhtml+xml"))) {
    	        					// Text content is dumped as hex like any other data.
    	        				}
    	        				DebugRequestLog(_dBG, "   Data Hex Dump:");
        						DebugHexDump(_dBG, streamByteData, "     ");
    	        			}
    	        		}
    	        		// The length passed always equals the array length.
    	        		HttpRequestResult(_rID, responseCode, streamByteData, streamByteData.length);
    	
    	    		} catch (Exception e) {
    	    			ReportException(e, _dBG);
    	    			// On any exception, status 0, a null buffer and length 0 signal failure to
    	    			// native code.
    	    			HttpRequestResult(_rID, 0, null, 0);
    	    		}
    			}
    	     }
    	}); 
    	t.start();
    	
    	// True whenever the thread started, whatever the request outcome.
    	return true;
    }
    
    /**
     * Sets the http body for the specified http request.
     * 
     * @param nativeRequest Reference cast to an object instance created by the allocate method.
     * @param bodyData String object with the http body.
     * @return Returns true if the request was valid to pass the body to.
     */
    public static boolean setBody(Object nativeRequest, String bodyData) {
    	if (nativeRequest instanceof RZHttpRequestInfo) {
    		((RZHttpRequestInfo)nativeRequest).setBody(bodyData);
    		// True only means the handle was valid; a body rejected by RZHttpRequestInfo.setBody
    		// still returns true here.
    		return true;
    	}
    	return false;        
    }
    
    /**
     * Sets the http body bytes for the specified http request.
     * 
     * @param nativeRequest Reference cast to an object instance created by the allocate method.
     * @param bodyDataBytes Array of bytes for the Http message body
     * @return Returns true if the request was valid to pass the body bytes to.
     */
    public static boolean setBodyBytes(Object nativeRequest, byte[] bodyDataBytes) {
    	if (nativeRequest instanceof RZHttpRequestInfo) {
    		((RZHttpRequestInfo)nativeRequest).setBodyBytes(bodyDataBytes);
    		// As with setBody, a rejected byte body still returns true.
    		return true;
    	}
    	return false;
    }
    
    /**
     * Adds a User-Agent header to the specified http request.
     * 
     * @param nativeRequest Reference cast to an object instance created by the allocate method.
     * @param userAgentStr The User-Agent value. Cannot be length 0.
     * @return Returns true if the header was passed on to the http request.
     */
    public static boolean setUserAgent(Object nativeRequest, String userAgentStr) {
    	// Guard against silly parameter values.
    	if (userAgentStr.length() == 0 || !(nativeRequest instanceof RZHttpRequestInfo)) {
    		return false;
    	}
    	((RZHttpRequestInfo)nativeRequest).addHeader("User-Agent", userAgentStr);
    	return true;
    }
}
