/*
 * Fetches new ad data on a background thread when fewer than 100 records are stored. It sends an
 * acquire request with the device id, deflated and AES-encrypted with a key from the registration
 * sec, to a URL carrying the MD5, the length and the values of the main module's size map; with no
 * size entries no request is made. The response is decrypted with the same key, inflated and
 * written to a timestamped XML file under the app's data directory, whose path is saved before the
 * heartbeat starts. The thread flag is cleared in the finally block or in the too-many-records
 * branch.
 */
package com.nd.diandong.mainmodule.android.requestAdvModule;

import com.nd.diandong.mainmodule.android.MainModuleInstance;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;

import unnamed.AesUtil;
import unnamed.AppConfig;
import unnamed.ByteArrayCleaner;
import unnamed.ConnectionHelper;
import unnamed.FileUtils;
import unnamed.HeartbeatStarter;
import unnamed.ReportLogger;
import unnamed.SdkDataManager;

public final class AdRequestTask implements Runnable{
	
	public final void run(){
		SdkDataManager manager = SdkDataManager.getInstance();
		MainModuleInstance instance = MainModuleInstance.getInstance(); 
		
		
		long countRecord = manager.countAllRecords();
		// At 100 or more stored records nothing is requested and only the thread flag is released.
		if(countRecord < 100){
			
			StringBuilder reportDataBuilder = new StringBuilder();
			
			String drivesId = instance.getRegister().getDrivesId();
			reportDataBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><request><device><did>");
			reportDataBuilder.append(drivesId).append("</did></device>");
			reportDataBuilder.append("<acquire/>");
			reportDataBuilder.append("</request>");
			
			BufferedWriter bw = null;
			
			try{
				
				String message1 = "sec====" + instance.getRegister().getSec();
				
				SecretKeySpec key1 = new SecretKeySpec(instance.getRegister().getSec().getBytes(),"AES"); 
				
				ByteArrayOutputStream bytearrayOutputStream = new ByteArrayOutputStream();
				DeflaterOutputStream dos = new DeflaterOutputStream(bytearrayOutputStream);
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(dos));
				pw.print(reportDataBuilder.toString());
				pw.close();
				dos.close();
				byte[] bytepostdata = bytearrayOutputStream.toByteArray();
				bytepostdata = AesUtil.encrypt(bytepostdata,key1);
				
				String md5 = AesUtil.md5(bytepostdata);
				ByteArrayCleaner.clear(bytepostdata);
				
				
				String url = "";
				// Example: a map holding 3 and 5 yields &s=3,5, with the trailing comma kept and
				// the order set by HashMap iteration; a null or empty map leaves url empty, so
				// nothing is sent.
				HashMap<String,Integer> map = instance.getSizeNoMap();
				if(null != map){
					if(map.size() > 0){
						
						url = AppConfig.apiUrlReport+"?md5="+md5+"&len="+bytepostdata.length+"&t=2&did="+instance.getRegister().getDrivesId()+"&appsec="+instance.getAppsec()+"&sv=91";
						String s = "";
						Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();  
						  
						while(it.hasNext())  
						{  
						    Map.Entry<String, Integer> ent = it.next();  
						  
						    s += ent.getValue().intValue()+",";
						} 
						url +="&s="+s;
					}
				}

				if(!"".equals(url)){

					String message= "url=====" + url;
					
					ReportLogger.log(1, 3002,bytepostdata.length);
					InputStream in = null;
					StringBuilder remoteAdvXmlData = new StringBuilder();
					HttpEntity entity = ConnectionHelper.fetchEntity(url,bytepostdata);
					
					if(entity != null){
						in = entity.getContent();

						ReportLogger.log(2, 3004,entity.getContentLength());
						BufferedInputStream bf = new BufferedInputStream(in);
						ByteArrayOutputStream responseOutputStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int readLength;
						while ((readLength = bf.read(buffer)) != -1) {
							responseOutputStream.write(buffer, 0, readLength);
						}
						byte[] b = responseOutputStream.toByteArray();
						
						String lenString = "len===" + entity.getContentLength();
						String message2 = "bf length===" + b.length;
						// The response is handled in the reverse order of the request:
						// AES-decrypted with the same key first, then inflated.
						InflaterInputStream inflaterInputStream = new InflaterInputStream(new ByteArrayInputStream(AesUtil.decrypt(b,key1)));
						BufferedReader br = new BufferedReader(new InputStreamReader(inflaterInputStream));
						
						String uncompressedString="";
						// readLine drops line breaks, so the saved XML is the response joined into
						// one line.
						while((uncompressedString=br.readLine()) != null){
						
							remoteAdvXmlData.append(new String(uncompressedString.getBytes()));
						}
						
						String message4 = "rquest avd repsonse content===" + remoteAdvXmlData.toString();
						
						if(!"".equals(remoteAdvXmlData.toString())){
							//生成xml文件名
							String fileName = "/data/data/" + instance.getContext().getPackageName()
									+ "/xml/" + System.currentTimeMillis() + ".xml";
							// The file is written only when both the directory and the file were
							// created, but the heartbeat starts for any non-empty response, even
							// if no file was written.
							boolean createDir = FileUtils
									.createDirectory("/data/data/"
											+ instance.getContext().getPackageName()
											+ "/xml/");
							boolean createFlag = false;
							if (createDir) {
								createFlag = FileUtils.createFile(fileName);
							}

							if (createFlag) {

								File file = new File(fileName);
								
								bw = new BufferedWriter(new FileWriter(file));
								bw.write(remoteAdvXmlData.toString());
								bw.close();
								
								manager.saveXmlPath(fileName);
							}
							
							HeartbeatStarter.startHeartbeat();
						}
					}
				}
			}catch(Exception e){
				
				// The writer is closed here and again in finally, and finally also clears the
				// thread flag, so after a failure a later startAdRequest can run again.
				if(null !=bw ){
					try{
						bw.close();
					}catch(Exception ce){
						
					}
				}
				
				RequestModuleInstance.getInstance().setThreadFlag(false);
			}finally{
				
				if(null !=bw ){
					try{
						bw.close();
					}catch(Exception ce){
						
					}
				}
				
				RequestModuleInstance.getInstance().setThreadFlag(false);
			}
		} else {
			RequestModuleInstance.getInstance().setThreadFlag(false);
		}
		
	}
}
