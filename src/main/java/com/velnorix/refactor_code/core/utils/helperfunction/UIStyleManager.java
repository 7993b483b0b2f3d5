/*
 * Picks colours and drawables for screens by asking the premium-view flag of the held context on
 * each call and returning either the premium or the classic resource. The getters return resolved
 * colour ints or drawable ids for callers to apply. setSystemUI reuses getPrimaryColor, so the
 * status bar always matches the toolbar colour.
 */
package com.velnorix.refactor_code.core.utils.helperfunction;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velnorix.common.PremiumViewKt;
import com.velnorix.dims.R;

/**
 * Colours and images of the screens shared by the classic plus and the premium look. Each call
 * checks the premium view again, so a switch between the two takes effect on the next screen.
 */
public class UIStyleManager {

    private final Context context;

    public UIStyleManager(Context context) {
        // Keeps the application context when there is one, so the manager holds no reference to an
        // activity passed in; colours are resolved from whichever context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private boolean isPremium() {
        return PremiumViewKt.isPremiumViewEnabled(context);
    }

    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }

    /** Colours the status bar with the primary colour. */
    public void setSystemUI(Activity activity) {
        Window window = activity.getWindow();
        // A window applies the status bar colour only while it draws the system bar backgrounds,
        // so this flag is set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getPrimaryColor());
    }

    /** The background of a screen's main layout. */
    public void setActivityMainBgColor(View view) {
        // A null view is ignored, so callers may pass the result of a lookup that found nothing.
        if (view != null) {
            view.setBackgroundColor(isPremium() ? color(R.color.dpp_background) : color(R.color.white_bg));
        }
    }

    /** Toolbar and status bar colour. */
    public int getPrimaryColor() {
        return isPremium() ? color(R.color.dpp_theme_color) : color(R.color.dp_theme_color);
    }

    /** Background of the cards that hold a screen's content. */
    public int getContentBackgroundColor() {
        return isPremium() ? color(R.color.dpp_card_color) : color(R.color.white);
    }

    /** The coloured strip of the list cards in the search tabs. */
    public int getTabCardColor() {
        return isPremium() ? color(R.color.dpp_theme_color_light) : color(R.color.dp_theme_color_light);
    }

    /**
     * The icon of an indication row; index 0 is the indication icon, any other index the generic
     * icon.
     */
    public int getTabIndicationImage(int index) {
        // Example: index 0 gives the indication icon of the current look, while 1, -1 or any other
        // value falls through to the generic icon.
        if (index == 0) {
            return isPremium() ? R.drawable.dpp_ic_dbi : R.drawable.ic_dp_drug_by_indication;
        }
        return isPremium() ? R.drawable.dpp_ic_dbg : R.drawable.ic_drug_by_generic_dp;
    }
}
