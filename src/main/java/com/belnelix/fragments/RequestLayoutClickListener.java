/*
 * Reacts to a tap by asking the application to fetch its layout file again. When that request
 * reports code 200, it posts a sticky NormalEvent on the default EventBus, which subscribers that
 * register later still receive.
 */
package com.belnelix.fragments;

import com.belnelix.Utils.NormalEvent;
import com.belnelix.application.AppContentApplication;

import de.greenrobot.event.EventBus;

import android.util.Log;
import android.view.View;

class RequestLayoutClickListener implements View.OnClickListener {
	final ParallaxFragment parallaxFragment;

	RequestLayoutClickListener(ParallaxFragment fragment) {
		parallaxFragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Log.d("DEBUG", "REQUEST LAYOUT");

		parallaxFragment.application.requestLayoutFile(new AppContentApplication.requestWSLayoutListener() {
			@Override
			public void onRequestWSLayoutListenerFinished(int error) {
				// Any result code other than 200 is ignored and posts nothing.
				switch(error)
				{
					case 200:
						EventBus.getDefault().postSticky(new NormalEvent());
						break;
				}
			}
		});
	}
}
