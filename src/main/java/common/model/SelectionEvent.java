/*
 * Mutable event holding one selected flag, set in the constructor and changeable later.
 */
package common.model;

/**
 * @description 选择事件
 */
public class SelectionEvent {


	private boolean selected;

	public SelectionEvent(boolean isSelected) {
		this.selected = isSelected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
