/*
 * Singleton created on the first getInstance call; that method is synchronized, so first calls
 * made at the same time still yield a single instance.
 */
package cn.telmelin.com.telmelin.calibrate.location;

/**
 * Finds the location of an operator key that the local database does not cover. No source for
 * such locations is known here, so like LocationDatabase.fillLocation it leaves cl untouched and
 * returns false.
 */
public class LocationFetcher
{
    private static LocationFetcher instance;

    public static synchronized LocationFetcher getInstance()
    {
        if(instance == null)
            instance = new LocationFetcher();
        return instance;
    }

    public boolean fillLocation(OperatorKey key, CommonLocation cl)
    {
        return false;
    }
}
