package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One category id of a news item; LocalDataManager.getNewsFromSection joins News with this table.
 */
@DatabaseTable(tableName = "category")
public class Category extends NewsPart {

	@DatabaseField
	private int identificador;

	Category() {
		// for ORMLite
	}

	public Category(News news, int identificador) {
		super(news);
		this.identificador = identificador;
	}

	public int getIdentificador() {
		return identificador;
	}
}
