/*
 * Plain data holder for the "more apps" list, one PlayStore per app with a name, an icon URL and a
 * package name.
 */
package adview;

import java.util.ArrayList;

/**
 * The "more apps" list as the server sends it: {"playstorelist": [{"name", "image", "link"}]}.
 */
public class PlayStoreResponse {
    public ArrayList<PlayStore> playstorelist;

    public static class PlayStore {
        public String name;
        /** The icon's URL. */
        public String image;
        /** The app's package name. */
        public String link;
    }
}
