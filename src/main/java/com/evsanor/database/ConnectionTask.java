/*
 * Opens a JDBC connection through DriverManager using the stored URL, user, password and login
 * timeout in seconds. call only delegates to connect, so the attempt can be handed to an executor
 * as a Callable. An SQLException is logged and rethrown wrapped in PredatorException.
 */
package com.evsanor.database;

import android.util.Log;

import com.evsanor.PredatorException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.Callable;

class ConnectionTask implements Callable {
    private static final String TAG = ConnectionTask.class.getSimpleName();

    private String url;
    private String user;
    private String password;

    private int timeout;    

    public ConnectionTask(String url, String user, String password, int seconds) {
        this.url = url;
        this.user = user;
        this.password = password;

        timeout = seconds;
    }

    public Connection connect() throws PredatorException {
        Connection conn;

        try {
            Log.d(TAG, "ConnectionTask called");
            // setLoginTimeout is a static DriverManager setting, so it also applies to any
            // connection opened later in the process.
            DriverManager.setLoginTimeout(timeout);
            conn = DriverManager.getConnection(url, user, password);

        } catch (SQLException ex) {

            Log.i(TAG, "Could not connect to database. Exception: " + ex.getMessage());

            throw new PredatorException(ex);
        }

        return conn;
    }

    public Object call() throws PredatorException {
        return connect();
    }


}
