// Stands in for the maker's dynamic class loader of user-defined objects.
package com.jinfonet.util.loader;

/**
 * Loads classes by name for user-defined objects.
 */
public class DynamicClassManager {

	private static DynamicClassManager instance = new DynamicClassManager();

	public static DynamicClassManager getInstance() {
		return instance;
	}

	/**
	 * Loads the named class through the thread's context class loader, or this class's loader.
	 */
	public Class getClass(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = DynamicClassManager.class.getClassLoader();
		}
		return Class.forName(className, true, loader);
	}
}
