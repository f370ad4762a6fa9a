// Stand-in for DanmakuFlameMaster, which no registry serves in this version: parses Bilibili's XML danmaku files, whose elements are
// <d p="seconds,type,size,colour,...">text</d>, the colour a decimal RGB value.
package master.flame.danmaku.danmaku.parser.android;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class BiliDanmukuParser extends BaseDanmakuParser {

	/** What the file holds up to its first fault; nothing when there is no data source. */
	@Override
	protected Danmakus parse() {
		Danmakus danmakus = new Danmakus();
		if (mDataSource == null) {
			return danmakus;
		}
		try (InputStream in = (InputStream) mDataSource.data()) {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(in, "UTF-8");
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
					continue;
				}
				String[] p = xml.getAttributeValue(null, "p").split(",");
				BaseDanmaku danmaku = DanmakuFactory.createDanmaku(Integer.parseInt(p[1]));
				danmaku.time = (long) (Float.parseFloat(p[0]) * 1000);
				danmaku.textSize = Float.parseFloat(p[2]);
				danmaku.textColor = 0xFF000000 | Integer.parseInt(p[3]);
				danmaku.text = xml.nextText();
				danmakus.add(danmaku);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return danmakus;
	}
}
