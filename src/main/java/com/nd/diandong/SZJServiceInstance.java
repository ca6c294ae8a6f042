/*
 * Eagerly created process-wide singleton shared by ModuleLoader, MyWebViewClient and the
 * permission code. It holds the context, activity and appsec used to initialize modules, plus the
 * map of loaded modules and several flags. ModuleLoader replaces modulesMap as a whole rather than
 * changing it in place.
 */
package com.nd.diandong;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class SZJServiceInstance
{
  private boolean ready = false;

  /**
   * ModuleLoader.load sets this to true before its load attempts and backups; nothing here clears
   * it.
   */
  private boolean loadClassFlag;

  private boolean startLoadFlag;

  // 已加载的模块
  private ConcurrentHashMap modulesMap;

  private static SZJServiceInstance instance = new SZJServiceInstance();

  // activity信息
  private Activity activity;

  // 应用的appsec
  private String appsec;

  // 上下文信息
  private Context context;

  private boolean destroyFlag = false;

  // 私有的构造方法
  private SZJServiceInstance()
  {
    loadClassFlag = false;
    startLoadFlag = false;
  }

  public static SZJServiceInstance getInstance()
  {
    return instance;
  }

  public final boolean isDestroyed()
  {
    return destroyFlag;
  }

  public final Activity getActivity()
  {
    return activity;
  }

  public final boolean isStartLoadFlag()
  {
    return startLoadFlag;
  }

  public final String getAppsec()
  {
    return appsec;
  }

  public final boolean isLoadClassFlag()
  {
    return loadClassFlag;
  }

  public final Context getContext()
  {
    return context;
  }

  /**
   * Null until ModuleLoader publishes a map after a successful load, so callers check for null.
   */
  public final ConcurrentHashMap getModulesMap()
  {
    return modulesMap;
  }

  public void setActivity(Activity act)
  {
    activity = act;
  }

  public void setAppsec(String appsec)
  {
    this.appsec = appsec;
  }

  /**
   * Must be set before ModuleLoader.load, which reads the package name and system services from
   * this context.
   */
  public void setContext(Context context)
  {
    this.context = context;
  }

  public void setDestroyFlag(boolean destroyFlag)
  {
    this.destroyFlag = destroyFlag;
  }

  public void setLoadClassFlag(boolean loadClassFlag)
  {
    this.loadClassFlag = loadClassFlag;
  }

  public void setModulesMap(ConcurrentHashMap modulesMap)
  {
    this.modulesMap = modulesMap;
  }

  public void setStartLoadFlag(boolean startLoadFlag)
  {
    this.startLoadFlag = startLoadFlag;
  }
}
