/*
 * Sets up the app's local SQLite database, "AppContent.db", through ORMLite and hands out
 * data-access objects for thirteen model classes. On first open, onCreate builds one table per
 * model. When DATABASE_VERSION rises, onUpgrade drops every table and rebuilds them through
 * onCreate, so stored rows are not carried across versions. Each model has two getters: one
 * returns a Dao that throws the checked SQLException, the other a RuntimeExceptionDao. Both kinds
 * are created on first request and cached in fields until close() clears them, so a later getter
 * call builds new ones.
 */
package com.belnelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnelix.model.Category;
import com.belnelix.model.Data;
import com.belnelix.model.Html;
import com.belnelix.model.Images;
import com.belnelix.model.Location;
import com.belnelix.model.News;
import com.belnelix.model.Quote;
import com.belnelix.model.Related;
import com.belnelix.model.Section;
import com.belnelix.model.Videos;
import com.belnelix.model.Vimeo;
import com.belnelix.model.Wikipedia;
import com.belnelix.model.Youtube;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Extending OrmLiteSqliteOpenHelper ties ORMLite's table setup to Android's SQLiteOpenHelper
 * lifecycle, which decides whether onCreate or onUpgrade runs when the database is opened.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "AppContent.db";
    /**
     * Android compares this number with the one stored in the database file; raising it, for
     * example from 1 to 2, triggers onUpgrade on the next open, and that call erases all existing
     * content.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Cache for the checked DAOs, each typed with an Integer id; every field stays null until its
     * getter is first called and becomes null again in close().
     */
    private Dao<Data, Integer> dataDao = null;
    private Dao<Html, Integer> htmlDao = null;
    private Dao<Images, Integer> imagesDao = null;
    private Dao<News, Integer> newsDao = null;
    private Dao<Quote, Integer> quoteDao = null;
    private Dao<Related, Integer> relatedDao = null;
    private Dao<Section, Integer> sectionDao = null;
    private Dao<Videos, Integer> videosDao = null;
    private Dao<Wikipedia, Integer> wikipediaDao = null;
    private Dao<Youtube, Integer> youtubeDao = null;
    private Dao<Vimeo, Integer> vimeoDao = null;
    private Dao<Category, Integer> categoryDao = null;
    private Dao<Location, Integer> locationDao = null;


    /**
     * The unchecked DAOs are cached in their own fields, apart from the checked ones above, so
     * calling one getter never fills the other kind's field.
     */
    private RuntimeExceptionDao<Data, Integer> simpleRuntimeDataDao = null;
    private RuntimeExceptionDao<Html, Integer> simpleRuntimeHtmlDao = null;
    private RuntimeExceptionDao<Images, Integer> simpleRuntimeImagesDao = null;
    private RuntimeExceptionDao<News, Integer> simpleRuntimeNewsDao = null;
    private RuntimeExceptionDao<Quote, Integer> simpleRuntimeQuoteDao = null;
    private RuntimeExceptionDao<Related, Integer> simpleRuntimeRelatedDao = null;
    private RuntimeExceptionDao<Section, Integer> simpleRuntimeSectionDao = null;
    private RuntimeExceptionDao<Videos, Integer> simpleRuntimeVideosDao = null;
    private RuntimeExceptionDao<Wikipedia, Integer> simpleRuntimeWikipediaDao = null;
    private RuntimeExceptionDao<Youtube, Integer> simpleRuntimeYoutubeDao = null;
    private RuntimeExceptionDao<Vimeo, Integer> simpleRuntimeVimeoDao = null;
    private RuntimeExceptionDao<Category, Integer> simpleRuntimeCategoryDao = null;
    private RuntimeExceptionDao<Location, Integer> simpleRuntimeLocationDao = null;

    /**
     * The null cursor factory makes SQLite use its default cursors; the name and version constants
     * fix which file is opened and which callback fires.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file has no schema yet; a new model class needs a line here and a
     * matching drop in onUpgrade, or its table will never exist.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // createTable does not skip tables that already exist, so calling it on a populated
            // database fails; onUpgrade avoids this by dropping every table before it calls back
            // into this method.
            TableUtils.createTable(connectionSource, Data.class);
            TableUtils.createTable(connectionSource, Html.class);
            TableUtils.createTable(connectionSource, Images.class);
            TableUtils.createTable(connectionSource, News.class);
            TableUtils.createTable(connectionSource, Quote.class);
            TableUtils.createTable(connectionSource, Related.class);
            TableUtils.createTable(connectionSource, Section.class);
            TableUtils.createTable(connectionSource, Videos.class);
            TableUtils.createTable(connectionSource, Wikipedia.class);
            TableUtils.createTable(connectionSource, Youtube.class);
            TableUtils.createTable(connectionSource, Vimeo.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Location.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // The callback signature cannot throw SQLException, so the failure is rethrown
            // unchecked; the open attempt is aborted rather than left with a partial schema in
            // use.
            throw new RuntimeException(e);
        }
    }

    /**
     * The oldVersion and newVersion arguments are not read, so every upgrade path does the same
     * thing: a jump from 1 to 2 or from 1 to 5 both wipe all thirteen tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            // The true flag tells ORMLite to ignore errors, so a table that is absent, such as one
            // for a model added in a later version, does not stop the remaining drops.
            TableUtils.dropTable(connectionSource, Data.class, true);
            TableUtils.dropTable(connectionSource, Html.class, true);
            TableUtils.dropTable(connectionSource, Images.class, true);
            TableUtils.dropTable(connectionSource, News.class, true);
            TableUtils.dropTable(connectionSource, Quote.class, true);
            TableUtils.dropTable(connectionSource, Related.class, true);
            TableUtils.dropTable(connectionSource, Section.class, true);
            TableUtils.dropTable(connectionSource, Videos.class, true);
            TableUtils.dropTable(connectionSource, Wikipedia.class, true);
            TableUtils.dropTable(connectionSource, Youtube.class, true);
            TableUtils.dropTable(connectionSource, Vimeo.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.dropTable(connectionSource, Location.class, true);
            // Rebuilding through onCreate keeps the table list in one place. A create failure
            // there surfaces as a RuntimeException and is not caught by the SQLException handler
            // below.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            // Like onCreate, this turns the checked failure into an unchecked one, so the opening
            // of the database fails visibly instead of going on with missing tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the first call asks ORMLite through getDao and may throw SQLException; later calls
     * return the cached instance without touching the database.
     */
    public Dao<Data, Integer> getDataDao() throws SQLException {
        if (dataDao == null) {
            dataDao = getDao(Data.class);
        }
        return dataDao;
    }

    public Dao<Html, Integer> getHtmlDao() throws SQLException {
        if (htmlDao == null) {
            htmlDao = getDao(Html.class);
        }
        return htmlDao;
    }

    public Dao<Images, Integer> getImagesDao() throws SQLException {
        if (imagesDao == null) {
            imagesDao = getDao(Images.class);
        }
        return imagesDao;
    }

    /**
     * Same lazy pattern: a null field means no DAO has been built since construction or the last
     * close().
     */
    public Dao<News, Integer> getNewsDao() throws SQLException {
        if (newsDao == null) {
            newsDao = getDao(News.class);
        }
        return newsDao;
    }

    public Dao<Quote, Integer> getQuoteDao() throws SQLException {
        if (quoteDao == null) {
            quoteDao = getDao(Quote.class);
        }
        return quoteDao;
    }

    public Dao<Related, Integer> getRelatedDao() throws SQLException {
        if (relatedDao == null) {
            relatedDao = getDao(Related.class);
        }
        return relatedDao;
    }

    public Dao<Section, Integer> getSectionDao() throws SQLException {
        if (sectionDao == null) {
            sectionDao = getDao(Section.class);
        }
        return sectionDao;
    }

    public Dao<Videos, Integer> getVideosDao() throws SQLException {
        if (videosDao == null) {
            videosDao = getDao(Videos.class);
        }
        return videosDao;
    }

    /**
     * If getDao throws here, the field stays null, so the next call tries again instead of caching
     * a failed result.
     */
    public Dao<Wikipedia, Integer> getWikipediaDao() throws SQLException {
        if (wikipediaDao == null) {
            wikipediaDao = getDao(Wikipedia.class);
        }
        return wikipediaDao;
    }

    public Dao<Youtube, Integer> getYoutubeDao() throws SQLException {
        if (youtubeDao == null) {
            youtubeDao = getDao(Youtube.class);
        }
        return youtubeDao;
    }

    public Dao<Vimeo, Integer> getVimeoDao() throws SQLException {
        if (vimeoDao == null) {
            vimeoDao = getDao(Vimeo.class);
        }
        return vimeoDao;
    }

    public Dao<Category, Integer> getCategoryDao() throws SQLException {
        if (categoryDao == null) {
            categoryDao = getDao(Category.class);
        }
        return categoryDao;
    }

    /**
     * Last checked getter; its field is reset in close() along with the rest.
     */
    public Dao<Location, Integer> getLocationDao() throws SQLException {
        if (locationDao == null) {
            locationDao = getDao(Location.class);
        }
        return locationDao;
    }

    /**
     * The runtime getters return DAOs whose methods wrap SQLException in a RuntimeException, so
     * callers need no try/catch. Each is cached on first use like the checked getters.
     */
    public RuntimeExceptionDao<Data, Integer> getDataRuntimeDao() {
        // getRuntimeExceptionDao wraps a Dao for the same class; a failure while building it
        // arrives as an unchecked exception instead of a checked one.
        if (simpleRuntimeDataDao == null) {
            simpleRuntimeDataDao = getRuntimeExceptionDao(Data.class);
        }
        return simpleRuntimeDataDao;
    }

    public RuntimeExceptionDao<Html, Integer> getHtmlRuntimeDao() {
        if (simpleRuntimeHtmlDao == null) {
            simpleRuntimeHtmlDao = getRuntimeExceptionDao(Html.class);
        }
        return simpleRuntimeHtmlDao;
    }

    public RuntimeExceptionDao<Images, Integer> getImagesRuntimeDao() {
        if (simpleRuntimeImagesDao == null) {
            simpleRuntimeImagesDao = getRuntimeExceptionDao(Images.class);
        }
        return simpleRuntimeImagesDao;
    }

    public RuntimeExceptionDao<News, Integer> getNewsRuntimeDao() {
        if (simpleRuntimeNewsDao == null) {
            simpleRuntimeNewsDao = getRuntimeExceptionDao(News.class);
        }
        return simpleRuntimeNewsDao;
    }

    public RuntimeExceptionDao<Quote, Integer> getQuoteRuntimeDao() {
        if (simpleRuntimeQuoteDao == null) {
            simpleRuntimeQuoteDao = getRuntimeExceptionDao(Quote.class);
        }
        return simpleRuntimeQuoteDao;
    }

    /**
     * Returns the same cached wrapper on every call until close() nulls the field.
     */
    public RuntimeExceptionDao<Related, Integer> getRelatedRuntimeDao() {
        if (simpleRuntimeRelatedDao == null) {
            simpleRuntimeRelatedDao = getRuntimeExceptionDao(Related.class);
        }
        return simpleRuntimeRelatedDao;
    }

    public RuntimeExceptionDao<Section, Integer> getSectionRuntimeDao() {
        if (simpleRuntimeSectionDao == null) {
            simpleRuntimeSectionDao = getRuntimeExceptionDao(Section.class);
        }
        return simpleRuntimeSectionDao;
    }

    public RuntimeExceptionDao<Videos, Integer> getVideosRuntimeDao() {
        if (simpleRuntimeVideosDao == null) {
            simpleRuntimeVideosDao = getRuntimeExceptionDao(Videos.class);
        }
        return simpleRuntimeVideosDao;
    }

    public RuntimeExceptionDao<Wikipedia, Integer> getWikipediaRuntimeDao() {
        if (simpleRuntimeWikipediaDao == null) {
            simpleRuntimeWikipediaDao = getRuntimeExceptionDao(Wikipedia.class);
        }
        return simpleRuntimeWikipediaDao;
    }

    /**
     * Pattern unchanged; a new model would need a field, a getter like this one and a reset line
     * in close().
     */
    public RuntimeExceptionDao<Youtube, Integer> getYoutubeRuntimeDao() {
        if (simpleRuntimeYoutubeDao == null) {
            simpleRuntimeYoutubeDao = getRuntimeExceptionDao(Youtube.class);
        }
        return simpleRuntimeYoutubeDao;
    }

    public RuntimeExceptionDao<Vimeo, Integer> getVimeoRuntimeDao() {
        if (simpleRuntimeVimeoDao == null) {
            simpleRuntimeVimeoDao = getRuntimeExceptionDao(Vimeo.class);
        }
        return simpleRuntimeVimeoDao;
    }

    public RuntimeExceptionDao<Category, Integer> getCategoryRuntimeDao() {
        if (simpleRuntimeCategoryDao == null) {
            simpleRuntimeCategoryDao = getRuntimeExceptionDao(Category.class);
        }
        return simpleRuntimeCategoryDao;
    }

    /**
     * Last runtime getter; callers that hold the returned object past close() keep a DAO bound to
     * the released connection.
     */
    public RuntimeExceptionDao<Location, Integer> getLocationRuntimeDao() {
        if (simpleRuntimeLocationDao == null) {
            simpleRuntimeLocationDao = getRuntimeExceptionDao(Location.class);
        }
        return simpleRuntimeLocationDao;
    }

    /**
     * Closes the underlying connection, then clears the checked and unchecked DAO fields so the next
     * getter call after a reopen builds fresh DAOs.
     */
    @Override
    public void close() {
        // The parent closes the connection source first; the field resets below only matter if the
        // helper is used again afterwards.
        super.close();
        // Without these resets, a getter called after close() would return a DAO built on the old,
        // closed connection source.
        dataDao = null;
        htmlDao = null;
        imagesDao = null;
        newsDao = null;
        quoteDao = null;
        relatedDao = null;
        sectionDao = null;
        videosDao = null;
        wikipediaDao = null;
        youtubeDao = null;
        vimeoDao = null;
        categoryDao = null;
        locationDao = null;
        // The runtime wrappers are reset as well, since each one is built from an underlying DAO
        // for that same connection source.
        simpleRuntimeDataDao = null;
        simpleRuntimeHtmlDao = null;
        simpleRuntimeImagesDao = null;
        simpleRuntimeNewsDao = null;
        simpleRuntimeQuoteDao = null;
        simpleRuntimeRelatedDao = null;
        simpleRuntimeSectionDao = null;
        simpleRuntimeVideosDao = null;
        simpleRuntimeWikipediaDao = null;
        simpleRuntimeYoutubeDao = null;
        simpleRuntimeVimeoDao = null;
        simpleRuntimeCategoryDao = null;
        simpleRuntimeLocationDao = null;
    }
}
