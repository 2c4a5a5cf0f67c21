/*
 * Shows a swipeable pager of news details for one section, opening at a requested item. onCreate
 * reads the section and the start position from the intent extras and loads that section's news
 * through LocalDataManager, or the home list when the section id is -1. It wraps each item in a
 * ParallaxFragment carrying the news and the section, and hands the fragments to a DetailAdapter
 * bound to the pager. A parallax transformer animates each page's image, and whenever a scroll
 * settles on a page every fragment is told to scroll back to its top.
 */
package com.belnelix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.belnelix.Utils.ParallaxPagerTransformer;
import com.belnelix.adapter.DetailAdapter;
import com.belnelix.appcontent.R;
import com.belnelix.datamanagers.LocalDataManager;
import com.belnelix.fragments.ParallaxFragment;
import com.belnelix.model.News;
import com.belnelix.model.Section;

import java.util.List;

public class DetailActivity extends FragmentActivity{

	DetailAdapter mAdapter;
	ViewPager mPager;
	private LocalDataManager localDataManager;
	private List<News>listNews;
	private Section currentSection;
	
	//Position of the news to show first
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// The launching intent must carry extras with the section parcelable under this key;
		// otherwise getId below fails on null.
		currentSection = getIntent().getExtras().getParcelable("com.belnelix.model.section");
        position = getIntent().getExtras().getInt("position");
		
		//Retrieving news from appContent
		localDataManager = new LocalDataManager(DetailActivity.this);
		// An id of -1 selects the home news list instead of a single section.
		if (currentSection.getId() == -1) {
			listNews = localDataManager.getNewsFromHome();
		}else{
			listNews = localDataManager.getNewsFromSection(currentSection.getId());
		}
		
		mPager = (ViewPager) findViewById(R.id.pager);
        ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.image);
		//You can also set a different border to see how many neighboring slides you might want to show
		pt.setBorder(20);
		mPager.setPageTransformer(false, pt);
        // Fragments are added in list order, so page index i shows listNews element i, and the
        // incoming position indexes the same list.
        mAdapter = new DetailAdapter(this,getFragmentManager());
		mAdapter.setPager(mPager);
		
		for (News news : listNews) {
			Bundle args = new Bundle();
			args.putParcelable("news", news);
			args.putParcelable("section", currentSection);

			ParallaxFragment parallaxFragment = new ParallaxFragment();
			parallaxFragment.setArguments(args);
			mAdapter.add(parallaxFragment);
		}
		
		// The adapter is attached only after every fragment has been added so that the pager sees
		// the full page count. setCurrentItem must come after setAdapter, or the requested page
		// would have nothing to select.
		mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(position);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
                // An offset of exactly 0 means the pager has come to rest on a page, which is when
                // the fragments are reset to their tops.
                if (positionOffset == 0) {
                    mAdapter.scrollToTopAllFragments();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
