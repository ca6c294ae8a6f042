package unnamed;

/**
 * 线程状态:初始化状态,执行中,执行结束 
 */
public final class ThreadState {
    public static int STATE_INIT = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_DONE = 2;
}
