package app.common;

/**
 * Holds one value for whoever is handed the holder; what the value is depends on the owner.
 * DatabaseManager.dbSettings holds the AppPreferences the schema upgrade reads.
 */
public class StateHolder {

    public Object value;
}
