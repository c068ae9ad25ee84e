/*
 * Packs the app's two SQLite databases into one backup file and restores them from it. On export,
 * the main database bytes, an edition marker and the product database bytes are joined into a
 * temporary file. encodeFile then rewrites that file with every byte raised by one, and the result
 * is copied to the caller's Uri. On import, the Uri is copied to a local file and decodeFile
 * lowers each byte back. The stream is split at the first marker found into temporary database
 * files, which replace the live ones only after both open without error. Both flows return -1 on
 * success and a positive code otherwise.
 */
package backup.database;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import app.common2.AppLog;
import app.common2.AppUtils;

import app.database2.MainDataBaseHelper;
import app.database2.ProductDatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import bridetec.ui.Xbb;

/**
 * All members are static helpers, and the class has no instance state.
 */
public abstract class DatabaseBackup
{
    /**
     * Separator written between the two databases in an export; finding it at the split point
     * marks a lite-edition backup, and importDatabase matches it byte by byte against the decoded
     * stream.
     */
    final static byte[] liteMarker = "RANDOMTEXTALKSDALKSJFLSAKDJFLSSKDJFSKJDfhskjdfhkjKASHFUAHfsshdfgikHAsiuyIAHIuhaifudhUAHSasdAsfA:LbhfprtxmdlLKftFuHAIWfuhAIUHiAUhfiAUwfhIAUHWfAUHWfAUHF0".getBytes();
    /**
     * Pro-edition counterpart of liteMarker; exportDatabase writes exactly one of the two, and
     * importDatabase accepts a stream containing either one.
     */
    final static byte[] proMarker  = "RANDOMTEXTALKSDALKSJFLSAKDJFLSSKDJFSKJDfhskjdfhkjKASHFUAHfsshdfgikHAsiuyIAHIuhaifudhUAHSasdAsfA:LbhfprtxmdlLKftFuHAIWfuhAIUHiAUhfiAUwfhIAUHWfAUHWfAUHF1".getBytes();

    /**
     * Tries to close every given channel even if an earlier close fails, skipping nulls, then
     * rethrows the first IOException seen. Closing an already closed FileChannel has no effect, so
     * the finally blocks can call this after the normal closes.
     */
    private static void closeAll(FileChannel... channels) throws IOException
    {
        IOException error = null;
        for(FileChannel channel : channels)
        {
            try
            {
                if(channel != null) channel.close();
            }
            catch(IOException exception)
            {
                if(error == null) error = exception;
            }
        }
        if(error != null) throw error;
    }

    /**
     * Reverses encodeFile: each byte is lowered by one with byte wrap-around and written to target
     * in 512 KB chunks. So -128 comes back as 127 and an encoded file round-trips exactly.
     */
    static void decodeFile(File source, File target) throws IOException
    {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try
        {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();

            ByteBuffer buffer = ByteBuffer.allocate(1024 * 512); // 512kb temporary buffer

            long startTime = System.currentTimeMillis();
            while(inChannel.read(buffer) > 0)
            {
                // flip switches the buffer from filling to draining, so write sends only the bytes
                // just read; clear afterwards readies it for the next read.
                buffer.flip();

                byte[] array = buffer.array();
                for(int i = 0; i < array.length; i++) // shift every byte down by one
                {
                    byte aByte = array[i];

                    if(aByte < 125 || aByte > -126)
                    {
                        array[i] = --aByte;
                    }
                }

                outChannel.write(buffer);
                buffer.clear();
            }

            AppLog.trace("Total decode delay: " + (System.currentTimeMillis() - startTime) + "ms");

            // Closing here lets a close failure surface on the normal path; the finally call then
            // has no further effect on channels already closed.
            inChannel.close();
            outChannel.close();
        }
        finally
        {
            closeAll(inChannel, outChannel);
        }
    }

    /**
     * Produces the backup format: target is removed first, then each byte of source is raised by
     * one with wrap-around and written out in 512 KB chunks. For example, 0x41 becomes 0x42 and
     * 127 becomes -128.
     */
    static void encodeFile(File source, File target) throws IOException
    {
        target.delete();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try
        {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();

            ByteBuffer buffer = ByteBuffer.allocate(1024 * 512); // 512kb temporary buffer

            long startTime = System.currentTimeMillis();
            while(inChannel.read(buffer) > 0)
            {
                buffer.flip();

                byte[] array = buffer.array();
                for(int i = 0; i < array.length; i++) // shift every byte up by one
                {
                    byte aByte = array[i];

                    if(aByte < 125 || aByte > -126)
                    {
                        array[i] = ++aByte;
                    }
                }

                outChannel.write(buffer);
                buffer.clear();
            }

            AppLog.trace("Total encode delay: " + (System.currentTimeMillis() - startTime) + "ms");

            inChannel.close();
            outChannel.close();
        }
        finally
        {
            closeAll(inChannel, outChannel);
        }
    }

    /**
     * Builds the backup in a temp_restore folder under the app's data directory and copies it to
     * the target Uri only when exportDatabase returns -1. The staged file and folder are removed
     * afterwards; the folder removal succeeds only if the folder is empty.
     */
    public static int exportBackup(Context context, Uri target) throws IOException
    {
        String dir = context.getFilesDir().getParentFile().getPath() + File.separator + "temp_restore";

        // Removes a file left from an earlier run so no stale backup sits in the staging folder.
        new File(dir, "bridetecBackup.xbb").delete();

        int operationCode = exportDatabase(context, dir, "bridetecBackup.xbb", "backupfile.tmp");

        if(operationCode == -1)
        {
            Xbb.getInstance().getAppComponent().getStorageHelper().copyFileToUri(target, new File(dir, "bridetecBackup.xbb"));
        }

        new File(dir, "bridetecBackup.xbb").delete();

        new File(dir).delete();

        return operationCode;
    }

    /**
     * Result codes: 0 when the folder was just created but is not writable, 1 when either database
     * cannot be read, 3 when free space is below both databases together, and -1 after the encoded
     * backup is written to dir/encryptedFile.
     */
    private static int exportDatabase(Context context, String dir, String encryptedFile, String tmpFile) throws IOException
    {
        File sd = new File(dir);
        // mkdirs returns false when the folder already exists, so the writability check runs only
        // for a freshly created folder.
        if(sd.mkdirs() && !sd.canWrite())
        {
            return 0;
        }

        // Allocate directories & files
        File currentDBDir = Environment.getDataDirectory();

        String dpPathMain = File.separator + "data" + File.separator + context.getPackageName() + File.separator + "databases" + File.separator + "xbbdatabase";
        String dpPathProduct = File.separator + "data" + File.separator + context.getPackageName() + File.separator + "databases" + File.separator + "xbbproducts";

        File currentDBMain = context.getDatabasePath("xbbdatabase");
        File currentDBProduct = context.getDatabasePath("xbbproducts");

        File backupDB = new File(sd, encryptedFile);
        File tempBackup = new File(sd, tmpFile);
        File oldbackup = new File(backupDB.getPath() + "_TEMP");

        // An existing backup is moved aside to a _TEMP name so the copy below runs. It is put back
        // on the no-space path and deleted just before a new backup is encoded.
        if(backupDB.exists())
        {
            backupDB.renameTo(oldbackup);
        }

        if(!(currentDBMain.canRead() && currentDBProduct.canRead()))
        {
            Log.e("BrideTec", "CopyAndRestoreDataBase, exportDatabse() can't read from currentDBMain.canRead(): " + currentDBMain.canRead() + ", currentDBProduct.canRead(): " + currentDBProduct.canRead() + ", error code: 1");

            return 1;
        }

        if(currentDBMain.exists() && currentDBProduct.exists())
        {
            if(!backupDB.exists())
            {
                FileChannel srcMain = null;
                FileChannel srcProduct = null;
                FileChannel dstMain = null;
                try
                {
                    srcMain = new FileInputStream(currentDBMain).getChannel(); // input 1 file
                    srcProduct = new FileInputStream(currentDBProduct).getChannel(); // input 2 file
                    dstMain = new FileOutputStream(tempBackup).getChannel(); // output

                    // Compares combined database size with free space on the temp file's
                    // partition; e.g. 40 MB plus 10 MB needs more than 50 MB free. Otherwise the
                    // channels are closed, the old backup is restored and 3 is returned.
                    if((srcMain.size() + srcProduct.size()) > tempBackup.getFreeSpace())
                    {
                        srcMain.close();
                        srcProduct.close();
                        dstMain.close();

                        if(oldbackup.exists())
                        {
                            oldbackup.renameTo(backupDB);
                        }

                        Log.e("BrideTec", "CopyAndRestoreDataBase, exportDatabse() no free memory space, error code: 3");

                        return 3;
                    }

                    ByteBuffer buffer = ByteBuffer.allocate(1024 * 512); // temporary buffer (512kb)

                    long startTime = System.currentTimeMillis();

                    // The main database comes first, copied unchanged in 512 KB chunks.
                    while(srcMain.read(buffer) > 0)
                    {
                        buffer.flip();
                        dstMain.write(buffer);
                        buffer.clear();
                    }

                    // The marker goes between the databases: liteMarker for the lite edition or
                    // when isAlwaysEnabled is false, proMarker only for a non-lite edition with
                    // isAlwaysEnabled true. The buffer was cleared above, so put starts at
                    // position 0.
                    if(AppUtils.isLiteEdition(context))
                    {
                        buffer.put(liteMarker);
                    }
                    else
                    {
                        if(AppUtils.isAlwaysEnabled(context))
                        {
                            buffer.put(proMarker);
                        } else buffer.put(liteMarker);
                    }

                    // flip limits the write to the marker bytes just put.
                    buffer.flip();
                    dstMain.write(buffer);
                    buffer.clear();

                    // The product database follows the marker, so importDatabase can send
                    // everything after the marker to the product file.
                    while(srcProduct.read(buffer) > 0)
                    {
                        buffer.flip();
                        dstMain.write(buffer);
                        buffer.clear();
                    }

                    AppLog.trace("Total writed size: " + dstMain.size() / 1024 + "kb");
                    // Math.max keeps the divisor at least 1 ms, so a very fast copy does not
                    // divide by zero.
                    AppLog.trace("Write speed: " + dstMain.size() / Math.max(1L, System.currentTimeMillis() - startTime) + " b/ms");
                    AppLog.trace("Total exportDatabse delay: " + (System.currentTimeMillis() - startTime) + "ms");

                    srcMain.close();
                    srcProduct.close();
                    dstMain.close();
                }
                finally
                {
                    closeAll(srcMain, srcProduct, dstMain);
                }

            }
        }
        // The moved-aside backup is discarded and the plain concatenation is encoded into
        // backupDB; the unencoded temp file is then removed.
        oldbackup.delete();
        encodeFile(tempBackup, backupDB);
        tempBackup.delete();

        return -1;
    }

    /**
     * Copies the chosen Uri into a temp_save folder under the app's data directory and runs
     * importDatabase on it. The staged file is then removed, and the folder too if empty;
     * importDatabase's code is returned unchanged.
     */
    public static int importBackup(Context context, Uri source) throws IOException
    {
        String dir = context.getFilesDir().getParentFile().getPath() + File.separator + "temp_save";

        new File(dir, "bridetecBackup.xbb").delete();

        Xbb.getInstance().getAppComponent().getStorageHelper().copyUriToFile(source, dir, "bridetecBackup.xbb");

        int operationCode = importDatabase(context, dir, "bridetecBackup.xbb", "backupfile.tmp");

        new File(dir, "bridetecBackup.xbb").delete();

        new File(dir).delete();

        return operationCode;
    }

    /**
     * Result codes: 0 for a new unreadable folder, 2 when no backup file is present, 3 when the
     * databases folder has less free space than the decoded file, and 4 when no marker is found. A
     * restored file refused as a downgrade gives 5, any other open failure 6, and -1 follows
     * replacement of the live databases.
     */
    private static int importDatabase(Context context, String dir, String encryptedFile, String tmpFile) throws IOException
    {
        File sd = new File(dir);
        if(sd.mkdirs() && !sd.canRead())
        {
            return 0;
        }

        String dpPathMain = File.separator + "data" + File.separator + context.getPackageName() + File.separator + "databases" + File.separator + "xbbdatabase";
        String dpPathProduct = File.separator + "data" + File.separator + context.getPackageName() + File.separator + "databases" + File.separator + "xbbproducts";

        String dpPathMainTemp = dpPathMain + "_TMP";
        String dpPathProdutTemp = dpPathProduct + "_TMP";

        File currentDBDir = Environment.getDataDirectory();

        File currentDBMainTemp = context.getDatabasePath("xbbdatabase_TMP");
        File currentDBProductTemp = context.getDatabasePath("xbbproducts_TMP");
        File currentDBMain = context.getDatabasePath("xbbdatabase");
        File currentDBProduct = context.getDatabasePath("xbbproducts");

        currentDBMainTemp.delete(); // удаляем предыдущие временные файлы
        currentDBProductTemp.delete();

        File backupDB = new File(sd, encryptedFile);
        File tempBackup = new File(sd, tmpFile);

        if(!backupDB.exists())
        {
            AppLog.error("CopyAndRestoreDataBase, importDatabse() restore files can't found, error code: 2");
            return 2; // ошибка если не можем распаковывать бек ап
        }

        tempBackup.delete();
        // The decoded copy in tempBackup is the concatenated main database, marker and product
        // database that exportDatabase built.
        decodeFile(backupDB, tempBackup);

        boolean liteApp = false;
        boolean proApp = false;

        FileChannel srcBackup = null;
        FileChannel dstMain = null;
        FileChannel dstProduct = null;
        try
        {
            srcBackup = new FileInputStream(tempBackup).getChannel();
            dstMain = new FileOutputStream(currentDBMainTemp).getChannel(); // Важно! Сначала пишем во временные файлы.
            dstProduct = new FileOutputStream(currentDBProductTemp).getChannel();

            File databaseFiles = currentDBMain.getParentFile();

            // Free space on the databases folder is checked against the whole decoded file, since
            // both temp databases together take about that much.
            if(databaseFiles.getFreeSpace() < srcBackup.size())
            {
                srcBackup.close();
                dstMain.close();
                dstProduct.close();

                tempBackup.delete();

                AppLog.error("CopyAndRestoreDataBase, importDatabse() restore file size > free part size, error code: 3");

                return 3; // ошибка недостаточно свбодного места
            }

            ByteBuffer buffer = ByteBuffer.allocate(1024 * 512); // temporary buffer 512kb
            int generalMarkerPos = 0; // index of the marker's last byte in the buffer
            long liteMarkerPos = 0; // position right after the marker
            // liteCheck and proCheck count how many leading marker bytes have matched in a row.
            // They live outside the read loop, so a marker split across two reads still matches.
            int liteCheck = 0; // marker lenght check
            int proCheck = 0;
            boolean markerFound = false; // after a marker everything goes to the product db

            long startTime = System.currentTimeMillis();
            // Each chunk is written whole to the current destination and then scanned. When a
            // marker is found, bytes from the marker start onward are cut off the main file and
            // the source is repositioned just past the marker, so the next read starts the product
            // data.
            for(; srcBackup.read(buffer) > 0; )
            {
                buffer.flip();

                if(!markerFound)
                {
                    dstMain.write(buffer);
                }
                else
                {
                    dstProduct.write(buffer);
                }

                // The second flip resets position to 0 with the limit still at the chunk length n.
                // So remaining equals n and get(i) reads the chunk by absolute index.
                buffer.flip();
                for(int i = 0; i < buffer.remaining(); i++)
                {
                    if(!markerFound)
                    {
                        if(buffer.get(i) == liteMarker[liteCheck])
                        {
                            liteCheck++;
                        } else liteCheck = 0;

                        if(buffer.get(i) == proMarker[proCheck])
                        {
                            proCheck++;
                        } else proCheck = 0;

                        if(liteCheck == liteMarker.length)
                        {
                            AppLog.trace("Wow! We find lite app backup file!");

                            liteApp = true;
                            markerFound = true;
                            generalMarkerPos = i;
                            liteMarkerPos = srcBackup.position() - buffer.remaining() + generalMarkerPos + 1; // + 1 bc we need position after array counter, not in current generalMarkerPos

                            // The chunk began at file offset position minus n, so the marker ends
                            // at that offset plus i. For example, a first chunk of 524288 bytes
                            // with the match ending at i = 1000 gives liteMarkerPos 1001, so with
                            // marker length L the marker spans 1001 - L up to 1001.
                            long realLiteMarkerPos = liteMarkerPos - liteMarker.length;
                            long endPos = realLiteMarkerPos + liteMarker.length;

                            // Truncating dstMain to the marker start drops the marker and the
                            // product bytes this chunk already wrote there; repositioning
                            // srcBackup to endPos makes those bytes be read again into dstProduct.
                            dstMain.truncate(realLiteMarkerPos);
                            srcBackup.position(endPos);

                            liteCheck = 0;
                            // break leaves the scan; the rest of this buffer is discarded and
                            // re-read from endPos.
                            break;
                        }

                        if(proCheck == proMarker.length)
                        {
                            AppLog.trace("Wow! We find pro app backup file!");

                            proApp = true;
                            markerFound = true;
                            generalMarkerPos = i;
                            // Same offset arithmetic as the lite case, using the pro marker's
                            // length.
                            liteMarkerPos = srcBackup.position() - buffer.remaining() + generalMarkerPos + 1; // + 1 bc we need position after array counter, not in current generalMarkerPos

                            long realProMarkerPos = liteMarkerPos - proMarker.length;
                            long endPos = realProMarkerPos + proMarker.length;

                            dstMain.truncate(realProMarkerPos);
                            srcBackup.position(endPos);

                            proCheck = 0;
                            break;
                        }
                    }
                }

                buffer.clear();
            }

            AppLog.trace("Read delay: " + (System.currentTimeMillis() - startTime) + "ms");

            srcBackup.close();
            dstMain.close();
            dstProduct.close();
        }
        finally
        {
            closeAll(srcBackup, dstMain, dstProduct);
        }

        // Without either flag everything went to the main file, so the backup is rejected as
        // broken.
        if((liteApp || proApp) && !(liteApp && proApp)) // exactly one marker found
        {
            long checkStartTime = System.currentTimeMillis();

            MainDataBaseHelper mdb;
            ProductDatabaseHelper pdb;
            SQLiteClosable testDB;

            try
            {
                // проверка на версионность
                mdb = new MainDataBaseHelper(context, currentDBMainTemp.getPath());
                // Opening each temp database through its helper surfaces any open or version
                // failure here, before the live databases are touched.
                testDB = mdb.getReadableDatabase();
                testDB.close();
                mdb.close();

                pdb = new ProductDatabaseHelper(context, currentDBProductTemp.getPath());
                testDB = pdb.getReadableDatabase();
                testDB.close();
                pdb.close();
            }
            catch(Exception exception)
            {
                Xbb.getInstance().onError(exception);
                tempBackup.delete();
                currentDBMainTemp.delete();
                currentDBProductTemp.delete();

                AppLog.trace("" + exception);

                // A failure whose message reports a refused downgrade maps to 5, and any other
                // gives 6; in both cases the temp files are removed first.
                if(exception.getMessage().contains("Can't downgrade database from version "))
                {
                    AppLog.error("CopyAndRestoreDataBase, importDatabse() db versions is greater current programmicly version, error code: 5");
                    return 5;
                }

                return 6;
            }

            testDB.close();
            mdb.close();
            pdb.close();

            AppLog.trace("Check version delay: " + (System.currentTimeMillis() - checkStartTime) + "ms");

            // Live databases are deleted and the checked temp files renamed into their place, so
            // the originals change only after both restored files opened.
            currentDBMain.delete();
            currentDBProduct.delete();
            currentDBMainTemp.renameTo(currentDBMain);
            currentDBProductTemp.renameTo(currentDBProduct);
            tempBackup.delete();

            return -1;
        }
        else
        {
            tempBackup.delete();
            currentDBMainTemp.delete(); // закрываем и ударяем временные файлы если не удалось распаковать
            currentDBProductTemp.delete();

            AppLog.error("CopyAndRestoreDataBase, importDatabse() restore file is broken, error code: 4");
            return 4;
        }
    }
}
