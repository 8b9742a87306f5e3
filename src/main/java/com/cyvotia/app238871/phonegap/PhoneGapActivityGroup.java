/*
 * Embeds a PhoneGapActivity inside this group, passes on the launching intent's extras, and uses
 * the embedded activity's window decor view as this screen's content.
 */
package com.cyvotia.app238871.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        // With FLAG_ACTIVITY_CLEAR_TOP, the local activity manager replaces an instance already
        // running under the id "PhoneGapActivity" instead of reusing it.
        View decorView =
                getLocalActivityManager()
                        .startActivity("PhoneGapActivity",
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        setContentView(decorView);
    }
}
