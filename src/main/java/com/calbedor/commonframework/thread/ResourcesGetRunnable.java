package com.calbedor.commonframework.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.FileUtil;
import com.calbedor.tools.HashUtil;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.AppInfoHelper;
import com.calbedor.tools.android.DebugLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.util.UUID;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import unnamed.PairMatcher;

/**
 * 
 * <p>
 * Description: 资源下载线程对象
 * </p>
 * 
 */
public class ResourcesGetRunnable extends ECFBaseRunnable {

	/**
	 * 资源的uri
	 **/
	private String mResourcesUri = null;

	/** 资源在机上保存的路径 **/
	private String mFileName = null;

	/** 是否强制更新 **/
	private boolean mForceExpire = true;

	/**
	 * mContext and context hold the same constructor argument. mContext reads scripts and
	 * preferences. context checks the network.
	 */
	private Context mContext = null;

	/** lua脚本转换方法名 **/
	private String mLuaFunName = null;

	/** 用于判断网络情况的上下文 **/
	private Context context = null;

	/**
	 * This PairMatcher hides the inherited DefaultService field of the same name.
	 */
	private PairMatcher service = null;

	/**
	 * Title: ResourcesGetRunnable
	 * 
	 * @param context
	 *            app的上下文,用于判断网络情况
	 * @param uri
	 *            资源的uri
	 * @param filename
	 *            资源在机上保存的路径
	 * @param forceExpire
	 *            是否强制更新
	 * @param fun_name
	 *            lua脚本转换方法名
	 * @param handler
	 *            接收结果消息的处理器
	 */
	public ResourcesGetRunnable(Context context, String uri, String filename,
			boolean forceExpire, String fun_name, Handler handler,
			PairMatcher service) {
		super(handler);
		TAG = "getResourcesRunnable";
		this.mResourcesUri = uri;
		this.mFileName = filename;
		this.mForceExpire = forceExpire;
		this.mContext = context;
		this.mLuaFunName = fun_name;
		this.service = service;
		this.context = context;
		// Cache key is the cache directory plus the hash of the resource uri.
		this.cacheName = cacheDir() + HashUtil.hash(uri);
	}

	/**
	 * 
	 * <p>
	 * Description:从服务器上下载资源信息. <br>
	 * 只有在强制更新或资源过期时才去服务器下载,最后由service检查资源.
	 */
	private void loadData() {
		// Codes sent: 0 for success, 1 for a failed download, transform or check, and -1 for no
		// network.
		int return_values = 0;

		if (mFileName != null && mResourcesUri != null) {
			// 如果存在网络就下载,不然就发送一个网络不好的消息
			if (HttpUtility.isNetwork(context)) {
				String temp_name = null;
				// 如果资源不存在或过期,则去重新访问服务器
				if (mForceExpire || FileUtil.isExpired(mFileName, 1L)) {
					// 先把原来的文件删除
					FileUtil.delete(mFileName);
					// A fresh random UUID makes each temp name unique per call: cache directory +
					// UUID + ".tmp".
					temp_name = cacheDir() + UUID.randomUUID().toString() + ".tmp";
					Log(temp_name);
					try {
						// The Lua function reads the temp file and writes mFileName. A nonzero
						// result is failure.
						return_values = transDataToXml(temp_name, mFileName,
								mResourcesUri);
					} catch (Exception e) {
						e.printStackTrace();
						// Both files are removed on any exception, so no partial output remains to
						// be checked.
						FileUtil.delete(mFileName);
						FileUtil.delete(temp_name);
						sendMessage(1, null);
						return;
					}
					// 不成功就失败
					if (return_values != 0) {
						FileUtil.delete(mFileName);
						FileUtil.delete(temp_name);
						sendMessage(1, null);
						return;
					}
				}
				// 进行最后一次检查
				if (service.match(mFileName, cacheName) == 1) {
					// 成功
					sendMessage(0, null);
				} else {
					// 失败
					FileUtil.delete(mFileName);
					// The file is deleted before failure is reported, so no copy that failed the
					// check stays on disk.
					sendMessage(1, null);
				}
			} else {
				// No network: nothing is downloaded or deleted.
				sendMessage(-1, null);
			}
		} else {
			// With a null path or uri, only a log line is written and the handler receives no
			// message.
			DebugLog.log(TAG, "souces null");
		}

	}

	@Override
	public void run() {
		loadData();
	}

	@Override
	protected void sendMessage(int what, Object o) {
		// Dropped after stop() or without a handler. A null payload gives an empty message.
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
	 * 调用lua脚本进行转换 <br>
	 * 输入的参数是源文件名temp_name, 目标文件名mFileName, 资源的uri mResourcesUri.
	 * 
	 * @param temp_name
	 * @param targetFileName
	 * @param uri
	 * @return int 0成功,其他则转换失败
	 */
	protected int transDataToXml(String temp_name, String targetFileName,
			String uri) {
		// 初始化lua
		int returns_values = 0;
		// A new Lua state is created on every call and closed when it returns.
		LuaState L = LuaStateFactory.newLuaState();
		try {
			DebugLog.log(TAG, "LuaState init before");
			L.openLibs();
			DebugLog.log(TAG, "LuaState init");

			// The script file name comes from the "ScriptSetting" preferences, key "stfilename".
			String filename = SharePreferenceHelper.getSharepreferenceString(mContext, "ScriptSetting",
					"stfilename", "");
			String scriptsFilePath = AppInfoHelper.getFilePath(mContext,
					"/files/scripts/" + filename);
			// 加载lua脚本
			L.LdoFile(scriptsFilePath);

			DebugLog.log(TAG, "LuaState LdoFile done");
			// 附加获取lua lfucntion的名字
			L.getField(LuaState.LUA_GLOBALSINDEX.intValue(), this.mLuaFunName);

			DebugLog.log(TAG, "LuaState getField done");
			// 传入临时文件路径
			L.pushString(temp_name);
			DebugLog.log(TAG, "LuaState pushString done");
			// 传入保存文件路径
			L.pushString(targetFileName);
			DebugLog.log(TAG, "LuaState pushString done");
			// 传入uri
			L.pushString(uri);
			DebugLog.log(TAG, "LuaState pushString done");
			if (!mStop) {
				// 执行lua函数
				L.pcall();

				DebugLog.log(TAG, "LuaState pcall done");

				// lua脚本返回的
				L.setField(LuaState.LUA_GLOBALSINDEX, "result");
				// 获取值
				LuaObject res_value = L.getLuaObject("result");
				DebugLog.log(TAG, "error=" + res_value.getNumber());
				// The Lua number is truncated to int, so 1.0 becomes 1.
				returns_values = (int) res_value.getNumber();
			}
			return returns_values;
		} finally {
			L.close();
		}
	}
}
