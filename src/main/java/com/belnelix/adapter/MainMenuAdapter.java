/*
 * Builds the rows of a news list, picking one of three styled layouts by row position. Rows before
 * numCellsType0 use a large layout with author, description and a header image sized from the
 * screen height. Rows from numCellsType0 up to numCellsType1 use a layout with a thumbnail one
 * third of the screen wide, and later rows use a text-only layout. Fonts, sizes, colours, margins
 * and both thresholds are read from fields of the shared AppContentApplication. Each row's text
 * comes from the News at that position plus the adapter's single section name, and images arrive
 * asynchronously through the ImageLoader singleton.
 */
package com.belnelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelix.Utils.Utils;
import com.belnelix.appcontent.R;
import com.belnelix.application.AppContentApplication;
import com.belnelix.model.Category;
import com.belnelix.model.Images;
import com.belnelix.model.News;
import com.belnelix.model.Section;
import com.belnelix.view.ImageViewTop;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Iterator;
import java.util.List;

public class MainMenuAdapter extends ArrayAdapter<News>{

	/**
	 * getCount and getView read this list rather than ArrayAdapter's own storage, which the
	 * constructor leaves empty.
	 */
	public List<News> news;
	private Context context;
	private Section currentSection;
	/**
	 * Application object that supplies every styling value and the layout thresholds used in
	 * getView.
	 */
	AppContentApplication application;

	public MainMenuAdapter(Context context, List<News> news, Section section) {

		// Resource id 0 is passed because getView inflates its own layouts instead of using
		// ArrayAdapter's default view.
		super(context, 0);
		this.context=context;
		this.news = news;
		this.currentSection = section;
		application = (AppContentApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		
		return news.size();
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw with the new items.
	 */
	public void setNews(List<News> news){
		this.news = news;
	}

	@Override
	public View getView(final int position, View recycledView, ViewGroup parent) {
		
		// Every branch below inflates a fresh view and overwrites v, so the recycled view is never
		// reused.
		View v = recycledView;
		
		//Display screen to set image width
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Held in a final local so the asynchronous thumbnail listener can read the screen width
		// later.
		final int displayWidth = size.x;
		
		// Stays null except in the thumbnail layout; that null check decides whether the
		// thumbnail-loading block further down runs.
		ImageView ivImage = null;
		
		//The first numCellsType0 cells use the large layout, the next ones up to numCellsType1 the image layout
		if (position >= application.numCellsType0 && application.numCellsType0 != -1) {
			// A threshold of -1 turns its test off. With numCellsType0 = 1 and numCellsType1 = 4,
			// row 0 is the large layout, rows 1 to 3 use thumbnails and rows 4 onward are
			// text-only. If numCellsType0 is -1, every row uses the large layout; if only
			// numCellsType1 is -1, every row after the first group gets a thumbnail.
			if (position >= application.numCellsType1 && application.numCellsType1 != -1 ) {
				
				v = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_item,null);			

				TextView tvTitle = (TextView)v.findViewById(R.id.main_menu_title);
				// The text-only layout reads the cell2 family of styling fields, while the
				// thumbnail layout reads the cell family.
				tvTitle.setTextSize(application.cell2TitleSize);
				tvTitle.setTypeface(Utils.setFontFromXml(application.cell2TitleTypo));
				tvTitle.setTextColor(application.cell2TitleColor);
				//Row margins
				LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
			    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Configured side margins are converted from dp to pixels. Title, section and date
				// get 7, 3 and 3 dp of top spacing, and the date also gets a 7 dp bottom margin to
				// close the row.
				titleLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 7), Utils.dpToPx(context, application.marginRight), 0);
				tvTitle.setLayoutParams(titleLayoutParams);

				//Section name
				TextView tvSection = (TextView)v.findViewById(R.id.main_menu_section);
				tvSection.setTextSize(application.cell2CategorySize);
				tvSection.setTypeface(Utils.setFontFromXml(application.cell2CategoryTypo));
				tvSection.setTextColor(application.cell2CategoryColor);

				TextView tvPublishDate = (TextView)v.findViewById(R.id.main_menu_date);
				tvPublishDate.setTextSize(application.cell2PublishDateSize);
				tvPublishDate.setTypeface(Utils.setFontFromXml(application.cell2PublishDateTypo));
				tvPublishDate.setTextColor(application.cell2PublishDateColor);

				//Row margins
				LinearLayout.LayoutParams sectionLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				sectionLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 3), Utils.dpToPx(context, application.marginRight), 0);
				tvSection.setLayoutParams(sectionLayoutParams);
				
				//Row margins
				LinearLayout.LayoutParams dateLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dateLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 3), Utils.dpToPx(context, application.marginRight), Utils.dpToPx(context, 7));
				tvPublishDate.setLayoutParams(dateLayoutParams);
									
				
			}else{

				v = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_item1,null);			

				// The thumbnail view is kept in ivImage so the shared block after the branches can
				// load its image.
				ivImage = (ImageView)v.findViewById(R.id.menulayout1_image);
				
				TextView tvTitle = (TextView)v.findViewById(R.id.main_menu_title);
				tvTitle.setTextSize(application.cellTitleSize);
				tvTitle.setTypeface(Utils.setFontFromXml(application.cellTitleTypo));
				tvTitle.setTextColor(application.cellTitleColor);
				//Row margins
				LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
			    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				titleLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 7), Utils.dpToPx(context, application.marginRight), 0);
				tvTitle.setLayoutParams(titleLayoutParams);

				//Section name
				TextView tvSection = (TextView)v.findViewById(R.id.main_menu_section);
				tvSection.setTextSize(application.cellCategorySize);
				tvSection.setTypeface(Utils.setFontFromXml(application.cellCategoryTypo));
				tvSection.setTextColor(application.cellCategoryColor);

				TextView tvPublishDate = (TextView)v.findViewById(R.id.main_menu_date);
				tvPublishDate.setTextSize(application.cellPublishDateSize);
				tvPublishDate.setTypeface(Utils.setFontFromXml(application.cellPublishDateTypo));
				tvPublishDate.setTextColor(application.cellPublishDateColor);

				//Row margins
				LinearLayout.LayoutParams sectionLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				sectionLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 3), Utils.dpToPx(context, application.marginRight), 0);
				tvSection.setLayoutParams(sectionLayoutParams);
				
				//Row margins
				LinearLayout.LayoutParams dateLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dateLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 3), Utils.dpToPx(context, application.marginRight), Utils.dpToPx(context, 7));
				tvPublishDate.setLayoutParams(dateLayoutParams);				
				
			}	
		}else{
			// The large layout is used for rows before numCellsType0, and for every row when that
			// threshold is -1.
			v = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_item_first,null);

			TextView tvTitle = (TextView)v.findViewById(R.id.main_menu_title);
			tvTitle.setTextSize(application.firstCellTitleSize);
			tvTitle.setTypeface(Utils.setFontFromXml(application.firstCellTitleTypo));
			tvTitle.setTextColor(application.firstCellTitleColor);
			
			//Section name
			TextView tvSection = (TextView)v.findViewById(R.id.main_menu_section);
			tvSection.setTextSize(application.firstCellCategorySize);
			tvSection.setTypeface(Utils.setFontFromXml(application.firstCellCategoryTypo));
			tvSection.setTextColor(application.firstCellCategoryColor);
			
			//Author
			TextView tvAuthor = (TextView)v.findViewById(R.id.main_menu_author);
			tvAuthor.setTextSize(application.firstCellAuthorSize);
			tvAuthor.setTypeface(Utils.setFontFromXml(application.firstCellAuthorTypo));
			tvAuthor.setTextColor(application.firstCellAuthorColor);

			TextView tvPublishDate = (TextView)v.findViewById(R.id.main_menu_date);
			tvPublishDate.setTextSize(application.firstCellPublishDateSize);
			tvPublishDate.setTypeface(Utils.setFontFromXml(application.firstCellPublishDateTypo));
			tvPublishDate.setTextColor(application.firstCellPublishDateColor);

			//News description
			TextView tvDesc = (TextView)v.findViewById(R.id.main_menu_description);
			tvDesc.setTextSize(application.firstCellBodySize);
			tvDesc.setTypeface(Utils.setFontFromXml(application.firstCellBodyTypo));
			tvDesc.setTextColor(application.firstCellBodyColor);
			
			//Row margins
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
		    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			titleLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 7), Utils.dpToPx(context, application.marginRight), 0);
			tvTitle.setLayoutParams(titleLayoutParams);
			
			//Row margins
			LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout ll = (LinearLayout)v.findViewById(R.id.linear_first_info_container);
			infoLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 3), Utils.dpToPx(context, application.marginRight), 0);
			// The side and top margins go on the info container as a whole rather than on each of
			// its children.
			ll.setLayoutParams(infoLayoutParams);
			
			//Row margins
			LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionLayoutParams.setMargins(Utils.dpToPx(context, application.marginLeft), Utils.dpToPx(context, 3), Utils.dpToPx(context, application.marginRight), Utils.dpToPx(context, 7));
			tvDesc.setLayoutParams(descriptionLayoutParams);
			
			
			//Load the main image
			final ImageViewTop image = (ImageViewTop) v.findViewById(R.id.main_menu_image);
			// The flag stops the loop after its first pass, so only the first image is requested;
			// a news item with no images leaves the image view untouched.
			Boolean moreImages = true;
			//Only the first image of the news is loaded
			Iterator<Images> it=news.get(position).getImages().iterator();
			while (it.hasNext() && moreImages) {
				Images in = it.next();
				String imageURL = in.getUrl();

				// loadImage returns at once and the listener sets the bitmap later. Because each
				// call inflates a new row view, the callback always targets the view built in this
				// call.
				ImageLoader.getInstance().loadImage(imageURL, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						image.setImageBitmap(loadedImage);
					}
				});

				
				moreImages = false;
			}
			//Image height is a percentage of the screen height
			int height = size.y;
			// imagePercentage is a fraction of the screen height; for example, 1920 px × 0.4 gives
			// a 768 px tall header.
			int imageHeight = (int) (height * application.imagePercentage);
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
			image.setLayoutParams(imageLayoutParams);

		}
		// A final copy is needed so the anonymous listener can capture the thumbnail view.
		final ImageView finalImage = ivImage;
		
		if (finalImage != null) {
			Boolean moreImages = true;
			//Only the first image of the news is loaded
			Iterator<Images> it=news.get(position).getImages().iterator();
			while (it.hasNext() && moreImages) {
				Images in=it.next();
				String imageURL = in.getUrl();
				
				ImageLoader.getInstance().loadImage(imageURL, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						int imageWidth = loadedImage.getWidth();
						int imageHeight = loadedImage.getHeight();
						
						//Image takes a third of the screen width, keeping its aspect ratio
						int width = displayWidth/3;	
						// Width is one third of the screen and the height keeps the bitmap's
						// aspect ratio; for example, a 1080 px screen gives 360, so a 640×480
						// image gets 360 × 480 / 640 = 270 px of height.
						int height = width * imageHeight / imageWidth;
						RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
					    		 ViewGroup.LayoutParams.WRAP_CONTENT, height);	
						imageLayoutParams.addRule(RelativeLayout.START_OF);
						finalImage.setLayoutParams(imageLayoutParams);
						imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						finalImage.setImageBitmap(loadedImage);
						
					}
				});
				
				moreImages = false;
			}
		}		
		 
		// Text is filled after styling; all three layouts share these view ids, so the same
		// lookups work for every row type.
		TextView tvTitle = (TextView)v.findViewById(R.id.main_menu_title);
		tvTitle.setText(news.get(position).getTitle());
		
		Iterator<Category> categoryIterator = news.get(position).getCategory().iterator();
		if(categoryIterator.hasNext()){
			Category firstCategory=categoryIterator.next();
			firstCategory.getIdentificador();
		}
		
		//Display section name
		TextView tvSection = (TextView)v.findViewById(R.id.main_menu_section);
		// Every row shows the adapter's section name, not a per-news value.
		tvSection.setText(currentSection.getName());

		TextView tvPublishDate = (TextView)v.findViewById(R.id.main_menu_date);
		// Publish dates are in Unix seconds and are rendered as a Spanish long-form date.
		tvPublishDate.setText(Utils.dateFromTimestamp(news.get(position).getPublish_date()));
		
		TextView tvAuthor = (TextView)v.findViewById(R.id.main_menu_author);
		// Only the large layout contains author and description views; the other layouts return
		// null here, hence the null checks.
		if (tvAuthor != null) {
			tvAuthor.setText(news.get(position).getAuthor());	
		}
		
		TextView tvDesc = (TextView)v.findViewById(R.id.main_menu_description);
		if (tvDesc != null) {
			tvDesc.setText(news.get(position).getSubtitle());
		}
		
		return v;
	}
	

}
