package game.classify;

import java.util.List;

/**
 * One section of a classify tab: its title and category, the games it lists by name, and how many it shows at most.
 */
public class GameSetBean {

    private String title;
    private String category;
    private Integer maxShowNumber;
    private List<String> gameIds;
    private String tag;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getMaxShowNumber() {
        return maxShowNumber;
    }

    public void setMaxShowNumber(Integer maxShowNumber) {
        this.maxShowNumber = maxShowNumber;
    }

    public List<String> getGameIds() {
        return gameIds;
    }

    public void setGameIds(List<String> gameIds) {
        this.gameIds = gameIds;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
