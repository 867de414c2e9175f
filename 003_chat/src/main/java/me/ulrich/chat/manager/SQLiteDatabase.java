/*
 * Base class for a SQLite store: subclasses supply the connection and load, and this class runs
 * queries and updates on that connection. Each query or update first reconnects through initialize
 * when the connection is missing or closed, and stores the start time in time. query runs on the
 * calling thread, while the PreparedStatement update always uses executor and the flag version
 * may, so a subclass must set executor before those calls.
 */
package me.ulrich.chat.manager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Executor;

import me.ulrich.chat.Chat;

public abstract class SQLiteDatabase {
	protected Connection connection;
	protected long time;
	protected Executor executor;

	public abstract Connection getSQLConnection();

	public abstract void load();

	/**
	 * Reopens the connection and runs a probe query against table test; a failed probe is printed,
	 * and the connection from getSQLConnection is kept.
	 */
	public void initialize() {
		connection = getSQLConnection();
		PreparedStatement ps = null;
		try {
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
			return connection != null && !connection.isClosed();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * The caller owns the ResultSet; closing it also closes its Statement. Null means the query
	 * failed.
	 */
	public ResultSet query(String sql) {
		if (!isConnected()) {
			initialize();
		}
		Statement statement = null;
		try {
			time = System.currentTimeMillis();
			statement = connection.createStatement();
			statement.closeOnCompletion();
			return statement.executeQuery(sql);
		} catch (SQLException ex) {
			// On failure the statement is closed here and the error printed, with a stack trace
			// only when Config.debug_errors is true.
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
			}

			System.out.print(Chat.getMain().getTag() + "An error occurred with given query '" + sql + "'! - Error: "
					+ ex.getMessage());
			if (Files.getConfig().get().getBoolean("Config.debug_errors"))
				ex.printStackTrace();
			return null;

		}
	}

	public void update(PreparedStatement statement) {
		if (!isConnected()) {
			initialize();
		}
		time = System.currentTimeMillis();
		// The statement is closed after it runs, whether it succeeds or fails, so callers must not
		// reuse it.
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

	// When the flag is true the statement runs on the calling thread, otherwise on the executor.
	public void update(final boolean sync, final String sql) {
		if (!isConnected()) {
			initialize();
		}
		time = System.currentTimeMillis();
		Runnable runnable = () -> {
			try (final Statement statement = connection.createStatement()) {
				statement.executeUpdate(sql);
			} catch (SQLException ex) {

				// Errors are printed, not thrown, in both modes, so the caller is not told that an
				// update failed.
				System.out.print(Chat.getMain().getTag() + "An error occurred with given query '" + sql + "'! - Error: "
						+ ex.getMessage());
				if (Files.getConfig().get().getBoolean("Config.debug_errors"))
					ex.printStackTrace();

			}
		};
		if (sync) {
			runnable.run();
		} else {
			executor.execute(runnable);
		}
	}

	/**
	 * Unlike the other overloads, this one runs on the calling thread and lets SQLException reach
	 * the caller; try-with-resources closes the statement either way.
	 */
	public void update(String sql) throws SQLException {
		if (!isConnected()) {
			initialize();
		}
		time = System.currentTimeMillis();
		try (final Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
		}
	}

	/**
	 * Errors while closing are ignored; the ResultSet is closed after its statement.
	 */
	public void close(PreparedStatement ps, ResultSet rs) {
		try {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {

		}
	}

	public void closeConnection() {
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
