/*
 * Base state for the cowboy and citizens: a State, a back/front marker, a position, and one static
 * bounds rectangle used for the centre and the size.
 */
package pl.fennolio.bangbang;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Person {

    public static final int POSITION_BACK = 2;
    public static final int POSITION_FRONT = 1;

    public static enum State {
        IDLE, WALKING, JUMPING, DYING, SHOOTING
    }

    protected State state;

    protected int backFront;
    protected Vector2 position;
    static Random rand = new Random();

    /**
     * Static, so one rectangle is shared by every Person; Cowboy's constructor replaces it.
     */
    static Rectangle bounds = new Rectangle().setSize(52, 104);

    public Vector2 getCenter() {
        return new Vector2(position.x + bounds.getWidth() / 2,
                position.y + bounds.getHeight() / 2);
    }

    /**
     * Returns a copy, so changing the result does not move the person.
     */
    public Vector2 getPosition() {
        return position.cpy();
    }

    public void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public void setPosition(Vector2 vec) {
        setPosition(vec.x, vec.y);
    }

    public State getState() {
        return state;
    }

    public Rectangle getBounds() {
        return bounds;
    }

}
