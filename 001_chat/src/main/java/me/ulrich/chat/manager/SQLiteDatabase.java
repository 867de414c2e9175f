/*
 * Base class for a SQL connection: subclasses supply the Connection through getSQLConnection and
 * implement load. The executor field must be set before the asynchronous update calls, which use
 * it directly. initialize opens the connection and runs a probe query. query and each update call
 * initialize first when the connection is null or closed, and record the call time in the time
 * field. Reads return an open ResultSet; writes run on the calling thread or on the executor.
 */
package me.ulrich.chat.manager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Executor;

import me.ulrich.chat.Main;

public abstract class SQLiteDatabase {

    protected Connection connection;
    protected long time;
    protected Executor executor;

    public abstract Connection getSQLConnection();

    public abstract void load();

    public void initialize() {
        connection = getSQLConnection();
        PreparedStatement ps = null;
        try {
            // The probe's result is discarded; if it fails, for example because table test is
            // absent, the error is printed and the connection is still kept.
            ps = connection.prepareStatement("SELECT * FROM test");
            ResultSet rs = ps.executeQuery();
            close(ps, rs);
        } catch (SQLException ex) {
            close(ps, null);
            ex.printStackTrace();
        }
    }

    public boolean isConnected() {
        try {
            if (connection != null && !connection.isClosed()) {
                return true;
            } else {
                return false;
            }
        } catch ( SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public ResultSet query(String query) {
        if (!isConnected()) {
            initialize();
        }

        Statement statement = null;
        try {
            time = System.currentTimeMillis();
            statement = connection.createStatement();
            // The Statement closes when the caller closes the returned ResultSet; returns null on
            // error, with the Statement closed.
            statement.closeOnCompletion();
            return statement.executeQuery(query);
        } catch (SQLException ex) {
            try {
                if (statement != null) {statement.close();}
            } catch (SQLException ignore) {}
            System.out.print(Main.getMain().getTag() + "An error occurred with given query '" + query + "'! " + "- Error: " + ex.getMessage());
            if (Files.getConfig().get().getBoolean("Config.debug_errors")) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The statement runs later on the executor and is closed there whether it succeeds or fails,
     * so the caller must not close or reuse it; errors are only printed.
     */
    public void update(PreparedStatement statement) {
        if (!isConnected()) {
            initialize();
        }

        time = System.currentTimeMillis();
        executor.execute(() -> {
            try {
                statement.executeUpdate();
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void update(boolean sync, String query) {
        if (!isConnected()) {
            initialize();
        }

        time = System.currentTimeMillis();
        Runnable run = () -> {
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate(query);
            } catch (SQLException ex) {
                System.out.print(Main.getMain().getTag() + "An error occurred with given query '" + query + "'! " + "- Error: " + ex.getMessage());
                if (Files.getConfig().get().getBoolean("Config.debug_errors")) {
                    ex.printStackTrace();
                }
            }
        };

        // true runs on the calling thread, false hands it to the executor
        if (sync) {
            run.run();
        } else {
            executor.execute(run);
        }

    }

    /**
     * Unlike the other update overloads, this one always runs on the calling thread and lets
     * SQLException reach the caller.
     */
    public void update(String query) throws SQLException {
        if (!isConnected()) {
            initialize();
        }

        time = System.currentTimeMillis();

        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(query);
        }
    }

    /**
     * Either argument may be null; errors while closing are ignored.
     */
    public void close(PreparedStatement ps, ResultSet rs) {
        try {
            if (ps != null) {ps.close();}
            if (rs != null) {rs.close();}
        } catch (SQLException ignore) {}
    }

    /**
     * Requires that initialize has run, since connection is used here without a null check.
     */
    public void closeConnection() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
