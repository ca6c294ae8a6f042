/*
 * Posts a byte array to a URL through HttpConnector.postData and returns the response entity, or
 * null when any exception is thrown.
 */
package unnamed;

import org.apache.http.HttpEntity;

/* ConnectionModuleInstance */
public final class ConnectionHelper
{
	private static String TAG;
	private static ConnectionHelper sInstance;

	static
	{
        TAG = "ConnectionModuleInstance";
        sInstance = new ConnectionHelper();
	}

	public static HttpEntity fetchEntity(String url, byte[] data)
	{
	    HttpEntity entity = null;
	    try {
		    new HttpConnector();
	        entity = HttpConnector.postData(url, data);
	    } catch(Exception e) {
	    }
	    return entity;
	}
}
