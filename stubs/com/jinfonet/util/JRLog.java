// Stands in for the maker's logging library: levelled log lines on System.err.
package com.jinfonet.util;

/**
 * Log of the engine. Each call names a module; messages given by number print the number.
 * The level comes from the system property "JRLog.level": 0 none, 1 error (default), 2 trace,
 * 3 advanced debug.
 */
public class JRLog {

	private static final int LEVEL = Integer.getInteger("JRLog.level", 1).intValue();

	private static String prefix = "";

	public static boolean isError(int module) {
		return LEVEL >= 1;
	}

	public static boolean isTrace(int module) {
		return LEVEL >= 2;
	}

	public static boolean isAd() {
		return LEVEL >= 3;
	}

	public static synchronized void print(String msg) {
		System.err.println(prefix + msg);
	}

	public static synchronized void indent(String name) {
		if (isTrace(0)) {
			print("> " + name);
		}
		prefix += "  ";
	}

	public static synchronized void deIndent(String name) {
		if (prefix.length() >= 2) {
			prefix = prefix.substring(2);
		}
		if (isTrace(0)) {
			print("< " + name);
		}
	}

	public static void error(int module, String msg) {
		if (isError(module)) print("[" + module + "] " + msg);
	}

	public static void error(int module, int msgId) {
		error(module, String.valueOf(msgId));
	}

	public static void error(int module, Throwable t) {
		if (isError(module)) {
			print("[" + module + "] " + t);
			t.printStackTrace();
		}
	}

	public static void error(int module, int msgId, Object arg) {
		if (arg instanceof Throwable) {
			error(module, msgId, null, (Throwable) arg);
		} else {
			error(module, msgId + " " + arg);
		}
	}

	public static void error(int module, int msgId, Object arg, Throwable t) {
		error(module, msgId + (arg == null ? "" : " " + arg));
		error(module, t);
	}

	public static void trace(int module, String msg) {
		if (isTrace(module)) print("[" + module + "] " + msg);
	}

	public static void trace(int module, int msgId) {
		trace(module, String.valueOf(msgId));
	}

	public static void trace(int module, Throwable t) {
		if (isTrace(module)) {
			print("[" + module + "] " + t);
		}
	}

	public static void trace(int module, int msgId, Object arg) {
		if (arg instanceof Object[]) {
			arg = java.util.Arrays.asList((Object[]) arg);
		}
		trace(module, msgId + " " + arg);
	}
}
