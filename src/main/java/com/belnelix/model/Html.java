/*
 * Parses one JSON object into a row of the html table tied to its news item: an embed snippet as a
 * string, plus its height and width, which optInt sets to 0 when a key is absent or not a number.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "html")
public class Html extends NewsPart {

	@DatabaseField
	private String html_to_embed;
	@DatabaseField
	private int height;
	@DatabaseField
	private int width;

	Html() {
		// for ORMLite
	}

	public Html(News news, JSONObject json) throws JSONException {
		super(news);
		html_to_embed = json.optString("html_to_embed");
		height = json.optInt("height");
		width = json.optInt("width");
	}

	public String getHtml_to_embed() {
		return html_to_embed;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
