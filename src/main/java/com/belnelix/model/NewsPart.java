package com.belnelix.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A row of one of a news item's child tables: its own id and the item that it belongs to, as an
 * ORMLite foreign field (column news_id). The link is not carried when the part is parcelled
 * with its item.
 */
abstract class NewsPart implements Serializable {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(foreign = true)
	transient News news;

	NewsPart() {
		// for ORMLite
	}

	NewsPart(News news) {
		this.news = news;
	}
}
