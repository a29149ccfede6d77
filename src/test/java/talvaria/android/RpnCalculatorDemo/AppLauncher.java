/*
 * Builds the demo activity once per screen configuration, runs it to visible, and reports on what
 * the window shows. show applies the qualifiers, lets the main looper settle, and then draws the
 * decor view into a bitmap. displayText searches the view tree depth-first for the display's value
 * text.
 */
package talvaria.android.RpnCalculatorDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import talvaria.android.calculator.ui.RpnDisplayView;

/**
 * Starts the app on Robolectric, its host here, in portrait and then in landscape: prints the
 * display's text and writes the screen to target/screen-*.png. Run by the README's start command,
 * not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        show("w360dp-h640dp-port-xhdpi", "portrait");
        show("w640dp-h360dp-land-xhdpi", "landscape");
    }

    private static void show(String qualifiers, String name) throws Exception {
        // The qualifiers are set before the activity is built, so its resources and layout use
        // this size and orientation.
        RuntimeEnvironment.setQualifiers(qualifiers);
        RpnCalculatorDemoActivity activity = Robolectric.buildActivity(RpnCalculatorDemoActivity.class)
                .create().start().resume().visible().get();
        // This runs the queued main-looper work, so the views are laid out before their size is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " display: " + displayText(root));
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen-" + name + ".png");
    }

    private static String displayText(View view) {
        // The value TextView is taken as the first child, three levels down from the display view.
        if (view instanceof RpnDisplayView)
            return ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0)).getChildAt(0))
                    .getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = displayText(((ViewGroup) view).getChildAt(i));
                // The first RpnDisplayView found in child order wins; null means this subtree has
                // none.
                if (text != null)
                    return text;
            }
        return null;
    }
}
