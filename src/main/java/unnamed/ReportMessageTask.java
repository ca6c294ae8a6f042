/*
 * Runnable that routes one JSON report message to an ActivityTracker handler chosen by its "type"
 * field. The "update" and "online_config" types each have their own handler, and every other type
 * goes to the general handler.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

final class ReportMessageTask
  implements Runnable
{
  private static final Object lock = new Object();
  private ActivityTracker handler = ActivityTracker.DEFAULT;
  private Context context;
  private JSONObject message;
  
  ReportMessageTask(Context context, JSONObject message)
  {
	    this.context = context;
	    this.message = message;

  }

  
  @Override
  public final void run() {
	  try{
	      if(message.getString("type").equals("update")) {
	    	  ActivityTracker.handleUpdateMessage(context,message);
	      } else if(message.getString("type").equals("online_config")) {
	    	  ActivityTracker.handleOnlineConfigMessage(context,message);
	      } else {
	        // The lock is static, so general messages are handled one at a time across all task
	        // instances; update and online_config messages run without it.
	        synchronized (lock) {
	        	ActivityTracker.handleOtherMessage(context,message);
	        }
	      }
	    } catch (Exception e) {
	      Log.e("MobclickAgent", "Exception occurred in ReportMessageHandler");
	      e.printStackTrace();
	    }
  }

}
