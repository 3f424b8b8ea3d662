// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.config;

public class AppConfig {
    public static final boolean DEBUG = false;
}
