/*
 * Delivery states of a message entry; MessageThread checks Fail and Sending.
 */
package unnamed;

public enum MessageState
{
  Sending, 
  Fail, 
  OK 
}
