/*
 * Builds a conversation thread from a JSON array of message entries, keeping the first and last
 * entries and the first entry's thread id, and orders threads newest first by the time of their
 * last entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageThread implements Comparable
{
  private String className;
  public List items;
  public MessageThreadState state;
  public MessageEntry firstItem;
  public MessageEntry lastItem;
  public String threadId;

  public MessageThread(JSONArray entries)
  {
    this.className = MessageThread.class.getSimpleName();

    this.items = new ArrayList();
    this.state = MessageThreadState.Other;
    // An entry that fails to parse is printed and skipped; if none parse, firstItem, lastItem and
    // threadId stay null.
    for (int i = 0; i < entries.length(); ++i)
    {
      try
      {
        MessageEntry _entry = new MessageEntry(entries.getJSONObject(i));
        items.add(_entry);
      }
      catch (JSONException e)
      {
    	  e.printStackTrace();
      }
    }

    if (!this.items.isEmpty())
    {
      this.firstItem = ((MessageEntry)this.items.get(0));
      this.lastItem = ((MessageEntry)this.items.get(-1 + this.items.size()));
      this.threadId = this.firstItem.threadId;
      // Only a one-entry thread gets PureFail or PureSending; every other thread keeps Other.
      if (this.items.size() == 1)
      {
        if (((MessageEntry)this.items.get(0)).state == MessageState.Fail)
          this.state = MessageThreadState.PureFail;
        else if (((MessageEntry)this.items.get(0)).state == MessageState.Sending)
          this.state = MessageThreadState.PureSending;
      }
    }
  }

  public final MessageEntry getItem(int index)
  {
    if (index < 0 || index > items.size() - 1)
    	return null;
    return (MessageEntry)this.items.get(index);
  }

  // Newer threads sort first
  public int compareTo(Object object)
  {
  	MessageThread another = (MessageThread)object;
    // lastItem must be set on both threads, so threads with no parsed entries cannot be compared;
    // a null time on either side, or equal times, count as equal.
    Date thisDate = this.lastItem.time;
    Date anotherDate = another.lastItem.time;
    if(anotherDate == null || thisDate == null || (thisDate.equals(anotherDate))) {
    	return 0;
    }
    if(thisDate.after(anotherDate)) {
    	return -1;
    }
    
    return 1;
  }
}
