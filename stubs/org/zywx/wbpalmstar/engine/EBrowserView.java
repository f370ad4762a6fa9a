// Stand-in for the AppCan engine, which no registry serves: the page, a WebView of a widget.
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class EBrowserView extends WebView {

	private final EWidgetData mWidget;

	public EBrowserView(Context context, String appId) {
		super(context);
		EUExUtil.init(context.getApplicationContext());
		mWidget = new EWidgetData(appId);
	}

	/** The running widget; the engine makes its folder <sd root>widgetone/apps/<appId>. */
	public EWidgetData getCurrentWidget() {
		return mWidget;
	}
}
