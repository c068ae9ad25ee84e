/*
 * Pairs a photo path with a flag. The single-argument constructor sets the flag to true, and
 * markAsOld clears it.
 */
package app.photo.thumbs;

public class PhotoEntry {

	private String path;
	private boolean isNew;

	public PhotoEntry(String path) {
		this.path = path;
		isNew = true;
	}

	public PhotoEntry(String path, boolean isNew) {
		this.path = path;
		this.isNew = isNew;
	}

	public boolean hasPath(String path) {
		// Matches exact, case-sensitive paths only.
		return this.path.equals(path);
	}

	public String getPath() {
		return path;
	}

	public boolean isNew() {
		return isNew;
	}

	public void markAsOld() {
		isNew = false;
	}
}
