/*
 * Stores and reads news items, their sections and attached content in a local ORMLite database,
 * and falls back to a web-service request when one news item is asked for but not stored. The
 * Context constructor obtains the shared DatabaseHelper and fills one RuntimeExceptionDao field
 * per table. Every query and insert method reads those fields, so they work only on an instance
 * built that way. Inserts look for an existing row first and return true without writing when they
 * find one, while lookups count a match as found only when exactly one row comes back. The helper
 * reference is given back in onDestroy.
 */
package com.belnelix.datamanagers;

import android.content.Context;
import android.util.Log;

import com.belnelix.database.DatabaseHelper;
import com.belnelix.model.Category;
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
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * onDestroy below is an Activity lifecycle callback, so the helper obtained in the Context
 * constructor is released there only when the framework calls it for this instance.
 */
public class LocalDataManager extends OrmLiteBaseActivity<DatabaseHelper> {
	
	/*
	 * Data Access Objects
	 */
	public RuntimeExceptionDao<com.belnelix.model.Data, Integer> simpleRuntimeDataDao = null;
	/**
	 * Each DAO field stays null until the Context constructor assigns it. RuntimeExceptionDao
	 * rethrows database errors as unchecked RuntimeException, which is why insertNews catches
	 * Exception and not just SQLException.
	 */
	public RuntimeExceptionDao<com.belnelix.model.Html, Integer> simpleRuntimeHtmlDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Images, Integer> simpleRuntimeImagesDao = null;
	public RuntimeExceptionDao<com.belnelix.model.News, Integer> simpleRuntimeNewsDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Quote, Integer> simpleRuntimeQuoteDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Related, Integer> simpleRuntimeRelatedDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Section, Integer> simpleRuntimeSectionDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Videos, Integer> simpleRuntimeVideosDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Wikipedia, Integer> simpleRuntimeWikipediaDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Youtube, Integer> simpleRuntimeYoutubeDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Vimeo, Integer> simpleRuntimeVimeoDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Category, Integer> simpleRuntimeCategoryDao = null;
	public RuntimeExceptionDao<com.belnelix.model.Location, Integer> simpleRuntimeLocationDao = null;
	
	/**
	 * Set through OpenHelperManager and cleared in onDestroy after release, so a non-null value
	 * means this object still holds its reference to the shared helper.
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Leaves every DAO field null, so any query or insert method called on an instance built this
	 * way throws NullPointerException. Android creates activities through a public no-argument
	 * constructor.
	 */
	public LocalDataManager() {
		
	}
	
	/*
	 * Constructor per abrir la Base de Dades
	 * @param context
	 */
	public LocalDataManager(Context context) {
		
		// The helper must be in place before the DAO getters below run, since every DAO is taken
		// from it.
		dbHelper = getDBHelper(context);
		
        // Data
        simpleRuntimeDataDao = dbHelper.getDataRuntimeDao();
        
        // Html
        simpleRuntimeHtmlDao = dbHelper.getHtmlRuntimeDao();
        
        // Images
        simpleRuntimeImagesDao = dbHelper.getImagesRuntimeDao();
        
        // News
        simpleRuntimeNewsDao = dbHelper.getNewsRuntimeDao();
        
        // Quote
        simpleRuntimeQuoteDao = dbHelper.getQuoteRuntimeDao();
        
        // Related
        simpleRuntimeRelatedDao = dbHelper.getRelatedRuntimeDao();
  
        // Section
        simpleRuntimeSectionDao = dbHelper.getSectionRuntimeDao();
        
        // Videos
        simpleRuntimeVideosDao = dbHelper.getVideosRuntimeDao();
        
        // Wikipedia
        simpleRuntimeWikipediaDao = dbHelper.getWikipediaRuntimeDao();
	
        // Youtube
        simpleRuntimeYoutubeDao = dbHelper.getYoutubeRuntimeDao(); 
        
        // Vimeo
        simpleRuntimeVimeoDao = dbHelper.getVimeoRuntimeDao();
        
        // Category
        simpleRuntimeCategoryDao = dbHelper.getCategoryRuntimeDao();
        
        // Location
        simpleRuntimeLocationDao = dbHelper.getLocationRuntimeDao();
	}
	
	/**
	 * Accés a la base de dades. Instanciació per a NO variar manera d'obtenir
	 */
	private DatabaseHelper getDBHelper(Context context){
		// Asks OpenHelperManager only when no helper is held yet, so repeated calls on one object
		// take a single reference, which matches the single releaseHelper call in onDestroy.
		if(dbHelper == null){
			// OpenHelperManager hands out one shared helper and counts getHelper calls, and each
			// call needs a matching releaseHelper.
			dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return dbHelper;
	}
	
	/**
	 * Allibera el recurs quan es destrueix el cicle de vida de l'activitat
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checking for null and then clearing the field means a second onDestroy skips
		// releaseHelper, so this object lowers the shared usage count at most once.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}
  	
	/**
	 * Returns every section row with no filter and no ordering. An empty table gives an empty
	 * list.
	 */
	public List<Section> getAllSections()  throws java.sql.SQLException {
		
		 QueryBuilder<Section, Integer> queryBuilder = simpleRuntimeSectionDao.queryBuilder();
		  
		 // construim la query
		 PreparedQuery<Section> preparedQuery = queryBuilder.prepare();
		  
		 // executem la query
		 List<Section> llistaResultats = simpleRuntimeSectionDao.query(preparedQuery);
				
		 return llistaResultats;
		
	}
	
	public List<News> getAllNews()  throws java.sql.SQLException {
		 
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	  
	    // Passing false sorts descending, so a news item with order 5 comes before one with order
	    // 2.
	    queryBuilder.orderBy("order", false);
	    
	    // construim la query
	    PreparedQuery<News> preparedQuery = queryBuilder.prepare();
	  
	    // executem la query
		List<News> llistaResultats = simpleRuntimeNewsDao.query(preparedQuery);
				
		return llistaResultats;
		
	}
	
	/**
	 * Check if identificador exists
	 * @param newsToCheck
	 * @return
	 */
	public boolean existsNews(News newsToCheck) {
		 
	    // Matches on identificador, not on the generated id. It reports a match only when exactly
	    // one row is found: zero rows, two or more rows, or a SQLException all give false.
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	    List<News> llistaResultats;
	    Where<News, Integer> where = queryBuilder.where();
	    
		where.raw("identificador = '" + newsToCheck.getIdentificador() + "'");
		
	    try {
	    	// construim la query
	    	PreparedQuery<News> preparedQuery = queryBuilder.prepare();
		  
		    // executem la query
			llistaResultats = simpleRuntimeNewsDao.query(preparedQuery);
					
			// si existeix... retorn true
			if (llistaResultats.size() == 1) return true;
			
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
	   
		return false;
		
	}
	
	/**
	 * Unlike existsNews, this compares the Section id column with the section's getId(). It
	 * follows the same rule of true only for exactly one row.
	 */
	public boolean existsSection(Section sectionToCheck) {
			 
		QueryBuilder<Section, Integer> queryBuilder = simpleRuntimeSectionDao.queryBuilder();
		Where<Section, Integer> where = queryBuilder.where();
		List<Section> llistaResultats;
		    
		where.raw("id = '" + sectionToCheck.getId() + "'");
			
		try {
			// construim la query
		    PreparedQuery<Section> preparedQuery = queryBuilder.prepare();
			  
			// executem la query
			llistaResultats = simpleRuntimeSectionDao.query(preparedQuery);
						
			// si existeix... retorn true
			if (llistaResultats.size() == 1) return true;
				
		} catch (SQLException e) {
			e.printStackTrace();
		}
		   
		return false;
			
	}
	
	/**
	 * Callback for getNewsFromId. It receives either the stored item or whatever the web service
	 * hands back.
	 */
	public interface requestNewsFromIdListener {
		void requestNewsFromIdListenerFinished(News news);
	}
	
	/*
	 * Obté una notícia segons el seu ID. Primer es mira si existeix a la base de dades i si no es el cas es fa el request via WS
	 */
	public void getNewsFromId(Context context, int identificador, final requestNewsFromIdListener listener) {
		 
	    // The local database is tried first. A single match is given to the listener
	    // synchronously, on the calling thread, before the method returns.
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	    List<News> llistaResultats;
	    Where<News, Integer> where = queryBuilder.where();
	    
		where.raw("identificador = '" + identificador + "'");
		
	    try {
	    	// construim la query
	    	PreparedQuery<News> preparedQuery = queryBuilder.prepare();
		  
		    // executem la query
			llistaResultats = simpleRuntimeNewsDao.query(preparedQuery);
					
			// si existeix... la retornem al listener
			if (llistaResultats.size() == 1) {
				Log.d("INFO", "Reading notice from db");
				listener.requestNewsFromIdListenerFinished(llistaResultats.get(0));
				// Returning here keeps the web request from being made, so a stored item reaches
				// the listener exactly once.
				return;
			}
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		
		// Reached when zero or several rows match or the query threw. The listener is then called
		// from the WSDataManager callback, at whatever time and on whatever thread that class
		// calls it.
		WSDataManager wsDataManager = new WSDataManager();
		wsDataManager.requestNewsFromIdWithHandler(context, identificador, new WSDataManager.requestNewsFromIdListener() {
			@Override
			public void onRequestNewsFromIdListenerFinished(News news) {
				Log.d("INFO", "Reading notice from ws");
                listener.requestNewsFromIdListenerFinished(news);
			}
		});
		
	}
	
	/*
	 * Obté una notícia segons el seu ID extreta de la base de dades local
	 */
	public News getNewsFromIdOnlyDb(Context context, int identificador) {
		 
	    // Same lookup as getNewsFromId but with no network fallback. It returns null when there is
	    // no single match or the query throws, so callers must check for null.
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	    List<News> llistaResultats;
	    Where<News, Integer> where = queryBuilder.where();
	    
		where.raw("identificador = '" + identificador + "'");
		
	    try {
	    	// construim la query
	    	PreparedQuery<News> preparedQuery = queryBuilder.prepare();
		  
		    // executem la query
			llistaResultats = simpleRuntimeNewsDao.query(preparedQuery);
					
			// si existeix... la retornem
			if (llistaResultats.size() == 1) {
				return llistaResultats.get(0);
			}
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		
		return null;
		
	}
	
	/**
	 * Looks up by the id column and returns null for zero or multiple matches or on SQLException.
	 */
	public Section getSectionFromId(int identificador) {
		 
	    QueryBuilder<Section, Integer> queryBuilder = simpleRuntimeSectionDao.queryBuilder();
	    List<Section> llistaResultats;
	    Where<Section, Integer> where = queryBuilder.where();
	    
		where.raw("id = '" + identificador + "'");
		
	    try {
	    	// construim la query
	    	PreparedQuery<Section> preparedQuery = queryBuilder.prepare();
		  
		    // executem la query
			llistaResultats = simpleRuntimeSectionDao.query(preparedQuery);
					
			// si existeix... la retornem
			if (llistaResultats.size() == 1) {
				return llistaResultats.get(0);
			}
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		

		return null;
		
	}
	
	/*
	 * Get news where home = 1
	 */
	public List<News> getNewsFromHome()  {
		 
	    // Filters on home = 1 with no ordering. The result stays null only if the query throws;
	    // otherwise it is a list, which may be empty.
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	    List<News> llistaResultats = null;
	    Where<News, Integer> where = queryBuilder.where();
	    
	    where.raw("home = 1");
		
	    try {
	    	// construim la query
	    	PreparedQuery<News> preparedQuery = queryBuilder.prepare();
		  
		    // executem la query
			llistaResultats = simpleRuntimeNewsDao.query(preparedQuery);
				

	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		
		return llistaResultats;
		
	}
	
	/*
	 * Get news from section
	 */
	public List<News> getNewsFromSection(int category)  {
		 
	    // The filter sits on the Category builder, and join links that builder to the News builder
	    // through the foreign relation ORMLite finds between the two classes. The result is the
	    // news rows that have a category whose identificador equals the argument.
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	    QueryBuilder<Category, Integer> categoryQueryBuilder = simpleRuntimeCategoryDao.queryBuilder();
	    List<News> llistaResultats = null;

	    Where<Category, Integer> where = categoryQueryBuilder.where();
	    
	    where.raw("category.identificador = '" + category + "'");
		
	    try {

			// Calling query() on the builder prepares and runs the query in one step. A
			// SQLException leaves llistaResultats null, and that null is what the method returns.
			llistaResultats = queryBuilder.
				join(categoryQueryBuilder).
				query();
			
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		
		return llistaResultats;
		
	}
	
	/**
	 * Matches the identificador column of Section, while getSectionFromId matches id. It returns
	 * the name of the single matching section, or null when there are zero or several matches or
	 * the query throws.
	 */
	public String sectionNameFromSectionId(int identificador) {
		 
	    QueryBuilder<Section, Integer> queryBuilder = simpleRuntimeSectionDao.queryBuilder();
	    List<Section> llistaResultats;
	    Where<Section, Integer> where = queryBuilder.where();
	    
		where.raw("identificador = '" + identificador + "'");
		
	    try {
	    	// construim la query
	    	PreparedQuery<Section> preparedQuery = queryBuilder.prepare();
		  
		    // executem la query
			llistaResultats = simpleRuntimeSectionDao.query(preparedQuery);
					
			// si existeix... retornem el nom
			if (llistaResultats.size() == 1) {
				Section section = llistaResultats.get(0);
				return section.getName();
			}
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    }
		

		return null;
		
	}

	/**
	 * Writes a news item and the content attached to it, each table through its own DAO.
	 */
	public boolean insertNews(News newsItem, Data dataItem, Html htmlItem, ArrayList<Images> imagesArray, ArrayList<Quote> quoteArray, ArrayList<Related> relatedArray, 
								ArrayList<Videos> videosArray, ArrayList<Wikipedia> wikipediaArray, ArrayList<Youtube> youtubeArray, ArrayList<Vimeo> vimeoArray,
								ArrayList<Category> categoryArray, Location locationItem) {
				
		// A news item already present by identificador is not written again and counts as success.
		// Calling this twice with the same item therefore stores it once and returns true both
		// times.
		if (existsNews(newsItem)) {
			// do not do anything as already exists
			return true;
			
		}

		try{
			
			// The news row is created first and the others follow one by one with no transaction.
			// If a later create throws, the rows already written stay and the method returns
			// false.
			simpleRuntimeNewsDao.create(newsItem);
			

			// Data, Html and Location are single optional items and the rest are lists. A null
			// argument or an empty list simply writes nothing to that table.
			if (dataItem != null) simpleRuntimeDataDao.create(dataItem);
			
			if (htmlItem != null) simpleRuntimeHtmlDao.create(htmlItem);
						
			if (imagesArray != null && imagesArray.size() > 0) {
				for (Images elementImage : imagesArray) {
					simpleRuntimeImagesDao.create(elementImage);	
				}
			}
			
			if (quoteArray != null && quoteArray.size() > 0) {
				for (Quote elementQuote : quoteArray) {
					simpleRuntimeQuoteDao.create(elementQuote);	
				}
			}
			
			if (relatedArray != null && relatedArray.size()>0) {
				for (Related elementRelated : relatedArray) {
					simpleRuntimeRelatedDao.create(elementRelated);	
				}
			}
			
			if (videosArray != null && videosArray.size()>0) {
				for (Videos videoElement : videosArray) {
					simpleRuntimeVideosDao.create(videoElement);	
				}
			}
			
			if (wikipediaArray != null && wikipediaArray.size()>0) {
				for (Wikipedia wikipediaElement : wikipediaArray) {
					simpleRuntimeWikipediaDao.create(wikipediaElement);	
				}
			}
			
			if (youtubeArray != null && youtubeArray.size()>0) {
				for (Youtube youtubeElement : youtubeArray) {
					simpleRuntimeYoutubeDao.create(youtubeElement);	
				}
			}
			
			if (vimeoArray != null && vimeoArray.size()>0) {
				for (Vimeo vimeoElement : vimeoArray) {
					simpleRuntimeVimeoDao.create(vimeoElement);	
				}
			}
			
			if (categoryArray != null && categoryArray.size()>0) {
				for (Category categoryElement : categoryArray) {
					simpleRuntimeCategoryDao.create(categoryElement);	
				}
			}
			
			if (locationItem != null) simpleRuntimeLocationDao.create(locationItem);


		    // Pauses 5 ms after the writes. An interruption during the pause is ignored and the
		    // insert still counts as success.
		    try {
		        Thread.sleep(5);
		    } catch(InterruptedException ex){
		    }
		}catch (Exception e){
			// Any exception from a create call, checked or unchecked, is printed and turned into
			// false.
			e.printStackTrace();
			return false;
		}
		
		
		return true;
				
	}

	/**
	 * Same existence check and write as insertNews, for one section. It returns true when the
	 * section was already stored or was created, and false when create threw.
	 */
	public boolean insertSection(Section sectionItem) {
		
		if (this.existsSection(sectionItem)) {
			// do not do anything as already exists
			return true;
			
		}

		try{

			simpleRuntimeSectionDao.create(sectionItem);
	
		    try {
		        Thread.sleep(5);
		    } catch(InterruptedException ex){
		    }
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		
		return true;
				
	}
	
	/*
	 * Delete all entries from News and Section tables
	 */
	public boolean deleteAllEntries() {
		
		// Loads every news row into memory and deletes the rows one at a time. Tables of attached
		// content such as images or categories are not touched here.
		List<News> listNews = simpleRuntimeNewsDao.queryForAll();
		for (News element : listNews) {
			simpleRuntimeNewsDao.delete(element);
		}
		
		List<Section> listSection = simpleRuntimeSectionDao.queryForAll();
		for (Section element : listSection) {
			simpleRuntimeSectionDao.delete(element);
		}

		
		// Always true. A database error surfaces as a RuntimeException from the DAO, not as false.
		return true;		
				
	}
	
	/*
	 * Escriu al log totes les notícies amb el seu contingut
	 */
	public void logAllEntries() {
		 
	    QueryBuilder<News, Integer> queryBuilder = simpleRuntimeNewsDao.queryBuilder();
	    List<News> llistaResultats;
	    
	    // Same descending order as getAllNews, so the log lists items in the order that method
	    // returns them.
	    queryBuilder.orderBy("order", false);
	    
	    try {

	    	// construim la query
	    	PreparedQuery<News> preparedQuery = queryBuilder.prepare();

		    // executem la query
			llistaResultats = simpleRuntimeNewsDao.query(preparedQuery);
					
			for (News element : llistaResultats) {
				// Marks the start of each item's block in the log, followed by its own fields and
				// then each attached collection.
				Log.d("ENTITY", "ENTITY");
				Log.d("NEWS", "id " + element.getId());
				Log.d("NEWS", "identificador " + element.getIdentificador());
				Log.d("NEWS", "author " + element.getAuthor());
				Log.d("NEWS", "body " + element.getBody());
				Log.d("NEWS", "hashtag " + element.getHashtag());
				Log.d("NEWS", "home " + element.getHome());
				Log.d("NEWS", "order " + element.getOrder());
				Log.d("NEWS", "publish_date " + element.getPublish_date());
				Log.d("NEWS", "title " + element.getTitle());
				Log.d("NEWS", "subtitle " + element.getSubtitle());
				Log.d("NEWS", "notice url " + element.getNotice_url());
				// Each collection getter is checked for null before iterating. A collection that
				// is present but empty logs nothing.
				if (element.getData()!=null) {
					for (Data element2 : element.getData()) {
						Log.d("DATA", "title " + element2.getTitle());
						Log.d("DATA", "value " + element2.getValue());
						Log.d("DATA", "text_value " + element2.getText_value());
						Log.d("DATA", "body " + element2.getBody());
					}
				}
				if (element.getHtml()!=null) {
					for (Html element2 : element.getHtml()) {
						Log.d("HTML", "html " + element2.getHtml_to_embed());
						Log.d("HTML", "height " + element2.getHeight());
						Log.d("HTML", "width " + element2.getWidth());
					}
				}
				if (element.getImages()!=null) {
					for (Images element2 : element.getImages()) {
						Log.d("IMAGES", "author " + element2.getAuthor());
						Log.d("IMAGES", "title " + element2.getTitle());
						Log.d("IMAGES", "url " + element2.getUrl());
					}
				}
				if (element.getQuote()!=null) {
					for (Quote element2 : element.getQuote()) {
						Log.d("QUOTE", "author " + element2.getAuthor());
						Log.d("QUOTE", "title " + element2.getTitle());
					}
				}
				if (element.getRelated()!=null) {
					for (Related element2 : element.getRelated()) {
						Log.d("RELATED", "author " + element2.getAuthor());
						Log.d("RELATED", "identificador " + element2.getId());
						Log.d("RELATED", "foto " + element2.getPhoto());
						Log.d("RELATED", "section " + element2.getSection());
						Log.d("RELATED", "text " + element2.getText());
						Log.d("RELATED", "title " + element2.getTitle());
					}
				}
				if (element.getVideos()!=null) {
					for (Videos element2 : element.getVideos()) {
						Log.d("VIDEO", "author " + element2.getAuthor());
						Log.d("VIDEO", "image " + element2.getImage());
						Log.d("VIDEO", "title " + element2.getTitle());
						Log.d("VIDEO", "url " + element2.getUrl());
					}
				}
				if (element.getWikipedia()!=null) {
					for (Wikipedia element2 : element.getWikipedia()) {
						Log.d("WIKIPEDIA", "text " + element2.getText());
						Log.d("WIKIPEDIA", "title " + element2.getTitle());
						Log.d("WIKIPEDIA", "url " + element2.getUrl());
					}
				}	
				if (element.getCategory()!=null) {
					for (Category element2 : element.getCategory()) {
						Log.d("CATEGORY", "id " + element2.getIdentificador());
					}
				}	
				if (element.getLocation()!=null) {
					for (Location element2 : element.getLocation()) {
						Log.d("LOCATION", "lat " + element2.getLat());	
						Log.d("LOCATION", "lon " + element2.getLon());	
						Log.d("LOCATION", "map_description " + element2.getMap_description());	
						Log.d("LOCATION", "map_url " + element2.getMap_url());
					}
				}		
			}
					

	    } catch (SQLException e) {
	    	// A failed query is only printed, and no item fields are logged.
	    	e.printStackTrace();
	    }
		
	}

}
