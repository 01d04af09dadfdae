/*
 * Draws either the start screen or the game screen each frame into one SpriteBatch under a fixed
 * 480x800 camera, then steps the Box2D world. Citizens are created above the screen, sorted and
 * pushed apart every frame by swarm, and replaced when they leave the bottom or right edge.
 * Touches arrive through screenTouched: on the start screen they show the tutorial or open
 * GameScreen, and in play they fire at the idle zombie with the smallest timeToDeath. Score drives
 * currentLevel through levelUp, which adds citizens. The high score is kept in Preferences and
 * also passed to the game service engine.
 */
package pl.fennolio.bangbang;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WorldRenderer {

	/**
	 * Fixed step and iteration counts passed to world.step once per render call, after drawing.
	 */
	static final float BOX_STEP = 1 / 60f;
	static final int BOX_VELOCITY_ITERATIONS = 6;
	static final int BOX_POSITION_ITERATIONS = 2;
	/**
	 * Pixel step used for boundary bumps and for the tie-break push in swarm; swarm also scales
	 * overlap vectors by DIV/16, which is 0.25.
	 */
	static final float DIV = 4.0f;

    GameMain myGame;
	
	World world;
	OrthographicCamera camera;
	SpriteBatch spriteBatch;
	TextureAtlas textureAtlas;
	Cowboy cowboy;
	
	Stage stage;
	Button playButton;
	
    Tracker tracker;

	TextureRegion shadow;
	TextureRegion playSign;
	TextureRegion bangSign;
	TextureRegion scoreSign;
	TextureRegion gameOver;
	TextureRegion highScoreImg;
	TextureRegion redRectangle;
	
	/**
	 * Built once with 64 sprites; drawGameOver draws only the first killCnt of them.
	 */
	private ArrayList<Sprite> gameOverScreen;
	
	private Texture tutorial;
	private Texture background;
	private Texture overlay;
	private Texture wanted;

    private final GameServiceEngine gse;
	
	TextureRegion[] digitFrames;

	boolean isGameOver = false;
	boolean isCitizenKilled = false;
	boolean isStartScreen;
	boolean isTutorial = false;
	boolean isStageThreadRunning = false;

	int highScore = 0;	
	int currentScore = 0;
	/**
	 * A negative value means play has not started, and screenTouched ignores game-screen taps
	 * until it is zero or more.
	 */
	int currentLevel;
	int killCnt = 0;
	
	/**
	 * Counts game-over frames; a tap returns to MainScreen only after more than 50 of them.
	 */
	private int delayCounter = 0;

	
	ArrayList<Citizen> citizens;
	
	/**
	 * loadTextures must run before initCamera and initObjects, because initObjects reads the
	 * atlas, playSign and the camera.
	 */
	public WorldRenderer(World world, GameMain g, boolean startScreen) {

        myGame = g;
        tracker = (Tracker) myGame.getAnalyticsEngine().getTracker();
        gse = myGame.getGameServiceEngine();
		
		this.isStartScreen = startScreen;
		this.world = world;
		
		this.spriteBatch = new SpriteBatch();
		// The stage exists only on the start screen, so dispose checks it for null.
		if (isStartScreen) {
			stage = new Stage(new ExtendViewport(800,480));
			stage.clear();
		}
		
		citizens = new ArrayList<Citizen>();
	
		currentLevel = -1;
		
		getHighScore();
		Gdx.app.log("start", "highScore: " + highScore);
		
		loadTextures();
		initCamera();
		initObjects();
	}

	private void loadTextures() {
		background = new Texture(Gdx.files.internal("data/bg.png"));

		overlay = new Texture(Gdx.files.internal("data/overlay.png"));
		tutorial = new Texture(Gdx.files.internal("data/tutorial.png"));

		textureAtlas = new TextureAtlas(Gdx.files.internal("data/bangbang.atlas"));
		shadow = textureAtlas.findRegion("shadow_small");
		bangSign = textureAtlas.findRegion("bangmain");
		playSign = textureAtlas.findRegion("play");
		scoreSign = textureAtlas.findRegion("scores");
		gameOver = textureAtlas.findRegion("gameover");
		highScoreImg = textureAtlas.findRegion("highscore");

        redRectangle = textureAtlas.findRegion("redrectangle");

		wanted = new Texture(Gdx.files.internal("data/wanted.png"));

		digitFrames = new TextureRegion[10];
		for (int i = 0; i < digitFrames.length; i++) {
			digitFrames[i] = textureAtlas.findRegion("digit", i);
		}

        gameOverScreen = new ArrayList<Sprite>();
        fillGameOverScreen();
	}

    /**
     * Sizes run from 0 to 124, x from 0 to 356 and y from 0 to 796, all in steps of 4 pixels.
     */
    private void fillGameOverScreen() {
        Random rand = new Random();
        for(int i = 0; i < 64; ++i){
            int size = rand.nextInt(32) * 4;
            Sprite rr = new Sprite(redRectangle);
            int x = rand.nextInt(90) * 4;
            int y = rand.nextInt(200) * 4;
            rr.setSize(size, size);
            rr.setPosition(x,y);
            gameOverScreen.add(rr);
        }
    }

	private void initObjects() {
		int citizenCount;
		if (isStartScreen) {
			citizenCount = 15;
			Gdx.input.setInputProcessor(stage);
			Skin playBSkin = new Skin();
			Skin GPGSBSkin = new Skin();
			playBSkin.addRegions(textureAtlas); 
			GPGSBSkin.addRegions(textureAtlas);
			Button.ButtonStyle playBStyle = new Button.ButtonStyle();
			playBStyle.up = playBSkin.getDrawable("play");
			playBStyle.down = playBSkin.getDrawable("play");
			playButton = new Button(playBStyle);
			// 240 is half the camera width, so this centres the button horizontally.
			playButton.setPosition(240-playSign.getRegionWidth()/2, 200);
			playButton.setHeight(playSign.getRegionHeight());
			playButton.setWidth(playSign.getRegionWidth());
			playButton.addListener( new InputListener(){

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					WorldRenderer.this.screenTouched();
					// Once the tutorial is showing, later touches go to the current screen, cast
					// to MainScreen, instead of this stage.
					if (isTutorial) 
						Gdx.input.setInputProcessor((MainScreen) myGame.getScreen());								
					Gdx.app.log("Play","Pressed");
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,	int pointer, int button) {}						
				
			});	
			
			stage.addActor(playButton);
			stage.getViewport().setCamera(camera);
		} else {
			citizenCount = 10;
			cowboy = new Cowboy(Person.POSITION_BACK,new Vector2(214,-100),textureAtlas);
		}
		for (int i = 0; i < citizenCount; i++)
			citizens.add(newCitizen());
		
		if (!isStartScreen) {
			//let's randomly select one of the citizens to be a zombie
			int badOneIndex = new Random().nextInt(3) + 2;
			citizens.get(badOneIndex).setZombie(true);
		}
		Collections.sort(citizens, new CitizenSorter());
		checkDistances(citizens);
	}
	
	/**
	 * One pass: each citizen is compared with every later one in the list, and any later citizen
	 * whose position is within 120 pixels is moved up by 108. For example, (0,0) and (50,0) are 50
	 * apart, so the second moves to (50,108). Moved citizens are not checked again against earlier
	 * ones.
	 */
	private void checkDistances(ArrayList<Citizen> citizens) {
		int current = 1;
		for (Citizen c : citizens ) {
			List<Citizen> subCitizens = citizens.subList(current, citizens.size());
			for (Citizen c2 : subCitizens) {
				Vector2 sub = new Vector2(c.getPosition());
				sub.sub(c2.getPosition());
				float len = sub.len();
				if (Math.abs(len)  < 120) {
					c2.setPosition(c2.getPosition().x, c2.getPosition().y + 108);
				}
					
			}
			current++;
			if (current >= citizens.size()) break;
		}
	}

	private void initCamera() {
		this.camera = new OrthographicCamera(480, 800);
		camera.viewportHeight = 800;
	    camera.viewportWidth = 480;

	    // Centring at (240,400) makes world units equal to pixels, with the origin at the
	    // bottom-left.
	    camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
	    camera.update();
	    spriteBatch.setProjectionMatrix(camera.combined);
	}
	
	private boolean cowboyOnThePlace() {
		if (cowboy.getState() != Person.State.WALKING)
			return true;
		else
			return false;
	}

	/**
	 * The overlay is drawn last so it covers every sprite of either screen.
	 */
	public void render() {		
		
	    Gdx.gl.glClearColor(1, 1, 1, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
        spriteBatch.draw(background, 0, 0);
		if (isStartScreen) {
			drawStartScreen();
		} else {
			drawGameScreen();
		}	
        spriteBatch.draw(overlay, 0, 0);
		spriteBatch.end();		
		world.step(BOX_STEP, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
	}
	
	/**
	 * At most one killed citizen is removed per frame, the last one found, and each removal calls
	 * levelUp.
	 */
	private void removeZombie(){
		Citizen toRemove = null;
		for (Citizen c : citizens) {
			if (c.isKilled)
				toRemove = c;
		}
		if (toRemove != null) {
			citizens.remove(toRemove);
			levelUp();			
		}
	}

    private void levelUp() {
        // Works out to 4·ln(score+1)+1. At score 9 it is ln 100 ≈ 4.6, doubled to 9.2, plus 1,
        // truncated to 10, so 10/4 = 2 citizens are added. At score 0 the level is 1 and none are
        // added.
        currentLevel = (int)(Math.abs(Math.log(Math.pow(currentScore+1,2))) * 2 + 1);
        Gdx.app.log("currentLevel:", "" + currentLevel);
        ArrayList<Citizen> newCitizens = new ArrayList<Citizen>();
        if (citizens.size() < 30) {
            for (int i = 0; i < (currentLevel / 4); i++) {
                newCitizens.add(newCitizen());
            }
            citizens.addAll(newCitizens);
        }
    }

    /**
     * Returns null when no zombie is idle and unkilled, and otherwise the one with the smallest
     * timeToDeath.
     */
    private Citizen checkForActiveZombie() {
		ArrayList<Citizen> zombiesOnScreen = new ArrayList<Citizen>();
		for (Citizen c : citizens) {
			if (c.isZombie) {
				if (c.getState() == Person.State.IDLE) {
					if (!c.isKilled)
						zombiesOnScreen.add(c);					
				}
			}
		}
		Citizen toRet;
		if (zombiesOnScreen.size() == 0){
			toRet = null;
		} else
		{			
			toRet = zombiesOnScreen.get(0);
			for (Citizen c : zombiesOnScreen) {
				if (c != toRet)
					if (c.timeToDeath() < toRet.timeToDeath())
						toRet = c;
			}		
		}
		return toRet;
	}
	
	private void drawStartScreen() {
		boolean needNew = false;
		Citizen toErase = null;
		// Sorting each frame makes draw order follow CitizenSorter. The cowboy field is null on
		// the start screen, so swarm gets no cowboy here.
		Collections.sort(citizens, new CitizenSorter());
		swarm(citizens,cowboy, null);
		for (Citizen c : citizens) {
			c.drawCitizen(spriteBatch);
			drawShadow(c.getPosition());
			if (c.getPosition().y < -104 || c.getPosition().x > 480) {
				needNew = true;
				toErase = c;
			}
		}
		// Only one citizen per frame is replaced, the last one found off-screen; any others are
		// handled on later frames.
		if (needNew)
			citizens.add(newCitizen());
		
		if (toErase != null)
			citizens.remove(toErase);
		// Centred horizontally, with its vertical centre at 500.
		spriteBatch.draw(bangSign, 240-bangSign.getRegionWidth()/2, 400-bangSign.getRegionHeight()/2+100);

		stage.act(Gdx.graphics.getDeltaTime());
		// The stage is only acted on and never drawn, so the button is drawn directly into this
		// batch.
		playButton.draw(spriteBatch, 1);
		
		drawScore(true);
		
		if (isTutorial) {
			drawTutorial();
		}
		
	}

	private void drawGameScreen() {
		// The first frame the cowboy is not walking, the level becomes 10, which enables taps.
		if (cowboyOnThePlace()) {
			if (currentLevel < 0)
				currentLevel = 10;
		}
		removeZombie();
		boolean needNew = false;
		Citizen toErase = null;
		Collections.sort(citizens, new CitizenSorter());
		swarm(citizens, cowboy, null);
		for (Citizen c : citizens) {
			c.drawCitizen(spriteBatch);
			drawShadow(c.getPosition());
			if (c.getPosition().y < -104 || c.getPosition().x > 480) {
				needNew = true;
				toErase = c;
			}
		}
		if (needNew)
			citizens.add(newCitizen());
		
		if (toErase != null)
			citizens.remove(toErase);

		cowboy.drawCowboy(spriteBatch);	
		
		if (cowboy.getState() == Person.State.IDLE)
			if (currentLevel < 0)
				currentLevel = 1;
		
		// A killed citizen takes precedence over a killed cowboy. While the cowboy is down,
		// killCnt grows every frame, so one more red rectangle shows per frame until drawGameOver
		// caps it at 64.
		if (isCitizenKilled){
			drawGameOver(false);
			isGameOver = true;
		} else
			if (isCowboyKilled()) {
				drawGameOver(true);
				isGameOver = true;
                killCnt++;
			}
		drawScore(false);
	}

	private void drawScore(boolean isHighScore) {
		int scoreToDraw;
		if (isHighScore)
			scoreToDraw = highScore;
		else{
			// Only three digits fit, so a score above 999 wraps to 0 and the level resets to 1.
			if (currentScore > 999) {
				currentScore = 0;
				currentLevel = 1;
			}
			scoreToDraw = currentScore;
		}
		String score = String.valueOf(scoreToDraw);
		// Left-pads with byte 48, the character '0', so 7 becomes "007".
		byte[] newScore = new byte[3];
		for (int i=0; i < newScore.length; i++)
			newScore[i] = 48;
		for (int i = 0, j = newScore.length - score.length(); j < newScore.length; j++, i++) {
			 newScore[j] = (byte)score.charAt(i);
		}
		
		String paddedScore = new String(newScore);
		float x;
		int y = 720;
		
		for (int i = 0; i < paddedScore.length(); i++) {
			int digit = Integer.parseInt("" + paddedScore.charAt(i));
			// x = 240 + (i − 1.5)·width. With a 40-pixel digit this gives 180, 220 and 260.
			x = 240 + (float) (i * digitFrames[digit].getRegionWidth() - ((double)paddedScore.length()/2) * digitFrames[digit].getRegionWidth());
			spriteBatch.draw(digitFrames[digit], x, y);
		}
		if (isHighScore) {
			spriteBatch.draw(highScoreImg, 35, y);
		}
	}

        private void drawGameOver(boolean hasBeenKilled) {
        // The new record is saved and then read back from Preferences, so highScore matches what
        // was stored.
        if (currentScore > highScore) {
            highScore = currentScore;
            saveHighScore();
            getHighScore();

        }
        delayCounter++;
        if (hasBeenKilled){
            if (killCnt > gameOverScreen.size())
                killCnt = gameOverScreen.size();
            for (int i = 0; i < killCnt; i++){
                gameOverScreen.get(i).draw(spriteBatch);
            }
            spriteBatch.draw(gameOver, 240-gameOver.getRegionWidth()/2, 400-gameOver.getRegionHeight()/2);

            Timer t = new Timer();
            t.delay(500);
            t.stop();
        }
        else
            spriteBatch.draw(wanted, 0, 0);
    }

	/**
	 * The cowboy counts as killed as soon as any citizen has shot.
	 */
	private boolean isCowboyKilled() {
		for (Citizen c : citizens) {
			if (c.hasShot)
				return true;
		}
		return false;
	}

	/**
	 * For each citizen, the first other person, cowboy included, whose centre is closer than the
	 * citizen's bounds width pushes it away by a quarter of the centre difference. Centres 20
	 * pixels apart horizontally with width 60 give a move of (5,0). Only the first overlap per
	 * citizen is handled each frame, and the cowboy itself is never moved.
	 */
	private void swarm(ArrayList<Citizen> citizens, Cowboy cowboy, ArrayList otherObjects) {
		
		ArrayList<Person> allThePeople = new ArrayList<Person>();
		allThePeople.addAll(citizens);
		
		if (cowboy != null) {
			allThePeople.add(cowboy);
		}
		
		Vector2 leader = new Vector2(0,-DIV);
		Vector2 newPosition;
		Vector2 change;
		
		for (Person p : allThePeople) {
			if (p instanceof Cowboy) {
				continue;
			} else if (p instanceof Citizen) {
				newPosition = p.getPosition();
				for (Person p1 : allThePeople) {
                    if (p == p1)
                        continue;
					change = howFar(p, p1);
					float dist = p.getCenter().dst(p1.getCenter());
					float angle = p.getCenter().sub(p1.getCenter()).angle();
					if (dist < p.getBounds().getWidth()) {
						// push apart people standing exactly on top of each other
						if (p.getCenter().x == p1.getCenter().x) {
							if (p.getCenter().x < 240)
								change.set(change.x+DIV, change.y);
							else
								change.set(change.x-DIV, change.y);
						}
						change.scl(DIV/16);
						newPosition.add(change);
						break;
					}
				}
				p.setPosition(newPosition);
                boundBump(p);
			}
		}
	}
	
	/**
	 * Pushes a person back DIV pixels per call when past the right edge (480 minus its width) or
	 * left of 0.
	 */
	void boundBump(Person p) {
		if (p.getPosition().x > 480 - p.getBounds().getWidth()) {
			p.setPosition(new Vector2(p.getPosition().x-(DIV), p.getPosition().y));
		} else if (p.getPosition().x < 0) {
			p.setPosition(new Vector2(p.getPosition().x+(DIV), p.getPosition().y));
		}		
	}

	/**
	 * Returns the vector from p2's centre to p1's centre.
	 */
	public Vector2 howFar(Person p1, Person p2) {
		Vector2 cP1 = p1.getCenter();
		Vector2 cP2 = p2.getCenter();
		Vector2 howFar = cP1.sub(cP2);
		return howFar;
	}

	private void drawShadow(Vector2 position) {
		// Centres the shadow 28 pixels left of position.x, 4 pixels below the feet.
		spriteBatch.draw(shadow, position.x - shadow.getRegionWidth()/2 - 28, position.y -4);		
	}
	
	private Citizen newCitizen() {
		Random rand = new Random();
		// Spawn x runs from 0 to 416 in steps of 52, and y from 800 to 1424 in steps of 104, above
		// the visible area.
		int x = rand.nextInt(9) * 52;
		int y = rand.nextInt(7) * 104;
		// The second argument is −currentLevel/20, for example −0.5 at level 10.
		Citizen c = new Citizen(Person.POSITION_FRONT, -(float) currentLevel/20,new Vector2(x,y+800),textureAtlas);
		int zombieCount = 0;
		for (int i = 0; i < citizens.size(); ++i) {
			if (citizens.get(i).isZombie)
				zombieCount++;
		}
		// Integer division: at level 1 no zombie is made, and at level 10 up to five exist at
		// once.
		if (zombieCount < (currentLevel / 2))
			c.setZombie(true);
		return c;
	}

	public void screenTouched() {
		if (isStartScreen){
            Gdx.app.log("screenTouched", "startScreen");
            // A player whose high score is below 3 sees the tutorial on the first tap; the next
            // tap starts the game.
            if (highScore < 3 && !isTutorial)
				isTutorial = true;
			else
				myGame.setScreen(new GameScreen(myGame));
		} else {
			if (currentLevel >= 0) {
				if (isGameOver) {
					if (delayCounter > 50)
						myGame.setScreen(new MainScreen(myGame));
				} else {
					if (currentLevel < 0) currentLevel = 1;
					cowboy.bangBang();
					Citizen victim = checkForActiveZombie();
					if (victim != null){
						currentScore++;
						victim.hasBeenShot();
					}
					else {
						// Firing with no active zombie means an innocent was shot, which ends the
						// game on the next frame.
						isCitizenKilled = true;
                		try {
                            // Exceptions from analytics are swallowed so tracking cannot interrupt
                            // play.
                            myGame.getAnalyticsEngine().trackEvent("", "", "", 0);
		                        } catch(Exception e) {
		                        }
					}
				}
			}
		}
	}
	
	public void drawTutorial() {
		spriteBatch.draw(tutorial, 0, 0);
	}
	
	public void saveHighScore() {
		Preferences prefs = Gdx.app.getPreferences("My Preferences");		
		prefs.putInteger("highScore", highScore);
		// flush writes the value to storage before it is sent to the game service engine.
		prefs.flush();
		gse.setHighScore(highScore);
	}
	
	public void getHighScore() {
		Preferences prefs = Gdx.app.getPreferences("My Preferences");
		// Returns 0 when nothing has been saved yet.
		highScore = prefs.getInteger("highScore",0);
	}

	/**
	 * The TextureRegions belong to the atlas and are released with it.
	 */
	public void dispose() {
		spriteBatch.dispose();
		textureAtlas.dispose();
		background.dispose();
		overlay.dispose();
		tutorial.dispose();
		wanted.dispose();
		if (stage != null)
			stage.dispose();
	}
}
