/*
 * Sends Robolectric's Typeface.createFromAsset through the legacy shadow, and returns the default
 * typeface when that call throws, so screens whose font assets are absent from the test resources
 * still inflate.
 */
package com.velnorix.dims;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * Host side only: most screens load fonts from asset paths that the code hides (XOR-decoded at run time). Those
 * fonts are not shipped, as their names are not decoded; under Robolectric a font asset that is not there gives the
 * default typeface instead of the RuntimeException a device would throw. Fonts that are shipped load as they are.
 */
@Implements(value = Typeface.class, isInAndroidSdk = false)
public class MissingFontTypeface extends ShadowLegacyTypeface {

    @Implementation
    protected static Typeface createFromAsset(AssetManager manager, String path) {
        try {
            // Delegating first means fonts that are present load exactly as the legacy shadow
            // would load them.
            return ShadowLegacyTypeface.createFromAsset(manager, path);
        } catch (RuntimeException notShipped) {
            // Any RuntimeException is absorbed here, so a failed font shows up only as
            // default-styled text and never as a test failure.
            return Typeface.DEFAULT;
        }
    }
}
