/*
 * Makes a named font usable by the web page. The name is looked up in a font list read from a raw
 * XML resource, and the matching raw font is converted once by the native ETConverter into a .ttf
 * under the app's truetype directory. The resulting path is passed back through the
 * uexHYFont.setFontPath callback. The name-to-resource map is static, so every instance shares it,
 * and it is filled on the first call that finds the list resource; a .ttf that already exists is
 * reused without converting again.
 */
package com.velnera.appcan;

import android.content.Context;
import android.util.Xml;

import com.velnera.jni.ETConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.zywx.wbpalmstar.base.BUtility;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class EUExHYFont extends EUExBase {

	public EUExHYFont(Context context, EBrowserView inParent) {
		super(context, inParent);
	}

	@Override
	protected boolean clean() {
		return true;
	}

	static HashMap<String, String> mNamePathMap = null;
	
	/**
	 * Fills mNamePathMap from <font> start tags, reading the familyName and fileName attributes by
	 * case-insensitive name. Tags missing either attribute are skipped, and a repeated familyName
	 * keeps the last fileName. For example, <font familyName="A" fileName="a_raw"/> maps "A" to
	 * "a_raw". The caller must create the map first.
	 */
	private void setHashMap(InputStream inStream) throws Exception {
		mNamePathMap.clear();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("font")) {
					String familyName = null;
					String fileName = null;
					int attcount = parser.getAttributeCount();
					for (int i = 0; i < attcount; i++) {
						String att = parser.getAttributeName(i);
						if (att.equalsIgnoreCase("familyName")) {
							familyName = parser.getAttributeValue(i);
						} else if (att.equalsIgnoreCase("fileName")) {
							fileName = parser.getAttributeValue(i);
						}
					}
					if (familyName != null && fileName != null) {
						mNamePathMap.put(familyName, fileName);
					}
				}
				break;
			}
			eventType = parser.next();
		}
	}

	public void prepareFont(String[] parm) {
		if (null == parm || parm.length < 1 || parm[0] == null) {
			return;
		}
		// The map is assigned before parsing, so a parse error leaves it non-null with the entries
		// read so far, and it is not reloaded. Only a missing list resource leaves it null, in
		// which case a later call tries again.
		if (mNamePathMap == null) {
			int xmlId = EUExUtil.getResRawID("plugin_uexhyfont_list");
			if (xmlId != 0) {
				InputStream inputStream = EUExUtil.resources.openRawResource(xmlId);
				if (inputStream != null) {
					try {
						mNamePathMap = new HashMap<String, String>();
						setHashMap(inputStream);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}

		if (mNamePathMap == null) {
			return;
		}
		String fontName = mNamePathMap.get(parm[0]);
		if (fontName == null) {
			return;
		}
		String appId = mBrwView.getCurrentWidget().m_appId;
		// For appId "x" and file name "f", the target is getSdCardRootPath() +
		// "widgetone/apps/x/truetype/f.ttf".
		String fontPath = BUtility.getSdCardRootPath() + "widgetone/apps/"+appId+"/truetype";
		String newFontPath = fontPath + "/" + fontName + ".ttf";
		// 转换后只要存在字库，就可以直接使用，该用于避免重复转换字库
		File pf = new File(newFontPath);
		if (!pf.exists()) {
			// 判断是否已经存在存放字库目录
			File ff = new File(fontPath);
			if (!ff.exists()) {
				// mkdir creates only the last directory, so a missing parent makes it fail, and
				// the method returns without a callback.
				if (!ff.mkdir()) {
					return;
				}
			}
			// The fileName from the XML list doubles as the raw resource name of the font to
			// convert.
			int id = EUExUtil.getResRawID(fontName);
			if (id == 0) {
				return;
			}
			InputStream inputStream = EUExUtil.resources.openRawResource(id);
			byte[] buffer;
			// available() and a single read may each give less than the whole font, so it is read
			// to its end.
			try {
				int lenght = inputStream.available();
				ByteArrayOutputStream out = new ByteArrayOutputStream(lenght);
				byte[] chunk = new byte[8192];
				int len;
				while ((len = inputStream.read(chunk)) != -1) {
					out.write(chunk, 0, len);
				}
				buffer = out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

			// On a false result nothing is called back; the callback below runs only when the .ttf
			// already existed or has just been written.
			boolean converted = ETConverter.getInstance().native_ftf2ttf_ex(buffer, newFontPath, null, 2);
			if (!converted) {
				return;
			}
		}

		String cb_name = "uexHYFont.setFontPath";
		jsCallback(cb_name, 0, 1, newFontPath);
		
	}

}
