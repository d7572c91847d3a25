/*
 * Shows a splash screen for two seconds, then opens the main screen and finishes itself. The
 * delayed jump is posted in onResume and removed in onPause and onDestroy, so leaving early
 * cancels it and coming back starts a fresh two-second wait.
 */
package com.lantano.link.downloader;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashActivity extends AppCompatActivity {

    private ImageView ivIcon;
    TextView textview1;
    TextView textview2;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            moveToMain();
        }
    };

    /**
     * Created with the activity on the main thread, so the runnable runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Typeface.createFromAsset(getAssets(), "fonts/cera_pro_medium.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/cera_pro_regular.ttf");
        Typeface cera_bold = Typeface.createFromAsset(getAssets(), "fonts/cera_pro_bold.ttf");

        textview1 = findViewById(R.id.splash_textview1);
        textview2 = findViewById(R.id.splash_textview2);
        ivIcon = findViewById(R.id.app_icon);

        textview1.setTypeface(cera_bold);
        textview2.setTypeface(cera_bold);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(handler != null)
            handler.postDelayed(runnable, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null)
            handler.removeCallbacks(runnable);
    }

    private void moveToMain()
    {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }
}
