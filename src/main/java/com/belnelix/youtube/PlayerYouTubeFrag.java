package com.belnelix.youtube;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelix.vimeo.HTML5WebView;

/**
 * Plays a YouTube video by its embed page in an HTML5WebView.
 */
public class PlayerYouTubeFrag extends Fragment {

	private HTML5WebView player;

	public static PlayerYouTubeFrag newInstance(String url) {
		PlayerYouTubeFrag fragment = new PlayerYouTubeFrag();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the player in the context of the fragment that shows it and loads the embed page.
	 */
	public void init(Fragment host) {
		Uri uri = Uri.parse(getArguments().getString("url"));
		String videoId = uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();
		player = new HTML5WebView(host.getActivity());
		player.getSettings().setJavaScriptEnabled(true);
		player.loadUrl("https://www.youtube.com/embed/" + videoId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return player.getLayout();
	}
}
