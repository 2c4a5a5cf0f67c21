/*
 * Parses one image of a news item. Its url key is required: getString throws JSONException when
 * url is missing, while author and title fall back to empty strings. The image is also Parcelable.
 */
package com.belnelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "images")
public class Images extends NewsPart implements Parcelable {

	@DatabaseField
	private String author;
	@DatabaseField
	private String title;
	@DatabaseField
	private String url;

	Images() {
		// for ORMLite
	}

	public Images(News news, JSONObject json) throws JSONException {
		super(news);
		author = json.optString("author");
		title = json.optString("title");
		url = json.getString("url");
	}

	/**
	 * Reads back only author, title and url, in the order writeToParcel writes them; the row id
	 * and the news link are not carried.
	 */
	public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
		public Images createFromParcel(Parcel in) {
			Images image = new Images();
			image.author = in.readString();
			image.title = in.readString();
			image.url = in.readString();
			return image;
		}

		public Images[] newArray(int size) {
			return new Images[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(author);
		out.writeString(title);
		out.writeString(url);
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
