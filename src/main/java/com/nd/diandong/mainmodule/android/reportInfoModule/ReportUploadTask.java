/*
 * Uploads pending stats on a background thread. It wraps the item XML from ReportXmlBuilder in a
 * request carrying the device id and sec, deflates the text, AES-encrypts it with a key made from
 * the sec bytes and posts it with its MD5 and length. When an entity comes back, the tids and stat
 * ids the builder left in ReportInfoInstance are used to record the tids in the shared report map,
 * remove adverts by those tids and delete the sent stat rows. Paths that send nothing, get no
 * entity or throw clear the start flag.
 */
package com.nd.diandong.mainmodule.android.reportInfoModule;

import com.nd.diandong.android.entity.Register;
import com.nd.diandong.android.entity.StatData;
import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;

import unnamed.AesUtil;
import unnamed.AppConfig;
import unnamed.ByteArrayCleaner;
import unnamed.ConnectionHelper;
import unnamed.ReportLogger;
import unnamed.SdkDataManager;

public final class ReportUploadTask implements Runnable{
	
	/**
	 * Sent as the seq query parameter and pre-incremented per request, so the first upload sends
	 * seq=1; being static, it is shared by every task instance.
	 */
	private static int requestSeq = 0;
	
	public final void run(){
		
		try{
			String xml = "";
			MainModuleInstance instance = MainModuleInstance.getInstance();
			SdkDataManager manager = SdkDataManager.getInstance();
			List<StatData> statList = manager.getStatDataList();

			if(statList.size() > 0){

				ReportXmlBuilder builder = new ReportXmlBuilder();
				Register register = MainModuleInstance.getInstance().getRegister();
				StringBuilder reportStatBuilder = new StringBuilder();

				reportStatBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><request><device><did>");
				reportStatBuilder.append(register.getDrivesId()).append("</did>");
				reportStatBuilder.append("<sec>").append(register.getSec()).append("</sec>");
				reportStatBuilder.append("</device><report>");

				// This call must come before the success branch below, because it is what stores
				// the stat id and tid strings read back from ReportInfoInstance after the post.
				String builderXml = builder.buildReportXml(statList);
				if(builderXml.equals("")){
					
				}else{
					reportStatBuilder.append(builderXml);
					reportStatBuilder.append("</report></request>");
					
					String message3 = "report data xml===" + reportStatBuilder.toString();

					xml = reportStatBuilder.toString();
				}

			}else{

				ReportInfoInstance.getInstance().setStartFlag(false);
			}

			// An empty xml means there were no stat rows or no tid group qualified, so the start
			// flag is released and nothing is posted.
			if(xml.equals("")){
				
				ReportInfoInstance.getInstance().setStartFlag(false);
			}else{
				
				//加密数据
				SecretKeySpec key1 = new SecretKeySpec(instance.getRegister().getSec().getBytes(),"AES"); 
				
				ByteArrayOutputStream bytearrayOutputStream = new ByteArrayOutputStream();
				
				// Closing the writer flushes and finishes the deflate stream, so toByteArray then
				// holds the complete compressed data.
				DeflaterOutputStream dos = new DeflaterOutputStream(bytearrayOutputStream);
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(dos));
				
				pw.print(xml);
				pw.close();
				dos.close();
				byte[] bytepostdata = bytearrayOutputStream.toByteArray();
				bytepostdata = AesUtil.encrypt(bytepostdata, key1);
				
				String md5 = AesUtil.md5(bytepostdata);
				ByteArrayCleaner.clear(bytepostdata);
				ReportLogger.log(1,3003,bytepostdata.length);
				//请求服务器上传数据
				HttpEntity entity = ConnectionHelper.fetchEntity(AppConfig.apiUrlSecondary + "?seq="+(++requestSeq)+"&md5="+md5+"&len="+bytepostdata.length+"&t=1&did="+instance.getRegister().getDrivesId() + "&appsec="+instance.getAppsec()+"&sv=91",bytepostdata);
				if(entity != null){
					
					ReportInfoInstance reportInfoInstance = ReportInfoInstance.getInstance();
					String statIdString =  reportInfoInstance.getStatIdString();
					String tidString = reportInfoInstance.getTidString();
					String message2 =  "statIdString===" + statIdString + "===tidString===" + tidString;
					//数据报送成功 将数据从表中删除
					
					if(!"".equals(tidString)){

						// tidString looks like 'a','b' as built by ReportXmlBuilder; stripping the
						// quotes and splitting gives a and b, which enter the report map so later
						// builds skip those tids.
						String tidArr[] = tidString.replaceAll("'", "").split(",");
				    
						//把报送过的tid记录在全局的列表中
						ConcurrentHashMap<String,String> map = instance.getReportMap();
						
						for (String tid  : tidArr) {
							//判断tid是否为空
							if(!"".equals(tid)){
								
								String message =  "===put string to report map===" + tid;
								map.put(tid, tid);
							}
						}
						
						instance.setReportMap(map);
						
						manager.removeAdvByName(tidString);
					}

					if(!"".equals(statIdString)){

						manager.removeStatData(statIdString);
					}
				}else{
					ReportInfoInstance.getInstance().setStartFlag(false);
				}
			}
		}catch(Exception e){
			ReportInfoInstance.getInstance().setStartFlag(false);
		}
	}
}
