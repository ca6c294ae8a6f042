package unnamed;

/**
 * 生命周期的控制器,控制容器组件的工作
 */
public final class LifecycleController {

	/** 单例 **/
	private static LifecycleController instance = new LifecycleController();

	/** 私有的构造器 **/
	private LifecycleController() {
	}

	/** 开始所有的工作线程 **/
	public static void startAll() {
		StatDataHandler.getInstance().start();
		AdvDataManager.getInstance().start();
		AppInfoDataHandler.getInstance().start();
	}

	/** 停止所有的工作线程 **/
	public static void stopAll() {
		StatDataHandler.getInstance().stop();
		AdvDataManager.getInstance().stop();
		AppInfoDataHandler.getInstance().stop();
	}
}
