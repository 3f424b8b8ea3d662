// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

public enum TrashType {
    APP_MEM, APP_TRASH_FILE, APP_TRASH_REGULAR_FILE, APP_CACHE, THUMBNAIL, TEMP_FILE, LOG_FILE,
    EMPTY_FOLDER, APK_FILE, LARGE_FILE, IMAGE_FILE, VIDEO_FILE, UNINSTALLED_APP
}
