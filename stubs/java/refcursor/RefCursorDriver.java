/*
 * STAND-IN for Oracle's REF CURSOR OUT parameter (OracleTypes.CURSOR, type -10), which no database
 * here returns. A JDBC driver for the URLs "jdbc:refcursor:" + another driver's URL that passes
 * everything through to that driver, except that a CallableStatement OUT parameter registered as
 * -10 is registered as INTEGER (the procedure declares an OUT INT placeholder there and returns
 * its rows as a dynamic result set); execute() then keeps that result set and answers false, as
 * Oracle does, and getObject of that parameter hands it back.
 */
package refcursor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class RefCursorDriver implements Driver {
	public static final String PREFIX = "jdbc:refcursor:";
	public static final int CURSOR = -10;

	static {
		try {
			DriverManager.registerDriver(new RefCursorDriver());
		}
		catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection target = DriverManager.getConnection(url.substring(PREFIX.length()),
				info == null ? new Properties() : info);
		return (Connection) wrap(target, Connection.class);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	private static Object wrap(Object target, Class type) {
		return Proxy.newProxyInstance(RefCursorDriver.class.getClassLoader(), new Class[] { type },
				new Handler(target));
	}

	/** Passes calls to the wrapped connection or statement, with the -10 OUT parameters apart. */
	private static class Handler implements InvocationHandler {
		private final Object target;
		private final Set<Object> cursorParameters = new HashSet<Object>();
		private ResultSet cursor;

		Handler(Object target) {
			this.target = target;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("registerOutParameter") && args[1].equals(CURSOR)) {
				cursorParameters.add(args[0]);
				args[1] = Types.INTEGER;
			}
			else if (name.equals("execute") && args == null && !cursorParameters.isEmpty()) {
				return executeForCursor();
			}
			else if (name.equals("getObject") && args.length == 1 && cursorParameters.contains(args[0])) {
				return cursor;
			}
			try {
				Object result = method.invoke(target, args);
				return name.equals("prepareCall") ? wrap(result, CallableStatement.class) : result;
			}
			catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}

		/** Runs the call and keeps its first result set as the cursor. */
		private boolean executeForCursor() throws SQLException {
			CallableStatement statement = (CallableStatement) target;
			boolean isResultSet = statement.execute();
			while (!isResultSet && statement.getUpdateCount() != -1) {
				isResultSet = statement.getMoreResults();
			}
			cursor = isResultSet ? statement.getResultSet() : null;
			return false;
		}
	}
}
