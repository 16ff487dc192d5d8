/*
 * Plain data holder for the featured list, one weLove per entry with a banner URL and its text.
 */
package adview;

import java.util.ArrayList;

/**
 * The featured list as the server sends it: {"welove": [{"banner", "desc"}]}.
 */
public class WeLoveRespone {
    public ArrayList<weLove> welove;

    public static class weLove {
        /** The banner picture's URL. */
        public String banner;
        public String desc;
    }
}
