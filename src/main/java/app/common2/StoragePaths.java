/*
 * Gathers candidate storage mount directories from several sources and reduces them to readable,
 * writable and distinct volumes. findStoragePaths merges the primary external storage directory
 * with the results of findFromStorageDirs, readMountPaths, scanMountDirs and findFromProcMounts.
 * It then passes the union to filterWritablePaths. That filter drops paths that are not
 * accessible, and also paths whose free, total and usable space all equal those of a path already
 * accepted. Read failures are handed to Xbb.getInstance().onError, and the affected source then
 * contributes whatever it gathered before the failure.
 */
package app.common2;

import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bridetec.ui.Xbb;

public abstract class StoragePaths {

    // ------------ memory paths finder ------------

    public static class MountInfo {

        /**
         * One mount entry from findFromProcMounts. Its index is -1 for the primary external
         * storage and counts up from 1 for the other vold block devices.
         */
        public final String path;
        public final boolean emulated;
        public final boolean readOnly;
        public final int index;

        MountInfo(@NonNull String path, boolean emulated, boolean readOnly, int index) {
            this.path = path;
            this.emulated = emulated;
            this.readOnly = readOnly;
            this.index = index;
        }
    }

    /**
     * A path is compared only with paths already accepted. Of two paths on one volume, whichever
     * the HashSet yields first is kept, and HashSet iteration order is not defined.
     */
    public static HashSet filterWritablePaths(@NonNull HashSet paths) {
        long timeTick = System.currentTimeMillis();

        HashSet result = new HashSet();

        nextPath:
        for (String checkPath : (HashSet<String>) paths) {
            for (String goodPath : (HashSet<String>) result) {
                if (checkPath.equals(goodPath)) {
                    AppLog.trace("equals: " + goodPath);
                    continue nextPath;
                }
            }
            boolean match = false;
            File checkPathDir = new File(checkPath);
            for (String goodPath : (HashSet<String>) result) {
                File goodDir = new File(goodPath);
                // Identical space counts are taken as the same volume. For example, two paths that
                // both report 64e9 total, 10e9 free and 9e9 usable bytes count once, even if their
                // directories differ.
                if ((checkPathDir.getFreeSpace() == goodDir.getFreeSpace())
                        && (checkPathDir.getTotalSpace() == goodDir.getTotalSpace())
                        && (checkPathDir.getUsableSpace() == goodDir.getUsableSpace())) {
                    match = true;
                    AppLog.trace("find: " + goodPath + " and " + checkPath);
                    break;
                }
            }
            if (match)
                continue;

            // A path that fails these checks is not added, so it cannot shadow later paths through
            // the space comparison.
            if (checkPathDir.exists()
                    && checkPathDir.canWrite()
                    && checkPathDir.canRead()) {
                result.add(checkPath);
            }
        }

        timeTick = System.currentTimeMillis() - timeTick;
        AppLog.trace("checkForGoodPaths1() work delay: " + timeTick + "ms");

        return result;
    }

    /**
     * Walks depth-limited through the children of findStorage. A child directory with nonzero
     * free, total and usable space is added if it is readable and writable, and is not descended
     * into. If it has space but lacks access, the walk recurses into it with a lower level.
     * Non-directories and children without space are skipped. Starting at 5, for example, a
     * non-writable /storage/emulated is entered at level 4, and a writable /storage/emulated/0
     * below it is added.
     */
    private static void collectSubStorages(byte maxLevel, @NonNull HashSet validPaths, @NonNull File findStorage) {
        AppLog.trace("recu(), call with maxLevel: " + maxLevel);
        // The check comes before listing, so a call with level 1 still examines its children, and
        // level 0 or below returns at once.
        if (maxLevel < 1)
            return;
        // listFiles gives null for unreadable directories, and such a directory contributes
        // nothing.
        File[] rootPaths = findStorage.listFiles();
        if (rootPaths != null) {
            for (File root : rootPaths) {
                AppLog.trace("recu(), Check this substorage: " + root);
                AppLog.trace("recu(), exists(): " + root.exists());
                AppLog.trace("recu(), isDirectory(): " + root.isDirectory());
                AppLog.trace("recu(), getTotalSpace(): " + root.getTotalSpace());
                AppLog.trace("recu(), getFreeSpace(): " + root.getFreeSpace());
                AppLog.trace("recu(), getUsableSpace(): " + root.getUsableSpace());
                AppLog.trace("recu(), canWrite(): " + root.canWrite());
                AppLog.trace("recu(), canRead(): " + root.canRead());
                if (root.isDirectory()
                        && root.getFreeSpace() > 0
                        && root.getTotalSpace() > 0
                        && root.getUsableSpace() > 0) {
                    if (root.canRead() && root.canWrite()) {
                        validPaths.add(root.getPath());
                        AppLog.trace("recu(), add substorage: " + root.getPath());
                    } else {
                        // the level stays lowered for the following siblings too
                        maxLevel--;
                        collectSubStorages(maxLevel, validPaths, root);
                    }
                }
            }
        }
    }

    @NonNull
    public static HashSet findStoragePaths() {
        HashSet result = new HashSet();
        // add external
        result.add(Environment.getExternalStorageDirectory().getPath());

        long timeTick;

        timeTick = System.currentTimeMillis();
        result.addAll(findFromStorageDirs());
        timeTick = System.currentTimeMillis() - timeTick;
        AppLog.trace("methodFour() work delay: " + timeTick + "ms");

        timeTick = System.currentTimeMillis();
        result.addAll(readMountPaths());
        timeTick = System.currentTimeMillis() - timeTick;
        AppLog.trace("methodOne() work delay: " + timeTick + "ms");

        timeTick = System.currentTimeMillis();
        result.addAll(scanMountDirs());
        timeTick = System.currentTimeMillis() - timeTick;
        AppLog.trace("methodTwo() work delay: " + timeTick + "ms");

        timeTick = System.currentTimeMillis();
        result.addAll(findFromProcMounts());
        timeTick = System.currentTimeMillis() - timeTick;
        AppLog.trace("methodThree() work delay: " + timeTick + "ms");

        // The union is filtered as a whole, so a path found by several sources is checked once.
        return filterWritablePaths(result);
    }

    @NonNull
    private static HashSet readPathsFromFile(File file, boolean voldFormat) {
        HashSet result = new HashSet();
        BufferedReader bufferedReader = null;
        try {
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while ((line = bufferedReader.readLine()) != null) {
                HashSet paths = null;
                if (voldFormat)
                    paths = parseFstabLine(line);
                else
                    paths = parseVoldMountLine(line);

                if (paths == null)
                    continue;
                result.addAll(paths);
            }
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                Xbb.getInstance().onError(e);
            }
        }

        // always add external storage
        result.add(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Because the external storage directory is added after reading, the returned set is never
        // empty.
        return result;
    }

    @NonNull
    public static HashSet findFromStorageDirs() {
        HashSet result = new HashSet();
        HashSet findDirs = new HashSet();

        File rootDirectory = new File("/");
        // With no root directory the result is empty.
        if (!rootDirectory.exists()) {
            return result;
        }
        String[] files = rootDirectory.list();
        for (int i = 0; (files != null) && (i < files.length); i++) {
            if (files[i].contains("storage")) {
                findDirs.add(files[i]);
                AppLog.trace("Find stoarage dir: " + files[i]);
            }
        }
        for (String findStorageName : (HashSet<String>) findDirs) {
            File findStorage = new File(findStorageName);
            AppLog.trace("getFromStorageDir(), find storage: " + findStorage);
            AppLog.trace("getFromStorageDir(), findStorage.exists(): " + findStorage.exists());
            AppLog.trace("getFromStorageDir(), findStorage.isDirectory(): " + findStorage.isDirectory());
            AppLog.trace("getFromStorageDir(), findStorage.getTotalSpace(): " + findStorage.getTotalSpace());
            if (findStorage.exists()
                    && findStorage.isDirectory()) {
                collectSubStorages((byte)5, result, findStorage);
            }
        }

        return result;
    }

    @NonNull
    public static HashSet readMountPaths() {
        // vold.fstab is parsed with the flag set to true and /proc/mounts with false, and both
        // results are merged into the first set.
        HashSet voldPaths = readPathsFromFile(new File("/system/etc/vold.fstab"), true);
        HashSet fstabPaths = readPathsFromFile(new File("/proc/mounts"), false);
        voldPaths.addAll(fstabPaths);
        if (voldPaths.isEmpty()) {
            voldPaths = new HashSet();
            String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            voldPaths.add(defaultPath);
        }

        return voldPaths;
    }

    @NonNull
    public static HashSet findFromProcMounts() {
        List mPaths = new ArrayList();
        String mExternalPath = Environment.getExternalStorageDirectory().getPath();
        boolean addExternal = Environment.isExternalStorageRemovable();
        // External storage is treated as emulated when the platform reports it as not removable.
        boolean mIsEmulated = !addExternal;
        int mountNumber = 1;
        // Counts as mounted in both the read-write and the read-only state.
        boolean mIsMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean mIsReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        BufferedReader reader = null;
        try {
            HashSet tmpPaths = new HashSet();
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!(line.contains("vfat") || line.contains("/mnt"))) continue;

                StringTokenizer tokens = new StringTokenizer(line, " ");
                // A line with fewer than four space-separated tokens throws
                // NoSuchElementException. The IOException handlers do not catch it, so it
                // propagates to the caller after the finally block closes the reader.
                tokens.nextToken(); //device

                String mMountPoint = tokens.nextToken(); //mount point
                if (tmpPaths.contains(mMountPoint)) continue;

                tokens.nextToken(); //file system
                // For example, "rw,nosuid,relatime" gives false and "ro,relatime" gives true.
                List flags = Arrays.asList(tokens.nextToken().split(",")); //flags
                boolean mReadOnly = flags.contains("ro");

                if (mMountPoint.equals(mExternalPath)) {
                    tmpPaths.add(mExternalPath);
                    mPaths.add(0, new MountInfo(mExternalPath, mIsEmulated, mReadOnly, -1));
                } else if (line.contains("/dev/block/vold")) {
                    //exclude some not real Phone Memory partitions
                    if (!line.contains("/mnt/secure")
                            && !line.contains("/mnt/asec")
                            && !line.contains("/mnt/obb")
                            && !line.contains("/dev/mapper")
                            && !line.contains("tmpfs")) {
                        tmpPaths.add(mMountPoint);
                        mPaths.add(new MountInfo(mMountPoint, false, mReadOnly, mountNumber++));
                    }
                }
            }
            // If the external path never appeared as a mount point but the storage state says
            // mounted, it is still put first, using the read-only flag from the storage state.
            if (!tmpPaths.contains(mExternalPath) && mIsMounted) {
                mPaths.add(0, new MountInfo(mExternalPath, mIsEmulated, mIsReadOnly, -1));
            }
        } catch (FileNotFoundException e) {
            Xbb.getInstance().onError(e);
        } catch (IOException e) {
            Xbb.getInstance().onError(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Xbb.getInstance().onError(e);
            }
        }

        // The list is copied into a set of paths, so the ordering and MountInfo details are
        // dropped.
        HashSet result = new HashSet();
        List mPaths2 = new ArrayList();
        mPaths2.addAll(mPaths);
        Iterator it = mPaths2.iterator();
        while (it.hasNext()) {
            MountInfo mountInfo = (MountInfo) it.next();
            result.add(mountInfo.path);
        }

        return result;
    }

    @NonNull
    public static HashSet scanMountDirs() {
        HashSet valid = new HashSet(10);

        List volddir = new ArrayList(10);
        List fstabdir = new ArrayList(10);

        // always add sdcard
        volddir.add("/mnt/sdcard");
        fstabdir.add("/mnt/sdcard");

        try {
            File vold_fstab = new File("/proc/mounts");
            if (vold_fstab.exists()) {
                try (Scanner scanner = new Scanner(vold_fstab)) {
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    if (line.startsWith("/dev/block/vold/")) {
                        String lines[] = line.split(" ");
                        // For example, "/dev/block/vold/179:1 /mnt/extsd vfat rw 0 0" gives
                        // "/mnt/extsd". A line without a space throws
                        // ArrayIndexOutOfBoundsException, and the outer catch then ends the scan
                        // of this file.
                        String substr = lines[1];
                        if (!substr.equals("/mnt/sdcard"))
                            volddir.add(substr);
                    }
                }
                }
            }
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        try {
            File vold_fstab = new File("/system/etc/vold.fstab");
            if (vold_fstab.exists()) {
                try (Scanner scanner = new Scanner(vold_fstab)) {
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    if (line.startsWith("dev_mount")) {
                        String lines[] = line.split(" ");
                        // Splitting is on single spaces, so the third token is the mount point
                        // only when fields are separated by one space each. For example,
                        // "/mnt/extsd:1" is cut to "/mnt/extsd".
                        String substr = lines[2];
                        if (substr.contains(":")) {
                            substr = substr.substring(0, substr.indexOf(":"));
                        }
                        if (!substr.equals("/mnt/sdcard"))
                            fstabdir.add(substr);
                    }
                }
                }
            }
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        // This keeps only the intersection of the two lists. The i-- after a removal re-checks the
        // element that shifted into slot i.
        for (int i = 0; i < volddir.size(); i++) {
            if (!fstabdir.contains((String) volddir.get(i))) {
                volddir.remove(i);
                i--;
            }

        }
        fstabdir.clear();

        List validSignatures = new ArrayList(10);
        for (Object place : volddir) {
            File f = new File((String) place);
            if (f.exists()
                    && f.isDirectory()
                    && f.canWrite()) {
                File[] files = f.listFiles();
                // Each entry adds its name's hash and its length, giving something like "[h1:0,
                // h2:4096, ]". The order follows listFiles, so the same contents listed in a
                // different order give a different signature.
                String signature = "[";
                if (files != null) {
                    for (File file : files) {
                        signature += (file.getName().hashCode()) + ":" + file.length() + ", ";
                    }
                }
                signature += "]";

                // check for duplicates
                boolean isDuplicate = false;
                for (Object sig : validSignatures) {
                    if (signature.equals((String) sig)) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (isDuplicate)
                    continue;

                validSignatures.add(signature);
                valid.add(f.getPath());
            }
        }
        volddir.clear();

        // Falls back to the external storage directory when no candidate survives.
        if (valid.isEmpty())
            valid.add(Environment.getExternalStorageDirectory().getPath());

        return valid;
    }

    /**
     * Null, empty and '#' lines give null so that readPathsFromFile skips them. Otherwise the set
     * holds the "/mnt/..." path between a "/dev/block/vold" prefix and " vfat ", or stays empty.
     * For example, "/dev/block/vold/179:1 /mnt/extsd vfat rw 0 0" gives "/mnt/extsd".
     */
    private static HashSet parseVoldMountLine(@Nullable String line) {
        if (line == null) return null;
        if (line.length() == 0) return null;
        if (line.startsWith("#")) return null;

        HashSet result = new HashSet();
        Pattern pattern = Pattern.compile("/dev/block/vold.*?(/mnt/.+?) vfat .*");
        Matcher m = pattern.matcher(line);
        if (m.find())
            result.add(m.group(1));
        return result;
    }

    /**
     * Tries three patterns in priority order, and a later one is used only if every earlier one
     * found nothing. p_vfat takes a "/mnt/" path followed by spaces and "auto", or by spaces and
     * digits. For example, "dev_mount sdcard /mnt/sdcard auto /devices/x" gives "/mnt/sdcard".
     * p_raw takes the first "/mnt/" path that ends at a space. p_gen takes the first text starting
     * with '/' that ends before a space, so "/dev/block/x /data ext4" gives "/dev/block/x".
     */
    private static HashSet parseFstabLine(@Nullable String line) {
        if (line == null) return null;
        if (line.length() == 0) return null;
        if (line.startsWith("#")) return null;

        HashSet result = new HashSet();
        Pattern p_vfat = Pattern.compile("(/mnt/[^ ]+?)((?=[ ]+auto[ ]+)|(?=[ ]+(\\d*[ ]+)))");
        Pattern p_raw = Pattern.compile("(/mnt/.+?)[ ]+");
        Pattern p_gen = Pattern.compile("/.+?(?= )");

        boolean vfat_found = false;
        boolean raw_found = false;
        boolean gen_found = false;

        Matcher m;
        m = p_vfat.matcher(line);
        vfat_found = m.find();
        if (vfat_found)
            result.add(m.group(1));

        m = p_raw.matcher(line);
        raw_found = m.find();
        if (!vfat_found && raw_found)
            result.add(m.group(1));

        m = p_gen.matcher(line);
        gen_found = m.find();
        if (!vfat_found && !raw_found && gen_found)
            result.add(m.group(0));

        return result;
    }
}
