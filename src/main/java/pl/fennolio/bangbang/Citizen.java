/*
 * Animates one non-player figure that walks downward in 8-unit steps, stops once at a random
 * height, and then walks on. When it is marked a zombie, it stays stopped while a mask is layered
 * over it, and it then raises hasShot. drawCitizen must be called once per frame; it draws the
 * current state, runs the transitions and adds 0.8 to stateTime, so all timing counts draw calls.
 * hasBeenShot switches to a blinking dying animation whose countdown ends by setting isKilled, and
 * timeToDeath exposes that countdown for zombies.
 */
package pl.fennolio.bangbang;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Citizen extends Person {
    private static final float FRAME_DURATION = 0.8f;
    private static final float RUNNING_FRAME_DURATION = 4;
    private static final float IDLE_FRAME_DURATION = 20;
    float stateTime = 0;
    private Animation<TextureRegion> walkAnimation;
    private Animation<TextureRegion> idleAnimation;
    private Animation<TextureRegion> deadAnimation;
    private TextureRegion citizenFrame;
    private TextureRegion oldFrame;
    private TextureRegion zombieMask;
    private TextureRegion empty;
    private int positionToIdle;
    private boolean wasIdle = false;
    private int idleFramesCnt = 4;      //All needed information for proper sub-sprite cutting
    private int walkingFramesCnt = 4;
    private int zombieDeadFramesCnt = 2;
    private int changeToZombieFramesCnt = 4;
    /**
     * This is the base frame duration of the walk cycle, and the four-argument constructor adds to
     * it, so a larger value means slower steps: 4 + 2 = 6 gives a new frame every 7.5 draws at 0.8
     * per draw.
     */
    private float speed = 4.0f;
    private SpriteBatch spriteBatch;
    public boolean isZombie = false;
    public boolean isKilled = false;
    public boolean hasShot = false;

	/**
	 * Gives 1..4 and selects which civ0N sprite set is used; field initializers run before the
	 * constructor body, so it is set before initGraphics reads it.
	 */
	private int citizenPickedNumber = rand.nextInt(4)+1;



    public Citizen(int backFront, float speed, Vector2 pos, TextureAtlas textureAtlas) {
        this.backFront = backFront;
        this.state = State.WALKING;
        // The caller's vector is stored, not copied, so the moves in drawWalking also change it.
        this.position = pos;
        this.speed += speed;

        // Must run after speed is adjusted, because the walk animation takes its frame duration
        // from speed when it is built.
        this.initGraphics(textureAtlas);
    }

    public Citizen(int backFront, Vector2 pos, TextureAtlas textureAtlas) {
        this.backFront = backFront;
        this.state = State.WALKING;
        this.position = pos;

        this.initGraphics(textureAtlas);
    }
    
    private void initGraphics(TextureAtlas textureAtlas) {
        empty = textureAtlas.findRegion("empty");
        
        TextureRegion[] walkFrames = new TextureRegion[walkingFramesCnt];
        walkFrames[0] = textureAtlas.findRegion("civ0"+citizenPickedNumber+"_f_still", 1);
        walkFrames[1] = textureAtlas.findRegion("civ0"+citizenPickedNumber+"_f_walk", 1);
        // The cycle is still, step, still, other step.
        walkFrames[2] = walkFrames[0];
        walkFrames[3] = textureAtlas.findRegion("civ0"+citizenPickedNumber+"_f_walk", 2);
        this.walkAnimation = new Animation<>(speed, walkFrames);

        // Uses idleFramesCnt as 4 here; the end of this method overwrites it with a random
        // countdown, so this array must be built first.
        TextureRegion[] idleFrames = new TextureRegion[idleFramesCnt];
        for (int i = 0; i < idleFrames.length; i++) idleFrames[i] = textureAtlas.findRegion("civ0"+citizenPickedNumber+"_f_still", i + 1);
        this.idleAnimation = new Animation<>(IDLE_FRAME_DURATION, idleFrames);

        zombieMask = textureAtlas.findRegion("zombie25");
        TextureRegion[] deadFrames = new TextureRegion[zombieDeadFramesCnt];
        deadFrames[0] = walkFrames[0];
        deadFrames[1] = empty;
        // Alternates the still frame with an empty region every 4 time units (five draws), so the
        // dying figure blinks.
        this.deadAnimation = new Animation<>(4.0f, deadFrames);

        // Both constructors set WALKING before calling this, so oldFrame starts as the still
        // frame.
        switch (this.state) {
            case WALKING:
                oldFrame = walkFrames[0];
                break;
            case IDLE:
                oldFrame = idleFrames[0];
                break;
        }
        // Gives 201..600: the y below which the walking figure stops, once.
        positionToIdle = (800 - (rand.nextInt(400) + 200));
        // Sets the number of idle frame changes, 0..7, before walking resumes; the same field
        // later counts down the dying animation.
        idleFramesCnt = rand.nextInt(8);
    }

    public void drawCitizen(SpriteBatch spriteBatch) {
        this.spriteBatch = spriteBatch;

        switch (this.state) {
            case WALKING:
                drawWalking(spriteBatch);
                fromWalkToIdle();
                break;
            case IDLE:
                drawIdle(spriteBatch);
                break;
            case DYING:
                drawDying(spriteBatch);
                break;
        }
        stateTime += FRAME_DURATION;
    }

    public void setZombie(boolean b) {
        isZombie = b;
        // Keeps a zombie's stop height within 300..699; from the initial 201..600 range only
        // values under 300 are re-picked.
        if (isZombie && (positionToIdle < 300 || positionToIdle > 700)) {
            positionToIdle = new Random().nextInt(400) + 300;
        }

    }

    private void fromWalkToIdle() {
        // wasIdle makes the stop happen only once; y decreases while walking, so it triggers as
        // soon as the figure is below positionToIdle.
        if (!wasIdle) {
            if (positionToIdle > position.y) {
                state = State.IDLE;
            }
        }
    }

    private void fromIdleToWalk() {
        wasIdle = true;
        state = State.WALKING;
    }

    private void fromShotToDead() {
        state = State.DYING;
        this.idleFramesCnt = 3;
    }

    private void fromIdleToDead() {
        state = State.DYING;
        isKilled = true;
    }

    private void fromShotToWin() {
        hasShot = true;
    }

    /**
     * fromShotToDead then replaces this 4 with 3, so isKilled is set after four counted frame
     * changes of the dying animation.
     */
    public void hasBeenShot() {
        this.idleFramesCnt = 4;
        fromShotToDead();
    }

    private void drawWalking(SpriteBatch spriteBatch) {
        citizenFrame = walkAnimation.getKeyFrame(stateTime, true);
        spriteBatch.draw(citizenFrame, position.x, position.y);
        // Steps 8 units down only when the animation frame changes, so walking speed follows the
        // frame duration.
        if (oldFrame != citizenFrame) {
            position.set(position.x, position.y - 8.0f);
            oldFrame = citizenFrame;
        }
    }

    private void drawIdle(SpriteBatch spriteBatch) {
        citizenFrame = idleAnimation.getKeyFrame(stateTime, true);
        spriteBatch.draw(citizenFrame, position.x, position.y);
        if (isZombie) {
            // changeToZombieFramesCnt starts at 4, so the mask is drawn once at first and gains
            // one layer per frame change.
            for (int i = 0; i < 5 - changeToZombieFramesCnt; i++)
                spriteBatch.draw(zombieMask, position.x, position.y);
        }
        if (oldFrame != citizenFrame) {
        	// Zombies count down the mask counter instead of idleFramesCnt, so a zombie stays
        	// idle.
        	if (isZombie) {
                changeToZombieFramesCnt--;
            } else {
                idleFramesCnt--;
            }
            oldFrame = citizenFrame;
        }
        if (idleFramesCnt < 0) {
            fromIdleToWalk();
        }
        // The mask counter passes below 0 after five frame changes (4 to -1), which sets hasShot
        // while the state stays IDLE.
        if (changeToZombieFramesCnt < 0) {
            fromShotToWin();
        }
    }

    private void drawDying(SpriteBatch spriteBatch) {
        citizenFrame = deadAnimation.getKeyFrame(stateTime, true);
        spriteBatch.draw(citizenFrame, position.x, position.y);
        // Here idleFramesCnt is the dying countdown, and drawing the mask only on even counts
        // makes it flicker.
        if (isZombie && ((idleFramesCnt % 2) == 0)) {
            for (int i = 0; i < zombieDeadFramesCnt; i++)
                spriteBatch.draw(zombieMask, position.x, position.y);
        }
        if (oldFrame != citizenFrame) {
            idleFramesCnt--;
            oldFrame = citizenFrame;
        }
        if (idleFramesCnt < 0) {
            isKilled = true;
        }
    }

    /**
     * Returns the shared countdown for zombies and -1 for everyone else.
     */
    public int timeToDeath() {
        if (isZombie) {
            return idleFramesCnt;
        } else {
            return -1;
        }
    }


}
