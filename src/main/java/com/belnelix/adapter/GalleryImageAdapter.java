/*
 * Builds one ImageView per gallery cell, reusing the recycled view when it is an ImageView. Each
 * cell is sized and framed from the application's detail gallery settings and filled
 * asynchronously by ImageLoader from the image's URL.
 */
package com.belnelix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belnelix.Utils.Utils;
import com.belnelix.application.AppContentApplication;
import com.belnelix.model.Images;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The detail gallery: one image a cell, loaded by ImageLoader, as high as the detail gallery
 * frame and framed by its border colour and width.
 */
public class GalleryImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Images> images;
	private final AppContentApplication application;

	public GalleryImageAdapter(Context context, ArrayList<Images> images) {
		this.context = context;
		this.images = images;
		application = (AppContentApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View recycledView, ViewGroup parent) {
		ImageView imageView = recycledView instanceof ImageView ? (ImageView) recycledView : new ImageView(context);
		// The cast drops any fraction of the settings before Utils.dpToPx is applied.
		int height = Utils.dpToPx(context, (int) application.detailGalleryFrameHeight);
		int border = Utils.dpToPx(context, (int) application.detailGalleryBorderWidth);
		// Cells are 4:3 in whole pixels: a height of 150 gives a width of 200, and a height of 100
		// gives 133 because the division truncates.
		imageView.setLayoutParams(new Gallery.LayoutParams(height * 4 / 3, height));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(application.detailGalleryBorderColor);
		// The padding leaves a band of the background colour around the cropped image, and that
		// band is drawn as the border.
		imageView.setPadding(border, border, border, border);
		ImageLoader.getInstance().displayImage(images.get(position).getUrl(), imageView);
		return imageView;
	}
}
