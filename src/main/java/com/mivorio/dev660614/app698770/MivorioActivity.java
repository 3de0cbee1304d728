package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Each hook with two names hands its default on to the other, so a
 * screen overrides whichever one it knows.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Banners show for a real ad network; "none" turns them off.
     */
    public static class BannerHelper {
        public boolean isBannerEnabled(Context context, String adNetwork) {
            return !"none".equals(adNetwork);
        }
    }

    protected abstract String getActivityType();

    public abstract String[] getActivityClasses();

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected boolean isBackEnabled() {
        return false;
    }

    protected boolean isBannerEnabled() {
        return isAdEnabled();
    }

    protected boolean isAdEnabled() {
        return false;
    }

    protected boolean isCustomized() {
        return false;
    }

    protected void initLayout() {
        setContentLayout();
    }

    protected void setContentLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupViews() {
        initLayout();
        setTitle(getTitleText());
        if (isBackEnabled()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Analytics.trackPageView(getActivityType());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session lasts as long as the app's root screen.
        if (isFinishing() && isTaskRoot()) {
            Analytics.endSession();
        }
    }
}
