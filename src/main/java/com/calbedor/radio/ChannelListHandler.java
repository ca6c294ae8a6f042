/*
 * Turns a loaded channel list into the rows of the mulist screen. On what 1 it keeps msg.obj as
 * the current list. Then, for any what except -1, it copies each channel's fields into row maps,
 * wraps them in a MySimpleAdapter and attaches SongItemClickListener for taps. The loading dialog
 * is closed first in every case, including errors.
 */
package com.calbedor.radio;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.calbedor.radio.view.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 加载频道列表的处理器 */
final class ChannelListHandler extends Handler {

    /* 频道列表 */
    private List channelList = null;
    private mulist activity = null;

    ChannelListHandler(mulist activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        /* 获取到数据后，取消对话框     */
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.dismissDialog(1);
        }

        /* 错误反馈 */
        if (msg.what == -1) {
            return;
        }

        /* 成功的情况 */
        if (msg.what == 1) {
            /* 先清空变量的内容 */
            if (channelList != null) {
                channelList.clear();
                channelList = null;
            }
            // The list is kept between messages, so a message other than 1 or -1 rebuilds the rows
            // from the previous list.
            channelList = (List) msg.obj;
        }

        /* 以下是处理数据 */
        List channels = channelList;

        List list = new ArrayList();
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        Map map;
        // Each source map needs channelname, type, channelid, listpic and content. A missing key
        // throws on toString.
        for (int i = 0; i < channels.size(); i++) {
            map = new HashMap();
            String name = ((Map) channels.get(i)).get("channelname").toString();
            String type = ((Map) channels.get(i)).get("type").toString();
            String channelid = ((Map) channels.get(i)).get("channelid").toString();

            String pic = ((Map) channels.get(i)).get("listpic").toString();
            String content = ((Map) channels.get(i)).get("content").toString();
            map.put("name", name);
            map.put("type", type);
            map.put("id", channelid);
            map.put("pic", pic);
            // "mum" holds the row index, so the third channel gets 2.
            map.put("mum", i); // 放入列表序号
            map.put("content", content);
            list.add(map);
        }
        // The keys name, content and pic map in order to the two text views and the image view of
        // each row.
        activity.adapter = new MySimpleAdapter(activity,
                list,
                new String[] { "name", "content", "pic" },
                new int[] { R.id.listview_item_textview01, R.id.listview_item_textview02, R.id.listview_item_imageview01 });
        /* 为列表设置adapter */
        lv.setAdapter(activity.adapter);
        lv.setOnItemClickListener(new SongItemClickListener(activity));
    }
}
