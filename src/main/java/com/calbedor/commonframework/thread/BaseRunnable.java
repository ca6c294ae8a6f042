package com.calbedor.commonframework.thread;

import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.android.DebugLog;

import unnamed.DefaultService;

/**
 * 
 * <p>
 * Description: Runnable 对象基类,包含了 Runnable 对象中公用得变量
 * </p>
 * 
 */

public abstract class BaseRunnable implements Runnable {

	/** 结束标记 */
	protected boolean mStop = false;

	/** 用于打印日志的标记 默认是 BaseRunnable */
	protected String TAG = "BaseRunnable";

	/** 用于向主线程发送消息的处理器 */
	protected Handler mHandler = null;

	/** 要访问的URL 地址 */
	protected String url;

	/** 进行网络访问时用于缓存的key */
	protected String cacheName;

	/** 用于对获取的服务器数据进行分析处理 */
	protected DefaultService service;

	public BaseRunnable(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 
	 * <p>
	 * Description: 打印日志
	 * 
	 * @param msg
	 *            要打印的内容
	 */
	protected void Log(String msg) {
		DebugLog.log(TAG, msg);
	}

	/**
	 * 
	 * <p>
	 * Description: 判断 BaseRunnable 实例是否在运行过程中
	 * 
	 * @return ture 表示程序正在运行, false 表示程序没有运行
	 */
	public boolean isRunning() {
		// The inverse of mStop. It stays false once stop() sets the flag, unless a subclass clears
		// it.
		synchronized (this) {
			return !mStop;
		}
	}

	@Override
	public abstract void run();

	/**
	 * 
	 * <p>
	 * Description: 给主线程发送消息
	 * 
	 * @param what
	 *            消息代码
	 * @param o
	 *            数据内容
	 */
	protected void sendMessage(int what, Object o) {
		// Messages are dropped when there is no handler or once stop() has run. A null payload
		// sends a message carrying only the code.
		if (mHandler != null && !mStop) {
			if (o == null) {
				mHandler.sendEmptyMessage(what);
			} else {
				Message msg = mHandler.obtainMessage(what, o);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 终止程序运行, 通过标记来完成这一功能的, 具体还要看子类如何来处理这个标记
	 * 
	 */
	public void stop() {
		// Only sets the flag. run() must check it itself to end early.
		synchronized (this) {
			mStop = true;
		}
	}
}
