/*
 * Parses a quote of a news item into the quote table: author and title, each an empty string when
 * its key is absent; the row is linked to its item through NewsPart.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "quote")
public class Quote extends NewsPart {

	@DatabaseField
	private String author;
	@DatabaseField
	private String title;

	Quote() {
		// for ORMLite
	}

	public Quote(News news, JSONObject json) throws JSONException {
		super(news);
		author = json.optString("author");
		title = json.optString("title");
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}
}
