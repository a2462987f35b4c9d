/*
 * Only inflates activity_main. It extends FragmentActivity because the tests reach the list
 * fragments in that layout through getSupportFragmentManager.
 */
package com.renvevan.WWWvideoandimage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher: its layout holds the image list and the video list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
