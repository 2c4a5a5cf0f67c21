package com.belnelix.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener that shows a loaded bitmap in the given ImageView. Other loading events keep the empty
 * defaults of SimpleImageLoadingListener.
 */
final class AppContentApplication$4 extends SimpleImageLoadingListener {
	final Context context;
	final ImageView imageView;

	AppContentApplication$4(final Context context, final ImageView imageView) {
		
		this.context = context;
		this.imageView=imageView;
	}
	

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Using the context's resources sets the drawable's density to match the screen.
    Drawable d = new BitmapDrawable(context.getResources(), loadedImage);
    imageView.setImageDrawable(d);
}}
