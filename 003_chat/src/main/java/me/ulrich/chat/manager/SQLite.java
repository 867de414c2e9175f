/*
 * Keeps a SQLite database file in the given folder and opens it through the JDBC driver manager.
 * load hands commands to the Bukkit scheduler's asynchronous tasks, opens the connection, creates
 * a table and then calls initialize.
 */
package me.ulrich.chat.manager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.ulrich.chat.Chat;

import org.bukkit.Bukkit;

/**
 * The SQLite store "<folder>/<name>.db"; updates run on the scheduler.
 */
public class SQLite extends SQLiteDatabase {

	private File file;

	public SQLite(String name, File folder) {
		this.file = new File(folder, name + ".db");
	}

	@Override
	public Connection getSQLConnection() {
		try {
			// An open connection is reused. Otherwise a new one is opened but not stored here;
			// load is what keeps it in connection. A failure is printed and gives null.
			if (isConnected())
				return connection;
			file.getParentFile().mkdirs();
			return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void load() {
		executor = command -> Bukkit.getScheduler().runTaskAsynchronously(Chat.getMain(), command);
		connection = getSQLConnection();
		try {
			update("CREATE TABLE IF NOT EXISTS test (id INTEGER PRIMARY KEY)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		initialize();
	}
}
