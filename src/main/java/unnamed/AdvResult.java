/*
 * Immutable value for one ad to show: the path of its local index.html plus its display time,
 * width, height, title, content text, tid and show type. Every field is final and set once in the
 * constructor, and the getters only return them.
 */
package unnamed;

/**
 * 一条待展示的广告: 本地index.html及其展示参数
 */
public final class AdvResult {
	private final String filePath;
	private final long time;
	private final int width;
	private final int height;
	private final String resTitle;
	private final String resContent;
	private final String tid;
	private final int showType;

	/**
	 * Stores the arguments as given with no checks, so null strings and zero sizes are kept
	 * unchanged.
	 */
	public AdvResult(String filePath, long time, int width, int height, String resTitle,
			String resContent, String tid, int showType) {
		this.filePath = filePath;
		this.time = time;
		this.width = width;
		this.height = height;
		this.resTitle = resTitle;
		this.resContent = resContent;
		this.tid = tid;
		this.showType = showType;
	}

	public String getFilePath() { return filePath; }
	public long getTime() { return time; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public String getResTitle() { return resTitle; }
	public String getResContent() { return resContent; }
	public String getTid() { return tid; }
	public int getShowType() { return showType; }
}
