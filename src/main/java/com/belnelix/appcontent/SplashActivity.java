package com.belnelix.appcontent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belnelix.Utils.NormalEvent;
import com.belnelix.activity.DetailActivity;
import com.belnelix.adapter.MainMenuAdapter;
import com.belnelix.application.AppContentApplication;
import com.belnelix.datamanagers.LocalDataManager;
import com.belnelix.datamanagers.WSDataManager;
import com.belnelix.model.News;
import com.belnelix.model.Section;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The launcher: shows the home list from the database at once, asks the service for the latest
 * news and shows the list again from the database when they are stored.
 */
public class SplashActivity extends Activity {

	// Download percent (0-100), then home and contents parse fractions, one third of the bar each
	private static final int STEP = 100;

	private LocalDataManager localDataManager;
	private MainMenuAdapter adapter;
	private ProgressBar progressBar;
	// Id -1: DetailActivity reads it as the home list
	private Section homeSection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		AppContentApplication application = (AppContentApplication) getApplication();
		AppContentApplication.setImageLogo(this, application, getActionBar());

		homeSection = new Section(-1, application.menuLateralMainName);
		localDataManager = new LocalDataManager(this);
		adapter = new MainMenuAdapter(this, localDataManager.getNewsFromHome(), homeSection);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SplashActivity.this, DetailActivity.class);
				intent.putExtra("com.belnelix.model.section", homeSection);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		EventBus.getDefault().registerSticky(this);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setMax(3 * STEP);
		new WSDataManager().requestLastNewsWithHandler(this, new WSDataManager.requestLastNewsListener() {
			@Override
			public void onRequestLastNewsUpdate(float progress) {
				progressBar.setProgress((int) progress);
			}

			@Override
			public void onParseHomeUpdate(float progress) {
				progressBar.setProgress(STEP + (int) (progress * STEP));
			}

			@Override
			public void onParseContentsUpdate(float progress) {
				progressBar.setProgress(2 * STEP + (int) (progress * STEP));
			}

			@Override
			public void onRequestLastNewsFinished(List<News> listNews, List<Section> listThemes) {
				progressBar.setVisibility(View.GONE);
				adapter.setNews(localDataManager.getNewsFromHome());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Posted (sticky) after the layout settings were reloaded: the rows are drawn again with them.
	 */
	public void onEventMainThread(NormalEvent event) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
