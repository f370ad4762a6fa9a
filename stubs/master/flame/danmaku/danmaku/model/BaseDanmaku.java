// Stand-in for DanmakuFlameMaster, which no registry serves in this version: one danmaku (bullet comment).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

	private final int type;
	public CharSequence text;
	public int padding;
	public int priority;
	public boolean isLive;
	/** When it shows, in ms of the video. */
	public long time;
	public float textSize;
	public int textColor;
	public int textShadowColor;
	public int borderColor;
	public int underlineColor;

	public BaseDanmaku(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
