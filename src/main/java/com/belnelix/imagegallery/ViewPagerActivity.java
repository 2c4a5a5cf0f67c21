/*
 * Reads a parcelled image list from the IMAGES extra and shows it in a ViewPager. Its adapter
 * builds a fresh ImageView for each page, loads it from the image's URL through ImageLoader, and
 * removes it from the container when the page is dropped.
 */
package com.belnelix.imagegallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnelix.appcontent.R;
import com.belnelix.model.Images;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through a news item's images full screen, opening at IMAGE_POSITION.
 */
public class ViewPagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		final ArrayList<Images> images = getIntent().getParcelableArrayListExtra("IMAGES");

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(images.get(position).getUrl(), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own view, so identity is the whole test.
				return view == object;
			}
		});
		// Must come after setAdapter, because the pager ignores a current item while it has no
		// pages; a missing extra opens at the first image.
		pager.setCurrentItem(getIntent().getIntExtra("IMAGE_POSITION", 0));
	}
}
