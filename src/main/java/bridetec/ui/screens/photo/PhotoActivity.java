/*
 * Inflates the photo layout and registers itself as the callback of its SurfaceView's holder. All
 * three surface callbacks are empty, so the surface is created and resized without anything being
 * drawn on it.
 */
package bridetec.ui.screens.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bridetec.lite.R;

public class PhotoActivity extends Activity implements SurfaceHolder.Callback {
    // инициализаци€  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);
        // назначаем контроллер для SurfaceView  
        SurfaceView sv = (SurfaceView) findViewById(R.id.photo_activity_surfaceView);
        SurfaceHolder holder = sv.getHolder();
        // Registering in onCreate puts the callback in place before the surface is first created.
        holder.addCallback(this);
    }

    // не используетс€  
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    // не используетс€  
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // не используетс€  
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
