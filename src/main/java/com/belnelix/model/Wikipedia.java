/*
 * Parses one entry of a news item's wikipedia list into the wikipedia table, with text, title and
 * url, each an empty string when its key is absent.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "wikipedia")
public class Wikipedia extends NewsPart {

	@DatabaseField
	private String text;
	@DatabaseField
	private String title;
	@DatabaseField
	private String url;

	Wikipedia() {
		// for ORMLite
	}

	public Wikipedia(News news, JSONObject json) throws JSONException {
		super(news);
		text = json.optString("text");
		title = json.optString("title");
		url = json.optString("url");
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
