package com.belnelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A section (category) of the service. Its id is the service's category id, kept in both columns
 * that the queries name. Id -1 stands for the home list.
 */
@DatabaseTable(tableName = "section")
public class Section implements Parcelable {

	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int identificador;
	@DatabaseField
	private String name;

	Section() {
		// for ORMLite
	}

	public Section(int id, String name) {
		this.id = id;
		this.identificador = id;
		this.name = name;
	}

	public Section(JSONObject json) throws JSONException {
		this(json.getInt("id"), json.getString("name"));
	}

	public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
		public Section createFromParcel(Parcel in) {
			return new Section(in.readInt(), in.readString());
		}

		public Section[] newArray(int size) {
			return new Section[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
