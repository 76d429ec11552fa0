/*
 * Starts the program under the LWJGL3 desktop backend with the window settings built by config().
 * The argument "windowed" clears the program's app flag before the application is created, which
 * selects the windowed version.
 */
package com.jalnetor.interference;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher
{
	public static void main(String[] args)
	{
		interference game = new interference();
		// "windowed" selects the fixed 1280x640 windowed version; otherwise the application version runs.
		if (args.length > 0 && args[0].equals("windowed")) {game.app = false;}
		new Lwjgl3Application(game, config());
	}
	/**
	 * Package-private so the test can open its window with exactly these settings.
	 */
	static Lwjgl3ApplicationConfiguration config()
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Interference Pattern");
		config.setWindowedMode(1280, 640);
		// The simulation advances one step a frame.
		config.setForegroundFPS(60);
		return config;
	}
}
