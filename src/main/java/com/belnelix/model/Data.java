/*
 * Turns one JSON object into a row of the data table tied to its news item, with title, value,
 * text_value and body. optString stores an empty string for any absent key, so none of the four
 * fields is null after parsing.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "data")
public class Data extends NewsPart {

	@DatabaseField
	private String title;
	@DatabaseField
	private String value;
	@DatabaseField
	private String text_value;
	@DatabaseField
	private String body;

	Data() {
		// for ORMLite
	}

	public Data(News news, JSONObject json) throws JSONException {
		super(news);
		title = json.optString("title");
		value = json.optString("value");
		text_value = json.optString("text_value");
		body = json.optString("body");
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getText_value() {
		return text_value;
	}

	public String getBody() {
		return body;
	}
}
