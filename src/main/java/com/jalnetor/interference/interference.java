/*
 * Renders an interactive two-source interference simulation with libGDX. Each frame, render maps
 * the pointer into world coordinates and shades a grid of dots from each point's distances to the
 * two draggable sources. It then advances the expanding wavefront rings and draws and polls the
 * on-screen buttons and sliders. The mode buttons choose between a static path-difference map,
 * animated 2D or 3D waves, and a Young's view that moves the sources far away and colours a
 * horizontal screen band by wavelength. A shared touch flag lets the first control that claims a
 * press keep it until release, so the call order in render sets priority. The shape helpers need
 * the ShapeRenderer already begun with SB, while the widget go methods open and close it
 * themselves.
 */
package com.jalnetor.interference;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class interference extends ApplicationAdapter {
	private Camera camera;
	private Viewport viewport;
	private ShapeRenderer shapeRenderer;
	SpriteBatch batch;
	Texture img;
	private BitmapFont font; 			//Text Font
    private BitmapFont fontBig; 		//Large Text Font 
    private BitmapFont creditFont; 		//Credit Font 
	private GlyphLayout layout = new GlyphLayout(); //Text Layout
   	float mx,my; //mouse position
	boolean app = true; //Application or windowed version
	boolean touch = false; //True - current touch already handled
	/**
	 * Converts the Young's mode lengths into world units: the slit spacing is the d slider value
	 * times 0.001 times this, and the wavelength is nanometres times 1e-7 times this.
	 */
	float DSCALE = 1000; //Scaling Length
	BSwype bswype = new BSwype();
	BigSlider BS = new BigSlider();
	Point P = new Point();
	Screen screen = new Screen();
   	/**
   	 * Exactly two sources, created in create; most distance calculations index s[0] and s[1]
   	 * directly.
   	 */
   	Source[] s = new Source[2];
   	private int NWAVE = 300;
   	private int waveCounter = 0;
   	/**
   	 * Pool used as a ring: goWave writes pairs at waveCounter and wraps the counter to 0 once it
   	 * reaches NWAVE, so no more than NWAVE rings exist at once.
   	 */
   	private Wave w[] = new Wave[NWAVE];
   	private boolean crest = false;
   	/**
   	 * SIMCOUNTER is simulation time, advanced by the sim speed slider once per frame in
   	 * drawPattern and zeroed by the resets. nextVal keeps the last phase sample in goWave, so a
   	 * drop in that sample marks a new half period.
   	 */
   	float nextVal = 0, SIMCOUNTER = 0;
   	Reset reset = new Reset();
   	float RBUT,PI,WSLIDER,TD,yCirc;
	float BUTX,BUTY;
   	/**
   	 * Scratch values shared between drawPattern and Screen.go, each rewritten every frame before
   	 * use.
   	 */
   	float T,SPEED,WL,PS1,PS2,PD,amp1,amp2,AT,phase1,phase2,ampT,ampCol;
   	float xMin,xMax,yMin,yMax;
   	/**
   	 * A, B and C hold the screen line as A*x + B*y + C = 0, written by Screen.go.
   	 */
   	float A,B,C,distance,detail;
   	private float f(double x) {return (float)x;}
   	float ratio = 1;

	float V = 3f; //Wave Speed Multiplier (exaggerate)
	private float sin(float x) {return MathUtils.sin(x);}
	private float cos(float x) {return MathUtils.cos(x);}
	/**
	 * Angle of (x, y) in radians, covering the left half-plane by adding PI when x is negative, so
	 * results lie between -PI/2 and 3PI/2. An x of zero gives PI/2 whatever the sign of y.
	 * Example: y = 1, x = -1 gives -PI/4 + PI = 3PI/4.
	 */
	private float atan(float y, float x)
	{
		float ang;
		if (x==0) {ang = DR(90);}	
		else
		{
			ang = f(Math.atan(y/x));
			if (x<0) {ang += Math.PI;}
		}
		return ang;
	}
	private float ran(float min, float max) {return MathUtils.random(min,max);}
	private float sq(float x) {return x*x;}
	private float sqrt(float x) {return f(Math.sqrt(x));}
	private float distance(float x1, float y1, float x2, float y2) {return f(Math.sqrt(Math.pow(x1-x2,2)+Math.pow(y2-y1,2)));}
	/**
	 * Degrees to radians, so DR(90) is about 1.5708.
	 */
	private float DR(float x) {return 0.017453292f*x;} 
	/**
	 * Draws a filled disc when t is 0, otherwise a ring of thickness t made of rectLine segments
	 * one step of 5 degrees apart. Each segment spans 1.2 steps, so neighbours overlap and the
	 * ring shows no gaps.
	 */
	private void circ(float x, float y, float radius, float t, float R, float G, float B)
	{
		shapeRenderer.setColor(R, G, B, 1);
		if (t == 0)
		{
			shapeRenderer.circle(x, y, radius);
		}
		else
		{
			int N = 72;
			float addAng = DR(360f/N);
			shapeRenderer.setColor(R,G,B,1);
			// The bound uses the PI field, which create sets before any drawing.
			for (float i = 0; i <= 2f*PI; i += addAng) 
			{
			 	float x1 = (float)(x+radius*Math.cos(i));
 				float y1 = (float)(y+radius*Math.sin(i));
	 			float x2 = (float)(x+radius*Math.cos(1.2f*addAng+i));
  				float y2 = (float)(y+radius*Math.sin(1.2f*addAng+i));
  			 	shapeRenderer.rectLine(x1,y1,x2,y2,t);
			}
		}
	}
	/**
	 * With t of 0 the triangle is filled; otherwise its three edges are drawn with line, whose end
	 * discs round the corners.
	 */
	private void tri(float x1, float y1, float x2, float y2, float x3, float y3,
					 float t, float R, float G, float B)
	{
		shapeRenderer.setColor(R,G,B,1);
		if (t == 0) {shapeRenderer.triangle(x1, y1, x2, y2, x3, y3);}
		else
		{
			line(x1,y1,x2,y2,t,R,G,B);
			line(x3,y3,x2,y2,t,R,G,B);
			line(x1,y1,x3,y3,t,R,G,B);
		}
	}
	private void SB() {shapeRenderer.begin(ShapeType.Filled);}
    private void SE() {shapeRenderer.end();}
    /**
     * Formats val with sd decimal places in the default locale, e.g. SF(3.14159f, 2) gives 3.14.
     */
    private String SF(float val, int sd) {return String.format("%." + sd + "f",val);}
    /**
     * A thick segment with a disc of diameter thickness at each end, so joined segments meet
     * without notches; line2 below draws the same segment without the end discs.
     */
    private void line(float x1, float y1, float x2, float y2, float thickness,
    				  float R, float G, float B)
    {
		shapeRenderer.setColor(R,G,B,1);    	
		shapeRenderer.rectLine(x1,y1,x2,y2,thickness);
		shapeRenderer.circle(x1, y1, thickness/2f);
		shapeRenderer.circle(x2, y2, thickness/2f);
    	
    }
    private void line2(float x1, float y1, float x2, float y2, float thickness,
    				  float R, float G, float B)
    {
		shapeRenderer.setColor(R,G,B,1);    	
		shapeRenderer.rectLine(x1,y1,x2,y2,thickness);    	
    }
	/**
	 * Filled when t is 0; otherwise four edges of width t plus a disc on each corner to round the
	 * joins.
	 */
	private void rect(float x1, float y1, float width, float height, float t, 
					  float R, float G, float B)
	{
		shapeRenderer.setColor(R,G,B,1);
		if (t == 0) {shapeRenderer.rect(x1,y1,width,height);}
		else
		{
			shapeRenderer.rectLine(x1, y1, x1+width, y1, t);
			shapeRenderer.rectLine(x1, y1, x1, y1+height, t);
			shapeRenderer.rectLine(x1,y1+height, x1+width,y1+height, t);
			shapeRenderer.rectLine(x1+width,y1+height, x1+width,y1, t);
			shapeRenderer.circle(x1, y1, t/2f);
			shapeRenderer.circle(x1+width, y1, t/2f);
			shapeRenderer.circle(x1, y1+height, t/2f);
			shapeRenderer.circle(x1+width, y1+height, t/2f);
		}		
	}
	Sprite circ;
	Texture onTex;
	Texture offTex;
	Texture minTex;
	Texture maxTex;
	Texture orangeTex;
	Sprite resetImg;
	Sprite sourceImg;
	private int SCREENX;
	private int SCREENY;
	SliderBar tSlider,simSlider;
	SliderBar RSlider,GSlider,BSlider,lSlider,dSlider,detailSlider;

	float MIDX,MIDY;
	/**
	 * Runs when a mode button is switched on. It clears the buttons that cannot be active with
	 * that mode and hides the screen line by clearing screen.b, which only the Young branch sets
	 * back.
	 */
	private void checkButtons(String tag)
	{
		screen.b = false;
		if (tag == "2D") 
		{
			B3D.b = false;
			BNL.b = false;
			BLight.b = false;
		}
		else if (tag == "3D") 
		{
			B2D.b = false;
			BNL.b = false;
			BLight.b = false;
		}
		else if (tag == "NL") 
		{
			B2D.b = false;
			B3D.b = false;
			BLight.b = false;			
		}
		else if (tag == "Young") 
		{
			BWAVE.b = false;
			BNL.b = false;
			B2D.b = false;
			B3D.b = false;
			// Moving both sources 10 * DSCALE up puts them far above the view. By the triangle
			// inequality, the path difference at any point stays below their spacing, which
			// setSourceD then sets.
			s[0].y = 10*DSCALE;
			s[1].y = 10*DSCALE;
			setSourceD();
			// The screen line runs the full width at mid-height, so findLine gives a slope of 0.
			screen.x[0] = 0;
			screen.x[1] = SCREENX;
			screen.y[0] = MIDY;
			screen.y[1] = MIDY;
			screen.b = true;
			screen.findLine();			
		}
		else if (tag == "Waves") {BLight.b = false;}
	}

	Button B2D;
	Button BNL;
	Button BLight;
	Button BWAVE;
	Button B3D;
	Button BWhite;
	Button BCol;
	/**
	 * Centres the two sources on MIDX, a slider value apart in world units. Example: d = 5 gives 5
	 * * 0.001 * 1000 = 5, so the sources sit at MIDX - 2.5 and MIDX + 2.5.
	 */
	private void setSourceD()
	{
		float d = f(dSlider.val*0.001*DSCALE);
		s[0].x = MIDX-d/2; 
		s[1].x = MIDX+d/2;
	}
	/**
	 * Samples a grid every detail units and draws one overlapping disc per sample, so it needs an
	 * open Filled ShapeRenderer. Nothing is drawn unless NL, 2D or 3D is on.
	 */
	private void drawPattern()
	{
		// Advancing time here, once per frame, also drives the phase used by goWave, Source and
		// Screen later in the same frame.
		SIMCOUNTER += simSlider.val;
		T = tSlider.val;
		SPEED = V;
		WL = SPEED*T;
		float lim = 0;
		// In 3D mode, rows near the top and bottom are skipped so displaced dots stay on screen.
		// Example: detail 12 and T 40 give 60 + 13.3, which is capped to 30.
		if (B3D.b) {lim = 5*detail+T/3;if (lim > 30) {lim = 30;}}
		// The bound runs one step past SCREENX so the last column covers the right edge.
		for (float x = 0; x < SCREENX+detail; x += detail)
		{
			for (float y = lim; y < SCREENY-lim; y += detail)
			{
 				PS1 = sqrt(sq(x-s[0].x)+sq(y-s[0].y));
 				PS2 = sqrt(sq(x-s[1].x)+sq(y-s[1].y));
 				yCirc = y;
 				if (BNL.b)
 				{
 					// In NL mode the brightness is 2|(PD mod WL)/WL - 0.5|, which is 1 where PD is
 					// a whole number of wavelengths and 0 halfway between. Example: T 40 and V 3
 					// give WL 120; PD 60 gives AT 0.5, so the dot is black.
 					PD = Math.abs(PS1-PS2); //PathDifference
 					AT = PD%WL/WL;
 					ampCol = f(2*Math.abs(AT-0.5)); //Amplitude at Point
					shapeRenderer.setColor(ampCol,ampCol,ampCol, 1);
 				}
 				else if (B2D.b || B3D.b)
 				{
 					// Phase is the travel time PS/SPEED taken modulo one period, shifted back by
 					// the elapsed time and scaled to radians. The two sines are averaged into ampT
 					// in [-1, 1], then mapped to a brightness in [0, 1].
 					phase1 = ((PS1/SPEED)%T-SIMCOUNTER)/T*2f*PI;
 					phase2 = ((PS2/SPEED)%T-SIMCOUNTER)/T*2f*PI;
 					
 					amp1 = sin(phase1);
 					amp2 = sin(phase2);
 					ampT = (amp1+amp2)/2f;
 					ampCol = (ampT+1)/2f;
					shapeRenderer.setColor(0,ampCol,ampCol, 1);
 					if (B3D.b)
 					{
 						// The 3D look comes from lifting each dot by ampT*T/2. Example: ampT 1
 						// with T 40 moves it up 20.
 						yCirc = (int)(y+ampT*T/2);
 					}
 				}
	 			if (BNL.b) {circ(x,yCirc,detail*1.2f,0,ampCol,ampCol,ampCol);}
	 			else if (B2D.b || B3D.b) {if (!BCol.b){circ(x,yCirc,detail*1.2f,0,ampCol*RSlider.val,ampCol*GSlider.val,ampCol*BSlider.val);} 
	 									  else {circ(x,yCirc,detail*1.2f,0,1-ampCol,0,ampCol);}}
 			}
 		}			
	}
	/**
	 * Linear blend from col1 toward col2 as timer goes from 0 to timerMax; at or beyond timerMax
	 * it returns col2. Example: col1 0, col2 1, timer 10, timerMax 20 gives 0.5.
	 */
	private float colourBlend(float col1, float col2, float timer, float timerMax)
	{
		float colOut = col2;
		if (timer < timerMax)
		{
			float diff = col2-col1;
			float r = diff*timer/timerMax;
			colOut = col1+r;
		}
		return colOut;
	}
	/**
	 * Deactivates every live ring and restarts the spawn clock, so the next goWave call starts a
	 * fresh train of crests.
	 */
	private void resetWave()
	{
		for (int i = 0; i < waveCounter; i++) {w[i].b = false;}
		SIMCOUNTER = 0;
		crest = false;
		waveCounter = 0;
		nextVal = 0;		
	}
	/**
	 * Spawns a pair of rings each half period and then advances the live ones.
	 */
	private void goWave()
	{
		if (waveCounter >= NWAVE) {waveCounter = 0;}
		// q is the elapsed time plus a quarter period, taken modulo a half period, so it climbs
		// and then drops back each half period. Example: T 40 at sim speed 1 drops every 20
		// frames.
		float q = (SIMCOUNTER+tSlider.val/4f)%(tSlider.val/2f);
		// Any decrease in q is taken as a half-period boundary and triggers a spawn.
		if (q >= nextVal) {nextVal = q;}
		else
		{
			nextVal = 0;
			// One ring per source, both with the same crest flag. Flipping crest afterwards makes
			// successive pairs alternate between crest and trough.
			w[waveCounter] = new Wave(); w[waveCounter].reset(0,crest); waveCounter++; //Spawn two waves at once
			w[waveCounter] = new Wave(); w[waveCounter].reset(1,crest); waveCounter++;
			crest = !crest;
		}
		// After the counter wraps, only slots below waveCounter are advanced and drawn.
		for (int i = 0; i < waveCounter; i++) {w[i].go();}
	}
	Sprite on;
	Sprite off;
	Sprite orange;
	Sprite maxS;
	Sprite minS;
	private void clearScreen() {Gdx.gl.glClearColor(1, 1, 1, 1);Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);}
	/**
	 * Returns the sources and the screen line to their start state and clears all rings and
	 * simulation time.
	 */
	private void resetAll()
	{
		SIMCOUNTER = 0;
		for (int i = 0; i < waveCounter; i++) {w[i].b = false;}
		waveCounter = 0;
		crest = false;
		screen.reset();
		s[0].reset();
		s[1].reset();
		resetWave();
	}
	@Override
	public void create () {
		// The windowed build fixes a 1280x640 window, a smaller text ratio and a finer grid
		// (detail 5) than the app build (detail 12).
		if (!app) {Gdx.graphics.setWindowedMode(1280,640);Gdx.graphics.setTitle("Interference Pattern");ratio = 0.6112703f;detail = 5;}
		else {detail = 12;}	
		SCREENX = Gdx.graphics.getWidth();
		SCREENY = Gdx.graphics.getHeight();
		MIDX = SCREENX/2;
		MIDY = SCREENY/2;
		// RBUT, TD, WSLIDER and the MID values are computed in integer arithmetic before widening.
		// Example: a width of 1280 gives RBUT 21.
		RBUT = SCREENX/60;
		BUTX = RBUT+20;
		BUTY = SCREENY-60;
		PI = 3.141592654f;
		WSLIDER = SCREENX/10;
		TD = SCREENX/30;
		
		if (!app) {RBUT *= 0.8f;WSLIDER *= 0.8f;}
		// Vertical spacing of the stacked mode buttons, counted up from the bottom edge in
		// multiples of BSPACE.
		float BSPACE = RBUT*2.5f;

		bswype.setInit();
		reset.setInit();
		P.setInit();
		BWAVE = new Button(BUTX+RBUT/4,BSPACE * 6f,true,"Waves", -1,true);
		B3D = new Button((BUTX+RBUT/4),BSPACE * 3,false,"3D", -1,true); 
		BNL = new Button(BUTX+RBUT/4,BSPACE * 5f,false,"NL", -1,true);
		B2D = new Button((BUTX+RBUT/4),BSPACE * 4,false,"2D", -1,true);
		BLight = new Button((BUTX+RBUT/4),BSPACE,false,"Young", -1,true);
		BCol = new Button((BUTX+RBUT/4),BSPACE * 2,false,"R/B", -1,true);
		// The wavelength slider runs from 15 to 100 and starts at 40; it drives T, the wave period
		// used across the simulation.
		tSlider = new SliderBar((BUTX),BUTY-BSPACE,15,100,40,"wavelength",0,"",0,false);
		simSlider = new SliderBar(BUTX,BUTY,0,2,1,"sim speed",0,"",0,false);
		RSlider = new SliderBar(10+BUTX,80,0,1,0,"R",0,"",0,false);
		GSlider = new SliderBar(10+BUTX,50,0,1,1,"G",0,"",0,false);
		BSlider = new SliderBar(10+BUTX,20,0,1,1,"B",0,"",0,false);
		// Young's controls: wavelength from 410 to 650 nm starting at 650, and source spacing from
		// 1 to 10 starting at 5.
		lSlider = new SliderBar(MIDX-WSLIDER/2,BUTY,410,650,650,"wavelength (nm)",0,"",0,false);
		dSlider = new SliderBar(MIDX-WSLIDER/2,BUTY-BSPACE,1,10,5,"d",0,"",0,false);
		BWhite = new Button(MIDX+1.5f*WSLIDER,BUTY,false,"RGB", -1,false);
		Texture circTex = new Texture("shell2.png");
		circ = new Sprite(circTex);
		Texture sourceTex = new Texture("shell2.png");
		sourceImg = new Sprite(sourceTex);
		img = new Texture("reset.png");
		resetImg = new Sprite(img);
		reset.setInit();
		screen.reset();
		// Centring the camera on half the screen size makes world coordinates match window pixels,
		// with the origin at the bottom left.
		camera = new OrthographicCamera(SCREENX,SCREENY); 
		camera.position.set(SCREENX / 2, SCREENY / 2, 0);
	    camera.update();
		viewport = new FitViewport(SCREENX, SCREENY, camera);
		
		FileHandle fontFile = Gdx.files.internal("font2.fnt");
		font =  new BitmapFont(fontFile);
		
		// The windowed build swaps in a smaller font, disposing of the first one so its texture is
		// released.
		if (!app)
		{
			FileHandle fontFileSmall = Gdx.files.internal("fontSmall.fnt");
			font.dispose();
			font =  new BitmapFont(fontFileSmall);			
		}
		FileHandle fontBigFile = Gdx.files.internal("font.fnt");
		fontBig =  new BitmapFont(fontBigFile);
		FileHandle fontFileCredit = Gdx.files.internal("creditFont.fnt");
		creditFont =  new BitmapFont(fontFileCredit);
		
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		creditFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		img.dispose();
		img = new Texture("reset.png");
		resetImg = new Sprite(img);
		onTex = new Texture("on.png");
		offTex = new Texture("off.png");
		orangeTex = new Texture("orange.png");
		minTex = new Texture("min.png");
		maxTex = new Texture("max.png");
		on = new Sprite(onTex);
		off = new Sprite(offTex);
		orange = new Sprite(orangeTex);
		minS = new Sprite(minTex);
		maxS = new Sprite(maxTex);
		shapeRenderer = new ShapeRenderer();	
		batch = new SpriteBatch();
		// Sources start at one third and two thirds of the width at mid-height; Source.reset
		// returns them to these points.
		for (int i = 0; i < 2; i++) {s[i] = new Source(i, (i+1)*SCREENX/3,MIDY);}
		// Scales the sprite so its drawn height is 10 units.
		circ.setScale((5f/(circ.getHeight()))*2f);

	}

	@Override
	public void resize(int resX, int resY) {
		// Only the windowed build reacts, trimming the new size to the original SCREENX:SCREENY
		// proportion before applying it.
		if (!app)
		{
			// Example: 1600x600 against 1280x640 gives 2.67 > 2, so resX becomes 1280*600/640 =
			// 1200.
			if (f(resX) / f(resY) > SCREENX / SCREENY)
			//screen ends up too wide, over-ride using ratio of heights
	        {
	        	resX = (int)(SCREENX*resY/f(SCREENY));
	        }
			else
			{
	            resY = (int)(SCREENY*resX/f(SCREENX));			
			}
	        Gdx.graphics.setWindowedMode(resX,resY);
		   	viewport.update(resX, resY);
	        batch.setProjectionMatrix(camera.projection); //updates the spritebatch using the ortho camera
	        batch.setTransformMatrix(camera.view);
		}
		
	}

	@Override
	public void render () {
		// In the windowed build the window may have been resized, so pointer pixels are rescaled
		// into the original world size. y is flipped because input counts down from the top.
		if (!app)
		{
			float gx = Gdx.graphics.getWidth();
			float gy = Gdx.graphics.getHeight();
			float yDiff = (SCREENY-gy);
			float yScale = SCREENY/gy, xScale = SCREENX/gx;
			mx = Gdx.input.getX()*xScale;
			my = (viewport.getWorldHeight() - Gdx.input.getY()-yDiff)*yScale;
		}
		else
		{
			mx = Gdx.input.getX();
			my = viewport.getWorldHeight() - Gdx.input.getY();
		}
		// The pattern, rings and sources share one Filled shape batch; the sources are polled
		// before the widgets, so a press on a source wins.
		clearScreen();
   		SB();
   		drawPattern();	
 		goWave();
   		s[0].go();
   		s[1].go();
   		SE();	
   		
   		bswype.go();
		BLight.go();
		// While Young's mode is on, the wave sliders and mode buttons are neither drawn nor
		// polled.
		if (!BLight.b)
		{
	   		tSlider.go();
	   		simSlider.go();
	   	   	
	   		B3D.go();
	   		B2D.go();
	   		BNL.go();
	   		BWAVE.go();
		}
   		
   		SB();
   		screen.go();
   		if (BWAVE.b) {P.go();}
   	 	SE();
   	 	if (BLight.b) {lSlider.go();dSlider.go();BWhite.go();}
   	 	else
   	 	{
   	 		reset.go();
   	 		BCol.go();
   	 	}
   	 	
   		// The enlarged slider copy is drawn only in the app build and only while a slider is being
   		// dragged.
   		if (BS.b && app) {BS.go();}

   		// Releasing the pointer frees the press, so the next press can be claimed by whichever
   		// control sees it first.
   		if (!Gdx.input.isTouched()) {touch = false;}
	}
	
	@Override
	public void dispose () {
		batch.dispose();
		img.dispose();
		shapeRenderer.dispose();
		font.dispose();fontBig.dispose();creditFont.dispose();
		circ.getTexture().dispose();sourceImg.getTexture().dispose();
		onTex.dispose();offTex.dispose();orangeTex.dispose();minTex.dispose();maxTex.dispose();
	}
	/**
	 * Horizontal slider of width WSLIDER whose knob position pos maps linearly onto [min, max].
	 */
	class SliderBar
	{
		float x,y,min,max,w,h,val,pos,snap;
		String tag,unit;
		boolean move = false,show = true,display;
		int SD;
		public SliderBar(float x, float y, float min, float max, float val, String tag, float snap, String unit,int SD,boolean display)
		{
			this.SD = SD;
			this.display = display;
			this.x = x;
			this.y = y;
			this.min = min;
			this.max = max;
			w = WSLIDER;
			h = w/5;
			this.val = val;
			// Example: min 15, max 100, val 40 and w 128 put the knob 37.6 units from the left
			// end.
			pos = (this.val-this.min)/(this.max-this.min)*w+this.x;
			this.tag = tag;
			this.snap = snap;
			this.unit = unit;
			
		}
		/**
		 * Unlike the constructor, this clamps pos to the track, so out-of-range values pin the
		 * knob to an end.
		 */
		public void setVal(float val)
		{
			this.val = val;
			pos = (this.val-this.min)/(this.max-this.min)*w+this.x;
			if (pos > x+w) {pos = x+w;}
			if (pos < x) {pos = x;}
		}
		public void go()
		{
			float colP;
			SB();line(x,y,x+w,y,h,0.7f,0.7f,0.7f);circ(x,y,h/2,0,0.7f,0.7f,0.7f);circ(x+w,y,h/2,0,0.7f,0.7f,0.7f);
			colP = 0;
			circ(x,y,h/4f,0,(1-colP)/2,colP,1-colP);
			// The filled part is drawn one unit at a time so its colour can shift gradually from
			// the left end to the knob.
			for (int i = (int)x; i < pos; i++)
			{
				colP = (i-x)/(pos-x+1);
				line(i,y,i+1,y,h/2,(1-colP)/2,colP,1-colP);
			}
			SE();
			batch.begin();
			// The knob sprite changes when the value sits exactly at either end of the track.
			if (val == min) {minS.setScale((h)/minS.getHeight());minS.setCenterX(pos);minS.setCenterY(y);minS.draw(batch);}
			else if (val == max) {maxS.setScale((h)/maxS.getHeight());maxS.setCenterX(pos);maxS.setCenterY(y);maxS.draw(batch);}
			else{on.setScale((h)/on.getHeight());on.setCenterX(pos);on.setCenterY(y);on.draw(batch);}
			batch.end();
			SB();
			circ(pos,y,h/2.1f,h/4,0.5f,0.5f,0.5f);
			SE();
			batch.begin();
			layout.setText(font,tag);
			float x = this.x+w/2-layout.width/2,y = this.y+layout.height+25*ratio;
			font.draw(batch,tag,x,y);

			if (show)
			{
				if (display) {String val = SF(this.val,SD);layout.setText(font,val);font.draw(batch,val,this.x+w+h,this.y+layout.height/2);}
			}
			else {layout.setText(font,"?");font.draw(batch,"?",this.x+w+15,this.y+layout.height/2);}
			batch.end();

			// A new press inside the track grown by h on every side claims the press; the drag
			// lasts until release.
			if (Gdx.input.justTouched() && !touch)
			{
				if (mx > this.x-h && mx < this.x+w+h && my > this.y-h && my < this.y+h) {move = true;touch = true;}
			}			
			else if (!Gdx.input.isTouched()) {move = false;}			
			if (move) 
			{
				pos = mx;
				if (pos < this.x) {pos = this.x;} //Limits x Range
				else if (pos > this.x+w) {pos = this.x+w;} //Limits x Range
				// Example: track x 20, w 128, range 15 to 100; dragging to 84 gives 64/128*85 + 15
				// = 57.5.
				val = (pos-this.x)/w*(max-min)+min;				
				// With snap set, the value rounds to the nearest multiple and the knob is
				// repositioned to match.
				if (snap != 0) {val = Math.round(val/snap)*snap;setVal(val);} //Snapping
				// Changing the wavelength restarts the rings so their spacing matches the new
				// period; changing d moves the sources at once.
				if (tag == "wavelength") {resetWave();}
				if (tag == "d") {setSourceD();}
				// Copies the live state into the enlarged slider and turns it on.
				BS.set(tag,min,max,val,snap,show,display,SD);
			}	
			
		}
	}
	class Source
	{
		/**
		 * r is the drawn radius unit; a press within 3r grabs the source.
		 */
		float x,y,r = SCREENX/100;boolean move = false;
		int num;
		float startX,startY;
		public Source(int n, float x, float y) {num = n;this.x = x;this.y = y;startX = x;startY = y;}
		private void reset() {x = startX; y = startY;}
		public void go()
		{
			if (Gdx.input.justTouched() && distance(mx,my,x,y) < r*3 && !touch) {move = true;touch = true;}
			if (!Gdx.input.isTouched()) {move = false;}
			if (move) 
			{
				x = mx;
				y = my;
				// While dragged, the source follows the pointer clamped to the screen rectangle.
				if (x < 0) {x = 0;}
				if (y < 0) {y = 0;}
				if (x > SCREENX) {x = SCREENX;}
				if (y > SCREENY) {y = SCREENY;}
				touch = true;
			}	
			// When both sources coincide, a held right button pushes s[0] 100 units left, or to x
			// 50 with s[1] at 150 near the left edge.
			if (s[0].x == s[1].x && s[0].y == s[1].y && Gdx.input.isButtonPressed(Buttons.RIGHT))
			{
				s[0].x -= 100;
				if (s[0].x < 50) {s[0].x = 50;s[1].x = 150;}
				s[0].move = false;				
			}
			if (move) {circ(x,y,r,5,0,1,0);}
			// The disc pulses between 1.8r and 2.2r once per wave period.
			float r = this.r*(2+0.2f*sin((SIMCOUNTER/T)*2f*PI+PI/2));
			// The colour swings between red-tinted and blue-tinted with the same period T.
			float colP = 1*Math.abs(sin((SIMCOUNTER/tSlider.val)*1*PI+PI/2));
			circ(x,y,r,0,1-0.5f*colP,0.5f,0.5f+0.5f*colP);			
			circ(x,y,r,this.r/2,0,0,0);
			
		}
	}
	/**
	 * A single expanding ring tied to one source by index.
	 */
	class Wave
	{
		float x,y,r,thick = 6;
		int source;
		boolean b, crest;
		public void reset(int source, boolean crest) {this.source = source;r = 0;b = true;this.crest = crest;}
		public void go()
		{
			if (b)
			{
				// Grows by the wave speed times the sim speed each frame, matching the 2D phase
				// fronts.
				r += SPEED*simSlider.val;
				if (BWAVE.b)
				{
					// Centre is re-read from its source while drawn, so rings follow a dragged
					// source instead of staying where they were emitted.
					x = s[source].x;
					y = s[source].y;
					if (crest) {circ(x,y,r,thick,0,0,1);}
					else {circ(x,y,r,thick,1,0,0);}
				}
				// Past radius 1500 the ring is retired; its slot stays in the pool until
				// overwritten.
				if (r > 1500) {b = false;}
			}
		}
	}
	/**
	 * Round toggle with a text label; b is its on or off state.
	 */
	class Button
	{
		float x,y,y0;
		String tag;
		int r = (int)RBUT;
		boolean b;
		int num;
		boolean canSwype;
		public Button(float x, float y, boolean b, String tag,int num, boolean canSwype)
		{
			this.x = x;
			this.y = y;
			y0 = this.y;
			this.tag = tag;
			this.b = b;
			this.num = num;
			this.canSwype = canSwype;
		}
		public void go()
		{

			// Swipeable buttons slide down by bswype.v per frame to 2*RBUT below the screen, or
			// back up to their home y.
			if (canSwype)
			{
				if (bswype.down)
				{
					y0 -= bswype.v;
					if (y0 < -2*RBUT) {y0 = -2*RBUT;}
				}
				if (bswype.up)
				{
					y0 += bswype.v;
					if (y0 > y) {y0 = y;}
				}
			}

			float y = y0;
			batch.begin();
			// Off and on states use different sprites, with the on sprite drawn 5/4 the size.
			if (!b) {off.setScale(r*2/off.getHeight());off.setCenter(x,y);off.draw(batch);}
			else {on.setScale((r*2*5/4)/on.getHeight());on.setCenter(x,y);on.draw(batch);}
			batch.end();
			SB();circ(x,y,r/2*2,r/4,0.5f,0.5f,0.5f);SE();
			batch.begin();
			layout.setText(font,tag);
			float yT = y+layout.height/2;
			font.draw(batch,tag,x+r+20,yT);
			batch.end();

			if (Gdx.input.justTouched())
			{
				// The hit box covers the circle and the label text, using the label width just
				// measured, at the current slid position y0.
				if (mx > x-r && mx < x+layout.width+r && my > y0-r && my < y0+r) {b = !b;	touch = true;
					// Toggling Young's mode either way resets the scene before checkButtons sets
					// up the Young layout.
					if (tag == "Young") {resetAll();}
					if (b) {checkButtons(tag);}}
			}
		}
	}
	
	/**
	 * Reset icon near the top right; a press restarts the whole simulation and plays a short
	 * shrink-and-recolour animation.
	 */
	class Reset
	{
		float timer = 0;
		float timerMax = 10;
		float size, x, y;
		private void setInit() 
		{
			size = SCREENX*0.03f;
			x = SCREENX*0.97f;
			y = SCREENY-size;
		}
		private void go()
		{
			batch.begin();
			resetImg.setCenter(x,y);
			// Example: timer 5 of 10 scales to 0.8*size and tints the icon mid-grey (0.5, 0.5,
			// 0.5).
			resetImg.setScale((size-size*0.2f*sin(PI*timer/timerMax))/resetImg.getHeight());
			float colP = timer/timerMax;
			resetImg.setColor(1-colP,0+colP,0+colP,1);
			resetImg.draw(batch);
			batch.end();
			
			if (Gdx.input.justTouched() && distance(mx,my,x,y) < (0.7f)*size) {timer = timerMax; resetAll();}
			if (timer > 0) {timer--;} 
			 
		}
	}
	/**
	 * User-drawn measuring line: the pattern is sampled only in a band of half-width w around the
	 * segment from (x[0], y[0]) to (x[1], y[1]). draw means it is being drawn, and b means it
	 * exists.
	 */
	class Screen
	{
		float slope,w;
		float[] x = {-1,-1};
		float[] y = {-1,-1};
		boolean draw = false,b = false;
		boolean[] move = {false,false,false};
		float[] moveX = {0,0};
		float[] moveY = {0,0};
		/**
		 * Endpoints are parked at -90, outside the view, until a new line is drawn.
		 */
		private void reset() {draw = false;b = false;w = SCREENY/50;
							   x[0] = -90; x[1] = -90; y[0] = -90; y[1] = -90;} //Reset off Screen
		/**
		 * A vertical line gives an infinite slope, which the perpendicular angle below still turns
		 * into 0.
		 */
		private void findLine() 
		{
			slope = (y[1]-y[0])/(x[1]-x[0]); 
		}
		private void go()
		{
			
			// Editing is possible only while neither Young's mode nor ring display is on.
			if (!BLight.b && !BWAVE.b)
			{
				if (!draw && !b)
				{
					// A fresh press right of the slider column starts a line; its end follows the
					// pointer while the left button is held.
					if (mx > WSLIDER && Gdx.input.justTouched() && !touch) //dont draw over buttons
					{
						draw = true;
						x[0] = mx;
						y[0] = my;
						touch = true;
					}					
				}
				// Once a line exists, a press within TD of an endpoint grabs that endpoint; the
				// first match wins.
				if (Gdx.input.justTouched() && !BLight.b)   
				{
					if (b && !touch) 
					{
						for (int i = 0; i < 2; i++) //Adjust Line Points
						{
							float dist = distance(mx,my,x[i],y[i]);
							if (dist < TD) {
												move[i] = true; //Move Line Point
												touch = true;
												break;
							}	
						}
					}
				}
				// Index 2 marks a drag of the whole line; all three flags clear on release.
				if (!Gdx.input.isTouched()) {move = new boolean[] {false,false,false};}  
				if (!move[0] && !move[1] && !BLight.b)
				{	
					if (Gdx.input.justTouched() && !touch)
					{
						A = y[1]-y[0]; B = x[0]-x[1]; C = x[1]*y[0]-x[0]*y[1];
						yMin = Math.min(y[0], y[1]);
						yMax = Math.max(y[0], y[1]);
						xMin = Math.min(x[0], x[1]);
						xMax = Math.max(x[0], x[1]);
						distance = f(Math.abs(A*mx + B*my + C) / 
								     (Math.sqrt(A*A+B*B)));
						// The distance is measured to the infinite line through both endpoints,
						// not to the segment, so a press far along its extension can still grab
						// it.
						if (distance < 3*w) //move entire line
						{
							move[2] = true; //Move Line
							touch = true;
							// Keeping each endpoint's offset from the pointer lets the line move
							// without jumping to it.
							moveX = new float[] {mx-x[0],mx-x[1]};
							moveY = new float[] {my-y[0],my-y[1]};						
						}
					}
				}	
				if (move[2]) //move entire line
				{
					for (int i = 0; i < 2; i++)
					{	
						x[i] = mx-moveX[i];
						y[i] = my-moveY[i];
					}
					findLine();		
				}
				for (int i = 0; i < 2; i++) //Adjust Point
				{
					if (move[i]) {x[i] = mx;y[i] = my;findLine();}
				}
				if (draw)
				{
					x[1] = mx;
					y[1] = my;
					findLine();
					if (!Gdx.input.isButtonPressed(Buttons.LEFT)) {draw = false;b = true;} //Input must be held down
				}
			}
			// The band is shaded in Young's mode, RGB mode, or whenever a line is being drawn or
			// exists.
			if (BLight.b || BWhite.b || draw || b)
			{
				// In Young's mode a black strip covering the middle half of the screen height goes
				// down first as the backdrop.
				if (BLight.b) {rect(0,MIDY-SCREENY/4,SCREENX,SCREENY/2,0,0,0,0);}
				A = y[1]-y[0]; B = x[0]-x[1]; C = x[1]*y[0]-x[0]*y[1]; //Find Line
				yMin = Math.min(y[0], y[1]); //Set Coordinates			
				yMax = Math.max(y[0], y[1]);
				xMin = Math.min(x[0], x[1]);
				xMax = Math.max(x[0], x[1]);
				
				T = tSlider.val;
				WL = SPEED*T;
				// Young's mode replaces the wave wavelength with the slider's nanometres scaled by
				// DSCALE. Example: 650 nm gives 0.065.
				if (BLight.b) {WL = f(lSlider.val*1e-7)*DSCALE;}
				
				// The bounding box grows by w along the perpendicular's x and y components so the
				// band's sides are not clipped.
				float ang2 = atan(y[1]-y[0],x[1]-x[0]);
				xMin = xMin - w*Math.abs(cos(PI/2+ang2));
				xMax = xMax + w*Math.abs(cos(PI/2+ang2));
				yMin = yMin - w*Math.abs(sin(PI/2+ang2));
				yMax = yMax + w*Math.abs(sin(PI/2+ang2));
				float w2 = w;
				int detail = 2;
				// The light band is sampled more coarsely and is twice as wide as the wave band.
				if (BLight.b) {detail = 4;w2 = w*2;} //light more spread out than waves
				for (int x = (int)xMin; x < xMax; x += detail) //Shade Region
				{
					for (int y = (int)(yMin-w2); y < yMax+w2; y += detail)
					{
						// A, B and C describe the line through both endpoints as A*x + B*y + C = 0,
						// so this is the perpendicular distance from the point.
						distance = f(Math.abs(A*x + B*y + C) / //distance b/w point and line					  
								     (Math.sqrt(A*A+B*B))); //if distance < w, fill in		  			
						if (distance < w2)
						{
		 					float PS1 = f(Math.sqrt(Math.pow(x-s[0].x,2)+Math.pow(y-s[0].y,2)));
	 						float PS2 = f(Math.sqrt(Math.pow(x-s[1].x,2)+Math.pow(y-s[1].y,2)));
	 						float PD = Math.abs(PS1-PS2); //PathDifference
	 						// Same brightness rule as the NL pattern: 1 where PD is a whole number
	 						// of wavelengths, 0 halfway between.
	 						float ampCol = 2*Math.abs(PD%WL/WL-0.5f); //Amplitude at Point
	 						if (BLight.b) 
	 						{
	 							if (BWhite.b)
	 							{
	 								// RGB mode takes three fixed wavelengths matching 650, 510 and
	 								// 475 nm under the same scaling and sets each channel from its
	 								// own path-difference brightness.
	 								WL = f(65e-6*DSCALE);
	 								float AR = PD%WL/WL;
	 								WL = f(51e-6*DSCALE);
	 								float AG = PD%WL/WL;
	 								WL = f(47.5e-6*DSCALE);
	 								float AB = PD%WL/WL;
	 								
	 								float ampR = 2*Math.abs(AR-0.5f);
	 								float ampG = 2*Math.abs(AG-0.5f);
	 								float ampB = 2*Math.abs(AB-0.5f);
	 								
	 								// A small random jitter per sample gives the band a grainy
	 								// look and changes every frame.
	 								float ranS = 0.1f;
	 								ampR += ran(-ranS,ranS);
	 								ampG += ran(-ranS,ranS);
	 								ampB += ran(-ranS,ranS);
	 								shapeRenderer.setColor(1.2f*ampR, 1.2f*ampG, 1.2f*ampB, 1);
	 							}
	 							else
	 							{
		 							// Piecewise colour ramp over wavelength, each range blending
		 							// between two fixed colours with colourBlend. Example: 540 nm
		 							// sits halfway through 510 to 570, giving (0.5, 1, 0).
		 							float L = lSlider.val;
		 							float r = 0,g = 0,b = 0;
		 							if (L >= 390 && L < 410) {r = colourBlend(0,0.55f,L-390,20);	g = colourBlend(0,0,L-390,20);		b = colourBlend(0,1,L-390,20);}
		 							if (L >= 410 && L < 445) {r = colourBlend(0.51f,0.29f,L-410,35);	g = colourBlend(0,0,L-410,35);		b = colourBlend(1,0.51f,L-410,35);}
		 							if (L >= 445 && L < 475) {r = colourBlend(0.29f,0.00f,L-445,30);	g = colourBlend(0,0,L-445,30);		b = colourBlend(0.51f,1,L-445,30);}
		 							if (L >= 475 && L < 510) {r = colourBlend(0,0,L-475,35);	g = colourBlend(0,1,L-475,35);		b = colourBlend(1,0,L-475,35);}
		 							if (L >= 510 && L < 570) {r = colourBlend(0,1,L-510,60);	g = colourBlend(1,1,L-510,60);		b = colourBlend(0,0,L-510,60);}
		 							if (L >= 570 && L < 610) {r = colourBlend(1,1,L-570,40);	g = colourBlend(1,f(127)/f(255),L-570,40);		b = colourBlend(0,0,L-570,40);}
		 							if (L >= 610 && L <= 650) {r = colourBlend(1,1,L-610,40);	g = colourBlend(f(127)/f(255),0,L-610,40);		b = colourBlend(0,0,L-610,40);}
		 							if (L > 650) {r = colourBlend(1,0,L-650,50);	g = 0;		b = 0;}
		 							float ranS = 0.15f;
		 							r += ran(-ranS,ranS); //Color Noise
		 							g += ran(-ranS,ranS);
		 							b += ran(-ranS,ranS);
		 							shapeRenderer.setColor(r*ampCol*1.2f, g*ampCol*1.2f, b*ampCol*1.2f, 1);	 								
	 							}
	 						}				
	 						else {shapeRenderer.setColor(ampCol,ampCol,ampCol, 1);}
	 		 				shapeRenderer.circle(x, y, detail);
						}
					}
				}	
						
				// In the wave modes the band gets magenta side lines and endpoint handles.
				if (!BLight.b)
				{
					shapeRenderer.setColor(1,0,1,1); 
					float r = w+1;
					// The angle perpendicular to the line. A slope of 0 gives -PI/2, so the side
					// lines sit directly above and below; a vertical line gives 0.
					float ang = (float)Math.atan(-1/slope); //perpendicular slope angle to line
					float x1,y1,x2,y2;
					for (int i = -1; i <= 1; i += 2) //Draw Lines Parallel to Line Segment on Both Sides
					{
					 	x1 = (float)(x[0]+i*r*Math.cos(ang));
		 				y1 = (float)(y[0]+i*r*Math.sin(ang));
			 			x2 = (float)(x[1]+i*r*Math.cos(ang)); //Both Points Use SAME ANGLE
		  				y2 = (float)(y[1]+i*r*Math.sin(ang));
		  			 	shapeRenderer.rectLine(x1,y1,x2,y2,4);
					}					
					for (int i = 0; i < 2; i++) 
					{
						circ(x[i],y[i],1.5f*w,0,1,1,1);circ(x[i],y[i],1.5f*w,w/3,1,0,1);
					}
				}				
			}
			
		}	
	}
	/**
	 * Toggle near the bottom right that drives the swipe of the mode buttons: up and down are
	 * always opposite, and v is the slide step per frame.
	 */
	class BSwype
	{
		float timer = 0,x,y,v = 50;
		boolean up = true, down = false;
		private void setInit() {x = SCREENX-RBUT*2; y = RBUT*2;}
		private void go()
		{
			if (Gdx.input.justTouched() && !touch && distance(mx,my,x,y) < 2*RBUT) {up = !up; down = !down;touch = true;}
			SB();
			timer += DR(5); 
			float t = SCREENY/60;
			float colP = 0.5f+0.5f*sin(timer);
			// The two chevrons bob with the timer and point down or up to match the current
			// direction.
			float x = this.x,y = this.y-10*Math.abs(sin(timer));
			float w = RBUT;
			float sign;
			if (down) {sign = -1;}
			else {sign = 1;}
			for (int i = 0; i < 2; i++)
			{
				line(x-w,sign*w/2+y+i*w,x,i*w+y,t,colP,0,1-colP);
				line(x+w,sign*w/2+y+i*w,x,i*w+y,t,colP,0,1-colP);
			}			
			SE();
		}
	}
	/**
	 * While a press is held and no control has claimed it, the marker copies the pointer position
	 * every third frame, so it trails a moving finger.
	 */
	class Point //Hold down Screen Touches
	{
		float r,x,y,timer;
		private void setInit() {r = 25*ratio;x = 0;y = 0;timer = 0;}
		private void go()
		{
			if (BWAVE.b) {circ(x,y,r,10*ratio,1,0,1);}
			if (!Gdx.input.isTouched()) {timer = 0;}
			else if (!touch)
			{
				timer++;
				if (timer%3 == 0) {x = mx; y = my;} //trace
				if (app) {circ(x,y,r*5,20*ratio,0,1,0);}
			}
		}
	}
	/**
	 * Enlarged display-only copy of the slider being dragged, drawn centred near the bottom; it
	 * handles no input of its own.
	 */
	class BigSlider
	{
		float max,min,w,h,x,y,val,snap,pos;
		boolean show;
		boolean display,b;
		int SD; //decimal places
		String tag;
		public BigSlider() {h = 72; b = false;}
		/**
		 * Takes its settings from the dragged SliderBar, resizes itself to twice the slider width
		 * and turns on.
		 */
		private void set(String tag, float min, float max, float val, float snap, boolean show, boolean display,int SD)
		{
			w = WSLIDER*2;
			x = MIDX-WSLIDER;
			y = 0.1f*SCREENY;
			this.tag = tag;
			this.min = min;
			this.max = max;
			this.val = val;
			this.snap = snap;
			this.show = show;
			this.display = display;
			this.SD = SD;
			b = true;
			setVal(val);
		}
		public void setVal(float val)
		{
			this.val = val;
			pos = (this.val-min)/(max-min)*w+x;
			if (pos > x+w) {pos = x+w;}
			if (pos < x) {pos = x;}
		}
		public void go()
		{
			// Turns itself off on release but still draws this frame; render stops showing it from
			// the next frame.
			if (!Gdx.input.isTouched()) {b = false;}
			float colP;
			SB();line(x,y,x+w,y,h,0.7f,0.7f,0.7f);circ(x,y,h/2,0,0.7f,0.7f,0.7f);circ(x+w,y,h/2,0,0.7f,0.7f,0.7f);
			colP = 0;
			circ(x,y,h/4f,0,(1-colP)/2,colP,1-colP);
			for (int i = (int)x; i < pos; i++)
			{
				colP = (i-x)/(pos-x+1);
				line(i,y,i+1,y,h/2,(1-colP)/2,colP,1-colP);
			}
			SE();
			batch.begin();
			if (val == min) {minS.setScale((h)/minS.getHeight());minS.setCenterX(pos);minS.setCenterY(y);minS.draw(batch);}
			else if (val == max) {maxS.setScale((h)/maxS.getHeight());maxS.setCenterX(pos);maxS.setCenterY(y);maxS.draw(batch);}
			else{on.setScale((h)/on.getHeight());on.setCenterX(pos);on.setCenterY(y);on.draw(batch);}
			batch.end();
			SB();
			circ(pos,y,h/2.1f,h/5,0.5f,0.5f,0.5f);
			SE();
			batch.begin();
			layout.setText(fontBig,tag);
			float x = this.x+w/2-layout.width/2,y = this.y+layout.height+h*0.75f;
			fontBig.draw(batch,tag,x,y);

			if (show)
			{
				if (display) {String val = SF(this.val,SD);layout.setText(fontBig,val);fontBig.draw(batch,val,this.x+w/2-layout.width/2,this.y-h/1.5f);}
			}
			else {layout.setText(fontBig,"?");fontBig.draw(batch,"?",this.x+w+15,this.y+layout.height/2);}
			batch.end();
		}
	}
}
