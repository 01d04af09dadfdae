package pl.fennolio.bangbang;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The start screen. Its WorldRenderer hands the input to the play button's stage; once the
 * tutorial shows, WorldRenderer hands it to this screen, and a tap goes on to screenTouched.
 */
public class MainScreen extends InputAdapter implements Screen {

    private final World world = new World(new Vector2(0, 0), true);
    final WorldRenderer renderer;

    public MainScreen(GameMain game) {
        this(game, true);
    }

    protected MainScreen(GameMain game, boolean startScreen) {
        renderer = new WorldRenderer(world, game, startScreen);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        renderer.screenTouched();
        return true;
    }

    @Override
    public void render(float delta) {
        renderer.render();
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
        if (renderer.stage != null) renderer.stage.getViewport().setScreenBounds(0, 0, width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        world.dispose();
        renderer.dispose();
    }
}
