package unnamed;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地数据存储
 */
public interface DataStore {
    /**
     * 保存记录
     * @param when 时间
     * @param eventcode 事件代码
     * @param body 请求内容
     * @param dataid 数据id
     */
    public void saveRecord(long when, long eventcode, String body, int dataid);

    /**
     * 获取信息
     * @param flag 标志
     * @param count 获取的条数
     * @return 数据库记录
     */
    public AdvResult getRecord(int flag, int count);

    /**
     * 保存数据缓存
     * @param map 缓存map
     */
    public void saveCache(ConcurrentHashMap map);

    /**
     * 缓存map
     * @return 缓存map
     */
    public HashMap getCache();

    /** 关闭 */
    public void close();

    /**刷新*/
    public void flush();
    
    /** 保存整数值 */
    public void putInt(String key,int val);
}
