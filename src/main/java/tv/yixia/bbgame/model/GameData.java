package tv.yixia.bbgame.model;

/** A game as the game center lists it: id, title, picture and the data to start it. */
public class GameData {

    private String game_id;
    private String title;
    private String img;
    private String scheme;
    private GameExtraData game;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /** The in-app address that opens the game's page. */
    public String getScheme() {
        return scheme;
    }

    public GameExtraData getGame() {
        return game;
    }

    public void setGame(GameExtraData game) {
        this.game = game;
    }
}
