/*
 * Serves pager pages from a FragmentManager by batching fragment work into one transaction per
 * pager update. instantiateItem and destroyItem open that transaction on first need and queue
 * attach, add or detach, and finishUpdate commits it and runs it at once. Pages are found again by
 * a tag built from the container id and the position, so a fragment the manager still holds is
 * reattached instead of being added a second time. setPrimaryItem keeps menu items visible only
 * for the current page.
 */
package com.belnelix.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belnelix.fragments.ParallaxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The support ViewPager's adapter over platform fragments, one ParallaxFragment a page, in the
 * order that they were added. A page that leaves the pager is detached, not destroyed.
 */
public class DetailAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private final List<ParallaxFragment> fragments = new ArrayList<ParallaxFragment>();
	private ViewPager pager;
	/**
	 * Shared by all calls of one update pass and null between passes, so the first call of a pass
	 * begins it and finishUpdate ends it.
	 */
	private FragmentTransaction transaction = null;
	private Fragment primaryItem = null;

	public DetailAdapter(Context context, FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void add(ParallaxFragment fragment) {
		fragment.setAdapter(this);
		fragments.add(fragment);
		notifyDataSetChanged();
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}

	public void scrollToTopAllFragments() {
		for (ParallaxFragment fragment : fragments) {
			fragment.scrollToTop();
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			// The list's fragment for this position is added under the tag, so the next lookup by
			// that tag finds it and it is reattached, not added again.
			fragment = fragments.get(position);
			transaction.add(container.getId(), fragment, tag);
		}
		if (fragment != primaryItem) {
			fragment.setMenuVisibility(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setMenuVisibility(false);
			}
			fragment.setMenuVisibility(true);
			primaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the commit now so each page's fragment already has its view when
			// isViewFromObject compares it with the pager's child views.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
