// Replacement for KunMinX player's BaseArtistItem (com.kunminx.player, not served): a track's artist.
package com.kunminx.player.bean.base;

import java.io.Serializable;

public class BaseArtistItem implements Serializable {
    private String name;

    public BaseArtistItem() {
    }

    public BaseArtistItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
