/*
 * Parses a video of a news item into the videos table: author, image, title and url as strings,
 * each left empty when its key is absent. The row is tied to its news item through NewsPart's
 * foreign field.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "videos")
public class Videos extends NewsPart {

	@DatabaseField
	private String author;
	@DatabaseField
	private String image;
	@DatabaseField
	private String title;
	@DatabaseField
	private String url;

	Videos() {
		// for ORMLite
	}

	public Videos(News news, JSONObject json) throws JSONException {
		super(news);
		author = json.optString("author");
		image = json.optString("image");
		title = json.optString("title");
		url = json.optString("url");
	}

	public String getAuthor() {
		return author;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
