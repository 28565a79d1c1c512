/*
 * Builds a PredatorRepository from the database connection settings held in Android
 * SharedPreferences, backed by a new ShopFloorDatabase.
 */
package com.evsanor;

import android.content.SharedPreferences;

import com.evsanor.database.ShopFloorDatabase;

/**
 * Creates the repository instance from shared preferences
 *
 */
public class RepositoryFactory {

	private static final String TAG = RepositoryFactory.class.getSimpleName();

	/**
	 * Each call reads the four preference keys again and creates a new ShopFloorDatabase, so a
	 * changed setting only affects repositories created after the change. Any key that is absent
	 * falls back to the default passed to getString.
	 */
	public static PredatorRepository createRepository( SharedPreferences settings){
	    
        String connectionURL = settings
                .getString(
                        "pref_db_server",
                        "127.0.0.1:1433");
        String initialCatalog = settings.getString(
                "pref_db_dbname",
                "predator");
        String user = settings.getString(
                "pref_db_user",
                "predator");
        String password = settings
                .getString(
                        "pref_db_pwd",
                        "predator");
        ShopFloorDatabase dataSource = new ShopFloorDatabase(connectionURL, initialCatalog, user, password);
		return new PredatorRepository(dataSource);
	}
}
