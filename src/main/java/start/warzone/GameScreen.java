/*
 * Acts as the game's only canvas and owns the active scene, passing key and pointer events to it.
 * On each run call from the midlet's loop thread, it first applies any scene change requested
 * through the public mode field. It then advances, paints and flushes that scene. switchScene sets
 * mode back to 0 once it installs the new scene. It also saves per-level scores to a record store,
 * plays sounds through one shared current-player slot, and exposes the ad image and link that are
 * fetched at construction.
 */
package start.warzone;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import unnamed.AboutScreen;
import unnamed.AdCanvas;
import unnamed.AdsScreen;
import unnamed.BitmapFont;
import unnamed.Component;
import unnamed.GameOverScreen;
import unnamed.GameShopScreen;
import unnamed.ImageUtil;
import unnamed.InstructionScreen;
import unnamed.LanguageLoader;
import unnamed.LevelCompleteScreen;
import unnamed.LevelSelectScreen;
import unnamed.MenuScreen;
import unnamed.Rect;
import unnamed.SettingsScreen;
import unnamed.SplashScreen;
import unnamed.StartMenuScreen;
import unnamed.StorePromptScreen;
import unnamed.TapCanvas;
import unnamed.TowerType;

public final class GameScreen extends TapCanvas {
    
    
    private GameMidlet midlet;
    private Rect viewport;
    
    /**
     * The scene that receives input and is painted on each pass; only switchScene replaces it
     * after construction.
     */
    private Component currentScene;
    /**
     * Set by showNotify and hideNotify and by the midlet's pause, resume and destroy; run does
     * nothing while this is false.
     */
    private boolean visible;
    /**
     * Cycles from 0 to 359 and advances once per painted pass.
     */
    private int tick;
    
    
    private boolean soundEnabled,
    			    vibrationEnabled;
    
    
    /**
     * Holds the stored score for each level, with index 0 for level 1; after construction it
     * always holds at least one entry.
     */
    private int[] levelData;
    
    /**
     * Requested scene change: 0 means none, 1 quits, 2 leaves the current AdsScreen, and 3 to 12
     * each pick a scene class in run.
     */
    public int mode;
    
    public LanguageLoader strings;
    public BitmapFont smallFont,
    				   largeFont,
    				   boldFont;
    
    

    /**
     * These players are prefetched in the constructor. currentPlayer remembers the last one
     * started so that a new sound can check it or stop it.
     */
    private Player    bombSound,
    				  gunSound,
    				  laserSound,
    				  flakkerSound,
    				  reloadSound,
    				  currentPlayer;
    
    /**
     * Level handed to the shop scene when mode 5 builds it.
     */
    public int selectedLevel;
    
    private Vector ad;
    /**
     * Becomes true in openAdLink and from then on stops switchScene from inserting the ad screen.
     */
    private boolean adShown;
    
    public GameScreen(GameMidlet midlet) {
        this.midlet = midlet;
        this.visible = true;
        this.adShown = false;
        this.currentScene = null;
        this.tick = 0;
        
        this.soundEnabled = true;
        this.vibrationEnabled = true;
        
        this.mode = 0;
        
        this.strings = new LanguageLoader("en");
        
        String levels = this.loadString("levels");
        
        // A missing or empty record, or a parse giving no values, falls back to a single zero
        // score.
        if(levels == null || levels.length() == 0) this.levelData = null;
        else this.levelData = ImageUtil.parseIntList(levels, ',');
        
        if(this.levelData == null || this.levelData.length == 0) {
            this.levelData = new int[1];
        }
        
        
        // Fonts and sounds share one try block, so an exception at any step leaves every later
        // font and player null.
        try {
        	this.smallFont = BitmapFont.create(ImageUtil.recolor(Image.createImage("/asii._x10.png"), 0xffffffff), 0xffffffff);
			this.boldFont = BitmapFont.create(Image.createImage("/asii_vn._x26.bold.gif"),0xffffffff);
			this.largeFont = BitmapFont.create(Image.createImage("/asii_vn._x42.bold.png"),0xff000000);

            // sounds
            this.bombSound = Manager.createPlayer(this.getClass().getResourceAsStream("/bomb.wav"), "audio/x-wav");
            this.bombSound.prefetch();
            
            this.laserSound = Manager.createPlayer(this.getClass().getResourceAsStream("/laser.wav"), "audio/x-wav");
            this.laserSound.prefetch();
            
            this.gunSound = Manager.createPlayer(this.getClass().getResourceAsStream("/gun.wav"), "audio/x-wav");
            this.gunSound.prefetch();
            
            this.flakkerSound = Manager.createPlayer(this.getClass().getResourceAsStream("/flakker.wav"), "audio/x-wav");
            this.flakkerSound.prefetch();
            
            this.reloadSound = Manager.createPlayer(this.getClass().getResourceAsStream("/reload.wav"), "audio/x-wav");
            this.reloadSound.prefetch();
            
            this.currentPlayer = null;
           
        } catch (Exception e) {}
                
        
        // The viewport covers the whole canvas at construction and is passed to most scenes built
        // later.
        this.viewport = new Rect(0, 0, this.getWidth(), this.getHeight());
    	this.currentScene = new SplashScreen(this, viewport);
    	
    	// ad keeps element 0 as an Image and element 1 as a URL string. Null or empty
    	// means no ad.
    	ad = AdCanvas.runSession(this.midlet);
    }

   
    protected final void showNotify() { this.visible = true; }
    protected final void hideNotify() { this.visible = false; }
   
    
    
    /**
     * Never interrupts: if the last started player is still playing, the shot sound is dropped.
     * Laser and plasma share the laser clip, anti-air and flakker share the flakker clip, and
     * every other type uses the gun clip.
     */
    public final void playWeaponSound(TowerType weaponType) {
        try {
            if(this.soundEnabled == false) return;
            if(this.currentPlayer != null &&
                    this.currentPlayer.getState() == Player.STARTED)
                return;
            
            if(weaponType == WeaponTypes.laser ||
                    weaponType == WeaponTypes.plasma) {
                this.laserSound.start();
                this.currentPlayer = this.laserSound;
            }
            else if(weaponType == WeaponTypes.antiAir ||
                    weaponType == WeaponTypes.flakker) {
                
                this.flakkerSound.start();
                this.currentPlayer = this.flakkerSound;
            }
            else {
                this.gunSound.start();
                this.currentPlayer = this.gunSound;
            }
        }
        catch(Exception e) {}
    }
    
    /**
     * A bomb stops any other sound that is playing, but a bomb sound that is already playing is
     * left to finish rather than restarted.
     */
    public final void playBombSound() {
        try {
            if(this.soundEnabled == false) return;
            if(this.bombSound.getState() == Player.STARTED)
                return;
            if(this.currentPlayer != null &&
                    this.currentPlayer.getState() == Player.STARTED)
                this.currentPlayer.stop();
            
            this.bombSound.start();
            this.currentPlayer = this.bombSound;
        }
        catch(Exception e) {}
    }
    
    /**
     * Reload always takes priority: any playing sound is stopped before the reload clip starts.
     */
    public final void playReloadSound() {
        try {
            if(this.soundEnabled == false) return;
            if(this.currentPlayer != null &&
                    this.currentPlayer.getState() == Player.STARTED)
                this.currentPlayer.stop();
            
            this.reloadSound.start();
            this.currentPlayer = this.reloadSound;
        }
        catch(Exception e) {}
    }
    
    public final boolean isVisible() { return this.visible; }
    public final void setVisible(boolean flag) { this.visible = flag; }
    public final boolean isSoundEnabled() { return this.soundEnabled; }
    public final void setSoundEnabled(boolean flag) { this.soundEnabled = flag; }
    public final boolean isVibrationEnabled() { return this.vibrationEnabled; }
   
    public final void setVibrationEnabled(boolean flag) { this.vibrationEnabled = flag; }
    
    
    /**
     * Passes both the raw key code and its game action, so a scene can react to either one.
     */
    protected final synchronized void keyPressed(int key) {
        if (this.currentScene != null)
            this.currentScene.onKeyPressed(key, this.getGameAction(key));
    }
    
    /**
     * super runs before the scene sees the press; pointerReleased keeps the same order.
     */
    protected final synchronized void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        if (this.currentScene != null)
            this.currentScene.onPointerPressed(x, y);
    }

    protected final synchronized void pointerDragged(int x, int y) {
        
        if(this.currentScene != null)
            this.currentScene.onPointerDragged(x, y);
    }
    
    
    
    protected final synchronized void onTap(int x, int y) {
        if(this.currentScene != null) 
            this.currentScene.onTap(x, y);
    }
    protected final synchronized void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        
        if(this.currentScene != null)
            this.currentScene.onPointerReleased(x, y);
    }
    
    
    /**
     * The flag is true for portrait, when the width is less than the height.
     */
    protected final void sizeChanged(int w, int h) {
        if(this.currentScene != null)
            this.currentScene.onOrientationChanged(w < h);
    }
    
    
    
    
    /**
     * Called from the midlet thread on every loop pass and does nothing while the screen is
     * hidden; after a quit (mode 1) the pass paints nothing more. For modes 3 to 12, a new scene
     * is built only if the current scene is not already of that class, so a repeated request never
     * rebuilds it.
     */
    public final void run() {
    	
    	if (this.visible) {
    		
    		if (mode != 0) {
    			
    			// Mode is not reset here, so any later visible pass quits again.
    			if (mode == 1){
    				midlet.quit();
    				return;
    			} else if(mode == 2 && currentScene != null){
    				switchScene(currentScene);
    			} else if (mode == 3 && (currentScene == null || !(currentScene instanceof MenuScreen))) {
                    switchScene(new MenuScreen(this, viewport));
                } else if (mode == 4 && (currentScene == null || !(currentScene instanceof LevelSelectScreen))) {
                    switchScene(new LevelSelectScreen(this, viewport, levelData));
                } else if (mode == 5 && (currentScene == null || !(currentScene instanceof GameShopScreen))) {
                    switchScene(new GameShopScreen(this, selectedLevel));
                } else if (mode == 6 && (currentScene == null || !(currentScene instanceof SettingsScreen))) {
                    switchScene(new SettingsScreen(this, viewport));
                } else if(mode == 7 && (currentScene == null|| !(currentScene instanceof LevelCompleteScreen))){
                    switchScene(new LevelCompleteScreen(this, viewport));
                } else if(mode == 8 && (currentScene == null|| !(currentScene instanceof GameOverScreen))){
                    switchScene(new GameOverScreen(this, viewport));
                } else if(mode == 9 && (currentScene == null|| !(currentScene instanceof StorePromptScreen))){
                    switchScene(new StorePromptScreen(this, viewport));
                } else if(mode == 10 && (currentScene == null|| !(currentScene instanceof AboutScreen))){
                    switchScene(new AboutScreen(this, viewport));
                } else if(mode == 11 && (currentScene == null|| !(currentScene instanceof InstructionScreen))){
                    switchScene(new InstructionScreen(this, viewport));
                } else if(mode == 12 && (currentScene == null|| !(currentScene instanceof StartMenuScreen))){
                    switchScene(new StartMenuScreen(this, viewport));
                }

    		}
			
			// A scene installed above is run and painted in the same pass.
			if (currentScene != null) {
	            this.tick++;
	            // Example: 359 plus one gives 360, which wraps to 0.
	            this.tick %= 360;

	            currentScene.run();
	            currentScene.paint(this.getGraphics());

	            this.flushGraphics();
	        }
    	}
    }
    
    /*
     * switching scenes, including between shop and level complete and ads
     */
    
    
    private synchronized void switchScene(Component scene){
    	// Runs at most twice. Leaving the shop for a level-complete screen copies the star count.
    	// Until the ad's link is opened, it also wraps that screen in an AdsScreen once and loops
    	// again, and the second pass falls through.
    	while (!(currentScene == null)) {
	    	// In mode 2 the argument is ignored and replaced by the scene that the AdsScreen
	    	// holds.
	    	if (mode == 2) {
    			scene = ((AdsScreen) currentScene).getNextScene();
    		} else if(currentScene instanceof GameShopScreen && scene instanceof LevelCompleteScreen){
    			int starReached = ((GameShopScreen)currentScene).getStars();
    			((LevelCompleteScreen)scene).setStars(starReached);
    			if (!adShown && ad != null && ad.size()>0) {
    				scene = new AdsScreen(this, viewport, scene);
    				continue;
				}
    		}

        	// With no current scene the loop is skipped and the argument is installed directly.
        	currentScene = null;
        	break;
        }
    	
        currentScene = scene;
        // In this file only the constructor and this line set mode back to 0.
        mode = 0;
    }

    
    /**
     * Clears both the in-memory list and the saved record to a single zero score and returns
     * whether the write succeeded.
     */
    public final boolean resetLevels() {
        this.levelData = new int[1];
        return this.saveString("levels", "0");
    }
    
    
    /**
     * Level is 1-based and may be at most one past the stored count, because the copy grows by one
     * slot only when level reaches that count. Example: stored {3,5} and saveLevelScore(3, 7) give
     * index 2, length 3, and a saved "3,5,7".
     */
    public final boolean saveLevelScore(int level, int score) {
        level -= 1;
        int[] levels;
        
        if(this.levelData == null) {
            levels = new int[1];
        }
        else {
            levels = new int[(level < this.levelData.length) ? this.levelData.length : (this.levelData.length + 1)];
            System.arraycopy(this.levelData, 0, levels, 0, this.levelData.length);
        }
        
        StringBuffer text = new StringBuffer();
        
        levels[level] = score;
        // The in-memory list is replaced before the write, so it changes even when saving fails.
        this.levelData = levels;
        
        // Joins the scores with commas, the same format that the constructor parses back.
        for(int i = 0; i < levels.length; i++){
            if(i == 0) {
                text.append(levels[i]);
                continue;
            }
            text.append(',').append(levels[i]);
        }
        
        return this.saveString("levels", text.toString());
    }
    
    
    /**
     * Returns the live array, not a copy.
     */
    public final int[] getLevels() { return this.levelData; }
    
    
    /**
     * The string bytes use the platform default encoding on both save and load.
     */
    private boolean saveString(String key, String str){ return writeRecord(key, str.getBytes()); }
    
    private String loadString(String key) {
        byte[] rec = readRecord(key);
        return ((rec == null) ? null : (new String(rec)));
    }
    
    
    /**
     * Each key gets its own record store holding one record: the first write adds it and later
     * writes overwrite record id 1. Any exception gives false, and the store is closed in finally
     * either way.
     */
    private static boolean writeRecord(String recStoreName, byte[] data) {
        RecordStore workingRS = null;
        boolean success = false;
        
        try {
            workingRS = RecordStore.openRecordStore(recStoreName, true);
            
            if(workingRS.getNumRecords() == 0) workingRS.addRecord(data, 0, data.length);
            else {
                workingRS.setRecord(1, data, 0, data.length);
            }
            success = true;
        }
        catch(Exception e) {}
        finally {
            
            try{
                if(workingRS != null) workingRS.closeRecordStore();
            } catch (Exception e) {}
        }
        
        return success;
    }

    private static byte[] readRecord(String recStoreName) {
        RecordStore workingRS = null;
        byte[] rec = null;
    
        try {
            // Opening with create set to true means reading an unsaved key creates an empty store
            // and returns null.
            workingRS = RecordStore.openRecordStore(recStoreName,true);
            if(workingRS.getNumRecords() > 0) rec = workingRS.getRecord(1);
        }
        catch (Exception e) {}
        finally {
            
            try{
                if(workingRS != null) workingRS.closeRecordStore();
             } catch (Exception e) {}
        }
        
        return rec;
    }
    
    
    /**
     * Returns false without calling the platform for a null or empty URL or on any exception;
     * otherwise it returns what platformRequest reports.
     */
    public final boolean openUrl(String url) {
    	boolean success = false;
    	
    	try {
            if(url != null && !url.equals("")) {
                success = this.midlet.platformRequest(url);
            }
        } catch (Exception ex) {}
        
        return success;
    }
    
    public final void vibrate(int duration) {
        // Duration goes to Display.vibrate in milliseconds.
        this.midlet.getDisplay().vibrate(duration);
    }

	
	public final Image getAdImage() {
		// Null when no ad was fetched or the list is empty.
		if (ad != null && ad.size()>0) return (Image) ad.elementAt(0);
		return null;
	}
	
	public final void openAdLink() {
		if (ad != null && ad.size()>1){
			// Set before the link opens, so the ad screen is skipped from then on even if opening
			// fails.
			adShown = true;
			openUrl((String) ad.elementAt(1));
		}
	}
}
