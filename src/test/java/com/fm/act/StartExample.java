package com.fm.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fm.AppTestRunner;

import apiserver.ApiServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run example (README's start command): starts the API server stand-in, launches the splash,
 * follows it to the main screen, prints the screen's visible texts and saves it as
 * target/main-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    @Test
    public void start() throws IOException, InterruptedException {
        MainActivity main = StartTest.launchMain();
        // The texts are printed whether or not "Smooth Jazz Lounge" appears, because the wait
        // returns after ten seconds either way.
        for (String text : StartTest.textsOnceShown(main, "Smooth Jazz Lounge")) {
            System.out.println(text);
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size. The NATIVE graphics mode on the class
        // lets draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist or the
        // stream cannot open.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }
}
