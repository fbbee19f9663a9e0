package com.obsarex.knockeddown;

import net.fabricmc.loader.standin.Launcher;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

// Boots the stand-in server as the start does, so that JUnit loads the tests in the game class loader.
public class GameSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Launcher.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Thread.currentThread().setContextClassLoader(Launcher.gameLoader);
    }
}
