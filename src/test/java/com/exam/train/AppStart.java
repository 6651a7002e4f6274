package com.exam.train;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start under Robolectric, its host here (no test): starts the stand-in server, starts
 * the launcher through the manifest's MAIN/LAUNCHER intent, agrees to the privacy dialog and prints
 * the screen it reaches with its visible texts. Run: mvn -B -q test-compile exec:exec
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        Activity screen = startAndAgree();
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println(texts(screen.getWindow().getDecorView()));
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
