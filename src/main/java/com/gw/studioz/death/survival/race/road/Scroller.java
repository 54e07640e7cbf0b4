package com.gw.studioz.death.survival.race.road;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Scroller {
    public List<Tile> tiles;


    public Scroller(Tile... tiles){

        // Copied into an ArrayList because Arrays.asList is fixed-size and addTile must be able to
        // grow the list.
        this.tiles = new ArrayList<>(Arrays.asList(tiles));
    }

    public final void addTile(Tile tile){
        tiles.add(tile);
    }

    public final void render(OrthographicCamera camera, SpriteBatch batch){
        for(Tile tile: tiles){
            float cameraY = camera.position.y;        // Camera position this update
            // Scrolling tiles advance 0.02 per call regardless of delta; the others follow the
            // camera. On the first call lastY is 0, so the whole camera y counts as movement.
            if(tile.scrolling){
                tile.scrollStep += 0.02f;
                tile.scrollY = tile.scrollStep - tile.lastY;
                tile.lastY = tile.scrollStep;
            }
            else {
                tile.scrollY = cameraY - tile.lastY; // Camera movement this update
                tile.lastY = cameraY;                // Record the camera position
            }
            // With Tile's default zero velocity the tile never moves.
            tile.position.y += tile.velocity.y * tile.scrollY;

            // Work out the offset from the centre of the screen to the top
            // of the centre tile. The top of the screen is - camera height / 2
            float displacement = camera.viewportHeight / 2;
            // Work out how much the camera has scrolled past the centre tile
            float offset = cameraY + (tile.spacing.y - tile.position.y) - displacement;
            // Use how much the camera has scrolled past the centre tile to work out
            // how many tiles to jump over
            float tileJump = tile.spacing.y + tile.height;
            // floor, not a cast, so negative offsets step down. tileJump must be positive or the
            // loop below never ends.
            int step = (int) Math.floor(offset / tileJump);

            float halfHeight = tile.height / 2; // Keep previous result for faster processing
            // Reduces to position.y + (step - 1) * tileJump. With position 0, height 2, spacing 0,
            // camera y 10 and viewport 20, step is 0 and copies are drawn at -2, 0, ... 18.
            float initialY = tile.position.y + (((step - 1) * tile.spacing.y)) + ((step * 2 - 1) * halfHeight) - (tile.height/2);

            float cutOff = camera.position.y + camera.viewportHeight / 2;
            float initialX = tile.position.x;
            // Runs at least once, even when the start is already past cutOff.
            do{
                tile.sprite.setPosition(initialX, initialY);
                tile.sprite.draw(batch);
                initialY += tile.height + tile.spacing.y;
            }while (initialY < cutOff);
        }
    }
}
