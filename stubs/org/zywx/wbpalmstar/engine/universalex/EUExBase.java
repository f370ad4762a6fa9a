// Stand-in for the AppCan engine, which no registry serves: the base class of a plug-in.
package org.zywx.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {

	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	/** Called by the engine when the page goes. */
	protected abstract boolean clean();

	/** How the host tells the plug-in that its page goes. */
	public final boolean destroy() {
		return clean();
	}

	/** Calls the page's function name with (opCode, dataType, 'data'), if the page defines it. */
	public void jsCallback(String name, int opCode, int dataType, String data) {
		onCallback("javascript:if(" + name + "){" + name + "(" + opCode + "," + dataType + ",'"
				+ data + "');}");
	}

	/** Runs the JavaScript in the browser view. */
	public void onCallback(String js) {
		mBrwView.loadUrl(js);
	}

	/** Adds the view to the window that holds the browser view. */
	public void addViewToCurrentWindow(View child, RelativeLayout.LayoutParams params) {
		((ViewGroup) mBrwView.getParent()).addView(child, params);
	}

	public void removeViewFromCurrentWindow(View child) {
		((ViewGroup) mBrwView.getParent()).removeView(child);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	/** The host hands an activity result back through this hook. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
