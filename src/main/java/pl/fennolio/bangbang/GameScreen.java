package pl.fennolio.bangbang;

import com.badlogic.gdx.Gdx;

/**
 * A game: the cowboy and the crowd, drawn like the start screen, with every tap going to
 * screenTouched.
 */
public class GameScreen extends MainScreen {

    public GameScreen(GameMain game) {
        super(game, false);
        Gdx.input.setInputProcessor(this);
    }
}
