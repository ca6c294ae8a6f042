/*
 * load() takes the package name from the shared BootableLoadInstance context and builds a fresh
 * module map holding a reflectively created AdvServiceImpl under "mainmodule". initModules then
 * gives every module except the bootable one a cache map and calls saveCache followed by flush. If
 * loading fails, the SZJService database file is moved aside to SZJServiceBak before one retry. If
 * initialization fails, the move and reload happen once more. Exceptions are swallowed and success
 * travels only as booleans.
 */
package com.nd.diandong.bootable.android;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DataStore;
import unnamed.FileChecker;

/**
 * 用于加载其他模块
 *
 */
public final class BootableLoader{
	/**
	 * Set at the start of load(); backupDatabase builds its paths from it, so it must run after
	 * that assignment.
	 */
	private String packageName;
	
	
	/**
	 * Returns true only when createModule yields an instance, and only then replaces the
	 * singleton's map, so a failed attempt leaves the previous map in place.
	 */
	private static boolean loadMainModule(){
		boolean ok = false;
		ConcurrentHashMap map = new ConcurrentHashMap(100);
		//加载业务实现
		try {
            
            DataStore impl = createModule(com.nd.diandong.mainmodule.android.AdvServiceImpl.class);
            if (impl != null) {
            	map.put("mainmodule", impl);
                ok = true;
            }
        } catch (Exception e) {}
        if (ok) {
        	BootableLoadInstance instance = BootableLoadInstance.getInstance();
        	instance.setModulesMap(map);
        }
        
        return ok;
	}
	

	
	/**
	 * Uses the no-argument constructor. Any exception, including a ClassCastException when the
	 * class is not a DataStore, yields null.
	 */
	private static DataStore createModule(Class clazz) {
		DataStore module = null;
        try {
        	String classname = "classname===" + clazz;
        	module = (DataStore)clazz.newInstance();
        } catch (Exception e) {
        }
        return module;
    }
	/**
	 * 初始化模块，并调用相应的flush()方法
	 */
	private static boolean initModules(){
		boolean ok = false;
		try {
			BootableLoadInstance instance = BootableLoadInstance.getInstance();

			ConcurrentHashMap cacheMap = new ConcurrentHashMap(100);
			
			ConcurrentHashMap map = instance.getModulesMap();
			// This writes into the same map object the singleton holds, so later lookups by the
			// bootable module also see this entry.
			map.put("bootableModule", instance.getBootableloadModule());
			
			cacheMap.put("moduleMap", map);
			// ConcurrentHashMap rejects null values, so a missing context, watcher type, appsec or
			// activity throws here, and the catch turns that into a false return.
			cacheMap.put("context", instance.getContext());
			cacheMap.put("watchertype", instance.getWatcherType());
			cacheMap.put("appsec", instance.getAppsec());
			cacheMap.put("activity", instance.getActivity());
			
			Iterator iterator  = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry temp = (Map.Entry) iterator.next();
				String moduleName = (String)temp.getKey();
				// BootableModule.flush creates a loader and calls load, which reaches this loop
				// again, so flushing the bootable entry here would recurse.
				if (!"bootableModule".equals(moduleName)) {
					DataStore module = (DataStore)temp.getValue();
					String description = "moduleName==" + moduleName+"===class=="+module;
					module.saveCache(cacheMap);
					module.flush();
				}	

			}
			ok = true;
		} catch (Exception e) {

		}
		return ok;
	}
	
	/*
	 * 备份数据库
	 */
	private void backupDatabase() {
		String dbPath = "/data/data/" + this.packageName + "/databases/SZJService";
		String dbBakPath = "/data/data/" + this.packageName + "/databases/SZJServiceBak";
		File dbFile = new File(dbPath);
		File dbBakFile = new File(dbBakPath);
		
		if(FileChecker.exists(dbFile))
		{
			// An older backup is removed first, and the result of the rename is not checked.
			if(FileChecker.exists(dbBakFile))
			{
				dbBakFile.delete();
			}
			dbFile.renameTo(new File(dbBakPath));
		}
	}
	

	public final void load(){
		boolean ok = false;
		BootableLoadInstance loadInstance = BootableLoadInstance.getInstance();
		
		//取包名
		this.packageName = loadInstance.getContext().getPackageName();
		
		ok=loadMainModule();

		if (!ok) {
			// After a failed first load the flag is always true, so the database is always moved
			// aside before the retry.
			if(!loadInstance.getLoadClassFlag()){
				loadInstance.setLoadClassFlag(true);
			}
			
			if(loadInstance.getLoadClassFlag()){
				//备份数据库
				backupDatabase();
			}
			
			ok = loadMainModule();
		}
		if (ok) {
			
			ok=initModules();

			if(!ok){
				loadInstance.setLoadClassFlag(true);
				
				backupDatabase();

				// The result of this second initModules call is ignored.
				ok=loadMainModule();

				if (ok) {
					initModules();
				}
			}
		
		}
	}
	
	
	
	

}
