/*
 * Destination URIs of an event; without an argument it targets the default channel.
 */
package app.eventbus.model;

import java.util.ArrayList;

public class Recipients {

    private ArrayList uris = new ArrayList();

    public Recipients(String uri) {
        uris.add(uri);
    }

    public Recipients() {
        this("lg://default");
    }

    public synchronized boolean isBroadcast() {
        // A list that holds the wildcard URI means broadcast, whatever other URIs it contains.
        return uris.contains("lg://*");
    }

    public ArrayList getUris() {
        return uris;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String uri : (ArrayList<String>) getUris()) {
            builder.append(uri);
            builder.append(" ");
        }
        // Example: URIs a and b give "(:to a b )", with a trailing space.
        return String.format("(:to %s)", builder.toString());
    }
}
