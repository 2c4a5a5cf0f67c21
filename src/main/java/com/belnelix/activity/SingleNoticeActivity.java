/*
 * Hosts a single ParallaxFragment for one news item in a window with no title. It passes the
 * fragment the SINGLENOTICE flag plus the news id and the section taken from the launching intent.
 */
package com.belnelix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.belnelix.appcontent.R;
import com.belnelix.fragments.ParallaxFragment;

public class SingleNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_notice);
		
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putBoolean("SINGLENOTICE", true);
			args.putInt("newsid", getIntent().getExtras().getInt("newsid"));
			args.putParcelable("section", getIntent().getExtras().getParcelable("section"));
			
			ParallaxFragment parallaxFragment = new ParallaxFragment();
			parallaxFragment.setArguments(args);
			
			getFragmentManager().beginTransaction()
					.add(R.id.container, parallaxFragment).commit();
		}
	}
	
}
