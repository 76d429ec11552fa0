/*
 * Runs the real program under the LWJGL3 backend on a background thread and drives it from JUnit.
 * start waits until the program has made its sources, run posts steps onto the render thread and
 * waits for them, and frame stubs a Mockito Input and calls render once. Each test scripts pointer
 * frames, then checks program fields and counts coloured pixels read back from the frame buffer.
 * Stubs on the shared mock persist from frame to frame until they are overwritten, so a
 * right-button stub stays on until it is cleared.
 */
package com.jalnetor.interference;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.Pixmap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the real program in a window under the LWJGL3 backend, as the launcher starts it, and
 * drives it frame by frame with scripted input. Points are world coordinates of the 1280x640 window.
 */
class InterferenceTest
{
	/**
	 * A colour class tested on the 0–255 red, green and blue channels of one pixel.
	 */
	interface Rgb {boolean test(int r, int g, int b);}
	static final Rgb RED = (r,g,b) -> r > 200 && g < 60 && b < 60, BLUE = (r,g,b) -> b > 200 && r < 60 && g < 60;
	static final Rgb GREY = (r,g,b) -> r == g && g == b && r > 20 && r < 235, CYAN = (r,g,b) -> r == 0 && g == b && g > 20;
	/**
	 * ON matches one exact colour, which the chevron test uses to find the buttons that are
	 * switched on.
	 */
	static final Rgb WHITE = (r,g,b) -> r > 240 && g > 240 && b > 240, ON = (r,g,b) -> r == 0x22 && g == 0xaa && b == 0x22;

	interference game = new interference();
	Input input = mock(Input.class);
	Thread thread;

	void start(boolean app) throws Exception
	{
		game.app = app;
		// Cleared so the wait below sees this test's application and not one left from an earlier
		// test.
		Gdx.app = null;
		// The Lwjgl3Application constructor runs the render loop and returns only when the program
		// exits, so it needs its own thread.
		thread = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.config()));
		thread.start();
		// Polls every 10 ms until the program has made its second source, and fails at once if the
		// thread has died.
		while (Gdx.app == null || game.s[1] == null) {assertTrue(thread.isAlive());Thread.sleep(10);}
	}
	@AfterEach
	void stop() throws Throwable
	{
		// Exit is posted to the render thread, and join waits until the loop has ended before the
		// next test opens a window.
		run(() -> Gdx.app.exit());
		thread.join();
	}
	// Runs the steps on the render thread, between two frames of the program's own loop.
	void run(Runnable steps) throws Throwable
	{
		CompletableFuture<Void> done = new CompletableFuture<>();
		// Any throwable, assertion failures included, is caught here and handed to the test
		// thread, which rethrows its cause so JUnit reports the real failure.
		Gdx.app.postRunnable(() -> {try {steps.run(); done.complete(null);} catch (Throwable t) {done.completeExceptionally(t);}});
		try {done.get(300, TimeUnit.SECONDS);} catch (ExecutionException e) {throw e.getCause();}
	}
	// One frame with the pointer at (x, y); down holds the left button and just marks a new press.
	void frame(float x, float y, boolean down, boolean just)
	{
		when(input.getX()).thenReturn((int)x);
		// Input counts y from the top, so world y 400 is reported as 240.
		when(input.getY()).thenReturn(640-(int)y);
		when(input.isTouched()).thenReturn(down);
		when(input.justTouched()).thenReturn(just);
		when(input.isButtonPressed(Buttons.LEFT)).thenReturn(down);
		Gdx.input = input;
		// render is called directly inside a posted runnable, so the program's own loop draws no
		// frame between scripted ones.
		game.render();
	}
	void idle(int frames) {for (int i = 0; i < frames; i++) {frame(0, 0, false, false);}}
	void press(float x, float y) {frame(x, y, true, true);}
	void drag(float x, float y) {frame(x, y, true, false);}
	void click(float x, float y) {press(x, y); frame(x, y, false, false);}
	/**
	 * Three frames: press at the start, move with the button held, then release at the end.
	 */
	void drag(float x1, float y1, float x2, float y2) {press(x1, y1); drag(x2, y2); frame(x2, y2, false, false);}
	int count(int x0, int y0, int x1, int y1, Rgb colour)
	{
		// The rectangle is in window pixels counted from the bottom, as world y is; counting
		// ignores pixel order.
		Pixmap shot = Pixmap.createFromFrameBuffer(x0, y0, x1-x0, y1-y0);
		int n = 0;
		for (int x = 0; x < x1-x0; x++) for (int y = 0; y < y1-y0; y++)
		{
			int c = shot.getPixel(x, y);
			// getPixel returns RGBA, so 0xFF2020FF gives r 255, g 32, b 32, which matches RED.
			if (colour.test(c >>> 24, c >> 16 & 255, c >> 8 & 255)) {n++;}
		}
		shot.dispose();
		return n;
	}
	// The middle of the window, clear of the controls.
	int middle(Rgb colour) {return count(300, 0, 1000, 560, colour);}

	@Test
	void startSpreadsRedAndBlueWavefrontsFromBothSources() throws Throwable
	{
		start(true);
		run(() -> {
			idle(60);
			assertTrue(game.BWAVE.b);
			for (interference.Source s : game.s)
			{
				int x = (int)s.x, y = (int)s.y;
				assertTrue(count(x-150, y-150, x+150, y+150, RED) > 500 && count(x-150, y-150, x+150, y+150, BLUE) > 500);
			}
			// After 60 frames no wavefront has reached the top strip; after 120 more, both colours
			// have.
			assertEquals(0, count(300, 590, 1000, 640, RED) + count(300, 590, 1000, 640, BLUE));
			idle(120);
			assertTrue(count(300, 590, 1000, 640, RED) > 0 && count(300, 590, 1000, 640, BLUE) > 0);
		});
	}

	@Test
	void modeButtonsSwitchThePattern() throws Throwable
	{
		start(true);
		run(() -> {
			// The mode buttons stand in a column at x 46: 52 BLight, 105 BCol, 157 B3D, 210 B2D,
			// 262 BNL and 315, which toggles BWAVE.
			click(46, 262);
			assertTrue(game.BNL.b && game.BWAVE.b);
			assertFalse(game.B2D.b || game.B3D.b || game.BLight.b);
			assertTrue(middle(GREY) > 100000);
			assertEquals(0, middle(CYAN));
			click(46, 210);
			assertTrue(game.B2D.b);
			assertFalse(game.BNL.b || game.B3D.b);
			assertTrue(middle(CYAN) > 100000);
			assertEquals(0, middle(GREY));
			click(46, 157);
			assertTrue(game.B3D.b);
			assertFalse(game.B2D.b || game.BNL.b);
			assertTrue(middle(CYAN) > 100000);
			click(46, 262);
			assertTrue(game.BNL.b);
			assertFalse(game.B2D.b || game.B3D.b);
			click(46, 315);
			assertFalse(game.BWAVE.b);
			assertEquals(0, middle(RED) + middle(BLUE));
			click(46, 315);
			assertTrue(game.BWAVE.b && game.BNL.b);
			idle(20);
			assertTrue(middle(RED) > 0);
		});
	}

	@Test
	void redBlueColoursThe2DPattern() throws Throwable
	{
		start(true);
		run(() -> {
			click(46, 210);
			click(46, 105);
			assertTrue(game.BCol.b);
			assertTrue(middle((r,g,b) -> g == 0 && r > 20 && b > 20) > 100000);
			assertEquals(0, middle(CYAN));
		});
	}

	@Test
	void youngsDoubleSlitShowsFringesAndResetsOnLeaving() throws Throwable
	{
		start(true);
		run(() -> {
			click(46, 52);
			assertTrue(game.BLight.b && game.screen.b);
			assertFalse(game.BWAVE.b);
			// Young's mode moves both sources to y 10000 and lays the screen across the window at
			// y 320.
			assertEquals(10000, game.s[0].y);
			assertEquals(10000, game.s[1].y);
			assertArrayEquals(new float[] {0, 1280}, game.screen.x);
			assertArrayEquals(new float[] {320, 320}, game.screen.y);
			assertTrue(count(0, 300, 1280, 340, RED) > 5000);
			assertEquals(0, count(0, 300, 1280, 340, (r,g,b) -> g > 100 || b > 100));
			click(832, 580);
			assertTrue(game.BWhite.b);
			assertTrue(count(636, 300, 644, 340, WHITE) > 300);
			// A channel spread over 100 means saturated colours, so white light gives coloured
			// fringes.
			assertTrue(count(0, 300, 1280, 340, (r,g,b) -> Math.max(r, Math.max(g, b))-Math.min(r, Math.min(g, b)) > 100) > 5000);
			click(46, 52);
			assertFalse(game.BLight.b || game.screen.b);
			// Leaving the mode puts the first source back at (426, 320) and the screen back at x
			// -90.
			assertEquals(426, game.s[0].x);
			assertEquals(320, game.s[0].y);
			assertEquals(-90, game.screen.x[0]);
		});
	}

	@Test
	void slidersSetThePeriodSpeedAndSeparation() throws Throwable
	{
		start(true);
		run(() -> {
			idle(40);
			assertTrue(middle(RED) > 0);
			press(79, 527);
			drag(105, 527);
			// Dragging from 79 to 105 gives 57.5; while the slider is held, BS is set, the counter
			// stays at 0 and T keeps its old value until release.
			assertEquals(57.5f, game.tSlider.val);
			assertEquals(0, game.SIMCOUNTER);
			assertTrue(game.BS.b);
			assertEquals(0, count(520, 50, 720, 78, WHITE));
			frame(105, 527, false, false);
			assertFalse(game.BS.b);
			assertEquals(57.5f, game.T);
			assertEquals(0, middle(RED) + middle(BLUE));
			drag(101, 580, 0, 580);
			// A speed of 0 freezes SIMCOUNTER, as the next ten frames show.
			assertEquals(0, game.simSlider.val);
			float counter = game.SIMCOUNTER;
			idle(10);
			assertEquals(counter, game.SIMCOUNTER);
			click(46, 52);
			// The separation slider is used with Young's mode on; a value of 10 sets the sources
			// exactly 10 apart.
			drag(633, 527, 800, 527);
			assertEquals(10, game.dSlider.val);
			assertEquals(10, game.s[1].x-game.s[0].x);
		});
	}

	@Test
	void sourcesAreDraggedOnTheScreenAndPushedApart() throws Throwable
	{
		start(true);
		run(() -> {
			press(426, 320);
			drag(600, 400);
			assertEquals(600, game.s[0].x);
			assertEquals(400, game.s[0].y);
			// Dragging outside the window clamps the source to x 0 and y 640.
			drag(-50, 700);
			assertEquals(0, game.s[0].x);
			assertEquals(640, game.s[0].y);
			drag(853, 320);
			frame(853, 320, false, false);
			// With the sources on the same point, one frame with the right button held pushes the
			// first source 100 to the left.
			when(input.isButtonPressed(Buttons.RIGHT)).thenReturn(true);
			idle(1);
			assertEquals(753, game.s[0].x);
			assertEquals(853, game.s[1].x);
		});
	}

	@Test
	void screenLineIsDrawnShadedAndDragged() throws Throwable
	{
		start(true);
		run(() -> {
			click(46, 315);
			// A 200-pixel drag in free space neither draws nor places a screen.
			drag(100, 450, 300, 450);
			assertFalse(game.screen.draw || game.screen.b);
			assertEquals(0, count(400, 200, 900, 400, GREY));
			press(400, 200);
			drag(900, 400);
			assertTrue(game.screen.draw);
			frame(900, 400, false, false);
			assertTrue(game.screen.b);
			assertTrue(count(400, 200, 900, 400, GREY) > 1000);
			// Pressing within 5 pixels of an end moves that end only.
			drag(405, 205, 300, 150);
			assertArrayEquals(new float[] {300, 900}, game.screen.x);
			assertArrayEquals(new float[] {150, 400}, game.screen.y);
			// Pressing on the middle of the line moves the whole line by the drag, here (50, 20).
			drag(600, 275, 650, 295);
			assertArrayEquals(new float[] {350, 950}, game.screen.x);
			assertArrayEquals(new float[] {170, 420}, game.screen.y);
		});
	}

	@Test
	void resetPutsSourcesLineAndWavesBack() throws Throwable
	{
		start(true);
		run(() -> {
			drag(426, 320, 600, 400);
			click(46, 315);
			drag(400, 200, 900, 400);
			idle(40);
			// Reset acts on the press itself, before any release.
			press(1241, 601);
			assertEquals(0, game.SIMCOUNTER);
			assertEquals(426, game.s[0].x);
			assertEquals(320, game.s[0].y);
			assertFalse(game.screen.b);
			assertEquals(-90, game.screen.x[0]);
			frame(1241, 601, false, false);
			click(46, 315);
			assertEquals(0, middle(RED) + middle(BLUE));
		});
	}

	@Test
	void chevronSlidesTheButtonsAwayAndBack() throws Throwable
	{
		start(true);
		run(() -> {
			interference.Button[] buttons = {game.BWAVE, game.BNL, game.B2D, game.B3D, game.BCol, game.BLight};
			assertTrue(count(0, 0, 200, 400, ON) > 0);
			// After ten frames each button's y0 is -42, off the window; a second click brings y0
			// back to y.
			click(1238, 42);
			idle(10);
			for (interference.Button b : buttons) {assertEquals(-42, b.y0);}
			assertEquals(0, count(0, 0, 200, 400, ON));
			click(1238, 42);
			idle(10);
			for (interference.Button b : buttons) {assertEquals(b.y, b.y0);}
		});
	}

	@Test
	void windowedVersionKeepsItsShapeAndScalesThePointer() throws Throwable
	{
		start(false);
		run(() -> assertArrayEquals(new int[] {1280, 640}, new int[] {Gdx.graphics.getWidth(), Gdx.graphics.getHeight()}));
		run(() -> Gdx.graphics.setWindowedMode(1000, 400));
		// A 1000 by 400 request shrinks to 800 by 400, and 1000 by 800 to 1000 by 500, keeping the
		// 2:1 shape.
		awaitWindow(800, 400);
		run(() -> {
			frame(400, 440, false, false);
			// Scale 1280/800 = 1.6: x 400 gives 640, and y from the top 200 gives (400 - 200) ×
			// 1.6 = 320.
			assertEquals(640, game.mx);
			assertEquals(320, game.my);
			Gdx.graphics.setWindowedMode(1000, 800);
		});
		awaitWindow(1000, 500);
	}
	void awaitWindow(int width, int height) throws Throwable
	{
		int[] size = new int[2];
		for (int i = 0; i < 200 && (size[0] != width || size[1] != height); i++)
		{
			// Each poll is its own runnable, so the backend can process the resize between polls;
			// the loop gives up after 200.
			run(() -> {size[0] = Gdx.graphics.getWidth(); size[1] = Gdx.graphics.getHeight();});
		}
		assertArrayEquals(new int[] {width, height}, size);
	}

	@Test
	void rulesOfSlidersSourcesAndFringeColour() throws Throwable
	{
		start(true);
		run(() -> {
			press(79, 527);
			drag(-100, 527);
			// The period is clamped to 15..100, and the knob stops at the track's ends.
			assertEquals(15, game.tSlider.val);
			assertEquals(game.tSlider.x, game.tSlider.pos);
			drag(2000, 527);
			assertEquals(100, game.tSlider.val);
			assertEquals(game.tSlider.x+game.tSlider.w, game.tSlider.pos);
			frame(2000, 527, false, false);
			drag(853, 320, 100, 320);
			drag(426, 320, 100, 320);
			when(input.isButtonPressed(Buttons.RIGHT)).thenReturn(true);
			idle(1);
			when(input.isButtonPressed(Buttons.RIGHT)).thenReturn(false);
			assertEquals(50, game.s[0].x);
			// Both sources were dragged to x 100; the push leaves them 100 apart, centred on that
			// point.
			assertEquals(150, game.s[1].x);
			click(46, 52);
			drag(704, 580, 640, 580);
			// Dragging from 704 to 640 gives 530, and the fringes on the screen line turn green.
			assertEquals(530, game.lSlider.val);
			assertTrue(count(0, 300, 1280, 340, (r,g,b) -> g > 200 && r < 160 && b < 60) > 1000);
			assertEquals(0, count(0, 300, 1280, 340, (r,g,b) -> r > 160 || b > 60));
		});
	}
}
