package com.calbedor.tools.android;

public interface StringCallback {
	void onResult(String result);
}
