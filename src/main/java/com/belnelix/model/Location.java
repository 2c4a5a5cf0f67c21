/*
 * Parses a news item's map point into the location table. lat and lon are required, and getDouble
 * throws JSONException when either is missing; both are narrowed to float, which keeps about seven
 * significant digits. The description and map URL default to empty strings.
 */
package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "location")
public class Location extends NewsPart {

	@DatabaseField
	private float lat;
	@DatabaseField
	private float lon;
	@DatabaseField
	private String map_description;
	@DatabaseField
	private String map_url;

	Location() {
		// for ORMLite
	}

	public Location(News news, JSONObject json) throws JSONException {
		super(news);
		lat = (float) json.getDouble("lat");
		lon = (float) json.getDouble("lon");
		map_description = json.optString("map_description");
		map_url = json.optString("map_url");
	}

	public float getLat() {
		return lat;
	}

	public float getLon() {
		return lon;
	}

	public String getMap_description() {
		return map_description;
	}

	public String getMap_url() {
		return map_url;
	}
}
