package app.photo.thumbs;

public class PhotoItem {

	private boolean selected;
	private String path;

	/**
	 * Starts unselected unless the two-argument constructor says otherwise.
	 */
	public PhotoItem(String path) {
		this.path = path;
		selected = false;
	}

	public PhotoItem(String path, boolean isSelect) {
		this.path = path;
		selected = isSelect;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getPath() {
		return path;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
