/*
 * Handler on a caller-given looper; it runs ModuleLoader.load on that looper's thread when a
 * message with arg1 equal to 1 arrives.
 */
package com.nd.diandong;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//在工作线程中触发模块装载
final class ModuleLoadHandler extends Handler
{
  private ModuleLoader moduleLoader;

  public ModuleLoadHandler(ModuleLoader moduleLoader, Looper looper)
  {
    super(looper);
    this.moduleLoader = moduleLoader;
  }

  //针对不同的消息采取不同的响应措施。
  @Override
  public final void handleMessage(Message message)
  {
    // Dispatch uses arg1, not what; any other value is ignored.
    switch (message.arg1)
    {
    case 1:
      moduleLoader.load();
      return;
    }
  }
}
