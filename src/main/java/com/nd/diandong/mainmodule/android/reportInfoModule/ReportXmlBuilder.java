/*
 * Turns pending StatData rows into the item XML for one report and records which rows and tids it
 * used. Rows whose tid is already in the main module's report map are skipped, and the rest are
 * grouped by tid into unclicked and clicked groups. A tid is sent, with its clicked rows merged
 * in, only when its unclicked group reaches the TaskAdv view count; unclicked groups with no
 * TaskAdv are deleted. The chosen row ids and tids go to ReportInfoInstance for deletion after a
 * successful upload.
 */
package com.nd.diandong.mainmodule.android.reportInfoModule;

import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.android.entity.TaskAdv;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.SdkDataManager;

public final class ReportXmlBuilder 
{
	
    /**
     * Any exception is swallowed and the items appended so far, possibly none, are returned.
     */
    public static String buildReportXml( List<StatData> statList){
		
		StringBuilder itemBuilder = new StringBuilder();
		// Qualifying tids mapped to the rows to send; it is filled from the unclicked groups and
		// then read to emit one item per tid.
		ConcurrentHashMap<String,List<StatData>> map = new ConcurrentHashMap<String,List<StatData>>(100);
		MainModuleInstance instance = MainModuleInstance.getInstance();
		
		try{
			//判断一次性统计的id 有效的数据是否够指定的size 大小，如果有效就合并到对应的显示统计中，如果是无效的就移除掉
			List<StatData> lessList = new LinkedList<StatData>();

			//未点击的统计数据，按tid分组
			HashMap<String,List<StatData>> oncelLessMap = new HashMap<String,List<StatData>>();
			//点击过的统计数据，按tid分组
			HashMap<String,List<StatData>> moreList = new HashMap<String,List<StatData>>();
			
			ConcurrentHashMap<String,String> reportedTid = instance.getReportMap();
			Iterator iter;
			for (int i = 0, size = statList.size(); i < size; i++)
			{
				StatData data = statList.get(i);
				
				// A zero click count puts the row in the view-only groups; any other count puts it
				// in the clicked groups.
				if(data.getClickCount() == 0){

					if(null == oncelLessMap.get(data.getTid())){
						//判断是否在已经上报过的TID计数列表中
						if(!reportedTid.containsKey(data.getTid())){
							List<StatData> items = new ArrayList<StatData>();
							items.add(data);
							oncelLessMap.put(data.getTid(), items);
						}

					}else{
						
						List<StatData> itemsLess = oncelLessMap.get(data.getTid());
						
						//判断是否在已经上报过的TID中
						if(!reportedTid.containsKey(data.getTid())){
							itemsLess.add(data);
							
							oncelLessMap.put(data.getTid(), itemsLess);
							

						}

					}
					
				}else{
					
					if(null == moreList.get(data.getTid())){
						
						if(!reportedTid.containsKey(data.getTid())){
							
							List<StatData> itemsMore = new ArrayList<StatData>();
							itemsMore.add(data);
							moreList.put(data.getTid(), itemsMore);
						}
					}else{
						//判断是否在已经上报过的TID中
						if(!reportedTid.containsKey(data.getTid())){
							List<StatData> itemsMore = moreList.get(data.getTid());
							itemsMore.add(data);
							moreList.put(data.getTid(), itemsMore);
						}
					}
					
				}
			}
			
			SdkDataManager manager = SdkDataManager.getInstance();
			iter = oncelLessMap.entrySet().iterator(); 
			String tidString = "";
			while (iter.hasNext()) { 
					Map.Entry entry = (Map.Entry) iter.next(); 
					String key = (String) entry.getKey(); 
					List<StatData> value = (List<StatData>)entry.getValue(); 
					
					//在统计表中找不到对应的广告记录则记录起来移除掉
					TaskAdv adv = manager.getTaskAdvByTid(key);
					if(null== adv){
						lessList.addAll(value);
						
					}else{
							
						//判断符合条件的上报数据达到一次性条数的话就累加进总的数据中
						if(value.size() >= adv.getViewCount()){
							
							//在更多的统计数据中取出种tid 的数据一并报送
							if(null!= moreList.get(key)){
								value.addAll(moreList.get(key));
							}
							//记录上报的tid
							tidString += "'" + key + "',";
							//可以直接报送的数据
							map.put(key, value);//添加到等待报送列表中
	
						}
						
					}
			}
			
			//移除较少的数据
			if(lessList.size() > 0){
				//进行移除数据库中的数据
				iter = lessList.iterator();
				String delDataString = "";
			    
				while (iter.hasNext()) { 
					StatData item = (StatData)iter.next(); 
					
					// Ids are joined as 4,7,9, and the trailing comma is cut below; the size check
					// above guarantees at least one id, so the substring has something to cut.
					delDataString += item.getId() + ",";
				}
				delDataString = delDataString.substring(0,delDataString.length() - 1);
				
				manager.removeStatData(delDataString);
			}
			
			//开始生成上报的xml
			iter = map.entrySet().iterator(); 
			
			String idsString = "";
			
			
			while (iter.hasNext()){
				
				List<StatData> value = (List<StatData>)((Map.Entry) iter.next()).getValue(); 
				
				itemBuilder.append("<item>");
				StringBuilder viewItemBuilder = new StringBuilder();
				StringBuilder clickItemBuilder = new StringBuilder();
				
				int itemtype = 0, itemCount = 0, clickCount = 0;
                
				// Each item takes its tid from the first row, a view count summing every row's
				// show count including clicked rows, view entries for unclicked rows and click
				// entries for clicked rows.
				for (Iterator itemsIter = value.iterator(); ;){

					StatData item;
					
					if (itemsIter.hasNext()){
						item = (StatData)itemsIter.next();
					}else{
						break;
					}
					idsString += item.getId() + ",";
					if(itemtype == 0){
						itemBuilder.append("<tid>").append(item.getTid()).append("</tid><view>");
						
						itemtype ++;
					}
					
					itemCount+=item.getShowCount();
					
					if(item.getClickCount() != 0){
						//判断是否已经点击过广告 点击过的就累加起来添加到点击次数中 否则添加到显示中

						clickItemBuilder.append("<citem>");
						clickItemBuilder.append("<time>").append(item.getClickTime()).append("</time>");
						clickItemBuilder.append("<showtype>").append(item.getShowType()).append("</showtype>");
						clickItemBuilder.append("</citem>");
						clickCount += item.getClickCount();
					}else{
						viewItemBuilder.append("<vitem>");
						viewItemBuilder.append("<showtype>").append(item.getShowType()).append("</showtype>");
						viewItemBuilder.append("<time>").append(item.getShowTime()).append("</time>");
						viewItemBuilder.append("</vitem>");
					}
				
				}
				
				itemBuilder.append("<count>").append(itemCount).append("</count>").append(viewItemBuilder.toString()).append("</view>");
				
				// The click section appears only when at least one clicked row was merged into
				// this group.
				if(!"".equals(clickItemBuilder.toString())){
					itemBuilder.append("<click><ccount>").append(clickCount).append("</ccount>").append(clickItemBuilder.toString()).append("</click>");
				}
				
				itemBuilder.append("</item>");
				
			}
			
			//设置待删除数据的id和上报的tid
			ReportInfoInstance reportInfoInstance = ReportInfoInstance.getInstance();
			// These setters run only for non-empty strings, so when nothing qualified the earlier
			// values in ReportInfoInstance stay as they were.
			if(!"".equals(idsString)){
				reportInfoInstance.setStatIdString(idsString.substring(0, idsString.length() - 1));
			}
			
			if(!"".equals(tidString)){
				reportInfoInstance.setTidString(tidString.substring(0, tidString.length() - 1));
			}
		}catch(Exception e){
			
		}
		return itemBuilder.toString();
	}
}
