/*
 * Runs one race round of a top-down driving game on a Box2D world with no gravity. render steps
 * the physics, runs the start countdown, keeps the camera and the side walls on the player's car,
 * lets handleCar spawn enemy cars and coin columns ahead, and then draws the road, bodies and HUD.
 * beginContact fires inside world.step and changes score, health and hit timers, which handleCar
 * and the drawing code read back in the same frame. Touch and key handlers set the steering flags
 * and press the pause and sound buttons. show must run before render because it builds the world,
 * car and walls; restart rebuilds a round inside the existing world.
 */
package com.renreto.speedrace.Screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.car.Car;
import com.renreto.speedrace.dialogs.BestplayDialog;
import com.renreto.speedrace.dialogs.GameoverDialog;
import com.renreto.speedrace.dialogs.PauseDialog;
import com.renreto.speedrace.sound.SoundManager;
import com.renreto.speedrace.utils.CarBackSmoke;
import com.renreto.speedrace.utils.CoinEffect;
import com.renreto.speedrace.utils.UserData;

import java.text.DecimalFormat;
import java.util.Iterator;

public class GameScreen implements Screen, InputProcessor, ContactListener {

	/**
	 * Car size in pixels; divided by SCALEFACTOR it becomes 0.5 by 0.9 world units, the same size
	 * given to enemy cars.
	 */
	public final static float CAR_WIDTH = 50.0f;
	public final static float CAR_HEIGHT = 90.0f;
	private final static float CAR_MOVEMENT_SPEED = 10.0f;
	/**
	 * Pixels per world unit, so the 720 by 1280 background is 7.2 by 12.8 units, which is the
	 * world camera's viewport.
	 */
	public final static float SCALEFACTOR = 100.0f;
	/**
	 * Set again by each generateCoin call to a random count from 5 to 10.
	 */
	public int coinsInColumn;

	// world
	private final static float BACKGROUND_WIDTH = 720.0f;
	private final static float BACKGROUND_HEIGHT = 1280.0f;
	private Array<Sprite> backgrounds;

	// Numeric
	private int counter = 0;
	/**
	 * World units; 3.6 is half of the 7.2 unit road width, so the car starts centred across the
	 * road.
	 */
	public final Vector2 carInitialPosition = new Vector2(3.6f, 3.4f);
	/**
	 * The car's y when the walls were created; render moves the wall body by the car's distance
	 * from this value.
	 */
	private float carInitialY;
	/**
	 * Next free y, in world units, for placing a road piece; it grows as pieces are stacked or
	 * recycled.
	 */
	private float y = 0.0f;
	/**
	 * Starts at 8 and drops by one on each wall or enemy contact; the round ends at 1, so seven
	 * hits end it, and the HUD draws health-1 red cells.
	 */
	public int health = 8;
	public int score = 0;
	/**
	 * isgameover and isbestcomplete make each end dialog appear only once per round; restart
	 * clears both.
	 */
	public boolean isgameover;
	public boolean isbestcomplete;

	// Resources
	public Car car;
	private Sprite myCar;
	public World world;
	public boolean isPaused;

	private Body wall;

	// Event
	private boolean moveToLeft;
	private boolean moveToRight;

	// shortcut
	final short PHYSICS_ENTITY = 0x1;
	final short WORLD_ENTITY = 0x2;

	/**
	 * Formats the countdown as a whole number with DecimalFormat's default half-even rounding, so
	 * 2.6 seconds shows as 3.
	 */
	private DecimalFormat format = new DecimalFormat("##");

	private final OrthographicCamera worldCamera;
	private final Box2DDebugRenderer debugRenderer;

	/**
	 * Scratch array that world.getBodies refills each frame in drawWorldSprite.
	 */
	private Array<Body> worldBodies = new Array<Body>();
	private Array<Car> enemyCars = new Array<Car>();

	/**
	 * Reused for unprojecting touch positions into HUD pixel coordinates, so no vector is
	 * allocated per event.
	 */
	Vector3 tmp = new Vector3();
	private MySpeedRaceGame game;
	private CoinEffect coinanimation;
	/**
	 * bestscore comes from preferences with a default of 0, and bestplay defaults to bestscore
	 * when it has never been stored.
	 */
	public long bestscore;
	public long bestplay;
	public int coincounter;
	public float coinx;
	/**
	 * The player's horizontal position in HUD pixels, set in handleCar; the coin effect, smoke and
	 * low-health effect use it as their x.
	 */
	public float cordinateforcoinx;
	public float cordinateforcoiny;
	
	public float coiny;
	private long coinanimationTime;
	
	public boolean leftright;
	
	//variable for gamescreenvolume and gamescreenpause
	private Sprite redcar,greencar,bluecar;
	private Sprite gamebar;
	private Sprite gamebar1;
	private Sprite gamebar2;
	private Sprite gamescreenvolume;
	private Sprite gamescreenvolumeoff;
	private Sprite gamescreenpause;
	private Sprite dieboundary;
	private Sprite healthbar;
	private Sprite coin;
	private Sprite coinforanimation;	

	/**
	 * Loads the HUD and enemy sprites from the skin, reads the stored best scores, and sets up the
	 * countdown timers and the world camera. Enemy sprites are scaled to world units here once,
	 * while HUD sprites stay in pixels for game.camera.
	 */
	public GameScreen(MySpeedRaceGame game) {
		this.game = game;
		this.coinanimation = new CoinEffect(game.manager, game.skin.getSprite("coin1"));
		
		bestscore = game.pref.getLong("best_score", 0L);
		bestplay=game.pref.getLong("best_play", bestscore);
		
		//for enemycars
		redcar=game.skin.getSprite("enemy2");
		// Divided by SCALEFACTOR to turn pixel size into world units.
		redcar.setSize(redcar.getWidth()/SCALEFACTOR,redcar.getHeight()/SCALEFACTOR);
		
		greencar=game.skin.getSprite("enemy1");
		greencar.setSize(greencar.getWidth()/SCALEFACTOR,greencar.getHeight()/SCALEFACTOR);
		
		bluecar=game.skin.getSprite("enemy3");
		bluecar.setSize(bluecar.getWidth()/SCALEFACTOR,bluecar.getHeight()/SCALEFACTOR);

		//variable for gamescreenvolume and gamescreenvolumeoff
		gamebar = game.skin.getSprite("game-bar");
		gamebar1 = game.skin.getSprite("game-bar2");
		gamebar2= game.skin.getSprite("game-bar3");
		gamescreenvolume=game.skin.getSprite("gameplay-volume-on");
		gamescreenvolumeoff=game.skin.getSprite("gameplay-volume-off");
		gamescreenpause=game.skin.getSprite("gameplay-pause");
		dieboundary=game.skin.getSprite("die");
		healthbar=game.skin.getSprite("healthbar-1");
		coin=game.skin.getSprite("coin1");
				
		//variable for starting time
		time = 3.0f;
		beepTime = 4.0f;
		lastTime = 4;
		this.backsmoke = new CarBackSmoke(game.skin.getRegion("smoke2 (2)").split(33, 33));
		// setting up camera
		this.worldCamera = new OrthographicCamera();
		// Viewport of 7.2 by 12.8 world units, the same shape as the background.
		this.worldCamera.setToOrtho(false, BACKGROUND_WIDTH/SCALEFACTOR, BACKGROUND_HEIGHT/SCALEFACTOR);
		this.worldCamera.update();

		this.debugRenderer = new Box2DDebugRenderer();
	}

	/**
	 * Stores the new sound setting through game and then starts or stops the game music and race
	 * tracks together to match it.
	 */
	public void setgamescreenSound(boolean v){
		game.setSound(v);
		if(game.isSoundOn()){
			SoundManager.play(SoundManager.gameMusic);
			SoundManager.play(SoundManager.race);
		}else{
			SoundManager.stop(SoundManager.gameMusic);
			SoundManager.stop(SoundManager.race);
		}
		
	}

	@Override
	public void show() {
		// HUD layout in screen pixels: the top bar sits at y 1185 of the 1280 high screen, and the
		// buttons and health bar are offset from it.
		gamebar.setPosition(0, 1185);
		gamebar1.setPosition(0, gamebar.getY()+10);

		gamebar2.setPosition(645,gamebar.getY()+10);
		gamescreenvolume.setPosition(10, gamebar.getY()+23);
		gamescreenvolumeoff.setPosition(10, gamebar.getY()+23);

		gamescreenpause.setPosition(663, gamebar.getY()+23);

		healthbar.setPosition(80,gamebar.getY()+13);
		dieboundary.setPosition(0,0);

		// The player's sprite is the skin entry named by the SELECTED_CAR preference.
		myCar = new Sprite(game.skin.getSprite((game.pref.getString("SELECTED_CAR"))));
		// picture smaller
		myCar.setSize(myCar.getWidth() / SCALEFACTOR, myCar.getHeight() / SCALEFACTOR);
		// The stage is added first, so its dialogs see input before this screen's handlers do.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(game.stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);

		y = 0;// initial y

		// The road pieces are rebuilt on every show, so a second show starts with a fresh stack.
		if (backgrounds != null) {
			backgrounds.clear();
		}
		backgrounds = new Array<Sprite>();
		// Builds 15 pieces that cycle through road1 to road5. Each is 12.8 units tall but placed
		// 12.75 apart, so pieces overlap by 0.05 to hide seams; piece 2, for example, starts at y
		// 25.5.
		for (int i = 0; i < 15; i++) {
			Sprite bg = new Sprite(game.skin.getSprite("road" + ((i % 5) + 1)));
			bg.setSize(BACKGROUND_WIDTH / SCALEFACTOR, BACKGROUND_HEIGHT / SCALEFACTOR);
			bg.setY(y);
			y += BACKGROUND_HEIGHT / SCALEFACTOR - 0.05f;// for gap
			backgrounds.add(bg);
		}

		// Zero gravity suits the top-down view, and the contact callbacks go to this screen.
		world = new World(new Vector2(), true);
		world.setContactListener(this);

		// initialize car with player owned speed

		car = new Car(world, PHYSICS_ENTITY, WORLD_ENTITY, CAR_WIDTH / SCALEFACTOR, CAR_HEIGHT / SCALEFACTOR,
				carInitialPosition, MathUtils.PI, 60, 0.5f, 4.0f, game.pref.getFloat("SELECTED_SPEED", 70.0f));
		// beginContact identifies the player's body by this "mycar" tag.
		car.body.setUserData(new UserData("mycar"));

		// create walls

		createWall();// base line.

		// worldBodies is the scratch array that getBodies fills during drawing.
		worldBodies.clear();// remove any previous bodies
		car.setAccelerate(Car.ACC_ACCELERATE);// start accelerating
	}

	/**
	 * Builds one static body with two thin vertical fixtures, at x 1.05 and x 6.13, that bound the
	 * road. Each fixture is 12.8 units tall and centred 6.4 units above the body's origin. render
	 * shifts the body by the car's travel, so the strip always spans the car. For example, with
	 * the car at y 50 and carInitialY 3.4, the body sits at 46.6 and the fixtures cover 46.6 to
	 * 59.4.
	 */
	private void createWall() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;

		// static shape
		PolygonShape wallShape = new PolygonShape();
		wallShape.setAsBox(0.01f, BACKGROUND_HEIGHT / SCALEFACTOR / 2, new Vector2(1.05f, BACKGROUND_HEIGHT / SCALEFACTOR / 2), 0);

		// fixture definition
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = wallShape;
		// The mask lets walls collide only with PHYSICS_ENTITY fixtures such as the cars.
		fixtureDef.filter.categoryBits = WORLD_ENTITY;// wall are int world
														// category
		fixtureDef.filter.maskBits = PHYSICS_ENTITY;// masking bits

		// create body from BodyDefinition
		wall = world.createBody(bodyDef);
		// create fixture from FixtureDef
		wall.createFixture(fixtureDef);

		wallShape.setAsBox(0.01f, BACKGROUND_HEIGHT / SCALEFACTOR / 2, new Vector2(6.13f, BACKGROUND_HEIGHT / SCALEFACTOR / 2), 0);
		wall.createFixture(fixtureDef);// in same body many shape can be created
		wall.setUserData(new UserData("WALL"));

		// Reads the car's body, so the car must be created before createWall is called.
		carInitialY = car.body.getPosition().y;
	}

	/**
	 * Takes x and y in pixels and converts them to world units. A sensor fixture reports contacts
	 * with the car to beginContact but never pushes it. The tag carries 128 by 128 frames split
	 * from the coins region so that the coin can be drawn.
	 */
	private void createCoin(float x, float y) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		CircleShape bodyShape1 = new CircleShape();
		bodyShape1.setRadius(0.3f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = bodyShape1;
		fixtureDef.isSensor = true;

		Body body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);

		body.setTransform(new Vector2(x / SCALEFACTOR, y / SCALEFACTOR), body.getAngle());

		body.setUserData(new UserData("COIN", game.skin.getRegion("coins").split(128, 128)));
	}
	//for coin generation
    private long coinGeneratedTime;
	
	private long carGeneratedTime;   
	
	//time to show die boundary
	private boolean isdanger;
	private long timefordrawingredboundary;
	
	
	//for accident of mycar
	private long carTime;
	
	private long carstrikingTime;

	public boolean accident;
	
	public boolean strike;
	
	public boolean statichealth;
	
	private long enemystriketime;
	//for car steer
	public boolean forpress;
	public boolean forbackpress;
	
	
	public boolean drawingforcoin;
	
	private int timeforspeed;
	
	private long pressedTime;
	
	private long statichealthTime;
	
	public Vector2 velocity1;
	
	public Vector2 velocity2;
	
	public Vector2 velocity3;
	
	public float time,beepTime;
	int lastTime;
	public CarBackSmoke backsmoke;
	
	/**
	 * Each frame steps physics (which can run beginContact), advances the countdown, moves the car
	 * once the countdown ends, follows it with camera and walls, checks for round end and runs
	 * handleCar. Drawing runs even while paused, so a paused frame stays on screen behind dialogs.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0.2f, 1);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!isPaused) {
			// Uses the frame delta with 6 velocity and 8 position iterations.
			world.step(Gdx.graphics.getDeltaTime(), 6, 8);
			world.clearForces();
			time-=Gdx.graphics.getDeltaTime();
			beepTime-=Gdx.graphics.getDeltaTime();
			// Beeps only when the integer part of beepTime changes. Starting at 4.0 it drops to 3,
			// 2 and 1, each playing start1, then drops to 0, which plays start2. Once beepTime is
			// negative the else branch only tracks the value.
			if (lastTime!=(int)beepTime&&beepTime>=0) {
				lastTime=(int)beepTime;
				if(game.isSoundOn()){
					if(lastTime<1)
						SoundManager.play(SoundManager.start2);
					else
						SoundManager.play(SoundManager.start1);
				}
			}else{
				lastTime = (int)beepTime;
			}
			
			
			// The car stays still until the countdown passes zero. After an enemy hit,
			// forbackpress selects updateBack until handleCar clears it 150 ms later.
			if (time < 0) {
				if(forbackpress){
					car.updateBack(Gdx.app.getGraphics().getDeltaTime());
				}else{
					car.update(Gdx.app.getGraphics().getDeltaTime());
				}
			}
			// With a 12.8 unit viewport centred 3 units above the car, the car is drawn 3.4 units,
			// or 340 HUD pixels, above the bottom. The HUD effects at y 284, 340 and 385 are
			// placed around that point.
			worldCamera.position.y = car.body.getPosition().y + 3.0f;
			worldCamera.update();

			// Also update wall position
			wall.setTransform(wall.getPosition().x, car.body.getPosition().y - carInitialY, 0f);

			// One ending: health is down to 1 and the score is below the best. Setting isPaused
			// stops this block on later frames, so the dialog and the interstitial are triggered
			// once.
			if (health <=1 && score<bestscore) {
				game.homeScreen.continousgame=false;
				car.setAccelerate(Car.ACC_NONE);
				isPaused = true;
				if(!isgameover){// check the dialog has been shown its
								// value would be true
					isgameover = true;
					new GameoverDialog(game).show(game.stage);// will shown
																// gameover
				}
				game.showInterstitial();
			}

			// The other ending: health is down to 1 and the score equals the best-play value,
			// which shows the best-play dialog instead.
			if (health <=1 && score==bestplay) {
					isPaused=true;
					game.homeScreen.continousgame=false;
					if(!isbestcomplete){
				    isbestcomplete=true;
				    new BestplayDialog(game).show(game.stage);// will shown
															// bestplyadialog
				}
				game.showInterstitial();
			}
			
			handleCar();

		}
		// Render===========THINGS ON SCREEN ==============
		drawWorldSprite();
		drawDetails();
	}
	
	
	/**
	 * Draws the HUD with the pixel camera. The batch must already be begun; it is ended so the
	 * shape renderer can fill the health cells and then begun again, so it is left open for the
	 * caller as it was found.
	 */
	private void drawDetails() {
		
		game.batch.setProjectionMatrix(game.camera.combined); 
		gamebar.draw(game.batch);
		gamebar1.draw(game.batch);
		gamebar2.draw(game.batch);
		
		// A number shows while time is above 1 and GO! shows between 0 and 1. For example, time
		// 1.4 shows 1 and time 2.6 shows 3.
		if(time>1){
			game.font120.draw(game.batch, format.format(time)+"", 0,
					470, MySpeedRaceGame.WIDTH, Align.center, false);
		}if(time>0&&time<1){
			game.font120.draw(game.batch, "GO!", 0,
					470, MySpeedRaceGame.WIDTH, Align.center, false);
		}
		
		if(game.isSoundOn()){
			gamescreenvolume.draw(game.batch);
		}
		else{
			gamescreenvolumeoff.draw(game.batch);
		}
		gamescreenpause.draw(game.batch);
		game.batch.end();
		// Blending is enabled so the filled cells honour the colour's alpha.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		game.renderer.setProjectionMatrix(game.camera.combined);
		
		game.renderer.begin(ShapeRenderer.ShapeType.Filled);
		game.renderer.setColor(Color.valueOf("ff0000"));
		// Cells are 21 pixels wide but only 20 apart, so neighbours overlap by one pixel; with
		// health 8, seven cells are drawn starting at the health bar's x.
		for (int i = 0; i < health-1; i++) {
			game.renderer.rect(healthbar.getX()+i*20+1, healthbar.getY(), 21, healthbar.getHeight());
		}
		game.renderer.end();
		
		
		game.batch.begin();
		
		healthbar.draw(game.batch);
		game.font61.draw(game.batch, car.getFormattedSpeedKMH()+"", 0,
				gamebar.getY()+48, MySpeedRaceGame.WIDTH, Align.center, false);
		
		 // Same centred box as the speed, shifted 200 pixels right, so the score sits right of
		 // centre.
		 game.font61.draw(game.batch, score+"", 200,
				gamebar.getY()+48, MySpeedRaceGame.WIDTH, Align.center, false);
		 
		 coinanimation.draw(game.batch);
		 drawEffect();
		 
		 if(isdanger){
			 dieboundary.draw(game.batch);
		 }
		 
	
	}
	
	/**
	 * Moves game.effect with the car's HUD x and draws it only at health 3 or less; y 385 is 45
	 * pixels above the car's screen centre.
	 */
	public void drawEffect(){
		
		game.effect.setPosition(cordinateforcoinx+20,385);
		
		
		if(health<=3){
			game.effect.draw(game.batch);
		}
	}
	
	/**
	 * Switches to the pixel camera to draw the smoke just below the car, then restores the world
	 * camera, which the car sprite drawn next in drawWorldSprite depends on.
	 */
	public void drawCarBackEffect(){
		game.batch.setProjectionMatrix(game.camera.combined); 
		backsmoke.setPosition(cordinateforcoinx-10, 284);
		backsmoke.draw(game.batch, 50, 50);
		game.batch.setProjectionMatrix(worldCamera.combined); 
	}
	/**
	 * Draws in world units: road pieces, smoke, the player's sprite and then the sprite of each
	 * tagged body. It also moves enemy cars and resets their speed, so this drawing pass also
	 * changes simulation state.
	 */
	private void drawWorldSprite() {
		game.batch.setProjectionMatrix(worldCamera.combined); 
		for (int i = 0; i < backgrounds.size; i++) {
			Sprite bg = backgrounds.get(i);
			bg.draw(game.batch);
			// move a road piece to the top once it is out of view below the camera
			if (BACKGROUND_HEIGHT / SCALEFACTOR / 2 + bg.getY() + bg.getHeight() < worldCamera.position.y) {
				bg.setY(y);
				y += BACKGROUND_HEIGHT / SCALEFACTOR;
			}
		}
		drawCarBackEffect();
		 
		Vector2 pos = car.body.getPosition();
		// important
		myCar.setOriginCenter();
		myCar.setSize(car.getWidth(), car.getHeight());
		myCar.setPosition(pos.x - myCar.getWidth() / 2, pos.y - myCar.getHeight() / 2);
		myCar.setRotation(car.getAngle());
		myCar.draw(game.batch);
		
		
		for(int i=0;i<enemyCars.size;i++){
			Car car = enemyCars.get(i);
			car.update(Gdx.graphics.getDeltaTime());
			// Once a second has passed since the last enemy hit, every enemy's speed is set back
			// to 60.
			if(System.currentTimeMillis()-enemystriketime>1000){
				car.setSpeed(60);
			}
		}
		
		world.getBodies(worldBodies);

		for (int i = 0; i < worldBodies.size; i++) {
			Body body = worldBodies.get(i);
			if (body.getUserData() != null) {//check the body is attached with some userdata of not 
				UserData userData =(UserData) body.getUserData();
				if(userData.getType().equals("COIN")){
					// Collected coins, and coins 5 units behind the player like enemy cars, are
					// destroyed here, outside the step.
					if (userData.isDead() || car.body.getPosition().y - body.getPosition().y >= 5) {
						world.destroyBody(body);
					} else {
						userData.draw(game.batch, body,0.6f, 0.6f);
					}
				}else if(userData.getType().equals("BLUE_ENEMY_CAR") || userData.getType().equals("GREEN_ENEMY_CAR") || userData.getType().equals("RED_ENEMY_CAR")){
					Sprite enemy = null;
					if(userData.getType().equals("RED_ENEMY_CAR")){
						enemy = redcar;
					}else if(userData.getType().equals("GREEN_ENEMY_CAR")){
						enemy = greencar;
					}else{
						enemy = bluecar;
					}
					// One sprite per colour is shared by all enemies of that colour, so the size
					// is set again before each draw.
					enemy.setSize(0.5f,0.9f);
					userData.draw(enemy, game.batch, body);
				}
			}
		}
	}

	/**
	 * Runs each unpaused frame after physics: it updates the car's HUD x, sets acceleration, sound
	 * and steering, culls and spawns enemies and coins, and expires the hit timers set by
	 * beginContact.
	 */
	private void handleCar() {

		// Uses the pointer position in HUD coordinates. A touch held on the top bar skips all of
		// the car handling below, including spawning and the timers.
		tmp.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		game.camera.unproject(tmp);
		
		if (!Gdx.input.isTouched() || !gamebar.getBoundingRectangle().contains(tmp.x, tmp.y)) {
			// Converts the car sprite's left edge to pixels, kept below the screen width by the
			// modulo.
			coinx = myCar.getX()*SCALEFACTOR;
			cordinateforcoinx=coinx%MySpeedRaceGame.WIDTH;

			car.setAccelerate(Car.ACC_ACCELERATE);
			// The race sound plays only after the countdown with sound on; otherwise both tracks
			// are stopped.
			if (game.isSoundOn() && time<0) {
				SoundManager.stop(SoundManager.gameMusic);
				SoundManager.play(SoundManager.race);
			}else{
				SoundManager.stop(SoundManager.race);
				SoundManager.stop(SoundManager.gameMusic);
			}
			
			if (moveToLeft) {
				car.setSteer(Car.STEER_LEFT);
				if(game.isSoundOn()){
					SoundManager.stop(SoundManager.gameMusic);
					SoundManager.play(SoundManager.race);
				}else{
					SoundManager.stop(SoundManager.gameMusic);
					SoundManager.stop(SoundManager.race);
				}
			} else if (moveToRight) {
				car.setSteer(Car.STEER_RIGHT);
				if(game.isSoundOn()){
					SoundManager.stop(SoundManager.gameMusic);
					SoundManager.play(SoundManager.race);
				}else{
					SoundManager.stop(SoundManager.gameMusic);
					SoundManager.stop(SoundManager.race);
				}
			} else {
				car.setSteer(Car.STEER_NONE);
			}

				// Enemies 5 or more units behind the player are destroyed and removed through the
				// iterator. While forpress is set, each remaining enemy overrides steering with a
				// hard turn, so the last enemy in the list decides the final direction.
				for (Iterator<Car> iterator = enemyCars.iterator(); iterator.hasNext();) {
					Car eCar = iterator.next();
					
					if (car.body.getPosition().y - eCar.body.getPosition().y >= 5) {
						eCar.destroy(world);
						iterator.remove();
						continue;
					}
					if(forpress){
						if(car.body.getPosition().x+car.getWidth()<eCar.body.getPosition().x+eCar.getWidth()/2){
							car.setSteer(Car.STEER_HARD_LEFT);
						}else{
							car.setSteer(Car.STEER_HARD_RIGHT);
	   				}
						
					}
					
				}
				// Spawns at most once every 2 seconds. carGeneratedTime changes only when a car is
				// actually spawned, so below 30 km/h the spawn is retried every frame.
				if (System.currentTimeMillis() - carGeneratedTime > 2000) {
					generateEnemyCar();
				}

			
		     		
			
			 if(System.currentTimeMillis() - coinGeneratedTime > 2000){
		    generateCoin();
			 }
			 
			 
		// The red danger boundary stays visible for 200 ms after the last hit.
		if(System.currentTimeMillis() - timefordrawingredboundary > 200){
			isdanger=false;
		}
		
		
		// 150 ms after the last enemy hit, the recovery flags clear and normal forward driving
		// resumes.
		if(System.currentTimeMillis()-carTime>150){
		forbackpress=false;
		forpress=false;
		car.setAccelerate(Car.ACC_ACCELERATE);
		}

		}
	}
	//for coins
	private void generateCoin() {
		// Example: coinsInColumn = 6, x = 300 and a car at y 10 gives coins at pixel y 3000 to
		// 3500, 100 px apart in one column.
		if (car.getSpeedKMH() >= 30) {
			
			// Coins appear only at 30 km/h or faster. The column starts 20 units ahead of the car,
			// beyond the view's top edge at 9.4 units ahead.
			coinsInColumn = MathUtils.random(5, 10); // number of coins to generate between 5 and 10
			int x = MathUtils.random(150, 550);
			float y = car.body.getPosition().y * SCALEFACTOR+2000; // get the
																			// distance
			
			for (int i = 0; i < coinsInColumn; i++) {// loop through coinsInColumn count
				createCoin(x, y);
				y+=100;
			}
		}
		// The timer resets even when no coins are made, so the next try comes 2 seconds later.
		coinGeneratedTime = System.currentTimeMillis();
	}
	
	/**
	 * Adds an enemy 15 to 25 units ahead at x 1.5 to 5.9 units, within the walls, while the player
	 * is at 30 km/h or faster and fewer than 30 enemies are alive. The random colour tag selects
	 * both the sprite and the contact branch that handles it.
	 */
	private void generateEnemyCar() {
		
		if (car.getSpeedKMH() >= 30&& enemyCars.size<30) {
			enemyCars.add(new Car(world, PHYSICS_ENTITY, WORLD_ENTITY, 0.5f, 0.9f, new Vector2(MathUtils.random(150, 590)/SCALEFACTOR,
					car.body.getPosition().y+MathUtils.random(1500, 2500)/SCALEFACTOR),
					MathUtils.PI, 60, 0.5f, 1.0f,60));
			String carType = null;		
			switch(MathUtils.random(0, 2)){
			case 0 :carType = "BLUE_ENEMY_CAR";break;
			case 1 : carType = "RED_ENEMY_CAR";break;
			case 2 : carType="GREEN_ENEMY_CAR";break;
			default : break;
			}
			enemyCars.get(enemyCars.size-1).body.setUserData(new UserData(carType));
			enemyCars.get(enemyCars.size-1).setAccelerate(Car.ACC_ACCELERATE);
			carGeneratedTime = System.currentTimeMillis();
		}
		
		
		
		
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Disposes the world and drops references to its cars and bodies; show creates a new world the
	 * next time the screen is shown.
	 */
	@Override
	public void hide() {
		if (world != null) {
			world.dispose();
		}
		enemyCars.clear();
		worldBodies.clear();
		SoundManager.stop(SoundManager.race);
	}

	@Override
	public void dispose() {
		if (world != null) {
			world.dispose();
		}
		if (debugRenderer != null) {
			debugRenderer.dispose();
		}
	}

	/**
	 * Arrow keys set one steering flag and clear the other; returning false lets other processors
	 * see the key too.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.LEFT) {
			moveToLeft = true;
			moveToRight=false;
		} else if (keycode == Input.Keys.RIGHT) {
			moveToRight = true;
			moveToLeft=false;
		}
		return false;
	}

	/**
	 * Any key release stops steering, and Escape or the Android back key pauses the round.
	 */
	@Override
	public boolean keyUp(int keycode) {

		moveToLeft = moveToRight = false;
		if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			onBackPressed();
		}
		return false;
	}
	/**
	 * Pauses the simulation and opens the pause dialog on the shared stage.
	 */
	private void onBackPressed() {
		isPaused = true;
		new PauseDialog(game).show(game.stage);
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Touches on the left half of the 720 pixel wide HUD steer left, and the rest steer right.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		tmp.set(screenX, screenY, 0);
		game.camera.unproject(tmp);
		if (tmp.x < 360) {
			moveToLeft = true;
			moveToRight=false;
		} else {
			moveToRight = true;
			moveToLeft=false;
		}
		return false;
	}

	/**
	 * Releasing a touch stops steering. A release on the pause button or volume button animates it
	 * and runs the action in the tween callback once the animation ends. Returning true marks the
	 * touch as handled.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		moveToLeft = moveToRight = false;
		tmp.set(screenX, screenY, 0);
        game.camera.unproject(tmp);
        if(gamebar2.getBoundingRectangle().contains(tmp.x,tmp.y)){
        	game.animate(gamescreenpause, null);
        	game.animate(gamebar2, new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					SoundManager.click();
					onBackPressed();
					
				}
			});
        	
        }
        
		
		if(gamescreenvolume.getBoundingRectangle().contains(tmp.x,tmp.y)){
			game.animate(gamescreenvolumeoff, null);
			game.animate(gamescreenvolume, new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							SoundManager.click();
							setgamescreenSound(!game.isSoundOn());
							
						}
					});
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	
	
	/**
	 * Called during world.step. It identifies the two bodies by their tags, and every branch needs
	 * the player on one side. A coin is marked dead and counted toward score, stored totals,
	 * achievements at 500 and 2500 coins in continuous play, and the persisted best scores. A wall
	 * or enemy contact costs one health and starts the 200 ms danger display.
	 */
	@Override
	public void beginContact(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		if ((UserData.equals("mycar", a.getUserData()) || UserData.equals("mycar", b.getUserData()))
				&& (UserData.equals("COIN", a.getUserData()) || UserData.equals("COIN", b.getUserData()))) {
			// Only marks the coin dead; drawWorldSprite destroys it after the step.
			synchronized (world) {
				if(UserData.equals("COIN", a.getUserData())){
					coincounter++;
					((UserData)a.getUserData()).setDead(true);
				}else{
					coincounter++;
					((UserData)b.getUserData()).setDead(true);	
				}
				
				coinanimation.startEffect(cordinateforcoinx, 340, 580, gamebar.getY()+5);
				score++;
				if(game.isSoundOn()){
					SoundManager.play(SoundManager.coin);
				}else{
					SoundManager.stop(SoundManager.coin);
				}
				game.pref.putInteger("coin_counter", coincounter);
				if(game.homeScreen.continousgame && coincounter>=500){
					game.unlockAchievments("ACHIEVEMENT_ID_PLACEHOLDER_1");
				}
				if(game.homeScreen.continousgame && coincounter>=2500){
					game.unlockAchievments("ACHIEVEMENT_ID_PLACEHOLDER_2");
				}
				game.incrementCollectedCoins();
				
				// A new best is written to preferences and flushed at once, then submitted.
				if (score > bestscore) {
					bestscore = score;
					game.pref.putLong("best_score", bestscore);
					game.pref.flush();
					game.submitScore(bestscore);
				}
				if(bestscore>bestplay){
					bestplay=score;
					game.pref.putLong("best_play", bestplay);
					game.pref.flush();
					game.submitScore(bestplay);
				}
			}
		}
       //collison of wall with car

		else if ((UserData.equals("mycar", a.getUserData()) || UserData.equals("mycar", b.getUserData())) && 
				(UserData.equals("WALL", a.getUserData()) || UserData.equals("WALL", b.getUserData()))){
			// A wall contact also clears isPaused, so a hit that lands during a paused frame
			// restarts the simulation.
			isPaused=false;
			strike = true;
			isdanger=true;
			timefordrawingredboundary=System.currentTimeMillis();
			if(UserData.equals("WALL", a.getUserData())){
				if(game.isSoundOn()){
					SoundManager.play(SoundManager.side);				
				}else{
					SoundManager.stop(SoundManager.side);
				}
			}else{
				if(game.isSoundOn()){
					SoundManager.play(SoundManager.side);
				}else{
					SoundManager.stop(SoundManager.side);
				}
			}
			
			health--;
		}
		 
		//collison of green-enemy with car
		if((UserData.equals("mycar", a.getUserData()) || UserData.equals("mycar", b.getUserData())) && 
				(UserData.equals("GREEN_ENEMY_CAR", a.getUserData()) || UserData.equals("GREEN_ENEMY_CAR", b.getUserData()))){
			// An enemy hit sets the recovery flags that handleCar clears after 150 ms, and
			// enemystriketime, which holds enemy speed resets off for one second.
			forpress=true;
			forbackpress=true;	
			car.setSteer(Car.STEER_RIGHT);
			isdanger=true;
		
			timefordrawingredboundary=System.currentTimeMillis();
	        enemystriketime=System.currentTimeMillis();			

		if(UserData.equals("GREEN_ENEMY_CAR", a.getUserData())){
			// Keeps the enemy's direction but rescales its speed to 22.222221 units per second;
			// libGDX nor leaves a zero vector unchanged, so an enemy at rest stays at rest.
			velocity1=a.getLinearVelocity();
			velocity1= velocity1.nor();
			velocity1= new Vector2(velocity1.x*22.222221f,velocity1.y*22.222221f);
			a.setLinearVelocity(velocity1);
			carTime=System.currentTimeMillis();
			if(game.isSoundOn()){
				SoundManager.play(SoundManager.hit);
			}else{
				SoundManager.stop(SoundManager.hit);
			}
		}else{
			velocity1=b.getLinearVelocity();
			velocity1= velocity1.nor();
			velocity1= new Vector2(velocity1.x*22.222221f,velocity1.y*22.222221f);
			b.setLinearVelocity(velocity1);
			forpress=true;
			forbackpress=true;
			carTime=System.currentTimeMillis();
			if(game.isSoundOn()){
				SoundManager.play(SoundManager.hit);
			}else{
				SoundManager.stop(SoundManager.hit);
			}
		}
		health--;
		}
		
		    //collison of red-enemy with car

		if((UserData.equals("mycar", a.getUserData()) || UserData.equals("mycar", b.getUserData())) && 
				(UserData.equals("RED_ENEMY_CAR", a.getUserData()) || UserData.equals("RED_ENEMY_CAR", b.getUserData()))){
			forpress=true;
			forbackpress=true;	
			car.setSteer(Car.STEER_RIGHT);
			isdanger=true;
		
			timefordrawingredboundary=System.currentTimeMillis();
			strike = true;
           
			enemystriketime=System.currentTimeMillis();	
			
		if(UserData.equals("RED_ENEMY_CAR", a.getUserData())){
			velocity2=a.getLinearVelocity();
			velocity2= velocity2.nor();
			velocity2= new Vector2(velocity2.x*22.222221f,velocity2.y*22.222221f);
			a.setLinearVelocity(velocity2);
			
			carTime=System.currentTimeMillis();
			if(game.isSoundOn()){
				SoundManager.play(SoundManager.hit);
			}else{
				SoundManager.stop(SoundManager.hit);
			}
		}else{
			velocity2=b.getLinearVelocity();
			velocity2= velocity2.nor();
			velocity2= new Vector2(velocity2.x*22.222221f,velocity2.y*22.222221f);
			b.setLinearVelocity(velocity2);
			forpress=true;
			forbackpress=true;
			carTime=System.currentTimeMillis();
			if(game.isSoundOn()){
				SoundManager.play(SoundManager.hit);
			}else{
				SoundManager.stop(SoundManager.hit);
			}
		}
		health--;
		}
		

		//collison of blue-enemy with car

		if((UserData.equals("mycar", a.getUserData()) || UserData.equals("mycar", b.getUserData()))
				&& (UserData.equals("BLUE_ENEMY_CAR", a.getUserData()) || UserData.equals("BLUE_ENEMY_CAR", b.getUserData()))){
			strike = true;
			forpress=true;
			forbackpress=true;
			isdanger=true;
			timefordrawingredboundary=System.currentTimeMillis();
			enemystriketime=System.currentTimeMillis();	
			if(UserData.equals("BLUE_ENEMY_CAR", a.getUserData())){
				velocity3=a.getLinearVelocity();
				velocity3= velocity3.nor();
				velocity3= new Vector2(velocity3.x*22.222221f,velocity3.y*22.222221f);
				a.setLinearVelocity(velocity3);
				carTime=System.currentTimeMillis();
				if(game.isSoundOn()){
					SoundManager.play(SoundManager.hit);
				}else{
					SoundManager.stop(SoundManager.hit);
				}
				}else{
					velocity3=b.getLinearVelocity();
					velocity3= velocity3.nor();
					velocity3= new Vector2(velocity3.x*22.222221f,velocity3.y*22.222221f);
					b.setLinearVelocity(velocity3);
					forpress=true;
					forbackpress=true;
					carTime=System.currentTimeMillis();
					if(game.isSoundOn()){
						SoundManager.play(SoundManager.hit);
					}else{
						SoundManager.stop(SoundManager.hit);
					}
						
			   }
				health--;
	             
		}
		
	}
	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
	
	//restart the game
	public void restart() {
		isPaused = false;
		isgameover = false;
		isbestcomplete = false;
		score = 0;
		health = 8;
		counter = 0;
		moveToLeft = moveToRight = false;
		// create cars
		myCar = new Sprite(game.skin.getSprite((game.pref.getString("SELECTED_CAR"))));
		myCar.setSize(myCar.getWidth() / SCALEFACTOR, myCar.getHeight() / SCALEFACTOR);
		// create background
		y = 0;
		time = 3.0f;
		beepTime = 4.0f;
		lastTime = 4;
		for (int i = 0; i < backgrounds.size; i++) {
			Sprite bg = backgrounds.get(i);
			// Pieces are restacked with the same 0.05 overlap that show uses.
			bg.setY(y);
			y += BACKGROUND_HEIGHT / SCALEFACTOR - 0.05f;
		}

		// remove all bodies
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		for (Body body : bodies) {
			world.destroyBody(body);
		}

		car = new Car(world, PHYSICS_ENTITY, WORLD_ENTITY, CAR_WIDTH / SCALEFACTOR, CAR_HEIGHT / SCALEFACTOR, carInitialPosition, MathUtils.PI, 60, 0.5f, 4.0f,
				game.pref.getFloat("SELECTED_SPEED", 70.0f));
		car.body.setUserData(new UserData("mycar"));
		createWall();
		worldBodies.clear();
		enemyCars.clear();
		car.setAccelerate(Car.ACC_ACCELERATE);
	}
}
