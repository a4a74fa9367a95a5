package br.com.bravefen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bravefen.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp; the normal test run leaves it out): with
 * the API stand-in and the watch stand-in running, starts the app from its launcher, signs in through the form,
 * opens the main screen, saves target/start-main.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class StartApp {
    /**
     * Leaves target/start-main.png and the printed texts behind, and checks nothing else.
     */
    @Test
    public void start() throws Exception {
        // Closing the run stops ApiStandIn and the Bluetooth service, even when a step throws.
        try (AppRun run = new AppRun()) {
            MainActivity main = run.mainScreen();
            View root = main.getWindow().getDecorView();
            // The decor view's size comes from the qualifiers. At xhdpi, 2 px per dp, that is 400
            // × 2 = 800 px wide and 780 × 2 = 1560 px tall.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Draws real pixels only under GraphicsMode NATIVE, set on this class.
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-main.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen saved to " + png.getAbsolutePath());
            System.out.println("Texts shown:");
            printTexts(root);
        }
    }

    /**
     * Depth first, in child order. A view that is not VISIBLE is skipped with its whole subtree.
     * Buttons and EditTexts print too, being TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
