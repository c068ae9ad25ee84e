/*
 * Stamps two labels, a short metadata line above a date line, onto a photo and overwrites the file
 * with the result. drawTextOnPhoto wraps the work in an Observable that runs on subscription.
 * drawTextOnPhotoFile decodes a downsampled mutable bitmap, and drawTextLabels draws on it in the
 * frame given by readRotation's EXIF angle. saveJpegWithOrientation then rewrites the file and
 * puts the original orientation tag back. The subscriber gets the path once and then completion,
 * or onError for a missing, empty or undecodable file or an IOException.
 */
package app.common2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import bridetec.ui.Xbb;

public abstract class PhotoTextUtil {
    /**
     * Рисует текст на фото
     *
     * @param filePath     путь к файлу
     * @param maxSize      размер
     * @param pfcText      верхняя надпись
     * @param dateTimeText нижняя надпись
     */
    public static io.reactivex.Observable<String> drawTextOnPhoto(Context context, String filePath, int maxSize, String pfcText, String dateTimeText) {
        // Exceptions thrown inside the create lambda, including the IOExceptions from the file
        // work, reach the subscriber through onError.
        return io.reactivex.Observable.create(emitter -> {
            PhotoTextUtil.drawTextOnPhotoFile(filePath, maxSize, pfcText, context, dateTimeText, emitter);
        });
    }

    private static String readOrientationTag(String filePath) throws IOException {
        androidx.exifinterface.media.ExifInterface ei = new androidx.exifinterface.media.ExifInterface(filePath);
        return ei.getAttribute("Orientation");

    }

    private static void drawTextOnPhotoFile(String filePath, int maxSize, String metaData, Context context, String dateTimeText,
                                            io.reactivex.ObservableEmitter emitter) throws IOException {
        File sourceFile = new File(filePath);
        if (!sourceFile.exists() || sourceFile.length() == 0) {
            emitter.onError(new Throwable("PhotoUtil#drawTextOnPhoto: file not found or lenght = 0"));
            return;
        }

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // This first pass only fills in the image dimensions; the bitmap it returns is null and is
        // replaced below.
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);

        int resizeWidth = maxSize;
        int resizeHeight = maxSize;

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Canvas needs a mutable bitmap, and the sample size scales the decode down toward maxSize
        // on both sides.
        decodeOptions.inMutable = true;
        decodeOptions.inSampleSize = AppUtils.calculateInSampleSize(bmpFactoryOptions, resizeWidth, resizeHeight);

        bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
        if (null == bitmap || 0 == bitmap.getByteCount()) {
            emitter.onError(new Throwable("PhotoUtil#drawTextOnPhoto: photo bitmap not found or lenght = 0"));
            return;
        }

        Canvas canvas = new Canvas(bitmap);

        AppLog.trace("h:" + canvas.getHeight() + ", w:" + canvas.getWidth() + ", a:" + readRotation(filePath));

        String metaDataS = metaData;
        // A 25-character label becomes its first 20 characters plus "...", 23 characters in all; a
        // null label throws here.
        if (metaDataS.length() > 20) {
            metaDataS = metaDataS.substring(0, 20) + "...";
        }
        drawTextLabels(context, canvas, readRotation(filePath), metaDataS, dateTimeText);

        // Restore Exif Orientation Attribute from source file
        String orientationAttr = readOrientationTag(filePath);

        // The orientation tag was read while the source still existed. If the delete fails,
        // nothing is written or emitted, but onComplete still follows.
        if (sourceFile.delete()) {
            saveJpegWithOrientation(sourceFile, bitmap, orientationAttr);

            AppLog.trace("filePath:" + sourceFile.getPath());
            emitter.onNext(sourceFile.getPath());
        }

        emitter.onComplete();
    }

    private static void drawTextLabels(Context context, Canvas canvas,int rotation, String metaDataText, String dateTimeText) {
        Typeface boldTtf = FontLoader.getTypeface(context, "Roboto-Medium.ttf");

        Paint paintPFC = new Paint();
        paintPFC.setTypeface(boldTtf);
        paintPFC.setStyle(Paint.Style.FILL);
        paintPFC.setColor(Color.WHITE);
        paintPFC.setTextAlign(Paint.Align.CENTER);
        paintPFC.setAntiAlias(true);
        paintPFC.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Text sizes follow the image height. For example, a 3000-pixel-high canvas gives 36 dp
        // for the label and 19.5 dp for the date before dpToPx converts them.
        final float fontSizePfcPx = AppUtils.dpToPx(context, canvas.getHeight() * 0.012f);
        paintPFC.setTextSize(fontSizePfcPx);

        Typeface ttf = FontLoader.getTypeface(context, "Roboto-Light.ttf");
        Paint paintDate = new Paint();
        paintDate.setTypeface(ttf);
        paintDate.setStyle(Paint.Style.FILL);
        paintDate.setColor(Color.WHITE);
        paintDate.setTextAlign(Paint.Align.CENTER);
        paintDate.setAntiAlias(true);
        paintDate.setFlags(Paint.ANTI_ALIAS_FLAG);

        final float fontSizeDateTimePx = AppUtils.dpToPx(context, canvas.getHeight() * 0.0065f);
        paintDate.setTextSize(fontSizeDateTimePx);

        Paint paintPFCBack = new Paint();
        // Black plates at alpha 150 behind the label and alpha 100 behind the date sit under the
        // white text.
        paintPFCBack.setColor(Color.argb(150, 0, 0, 0));
        Paint paintDateBack = new Paint();
        paintDateBack.setColor(Color.argb(100, 0, 0, 0));

        final float XPOINT = 0.0f;
        // Unrotated plates start at the left edge, one tenth of the height down; 180 keeps that
        // offset in the flipped frame.
        int YPOINT = canvas.getHeight() / 10;

        if (rotation <0){
            rotation =0;
        }

        // Measure text to calculate rect size.
        Rect bounds = new Rect();
        paintPFC.getTextBounds(metaDataText, 0, metaDataText.length(), bounds);
        Rect boundsDate = new Rect();
        paintDate.getTextBounds(dateTimeText, 0, dateTimeText.length(), boundsDate);

        // Padding is half the text height, so a 40-pixel-high label gets 20 pixels on each side.
        int pfcPaddings = (int) (bounds.height() / 2);
        int datePaddings = (int) (boundsDate.height() / 2);

        int textWidth = 0;
        if (boundsDate.width() > bounds.width()) {
            textWidth = boundsDate.width();
        } else {
            textWidth = bounds.width();
        }

        int xAr = (int) XPOINT;
        int yAr = YPOINT;

        switch(rotation) {
            case 90:{
                // Rotating by the negative EXIF angle around the center counters the rotation a
                // viewer applies. For 90 and 270, the plate then starts at half the width–height
                // difference with y at 0; for example, a 4000×3000 canvas gives x 500.
                canvas.rotate(-rotation, canvas.getWidth()/2, canvas.getHeight()/2);

                xAr = (int)  Math.abs(canvas.getWidth() - canvas.getHeight())/2 ;
                yAr = 0;
                break;
            }
            case 270: {
                canvas.rotate(-rotation, canvas.getWidth()/2, canvas.getHeight()/2);

                xAr = (int)  Math.abs(canvas.getWidth() - canvas.getHeight())/2 ;
                yAr = 0;
                break;
            }
            case 180: {
                canvas.rotate(-rotation, canvas.getWidth()/2, canvas.getHeight()/2);

                xAr = 0;
                yAr = YPOINT;
                break;
            }

        }

        // Plate width fits the wider text plus both paddings. For example, a 300×40 label at (0,
        // 300) gives a first plate spanning (0, 300) to (340, 380).
        int xCr = (int) (textWidth + xAr + pfcPaddings * 2);
        int yCr = (int) (bounds.height() + yAr + pfcPaddings * 2);

        Rect rectABCD = new Rect(Math.round(xAr),
                Math.round(yAr),
                Math.round(xCr),
                Math.round(yCr));
        // the date plate is placed right under the PFC plate
        Rect rectABCD_2 = new Rect(Math.round(xAr),
                rectABCD.bottom,
                Math.round(xCr),
                Math.round(boundsDate.height() + rectABCD.bottom + datePaddings * 2));
        canvas.drawRect(rectABCD, paintPFCBack);
        // The text is center-aligned, so x is the plate start plus padding plus half the text
        // width. In the example above, the label centers at x 170 with its baseline at 300 + 40 +
        // 20 = 360.
        canvas.drawText(metaDataText, Math.round(xAr + pfcPaddings + bounds.width() / 2), //Select horizontal position of PFC label
                Math.round(rectABCD.top + rectABCD.height() / 2 + pfcPaddings), paintPFC);
        canvas.drawRect(rectABCD_2, paintDateBack);
        canvas.drawText(dateTimeText, Math.round(xAr + pfcPaddings + boundsDate.width() / 2), //Select horizontal position of Date label
                Math.round(rectABCD_2.top + rectABCD_2.height() / 2 + datePaddings), paintDate);
    }

    private static int readRotation(String filePath) {
        int rotationAngle = 0;
        try {
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(filePath);

            rotationAngle = exif.getAttributeInt("Orientation", 1);

            // EXIF Orientation values 6, 3 and 8 are the 90°, 180° and 270° rotations. Normal,
            // mirrored or absent values give 0, and a read failure is reported and also gives 0.
            switch (rotationAngle) {
                case 6:
                    rotationAngle = 90;
                    break;
                case 3:
                    rotationAngle = 180;
                    break;
                case 8:
                    rotationAngle = 270;
                    break;
                default:
                    rotationAngle = 0;
                    break;
            }
        } catch (FileNotFoundException e) {
            Xbb.getInstance().onError(e);
        } catch (IOException e) {
            Xbb.getInstance().onError(e);
        }

        return rotationAngle;
    }

    private static void saveJpegWithOrientation(File f, Bitmap bmp, String tagOrientation) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        try {
            // Writes a JPEG at quality 50, and the stream is closed even if compress throws. The
            // bitmap is recycled afterwards, so it must not be used once this returns.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } finally {
            fos.close();
        }
        bmp.recycle();

        // Encoding from a Bitmap writes no EXIF data, so the file is reopened to restore the
        // orientation read from the source.
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(f.getPath());
        exif.setAttribute("Orientation", tagOrientation);
        exif.saveAttributes();
    }
}
