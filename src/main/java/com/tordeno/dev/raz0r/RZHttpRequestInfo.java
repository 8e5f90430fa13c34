/*
 * Holds one HTTP request's URL, method name, header map and body, which the static helpers in
 * RZHttpRequest fill in and the sender thread reads back through the getters. Each body setter
 * accepts one value and refuses once a Content-type header exists.
 */
package com.tordeno.dev.raz0r;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class RZHttpRequestInfo {
	private URL m_url;
	private String m_httpMethod;
	private Map<String, String> m_headers;
	private byte[] m_httpBodyBytes;
	private String m_httpBody;
	
	public RZHttpRequestInfo(int httpMethod, String urlStr) throws MalformedURLException {		
		m_httpMethod = "GET"; // Default is a GET method which never has a HTTP body.
		try {
			m_url = new URL(urlStr);
		} catch (MalformedURLException e) {
			throw e;
		}
		m_headers = new HashMap<String, String>();
		m_httpBody = "";
		m_httpBodyBytes = null;
		
		// Codes other than the POST and DELETE ones keep the GET default, so an unknown value
		// quietly becomes a GET rather than failing.
		switch (httpMethod) {
		case RZHttpRequest.HTTP_POST: case RZHttpRequest.HTTP_NEW_POST:
			m_httpMethod = "POST"; break;
		case RZHttpRequest.HTTP_DELETE:
			m_httpMethod = "DELETE"; break;
		}
	}
	
	public boolean addHeader(String headerKey, String headerValue) {
		boolean ret = false;
		
		// The first value stored for a key wins; a repeat returns false and leaves it unchanged.
		// Keys match by exact case, so a "Content-Type" key would not block the body setters.
		if (m_headers.containsKey(headerKey) == false) { 
			m_headers.put(headerKey, headerValue);
			ret = true;
		}
		
		return ret;
	}
	
	public String getBody() {
		return m_httpBody;
	}
	
	public byte[] getBodyBytes() {
		return m_httpBodyBytes;
	}
	
	public Map<String, String> getHeaders() {
		return m_headers;
	}	
	
	public String getRequestMethod() {
		return m_httpMethod;
	}
	
	public URL getURL() {
		return m_url;
	}
	
	public boolean setBody(String bodyStr) {
		boolean ret = true;
		
		// No body or content type must have been set already.
		if (m_httpBody.length() == 0 && m_headers.containsKey("Content-type") == false) {
			try {
				m_httpBody = bodyStr;
				// Adding this header makes any later setBody or setBodyBytes call return false.
				addHeader("Content-type", "application/x-www-form-urlencoded");
			}
			catch (Exception e) {
				RZHttpRequest.ReportException(e, true);
				ret = false;
			}
		}
		else {
			ret = false;
		}
		
		return ret;		
	}
	
	public boolean setBodyBytes(byte[] bodyDataBytes) {
		// The body must be empty if the bytes are set, and no body must have been set already.
		if (
				(bodyDataBytes == null) ||
				(m_httpBodyBytes != null) ||
				(m_httpBody.length() > 0) ||
				(m_headers.containsKey("Content-type") == true)) {
			return false;
		}
		
		// The copy keeps later changes to the caller's array out of the request.
		m_httpBodyBytes = bodyDataBytes.clone();
		return true;
	}
}
