/*
 * Builds the detail screen for one news item from the Parcelables and flags in the fragment
 * arguments, filling a scrolling layout and hiding every block whose list on the news item is
 * empty. Only onCreateView does the work: it resolves news first, because track() and nearly every
 * block read it. Header and map images arrive through Universal Image Loader callbacks, and tweets
 * come from a background thread that posts its views back to the UI thread. Click listeners keep
 * reading the news, section, imagesArray and application fields after onCreateView returns, to
 * open the pager, map, video, share and related-item screens. onDetach clears the framework's
 * child fragment manager by reflection.
 */
package com.belnelix.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelix.Utils.Utils;
import com.belnelix.activity.MapFullActivity;
import com.belnelix.activity.SingleNoticeActivity;
import com.belnelix.activity.VideoActivity;
import com.belnelix.adapter.DetailAdapter;
import com.belnelix.adapter.GalleryImageAdapter;
import com.belnelix.appcontent.R;
import com.belnelix.application.AppContentApplication;
import com.belnelix.datamanagers.LocalDataManager;
import com.belnelix.imagegallery.ViewPagerActivity;
import com.belnelix.model.Data;
import com.belnelix.model.Html;
import com.belnelix.model.Images;
import com.belnelix.model.Location;
import com.belnelix.model.News;
import com.belnelix.model.Quote;
import com.belnelix.model.Related;
import com.belnelix.model.Section;
import com.belnelix.model.Videos;
import com.belnelix.model.Vimeo;
import com.belnelix.model.Wikipedia;
import com.belnelix.model.Youtube;
import com.belnelix.view.BounceScrollView;
import com.belnelix.view.ImageViewTop;
import com.belnelix.vimeo.HTML5WebView;
import com.belnelix.youtube.PlayerYouTubeFrag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * A fragment that shows one news item; its fields are set in onCreateView and then read by load
 * callbacks, click listeners and the tweet thread long after that method returns.
 */
public class ParallaxFragment extends Fragment {

	/**
	 * Set once in onCreateView and never null after that point, since the next steps dereference
	 * it; the share listener, track() and the tweet search all read it.
	 */
	private News news = null;
	/**
	 * Comes from the "section" argument; its name fills the section label, and it is passed on
	 * unchanged when a related item is opened.
	 */
	private Section section = null;
	private DetailAdapter mDetailAdapter;
	private BounceScrollView scrollView = null;
    /**
     * Created lazily by showActivityIndicator and then reused, so it stays bound to the activity
     * that was current at the first call.
     */
    ProgressDialog mDialog;
    /**
     * Filled only when the news item has at least one image; with zero images it stays null, and
     * no click listener can reach startImagePagerActivity.
     */
    ArrayList<Images> imagesArray;
    /**
     * Header view; its bitmap and click listener are set only once the first image has loaded.
     */
    ImageViewTop image;
    /**
     * Cached application object that supplies every colour, typeface, size, margin and frame
     * height used to style the views.
     */
    AppContentApplication application;
    /**
     * Together with mapHeight, this gives a 640:400 ratio that the map-load callback applies to
     * the screen width.
     */
    private final int mapWidth = 640;
    private final int mapHeight = 400;
    /**
     * Holds the child fragment for the first YouTube entry; it stays null when that block is
     * hidden.
     */
    private PlayerYouTubeFrag youtubeFragment = null;
			
    @Override
    public void onDetach() {

      // The super call runs first, so the framework finishes its own detach before the private
      // child manager field is cleared.
      super.onDetach();

      try {
        // Setting Fragment's private mChildFragmentManager to null means the next
        // getChildFragmentManager call builds a new manager instead of reusing one tied to the old
        // activity.
        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
        childFragmentManager.setAccessible(true);
        childFragmentManager.set(this, null);
        
      	System.gc();
      	
      } catch (NoSuchFieldException e) {
        // Reflection failures become unchecked exceptions, so on a platform whose Fragment lacks
        // this field, detaching throws instead of carrying on.
        throw new RuntimeException(e);
        
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
	
	/**
	 * Callable from outside at any time; the null check covers calls made before onCreateView has
	 * set scrollView.
	 */
	public void scrollToTop() {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}
	
	TextView sectionTextView = null;
	TextView titleTextView = null;
	/**
	 * Preconditions: the arguments bundle must exist and must resolve a news item and a section,
	 * because the news title and section name are read at once without null checks.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		application = (AppContentApplication) getActivity().getApplicationContext();
		// Set layout
		View v = inflater.inflate(R.layout.fragment_detail, container, false);
		scrollView = (BounceScrollView) v.findViewById(R.id.main_scroll);
		scrollView.setBackgroundColor(Color.WHITE);
		// For a single notice, the item is looked up in the local database by "newsid"; the "news"
		// Parcelable is the fallback when that lookup finds nothing.
		if (getArguments().getBoolean("SINGLENOTICE")) {
			LocalDataManager localDataManager = new LocalDataManager(getActivity());
			news = localDataManager.getNewsFromIdOnlyDb(getActivity(),getArguments().getInt("newsid"));

			if (news == null) {
				news	 = getArguments().getParcelable("news");
			}
		} else {
			news 	 = getArguments().getParcelable("news");
		}

		// Must come after news is resolved, because track() reads the news title.
		track();
		section = getArguments().getParcelable("section");
		
		
		image = (ImageViewTop) v.findViewById(R.id.detail_image);
		image.setBackgroundResource(R.drawable.nikonistas_placeholder);
		image.title = news.getTitle();
		
		
		// Only the first image is shown as header
		for (Images imageIt : news.getImages()) {
			// Loads asynchronously; only on success does the header get its bitmap and a click
			// that opens the pager at index 0, so until then the placeholder cannot be tapped.
			ImageLoader.getInstance().loadImage(imageIt.getUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					image.setImageBitmap(loadedImage);
					image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startImagePagerActivity(0);
						}
					});
				}
			});
			break;
		}
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		// Header height is a fraction of the full display height, for example 1920 px × 0.4 = 768
		// px.
		int image_Height = (int) (height * application.detailImagePercentage);
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, image_Height));
		
		sectionTextView = (TextView) v.findViewById(R.id.section_textView);
		sectionTextView.setText(section.getName());
		sectionTextView.setTextColor(application.detailSectionColor);
		sectionTextView.setTypeface(Utils.setFontFromXml(application.detailSectionTypo));
		sectionTextView.setTextSize(application.detailSectionSize);
		// Only the top and bottom margins are given here; setDetailLayoutParams adds the shared
		// left and right margins.
		sectionTextView.setLayoutParams(setDetailLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0,0));
		sectionTextView.setOnClickListener(new RequestLayoutClickListener(this));
		
		titleTextView = (TextView) v.findViewById(R.id.title_textView);
		titleTextView.setText(news.getTitle());
		titleTextView.setTextColor(application.detailTitleColor);
		titleTextView.setTypeface(Utils.setFontFromXml(application.detailTitleTypo));
		titleTextView.setTextSize(application.detailTitleSize);
		titleTextView.setLayoutParams(setDetailLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 7,0));
		
		
        LinearLayout linearAuthorDate = (LinearLayout) v.findViewById(R.id.linear_author_date);
        linearAuthorDate.setLayoutParams(setDetailLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3,0 ));
        
        TextView authorTextView = (TextView) v.findViewById(R.id.detail_author);
        authorTextView.setText(news.getAuthor());
        // A null or empty author hides the view, so the date then sits first in the row.
        if (news.getAuthor() == null || news.getAuthor().length() <=0) {
        	authorTextView.setVisibility(View.GONE);
        }
        authorTextView.setTextColor(application.detailAuthorColor);
        authorTextView.setTypeface(Utils.setFontFromXml(application.detailAuthorTypo));
        authorTextView.setTextSize(application.detailAuthorSize);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // This 7 is a raw pixel right margin, unlike the values passed to setDetailLayoutParams,
        // and it spaces the author from the date.
        params.setMargins(0, 0, 7, 0);
        authorTextView.setLayoutParams(params);		
        
        TextView dateTextView = (TextView) v.findViewById(R.id.detail_date);
        dateTextView.setText(Utils.dateFromTimestamp(news.getPublish_date()));
        
        dateTextView.setTextColor(application.detailPublishDateColor);
        dateTextView.setTypeface(Utils.setFontFromXml(application.detailPublishDateTypo));
        dateTextView.setTextSize(application.detailPublishDateSize);
	
		
		
		TextView subtitleTextView = (TextView) v.findViewById(R.id.detail_subtitle);
		subtitleTextView.setText(news.getSubtitle());
		subtitleTextView.setTextColor(application.detailSubtitleColor);
		subtitleTextView.setTypeface(Utils.setFontFromXml(application.detailSubtitleTypo));
		subtitleTextView.setTextSize(application.detailSubtitleSize);
		
		subtitleTextView.setLayoutParams(setDetailLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 3,7));
		subtitleTextView.setLineSpacing(application.detailSubtitleLineSpacing, 1.0f);
		
		WebView descriptionTextView = (WebView) v.findViewById(R.id.detail_body);
		StringBuilder builder = new StringBuilder();
		// Prepends a style block to the body; the colour is masked to its low 24 bits and printed
		// as six hex digits, so 0xFF336699 becomes "#336699" and the alpha is dropped.
		builder.append("<style>").append("strong{font-family: 'Avenir-Roman';font-size: 14px;color:#666;} *{font-family: '" + application.detailBodyTypo + "';font-size: "+application.detailBodySize+"px;color:").append(String.format("#%06X",(0xFFFFFF&application.detailBodyColor))).append(";").append("line-height: "+ application.detailBodyLineSpacing+ "px;}a{font-weight:bold;} </style>");
		builder.append(news.getBody());
		descriptionTextView.loadDataWithBaseURL("null", builder.toString(), "text/html", "UTF-8", null);
		descriptionTextView.setLayoutParams(setDetailLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 3,7));
		
		LinearLayout shareLinear = (LinearLayout) v.findViewById(R.id.linear_share);
		// The share row appears only when the item has a non-empty URL; the shared text is the
		// title, a newline, then the URL.
		if (news.getNotice_url() != null && news.getNotice_url().length() > 0) {
			shareLinear.setVisibility(View.VISIBLE);
			shareLinear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, news.getTitle());
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, news.getTitle() + "\n" + news.getNotice_url());
					startActivity(Intent.createChooser(sharingIntent, "Compartir"));
				}
			});
		} else {
			shareLinear.setVisibility(View.GONE);
		}
		
		TextView shareText = (TextView) v.findViewById(R.id.share_textview);
		shareText.setTextColor(application.detailShareColor);
		shareText.setTypeface(Utils.setFontFromXml(application.detailShareTypo));
		shareText.setTextSize(application.detailShareSize);
		shareText.setText(application.detailShareName);
		
		// Every quote writes into the same pair of views, so with several quotes the last one's
		// text stays; a null title or author hides its view for good, even if a later quote has a
		// value.
		if (news.getQuote().isEmpty()) { //If empty
			FrameLayout quoteLinear = (FrameLayout) v.findViewById(R.id.quoteLinear);
			quoteLinear.setVisibility(View.GONE);
		} else {
			for (Quote quote : news.getQuote()) {
				TextView quoteTitleTextView = (TextView) v.findViewById(R.id.quote_title_textView);
				
				if (quote.getTitle() != null) {
					quoteTitleTextView.setText(quote.getTitle());
				} else {
					quoteTitleTextView.setVisibility(View.GONE);
				}
				quoteTitleTextView.setTextColor(application.detailQuoteColor);
			    quoteTitleTextView.setTypeface(Utils.setFontFromXml(application.detailQuoteAuthorTypo));
			    quoteTitleTextView.setTextSize(application.detailQuoteSize);
				
				
				TextView quoteAuthorTextView = (TextView) v.findViewById(R.id.quote_author_textView);
				if (quote.getAuthor() != null) {
					quoteAuthorTextView.setText(quote.getAuthor());
				} else {
					quoteAuthorTextView.setVisibility(View.GONE);
				}
				quoteAuthorTextView.setTextColor(application.detailQuoteAuthorColor);
			    quoteAuthorTextView.setTypeface(Utils.setFontFromXml(application.detailQuoteAuthorTypo));
			    quoteAuthorTextView.setTextSize(application.detailQuoteAuthorSize);
			}
		}
		

		// As with quotes, there is one title view and one body view, so each entry overwrites the
		// previous one and the last entry is what shows.
		if (news.getWikipedia().isEmpty()) { //If empty
			LinearLayout wikipediaLinear = (LinearLayout) v.findViewById(R.id.wikipediaLinear);
			wikipediaLinear.setVisibility(View.GONE);
    	} else {
	    	for (Wikipedia wikipedia : news.getWikipedia()) {
	    		    
	    		 TextView wikipediaTitleTextView = (TextView) v.findViewById(R.id.wikipedia_title_textView);
	    		 wikipediaTitleTextView.setText(wikipedia.getTitle());
			     wikipediaTitleTextView.setTextColor(application.detailWikipediaTitleColor);
			     wikipediaTitleTextView.setTypeface(Utils.setFontFromXml(application.detailWikipediaTitleTypo));
			     wikipediaTitleTextView.setTextSize(application.detailWikipediaTitleSize);
			     		    		 
			     TextView wikipediaBodyTextView = (TextView) v.findViewById(R.id.wikipedia_body_textView);
	    		 wikipediaBodyTextView.setText(wikipedia.getText());
			     wikipediaBodyTextView.setTextColor(application.detailWikipediaContentColor);
			     wikipediaBodyTextView.setTypeface(Utils.setFontFromXml(application.detailWikipediaContentTypo));
			     wikipediaBodyTextView.setTextSize(application.detailWikipediaContentSize);
	    	}
    	}
		
		// One image: the list is copied for the pager and the strip is hidden, since the header
		// alone opens it. More than one: the strip lists them all and a tap opens the pager at
		// that position. None: the strip is hidden.
		if (news.getImages().size() == 1) {
			imagesArray = new ArrayList<Images>();
			for (Images imageIt : news.getImages()) {
					imagesArray.add(imageIt);
			}
			
			Gallery galleryLinear = (Gallery) v.findViewById(R.id.gallery_linear_detail);
			galleryLinear.setVisibility(View.GONE);
		} else if (news.getImages().size() > 1) {
			imagesArray = new ArrayList<Images>();
			for (Images imageIt : news.getImages()) {
					imagesArray.add(imageIt);
			}
			
			Gallery gallery = (Gallery) v.findViewById(R.id.gallery_linear_detail);
        	gallery.setAdapter(new GalleryImageAdapter(getActivity(),imagesArray));
        	gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					startImagePagerActivity(position);
				}
			});
        	
        	DisplayMetrics metrics = new DisplayMetrics();
        	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        	// Shifts the Gallery left by half the screen width plus half the frame margin, for
        	// example 1080 px wide with a margin of 20 gives −(540 + 10) = −550 px, which offsets
        	// the Gallery's centred first item.
        	mlp.setMargins(-(metrics.widthPixels / 2 + (int)application.detailGalleryFrameMarginLeft /2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        	// The gap between gallery items uses the same configured margin value as the offset
        	// above.
        	gallery.setSpacing((int)application.detailGalleryFrameMarginLeft);
		} else {
			Gallery galleryLinear = (Gallery) v.findViewById(R.id.gallery_linear_detail);
        	galleryLinear.setVisibility(View.GONE);
        }
		
		
		// Each video reconfigures the same frame, image, labels and click listener, so the last
		// video in the list is the one shown and played.
		if (news.getVideos().isEmpty()) { //If empty
			FrameLayout videosLinear = (FrameLayout) v.findViewById(R.id.video_relative);
			videosLinear.setVisibility(View.GONE);
    	} else {
	    	for (final Videos video : news.getVideos()) {
	    			    		
	    		FrameLayout videoFrame = (FrameLayout) v.findViewById(R.id.video_relative);
	    		
	    		// Frame height comes from the configured video height passed through Utils.dpToPx.
	    		final int dpToPx = Utils.dpToPx(this.getActivity(), (int) application.detailVideoFrameHeight);
	    		LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx);
				videoFrame.setLayoutParams(videoParams);
				
				ImageView videoImage = (ImageView) v.findViewById(R.id.video_image);
				ImageLoader.getInstance().displayImage(video.getImage(), videoImage);
					
			     TextView videosBodyTextView = (TextView) v.findViewById(R.id.video_body);
	    		 videosBodyTextView.setText(video.getTitle());
			     videosBodyTextView.setTextColor(application.detailVideoLabelColor);
			     videosBodyTextView.setTypeface(Utils.setFontFromXml(application.detailVideoLabelTypo));
			     videosBodyTextView.setTextSize(application.detailVideoLabelSize);
			      			     
			     TextView videosAuthorTextView = (TextView) v.findViewById(R.id.video_author);
	    	     videosAuthorTextView.setText(video.getAuthor());
	    	     
	    	     videoImage.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The captured video's URL is the only extra; VideoActivity reads it under
						// "videoURL".
						Intent videoIntent = new Intent(getActivity(),VideoActivity.class);
						videoIntent.putExtra("videoURL", video.getUrl());
						startActivity(videoIntent);
					}
				});	
	    		
	    	}
    	}
		
		// Each entry is loaded into the one WebView, so the last load replaces the earlier ones.
		if (news.getHtml().isEmpty()) { //If empty
			WebView webView = (WebView) v.findViewById(R.id.html_webview);
			webView.setVisibility(View.GONE);
    	} else {
	    	for (Html html : news.getHtml()) {
	    		WebView webView = (WebView) v.findViewById(R.id.html_webview);
				webView.loadData(html.getHtml_to_embed(), "text/html",	"UTF-8");
	    	}
    	}
		
		// Only the first location is used; the loop serves just to take it from the collection.
		Location location = null;
    	for (Location loc : news.getLocation()) {
    		location =loc;
    		break;
    	}
    	

    	if (location == null) { //If empty
			FrameLayout mapImageView = (FrameLayout) v.findViewById(R.id.map_relative);
			mapImageView.setVisibility(View.GONE);
    	} else {
    		
    		final float lat = location.getLat();
    		final float lon = location.getLon();
    		
    		final ImageView mapImageView = (ImageView) v.findViewById(R.id.map_imageview);
    		ImageLoader.getInstance().loadImage(location.getMap_url(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
			    	
					// The bitmap is applied before the activity check, since it needs no activity;
					// the layout and click code after the check do.
					mapImageView.setImageBitmap(loadedImage);
					if (getActivity() == null) return; // the page has been left
					
					WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int width = size.x;
					// Map height scaled to the screen width at 640:400, for example 1080 × 400 /
					// 640 = 675.
					final int scaleHeight = width * mapHeight / mapWidth;
					// The map view's height is set to the configured detailMapHeight.
					mapImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)application.detailMapHeight));
				    // A tap sends the captured latitude and longitude as float extras to the
				    // full-screen map.
				    mapImageView.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), MapFullActivity.class);
							intent.putExtra("MAP_LAT", lat);
							intent.putExtra("MAP_LON", lon);
							startActivity(intent);
						}
					});	
					
				}
			});
    	
    		
    	
    		TextView mapTextView = (TextView) v.findViewById(R.id.map_textview);
    		mapTextView.setText(location.getMap_description());
    		mapTextView.setTextColor(application.detailMapTextColor);
    		mapTextView.setTypeface(Utils.setFontFromXml(application.detailMapTextTypo));
    		mapTextView.setTextSize(application.detailMapTextSize);
		 } 
    		 
    	if (news.getData().isEmpty()) { //If empty
			LinearLayout dataLinear = (LinearLayout) v.findViewById(R.id.data_relative);
			dataLinear.setVisibility(View.GONE);
		} else {
			// The loop ends with a break, so only the first data entry fills the four labels.
			for (final Data data : news.getData()) {
	    		
					TextView title_data = (TextView) v.findViewById(R.id.data_title_textview);
					title_data.setText(data.getTitle());
					title_data.setTextColor(application.detailDataTitleColor);
					title_data.setTypeface(Utils.setFontFromXml(application.detailDataTitleTypo));
		    		title_data.setTextSize(application.detailDataTitleSize);
		    		
					TextView data_data = (TextView) v.findViewById(R.id.data_data_textview);
					data_data.setText(data.getValue());
					data_data.setTextColor(application.detailDataNumberColor);
					data_data.setTypeface(Utils.setFontFromXml(application.detailDataNumberTypo));
		    		data_data.setTextSize(application.detailDataNumberSize);
					
					TextView text_value = (TextView) v.findViewById(R.id.data_value_textview);
					// Upper-casing with Locale.US makes the result independent of the device
					// language; for example, an "i" never becomes a dotted capital I.
					text_value.setText(data.getText_value().toUpperCase(Locale.US));
					text_value.setTextColor(application.detailDataValueColor);
					text_value.setTypeface(Utils.setFontFromXml(application.detailDataValueTypo));
		    		text_value.setTextSize(application.detailDataValueSize);
					
					TextView body_data = (TextView) v.findViewById(R.id.data_body_textview);
					body_data.setText(data.getBody());
					body_data.setTextColor(application.detailDataBodyColor);
					body_data.setTypeface(Utils.setFontFromXml(application.detailDataBodyTypo));
		    		body_data.setTextSize(application.detailDataBodySize);
		    		
					break;
			}
		}
		
		// A null or empty hashtag hides the tweet strip; otherwise, the search starts in the
		// background.
		if (news.getHashtag() == null || news.getHashtag().isEmpty() || news.getHashtag().length() <= 0) {
			HorizontalScrollView twLinear = (HorizontalScrollView) v.findViewById(R.id.twitter_scroll);
			twLinear.setVisibility(View.GONE);
    	} else {
    		
    		  final View rootView = v;
    		  // The search does network I/O, which Android does not allow on the main thread, so
    		  // it runs here and only the view building is posted to the UI thread.
    		  Runnable fetchTweetsTask = new Runnable() {
    		 	@Override
    		 	public void run() {				 		
    		 		
    				// A null result means the search failed, and an empty list means no matches;
    				// both leave the strip empty.
    				final List<Status> statusList = requestTweets(news.getHashtag());
    				Activity activity = getActivity();
    				if (activity == null) return; // the page was left during the search
    				activity.runOnUiThread(new Runnable() {

    					@Override
    					public void run() {
    					  // The activity is checked again because the fragment can detach between
    					  // posting this runnable and its running.
    					  if(statusList != null && statusList.size() > 0 && getActivity() != null) {
    						  LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    						 
    						 LinearLayout tweetLinearLayout = (LinearLayout) rootView.findViewById(R.id.linear_tweet_container);
    						 
    			    		  for(Status status : statusList) {	    			    			  
    		    		         
    			    			  Resources r = getResources();
    			    		      // Each tweet card is 300 × 130 dp with 5 dp padding, converted
    			    		      // with the display density; at density 2.0 that is 600 × 260 px
    			    		      // and 10 px.
    			    		      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, r.getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, r.getDisplayMetrics()));
    			    			  int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
    				    		        
    			    		   // Inflated without a parent, so the card gets its size only from
    			    		   // the params given to addView.
    			    		   View tweetLayout = inflater.inflate(R.layout.tweet_layout, null);
    		                   tweetLayout.setPadding(px, px, px, px);
    		                   
    		                   TextView twScreenName = (TextView) tweetLayout.findViewById(R.id.tw_screen_name);
    		                   twScreenName.setText(status.getUser().getScreenName());
    		                   
    		                   TextView twUserName = (TextView) tweetLayout.findViewById(R.id.tw_user_name);
    		                   twUserName.setText(status.getUser().getName());
    		                   
    		                   TextView twTime = (TextView) tweetLayout.findViewById(R.id.tw_time);
    		                   twTime.setText(Utils.timeIntervalFromSeconds(getActivity(), status.getCreatedAt()));
    		                   
    		                   TextView twText = (TextView) tweetLayout.findViewById(R.id.tw_text);
    		                   twText.setText(status.getText());
    		    		             
    		    		            // These margins are raw pixels, not converted by density.
    		    		            layoutParams.setMargins(100, 100, 100, 100);
    		    		            tweetLinearLayout.addView(tweetLayout, layoutParams);
    			    		    }
    					  }
    					}
    				});	 
    					 		
    			} 			 	
    		 };

    	 // Execute the runnable in a thread
    		 new Thread(fetchTweetsTask).start();
    	}
		
		
		// Each related entry inflates its own row, so, unlike quotes or videos, every entry
		// appears.
		LinearLayout relatedLinear = (LinearLayout) v.findViewById(R.id.related_linear);
		if (news.getRelated().isEmpty()) { //If empty
			relatedLinear.setVisibility(View.GONE);
		} else {
    		
    		TextView relatedTitleText = (TextView) v.findViewById(R.id.related_title_textview);
    		relatedTitleText.setTextColor(application.detailSeeAlsoLabelColor);
    		relatedTitleText.setTypeface(Utils.setFontFromXml(application.detailSeeAlsoLabelTypo));
    		relatedTitleText.setTextSize(application.detailSeeAlsoLabelSize);

			for (final Related related : news.getRelated()) {
				View related_notice = inflater.inflate(R.layout.related_notice,
						container, false);
				
				TextView relatedNoticeTextView = (TextView) related_notice.findViewById(R.id.related_notice_text);
				relatedNoticeTextView.setText(related.getTitle());
				relatedNoticeTextView.setTypeface(Utils.setFontFromXml(application.detailRelatedEntryTypo));
				relatedNoticeTextView.setTextSize(application.detailRelatedEntrySize);
				
				relatedLinear.addView(related_notice);
				related_notice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The indicator stays up until the lookup calls back, and the dialog
						// cannot be cancelled meanwhile.
						showActivityIndicator();
						LocalDataManager localDataManager = new LocalDataManager(getActivity());
						localDataManager.getNewsFromId( getActivity(), related.getId(),
								new LocalDataManager.requestNewsFromIdListener() {
									@Override
									public void requestNewsFromIdListenerFinished(final News news) {
										dismissActivityIndicator();
										if (news == null) return; // neither stored nor served
										Intent i = new Intent( getActivity(),SingleNoticeActivity.class);
										i.putExtra("newsid", news.getIdentificador());
										i.putExtra("section", section);
										startActivity(i);
								
									}
								});
					}
				});
			}
    	}
		
		View youTubeView = v.findViewById(R.id.youtube_framelayout);
		// The block is hidden when the list is null or empty, and also on any SDK level above
		// KitKat (API 19), so on those devices no YouTube player is added.
		if (news.getYoutube() == null || news.getYoutube().isEmpty() || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //If empty
			youTubeView.setVisibility(View.GONE);
		} else {
			 for (Youtube youtube : news.getYoutube()) {
				 youtubeFragment = PlayerYouTubeFrag.newInstance(youtube.getUrl());
				 // Only the first entry is used; its player replaces whatever is in the frame,
				 // through the child fragment manager that onDetach later clears.
				 getChildFragmentManager().beginTransaction().replace(R.id.youtube_framelayout, youtubeFragment).commit();
				 youtubeFragment.init(this);
			    break;
			 }
		}
		
		FrameLayout vimeoView = (FrameLayout) v.findViewById(R.id.vimeo_framelayout);
		if (news.getVimeo() == null || news.getVimeo().isEmpty()) { //If empty
			vimeoView.setVisibility(View.GONE);
		} else {
			// The frame height comes from the configured Vimeo height passed through Utils.dpToPx,
			// with width wrapping the content.
			final int dpToPx = Utils.dpToPx(this.getActivity(), (int) application.detailVimeoFrameHeight);
			LinearLayout.LayoutParams paramsVimeo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx);
			vimeoView.setLayoutParams(paramsVimeo);
			for (Vimeo vimeo : news.getVimeo()) {
				HTML5WebView	mWebView = new HTML5WebView(getActivity()); 
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setAllowFileAccess(true);
				mWebView.getSettings().setAppCacheEnabled(true);
				mWebView.getSettings().setDomStorageEnabled(true);
				mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
				mWebView.getSettings().setAllowFileAccess(true);
				String url = vimeo.getUrl();
				// File is used only to split on '/': getName returns the last path segment, so
				// "path/123" gives "123" as the video id.
				File vimeoPathParser = new File(url);
				// The player address is built from that id plus fixed parameters: no autoplay, no
				// title, byline or portrait, the API on, and at most 800 × 480.
				mWebView.loadUrl("http://player.vimeo.com/video/" + vimeoPathParser.getName()+ "?player_id=com.belnelix.nikonistas&autoplay=0&title=0&byline=0&portrait=0&api=1&maxheight=480&maxwidth=800");
				// Only the first Vimeo entry is used; the web view's layout container is added to
				// the frame.
				vimeoView.addView(mWebView.getLayout());
			    break;
			}
		}
		// After all the blocks are built, the scroll position is reset, so the screen opens at the
		// header.
		scrollView.scrollTo(0, 0);
		return v;
	}
	
	/**
	 * Builds a twitter4j client from OAuth strings, runs one search for the query and returns that
	 * page of tweets; it is called only from the background thread, so its blocking call never
	 * runs on the UI thread.
	 */
	private List<Status> requestTweets(String query) {
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
		cb.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
		cb.setDebugEnabled(true);
		cb.setOAuthAccessToken("YOUR_ACCESS_TOKEN");
		cb.setOAuthAccessTokenSecret("YOUR_ACCESS_TOKEN_SECRET");
		Configuration configuration = cb.build();
		TwitterFactory tf = new TwitterFactory(configuration);
		Twitter twitter = tf.getInstance();
		
		// Stays null when the search throws, which the UI runnable treats the same as no tweets.
		List<Status> tweets = null;
        
		try {
		    Query tweetsQuery = new Query(query);
		    QueryResult result = twitter.search(tweetsQuery);
		    tweets = result.getTweets();
		   
		} catch(TwitterException te) {
		    te.printStackTrace();
		    System.out.println("Failed to search tweets: " + te.getMessage());
		}
		
		return tweets;
	}
	

	/**
	 * Position is an index into imagesArray: the header passes 0, and the gallery passes the
	 * tapped item's position.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
		intent.putExtra("IMAGE_POSITION", position);
		intent.putParcelableArrayListExtra("IMAGES", imagesArray);
		startActivity(intent);
	}
	

	/**
	 * Stores the adapter only; nothing else in this class reads it.
	 */
	public void setAdapter(DetailAdapter adapter) {
		mDetailAdapter = adapter;
	}
	
	
	/**
	 * The first call builds a non-cancelable dialog for the current activity; later calls show
	 * that same instance again.
	 */
	public void showActivityIndicator() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(getActivity());
			mDialog.setMessage("Cargando...");
			mDialog.setCancelable(false);
			mDialog.show();
		} else {
			mDialog.show();
		}
	}
		
	/**
	 * Requires an earlier showActivityIndicator call, because mDialog is only created there.
	 */
	public void dismissActivityIndicator() {
		mDialog.dismiss();
	}
	
	/**
	 * Reports the "Detail" screen with the news title to the application's tracking, so news must
	 * already be set.
	 */
	public void track()
	{
		AppContentApplication app = ((AppContentApplication)getActivity().getApplication());
		app.track("Detail",news.getTitle());
	}
	
	/**
	 * Builds params for the given width and height, taking left and right margins from the
	 * application settings and top and bottom from the arguments, all passed through Utils.dpToPx
	 * with the activity.
	 */
	public LinearLayout.LayoutParams setDetailLayoutParams( int width, int height, int marginTop, int marginBottom)  {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
		params.setMargins(Utils.dpToPx(getActivity(),(int) application.detailMarginLeft),Utils.dpToPx(getActivity(), marginTop),Utils.dpToPx(getActivity(),(int) application.detailMarginRight),Utils.dpToPx(getActivity(), marginBottom));
		return params;
	}
}
