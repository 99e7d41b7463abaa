package unnamed;

/**
 * Maps a font handle string to a SqliteConnection and reports load status.
 */
public interface FontResolver {

  SqliteConnection resolve(String fontHandle);

  boolean isLoaded();

}
