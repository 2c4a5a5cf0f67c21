/*
 * Stores one url of a news item as a row of the vimeo table, or an empty string when the JSON has
 * no url key.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "vimeo")
public class Vimeo extends NewsPart {

	@DatabaseField
	private String url;

	Vimeo() {
		// for ORMLite
	}

	public Vimeo(News news, JSONObject json) throws JSONException {
		super(news);
		url = json.optString("url");
	}

	public String getUrl() {
		return url;
	}
}
