package com.calbedor.commonframework.view.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The framework's list adapter: a SimpleAdapter over rows of maps (the download manager binds its
 * download_item rows with it and DownloadListViewBinder).
 */
public class ECFSimpleAdapter extends SimpleAdapter {

	public ECFSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
