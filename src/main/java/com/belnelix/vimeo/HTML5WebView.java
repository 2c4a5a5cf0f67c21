package com.belnelix.vimeo;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A web view that plays an HTML5 video embed in the page, held in a frame that is added to the
 * screen in its place.
 */
public class HTML5WebView extends WebView {

	private final FrameLayout layout;

	public HTML5WebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient());
		layout = new FrameLayout(context);
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public FrameLayout getLayout() {
		return layout;
	}
}
