package com.belnelix.application;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading listener that sets a loaded bitmap as the action bar icon. Failed or cancelled
 * loads leave the icon unchanged.
 */
final class AppContentApplication$3 extends SimpleImageLoadingListener {
	final Context context;
	final ActionBar actionBar;

	AppContentApplication$3(final Context context, final ActionBar actionBar) {
		
		this.context = context;
		this.actionBar=actionBar;
	}
	

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Wrapping with the context's resources gives the drawable the screen density, so the icon
    // scales correctly.
    Drawable d = new BitmapDrawable(context.getResources(), loadedImage);
    actionBar.setIcon(d);
}}
