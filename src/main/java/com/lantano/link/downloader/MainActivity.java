/*
 * Main screen where the user pastes a link, optionally types a file name and taps download. A tap
 * first checks that the link parses as a URL and that a network is connected, then routes it:
 * YouTube links go to YoutubeManager, which shows a format picker, and links containing a known
 * video extension go to WebUrlManager. Any other link is ignored. On start it asks for storage
 * write permission, which the download service needs, and a menu icon opens the download list
 * screen.
 */
package com.lantano.link.downloader;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.net.URL;

public class MainActivity extends AppCompatActivity {
    private EditText etLink;
    ImageView dmenu;
    private Button download;
    private EditText etFileName;
    private static final int MY_PERMISSION_REQUEST = 100;
    private FacebookManager facebookManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The request does not block; if it is denied, the later enqueue fails and
        // LinkDownloadManager shows a toast.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST);
        }

        etLink = findViewById(R.id.link);
        download = findViewById(R.id.button_download);
        dmenu = findViewById(R.id.dmenu);
        etFileName = findViewById(R.id.filename);


        Typeface cera_medium = Typeface.createFromAsset(getAssets(), "fonts/cera_pro_medium.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/cera_pro_regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/cera_pro_bold.ttf");


        etLink.setTypeface(cera_medium);
        etFileName.setTypeface(cera_medium);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = etLink.getText().toString();
                if(isValid(link) && isNetworkAvailable()) {
                    if(link.toLowerCase().startsWith("https://youtu.be/") || link.toLowerCase().contains("youtube")) {
                        new YoutubeManager(MainActivity.this, etFileName.getText().toString()).downloadVideo(link);
                        etLink.getText().clear();
                        // Clearing is safe here because the file name was already read into the
                        // manager, and extraction finishes asynchronously.
                        etFileName.getText().clear();
                    }
                    else if(link.contains(".mp4") || link.contains(".webm") || link.contains(".ogv") || link.contains(".3gp")) {
                        new WebUrlManager(MainActivity.this, etFileName.getText().toString()).download(link);
                        etLink.getText().clear();
                    }
                }
            }
        });
        dmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this,Download_list.class));
            }
        });
    }



    public static boolean isValid(String url) {
        try {
            URL obj = new URL(url);
            obj.toURI();
            return true;
        }
        catch (Exception e){
            return  false;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a null service or no
     * active network gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
            return false;
        }
        return false;
    }
}
