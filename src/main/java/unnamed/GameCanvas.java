/*
 * Runs the game's single canvas: a worker thread started by start() calls tickMenu or tickGame
 * about every 150 ms, and each tick repaints through paintMenu or paintGame. Almost all state is
 * static and shared with Player, Mission, GameWorld, GameGeometry and MessageBox, so the menu, the
 * briefing phases and flight all read and write the same fields. Key events only record keys, in
 * pendingKey for the menu or in two key slots for the game. The ticks consume those keys, so input
 * never acts between frames. Settings and progress are kept as one record in the device record
 * store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * 0 while the menu is active, 1 once enterGame has switched to the game; paint, key handling
	 * and the run loop all branch on it.
	 */
	private int screen = 0;

	public static final String[] helpText = GameGeometry.wrapText(
			"A short description of the keys.^^Accelerate.^2^Decelerate.^8^Turn left.^4^Turn Right.^6^Take off / Land.^7^Change weapon.^1 or 3^Fire selected weapon.^5^Show in-game map.^0^^You can re-arm and re-fuel if you land back on your airfield.^^Play the training missions to learn how to control your plane.",
			6);

	/**
	 * Indices 0–7 form the main menu ring that LEFT/RIGHT cycle through, and 8–10 form a separate
	 * sound/vibration/back ring; activateMenuItem switches on these indices, so reordering entries
	 * changes behaviour.
	 */
	public static final String[] menuItems = { "CONTINUE", "ARCADE MODE", "CAMPAIGN",
			new StringBuffer().append("SOUND: ").append("").toString(),
			"HIGH SCORE", "HELP", "ABOUT", "EXIT",
			new StringBuffer().append("SOUND: ").append("").toString(),
			new StringBuffer().append("VIBRATION: ").append("").toString(),
			"BACK", "BACK" };

	/**
	 * Indexed by soundIndex: 0 adds nothing, 1 and 2 append the sound state to the selected menu
	 * label.
	 */
	public static final String[] onOffLabels = { "", "ON", "OFF" };

	/**
	 * When set, the next FIRE on the menu only restarts the intro and redraws instead of
	 * activating the selected item.
	 */
	public static boolean dismissPending = false;

	/**
	 * The info box (high score, help or about) shown over the menu; while non-null, paintMenu
	 * draws only the box.
	 */
	public static MessageBox messageBox;

	public static Image arrowImage;

	public Image titleLogo;

	public Image titleLogoSecond;

	public Image titleLogoThird;

	public static Image backgroundImage;

	public static int menuSelection = 0;

	/**
	 * Key code left by queueKey for tickMenu; keyPending marks that it has not been consumed yet.
	 */
	public static int pendingAction = -1;

	public static boolean loading = false;

	public static boolean loadingScreen = true;

	public static int soundIndex = 0;

	public static int pendingKey = 0;

	public static boolean keyPending = false;

	public static boolean gameInProgress = false;

	public static boolean soundOn = true;

	public static boolean vibrationOn = true;

	public static boolean helpShown = false;

	/**
	 * currentMission is the entry browsed in mission mode, cycling from 1 to maxMission; values
	 * 1–3 are labelled as training and higher ones as missions.
	 */
	public static int startMission = 1;

	public static int maxMission = 1;

	public static int currentMission = maxMission;

	public static int highScore = 0;

	public static boolean missionMode = false;

	/**
	 * Derived once from the screen height at class initialisation.
	 */
	public static final int footerY = GameGeometry.screenHeight - 24;

	/**
	 * Progress of the menu intro animation in pixels, growing 8 per painted frame until it reaches
	 * the screen size.
	 */
	private int slideX = 0;

	private int slideY = 0;

	/**
	 * Outline points as x,y pairs on a 0–255 grid that paintGame scales to the screen; consecutive
	 * points are joined, so n points give n−1 line segments.
	 */
	private static final int[] silhouette = { 128, 1, 122, 10, 118, 28, 112,
			86, 106, 120, 40, 170, 40, 192, 108, 192, 108, 208, 76, 240, 76,
			252, 106, 252, 112, 242, 118, 242, 120, 252, 136, 252, 138, 242,
			144, 242, 150, 252, 180, 252, 180, 240, 148, 208, 148, 192, 216,
			192, 216, 170, 150, 120, 144, 86, 138, 28, 134, 10, 128, 1 };

	private static int selectedBay = 0;

	/**
	 * Five x,y pairs on the same 0–255 grid, giving the top-left corner of each bay on the loadout
	 * screen.
	 */
	private static final int[] bayPositions = { 30, 146, 72, 134, 120, 125,
			168, 134, 210, 146 };

	/**
	 * Per-bay choice from 0 to 5: 0 empty, 1 extra fuel, 2 gun shells, 3 air-to-air, 4
	 * air-to-ground, 5 bombs.
	 */
	private static int[] bayLoadout = { 0, 0, 0, 0, 0 };

	public static boolean showSprites = true;

	/**
	 * Counts up from 1 to 16 in tickGame; the warning is drawn on odd values, so it blinks for
	 * eight frames.
	 */
	private static int weaponWarningTimer = 0;

	public static int pendingCount = 0;

	/**
	 * Game flow stage: −1 continue prompt, 0 briefing, 1 map, 2 target view, 3 loadout, 4 flight.
	 */
	public static int phase = 0;

	public static boolean quitFlag = false;

	private static long baseTime = Player.turnCount;

	/**
	 * Same 1-to-16 blink counter as weaponWarningTimer, used for the two-line
	 * messageLine1/messageLine2 banner.
	 */
	public static byte flashTimer = 0;

	public static String messageLine1;

	public static String messageLine2;

	public static long frameSlack;

	private static boolean lowFuelWarned;

	private static boolean lowArmourWarned;

	/**
	 * Toggled on every HUD paint, so warning gauges and the plane icon alternate between frames.
	 */
	private static boolean blinkOn = true;

	public static boolean airborne;

	public static boolean gamePaused;

	/**
	 * Time the current pause began; setPaused(false) uses it to push Mission.startTime forward.
	 */
	public static long pauseStartTime = System.currentTimeMillis();

	private static int dialogState;

	public static int targetX = 0;

	public static int targetY = 0;

	public static boolean fireHeld = false;

	/**
	 * Camera position and heading; the matching delta fields hold the change made by the last
	 * setter call.
	 */
	public static int viewX = 45;

	public static int viewY = 45;

	public static int viewHeading = 0;

	public static int viewXDelta = 45;

	public static int viewYDelta = 45;

	public static int viewHeadingDelta = 0;

	/**
	 * Camera position held while phase 1 moves the view to the target, restored when the target
	 * view is left.
	 */
	private static int savedViewX = 0;

	private static int savedViewY = 0;

	public static boolean suspended = false;

	private final GameMIDlet midlet;

	public static MovableActor playerPlane;

	/**
	 * Two key slots let two keys be held at once. The key field is 0 when the slot is empty. The
	 * count field becomes 2 once the key has been handled, and the tapped field records a release
	 * that came before handling.
	 */
	private static boolean firstKeyTapped = false;

	private static int firstKey = 0;

	private static int firstKeyCount = 0;

	private static boolean secondKeyTapped = false;

	private static int secondKey = 0;

	private static int secondKeyCount = 0;

	private static Target currentTarget;

	private static int pendingTicks = 60;

	public static Image[] weaponIcons;

	public static Image targetIcon;

	private static boolean running;

	private static Thread gameThread;

	private static String elapsedText;

	public static MessageBox currentDialog = null;

	public static MessageBox nextDialog = null;

	/**
	 * Holds the last radar angle; it is fed back into findAngleTo for the next marker.
	 */
	private static int radarHeading = 180;

	/**
	 * Opens on CAMPAIGN (index 2) unless a game is in progress, when it opens on CONTINUE (index
	 * 0).
	 */
	public GameCanvas(GameMIDlet gamemidlet) {
		setFullScreenMode(true);

		midlet = gamemidlet;
		playerPlane = GameWorld.player;
		menuSelection = gameInProgress ? 0 : 2;

		// If a logo fails to load, the logos after it stay null and construction still completes.
		try {
			titleLogo = Image.createImage("/l1.png");
			titleLogoSecond = Image.createImage("/l2.png");
			titleLogoThird = Image.createImage("/l3.png");
		} catch (Exception e) {
		}
	}

	/**
	 * The thread runs run() until running is cleared by the EXIT menu item.
	 */
	public void start() {
		running = true;
		gameThread = new Thread(this);
		gameThread.start();
		System.gc();
	}

	/**
	 * Each setter records the change in the matching delta field before storing the new value, so
	 * readers can see how far the camera moved in one step.
	 */
	public static void setViewX(int x) {
		viewXDelta = x - viewX;
		viewX = x;
	}

	public static void setViewY(int y) {
		viewYDelta = y - viewY;
		viewY = y;
	}

	public static void setViewHeading(int heading) {
		viewHeadingDelta = heading - viewHeading;
		viewHeading = heading;
	}

	public static void takeOff() {
		airborne = true;
		GameGeometry.playEffect(100, 2000);
	}

	public static void land() {
		airborne = false;
		gamePaused = false;
	}

	public static void setTarget(int x, int y) {
		targetX = x;
		targetY = y;
		GameGeometry.setCursor(x, y);
	}

	public static MovableActor getPlayerPlane() {
		return playerPlane;
	}

	/**
	 * Formats the remaining mission seconds as mm:ss with zero padding; for example 125 gives
	 * "02:05" and 605 gives "10:05".
	 */
	public static void updateElapsedText() {
		int seconds = Mission.timeLeft();

		// Zero or negative time shows "00:00" rather than negative digits.
		if (seconds > 0) {
			elapsedText = new StringBuffer()
					.append(
							seconds / 60 < 10 ? new StringBuffer()
									.append("0").append("").toString() : "")
					.append(seconds / 60).append(
							seconds % 60 < 10 ? ":0" : ":").append(
							seconds % 60).toString();
		} else {
			elapsedText = "00:00";
		}
	}

	/**
	 * Holds at most two dialogs: the first is shown at once and a second waits in nextDialog; a
	 * further call while both are occupied replaces the waiting one.
	 */
	public static void showDialog(MessageBox dialog) {
		if (currentDialog == null)
			currentDialog = dialog;
		else
			nextDialog = dialog;

		setPaused(true);
		dialogState = 1;
	}

	public static void showMessage(String title, String body) {
		showDialog(new MessageBox(title, body));
	}

	/**
	 * Pausing stores the start time. Resuming adds the paused span to Mission.startTime, so paused
	 * time does not count against the mission clock: paused at 10,000 ms and resumed at 13,000 ms
	 * moves startTime forward by 3,000.
	 */
	public static void setPaused(boolean paused) {
		if (paused) {
			pauseStartTime = System.currentTimeMillis();
			gamePaused = true;
		} else {
			Mission.startTime = Mission.startTime
					+ (System.currentTimeMillis() - pauseStartTime);
			gamePaused = false;
		}
	}

	/**
	 * Draws the loading screen, an open info box, or the animated menu with the selected label and
	 * the soft-key hints.
	 */
	public void paintMenu(Graphics g) {
		if (loadingScreen) {
			g.setColor(16777215);
			g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
			g.drawImage(titleLogo, GameGeometry.screenWidth / 2, 25, 17);
			g.drawImage(titleLogoSecond, GameGeometry.screenWidth / 2, 55, 17);
			g.drawImage(titleLogoThird, GameGeometry.screenWidth / 2, 106, 17);
			g.setColor(0);
			// Progress assumes 49 images in total: 24 loaded shows "Loading : 48%", and the bar
			// below grows in the same proportion.
			g.drawString(new StringBuffer().append("Loading : ").append(
					(GameWorld.loadedImageCount * 100) / 49).append("%").toString(),
					(GameGeometry.screenWidth / 2) + 1,
					(GameGeometry.screenHeight - 10) + 1, 33);
			g.drawLine(7, GameGeometry.screenHeight - 4,
					GameGeometry.screenWidth - 10,
					GameGeometry.screenHeight - 4);
			g.drawLine(7, GameGeometry.screenHeight - 4, 7,
					GameGeometry.screenHeight - 8);
			g.fillRect(7, GameGeometry.screenHeight - 8,
					(GameWorld.loadedImageCount * (GameGeometry.screenWidth - 16)) / 49, 4);
			return;
		}

		// Any exception while drawing is swallowed, so a missing image leaves the frame partly
		// drawn instead of stopping the thread.
		try {
			try {
				if (messageBox != null) {
					if (isShown()) {
						messageBox.draw(g, false);
					}

					g.setFont(GameGeometry.smallFont);
					g.setColor(8947848);
					g.drawString("Back to menu", 1, GameGeometry.screenHeight,
							36);
					return;
				}
			} catch (Exception e) {
			}

			// The first intro stage draws a horizontal line that widens by 8 pixels per frame from
			// the centre.
			if (slideX < GameGeometry.screenWidth) {
				slideX = slideX + 8;
				g.setColor(2970220);
				g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
				g.setColor(8947848);
				g.drawLine(GameGeometry.screenWidth / 2 - slideX / 2,
						GameGeometry.screenHeight / 2, GameGeometry.screenWidth / 2
								+ slideX / 2, GameGeometry.screenHeight / 2);
			} else if (slideY < GameGeometry.screenHeight) {
				slideY = slideY + 8;
				g.setColor(2970220);
				g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
				g.setColor(8947848);
				g.drawLine(0, GameGeometry.screenHeight / 2 - slideY / 2 - 3,
						GameGeometry.screenWidth, GameGeometry.screenHeight / 2
								- slideY / 2 - 3);
				g.drawLine(0, GameGeometry.screenHeight / 2 + slideY / 2 + 2,
						GameGeometry.screenWidth, GameGeometry.screenHeight / 2
								+ slideY / 2 + 2);
				g.setClip(0, GameGeometry.screenHeight / 2 - slideY / 2,
						GameGeometry.screenWidth, slideY);
				g.drawImage(backgroundImage, 0, 0, 20);
				g.setClip(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
			} else {
				g.drawImage(backgroundImage, 0, 0, 20);
			}

			g.setFont(GameGeometry.largeFont);
			g.setColor(16777215);
			MessageBox.paused = false;

			// Each label is drawn in black one pixel down and right, then in white on top, to give
			// a drop shadow.
			if (loading) {
				g.setColor(0);
				g.drawString("Loading...", (GameGeometry.screenWidth / 2) + 1,
						(GameGeometry.screenHeight - 21) + 1, 33);
				g.setColor(16777215);
				g.drawString("Loading...", GameGeometry.screenWidth / 2,
						GameGeometry.screenHeight - 21, 33);
			} else if (!missionMode) {
				g.setColor(0);
				g.drawString(new StringBuffer().append(
						menuItems[menuSelection]).append(
						onOffLabels[soundIndex]).toString(),
						(GameGeometry.screenWidth / 2) + 1,
						(GameGeometry.screenHeight - 21) + 1, 33);
				g.setColor(16777215);
				g.drawString(new StringBuffer().append(
						menuItems[menuSelection]).append(
						onOffLabels[soundIndex]).toString(),
						GameGeometry.screenWidth / 2,
						GameGeometry.screenHeight - 21, 33);
			} else if (currentMission > 3) {
				g.setColor(0);
				g.drawString(new StringBuffer().append("MISSION: ").append(
						currentMission - 3).toString(),
						(GameGeometry.screenWidth / 2) + 1,
						(GameGeometry.screenHeight - 21) + 1, 33);
				g.setColor(16777215);
				g.drawString(new StringBuffer().append("MISSION: ").append(
						currentMission - 3).toString(),
						GameGeometry.screenWidth / 2,
						GameGeometry.screenHeight - 21, 33);
			} else {
				g.setColor(0);
				g.drawString(new StringBuffer().append("TRAINING: ").append(
						currentMission).toString(),
						(GameGeometry.screenWidth / 2) + 1,
						(GameGeometry.screenHeight - 21) + 1, 33);
				g.setColor(16777215);
				g.drawString(new StringBuffer().append("TRAINING: ").append(
						currentMission).toString(),
						GameGeometry.screenWidth / 2,
						GameGeometry.screenHeight - 21, 33);
			}

			g.setClip(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
			GameGeometry
					.drawCentered(g, arrowImage, 5, GameGeometry.screenHeight - 32, 0, 2);
			GameGeometry.drawCentered(g, arrowImage, GameGeometry.screenWidth - 5,
					GameGeometry.screenHeight - 32, 1, 2);
			g.setColor(11656684);
			g.setFont(GameGeometry.smallFont);
			g.drawString("Select", 0, GameGeometry.screenHeight, 36);
			g.drawString("Back", GameGeometry.screenWidth - 1,
					GameGeometry.screenHeight, 40);
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the screen for the current phase; phases −1 and 3 return early, and every other phase
	 * draws the world, a dialog or the target view.
	 */
	public void paintGame(Graphics g) {
		try {
			g.setFont(GameGeometry.smallFont);
			if (phase == -1) {
				g.setColor(0);
				g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
				g.setColor(16777215);
				if (Mission.mission != -1) {
					g.drawString("Game saved.", GameGeometry.screenWidth / 2,
							GameGeometry.screenHeight / 2 - 11, 33);
				}

				g.drawString("Continue?", GameGeometry.screenWidth / 2,
						GameGeometry.screenHeight / 2 + 5, 33);
				g.drawString("Yes", 1, GameGeometry.screenHeight - 1, 36);
				g.drawString("No", GameGeometry.screenWidth - 1,
						GameGeometry.screenHeight - 1, 40);
				return;
			}

			if (phase == 3) {
				g.setColor(0);
				g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
				g.setColor(15990528);

				int baySelect;
				// Scales each grid point by screen size / 256 and shifts it 20 pixels up, matching
				// the bay rectangles drawn below.
				for (baySelect = 0; baySelect < silhouette.length / 2 - 1; baySelect++) {
					g.drawLine(silhouette[baySelect * 2] * GameGeometry.screenWidth
							/ 256, silhouette[baySelect * 2 + 1]
							* GameGeometry.screenHeight / 256 - 20,
							silhouette[baySelect * 2 + 2] * GameGeometry.screenWidth
									/ 256, silhouette[baySelect * 2 + 3]
									* GameGeometry.screenHeight / 256 - 20);
				}

				g.setColor(0);
				g.fillRect(GameGeometry.screenWidth / 2 - 20, 0, 40, 72);
				paintBorder(g);

				// Each bay is a 16 × 60 grid rounded rectangle with its number under it; empty
				// bays are outlined and loaded bays filled, in red when selected.
				for (baySelect = 0; baySelect < bayLoadout.length; baySelect++) {
					g.setColor(16777215);
					g
							.drawString(new StringBuffer().append("").append(
									baySelect + 1).toString(),
									(bayPositions[baySelect * 2] + 8) * GameGeometry.screenWidth
											/ 256 + 1, (bayPositions[baySelect * 2
											+ 1] + 60)
											* GameGeometry.screenHeight / 256 + 3
											- 20, 17);

					g.setColor(3815994);
					g.fillRoundRect(bayPositions[baySelect * 2]
							* GameGeometry.screenWidth / 256, bayPositions[baySelect
							* 2 + 1] * GameGeometry.screenHeight / 256 - 20,
							16 * GameGeometry.screenWidth / 256 + 1,
							60 * GameGeometry.screenHeight / 256 + 1, 10, 10);
					if (bayLoadout[baySelect] == 0) {
						if (selectedBay == baySelect) {
							g.setColor(16711680);
						} else {
							g.setColor(16777215);
						}

						g.drawRoundRect(bayPositions[baySelect * 2]
								* GameGeometry.screenWidth / 256,
								bayPositions[baySelect * 2 + 1]
										* GameGeometry.screenHeight / 256 - 20,
								16 * GameGeometry.screenWidth / 256,
								60 * GameGeometry.screenHeight / 256, 10, 10);
					} else {
						if (selectedBay == baySelect) {
							g.setColor(16711680);
						} else {
							g.setColor(16777215);
						}

						g.fillRoundRect(
								bayPositions[baySelect * 2]
										* GameGeometry.screenWidth / 256,
								bayPositions[baySelect * 2 + 1]
										* GameGeometry.screenHeight / 256 - 20,
								16 * GameGeometry.screenWidth / 256 + 1,
								60 * GameGeometry.screenHeight / 256 + 1, 10, 10);
					}
				}

				g.setColor(3815994);
				g.fillRect(GameGeometry.screenWidth / 2
						- GameGeometry.screenWidth * 6 / 32, 13,
						GameGeometry.screenWidth * 6 / 16,
						GameGeometry.smallFont.getHeight() + 5);
				g.setColor(8355711);
				g.drawRect(GameGeometry.screenWidth / 2
						- GameGeometry.screenWidth * 6 / 32, 13,
						GameGeometry.screenWidth * 6 / 16,
						GameGeometry.smallFont.getHeight() + 5);
				g.setColor(0);
				g.drawString(new StringBuffer().append("Bay : ").append(
						selectedBay + 1).toString(),
						(GameGeometry.screenWidth / 2) + 1, 19, 17);
				g.setColor(13811243);
				g.drawString(new StringBuffer().append("Bay : ").append(
						selectedBay + 1).toString(),
						(GameGeometry.screenWidth / 2), 18, 17);
				GameGeometry.drawCentered(g, arrowImage, 53, 23, 0, 2);
				GameGeometry.drawCentered(g, arrowImage,
						GameGeometry.screenWidth - 52, 23, 1, 2);
				g.setColor(3815994);
				g.fillRect(GameGeometry.screenWidth / 2
						- GameGeometry.screenWidth * 9 / 32, 44,
						GameGeometry.screenWidth * 9 / 16,
						GameGeometry.smallFont.getHeight() + 5);
				g.setColor(8355711);
				g.drawRect(GameGeometry.screenWidth / 2
						- GameGeometry.screenWidth * 9 / 32, 44,
						GameGeometry.screenWidth * 9 / 16,
						GameGeometry.smallFont.getHeight() + 5);

				String loadoutName;
				int weaponType = -1;
				int weaponCount = 3;

				// Maps the selected bay's value to a label, a weapon icon index and how many icons
				// to show on each side; gun shells use icon 3 twice.
				switch (bayLoadout[selectedBay]) {
				case 0:
					loadoutName = "None";
					weaponType = -1;
					break;
				case 1:
					loadoutName = "Extra fuel";
					weaponType = -1;
					break;
				case 2:
					loadoutName = "Gun shells";
					weaponType = 3;
					weaponCount = 2;
					break;
				case 3:
					loadoutName = "Air to air";
					weaponType = 0;
					break;
				case 4:
					loadoutName = "Air to ground";
					weaponType = 1;
					break;
				case 5:
					loadoutName = "Bombs";
					weaponType = 2;
					break;
				default:
					loadoutName = "";
				}

				g.setColor(0);
				g.drawString(loadoutName, (GameGeometry.screenWidth / 2) + 1, 50,
						17);
				g.fillRect(0, GameGeometry.screenHeight - 16, 38, 16);
				g.setColor(13811243);
				g.drawString(loadoutName, (GameGeometry.screenWidth / 2), 49, 17);

				if (weaponType != -1) {
					int pos = 0;

					// Icons are laid out inwards from both screen edges, pos growing by one icon
					// width each time.
					for (int j = 0; j < weaponCount; j++) {
						g.drawImage(weaponIcons[weaponType], 15 + pos, 54, 6);
						g.drawImage(
								weaponIcons[weaponType],
								GameGeometry.screenWidth - 15 - pos,
								54,
								10);
						pos += weaponIcons[weaponType].getWidth();
					}
				}

				GameGeometry.drawCentered(g, targetIcon, (GameGeometry.screenWidth / 2), 41,
						0, 2);
				GameGeometry.drawCentered(g, targetIcon, (GameGeometry.screenWidth / 2), 68,
						1, 2);
				g.drawString("Ready", 1, GameGeometry.screenHeight - 1, 36);

				if (weaponWarningTimer > 0 && weaponWarningTimer % 2 == 1) {
					g.setColor(14483456);
					g.fillRect(15, GameGeometry.screenHeight / 2 - 12,
							GameGeometry.screenWidth - 30, 24);
					g.setColor(0);
					g.drawString("Select weapon!", (GameGeometry.screenWidth / 2) + 1,
							(GameGeometry.screenHeight / 2 - 3) + 10, 33);
					g.setColor(16777215);
					g
							.drawString("Select weapon!", GameGeometry.screenWidth / 2,
									(GameGeometry.screenHeight / 2 - 4) + 10, 33);
				}
				return;
			}

			if (currentDialog == null) {
				g.setColor(12360005);
				g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
				// Draws a 5-pixel strip on the edge chosen by Player.state, then resets the state
				// to 0, so the strip lasts one frame for each time the state is set.
				if (Player.state > 0) {
					g.setColor(9240576);
					if (Player.state == 3) {
						g.fillRect(0, 0, GameGeometry.screenWidth, 5);
					}

					if (Player.state == 2) {
						g.fillRect(0, 0, 5, GameGeometry.screenHeight);
					}

					if (Player.state == 4) {
						g.fillRect(GameGeometry.screenWidth - 5, 0, 5, GameGeometry.screenHeight);
					}

					if (Player.state == 1) {
						g.fillRect(0, GameGeometry.screenHeight - 5, GameGeometry.screenWidth, 5);
					}

					Player.state = 0;
				}

				g.setColor(0);
				// Decorations and turrets are painted first, then targets, then sprites in view,
				// so the later ones appear on top.
				GameWorld.paintDecorations(g);
				GameWorld.paintTurrets(g);

				// loop through all targets
				for (currentTarget = GameWorld.findFirstTarget(); currentTarget != null; currentTarget = GameWorld
						.findNextTarget()) {
					currentTarget.draw(g);
				}

				g.setColor(0, 0, 0);
				// loop through all visible sprites
				for (currentTarget = GameWorld.nextVisibleSprite(); currentTarget != null; currentTarget = GameWorld
						.nextSpriteInView()) {
					currentTarget.draw(g);
				}

				// The target view (phase 2) shows only a TARGET label instead of the HUD and
				// reticle.
				if (phase != 2) {
					paintHud(g);
					paintTarget(g);
				} else {
					g.setColor(14483456);
					g.drawString("TARGET", (GameGeometry.screenWidth / 2), 18, 33);
				}

				if (GameGeometry.mapShown) {
					GameGeometry.drawMap(g);
				}

				if (flashTimer > 0 && flashTimer % 2 == 1) {
					g.setColor(0);
					g.drawString(messageLine1, GameGeometry.screenWidth / 2 + 1,
							GameGeometry.screenHeight / 2 - 10, 33);
					g.setColor(16777215);
					g.drawString(messageLine1, GameGeometry.screenWidth / 2,
							GameGeometry.screenHeight / 2 - 11, 33);
					g.setColor(0);
					g.drawString(messageLine2, GameGeometry.screenWidth / 2 + 1,
							(GameGeometry.screenHeight / 2) + 1 + 5, 33);
					g.setColor(16777215);
					g.drawString(messageLine2, GameGeometry.screenWidth / 2,
							(GameGeometry.screenHeight / 2) + 5, 33);
				}
			} else {
				currentDialog.draw(g, showSprites);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outside the try block, so the "Next" hint is drawn even after a drawing failure; it is
		// left out only during flight with no dialog.
		if (phase != 4 || currentDialog != null) {
			g.setColor(16777215);
			g.drawString("Next", 1, GameGeometry.screenHeight - 1, 36);
		}
	}

	/**
	 * A paint while the canvas is hidden marks the game suspended and pauses the clock; the
	 * suspended banner is drawn last so it covers both screens.
	 */
	public void paint(Graphics g) {
		if (!isShown()) {
			suspended = true;
			setPaused(true);
		}

		if (screen == 0) {
			paintMenu(g);
		} else {
			paintGame(g);
		}

		if (suspended) {
			MessageBox.paused = true;
			paintSuspended(g);
		} else {
			MessageBox.paused = false;
		}
	}

	public static void paintSuspended(Graphics g) {
		g.setColor(14483456);
		g.fillRect(15, GameGeometry.screenHeight / 2 - 12, GameGeometry.screenWidth - 30,
				24);
		g.setColor(0);
		g.drawString("GAME SUSPENDED", GameGeometry.screenWidth / 2 + 1,
				GameGeometry.screenHeight / 2 - 4 + 12, 33);
		g.setColor(16777215);
		g.drawString("GAME SUSPENDED", GameGeometry.screenWidth / 2,
				GameGeometry.screenHeight / 2 - 4 + 11, 33);
	}

	/**
	 * Draws a vertical bar of value percent of 100 pixels rising from baseY, with tick lines every
	 * 5 pixels; hp 45 fills from y 142 up to y 97.
	 */
	private static void drawGauge(Graphics g, int color, int x, int baseY,
			int value) {
		int barWidth = 4;
		int barMaxHeight = 100;

		g.setColor(color);
		g.fillRect(x, baseY - barMaxHeight * value / 100, barWidth, barMaxHeight
				* value / 100);
		g.setColor(0);

		for (int k = 0; k <= 20; k++) {
			g.drawLine(x, baseY - k * 5, x + barWidth, baseY - k * 5);
		}
	}

	/**
	 * Draws a 100-pixel heading strip at the top with a blue marker for a fixed map point and a
	 * red one for the target, then a 25 × 25 enemy map in the bottom-right corner.
	 */
	private static void drawRadar(Graphics g, int x, int y) {
		int iconSize = 8;

		g.setColor(13421772);
		int radarLeft = (GameGeometry.screenWidth - 100) / 2;
		g.drawLine(radarLeft, 0, radarLeft, 6);
		g.drawLine(radarLeft + 1, 0, radarLeft + 1, 6);
		g.drawLine(radarLeft + 100, 0, radarLeft + 100, 6);
		g.drawLine(radarLeft + 50, 0, radarLeft + 50, 6);
		g.drawLine(radarLeft + 1 + 100, 0, radarLeft + 1 + 100, 6);
		g.drawLine(radarLeft + 1 + 50, 0, radarLeft + 1 + 50, 6);

		for (int j = 1; j < 10; j++) {
			g.drawLine(radarLeft + j * 10, 0, radarLeft + j * 10, 4);
		}

		radarHeading = 180
				+ viewHeading
				+ GameGeometry.findAngleTo(viewX, viewY, 992,
						-1064, radarHeading, 10) - 90;
		// The normalised angle is scaled onto the strip: an angle of 90 lands 25 pixels from its
		// left end.
		radarHeading = GameGeometry.normalizeAngle(radarHeading + 180);
		int baseX = (radarHeading) * 100 / 360 + radarLeft;
		g.setColor(255);
		g.fillArc(baseX - 2, 2, iconSize / 2, iconSize / 2, 0, 360);
		radarHeading = 180
				+ viewHeading
				+ GameGeometry.findAngleTo(viewX, viewY, targetX, targetY,
						radarHeading, 10) - 90;
		radarHeading = GameGeometry.normalizeAngle(radarHeading + 180);
		baseX = (radarHeading) * 100 / 360 + radarLeft;
		g.setColor(16711680);
		g.fillArc(baseX - 2, 2, iconSize / 2, iconSize / 2, 0, 360);

		// The map frame turns red on blink frames while the plane is out of bounds or
		// GameWorld.playerShotFired is set.
		if (!GameWorld.player.outOfBounds && !GameWorld.playerShotFired || !blinkOn) {
			g.setColor(0);
		} else {
			g.setColor(14483456);
		}

		drawPlaneIcon(g, GameGeometry.screenWidth - 28,
				GameGeometry.screenHeight - 28);
		g.setColor(16711680);

		if (GameWorld.waves != null) {
			for (int j = 0; j < GameWorld.waves[Mission.waypointIndex].length; j++) {
				if (GameWorld.waves[Mission.waypointIndex][j].isDead())
					continue;

				// Each live enemy of the current wave is rotated by the view heading and scaled by
				// 1/25 around the box centre at 12; a rotated offset of 100 maps to 16, and −400
				// maps to −4, clamped to 0 so distant enemies sit on the border.
				int u2 = (int) GameGeometry.rotatedX(
						GameWorld.waves[Mission.waypointIndex][j].posX - viewX,
						GameWorld.waves[Mission.waypointIndex][j].posY - viewY, 0,
						0, viewHeading)
						/ 25 + 12;
				int v2 = (int) GameGeometry.rotatedY(
						GameWorld.waves[Mission.waypointIndex][j].posX - viewX,
						GameWorld.waves[Mission.waypointIndex][j].posY - viewY, 0,
						0, viewHeading)
						/ 25 + 12;

				if (u2 < 0) {
					u2 = 0;
				} else if (u2 > 24) {
					u2 = 24;
				}

				if (v2 < 0) {
					v2 = 0;
				} else if (v2 > 24) {
					v2 = 24;
				}

				g.drawRect(GameGeometry.screenWidth - 28 + u2 - 1,
						GameGeometry.screenHeight - 28 + v2 - 1, 2, 2);
			}
		}
	}

	/**
	 * A 24 × 24 square frame with two small gaps on each side, crossed by centre lines.
	 */
	private static void drawPlaneIcon(Graphics g, int x, int y) {
		g.drawLine(x + 1, y, x + 8, y);
		g.drawLine(x + 10, y, x + 14, y);
		g.drawLine(x + 16, y, x + 23, y);
		g.drawLine(x + 24, y + 1, x + 24, y + 8);
		g.drawLine(x + 24, y + 10, x + 24, y + 14);
		g.drawLine(x + 24, y + 16, x + 24, y + 23);
		g.drawLine(x + 23, y + 24, x + 16, y + 24);
		g.drawLine(x + 14, y + 24, x + 10, y + 24);
		g.drawLine(x + 8, y + 24, x + 1, y + 24);
		g.drawLine(x, y + 23, x, y + 16);
		g.drawLine(x, y + 14, x, y + 10);
		g.drawLine(x, y + 8, x, y + 1);
		g.drawLine(x + 12, y, x + 12, y + 24);
		g.drawLine(x, y + 12, x + 24, y + 12);
	}

	/**
	 * Homing weapons 1 and 2 put the reticle on the locked enemy; other weapons, or no lock, use a
	 * fixed point above centre.
	 */
	private void paintTarget(Graphics g) {

		if (!Player.isActive) {
			return;
		}

		g.setColor(43520);

		if (Player.targetEnemy != null
				&& (Player.weaponIndex == 1 || Player.weaponIndex == 2)) {
			paintReticle(g, Player.targetEnemy.screenX(), Player.targetEnemy
					.screenY());
		} else {
			paintReticle(g, GameGeometry.screenWidth / 2, 48);
		}
	}

	private void paintReticle(Graphics g, int x, int y) {
		// Weapon 0 draws a circle and a cross, 3 a cross only, 1 a diamond and 2 a square.
		switch (Player.weaponIndex) {
		case 0:
			g.drawArc(x - 5, y - 5, 10, 10, 0, 360);
			// the circle gets the cross of case 3 as well
		case 3:
			g.drawLine(x - 6, y, x + 6, y);
			g.drawLine(x, y - 6, x, y + 6);
			break;
		case 1:
			g.drawLine(x, y - 6, x - 6, y);
			g.drawLine(x - 6, y, x, y + 6);
			g.drawLine(x, y + 6, x + 6, y);
			g.drawLine(x + 6, y, x, y - 6);
			break;
		case 2:
			g.drawRect(x - 6, y - 6, 12, 12);
		}

	}

	/**
	 * Tiles the frame images along the edges at fixed steps (seven across at 26 pixels, nine down
	 * at 20) and puts single images in the corners.
	 */
	private static void paintBorder(Graphics g) {
		int i;
		for (i = 0; i < 7; ++i) {
			g.drawImage(GameWorld.leftArrowImage, i * 26, 0, 20);
		}

		for (i = 0; i < 7; ++i) {
			g.drawImage(GameWorld.leftArrowImage, i * 26, GameGeometry.screenHeight, 36);
		}

		for (i = 0; i < 9; ++i) {
			g.drawImage(GameWorld.rightArrowImage, 0, i * 20, 20);
		}

		for (i = 0; i < 9; ++i) {
			g.drawImage(GameWorld.rightArrowImage, GameGeometry.screenWidth, i * 20, 24);
		}

		g.drawImage(GameWorld.menuImage, 0, GameGeometry.screenHeight, 36);
		g.drawImage(GameWorld.fireImage, GameGeometry.screenWidth, GameGeometry.screenHeight, 40);
		g.drawImage(GameWorld.upImage, 0, 0, 20);
		g.drawImage(GameWorld.downImage, GameGeometry.screenWidth, 0, 24);
	}

	/**
	 * Toggles the blink state, draws the frame, lock lamp, gauges, speed, ammo and radar; the
	 * low-armour and low-fuel banners fire once per drop below the threshold and only in flight.
	 */
	private static void paintHud(Graphics g) {
		blinkOn = !blinkOn;
		paintBorder(g);

		if (Player.targetEnemy != null && Player.weaponIndex > 0
				&& Player.weaponIndex < 3) {
			g.setColor(16711680);
		} else {
			g.setColor(0);
		}

		g.fillRect(155, 11, 16, 8);

		if (GameWorld.player.hp < 30 && !lowArmourWarned && phase == 4) {
			lowArmourWarned = true;
			flashTimer = 1;
			messageLine1 = "Low armour!";
			// The "Return to base." hint needs a re-arm left and a campaign or training mission;
			// arcade mode, with mission −1, gets no hint.
			if (Mission.retries <= 0 || Mission.mission <= 0) {
				messageLine2 = "";
			} else {
				messageLine2 = "Return to base.";
			}
		}

		if (GameWorld.player.hp >= 30) {
			lowArmourWarned = false;
		}

		if (!lowArmourWarned || blinkOn) {
			drawGauge(g, 11141120, 2, 142,
					GameWorld.player.hp);
		}

		if (Player.fuel < 20 && !lowFuelWarned && phase == 4) {
			lowFuelWarned = true;
			flashTimer = 1;
			messageLine1 = "Low fuel!";
			if (Mission.retries > 0) {
				messageLine2 = "Return to base.";
			} else {
				messageLine2 = "";
			}
		}

		if (Player.fuel >= 20) {
			lowFuelWarned = false;
		}

		if (!lowFuelWarned || blinkOn) {
			drawGauge(g, 43520, GameGeometry.screenWidth - 6, 142,
					Player.fuel);
		}

		g.setColor(16777215);
		// Speed is shown times 25, so 3 reads 75.
		g.drawString(
				new StringBuffer()
						.append(
								"")
						.append(Player.speed * 25).toString(), 4, 10, 20);
		g.setColor(16777215);

		if (Player.weaponIndex == 0) {
			g.drawImage(weaponIcons[3], 12, GameGeometry.screenHeight - 27, 0);
			g.drawString(new StringBuffer()
					.append("")
					.append(
							Player.currentAmmo()).toString(),
					6, GameGeometry.screenHeight - 2, 36);
		} else {
			// Missile and bomb counts are shown as icons, five per row with rows 9 pixels apart:
			// icon 7 lands in column 2 of row 1.
			for (int i2 = 0; i2 < Player
					.currentAmmo(); i2++) {
				g.drawImage(
						weaponIcons[(Player.weaponIndex) - 1],
						4
								+ (i2 * weaponIcons[(Player.weaponIndex) - 1]
										.getWidth() % (weaponIcons[(Player.weaponIndex) - 1]
										.getWidth() * 5)),
						(GameGeometry.screenHeight - 25)
								+ (i2 / 5)
								* 9,
						6);
			}
		}

		drawRadar(g, GameGeometry.screenWidth - 10,
				GameGeometry.screenHeight - 10);
	}

	/**
	 * Ignored during the loading screen; only the latest key is kept until tickMenu consumes it.
	 */
	public void queueKey(int keyCode) {
		if (loadingScreen) {
			return;
		}

		pendingKey = keyCode;
		keyPending = true;
	}

	/**
	 * Fills the first slot when it is empty, otherwise the second; a third key while both are busy
	 * overwrites the second slot.
	 */
	public void pressKey(int keyCode) {
		if (firstKey == 0) {
			firstKey = keyCode;
			firstKeyCount = 1;
			firstKeyTapped = false;
		} else {
			secondKey = keyCode;
			secondKeyCount = 1;
			secondKeyTapped = false;
		}
	}

	/**
	 * While suspended, the first key only resumes. The clock restarts only in flight with no dialog
	 * open, and the intro restarts only on the menu. Menu keys wait for tickMenu; game keys go into
	 * the two slots.
	 */
	public void keyPressed(int keyCode) {
		if (suspended) {
			suspended = false;
			MessageBox.needsRedraw = true;

			if (phase == 4 && currentDialog == null) {
				setPaused(false);
			}

			if (screen == 0) {
				GameGeometry.playIntro();
			}
		} else {
			if (screen == 0) {
				queueKey(keyCode);
			} else {
				pressKey(keyCode);
			}
		}
	}

	/**
	 * A release after the key was handled (count 2) empties the slot at once. An earlier release
	 * only sets tapped, so tickGame still handles a quick tap once and empties the slot on the
	 * next tick.
	 */
	public void keyReleased(int keyCode) {
		if (screen == 0) {
			return;
		}

		if (firstKey == keyCode) {
			if (firstKeyCount > 1) {
				firstKeyCount = 0;
				firstKey = 0;
				firstKeyTapped = false;
			} else {
				firstKeyTapped = true;
			}
		}

		if (secondKey == keyCode) {
			if (secondKeyCount > 1) {
				secondKeyCount = 0;
				secondKey = 0;
				secondKeyTapped = false;
			} else {
				secondKeyTapped = true;
			}
		}
	}

	/**
	 * Key 7 and the weapon keys clear their slot so they act once per press; turning, firing,
	 * accelerating and decelerating hold the key so they repeat each tick while it is down.
	 */
	private static void handleFlightAction(int gameAction, boolean useFirstKey) {
		int keyCode = useFirstKey ? firstKey : secondKey;

		// Key code −6 also fires, whatever game action it maps to.
		if (keyCode == -6) {
			gameAction = FIRE;
		}

		if (keyCode == KEY_NUM7) {
			Player.takeOffOrLand();

			clearKey(useFirstKey);
			return;
		}

		if (gameAction == LEFT) {
			GameWorld.player.turnRight(true);
			holdKey(useFirstKey);
			return;
		}

		if (gameAction == RIGHT) {
			GameWorld.player.turnLeft(true);
			holdKey(useFirstKey);
			return;
		}

		// Until the player has started, only take-off/landing and turning respond.
		if (!Player.isStarted()) {
			return;
		}

		if (keyCode == KEY_NUM3) {
			Player.nextWeapon();
			clearKey(useFirstKey);
			return;
		}

		if (keyCode == KEY_NUM1) {
			Player.previousWeapon();
			clearKey(useFirstKey);
			return;
		}

		if (keyCode == KEY_NUM5
				|| gameAction == FIRE) {
			GameWorld.player.fire();
			holdKey(useFirstKey);

			return;
		}

		if (gameAction == UP) {
			Player.accelerate();
			holdKey(useFirstKey);
		} else if (gameAction == DOWN) {
			Player.decelerate();
			holdKey(useFirstKey);
		}
	}

	/**
	 * A fire action closes the dialog: in the air it returns to the menu, on the ground it resumes
	 * the clock. Then a waiting dialog takes its place and pauses again, or the dialog images are
	 * released.
	 */
	private void handleDialogAction(int gameAction, boolean useFirstKey) {
		int keyCode = useFirstKey ? firstKey : secondKey;

		switch (gameAction) {
		default:
			if (gameAction == FIRE || keyCode == KEY_NUM5
					|| keyCode == -6) {
				if (airborne) {
					enterMenu(false);
				} else {
					setPaused(false);
				}

				if (nextDialog != null) {
					currentDialog = nextDialog;
					nextDialog = null;
					setPaused(true);
				} else {
					currentDialog = null;
					MessageBox.releaseImages();
				}
			}

			// Every key reaching a dialog is consumed, whether or not it closed it.
			clearKey(useFirstKey);
		}
	}

	/**
	 * Empties both key slots so a key held on the menu does not carry into the game.
	 */
	public void enterGame() {
		firstKey = 0;
		firstKeyCount = 0;
		firstKeyTapped = false;
		secondKey = 0;
		secondKeyCount = 0;
		secondKeyTapped = false;
		MessageBox.needsRedraw = true;
		screen = 1;
		GameGeometry.stopIntro();
		Player.loadImages();
	}

	/**
	 * Reloads the menu arrow and background from the shared image table; if that fails the old
	 * images stay.
	 */
	public void enterMenu(boolean gameStarted) {
		screen = 0;
		setGameInProgress(gameStarted);
		loading = false;
		GameGeometry.playIntro();

		try {
			arrowImage = GameWorld.images[35];
			backgroundImage = GameWorld.images[37];
		} catch (Exception e) {
		}

		missionMode = false;
	}

	/**
	 * True when the plane is outside the square ±(1600 + margin) on either axis; margin 0 tests
	 * ±1600 and margin 200 tests ±1800.
	 */
	public static boolean isOutOfBounds(int margin) {
		int boundary = 1600;

		return !(getPlayerPlane().getX() >= -(boundary + margin)
				&& getPlayerPlane().getX() <= (boundary + margin)
				&& getPlayerPlane().getY() >= -(boundary + margin) && getPlayerPlane()
				.getY() <= (boundary + margin));
	}

	public static void resetBays() {
		for (int i = 0; i < bayLoadout.length; i++) {
			bayLoadout[i] = 0;
		}

		selectedBay = 0;
	}

	/**
	 * Marks the slot's key as handled but keeps it, so it is handled again next tick until
	 * released.
	 */
	public static void holdKey(boolean useFirstKey) {
		if (useFirstKey) {
			firstKeyCount = 2;
		} else {
			secondKeyCount = 2;
		}

	}

	/**
	 * Empties the slot; count 2 makes a pending release or tap check treat it as handled.
	 */
	public static void clearKey(boolean useFirstKey) {
		if (useFirstKey) {
			firstKey = 0;
			firstKeyCount = 2;
		} else {
			secondKey = 0;
			secondKeyCount = 2;
		}

	}

	/**
	 * Handles the key in one slot for the current phase. A suspended game only resumes, key −7
	 * leaves for the menu, and other keys go to the phase's step, then to a dialog or the map,
	 * then to flight controls.
	 */
	public void handleKey(boolean useFirstKey) {
		int keyCode = useFirstKey ? firstKey : secondKey;

		if (suspended) {
			suspended = false;
			MessageBox.paused = false;
			MessageBox.needsRedraw = true;

			if (phase == 4 && currentDialog == null) {
				setPaused(false);
			}

			clearKey(useFirstKey);
			return;
		}

		MessageBox.needsRedraw = false;
		// Key −7 goes back to the menu except on the continue prompt, where it means "No".
		if (keyCode == -7 && phase != -1) {
			clearKey(useFirstKey);

			// Resuming first books any running pause into Mission.startTime before a new pause
			// begins, so that span is not lost when pauseStartTime is overwritten.
			if (gamePaused) {
				setPaused(false);
			}

			setPaused(true);
			// Leaving while on the ground marks the game as in progress, so CONTINUE is offered.
			enterMenu(!airborne);
			return;
		}

		switch (phase) {
		// Continue prompt. The left soft key ("Yes") moves on to phase 0. The right soft key
		// ("No") ends an arcade run and shows its score; in other modes it returns to the menu
		// with no CONTINUE entry.
		case -1:
			if (keyCode != 0) {
				if (keyCode == -6) {
					++phase;
					MessageBox.needsRedraw = true;
				} else if (keyCode == -7) {
					if (Mission.mission == -1) {
						// An arcade run jumps straight to flight state, drops the dialog and ends
						// the mission, so its score is shown.
						phase = 4;
						currentDialog = null;
						MessageBox.needsRedraw = true;
						GameWorld.player.setOutOfBounds(false);
						showSprites = false;
						Mission.endMission("");
						takeOff();
						clearKey(useFirstKey);
						return;
					}

					setPaused(true);
					enterMenu(false);
					return;
				}
			}

			clearKey(useFirstKey);
			keyCode = 0;
			break;
		// In the briefing, the fire action is turned into key 5; key −6 or key 5 closes the dialog
		// and opens the map.
		case 0:
			if (keyCode != 0) {
				if (getGameAction(keyCode) == FIRE) {
					keyCode = KEY_NUM5;
				}

				if (keyCode == -6 || keyCode == KEY_NUM5) {
					currentDialog = null;
					++phase;
					GameGeometry.mapShown = true;
				}
			}

			clearKey(useFirstKey);
			return;
		case 1:
			if (keyCode != 0) {
				if (getGameAction(keyCode) == FIRE) {
					keyCode = KEY_NUM5;
				}

				if (keyCode != -6 && keyCode != KEY_NUM5) {
					clearKey(useFirstKey);
					return;
				}

				GameGeometry.mapShown = false;
				// The camera is moved 30 units to one side of the target and the sprites are
				// ticked once, so they update for the target view.
				savedViewX = viewX;
				savedViewY = viewY;
				viewX = targetX + 30;
				viewY = targetY;

				for (MovableActor spriteRef = GameWorld.spriteHead; spriteRef != null; spriteRef = spriteRef.next) {
					spriteRef.tick();
				}

				++phase;
				resetBays();
				if (Mission.mission != -1) {
					clearKey(useFirstKey);
					return;
				}
			}
			// in arcade mode the same key also leaves the target screen
		case 2:
			if (keyCode != 0) {
				if (getGameAction(keyCode) == FIRE) {
					keyCode = KEY_NUM5;
				}

				if (keyCode == -6 || keyCode == KEY_NUM5) {
					viewX = savedViewX;
					viewY = savedViewY;
					++phase;
				}
			}

			clearKey(useFirstKey);
			keyCode = 0;
			break;
		case 3:
			if (keyCode != 0) {
				// Keys 2, 4, 5, 6 and 8 are mapped to actions explicitly, so the keypad works even
				// where getGameAction maps them differently.
				int gameAction = getGameAction(keyCode);
				switch (keyCode) {
				case KEY_NUM2:
					gameAction = UP;
					break;
				case KEY_NUM4:
					gameAction = LEFT;
					break;
				case KEY_NUM5:
					gameAction = FIRE;
					break;
				case KEY_NUM6:
					gameAction = RIGHT;
					break;
				case KEY_NUM8:
					gameAction = DOWN;
					break;
				default:
					break;
				}

				switch (gameAction) {
				// UP cycles the selected bay through the allowed values and wraps to 0. Mission 1
				// allows only 0–1, mission 2 allows 0–2, and other missions allow 0–5; in mission
				// 2 a bay at 2 goes back to 0.
				case UP:
					if (Mission.mission == 1) {
						if (bayLoadout[selectedBay] < 1) {
							++bayLoadout[selectedBay];
							break;
						}

						bayLoadout[selectedBay] = 0;
					} else if (Mission.mission == 2) {
						if (bayLoadout[selectedBay] < 2) {
							++bayLoadout[selectedBay];
							break;
						}

						bayLoadout[selectedBay] = 0;
					} else {
						if (bayLoadout[selectedBay] < 5) {
							++bayLoadout[selectedBay];
							break;
						}

						bayLoadout[selectedBay] = 0;
					}
					break;
				case LEFT:
					// A LEFT action from key −6 is ignored, so that key only confirms.
					if (keyCode != -6) {
						if (selectedBay > 0) {
							--selectedBay;
						} else {
							selectedBay = 4;
						}
					}
					break;
				case RIGHT:
					if (selectedBay < 4) {
						++selectedBay;
					} else {
						selectedBay = 0;
					}
					break;
				// DOWN cycles the other way and wraps to the top allowed value: in mission 2 a bay
				// at 0 goes to 2.
				case DOWN:
					if (Mission.mission == 1) {
						if (bayLoadout[selectedBay] > 0) {
							--bayLoadout[selectedBay];
							break;
						}

						bayLoadout[selectedBay] = 1;
					} else if (Mission.mission == 2) {
						if (bayLoadout[selectedBay] > 0) {
							--bayLoadout[selectedBay];
							break;
						}

						bayLoadout[selectedBay] = 2;
					} else {
						if (bayLoadout[selectedBay] > 0) {
							--bayLoadout[selectedBay];
							break;
						}

						bayLoadout[selectedBay] = 5;
					}
					break;
				case FIRE:
					keyCode = KEY_NUM5;
					break;
				default:
					break;
				}
			}

			// Confirming needs at least one bay holding a weapon (value 2–5), except in mission 1;
			// otherwise the "Select weapon!" warning starts blinking.
			if (keyCode == -6 || keyCode == KEY_NUM5) {
				if ((bayLoadout[4] > 1 && bayLoadout[4] < 6)
						|| (bayLoadout[1] > 1 && bayLoadout[1] < 6)
						|| (bayLoadout[2] > 1 && bayLoadout[2] < 6)
						|| (bayLoadout[3] > 1 && bayLoadout[3] < 6)
						|| (bayLoadout[0] > 1 && bayLoadout[0] < 6)
						|| Mission.mission == 1) {
					Player.ammo[0] = 0;
					Player.ammo[1] = 0;
					Player.ammo[2] = 0;
					Player.ammo[3] = 0;
					// Fuel starts at 25, and each extra-fuel bay adds 25, capped at
					// 100. Three fuel bays give exactly 100; four would give 125, cut to 100. Each
					// gun-shell bay adds 100 to ammo[0], and each missile or bomb bay adds 3 to
					// ammo[1], ammo[2] or ammo[3].
					Player.fuel = 25;

					for (int i2 = 0; i2 < bayLoadout.length; i2++) {
						switch (bayLoadout[i2]) {
						case 1:
							Player.fuel += 25;
							break;
						case 2:
							Player.ammo[0] = Player.ammo[0] + 100;
							break;
						case 3:
							Player.ammo[1] = Player.ammo[1] + 3;
							break;
						case 4:
							Player.ammo[2] = Player.ammo[2] + 3;
							break;
						case 5:
							Player.ammo[3] = Player.ammo[3] + 3;
						}
					}

					if (Player.fuel > 100) {
						Player.fuel = 100;
					}

					Player.resetWeapon();
					++phase;
					// The plane is moved forward once and a frame is painted before the clock
					// resumes, so flight starts from a drawn state.
					GameWorld.player.moveForward(0, true);
					weaponWarningTimer = 0;
					if (Mission.retries == 0) {
						flashTimer = 1;
						messageLine1 = "No re-arm and";
						messageLine2 = "re-fuel left.";
					} else if (Mission.retries == 1) {
						flashTimer = 1;
						messageLine1 = "1 re-arm and";
						messageLine2 = "re-fuel left.";
					}

					repaint();
					serviceRepaints();
					setPaused(false);
				} else {
					weaponWarningTimer = 1;
				}
			}

			clearKey(useFirstKey);
			return;
		default:
			break;
		}

		if (currentDialog != null && keyCode != 0) {
			// Dialog keys are ignored until MessageBox.scrollStep reaches 2.
			if (MessageBox.scrollStep >= 2) {
				int gameAction = getGameAction(keyCode);
				switch (keyCode) {
				case KEY_NUM2:
					gameAction = UP;
					break;
				case KEY_NUM4:
					gameAction = LEFT;
					break;
				case KEY_NUM5:
					gameAction = FIRE;
					break;
				case KEY_NUM6:
					gameAction = RIGHT;
					break;
				case KEY_NUM8:
					gameAction = DOWN;
					break;
				default:
					break;
				}

				handleDialogAction(gameAction, useFirstKey);
			} else {
				clearKey(useFirstKey);
				keyCode = 0;
			}
		} else if (GameGeometry.mapShown && keyCode != 0) {
			GameGeometry.mapShown = false;
			clearKey(useFirstKey);
			keyCode = 0;
		}

		if (!gamePaused && keyCode != 0) {
			if (keyCode == KEY_NUM0) {
				GameGeometry.mapShown = true;
				clearKey(useFirstKey);
			} else {
				int gameAction = getGameAction(keyCode);
				switch (keyCode) {
				case KEY_NUM2:
					gameAction = UP;
					break;
				case KEY_NUM4:
					gameAction = LEFT;
					break;
				case KEY_NUM5:
					gameAction = FIRE;
					break;
				case KEY_NUM6:
					gameAction = RIGHT;
					break;
				case KEY_NUM8:
					gameAction = DOWN;
					break;
				default:
					break;
				}

				handleFlightAction(gameAction, useFirstKey);
			}

			// Flight keys stay held after handling, so a held key repeats each tick until it is
			// released.
			holdKey(useFirstKey);
		}
	}

	/**
	 * Drops the logos once the loading screen is over. An info box that reports done gets a fake
	 * key 5 to close it. Then the pending key is applied and the frame is repainted.
	 */
	public void tickMenu() {
		if (!loadingScreen) {
			titleLogo = null;
			titleLogoSecond = null;
			titleLogoThird = null;
		}

		if (messageBox != null && messageBox.done) {
			keyPending = true;
			pendingKey = KEY_NUM5;
		}

		if (keyPending) {
			activateMenuItem();
		}

		updateSoundIndex();
		repaint();
		serviceRepaints();

		if (screen == 0 && !suspended) {
			GameGeometry.playIntro();
		}
	}

	/**
	 * Order per tick: clear tapped keys that were handled, advance the blink timers, and step the
	 * simulation if not paused and no map is shown. Then paint, then handle both key slots, so
	 * keys act on the state just drawn.
	 */
	public void tickGame() {
		if (firstKeyTapped && firstKeyCount > 1) {
			firstKeyTapped = false;
			firstKeyCount = 0;
			firstKey = 0;
		}

		if (secondKeyTapped && secondKeyCount > 1) {
			secondKeyTapped = false;
			secondKeyCount = 0;
			secondKey = 0;
		}

		if (firstKey != 0) {
			System.out.println(
					new StringBuffer()
							.append("Key 1: ")
							.append(firstKey)
							.toString());
		}

		if (secondKey != 0) {
			System.out.println(new StringBuffer()
					.append("Key 2: ").append(secondKey)
					.toString());
		}

		// A finished dialog is closed by injecting a tapped key 5 into the first slot.
		if (currentDialog != null && currentDialog.done) {
			firstKeyCount = 1;
			firstKey = KEY_NUM5;
			firstKeyTapped = true;
		}

		if (weaponWarningTimer > 0 && weaponWarningTimer < 16) {
			++weaponWarningTimer;
		} else {
			weaponWarningTimer = 0;
		}

		if (flashTimer > 0 && flashTimer < 16) {
			++flashTimer;
		} else {
			flashTimer = 0;
		}

		if (!gamePaused && !GameGeometry.mapShown) {
			((Player) playerPlane).fly();
			GameWorld.player.updateTarget();

			// Beyond 1800 units on either axis a shot is fired at the plane every tick. Between
			// 1600 and 1800 the warning flashes once, when the plane first leaves the bounds: x = 1700
			// warns, x = 1850 fires.
			if (isOutOfBounds(200)) {
				GameWorld.fireShot(playerPlane.getX() + 100,
						playerPlane.getY() + 100, playerPlane, (byte) 1);
			} else if (isOutOfBounds(0)) {
				if (!GameWorld.player.outOfBounds) {
					flashTimer = 1;
					messageLine1 = "Warning!";
					messageLine2 = "Return to mission!";
				}

				GameWorld.player.setOutOfBounds(true);
			} else {
				GameWorld.player.setOutOfBounds(false);
			}

			// The mission logic and clock text are updated before the sprites tick.
			Mission.updateMission();
			updateElapsedText();

			MovableActor spriteRef = GameWorld.spriteHead;
			if (!GameGeometry.mapShown) {
				while (spriteRef != null) {
					spriteRef.tick();
					spriteRef = spriteRef.next;
				}
			}
		}

		repaint();
		serviceRepaints();

		if (firstKey != 0) {
			handleKey(true);
		}

		if (secondKey != 0) {
			handleKey(false);
		}

		GameGeometry.playQueued();
	}

	/**
	 * Aims for 150 ms per tick: a 40 ms tick sleeps 110 ms and sets frameSlack to 40. An over-long
	 * tick still sleeps 20 ms.
	 */
	public void run() {
		while (running) {
			if (isShown()) {
				long start = System.currentTimeMillis();

				if (screen == 0) {
					tickMenu();
				} else {
					tickGame();
				}

				long delta = 150L - (System.currentTimeMillis() - start);
				frameSlack = 150L - delta;

				if (delta > 0L) {
					try {
						Thread.sleep(delta);
					} catch (Exception e) {
					}
				} else {
					try {
						Thread.sleep(20L);
					} catch (Exception e) {
					}
				}
			}
		}

		// When the loop ends, the MIDlet is destroyed.
		midlet.destroyApp(true);
	}

	/**
	 * Called when the canvas leaves the screen: it suspends and pauses the game and stops the menu
	 * intro.
	 */
	public void hideNotify() {
		suspended = true;

		if (screen == 0) {
			GameGeometry.stopIntro();
		}

		setPaused(true);
	}

	public static void setGameInProgress(boolean gameInProgress) {
		GameCanvas.gameInProgress = gameInProgress;
		menuSelection = gameInProgress ? 0 : 2;
	}

	/**
	 * Writes two booleans then two ints, in the order loadSettings reads them. It deletes the
	 * newest record before adding the new one, so the store keeps one copy.
	 */
	public static void saveSettings() {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteArrayOutputStream);

		try {
			dataStream.writeBoolean(soundOn);
			dataStream.writeBoolean(vibrationOn);
			dataStream.writeInt(maxMission);
			dataStream.writeInt(highScore);
		} catch (IOException e) {
		}

		try {
			// Write failures are swallowed; the settings simply stay unsaved.
			RecordStore store = RecordStore.openRecordStore("Falcon", true);
			if (store.getNumRecords() != 0) {
				store.deleteRecord(store.getNextRecordID() - 1);
			}

			byte[] bytes = byteArrayOutputStream.toByteArray();
			store.addRecord(bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (Exception e) {
		}

	}

	/**
	 * Sets mission and maxMission to 1 first, so any read failure, including an empty store,
	 * leaves those defaults and the current sound flags.
	 */
	public static void loadSettings() {
		byte[] bytes = null;
		Mission.mission = 1;
		maxMission = 1;

		try {
			RecordStore store = RecordStore.openRecordStore("Falcon", true);
			if (store.getNumRecords() != 0) {
				bytes = store.getRecord(store.getNextRecordID() - 1);
			}

			store.closeRecordStore();
			ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
			DataInputStream dataStream = new DataInputStream(byteStream);
			soundOn = dataStream.readBoolean();
			vibrationOn = dataStream.readBoolean();
			GameGeometry.soundEnabled = soundOn;
			GameGeometry.musicEnabled = vibrationOn;
			maxMission = dataStream.readInt();
			highScore = dataStream.readInt();
		} catch (Exception e) {
		}

	}

	/**
	 * Only the sound entry (index 3) gets an ON/OFF suffix.
	 */
	private static void updateSoundIndex() {
		if (menuSelection == 3) {
			soundIndex = soundOn ? 1 : 2;
		} else {
			soundIndex = 0;
		}

	}

	/**
	 * Turns pendingKey into a menu action. LEFT/RIGHT move through the current ring or the mission
	 * number, and FIRE activates the selected item. Key −7 goes back: it closes an open info box,
	 * leaves mission mode, returns the sound ring to index 3, and otherwise jumps to EXIT.
	 */
	public void activateMenuItem() {
		int gameAction = -1;

		switch (pendingKey) {
		case -7:
			if (missionMode) {
				missionMode = false;
			} else {
				if (menuSelection != 4 && menuSelection != 5
						&& menuSelection != 6) {
					if (menuSelection != 8 && menuSelection != 9
							&& menuSelection != 10) {
						menuSelection = 7;
					} else {
						menuSelection = 3;
					}
				} else if (messageBox == null) {
					menuSelection = 7;
				} else {
					gameAction = FIRE;
				}
			}
			break;
		case -6:
			gameAction = FIRE;
			break;
		case KEY_NUM2:
			gameAction = UP;
			break;
		case KEY_NUM4:
			gameAction = LEFT;
			break;
		case KEY_NUM5:
			gameAction = FIRE;
			break;
		case KEY_NUM6:
			gameAction = RIGHT;
			break;
		case KEY_NUM8:
			gameAction = DOWN;
			break;
		default:
			gameAction = getGameAction(pendingKey);
		}

		switch (gameAction) {
		case LEFT:
			messageBox = null;
			if (missionMode) {
				if (currentMission > 1) {
					--currentMission;
				} else {
					currentMission = maxMission;
				}
			} else {
				// LEFT in the sound ring wraps from 8 to 10. In the main ring, going below 0, or
				// reaching 0 with no game in progress, wraps to 7.
				if (menuSelection == 8) {
					menuSelection = 10;
				} else {
					--menuSelection;
				}

				if ((!gameInProgress && menuSelection == 0) || menuSelection < 0) {
					menuSelection = 7;
				}
			}
			break;
		case RIGHT:
			messageBox = null;
			if (missionMode) {
				if (currentMission < maxMission) {
					++currentMission;
				} else {
					currentMission = 1;
				}
			} else {
				// RIGHT in the sound ring wraps from 10 to 8. In the main ring, stepping past 7
				// wraps to CONTINUE, or to ARCADE MODE when there is nothing to continue.
				if (menuSelection == 10) {
					menuSelection = 8;
				} else {
					++menuSelection;

					if (menuSelection == 8) {
						menuSelection = gameInProgress ? 0 : 1;
					}
				}
			}
			break;
		// FIRE: an info item toggles its box, the sound and vibration items flip and save, EXIT
		// stops the loop, and the game items start or resume play.
		case FIRE:
			if (dismissPending) {
				GameGeometry.playIntro();
				dismissPending = false;
				MessageBox.paused = false;
				MessageBox.needsRedraw = true;
				break;
			}

			switch (menuSelection) {
			case 8:
				soundOn = !soundOn;
				GameGeometry.soundEnabled = soundOn;
				GameGeometry.stopIntro();
				GameGeometry.playIntro();
				saveSettings();
				break;
			case 9:
				vibrationOn = !vibrationOn;
				GameGeometry.musicEnabled = vibrationOn;
				saveSettings();
				break;
			case 10:
				menuSelection = 3;
				break;
			case 7:
				running = false;
				break;
			case 0:
				// Resuming restarts the clock only in flight; an open dialog keeps it paused.
				suspended = false;
				enterGame();
				if (phase == 4) {
					setPaused(false);
				}

				if (currentDialog != null) {
					setPaused(true);
				}
				break;
			case 1:
				// Arcade mode uses mission −1 and stage 1; loading is set and painted first so
				// "Loading..." shows during the slow setup.
				Mission.mission = -1;
				loading = true;
				repaint();
				serviceRepaints();
				GameWorld.clearSprites();
				Mission.mission = -1;
				suspended = false;
				Mission.stage = 1;
				Mission.startMission();
				updateElapsedText();
				enterGame();
				break;
			case 2:
				// The first FIRE on CAMPAIGN only enters mission mode on the highest unlocked
				// mission; a second FIRE starts the browsed mission.
				if (missionMode) {
					Mission.mission = currentMission;
				} else {
					missionMode = true;
					currentMission = maxMission;
					break;
				}

				loading = true;
				repaint();
				serviceRepaints();
				GameWorld.clearSprites();
				suspended = false;
				Mission.startMission();
				updateElapsedText();
				enterGame();
				break;
			case 3:
				soundOn = !soundOn;
				GameGeometry.soundEnabled = soundOn;
				GameGeometry.stopIntro();
				GameGeometry.playIntro();
				saveSettings();
				break;
			case 4:
				if (messageBox == null) {
					messageBox = new MessageBox(
							new StringBuffer()
									.append("High Score:^^")
									.append(highScore)
									.toString(), "Info");
				} else {
					messageBox = null;
					MessageBox.releaseImages();
				}
				break;
			case 5:
				if (messageBox == null) {
					messageBox = new MessageBox(helpText, "Instructions");
				} else {
					messageBox = null;
					MessageBox.releaseImages();
				}
				break;
			case 6:
				if (messageBox == null) {
					messageBox = new MessageBox(
							"Northwind Studio presents:^^360 Fighter Pilot^Version 1.0.5^^Powered by Ironbridge Buzzard 360 Rotation Engine.^^'360 Fighter Pilot'^is presented to you by Northwind Studio and its partner Ironbridge. Northwind Studio and Ironbridge work together to deliver a quality gaming experience.^^www.^ironbridge.example^www.^northwind.example",
							"About");
				} else {
					messageBox = null;
					MessageBox.releaseImages();
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// Clears the pending key whatever happened, so each key press is applied at most once.
		keyPending = false;
	}
}
