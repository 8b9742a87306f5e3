package com.cyvotia.app238871.activity;

import android.os.Bundle;

import com.cyvotia.app238871.R;

/**
 * Empty activity for testing
 */
public class EmptyActivity extends BaseActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Test layout only; the title bar is already removed by BaseActivity.onCreate.
        setContentView(R.layout.fortestsonly);
    }
}
