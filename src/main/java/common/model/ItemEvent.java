/*
 * Event naming one item by id, with a checked flag that can be changed after creation.
 */
package common.model;

/**
 * @description 条目数据
 */
public class ItemEvent {

    private String itemId;
    private boolean checked;

    /**
     * checked starts as false with this constructor.
     */
    public ItemEvent(String itemId) {
        this.itemId = itemId;
    }

    public ItemEvent(String itemId, boolean checked) {
        this.itemId = itemId;
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getItemId() {
        return itemId;
    }
}
