/*
 * Supplies Gallery cells from a list of maps, one per channel, each shown as a ReflectionImage of
 * the map's "channelcover" URL. getView reuses a recycled cell or makes a new one, tags it with
 * the URL and asks the shared ImageCache for the picture. A hit is shown at once, while a null
 * result shows the placeholder. The GalleryImageCallback handed to the cache finds the cell again
 * through that URL tag and sizes it with this adapter's layoutParams.
 */
package com.calbedor.radio.view.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calbedor.radio.R;
import com.calbedor.radio.view.ui.ReflectionImage;
import com.calbedor.tools.android.ImageCache;

import java.util.List;
import java.util.Map;

/**
 * @类名: GalleryAdapter.java
 
 * @功能描述: Gallery 适配器
 
 */
public final class GalleryAdapter extends BaseAdapter {

	/**
	 * 数据列表
	 */
	private List items = null;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Square size taken from R.dimen.picsize for both width and height; package-private so
	 * GalleryImageCallback gives images that arrive later the same size.
	 */
	Gallery.LayoutParams layoutParams;
	
	private ImageCache imageCache;

	/**
	 * 构造器
	 * 
	 * @param context Context类型，上下文
	 * @param objectImages 数据列表
	 */
	public GalleryAdapter(final Context context, final List objectImages) {
		this.context = context;
		this.items = objectImages;
		imageCache = new ImageCache("/sdcard/yydt/channrlpic/");
		layoutParams = new Gallery.LayoutParams(
				this.context.getResources().getDimensionPixelSize(
						R.dimen.picsize), this.context.getResources()
						.getDimensionPixelSize(R.dimen.picsize));
	}

	/**
	 * 获取数量
	 * 
	 * @return int类型，item的数量
	 */
	@Override
	public final int getCount() {

		return items.size();
	}

	/**
	 * 返回指定位置的item
	 * 
	 * @param position
	 *            int类型，位置
	 * @return Object类型，该位置的item
	 */
	@Override
	public final Object getItem(int position) {

		return items.get(position);
	}

	/**
	 * 取得item的Id。
	 * 
	 * @param position
	 *            int类型，位置
	 * @return long类型，返回id
	 */
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an item only while the list keeps
		// its order.
		return position;
	}

	/**
	 * 返回指定位置要显示的视图
	 * 
	 * @param position
	 *            int类型，位置
	 * @param convertView
	 *            View类型，可复用的视图
	 * @param parent
	 *            ViewGroup类型
	 * @return View类型，显示的内容
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Each item must be a Map; any other type fails this cast with ClassCastException.
		Map dataSet = (Map) items.get(position);
		String url = (String) dataSet.get("channelcover");
		ReflectionImage image;

		View v;
		// A recycled view is taken to be a ReflectionImage made earlier by this method, since the
		// cast below relies on that.
		if (convertView == null) {
			image = new ReflectionImage(this.context);
			v = image;
		} else{
			v = convertView;
			image = (ReflectionImage)v;
		}
		
		// Without a cover URL the cell is returned with its image and tag left as they were.
		if(url!=null){
			// GalleryImageCallback matches its key against this tag; if the cell is retagged for
			// another URL before a load ends, the late image finds no match and is not shown here.
			v.setTag(url);
			Drawable drawable = imageCache.load(url,new GalleryImageCallback(this,v));
			if (drawable==null) {
				image.setImageResource(R.drawable.bg_channel_img);
			} else {
				image.setImageDrawable(drawable);
				image.setLayoutParams(layoutParams);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				((BitmapDrawable) image.getDrawable()).setAntiAlias(true);
			}
		}
		
		return image;
	}

}
