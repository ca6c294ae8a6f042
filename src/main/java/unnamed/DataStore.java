package unnamed;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地数据存储
 */
public interface DataStore {
    /**
     * 保存一次广告展示
     * @param showStart 展示开始时间
     * @param showEnd 展示结束时间
     * @param tid 广告任务id
     * @param showType 展示类型
     */
    public void saveShow(long showStart, long showEnd, String tid, int showType);

    /**
     * 获取一条广告
     * @param sizeNo 广告尺寸编号
     * @param type 广告类型
     * @return 广告, 没有时为null
     */
    public AdvResult getAd(int sizeNo, int type);

    /**
     * 保存数据缓存
     * @param map 缓存map
     */
    public void saveCache(ConcurrentHashMap map);

    /**
     * 广告尺寸表
     * @return 尺寸编号 → "宽,高"
     */
    public HashMap getSizeTable();

    /** 关闭 */
    public void close();

    /**刷新*/
    public void flush();
    
    /** 保存一次广告点击 */
    public void saveClick(String tid, int showType);
}
