/*
 * Posts an empty message to PermissionJudge.handler from whatever thread runs it.
 */
package com.nd.diandong;

final class PermissionCheckRunnable implements Runnable
{
  @Override
  public final void run()
  {
    PermissionJudge.handler.sendMessage(PermissionJudge.handler.obtainMessage());
  }
}
