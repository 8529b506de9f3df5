package com.zenneria.api;

import android.util.Log;

import com.zenneria.exception.APIException;
import com.zenneria.exception.HttpException;
import com.zenneria.exception.ReadCacheException;
import com.zenneria.exception.ServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API base class for any sub-api classes
 */

public class Base {
	/** Debug TAG */
	protected final static String TAG = "Potato API";
	



	/**
	 * Send GET request
	 * @param location URI target
	 * @return Return data, it can be JSONObject/JSONArray/String, etc.
	 * @throws HttpException
	 * @throws APIException
	 */


	protected Object getRequest(String location) throws HttpException, ServerException, APIException {
		
		// Any failure while executing aborts the request and throws HttpException, as does any
		// status other than 200.
		HttpClient httpClient = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(location);
	    Log.d(TAG, "do the getRequest,url="+location);
		HttpResponse httpResponse = null;
		try {
			httpGet.setHeader("User-Agent", USER_AGENT);
			httpResponse = httpClient.execute(httpGet);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			httpGet.abort();
			throw new HttpException();
		}
		
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new HttpException();
		}
		
		
	    // Only the "data" member is returned and "success" is not read; a missing "data" key or a
	    // non-JSON body gives APIException.
	    String jsonString = retrieveInputStream(httpResponse.getEntity());
	    try {
	    	JSONObject json = new JSONObject(jsonString);
			return json.get("data");
		} catch (JSONException e) {
			throw new APIException();
		}
	}

	/**
	 * Send POST request
	 * @param location POST target
	 * @param data POST data
	 * @return Return data, it can be JSONObject/JSONArray/String, etc.
	 * @throws APIException
	 * @throws ServerException
	 */
	protected Object postRequest(String location, JSONObject data) throws HttpException, ServerException, APIException, JSONException {


		HttpClient httpClient = new DefaultHttpClient();
	    HttpPost httpPost = new HttpPost(location);
	    Log.d(TAG, "do the postRequest,url="+location);

		HttpResponse httpResponse = null;
	   
	    try {
	    	// When data is non-null it is sent as UTF-8 JSON text; null data sends no body.
	    	httpPost.setHeader("Content-Type", "application/json");
	    	httpPost.setHeader("User-Agent", USER_AGENT);
			if (data != null) {
				StringEntity se;
				se = new StringEntity(data.toString(), "UTF-8");
				httpPost.setEntity(se);
			}
			
			// Transport failures here give APIException, whereas getRequest gives HttpException
			// for them.
			httpResponse = httpClient.execute(httpPost);
	    } catch (ClientProtocolException e) {
			throw new APIException();
		} catch (IOException e) {
			throw new APIException();
		}
	    
	    

	    if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new HttpException();
		}
	    
	    Object result = null;
	    
	    String jsonString = retrieveInputStream(httpResponse.getEntity());
		
	    try {
	    	JSONObject json = new JSONObject(jsonString);
	    	
	    	// If server throws exception, rethrow it
			if (!json.getBoolean("success")) {
				String errors = json.getString("errors");
				throw new ServerException(errors);
			}
			
			// A missing "data" member returns null rather than failing; a missing "success" key
			// gives APIException.
			if (json.has("data")) {
				result = json.get("data");
			} 
		} catch (JSONException e) {
			throw new APIException();
		}
		
		return result;
	}
	


	/**
	 * Placeholder for uploading a file to the server, nothing is sent
	 * @param location POST target
	 * @param file File to upload
	 * @param serverPath Server path to save the uploaded file
	 * @return Always "pass"
	 * @throws HttpException
	 */
	protected String uploadFile(String location, File file, String serverPath) throws HttpException {
		return "pass";
	}
	
	
	/**
	 * Read the content of an http response as UTF-8 text
	 * @param httpEntity HttpEntity from http response
	 * @return Response content as string
	 */
	protected String retrieveInputStream(HttpEntity httpEntity) {
		httpEntity.getContentLength();
		StringBuffer stringBuffer = new StringBuffer();
		// A read error is logged and whatever was read so far is returned, possibly an empty
		// string.
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");
			// Each read fills at most 1023 of the 1024 chars; the loop stops at end of stream.
			char[] buffer = new char[1024];
			int count;
			while ((count = inputStreamReader
					.read(buffer, 0, buffer.length - 1)) > 0) {
				stringBuffer.append(buffer, 0, count);
			}
		}
		catch (UnsupportedEncodingException e) {
		   Log.e(TAG, e.toString());
		} catch (IllegalStateException e) {
			 Log.e(TAG, e.toString());
		} catch (IOException e) {
			 Log.e(TAG, e.toString());
		}
		return stringBuffer.toString();
	}
	
	
	/**
	 * Read data from cache
	 * @param cacheFile Cache file name
	 * @return Cached data
	 */
	protected String readFromCache(String cacheFile) throws ReadCacheException {
		
		 // Other failures than a missing file throw ReadCacheException.
		 String retVal = "";
		 try {       
	         FileInputStream fin = new FileInputStream(cacheFile);  
	         
	         int length = fin.available();    
	         byte [] buffer = new byte[length];    
	         fin.read(buffer);         
	         retVal = EncodingUtils.getString(buffer, "UTF-8");  
	         fin.close();             
	     } catch(FileNotFoundException e) {
	    	 // Ignore file not found, return empty content
	     } catch (Exception e) {    
	         throw new ReadCacheException();
	     }
		 
		 return retVal;
	}
	
	
	/**
	 * Write data to cache
	 * @param cacheFile Cache file name
	 * @param content Cache content
	 */
	protected void writeToCache(String cacheFile, String content) {
		
		File file = new File(cacheFile);  
        OutputStream outstream;
		// Overwrites the whole file; write errors are only printed, so callers cannot tell that a
		// write failed.
		try {
			outstream = new FileOutputStream(file);
			OutputStreamWriter out = new OutputStreamWriter(outstream, "UTF-8");  
			
			
			out.write(content);
	        out.close();  

	        
		} catch (IOException e) {
			e.printStackTrace();
		}  
 
	}
	private static final String USER_AGENT = "Android/1.0.0";
}
