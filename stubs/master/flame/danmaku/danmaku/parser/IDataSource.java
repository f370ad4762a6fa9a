// Stand-in for DanmakuFlameMaster, which no registry serves in this version: the data that a loader read.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
	T data();
}
