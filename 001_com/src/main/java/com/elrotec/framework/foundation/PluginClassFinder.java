package com.elrotec.framework.foundation;

/**
 * Finds the classes of plug-ins. Plug-ins here are built into the app, so every plug-in class
 * comes from the app's own class loader.
 */
public class PluginClassFinder {

    private final ClassLoader classLoader;

    public PluginClassFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Looks a class up in all plug-ins, or in one.
     *
     * @param className full class name
     * @param pluginName plug-in to look in; null for all. All plug-ins share one class loader, so
     *            the name does not narrow the search.
     * @return the class, or null when no plug-in has it
     */
    public Class<?> findAllClass(String className, String pluginName) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
