/*
 * Feeds an expandable channel list from the activity's groupData and childData. Each group is a
 * Map with a "name". For each group position, childData holds a List of Maps with "name",
 * "content" and "pic". Group rows show the name and an arrow that follows expansion. Child rows
 * show text plus album art from ImageCache, which AlbumArtLoadCallback fills in later when it was
 * not cached. Every call reads those lists afresh, so group positions must stay in step between
 * groupData and childData.
 */
package com.calbedor.radio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.tools.android.ImageCache;

import java.util.List;
import java.util.Map;

/**
 * 扩展看板Adapter
 */
final class ChannelExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Directory handed to ImageCache for the channel pictures.
     */
    private ImageCache imageLoader = new ImageCache("/sdcard/yydt/channrlpic/");
    private MusiclistRadioActivity owner;
    private MusiclistRadioActivity listActivity;

    public ChannelExpandableAdapter(MusiclistRadioActivity listActivity, MusiclistRadioActivity owner) {
        this.listActivity = listActivity;
        this.owner = owner;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        // Returns the child's display name. A missing "name" key throws a NullPointerException on
        // toString.
        return ((Map) ((List) listActivity.childData.get(groupPosition)).get(childPosition)).get("name").toString();
    }

    // 以下是ExpandableListAdapter方法，提供对子选项的访问
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public final View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row. Inflating only when it is null avoids building
        // a new row for each child shown.
        View maingv = convertView;
        if (maingv == null) {
            LayoutInflater inflater = (LayoutInflater) listActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            maingv = inflater.inflate(R.layout.listv, null);
        }
        ((TextView) maingv.findViewById(R.id.my_item)).setText(
                ((Map) ((List) listActivity.childData.get(groupPosition)).get(childPosition)).get("name").toString());
        ((TextView) maingv.findViewById(R.id.my_content)).setText(
                ((Map) ((List) listActivity.childData.get(groupPosition)).get(childPosition)).get("content").toString());

        ImageView imageView = (ImageView) maingv.findViewById(R.id.my_image);
        /* 以上只是填入文字内容 */

        /* 专辑图 */
        String albumArtUrl = ((Map) ((List) listActivity.childData.get(groupPosition)).get(childPosition)).get("pic").toString();
        if (albumArtUrl != null) {
            // The tag is set before loading so that AlbumArtLoadCallback can tell whether this
            // view still shows this URL when the image arrives.
            imageView.setTag(albumArtUrl);
            Drawable cachedImage = imageLoader.load(albumArtUrl, new AlbumArtLoadCallback(this, imageView));
            // On null the placeholder is shown, and the callback passed above may replace it
            // later.
            if (cachedImage == null) {
                imageView.setImageResource(R.drawable.bg_channel_img);
            } else {
                imageView.setImageDrawable(cachedImage);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);
            }
        }
        return maingv;
    }

    public final int getChildrenCount(int groupPosition) {
        return ((List) listActivity.childData.get(groupPosition)).size();
    }

    // 以下是ExpandableListAdapter方法，提供对主选项的访问
    public final Object getGroup(int groupPosition) {
        // Groups are Maps whose "name" string is the header text. getGroupView reuses this.
        return ((Map) listActivity.groupData.get(groupPosition)).get("name").toString();
    }

    public final int getGroupCount() {
        return listActivity.groupData.size();
    }

    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View maingv = convertView;
        if (maingv == null) {
            LayoutInflater inflater = (LayoutInflater) listActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            maingv = inflater.inflate(R.layout.listview, null);
        }

        ((TextView) maingv.findViewById(R.id.tt)).setText(getGroup(groupPosition).toString());

        ImageView iv = (ImageView) maingv.findViewById(R.id.ImageView);
        // The background arrow swaps with isExpanded: btn_browser2 when open, btn_browser when
        // closed.
        if (isExpanded) {
            iv.setBackgroundResource(R.drawable.btn_browser2);
        } else {
            iv.setBackgroundResource(R.drawable.btn_browser);
        }
        return maingv;
    }

    // 以下是所有Adapter方法
    public final boolean hasStableIds() {
        // The ids are the plain positions returned by getGroupId and getChildId.
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
