/*
 * Animates the player figure: it walks upward in 8-unit steps until it reaches y 100, then idles.
 * bangBang shows a shooting pose with randomly placed smoke and a tilted bang sign for half a
 * second, then returns to idle. drawCowboy is called once per frame; it draws a shadow first, then
 * the frame for the current state, and adds 0.6 to stateTime. The smoke and sign positions are
 * chosen once per shot and reused by every SHOOTING draw.
 */
package pl.fennolio.bangbang;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

public class Cowboy extends Person {

    private static final float RUNNING_FRAME_DURATION = 0.6f;
    private TextureRegion cowboyFrame;
    float stateTime = 0;
    private Animation<TextureRegion> walkAnimation;
    private TextureRegion still;
    private TextureRegion shot;

    private TextureRegion cowboyShadow;
    private TextureRegion oldFrame;

    private TextureRegion bangSign;

	private Vector2 smokePos;
	Vector3 bangSignPos;
	private TextureRegion smoke;

    public Cowboy(int backFront, Vector2 pos, TextureAtlas textureAtlas) {
        this.backFront = backFront;
        this.state = State.WALKING;
        // Copied, so moving the cowboy leaves the caller's vector unchanged.
        this.position = pos.cpy();
        // bounds is static in Person, so this replaces the rectangle shared by every Person with a
        // 52 by 102 one.
        this.bounds = new Rectangle();
        this.bounds.setWidth(52f);
        this.bounds.setHeight(102f);

        cowboyShadow = textureAtlas.findRegion("shadow_small");

        bangSign  = textureAtlas.findRegion("bang");
    	smoke = textureAtlas.findRegion("smoke");
        still = textureAtlas.findRegion("c_b_still");
        shot = textureAtlas.findRegion("c_b_shot");
        TextureRegion[] walkFrames = new TextureRegion[4];
        walkFrames[0] = textureAtlas.findRegion("c_b_still");
        walkFrames[1] = textureAtlas.findRegion("c_b_walk",1);
        walkFrames[2] = walkFrames[0];
        walkFrames[3] = textureAtlas.findRegion("c_b_walk",2);
        // A frame duration of 4.8 against 0.6 per draw gives a new frame, and with it an 8-unit
        // step, every eighth draw.
        this.walkAnimation = new Animation<>(RUNNING_FRAME_DURATION*8, walkFrames);

        oldFrame = walkFrames[0];

    }

    
    public void bangBang(){    	
    	// A shot starts only from a state other than WALKING and SHOOTING, so it cannot restart
    	// while showing and cannot happen before the walk-in ends.
    	if( this.state!=State.WALKING && this.state!=State.SHOOTING ) {	
    		this.state=State.SHOOTING;
    		// Both positions are set before any SHOOTING draw, which reads them.
    		this.bangSignPos = bangSignPosition();
    	
    		this.smokePos = smokePosition();
    		
    		float delay = 0.5f; // seconds

    		// The task sets the state back to IDLE 0.5 seconds later, which ends the shooting
    		// pose.
    		Timer.schedule(new Timer.Task() {
    		    @Override
    		    public void run() {
    		    	Cowboy.this.state=State.IDLE;
    		    }
    		}, delay);
    	}
    }
    
    private Vector2 smokePosition() {
    	Vector2 toRet = new Vector2();
    	Random rand = new Random();
    	// Jitter of -3..3 on each axis.
    	int div_x = rand.nextInt(4)*(rand.nextFloat()<0.5?-1:1); 
    	int div_y = rand.nextInt(4)*(rand.nextFloat()<0.5?-1:1); 

    	// Centres the smoke on the cowboy's right edge at mid height: x 100, width 52 and smoke 32
    	// wide give 136, plus jitter.
    	toRet.x=this.getPosition().x+this.getBounds().width-(smoke.getRegionWidth()/2.0f) + div_x;
    	toRet.y=this.getPosition().y+this.getBounds().height/2 + (div_y);

    	return toRet;
    }


    public void drawCowboy(SpriteBatch spriteBatch) {
    	spriteBatch.draw(cowboyShadow, this.getPosition().x - (cowboyShadow.getRegionWidth() / 2) - 28f, this.getPosition().y - 4f);

    	switch (this.getState()) {
            case SHOOTING :
            	cowboyFrame=this.shot;
            	// Smoke is drawn first, then the cowboy, then the sign, so the sign ends up on
            	// top.
            	Sprite spr = new Sprite(smoke);
            	spr.setPosition(smokePos.x,smokePos.y);
            	spr.draw(spriteBatch); 	

            	spriteBatch.draw(cowboyFrame, this.getPosition().x, this.getPosition().y);
            	spr = new Sprite(bangSign);
            	// The z component of bangSignPos carries the tilt angle.
            	spr.rotate(this.bangSignPos.z);
            	spr.setPosition(this.bangSignPos.x, this.bangSignPos.y);
            	spr.draw(spriteBatch);            	
            	break;
            case IDLE :
            	cowboyFrame=this.still;
            	spriteBatch.draw(cowboyFrame, this.getPosition().x, this.getPosition().y);            	
            	break;
            case WALKING :
                cowboyFrame = walkAnimation.getKeyFrame(stateTime, true);
                spriteBatch.draw(cowboyFrame, position.x, position.y);
                if (oldFrame != cowboyFrame) {
                    position.set(position.x, position.y + 8f);
                    oldFrame = cowboyFrame;
                }                
                // Snaps to exactly 100 on the step that reaches 96 or more, so 98 becomes 100.
                if (position.y >= 96f) {
                    state = State.IDLE;
                    position.set(position.x, 100f);
                }                                
            break;
        }
        stateTime += RUNNING_FRAME_DURATION;
    }
    
    private Vector3 bangSignPosition() {
    	Vector3 toRet = new Vector3();
    	Random rand = new Random();
    	// The sign sits -23..23 around the centre in x and 12..35 above the top in y.
    	int div_x = rand.nextInt(24)*(rand.nextFloat()<0.5?-1:1); 
    	int div_y = rand.nextInt(24); 

    	toRet.x=getPosition().x+getBounds().width / 2 - bangSign.getRegionWidth() / 2.0f+ (div_x);
    	toRet.y=getPosition().y+getBounds().height+12+(div_y); 
    	// A tilt of -9..9 degrees, stored in z and applied by Sprite.rotate.
    	toRet.z=rand.nextInt(10)*(rand.nextFloat()<0.5?-1:1); 

    	return toRet;
    }
}
