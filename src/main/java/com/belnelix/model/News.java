/*
 * Parses a news item from the service's JSON, stores it through ORMLite and moves it between
 * components as a Parcelable. The JSON constructor fills only the scalar columns and requires
 * identificador and title; the part collections stay null until ORMLite reads the item back.
 * Parcelling writes the scalars and then each collection as a Serializable ArrayList, and the
 * Parcel constructor reads them back in the same order.
 */
package com.belnelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One news item of the service. Its parts are child tables that point back at it; they are read
 * with the item (eager collections) and travel with it in a Parcel.
 */
@DatabaseTable(tableName = "news")
public class News implements Parcelable {

	/**
	 * Assigned by ORMLite on insert, and 0 for an item built from JSON and not yet stored; it
	 * travels in the parcel, so an unparcelled item keeps it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	// The service's id of the item
	@DatabaseField
	private int identificador;
	@DatabaseField
	private String author;
	@DatabaseField
	private String body;
	@DatabaseField
	private String hashtag;
	@DatabaseField
	private int home;
	@DatabaseField
	private int order;
	@DatabaseField
	private long publish_date;
	@DatabaseField
	private String title;
	@DatabaseField
	private String subtitle;
	@DatabaseField
	private String notice_url;

	/**
	 * Each collection is filled by ORMLite from the child rows whose foreign field refers to this
	 * item; after unparcelling it is a plain ArrayList.
	 */
	@ForeignCollectionField(eager = true)
	private Collection<Data> data;
	@ForeignCollectionField(eager = true)
	private Collection<Html> html;
	@ForeignCollectionField(eager = true)
	private Collection<Images> images;
	@ForeignCollectionField(eager = true)
	private Collection<Quote> quote;
	@ForeignCollectionField(eager = true)
	private Collection<Related> related;
	@ForeignCollectionField(eager = true)
	private Collection<Videos> videos;
	@ForeignCollectionField(eager = true)
	private Collection<Wikipedia> wikipedia;
	@ForeignCollectionField(eager = true)
	private Collection<Category> category;
	@ForeignCollectionField(eager = true)
	private Collection<Location> location;
	@ForeignCollectionField(eager = true)
	private Collection<Youtube> youtube;
	@ForeignCollectionField(eager = true)
	private Collection<Vimeo> vimeo;

	News() {
		// for ORMLite
	}

	/**
	 * Only identificador and title use throwing getters: a missing or non-numeric identificador,
	 * or a missing title, raises JSONException. The other keys fall back to empty strings, 0 or
	 * 0L.
	 */
	public News(JSONObject json) throws JSONException {
		identificador = json.getInt("identificador");
		author = json.optString("author");
		body = json.optString("body");
		hashtag = json.optString("hashtag");
		home = json.optInt("home");
		order = json.optInt("order");
		publish_date = json.optLong("publish_date");
		title = json.getString("title");
		subtitle = json.optString("subtitle");
		notice_url = json.optString("notice_url");
	}

	/**
	 * The casts are unchecked because readSerializable returns Serializable. Fields must be read
	 * in exactly the order writeToParcel writes them, since a Parcel holds no field names.
	 */
	@SuppressWarnings("unchecked")
	private News(Parcel in) {
		id = in.readInt();
		identificador = in.readInt();
		author = in.readString();
		body = in.readString();
		hashtag = in.readString();
		home = in.readInt();
		order = in.readInt();
		publish_date = in.readLong();
		title = in.readString();
		subtitle = in.readString();
		notice_url = in.readString();
		// The parts arrive with their transient news field null.
		data = (Collection<Data>) in.readSerializable();
		html = (Collection<Html>) in.readSerializable();
		images = (Collection<Images>) in.readSerializable();
		quote = (Collection<Quote>) in.readSerializable();
		related = (Collection<Related>) in.readSerializable();
		videos = (Collection<Videos>) in.readSerializable();
		wikipedia = (Collection<Wikipedia>) in.readSerializable();
		category = (Collection<Category>) in.readSerializable();
		location = (Collection<Location>) in.readSerializable();
		youtube = (Collection<Youtube>) in.readSerializable();
		vimeo = (Collection<Vimeo>) in.readSerializable();
	}

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A field added here must be added at the same place in the Parcel constructor, or every
		// later read is shifted.
		out.writeInt(id);
		out.writeInt(identificador);
		out.writeString(author);
		out.writeString(body);
		out.writeString(hashtag);
		out.writeInt(home);
		out.writeInt(order);
		out.writeLong(publish_date);
		out.writeString(title);
		out.writeString(subtitle);
		out.writeString(notice_url);
		// A null collection, as on an item built from JSON, is written as an empty list, so the
		// reader gets a list for each of the eleven collections.
		out.writeSerializable(list(data));
		out.writeSerializable(list(html));
		out.writeSerializable(list(images));
		out.writeSerializable(list(quote));
		out.writeSerializable(list(related));
		out.writeSerializable(list(videos));
		out.writeSerializable(list(wikipedia));
		out.writeSerializable(list(category));
		out.writeSerializable(list(location));
		out.writeSerializable(list(youtube));
		out.writeSerializable(list(vimeo));
	}

	// A stored item's collections are ORMLite's; a parcel carries them as plain lists.
	private static <T extends Serializable> ArrayList<T> list(Collection<T> collection) {
		return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
	}

	public int getId() {
		return id;
	}

	public int getIdentificador() {
		return identificador;
	}

	public String getAuthor() {
		return author;
	}

	public String getBody() {
		return body;
	}

	public String getHashtag() {
		return hashtag;
	}

	public int getHome() {
		return home;
	}

	public int getOrder() {
		return order;
	}

	public long getPublish_date() {
		return publish_date;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getNotice_url() {
		return notice_url;
	}

	public Collection<Data> getData() {
		return data;
	}

	public Collection<Html> getHtml() {
		return html;
	}

	public Collection<Images> getImages() {
		return images;
	}

	public Collection<Quote> getQuote() {
		return quote;
	}

	public Collection<Related> getRelated() {
		return related;
	}

	public Collection<Videos> getVideos() {
		return videos;
	}

	public Collection<Wikipedia> getWikipedia() {
		return wikipedia;
	}

	public Collection<Category> getCategory() {
		return category;
	}

	public Collection<Location> getLocation() {
		return location;
	}

	public Collection<Youtube> getYoutube() {
		return youtube;
	}

	public Collection<Vimeo> getVimeo() {
		return vimeo;
	}
}
