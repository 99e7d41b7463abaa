/*
 * Lists three map providers: Mapbox, MapTiler and MapLibre.
 */
package unnamed;

/**
 * Map providers.
 */
public enum MapProvider {
    Mapbox,
    MapTiler,
    MapLibre,
}
