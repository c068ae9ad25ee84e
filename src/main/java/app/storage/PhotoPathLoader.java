/*
 * Streams the paths stored in photoTable for a given photo type and tablet type id as an RxJava
 * Observable of strings. The query runs inside Observable.create, so it is repeated on every
 * subscription, on the subscribing thread. Each matching row's path is emitted in cursor order,
 * and the stream completes after the helper is closed.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import bridetec.ui.Xbb;

import app.common2.AppLog;
import app.database2.MainDataBaseHelper;

public abstract class PhotoPathLoader {

    /**
     * @return paths of photos with photo type 1 for the given tablet type id
     */
    public static Observable<String> loadPhotoPathsByType(final int tabletTypeId) {
        return loadPhotoPathsByTypeAndTablet(1, tabletTypeId);
    }

    public static Observable<String> loadPhotoPathsByTypeAndTablet(final int type, final int tablet) {
        // Nothing touches the database until a subscriber arrives.
        return Observable.create(emitter -> queryPhotoPaths(type, tablet, emitter));
    }

    private static void queryPhotoPaths(final int type, final int tablet, final ObservableEmitter emitter) {
        AppLog.trace("start");

        // The shared helper is opened inside the try and closed after the catch block, so it is
        // closed whether the query succeeds or throws.
        final MainDataBaseHelper dataComponent = Xbb.getInstance().getDataComponent();

        try {
            dataComponent.openDatabase();
            final SQLiteDatabase db = dataComponent.getDatabase();

            String selection = "photoTablePhotoType=" + type + " AND photoTableTabletypeId=" + tablet;

            Cursor c = db.query("photoTable",
                    new String[]{"photoTablePhotoPath"},
                    selection,
                    null, null, null, null
            );
            try {
            if (c.moveToFirst()) {
                do {
                    final String path = c.getString(c.getColumnIndex("photoTablePhotoPath"));
                    AppLog.trace("path:" + path);
                    emitter.onNext(path);
                } while (c.moveToNext());
            }
            } finally {
                c.close();
            }

        } catch (Exception e) {
            // Errors go to the app-wide handler as well as down the stream.
            Xbb.getInstance().onError(e);
            emitter.onError(e);
        }

        dataComponent.close();
        emitter.onComplete();

        AppLog.trace("end");
    }
}
