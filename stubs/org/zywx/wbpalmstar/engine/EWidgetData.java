// Stand-in for the AppCan engine, which no registry serves: the running widget of a page.
package org.zywx.wbpalmstar.engine;

public class EWidgetData {

	public final String m_appId;

	public EWidgetData(String appId) {
		m_appId = appId;
	}
}
