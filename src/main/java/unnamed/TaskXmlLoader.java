/*
 * Loads queued task XML files: for each path stored by SdkDataManager, run() parses the file into
 * task maps, hands a non-empty result to TaskAdvParser, then deletes the file and its record. Each
 * task map carries its fields and a list of res maps; a res path is a URL to a zip archive that is
 * downloaded under the resource root when its folder is new or lacks index.html, unpacked, and
 * replaced by the local folder path. A delete element removes the listed tasks through AdvManager
 * as soon as it is read. Errors are swallowed at each level, so a bad file yields a shorter or
 * empty list instead of an exception.
 */
package unnamed;

import com.nd.diandong.android.entity.XmlPath;
import com.nd.diandong.mainmodule.android.registerModule.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TaskXmlLoader implements Runnable
{
    private static String resolveLocalPath(String url)
    {
        InputStream is = null;
        String localPath = "";
        try
        {
            String rootDir = FileUtils.getResDir();

            String tempPath = url.replaceAll("http://", "")
                .replaceAll("/", "")
                .replaceAll("\\.", "");
            // A URL with fewer than three characters left after stripping makes substring throw,
            // and the method returns an empty string.
            String path = tempPath.substring(0, tempPath.length() - 3) + ".zip";

            String[] fileNames = path.split("\\.");
            File dirs = null;
            if (fileNames.length == 2)
            {
                // localPath is the archive file inside the folder and is built the same way in
                // both branches; only the folder path differs, by a "/" after the root when no SD
                // card is mounted.
                if(!DeviceInfo.isSdCardMounted())
                {
                    dirs = new File(rootDir + "/" + fileNames[0]);
                    localPath = rootDir
                        + fileNames[0] + "/" + path;
                }
                else
                {
                    dirs = new File(rootDir + fileNames[0]);
                    localPath = rootDir
                        + fileNames[0]
                        + "/" + path;
                }

                // Download when the directory had to be created or holds no index.html yet
                boolean needsDownload;

                // A new folder is downloaded into only if makeDirs reports success; an existing
                // folder is downloaded into only if it lacks index.html.
                if(!FileChecker.exists(dirs)) {
                    needsDownload = FileUtils.makeDirs(dirs.getAbsolutePath());
                } else {
                    File indexFile = new File(rootDir + fileNames[0] + "/index.html");
                    needsDownload = !indexFile.exists();
                }

                if (needsDownload)
                {
                    File resLoaded = new File(localPath);
                    if (FileUtils.makeDirs(rootDir + "/" + fileNames[0]))
                    {
                        URL urls = new URL(url);
                        HttpURLConnection urlc = (HttpURLConnection)urls
                            .openConnection();
                        urlc.setDoInput(true);
                        urlc.connect();
                        is = urlc.getInputStream();
                        FileOutputStream fos = new FileOutputStream(
                            resLoaded);
                        // Copies the response in 100-byte chunks until read returns -1.
                        byte[] buffer = new byte[100];
                        while(true)
                        {
                            int i = is.read(buffer);
                            if (i != -1)
                            {
                                fos.write(buffer, 0, i);
                            }
                            else
                                break;
                        }
                        fos.close();
                        is.close();
                        // Logs the archive size through ReportLogger, then unpacks it into the
                        // folder, deletes the archive and returns the folder path instead.
                        ReportLogger.log(2, 3004, resLoaded.length());
                        ZipExtractor.unzip(resLoaded, dirs);
                        FileUtils.deleteFile(localPath);
                        localPath = rootDir
                            + fileNames[0];
                    }
                }
                else
                {
                    localPath = rootDir + fileNames[0];
                }
            }
        }
        catch (Exception e)
        {
            // Any failure returns an empty string, which parseTaskXml treats as having no path.
            localPath = "";
        } finally{
            // Closes the download stream when an exception left it open.
            if(is != null) {
                try
                {
                    is.close();
                }
                catch(IOException e1) {
                    is = null;
                }
            }
        }
        return localPath;
    }

    /**
     * Pull-parses a task file into a list of task maps: each holds the text of known child tags
     * keyed by tag name, plus a "res" list of resource maps. Tags read with nextText leave the
     * parser on their own end tag, which the following parser.next() skips, so the END_TAG case
     * never sees tags read that way.
     */
    private static List parseTaskXml(File taskXmlFile) {
        String evenName = null;
        XmlPullParser parser = null;
        InputStream is = null;
        List list = new ArrayList();

        try {
            is = new FileInputStream(taskXmlFile);
            /* Initialize XPP parser */
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();
            /* Set pull parser input stream */
            parser.setInput(is, "UTF-8");
            String uuid = null;
            Map mapItem = null;
            Map itemMap = null;
            /* Get the first event index */
            int eventType = parser.getEventType();

            List resList = new ArrayList();
            /* Fetch data until the termination */
            while (eventType != XmlPullParser.END_DOCUMENT) {
                /* Get node name */
                evenName = parser.getName();
                String logInf = "nodeName==" + evenName + "===evenType===" + eventType;
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        /* is this element the task */
                        if("task".equals(evenName)) {
                            // A task map is created at each task start tag; the task fields below
                            // go into it, so they must appear inside a task.
                            mapItem = new ConcurrentHashMap();
                        }  else if("tid".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("appid".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("applimit".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("pri".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("showtype".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("pstime".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("uid".equals(evenName)) {
                            uuid = parser.nextText();
                            mapItem.put("uid", uuid);
                        } else if("petime".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("stime".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("etime".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("count".equals(evenName))  {
                            mapItem.put(evenName, parser.nextText());
                        } else if("showtime".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("feetype".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("title".equals(evenName)) {
                            mapItem.put(evenName, parser.nextText());
                        } else if("adtext".equals(evenName)) {
                            // adtext and the res fields go into the current res map, so they must
                            // follow a res start tag.
                            itemMap.put(evenName, parser.nextText());
                        } else if("res".equals(evenName)) {
                            itemMap = new ConcurrentHashMap();
                        } else if("restype".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("path".equals(evenName)) {
                            String advPath = parser.nextText();
                            // The path is replaced by the local folder from resolveLocalPath; an
                            // empty result leaves "path" unset, and the res is then dropped at its
                            // end tag.
                            advPath = resolveLocalPath(advPath);
                            String logPath = "DOWNLOAD====" + advPath;

                            if (!"".equals(advPath)) {
                                itemMap.put(evenName, advPath);
                            }
                        } else if("animation".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("clickurl".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("size".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("width".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("height".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("position".equals(evenName)) {
                            itemMap.put(evenName, parser.nextText());
                        } else if("delete".equals(evenName)) {
                            String str = null;
                            try {
                                str = parser.nextText();
                                String[] items = str.split(",");
                                String delMsg = "-----------删除任务--------" + str;
                                // Tasks named in delete are removed at once, before the file's
                                // remaining tasks are built; "4,9" is split into ids "4" and "9".
                                AdvManager.removeTasks(items);
                            } catch(Exception e)
                            {
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if("res".equals(evenName)) {
                            if(itemMap.get("path") != null) {
                                resList.add(itemMap);
                            }
                        } else if("task".equals(evenName)) {
                            // A task is kept only with at least one resource; otherwise its map is
                            // replaced by the next task start tag and never returned.
                            if(resList.size() > 0) {
                                mapItem.put("res", resList);
                                list.add(mapItem);
                                resList = new ArrayList();

                                mapItem = null;
                            }

                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch(Exception e) {
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch(IOException e) {
                    is = null;
                }
            }
        }

        // Any exception ends parsing early, and the tasks collected until then are still returned.
        return list;
    }

	/**
	 * Processes every stored XML path; a missing file is skipped and its record kept, while an
	 * existing file is deleted with its record after parsing, whether or not it gave tasks.
	 */
	public final void run()
	{
        // A Throwable anywhere stops the loop, leaving later paths for a later run.
        try {
            List list;

            SdkDataManager sdkDataManager = SdkDataManager.getInstance();    
            List fileList = sdkDataManager.getXmlPathList();
            String intenStr = "db xml List size===" + fileList.size();
            Iterator iterator = fileList.iterator();
            XmlPath xmlPath = null;
            while(iterator.hasNext()) {
            	xmlPath = (XmlPath)iterator.next();
                File taskXmlFile = new File(xmlPath.getXmlPath());
                if(FileChecker.exists(taskXmlFile)) {
                    list = parseTaskXml(taskXmlFile);
                    if(list != null && list.size() > 0) {
                        new TaskAdvParser();
                        TaskAdvParser.parseTaskAdvs(list);
                    }
                    FileUtils.deleteFile(xmlPath.getXmlPath());
                    // The record is removed by its id through the "id=?" selection.
                    sdkDataManager.deleteXmlPaths("id=?", new String[] { Integer.toString(xmlPath.getId()) });
                }
            }
        } catch(Throwable e) {
        }
    }
}
