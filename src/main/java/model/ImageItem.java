/*
 * Pattern entry for the picture lists; PatternAdapter reads only path.
 */
package model;

import java.io.Serializable;

/**
 * New items start unselected; path is an asset path such as "backgroud/p1.png".
 */
public class ImageItem implements Serializable {
    public String path;
    public boolean selected = false;
}
