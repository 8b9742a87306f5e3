package com.cyvotia.app238871;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTest {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor("splash done", () -> splash.isFinishing());
        MainActivity main = follow(splash);
        ListView list = (ListView) main.findViewById(R.id.feedview);
        waitFor("feed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        System.out.println("TITLE " + ((TextView) main.findViewById(R.id.titletext)).getText());
        System.out.println("COUNT " + list.getAdapter().getCount());
    }
}
