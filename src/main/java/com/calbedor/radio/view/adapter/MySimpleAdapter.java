/*
 * Binds each map in data to the views of an aappitm row, following SimpleAdapter's rules: the keys
 * in from map, in order, to the view ids in to. A new row is inflated once and keeps an array of
 * its target views in the row tag, so reused rows skip findViewById. String image values go
 * through an ImageCache: the ImageView is tagged with the value, and a ListImageCallback can set
 * the picture later if the cache does not return it at once.
 */
package com.calbedor.radio.view.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.radio.R;
import com.calbedor.tools.android.ImageCache;

import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {

	private String[] from;
	
	private ViewBinder viewBinder;
	
	private int[] to;
	
	private List data;
	
	private int itemLayoutRes;
	
	private int layoutRes;
	
	private ImageCache imageCache;
	
	private LayoutInflater inflater;

	public MySimpleAdapter(Context context,
                           List data, String[] from,
                           int[] to) {
		// from must hold at least as many keys as to holds ids, because getView indexes both with
		// the same counter.
		super(context, data, R.layout.aappitm, from, to);
		this.data = data;
		this.layoutRes = R.layout.aappitm;
		this.itemLayoutRes =  R.layout.aappitm;
		this.from = from;
		this.to = to;
		imageCache = new ImageCache("/sdcard/yydt/channrlpic/");
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		int resource = itemLayoutRes;
		if (convertView != null) {
			v = convertView;
		} else {
			v = inflater.inflate(resource, parent, false);
			
			int[] to = this.to;
			int count = to.length;
			View[] holder = new View[count];

			for (int i = 0; i < count; i++) {
				holder[i] = v.findViewById(to[i]);
			}

			// Stored as the row tag so that a recycled convertView brings its resolved views
			// along; the binding step reads it back with a cast.
			v.setTag(holder);
		}
		Map dataSet = (Map)data.get(position);
		// A null map leaves the row as inflated or as it was last bound.
		if (dataSet == null) {
			return v;
		}
		final ViewBinder binder = getViewBinder();
		final View[] holder = (View[]) v.getTag();
		final String[] from = this.from;
		final int[] to = this.to;
		int count = to.length;
		// Example: with from {"name", "cover"} and to holding a TextView id and an ImageView id,
		// holder[0] gets the name as text and holder[1] gets the cover image.
		for (int i = 0; i < count; i++) {
			final View view = holder[i];
			if (view != null) {
				final Object data = dataSet.get(from[i]);
				// A null value binds as empty text.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}
				boolean bound = false;
				if (binder != null) {
					// A ViewBinder that returns true takes over this view and skips the built-in
					// rules below.
					bound = binder.setViewValue(view, data, text);

				}
				if (!bound) {
					if (view instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) view).setChecked((Boolean) data);
						} else {
							throw new IllegalStateException(view.getClass().getName() +
									" should be bound to a Boolean, not a " + data.getClass());
						}
					} else if (view instanceof TextView) {

						setViewText((TextView) view, text);
						
					} else if (view instanceof ImageView) {
						// An Integer is taken as a drawable resource id; anything else goes by its
						// text, used as the cache key.
						if (data instanceof Integer) {
							setViewImage((ImageView) view, (Integer) data);
						} else {
							setViewImage((ImageView) view, text);
						}
					} else {
						// Views that are not Checkable, TextView or ImageView cannot be bound, so
						// binding fails at once.
						throw new IllegalStateException(view.getClass().getName() + " is not a " +
								" view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
		return v;
	}
	
	@Override
	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if(value!=null){
			v.setTag(value);
			// A null return shows the placeholder; the callback, keyed by value, is how a later
			// result reaches this view.
			Drawable drawable = imageCache.load(value,new ListImageCallback(this,v));
			if (drawable==null) {
				v.setImageResource(R.drawable.bg_channel_img);
			} else {
				v.setImageDrawable(drawable);
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				((BitmapDrawable) v.getDrawable()).setAntiAlias(true);
			}
		}
	}

}
