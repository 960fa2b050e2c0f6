package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: the content view, the title, Up on every screen but the first of
 * activity_000_classes, and the options menu with About.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an activity may use the feature that the key names. "none" names nothing.
     */
    public static class FeatureSwitch {
        public boolean isEnabled(Activity activity, String key) {
            return !"none".equals(key);
        }
    }

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void setupContentView();

    protected void initActivity() {
        setupContentView();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && ActivityHelper.indexOfActivity(this) != 0) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.about, Menu.NONE, R.string.about);
        int tint = ContextCompat.getColor(this, R.color.menu_icon_tint);
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintIcon(menu.getItem(i), tint);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityHelper.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
