/*
 * Parses a reference from one news item to another into the related table. It copies author,
 * photo, section, text and title as strings, and the other item's id from the JSON key id, using
 * empty strings and 0 for absent keys.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "related")
public class Related extends NewsPart {

	@DatabaseField
	private String author;
	// The related item's service id; the row's own id is NewsPart's
	@DatabaseField(columnName = "related_id")
	private int relatedId;
	@DatabaseField
	private String photo;
	@DatabaseField
	private String section;
	@DatabaseField
	private String text;
	@DatabaseField
	private String title;

	Related() {
		// for ORMLite
	}

	public Related(News news, JSONObject json) throws JSONException {
		super(news);
		author = json.optString("author");
		relatedId = json.optInt("id");
		photo = json.optString("photo");
		section = json.optString("section");
		text = json.optString("text");
		title = json.optString("title");
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * Callers asking for the id get the related item's id, never this row's.
	 */
	public int getId() {
		return relatedId;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSection() {
		return section;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}
}
