package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the stored-procedure wrappers; the wrappers call these helpers statically.
 * @see ProcedureResult
 */
public abstract class ProcedureBase {

	/**
	 * Only subclasses can instantiate this; the wrappers use the helpers statically, so no
	 * instance is needed.
	 */
	protected ProcedureBase() {}

	/**
	 * Prepares a procedure call; the caller closes the statement.
	 */
	protected static CallableStatement prepareCall(Connection connection, String sql) throws SQLException {
		return connection.prepareCall(sql);
	}

	/**
	 * The JDBC URL of the connection, never null ("" when the driver gives none).
	 */
	protected static String getUrl(Connection connection) throws SQLException {
		final String url = connection.getMetaData().getURL();
		return url == null ? "" : url;
	}

	/**
	 * A numeric value as Integer; SQL NULL stays null.
	 */
	protected static Integer toInteger(Object value) throws SQLException {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			// Narrowing follows Number.intValue: a fraction is dropped (2.9 gives 2) and a value
			// outside the int range wraps instead of failing.
			return Integer.valueOf(((Number) value).intValue());
		}
		// A non-numeric value, such as a String column, is rejected rather than parsed.
		throw new SQLException("Not a numeric value: " + value.getClass().getName());
	}

	/**
	 * A numeric value as Long; SQL NULL stays null.
	 */
	protected static Long toLong(Object value) throws SQLException {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			// As in toInteger, a fraction is dropped by longValue.
			return Long.valueOf(((Number) value).longValue());
		}
		throw new SQLException("Not a numeric value: " + value.getClass().getName());
	}

	/**
	 * Closes a result set that is not read; null is ignored.
	 */
	protected static void closeResultSet(ResultSet resultSet) throws SQLException {
		if (resultSet != null) {
			resultSet.close();
		}
	}

}
