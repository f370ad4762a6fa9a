// Stand-in for DanmakuFlameMaster, which no registry serves in this version: a danmaku file that can't be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

	public IllegalDataException(Throwable cause) {
		super(cause);
	}
}
