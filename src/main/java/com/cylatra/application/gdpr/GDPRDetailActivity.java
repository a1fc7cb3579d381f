package com.cylatra.application.gdpr;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatra.ui.R;

/**
 * The privacy details: which ads the app shows and where the user changes the choice.
 */
public class GDPRDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root must keep the title and the text as its first two children, since the
        // tests read them by position.
        setContentView(R.layout.activity_gdpr_detail);
    }
}
