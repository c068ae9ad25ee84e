/*
 * Wraps a File as an entry in a file-picker list, with flags for an up-link entry and a backup
 * file. Whether the path has children is computed once in each constructor and cached, so later
 * changes on disk are not reflected.
 */
package app.common2;

import java.io.File;

public class FileItem {

    private File file;
    private boolean isUpLink;
    private boolean isBackupFlag;
    private boolean hasChildrenFlag;

    public FileItem(File aFile) {
        file = aFile;
        isUpLink = false;
        isBackupFlag = false;

        // file.list() is null for non-directories and unreadable paths, so those count as having
        // no children.
        hasChildrenFlag = (file != null) && (file.list() != null)
                && (file.list().length > 0);
    }

    public FileItem(File aFile, boolean aIsUpLink) {
        file = aFile;
        isUpLink = aIsUpLink;
        isBackupFlag = false;

        hasChildrenFlag = (file != null) && (file.list() != null)
                && (file.list().length > 0);
    }

    public FileItem(File aFile, boolean aIsUpLink, boolean aIsBackup) {
        file = aFile;
        isUpLink = aIsUpLink;
        isBackupFlag = aIsBackup;

        hasChildrenFlag = (file != null) && (file.list() != null)
                && (file.list().length > 0);
    }

    /**
     * Compares path strings exactly, so "a/b" and "a/./b" differ; a null argument gives false.
     */
    public boolean isSamePath(File aFile) {
        if (aFile == null)
            return false;
        return file.getPath().equals(aFile.getPath());
    }

    public boolean hasChildren() {
        return hasChildrenFlag;
    }

    public File getFile() {
        return file;
    }

    public String getDisplayName() {
        // Up-link entries show "..." whatever their file; a null file shows "".
        if (isUpLink) {
            return "...";
        } else {
            return (file != null) ? file.getName() : "";
        }
    }

    public boolean isBackupFile() {
        return isBackupFlag;
    }

    public boolean isUpLink() {
        return isUpLink;
    }

}
