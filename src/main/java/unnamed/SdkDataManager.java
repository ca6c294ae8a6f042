/*
 * Single entry point for storing and reading the SDK's records: registration, statistics, task
 * ads, resource ads, XML paths, SDK configs, app info and size numbers. Nearly every method first
 * checks the main module's destroy flag and, when it is set, does nothing or returns null, zero or
 * an empty list. Direct database work opens a new AdvDbWriter for each call and closes it before
 * returning. Statistics, app info and resource ad changes are handed to handler singletons
 * captured in the constructor. initTables creates any missing tables and loadRegister copies the
 * stored registration into the main module.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.nd.diandong.android.entity.AppInfo;
import com.nd.diandong.android.entity.Register;
import com.nd.diandong.android.entity.ResourceAdv;
import com.nd.diandong.android.entity.SdkConfig;
import com.nd.diandong.android.entity.SizeNO;
import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.android.entity.XmlPath;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ========================================
 * 数据管理类，主要处理相应的数据入库和查出
 * ========================================
 */
public final class SdkDataManager
{
    /**
     * Built eagerly when the class is initialised, so the context and handler singletons are read
     * once, on first use of the class, and never refreshed.
     */
    private static SdkDataManager instance = new SdkDataManager();
    /**
     * 上下文，主要用于数据库的操作
     */
    private Context context;
    /**
     * 相应的统计消息的处理器
     */
    private StatDataHandler statDataStore;
    /**
     * 对ResourceAdv的检索
     */
    private AdvDataManager advStore;

    /**
     * 应用信息的保存
     */
    private AppInfoDataHandler appInfoStore;

    /**
     * 初始化上下文和各数据处理器
     */
    public SdkDataManager()
    {
        // Context captured here is the one every AdvDbWriter in this class is opened with.
        context = MainModuleInstance.getInstance().getContext();
        statDataStore = StatDataHandler.getInstance();
        advStore = AdvDataManager.getInstance();
        appInfoStore = AppInfoDataHandler.getInstance();
    }

    /**
     * 获取本类的实例
     * @return
     * DataManager实例
     */
    public static SdkDataManager getInstance()
    {
        return instance;
    }

    /**
     * 获取TaskADV
     * @param tid
     */
    public TaskAdv getTaskAdvByTid(String tid)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        // After the module is destroyed no query runs and callers get null, the same as when no
        // row matches.
        if (instance.getDestroyFlag())
        {
            return null;
        }

        AdvDbWriter writer = new AdvDbWriter(context);
        List<TaskAdv> taskAdvList = writer.queryTaskAdvs("tid=", tid);
        writer.close();
        // Only the first returned row is used; if two rows share a tid, the one the writer lists
        // first wins.
        if (taskAdvList.size() > 0)
        {
            TaskAdv adv = (TaskAdv) taskAdvList.get(0);
            return adv;
        }
        return null;
    }

    /**
     * 保存应用信息
     */
    public void saveAppInfo(AppInfo appInfo)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if (instance.getDestroyFlag())
        {
            return;
        }
        appInfoStore.addAppInfo(appInfo);
    }
    public void saveStatData(StatData statData)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        statDataStore.addStatData(statData);

    }

    /**
     * Generic update on any named table, with the clause and its arguments passed straight to the
     * writer.
     */
    public void updateRecord(String tableName,ContentValues cValues,String whereClause,String[] whereArgs)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        writer.update(tableName,cValues,whereClause,whereArgs);
        writer.close();
    }

    public void deleteXmlPaths(String whereClause,String[] whereArgs)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        // The table name is fixed, so only XML path rows can be removed through this method.
        String table = "xmlpath";
        writer.delete(table,whereClause,whereArgs);
        writer.close();
    }
    /**
     * Each entry is deleted through the app info handler by its numeric id; the list must not be
     * null, since its iterator is taken directly.
     */
    public void deleteAppInfos(List<AppInfo> infos)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        AppInfo info = null ;
        for (Iterator<AppInfo> iterator = infos.iterator(); iterator.hasNext(); ){
            info = iterator.next();
            String[] whereArgs = new String[1] ;
            // The id becomes the single where argument, for example id 42 gives the array {"42"}.
            whereArgs[0] = Integer.toString(info.getId()) ;
            appInfoStore.deleteAppInfo(whereArgs);
        }
        writer.close();
    }



    public void saveAdvs(List<TaskAdv> advs,List<ResourceAdv> uids) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        // Both lists go to the ad data manager in a single enqueueSave call instead of being
        // written here.
        advStore.enqueueSave(advs,uids);
    }

    /**
     * Unlike most methods here, no destroy flag check is made, so the register row is inserted
     * even after shutdown; the writer's insert result is returned.
     */
    public boolean saveRegister(Register register) {
        AdvDbWriter writer = new AdvDbWriter(context);
        boolean res = writer.insertRegister(register);
        writer.close();
        return res;
    }

    public void removeAppInfo(AppInfo appInfo) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        // The record is passed to the handler's update method, not to a delete.
        appInfoStore.updateAppInfo(appInfo);
    }



    public void saveXmlPath(String xmlPath) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        writer.saveXmlPath(xmlPath);
        writer.close();
    }


    public void saveSdkConfigs(List<SdkConfig> sdks) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        int i = 0 ;
        // Configs are inserted in list order; an empty list opens and closes a writer without
        // writing anything.
        while ( i < sdks.size() ){
            SdkConfig config = sdks.get(i);
            writer.insertSdkConfig(config);
            i++;
        }
        writer.close();
    }

    /**
     * 初始化组件相应的表
     */
    public boolean initTables()
    {
        // Stays true unless the register table had to be created, so a false return also marks a
        // first run. With every table present the result is true; on an empty database all eight
        // tables are created and false is returned.
        boolean result = true;
        try
        {
            MainModuleInstance instance = MainModuleInstance.getInstance();
            AdvDbWriter writer = new AdvDbWriter(context);
            String table = "register";

            if (!(writer.tableExists(table)))
            {
                // A freshly created register table holds no registration, so the main module's
                // flag is cleared before creating it.
                instance.setRegisterFlag(false);
                writer.createTable(table);
                result = false;
            }
            writer.close();
            //StatTable
            writer = new AdvDbWriter(context);
            table = "statdata";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
            //TaskADV
            writer = new AdvDbWriter(context);
            table = "taskadv";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
            //XmlPath
            writer = new AdvDbWriter(context);
            table = "xmlpath";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
            //ResourceAdv
            writer = new AdvDbWriter(context);
            table = "resourceadv";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
            //SdkConfig
            writer = new AdvDbWriter(context);
            table = "sdkconfig";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
            //AppInfo
            writer = new AdvDbWriter(context);
            table = "appinfo";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
            //SizeNO
            writer = new AdvDbWriter(context);
            table = "sizeno";
            if (!(writer.tableExists(table)))
            {
                writer.createTable(table);
            }
            writer.close();
        }
        catch (Exception e)
        {
            // Any exception stops the remaining table checks, so later tables may still be missing
            // when false is returned.
            return false;
        }
        return result;
    }


    /**
     * Runs without the destroy flag check. A register is accepted only with an id above zero: a
     * row with id 0 clears the flag and leaves the main module's register as it was.
     */
    public void loadRegister()
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        AdvDbWriter writer = new AdvDbWriter(context);
        Register register = writer.queryRegister();
        if(register!=null && register.getId()>0){
            instance.setRegister(register);
            instance.setRegisterFlag(true);
        }else{
            instance.setRegisterFlag(false);
        }
        writer.close();
    }

    public void removeStatData(String id)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        statDataStore.deleteStatData(id);
    }


    public void saveSizeNos(List<SizeNO> sizes) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        String table = "sizeno";
        // A null where clause clears the whole table first, so the given list replaces its
        // contents; an empty list leaves it empty.
        writer.delete(table,null,null);
        int i = 0 ;
        while ( i < sizes.size() ){
            SizeNO no = sizes.get(i);
            writer.insertSizeNo(no);
            i++;
        }
        writer.close();
    }


    public void clearRegister() {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        // Removes every register row but leaves the main module's register object and flag
        // unchanged.
        writer.delete("register",null,null);
        writer.close();
    }


    public void removeResourceAdv(String name) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        // Removal by name is queued through the ad data manager's enqueueDelete.
        advStore.enqueueDelete(name);
    }

    public List<TaskAdv> getAllTaskAdvs() {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        // An empty list, not null, is returned when destroyed, so callers can iterate without a
        // null check.
        List<TaskAdv> taskAdvs = new ArrayList<TaskAdv>() ;
        if ((instance.getDestroyFlag()))
        {
            return taskAdvs ;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        taskAdvs = writer.queryTaskAdvs(null, null);
        writer.close();
        return taskAdvs;
    }



    public void removeAdvByName(String name) {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return;
        }
        // Uses the ad data manager's enqueueDeleteWithFlag, a separate path from
        // removeResourceAdv.
        advStore.enqueueDeleteWithFlag(name);
    }

    /**
     * The where string goes to the writer as is; zero is returned once the module is destroyed.
     */
    public int countRecords(String where)
    {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if (instance.getDestroyFlag())
        {
            return 0;
        }
        int count = 0 ;
        AdvDbWriter writer = new AdvDbWriter(context);
        count = writer.countRecords(where);
        writer.close();
        return count;
    }

    public List<ResourceAdv> getAdvList() {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        List<ResourceAdv> advs = new ArrayList<ResourceAdv>() ;
        if ((instance.getDestroyFlag()))
        {
            return advs ;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        advs = writer.queryAdvList();
        writer.close();
        return advs;
    }


    public int countAllRecords() {
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return 0;
        }
        int count = 0 ;
        // The count is the size of the full task ad list. An exception thrown before the size is
        // taken leaves the result at zero.
        try {
            AdvDbWriter writer = new AdvDbWriter(context);
            List<TaskAdv> taskAdvs = writer.queryTaskAdvs(null, null);
            count = taskAdvs.size() ;
            writer.close();
        } catch (Exception e) {
        }
        return count;
    }

    public List<StatData> getStatDataList(){

        MainModuleInstance instance = MainModuleInstance.getInstance();
        List<StatData> dataList = new ArrayList<StatData>() ;
        if ((instance.getDestroyFlag()))
        {
            return dataList ;
        }
        // Returns the writer's list of all stored statistics, or an empty list once the module is
        // destroyed.
        AdvDbWriter writer = new AdvDbWriter(context);
        dataList = writer.queryStatDataList();
        writer.close();
        String temp = "";
        for (int i = 0; i < dataList.size(); i++)
        {
            StatData stat = dataList.get(i);
            temp = "statdata(" + i + ")" + stat.toString();
        }
        return dataList;
    }
    /**
     * 获取待解析的广告XML文件列表
     */
    public List<XmlPath> getXmlPathList()
    {
        List<XmlPath> xmlPathList = new ArrayList<XmlPath>();

        MainModuleInstance instance = MainModuleInstance.getInstance();
        if((instance.getDestroyFlag()))
        {
            return xmlPathList;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        // The empty list prepared above is replaced by the writer's result whenever the module is
        // live.
        xmlPathList = writer.queryXmlPathList();
        writer.close();
        return xmlPathList;
    }

    public List<SizeNO> getSizeNoList() {
        List<SizeNO> sizeNoList = new ArrayList<SizeNO>();
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return sizeNoList;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        // The table is checked first, so a missing sizeno table gives an empty list instead of a
        // query.
        if(writer.tableExists("sizeno")){
            sizeNoList = writer.querySizeNoList();
        }
        writer.close();
        return sizeNoList;
    }

    public SdkConfig getSdkConfig() {
        // Stays null when the module is destroyed or the sdkconfig table does not exist.
        SdkConfig config = null ;
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return config;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        if(writer.tableExists("sdkconfig")){
            config = writer.querySdkConfig();
        }
        writer.close();
        return config ;
    }

    public List<AppInfo> getAppInfoList() {
        List<AppInfo> appInfoList = new ArrayList<AppInfo>();
        MainModuleInstance instance = MainModuleInstance.getInstance();
        if ((instance.getDestroyFlag()))
        {
            return appInfoList;
        }
        AdvDbWriter writer = new AdvDbWriter(context);
        // Returns every stored app info row, or the empty list when the module is destroyed.
        appInfoList = writer.queryAppInfoList();
        writer.close();
        return appInfoList;
    }
}
