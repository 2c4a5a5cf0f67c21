/*
 * Fetches news JSON from endpoints built on the application's base URL, turns it into model
 * objects, stores them through LocalDataManager and hands the results to listener interfaces. It
 * can also download a text file into the app's private files directory. The async methods create a
 * Handler on the calling thread, run a blocking HTTP GET on a new Thread, then post the result
 * back through that Handler, so they must be called from a thread with a Looper. The three news
 * requests all feed their parsed arrays through insertNews, which saves each item and appends it
 * to the caller's list.
 */
package com.belnelix.datamanagers;

import android.content.Context;
import android.os.Handler;

import com.belnelix.application.AppContentApplication;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSDataManager {
	
	/**
	 * Callback for getRequestAsync: onGetRequestFinished runs on the thread that made the request
	 * and gets null when the request failed, while onGetRequestProgress is called from the worker
	 * thread while the body is read.
	 */
	public interface getRequestFinishedListener {
		public void onGetRequestFinished(String result);
		public void onGetRequestProgress(float progress);
	}
	
	/**
	 * Progress hook for the blocking getRequest, called on whatever thread runs that request with
	 * a percentage of the body read.
	 */
	public interface getRequestListener {
		public void onProgressUpdate(float progress);
	}
	
	/**
	 * Stages of a latest-news load: onRequestLastNewsUpdate gets download percent (0 to 100), the
	 * two parse callbacks get fractions from insertNews, and the finished callback gets home items
	 * followed by content items.
	 */
	public interface requestLastNewsListener {
		public void onRequestLastNewsUpdate(float progress);
		public void onParseHomeUpdate(float progress);	
		public void onParseContentsUpdate(float progress);
		public void onRequestLastNewsFinished(List<News> listNews, List<Section> listThemes);
	}
					
	/**
	 * The response is parsed in a fixed order: home items, then categories saved as sections, then
	 * content items, so listNews holds home entries first; the listener only sees a finished call
	 * when at least one item was parsed or a JSONException occurred.
	 */
	public void requestLastNewsWithHandler(final Context context, final requestLastNewsListener listener) {
		
		getRequestFinishedListener request = new getRequestFinishedListener () {
		    public void onGetRequestFinished(String result) {
		    	
		    	//aqui recibimos
		    	
		    	// no response (network error): nothing to parse
		    	if (result == null)
		    		return;
		    	
				LocalDataManager localDatamanager = new LocalDataManager(context);
		    	
				try {
					
			    	// Each of "home", "categories" and "contents" is read with getString and
			    	// parsed again, which works whether the value is an array or a string holding
			    	// one; a missing key throws JSONException.
			    	JSONObject respuesta = new JSONObject(result);
			        ArrayList<News> listNews = new ArrayList<News>();
			        ArrayList<Section> listThemes = new ArrayList<Section>();
			        
					  //Parsea las Noticias de Home
					JSONArray home = new JSONArray(respuesta.getString("home"));				
					// Stored data is cleared only when home has items; an empty home leaves
					// earlier entries in place while sections and contents are still added on top.
					// Items saved before a later JSONException stay stored.
					if (home.length() > 0){
						localDatamanager.deleteAllEntries();
					}
					insertNews(context, home, listNews, true, listener);
					
					//Parsea los temas
					JSONArray themes = new JSONArray(respuesta.getString("categories"));
					for (int i=0; i<themes.length(); i++){
						
						JSONObject theme = themes.getJSONObject(i);
						
						Section section = new Section(theme);				
						localDatamanager.insertSection(section);				
						listThemes.add(section);
									
					}
					
					//parsea el content				
					JSONArray contents = new JSONArray(respuesta.getString("contents"));			
					insertNews(context, contents, listNews, false, listener);
					
					// The listener is told only when at least one news item was parsed. With none,
					// it is never called; a JSONException tells it with empty lists.
					if (listNews != null && listNews.size()>0)
						listener.onRequestLastNewsFinished(listNews,listThemes);
				
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onRequestLastNewsFinished(new ArrayList<News>(), new ArrayList<Section>());
				}
				  
		        
		    }
		    // Runs on the worker thread, so the listener's download update is not on the calling
		    // thread.
		    public void onGetRequestProgress(float progress) {
		    	listener.onRequestLastNewsUpdate(progress);
		    } 
		};
		
		
		// The application object must be an AppContentApplication, or this cast throws
		// ClassCastException.
		AppContentApplication app = (AppContentApplication)context.getApplicationContext();
		String url = app.urlBase+app.newsEndPoint;
				
		getRequestAsync(url, request);			
	}
	
	public interface requestNewsFromIdListener {
		public void onRequestNewsFromIdListenerFinished(News listNews);
	}
	
	/**
	 * The response is a JSON array; every item in it is parsed and stored, but only the first is
	 * delivered. For an array of two news objects, both are saved and the first goes to the
	 * listener.
	 */
	public void requestNewsFromIdWithHandler(final Context context,int identificador,final requestNewsFromIdListener listener) {
					
		
		getRequestFinishedListener request = new getRequestFinishedListener () {
		    public void onGetRequestFinished(String result) {
		    	
		    	//aqui recibimos
		    	
				LocalDataManager localDatamanager = new LocalDataManager(context);
		    	
				try {
					
					// A failed request is still reported, as null, so the caller is not left
					// waiting, and so is a JSONException.
					if (result == null) {
						listener.onRequestNewsFromIdListenerFinished(null);
						return;
					}
					
			        ArrayList<News> listNews = new ArrayList<News>();			        
					JSONArray news = new JSONArray(result);				
											
					// No progress listener is passed, so parsing reports nothing.
					insertNews(context, news, listNews, false, null);
									
					if (listNews != null && listNews.size()>0)
						listener.onRequestNewsFromIdListenerFinished(listNews.get(0));
					else
						listener.onRequestNewsFromIdListenerFinished(null);
				
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onRequestNewsFromIdListenerFinished(null);
				}
				  
		        
		    }
		    public void onGetRequestProgress(float progress) {
		    } 
		};
		
		
		AppContentApplication app = (AppContentApplication)context.getApplicationContext();
		// For identificador 42 the query becomes "?news_id=42" after the PHP endpoint.
		String url = app.urlBase+app.newsEndPointPhp+"?news_id="+identificador;
				
		getRequestAsync(url, request);			
	}
	
	public interface requestNewsWithPageAndCategoryListener {
		public void onRequestNewsWithPageAndCategoryListenerFinished(List<News> listNews);
	}
	
	/**
	 * The listener gets null for a failed request, an empty array or a JSONException, and never
	 * gets an empty list.
	 */
	public void requestNewsWithPageAndCategory(final Context context,int page,int category,final requestNewsWithPageAndCategoryListener listener) {
		
		
		getRequestFinishedListener request = new getRequestFinishedListener () {
		    public void onGetRequestFinished(String result) {
		    	
		    	//aqui recibimos
		    	try {
		    		if(result == null)
		    		{
		    			listener.onRequestNewsWithPageAndCategoryListenerFinished(null);
		    		}
		    		else
		    		{
			    		
				        ArrayList<News> listNews = new ArrayList<News>();		        
				        JSONArray news = new JSONArray(result);				
						insertNews(context, news, listNews, false,null);
												
						if (listNews != null && listNews.size()>0)
							listener.onRequestNewsWithPageAndCategoryListenerFinished(listNews);
						else
							listener.onRequestNewsWithPageAndCategoryListenerFinished(null);
		    		}
					
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onRequestNewsWithPageAndCategoryListenerFinished(null);
				}
				  
		        
		    }
		    public void onGetRequestProgress(float progress) {
		    } 
		};
		
		
		AppContentApplication app = (AppContentApplication)context.getApplicationContext();
		// For category 3 and page 2 the query is "?category=3&page=2".
		String url = app.urlBase+app.newsEndPointPhp+"?category="+category+"&page="+page;
				
		getRequestAsync(url, request);			
	}
	
	/**
	 * Each object must hold every key read below, or getString throws JSONException and stops the
	 * loop; items handled before that stay saved and in retorno. retorno is the caller's list,
	 * filled and returned as is. The layout flag only picks which progress callback fires.
	 */
	public ArrayList<News> insertNews(Context context, JSONArray arrayNews, ArrayList<News> retorno, boolean layout, requestLastNewsListener listener) throws JSONException {
		
		LocalDataManager localDatamanager = new LocalDataManager(context);
		
		for(int i=0; i<arrayNews.length(); i++){
    		
			JSONObject notice = arrayNews.getJSONObject(i);
			
			News currentNews = new News(notice);	        
	        
	        Data dataData = null;
	        
	        // Only the first relevant_data entry is used; any later entries are ignored.
	        JSONArray relevantDatas = new JSONArray(notice.getString("relevant_data"));
	        
	        if (relevantDatas != null && relevantDatas.length() > 0) {
    	      
    			// Entries are read as strings and parsed again, so both nested objects and strings
    			// holding JSON work; the same holds for every attachment array below.
    			String relevantData = relevantDatas.getString(0);
    			JSONObject relevant = new JSONObject(relevantData);
    			
				dataData = new Data(currentNews,relevant); 
    			
    		}
	        
	        Html mHtml = null;
			
			// As with relevant_data, only the first html entry builds an Html.
			JSONArray htmls = new JSONArray(notice.getString("html"));
		    
			if (htmls != null && htmls.length() > 0) {
		    	 	
 	   			String html = htmls.getString(0);
				JSONObject htmlObject = new JSONObject(html);

				mHtml = new Html(currentNews,htmlObject);
 	    		}

				// Every image entry becomes an Images tied to the current news; the lists below
				// follow the same pattern for quotes, related content, videos, Wikipedia, YouTube
				// and Vimeo.
				JSONArray imgs = new JSONArray(notice.getString("images"));   		
				ArrayList<Images> listImages = new ArrayList<Images>();	
		    	
 	    		if (imgs != null && imgs.length() > 0) {
 	    		    
 	    			for (int j=0; j<imgs.length(); j++){
		 	    		
 	    			String img = imgs.getString(j);
 	    				JSONObject image = new JSONObject(img);			    			
	 	    					       	    					    				
	 					Images newsImage = new Images(currentNews,image);
	 					
	 					listImages.add(newsImage);    	    					
	 		    			
		    			}	 		    			 
		    		}	 
			
	    		JSONArray quotes = new JSONArray(notice.getString("quote"));			
	    		ArrayList<Quote> listQuotes = new ArrayList<Quote>();	
				  	
			   	if (quotes != null && quotes.length() > 0) {
				    		  
					    for (int j=0; j<quotes.length(); j++){
					    		
					    	String qt = quotes.getString(j);
							JSONObject quote = new JSONObject(qt);			    			
								  					    					    					
							Quote newsQuote = new Quote(currentNews,quote);	    					
								  					 					
							listQuotes.add(newsQuote);    	    				  		
								 	    					
					   	}	 		    			
					}	
		    					
			   	JSONArray relatedContents = new JSONArray(notice.getString("related_content"));			
		    	ArrayList<Related> listRelated = new ArrayList<Related>();	
			  
			    if (relatedContents != null && relatedContents.length() > 0) {
			    		  		
				    for (int j=0; j<relatedContents.length(); j++){
				    		
				    	String r = relatedContents.getString(j);
						JSONObject relate = new JSONObject(r);			    			
							   					    					
						Related newsRelated = new Related(currentNews,relate);	
						
						listRelated.add(newsRelated);    	    					
							   			 		 	    					
				   	}	 		    			
			    	}
					
			    JSONArray vids = new JSONArray(notice.getString("videos"));			
			   	ArrayList<Videos> listVideos = new ArrayList<Videos>();	
				  	
				if (vids != null && vids.length() > 0) {
					    		  
					    for (int j=0; j<vids.length(); j++){
					    		
					    	String v = vids.getString(j);
							JSONObject video = new JSONObject(v);			    			
								  					    					    					
							Videos newsVideo = new Videos(currentNews,video);	    					
								 					 					
							listVideos.add(newsVideo);
										    														 	    					
					   	}	 		    			
					   	}

			    JSONArray wikis = new JSONArray(notice.getString("wikipedia"));			
			    ArrayList<Wikipedia> listWiki = new ArrayList<Wikipedia>();	
					 	
				if (wikis != null && wikis.length() > 0) {
				    		  
					    for (int j=0; j<wikis.length(); j++){
					    		
					    	String wiki = wikis.getString(j);
							JSONObject wikipedia = new JSONObject(wiki);			    			
								
							Wikipedia newsWikipedia = new Wikipedia(currentNews,wikipedia);	    					
								  
							listWiki.add(newsWikipedia);
	    					
								   					 	    					
					   	}	 		    			
					   	}
						    					     					
						    
			    JSONArray youtubes = new JSONArray(notice.getString("youtube"));			
				ArrayList<Youtube> listYouTubes = new ArrayList<Youtube>();	
						  	
				if (youtubes != null && youtubes.length() > 0) {
					    		  
					    for (int j=0; j<youtubes.length(); j++){
					    		
					    	String yt = youtubes.getString(j);
							JSONObject youtube = new JSONObject(yt);			    			
								 					    					    					
							Youtube newsYoutube = new Youtube(currentNews,youtube);	    					
								  
							listYouTubes.add(newsYoutube);
										   					    					
					   	}	 		    			
					   	}

			    JSONArray vimeos = new JSONArray(notice.getString("vimeo"));			
			    ArrayList<Vimeo> listVimeo = new ArrayList<Vimeo>();	
						  	
				   if (vimeos != null && vimeos.length() > 0) {
					    		  
					    for (int j=0; j<vimeos.length(); j++){
					    		
					    	String vm = vimeos.getString(j);
							JSONObject vimeo = new JSONObject(vm);			    			
								 					    					    					
							Vimeo newsVimeo = new Vimeo(currentNews,vimeo);	    					
								  
							listVimeo.add(newsVimeo);
								
										   					    					
					   	}	 		    			
					   	}
						    		
			
			// Categories are plain numbers, read with getInt, so each element must convert to an
			// int.
			JSONArray categoryNotice = new JSONArray(notice.getString("category"));			
			ArrayList<Category> listCategory = new ArrayList<Category>();	
					  	
			   if (categoryNotice != null && categoryNotice.length() > 0) {
					    		  
					    for (int j=0; j<categoryNotice.length(); j++){
					    		
					    	Category cat = new Category(currentNews,categoryNotice.getInt(j));	    					
								 					   						  
							listCategory.add(cat);
								
										   					    					
					   	}		    			
			}

	
	
						
		    		 // Location stays null unless "lat" is present and not JSON null, since isNull
		    		 // is true for a missing key too.
		    		 JSONObject geo = new JSONObject(notice.getString("location"));
		    		 Location location = null;
		    		 
		    		 if(!geo.isNull("lat"))
		    		 {
		    			 location = new Location(currentNews,geo); 
		    		 }
		    		
		    		
			// The news and all its attachments are saved in one call, with null Data, Html or
			// Location when absent.
			localDatamanager.insertNews(currentNews,dataData,mHtml,listImages,listQuotes,listRelated,listVideos,listWiki,listYouTubes,listVimeo,listCategory,location);
			
			retorno.add(currentNews);
			
			// The fraction uses the index before increment, so four items report 0, 0.25, 0.5 and
			// 0.75, never 1.
			if (listener != null) {
				if (layout){
						listener.onParseHomeUpdate((float) i / arrayNews.length());
				} else {
					listener.onParseContentsUpdate((float) i / arrayNews.length());
				}
			}	
    		
    	}
		return retorno;
	}
	
	public interface requestDownloadAndSaveFileListener{
		public void onRequestDownloadAndSaveFileListenerFinished(int code);
	}
	
	/**
	 * Passes the caller's listener through a wrapper to downloadFileAsync; the code (200 or 500)
	 * reaches the listener on the calling thread.
	 */
	public void downloadLayoutFile(final Context context,String url,final String filename,final requestDownloadAndSaveFileListener listener){
		
				requestDownloadAndSaveFileListener request = new requestDownloadAndSaveFileListener () {
			    public void onRequestDownloadAndSaveFileListenerFinished(int code) {
			    	
			    	listener.onRequestDownloadAndSaveFileListenerFinished(code);
			    					        
			    }
			};
			
		downloadFileAsync(context, url, filename, request);			
		
		}
		
		/**
		 * Returns at once; the result comes later through the listener.
		 */
		public void getRequestAsync(final String url, final getRequestFinishedListener listener) {
			
			 	// Binds to the calling thread's Looper, which is where the finished callback will
			 	// run.
			 	final Handler handler = new Handler();
			 	
		        Runnable runnable = new Runnable() {
		            public void run() {
		               final String result =  getRequest(url, 
		            	   new getRequestListener() {
							@Override
							public void onProgressUpdate(float progress) {
								listener.onGetRequestProgress(progress);
							}		            		
		            	});
     	                
		                if (listener != null)
		                {
			            	// Posting moves the result, possibly null, back to the thread that
			            	// created the Handler.
			            	handler.post(new Runnable() {
		                        public void run() {
		                            listener.onGetRequestFinished(result);    
		                        }
		                    });
		               
		                }
		                
   	            
		            }
		            
		          
		            
		        };
		        new Thread(runnable).start();
		        
		       
		       
		        
		    }
		
		/**
		 * Blocks while the GET runs, so it must stay off the main thread. The body of any status
		 * code is returned, with line breaks dropped by readLine; any exception yields null.
		 */
		public String getRequest(String url, getRequestListener listener) {
		    	
		    	String retorno = null;
		    	
		    	DefaultHttpClient mHttpClient = new DefaultHttpClient(new BasicHttpParams());
		        HttpGet mHttpGet = new HttpGet(url);
		        
		        HttpResponse mHttpResponse;
		        HttpEntity mHttpEntity;
		      		        
		        InputStream in = null;
		        
		        try {
		
		            mHttpResponse = mHttpClient.execute(mHttpGet);
		            mHttpEntity = mHttpResponse.getEntity();
		            in = mHttpEntity.getContent();			
		            
		            // A buffer of only 8 characters.
		            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		            while ((line = reader.readLine()) != null) {
		                sb.append(line);
		                
		                // Percent is characters read without line breaks over the byte count, so
		                // with a Content-Length of 1000 and 500 characters read it reports 50, and
		                // it may end below 100. An unknown length (-1) reports nothing.
		                if (mHttpEntity.getContentLength() > 0) {
		                    listener.onProgressUpdate(((float) sb.length() / mHttpEntity.getContentLength()) * 100f);
		                }
		            }	        
		          
		            retorno = sb.toString();
		            
		            	            
		            
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            // Close errors are ignored so the body already read, or null, is still
		            // returned.
		            try{if(in != null)in.close();}catch(Exception ignored){}
		        }
		        
		        
				return retorno;
		    }
		
		
		/**
		 * Same thread-and-Handler pattern as getRequestAsync, giving the status code to the
		 * listener on the calling thread.
		 */
		public void downloadFileAsync(final Context context,final String url, final String filename, final requestDownloadAndSaveFileListener listener) {
			
		 	final Handler handler = new Handler();
		 	
	        Runnable runnable = new Runnable() {
	            public void run() {
	               final int code =  downloadFile(context,url,filename, listener);
 	                
	                if (listener != null)
	                {
		            	handler.post(new Runnable() {
	                        public void run() {
	                            listener.onRequestDownloadAndSaveFileListenerFinished(code);
	                        }
	                    });
	               
	                }
	                
	            }
	            
	          
	            
	        };
	        new Thread(runnable).start();
	        
	       }
			
			
		
		
		/**
		 * Returns 200 or 500 and does not call the listener it is given. Lines are rejoined with
		 * "\n", so CRLF becomes LF and a final newline is always written.
		 */
		public int downloadFile(Context context, String url, String filename, requestDownloadAndSaveFileListener listener) {
	    	
	    	// 200 on success, 500 on failure
	    	int code = 200;
	    	
	    	DefaultHttpClient mHttpClient = new DefaultHttpClient(new BasicHttpParams());
	        HttpGet mHttpGet = new HttpGet(url);
	        
	        HttpResponse mHttpResponse;
	        HttpEntity mHttpEntity;
	      		        
	        InputStream in = null;
	        BufferedWriter bw = null;
	        
	        try {
	
	            mHttpResponse = mHttpClient.execute(mHttpGet);
	            // An error answer is a failure: its body must not replace the saved file.
	            if (mHttpResponse.getStatusLine().getStatusCode() != 200) {
	            	throw new IOException("HTTP " + mHttpResponse.getStatusLine());
	            }
	            mHttpEntity = mHttpResponse.getEntity();
	            in = mHttpEntity.getContent();			
	            
	            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
	            
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	                sb.append(line).append("\n");
	                
	                
	            }	 
	            
	            String retorno = sb.toString();
	            
	            
	            
	            // The file name is relative to the app's private files directory.
	            File file = new File(context.getFilesDir(), filename);
	            
	            // Any old file is removed and recreated, so the saved content is only the new
	            // body.
	            if (file.exists()){
	            	file.delete();
	            }
	            file.createNewFile();
	            
	            
	            File fichero = file.getAbsoluteFile();
				FileWriter fw = new FileWriter(fichero);
				bw = new BufferedWriter(fw);
				bw.write(retorno);

				// Closing here flushes the text before success is recorded; the close in finally
				// then does nothing more.
				bw.close();
				
				code = 200;
	    		
	    		
	          
	           
	        } catch (Exception e) {
	        	
	        	// Any exception, network, error status or file, turns into 500.
	        	code=500;
	        	e.printStackTrace();
	        } finally {
	            // Both closes are attempted separately so a failure in one does not skip the
	            // other.
	            try{if(in != null)in.close();}catch(Exception ignored){}
	            try{if(bw != null)bw.close();}catch(Exception ignored){}
	        }
	        
	        
			return code;
	    }
    
}
