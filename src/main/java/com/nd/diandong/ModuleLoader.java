/*
 * Builds and initializes the bootableModule data store on a background thread. start creates a
 * HandlerThread and posts a message that ModuleLoadHandler turns into a load call there. load
 * creates the module by reflection and publishes it in the SZJServiceInstance modules map. It then
 * hands the module a parameter map (context, activity, wifi manager, appsec) through saveCache and
 * flush. If loading or initializing fails, the SZJService database is renamed to a backup and the
 * steps are retried. SZJServiceInstance must already hold a context when load runs.
 */
package com.nd.diandong;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.diandong.bootable.android.BootableModule;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DataStore;
import unnamed.FileChecker;

public class ModuleLoader
{
  private String packageName;

  private Message message;

  private ModuleLoadHandler handler;

  private HandlerThread handlerThread;

  private Looper looper;

  public ModuleLoader()
  {
    packageName = "";
  }

  /**
   * Creates classPath through its no-arg constructor and casts the result to DataStore. Any
   * exception, such as no accessible constructor or a class that is not a DataStore, gives null,
   * which callers treat as a failed load.
   */
  private static DataStore createModule(String className, Class classPath)
  {
    DataStore module = null;
    try
    {
      String log = "classname===" + classPath + "===fileName====" + className;
      module = (DataStore)classPath.newInstance();
      log = "name==" + className + "==classpath==" + classPath;
      return module;
    }
    catch (Exception e)
    {
    }
    return module;
  }

  /**
   * Returns true when no map exists, when no module is stored, or when close succeeds; it returns
   * false only if close throws.
   */
  public static boolean closeModules()
  {
    ConcurrentHashMap modulesMap = SZJServiceInstance.getInstance().getModulesMap();
    if (modulesMap == null)
      return true;
    try
    {
      if (modulesMap.get("bootableModule") != null)
        ((DataStore)modulesMap.get("bootableModule"))
        .close();
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Moves the database aside by renaming it to SZJServiceBak, deleting any older backup first, so
   * the next load starts without it. packageName must already be set, which load does.
   */
  private void backupDatabase()
  {
    File databaseFile = new File("data/data/" + this.packageName + "/databases/SZJService");
    File backupFile = new File("data/data/" + this.packageName + "/databases/SZJServiceBak");
    if (FileChecker.exists(databaseFile))
    {
      if (FileChecker.exists(backupFile))
        backupFile.delete();
      databaseFile.renameTo(new File("data/data/" + this.packageName + "/databases/SZJServiceBak"));
    }
  }

  /**
   * Builds a fresh map and publishes it only on success, so a failed attempt leaves any earlier
   * map in SZJServiceInstance in place.
   */
  private static boolean loadModules()
  {
    boolean flag = true;
    ConcurrentHashMap modulesMap = new ConcurrentHashMap();
    SZJServiceInstance instance = SZJServiceInstance.getInstance();
    try
    {
      DataStore module = createModule("bootableModule", BootableModule.class);
      if (module != null)
        modulesMap.put("bootableModule", module);
      else
        flag = false;
    }
    catch (Exception e)
    {
      flag = false;
    }
    if (flag)
      instance.setModulesMap(modulesMap);
    return flag;
  }

  /**
   * Packs the runtime objects the module needs into one map and passes it through saveCache, then
   * flush. Any exception, including a missing module or modules map, makes it return false.
   */
  private boolean initModules()
  {
    boolean flag = true;
    try
    {
      SZJServiceInstance instance = SZJServiceInstance.getInstance();
      ConcurrentHashMap params = new ConcurrentHashMap();
      params.put("context", instance.getContext());
      DataStore module = (DataStore)instance.getModulesMap().get("bootableModule");
      Context context = instance.getContext();
      context.getResources();
      params.put("watchertype", "");
      params.put("bootableModule", module);
      params.put("projecttype", Integer.valueOf(1));
      params.put("wifiManager", context.getSystemService(Context.WIFI_SERVICE));
      params.put("activity", instance.getActivity());
      // An unset or empty appsec falls back to the package name, and that fallback is stored back
      // on the singleton as well.
      if ((instance.getAppsec() == null) || ("".equals(instance.getAppsec())))
        instance.setAppsec(this.packageName);
      params.put("appsec",instance.getAppsec());
      module.saveCache(params);
      module.flush();
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Each call starts a new thread and posts a new load message. getLooper blocks until the
   * thread's looper exists, so the handler can be built right after start.
   */
  public final void start()
  {
    this.handlerThread = new HandlerThread("handler_thread");
    this.handlerThread.start();
    this.looper = this.handlerThread.getLooper();
    this.handler = new ModuleLoadHandler(this, this.looper);
    this.message = this.handler.obtainMessage();
    this.message.arg1 = 1;
    this.message.sendToTarget();
  }

  /**
   * Runs on the handler thread. Example trace: the first loadModules fails, the database is backed
   * up and the second succeeds; if initModules then fails, the database is backed up again and one
   * more load plus init is tried.
   */
  public final void load()
  {
    SZJServiceInstance instance = SZJServiceInstance.getInstance();
    this.packageName = instance.getContext().getPackageName();
    instance.setLoadClassFlag(true);
    boolean loaded = loadModules();
    if (!loaded)
    {
      if (!instance.isLoadClassFlag())
        instance.setLoadClassFlag(true);
      if (instance.isLoadClassFlag())
        backupDatabase();
      // Second attempt, made after the database has been moved aside.
      loaded = loadModules();
    }
    if (loaded)
    {
      boolean initialized = initModules();
      if (!initialized)
      {
        // Last try: the database is backed up again, and a third load is followed by a final init
        // whose result is not checked.
        instance.setLoadClassFlag(true);
        backupDatabase();
        if (loadModules())
          initModules();
      }
    }
  }
}
