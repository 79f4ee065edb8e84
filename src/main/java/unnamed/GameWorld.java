/*
 * Holds the game's shared world state in static fields, then builds, changes and queries it.
 * initGame reads an image sheet into a 49-slot array, hands those images to static fields here and
 * in other classes, and builds the fixed outlines, targets, turrets, pads, barriers and
 * decorations; spawnWave and paintTurrets read those objects, so initGame must run before them.
 * loadLevel and spawnWave fill waves and push every actor onto one singly linked sprite list whose
 * head is spriteHead; addSprite and removeSprite edit that list, and nextVisibleSprite with
 * nextSpriteInView walk it through the shared spriteCursor. findFirstTarget and findNextTarget
 * walk the x-sorted targets through the shared targetIndex, fireShot adds shots to the list, and
 * findTargetFor picks a sprite from the list for a weapon.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All members are static, so every caller shares one world and nothing here belongs to an
 * instance.
 */
public final class GameWorld {
  // Other
  public static int loadedImageCount = 0;
  /**
   * Filled by initGame through loadImageSheet, after which every lookup uses a fixed slot index,
   * so the order of frames in the sheet decides which image each field gets. A slot whose frame
   * had a size of zero or less stays null.
   */
  public static Image[] images;
  /**
   * One row per group of actors, built by loadLevel or spawnWave. It is null after clearSprites,
   * for mission 1, and for any mission number the switch in loadLevel does not list; spawnWave
   * always makes exactly one row.
   */
  public static MovableActor[][] waves = null;
  /**
   * Built once by initGame and drawn in array order by paintDecorations. If building the array
   * throws, the field keeps the value it had before, which is null on the first call.
   */
  private static Decoration[] decorations;
  /**
   * The array order is what the two searches depend on: the binary search in findFirstTarget and
   * the early return in findNextTarget both assume posX never decreases along it.
   */
  public static Target[] targets;
  /**
   * Set to targets.length by initGame. Every search and the overlap test in spawnWave bound their
   * loops by this value, not by the array's own length.
   */
  private static int targetCount = 0;
  /**
   * Cursor shared by findFirstTarget, which sets it, and findNextTarget, which advances it; a
   * search begun by the first is only continued correctly if nothing else resets the index in
   * between.
   */
  private static int targetIndex = 0;
  public static int stage = 2;
  /**
   * Head of a singly linked list chained through each sprite's next field, newest first; null
   * when empty.
   */
  public static MovableActor spriteHead;
  /**
   * Position of the walk begun by nextVisibleSprite and continued by nextSpriteInView. It becomes
   * null once the walk passes the tail, and clearSprites also sets it to null.
   */
  private static MovableActor spriteCursor;
  /**
   * Raised by fireShot for every shot whose shooter is not the player; nothing in this class
   * lowers it or resets it.
   */
  public static int shotCount = 0;
  /**
   * Set when fireShot creates the player's shot and tested there to refuse a second one. Nothing
   * in this class sets it back to false, not even clearSprites or loadLevel.
   */
  public static boolean playerShotFired = false;

  // Sprites
  public static MovableActor playerShot = null;
  /**
   * Six fixed layers built by initGame from pairs of short arrays and drawn on every call to
   * paintTurrets with no distance test, so all six slots must be filled before painting.
   */
  public static DoubleLineLayer[] outlines = new DoubleLineLayer[6];
  /**
   * The two barriers and two pads are built by initGame and used in two places: spawnWave keeps
   * new enemies from landing inside any of them, and paintTurrets draws each one only when it is
   * near the camera.
   */
  public static DiamondTarget northBarrier;
  public static DiamondTarget southBarrier;
  public static DiamondTarget eastPad;
  public static DiamondTarget westPad;
  /**
   * Created when the class is initialised, so it exists before initGame runs. resetWorld moves it,
   * and loadLevel adds it to the sprite list before any enemy, which leaves it at the tail because
   * addSprite prepends.
   */
  public static Player player = new Player(0, 20, 0);
  /**
   * Both OrbitPath objects are built by initGame; paintTurrets draws each only when the camera is
   * near its ring, and spawnWave keeps enemies out of both.
   */
  public static OrbitPath northTurret;
  public static OrbitPath southTurret;

  // Images
  public static Image flashImage;
  /**
   * puffImage and debrisImage are also copied into Impacts by initGame; since only the reference
   * is copied, assigning a new image to either field later does not change what Impacts holds.
   */
  public static Image puffImage;
  public static Image debrisImage;
  /**
   * turretImage and targetImage must be set before the targets array is built, because each
   * ImageSprite receives the reference the field holds at the moment it is constructed.
   */
  public static Image turretImage;
  public static Image explosionImage;
  public static Image targetImage;
  public static Image decorImage;
  public static Image shipImage;
  public static Image titleBarImage = null;
  public static Image menuImage;
  public static Image fireImage;
  public static Image leftArrowImage;
  public static Image rightArrowImage;
  public static Image upImage;
  public static Image downImage;

  /**
   * Reads a resource made of frames, each an int size followed by that many bytes, decodes each
   * frame as an image and stores it at target[loadedImageCount]. The index continues from wherever
   * an earlier call left it, so a second call stores after the first call's slots instead of
   * starting at 0. A frame with size zero or less still uses up a slot and leaves it unchanged.
   * The loop ends at end of stream or on any other exception, such as a failed decode or an index
   * past the array's end; the return value is the count reached.
   */
  public static int loadImageSheet(GameMIDlet midlet, String dir, String fileName,
      Image[] target) {
    // The resource path is dir and fileName joined as given, so dir must carry its own trailing
    // slash, as the "/" passed by initGame does.
    InputStream is = (midlet).getClass().getResourceAsStream(dir + fileName);
    // DataInputStream reads each size as a four-byte big-endian int, so the sheet must store its
    // sizes in that form.
    DataInputStream input = new DataInputStream(is);
    while (true) {
      try {
        // At end of stream readInt throws EOFException, which is the normal way out of the loop.
        int size = input.readInt();
        // Czytaj ramkę
        if (size > 0) {
          // The frame is read one byte at a time into an array of exactly size bytes. A stream
          // that ends partway through a frame also leaves through EOFException, and that frame is
          // neither stored nor counted.
          byte[] contents = new byte[size];
          for (int i = 0; i < size; i++) {
            contents[i] = input.readByte();
          }
          // createImage decodes the whole buffer. If it throws, or if the index is past the end of
          // target, the general catch ends loading and this frame is not counted.
          target[GameWorld.loadedImageCount] = Image.createImage(contents, 0,
              contents.length);
        }

        // Ruszaj dalej
        GameWorld.loadedImageCount++;
        (midlet.canvas).repaint();
        (midlet.canvas).serviceRepaints();
        // By here the count has gone up and serviceRepaints has waited for the requested repaint,
        // so a paint of the canvas has run with the new count before the next frame is read.
        continue;
      } catch (EOFException ex) {
        // Only this end-of-stream path closes the stream; a failure while closing still ends the
        // loop, and the count reached is returned either way.
        try {
          // Zwolnij zasoby
          input.close();
          break;
        } catch (Exception ex2) {
          break;
        }
      } catch (Exception ex) {
        // Any other exception also ends loading; images already stored stay in their slots.
        break;
      }
    }

    // Policzona liczba obrazków
    return GameWorld.loadedImageCount;
  }

    /**
     * Loads every image and builds the static world, and the order of steps matters: the image
     * sheet is read first, then the fields that take slots from it, then targets and decorations,
     * whose constructors receive whatever image references the fields hold at that moment. If
     * anything in the assignment block throws, a message is printed and the assignments after it
     * are skipped, so those fields keep their earlier values. The turrets, pads, barriers and
     * outlines are built whatever happens to the images.
     */
    public static void initGame(GameMIDlet midlet) {
    // Runs first, so the frame count is in place before any object below is constructed.
    RotatingSprite.setFrameCount(16);
    // 49 slots, indices 0..48; every index read below must stay in that range. Slot 10 is shared
    // by explosionImage and Explosion.spriteImage.
    GameWorld.images = new Image[49];
    // The return value is not used. The fixed slot numbers below assume the sheet fills the array
    // from slot 0, which holds only while loadedImageCount is still 0 on this call.
    GameWorld.loadImageSheet(midlet, "/", "images.all", GameWorld.images);
    try {
      // Each assignment copies one fixed slot into a field here or in another class; only the
      // reference is copied, so these fields share Image objects with the array.
      Trail.sprite = GameWorld.images[8];
      GameWorld.titleBarImage = GameWorld.images[44];
      GameWorld.menuImage = GameWorld.images[31];
      GameWorld.fireImage = GameWorld.images[38];
      GameWorld.leftArrowImage = GameWorld.images[47];
      GameWorld.rightArrowImage = GameWorld.images[40];
      GameWorld.upImage = GameWorld.images[45];
      GameWorld.downImage = GameWorld.images[46];
      GameGeometry.hudLayer.setImage(GameWorld.images[14]);
      Enemy.imgTypeOne = GameWorld.images[41];
      Enemy.imgTypeThree = GameWorld.images[5];
      Enemy.imgTypeTwo = GameWorld.images[6];
      Enemy.imgTurretBase = GameWorld.images[7];
      Enemy.imgWheelBase = GameWorld.images[42];
      Enemy.imgShipA = GameWorld.images[43];
      GameWorld.puffImage = GameWorld.images[16];
      Impacts.imgPuff = GameWorld.puffImage;
      Shot.missileImage = GameWorld.images[3];
      // weaponIcons receives a new four-element array holding slots 19, 20, 21 and 22 in that
      // order.
      GameCanvas.weaponIcons = new Image[] { GameWorld.images[19],
          GameWorld.images[20], GameWorld.images[21], GameWorld.images[22] };
      GameWorld.debrisImage = GameWorld.images[23];
      Impacts.imgDebris = GameWorld.debrisImage;
      GameWorld.shipImage = GameWorld.images[24];
      GameWorld.decorImage = GameWorld.images[25];
      GameCanvas.targetIcon = GameWorld.images[26];
      Shot.bigMissileImage = GameWorld.images[39];
      GameWorld.flashImage = GameWorld.images[17];
      Player.exhaustImage = GameWorld.images[18];
      Enemy.imgTurretGun = GameWorld.images[2];
      Enemy.imgWheelGun = GameWorld.images[13];
      Enemy.imgTypeFiveGun = GameWorld.images[33];
      Enemy.imgTypeFiveBase = GameWorld.images[28];
      Enemy.imgAim = GameWorld.images[32];
      Enemy.imgBonusHit = GameWorld.images[4];
      Enemy.imgPowerupSeven = GameWorld.images[36];
      Enemy.imgPowerupSix = GameWorld.images[27];
      Enemy.imgPowerupEight = GameWorld.images[48];
      OrbitPath.image = GameWorld.images[0];
      GameWorld.explosionImage = GameWorld.images[10];
      Explosion.spriteImage = GameWorld.images[10];
      Explosion.altImage = GameWorld.images[11];
      GameWorld.turretImage = GameWorld.images[29];
      GameWorld.targetImage = GameWorld.images[34];
    } catch (Exception ex) {
      // Nothing else is done on failure; loading goes on with the outlines and targets, whose
      // image arguments may then be null.
      System.err.println("Nie zladowano obrazków!");
    }

    // Each outline is a DoubleLineLayer built from two short arrays whose lengths match, 18, 12,
    // 6, 16, 6 and 4 values for the six pairs, and every slot from 0 to 5 of outlines is filled
    // here.
    short[] _0b = { 806, -1990, 259, -1100, 111, -481, 106, -51, -217, 575,
        -220, 854, -357, 1213, -630, 1589, -988, 1973 };
    short[] _0c = { 833, -1973, 289, -1094, 143, -481 + 4, 142 - 5, -48 + 5,
        -217 + 32, 575 + 8, -220 + 32, 854 + 6, -357 + 26, 1213 + 19, -630 + 24,
        1589 + 20, -988 + 23, 1973 + 22 };
    GameWorld.outlines[0] = new DoubleLineLayer(_0b, _0c);
    short[] _1a = { 19, 188, 364, 499, 857, 759, 1272, 759, 1528, 850, 1898,
        861 };
    short[] _1b = { 33, 159, 383, 472, 865, 727, 1278, 727, 1534, 818, 1899,
        829 };
    GameWorld.outlines[1] = new DoubleLineLayer(_1a, _1b);
    short[] _2a = { 1156, 1428, 1159, 1103, 1328, 779 };
    short[] _2b = { 1188, 1428, 1190, 1111, 1359, 790 };
    GameWorld.outlines[2] = new DoubleLineLayer(_2a, _2b);
    short[] _3a = { -143, -1984, -362, -1466, -576, -888, -928, -497, -928,
        -392, -742, 39, -283, 693, -218, 692 + 36 };
    short[] _3b = { -113, -1972, -332, -1454, -548, -871, -896, -485, -896,
        -398, -713, 24, -262, 668, -218, 692 };
    GameWorld.outlines[3] = new DoubleLineLayer(_3a, _3b);
    short[] _4a = { -1998, -420, -1414, -434, -928, -431 };
    short[] _4b = { -1999, -452, -1414, -466, -928, -463 };
    GameWorld.outlines[4] = new DoubleLineLayer(_4a, _4b);
    short[] _5a = { -477, -1063, -284, -1029 };
    short[] _5b = { -466, -1093, -279, -1060 };
    GameWorld.outlines[5] = new DoubleLineLayer(_5a, _5b);

    // Cele
    GameWorld.northBarrier = new DiamondTarget(1, 992, -1064, 200, 40, 12);
    // Barriers are built with 1 as the first argument and pads with 0; all four are then tested by
    // spawnWave and drawn by paintTurrets with margins of their own.
    GameWorld.southBarrier = new DiamondTarget(1, -1188, 898, 40, 200, 12);
    GameWorld.eastPad = new DiamondTarget(0, 1045, 743, 90, 40, 40);
    GameWorld.westPad = new DiamondTarget(0, -1225, -450, 60, 40, 40);
    // Posortowane rosnąco po x (wymagane przez findFirstTarget)
    GameWorld.targets = new Target[] {
        new ImageSprite(-1404, -744, GameWorld.turretImage),
        new ImageSprite(-1400 - 4, -700, GameWorld.turretImage),
        new ImageSprite(-1400 + 4, 200, GameWorld.turretImage),
        new ImageSprite(-1388, -800, GameWorld.turretImage),
        new ImageSprite(-1400 + 20, 252, GameWorld.turretImage),
        new ImageSprite(-1400 + 28, -716, GameWorld.turretImage),
        new ImageSprite(-1400 + 40, -660, GameWorld.turretImage),
        new ImageSprite(-1400 + 56, 140, GameWorld.turretImage),
        new ImageSprite(-1400 + 56, -768, GameWorld.turretImage),
        new ImageSprite(-1400 + 68, 256, GameWorld.turretImage),
        new ImageSprite(-1400 + 72, -1324, GameWorld.turretImage),
        new ImageSprite(-1400 + 76, -812, GameWorld.turretImage),
        new ImageSprite(-1400 + 76, -756, GameWorld.turretImage),
        new ImageSprite(-1400 + 76, -700, GameWorld.turretImage),
        new ImageSprite(-1400 + 80, 1264, GameWorld.turretImage),
        new ImageSprite(-1400 + 92, 168, GameWorld.turretImage),
        new ImageSprite(-1400 + 92, -1320, GameWorld.turretImage),
        new ImageSprite(-1400 + 104, 1208, GameWorld.turretImage),
        new ImageSprite(-1400 + 108, -1312, GameWorld.turretImage),
        new ImageSprite(-1400 + 112, -1272, GameWorld.turretImage),
        new ImageSprite(-1400 + 116, -668, GameWorld.turretImage),
        new ImageSprite(-1400 + 128, 96, GameWorld.turretImage),
        new ImageSprite(-1400 + 136, -768, GameWorld.turretImage),
        new ImageSprite(-1400 + 164, -1208, GameWorld.turretImage),
        new ImageSprite(-1400 + 168, 156, GameWorld.turretImage),
        new ImageSprite(-1400 + 172, -1252, GameWorld.turretImage),
        new ImageSprite(-1400 + 192, 96, GameWorld.turretImage),
        new ImageSprite(-1400 + 196, 1312, GameWorld.turretImage),
        new ImageSprite(-1400 + 196, 1236, GameWorld.turretImage),
        new ImageSprite(-1400 + 200, 1268, GameWorld.turretImage),
        new ImageSprite(-1400 + 208, -1184, GameWorld.turretImage),
        new ImageSprite(-1400 + 272, 1276, GameWorld.turretImage),
        new ImageSprite(-1400 + 272, -144, GameWorld.turretImage),
        new ImageSprite(-1400 + 272, -128, GameWorld.turretImage),
        new ImageSprite(-1400 + 296, -180, GameWorld.turretImage),
        new ImageSprite(-1400 + 300, -156, GameWorld.turretImage),
        new ImageSprite(-1400 + 316, -176, GameWorld.turretImage),
        new ImageSprite(-1400 + 320, 1252, GameWorld.turretImage),
        new ImageSprite(-1400 + 320, -232, GameWorld.turretImage),
        new ImageSprite(-1400 + 328, 1224, GameWorld.turretImage),
        new ImageSprite(-1400 + 348, -220, GameWorld.turretImage),
        new ImageSprite(-1400 + 352, -296, GameWorld.turretImage),
        new ImageSprite(-1400 + 376, 1300, GameWorld.turretImage),
        new ImageSprite(-1400 + 384, -856, GameWorld.turretImage),
        new ImageSprite(-1400 + 400, -716, GameWorld.turretImage),
        new ImageSprite(-1400 + 400, -696, GameWorld.turretImage),
        new ImageSprite(-1400 + 404, -748, GameWorld.turretImage),
        new ImageSprite(-1400 + 420, -812, GameWorld.turretImage),
        new ImageSprite(-1400 + 428, 576, GameWorld.targetImage),
        new ImageSprite(-1400 + 436, 1264, GameWorld.turretImage),
        new ImageSprite(-1400 + 436, -652, GameWorld.turretImage),
        new ImageSprite(-1400 + 436, -864, GameWorld.turretImage),
        new ImageSprite(-1400 + 440, 676, GameWorld.targetImage),
        new ImageSprite(-1400 + 448, -716, GameWorld.turretImage),
        new ImageSprite(-1400 + 448, -848, GameWorld.turretImage),
        new ImageSprite(-1400 + 480, 596, GameWorld.targetImage),
        new ImageSprite(-1400 + 512, 784, GameWorld.targetImage),
        new ImageSprite(-1400 + 536, 700, GameWorld.targetImage),
        new ImageSprite(-1400 + 540, 580, GameWorld.targetImage),
        new ImageSprite(-1400 + 560, 664, GameWorld.targetImage),
        new ImageSprite(-1400 + 572, 844, GameWorld.targetImage),
        new ImageSprite(-1400 + 580, 772, GameWorld.targetImage),
        new ImageSprite(-1400 + 596, 708, GameWorld.targetImage),
        new ImageSprite(-1400 + 620, 716, GameWorld.targetImage),
        new ImageSprite(-1400 + 624, 636, GameWorld.targetImage),
        new ImageSprite(-1400 + 676, 880, GameWorld.targetImage),
        new ImageSprite(-1400 + 688, 692, GameWorld.targetImage),
        new ImageSprite(-1400 + 692, 812, GameWorld.targetImage),
        new ImageSprite(-1400 + 732, 752, GameWorld.targetImage),
        new ImageSprite(-1400 + 752, -1456, GameWorld.turretImage),
        new ImageSprite(-1400 + 768, 888, GameWorld.targetImage),
        new ImageSprite(-1400 + 784, 820, GameWorld.targetImage),
        new ImageSprite(-1400 + 788, -120, GameWorld.turretImage),
        new ImageSprite(-1400 + 788, -176, GameWorld.turretImage),
        new ImageSprite(-1400 + 796, -1488, GameWorld.turretImage),
        new ImageSprite(-1400 + 804, -1416, GameWorld.turretImage),
        new ImageSprite(-1400 + 820, -152, GameWorld.turretImage),
        new ImageSprite(-1400 + 824, -228, GameWorld.turretImage),
        new ImageSprite(-1400 + 836, -1468, GameWorld.turretImage),
        new ImageSprite(-1400 + 844, -24, GameWorld.turretImage),
        new ImageSprite(-1400 + 848, -108, GameWorld.turretImage),
        new ImageSprite(-1400 + 876, -260, GameWorld.turretImage),
        new ImageSprite(-1400 + 880, -200, GameWorld.turretImage),
        new ImageSprite(-1400 + 892, -200, GameWorld.turretImage),
        new ImageSprite(-1400 + 892, -120, GameWorld.turretImage),
        new ImageSprite(-1400 + 900, -1436, GameWorld.turretImage),
        new ImageSprite(-1400 + 904, -1500, GameWorld.turretImage),
        new ImageSprite(-1400 + 904, -1472, GameWorld.turretImage),
        new ImageSprite(-1400 + 932, -84, GameWorld.turretImage),
        new ImageSprite(-1400 + 936, -152, GameWorld.turretImage),
        new ImageSprite(-1400 + 976, -192, GameWorld.turretImage),
        new ImageSprite(-1400 + 1024, 292, GameWorld.turretImage),
        new ImageSprite(-1400 + 1072, 364, GameWorld.turretImage),
        new ImageSprite(-1400 + 1092, 344, GameWorld.turretImage),
        new ImageSprite(-1400 + 1096, 228, GameWorld.turretImage),
        new ImageSprite(-1400 + 1108, 252, GameWorld.turretImage),
        new ImageSprite(-1400 + 1136, 308, GameWorld.turretImage),
        new ImageSprite(-1400 + 1152, 340, GameWorld.turretImage),
        new ImageSprite(-1400 + 1160, -52, GameWorld.turretImage),
        new ImageSprite(-1400 + 1168, -136, GameWorld.turretImage),
        new ImageSprite(-1400 + 1168, 264, GameWorld.turretImage),
        new ImageSprite(-1400 + 1184, 380, GameWorld.turretImage),
        new ImageSprite(-1400 + 1192, -64, GameWorld.turretImage),
        new ImageSprite(-1400 + 1196, 212, GameWorld.turretImage),
        new ImageSprite(-1400 + 1196, 1396, GameWorld.turretImage),
        new ImageSprite(-1400 + 1204, 276, GameWorld.turretImage),
        new ImageSprite(-1400 + 1212, -168, GameWorld.turretImage),
        new ImageSprite(-1400 + 1212, 1440, GameWorld.turretImage),
        new ImageSprite(-1400 + 1224, -76, GameWorld.turretImage),
        new ImageSprite(-1400 + 1232, -1428, GameWorld.targetImage),
        new ImageSprite(-1400 + 1252, 280, GameWorld.turretImage),
        new ImageSprite(-1400 + 1256, -804, GameWorld.turretImage),
        new ImageSprite(-1400 + 1256, -4, GameWorld.turretImage),
        new ImageSprite(-1400 + 1256, -112, GameWorld.turretImage),
        new ImageSprite(-1400 + 1260, 1420, GameWorld.turretImage),
        new ImageSprite(-1400 + 1264, -168, GameWorld.turretImage),
        new ImageSprite(-1400 + 1276, -1400, GameWorld.targetImage),
        new ImageSprite(-1400 + 1280, -1056, GameWorld.turretImage),
        new ImageSprite(-1400 + 1284, -1012, GameWorld.turretImage),
        new ImageSprite(-1400 + 1284, -900, GameWorld.turretImage),
        new ImageSprite(-1400 + 1288, -840, GameWorld.turretImage),
        new ImageSprite(-1400 + 1288, -68, GameWorld.turretImage),
        new ImageSprite(-1400 + 1292, -968, GameWorld.turretImage),
        new ImageSprite(-1400 + 1300, -1100, GameWorld.turretImage),
        new ImageSprite(-1400 + 1320, -1068, GameWorld.turretImage),
        new ImageSprite(-1400 + 1320, 1360, GameWorld.turretImage),
        new ImageSprite(-1400 + 1324, -904, GameWorld.turretImage),
        new ImageSprite(-1400 + 1332, -1048, GameWorld.turretImage),
        new ImageSprite(-1400 + 1336, -1000, GameWorld.turretImage),
        new ImageSprite(-1400 + 1336, -116, GameWorld.turretImage),
        new ImageSprite(-1400 + 1336, -1428, GameWorld.targetImage),
        new ImageSprite(-1400 + 1348, -960, GameWorld.turretImage),
        new ImageSprite(-1400 + 1348, -32, GameWorld.turretImage),
        new ImageSprite(-1400 + 1348, 516, GameWorld.targetImage),
        new ImageSprite(-1400 + 1356, 1444, GameWorld.turretImage),
        new ImageSprite(-1400 + 1372, -1368, GameWorld.targetImage),
        new ImageSprite(-1400 + 1376, -1076, GameWorld.turretImage),
        new ImageSprite(-1400 + 1380, -980, GameWorld.turretImage),
        new ImageSprite(-1400 + 1384, -1032, GameWorld.turretImage),
        new ImageSprite(-1400 + 1384, -1400, GameWorld.targetImage),
        new ImageSprite(-1400 + 1388, 1392, GameWorld.turretImage),
        new ImageSprite(-1400 + 1392, 432, GameWorld.targetImage),
        new ImageSprite(-1400 + 1444, 476, GameWorld.targetImage),
        new ImageSprite(-1400 + 1448, 404, GameWorld.targetImage),
        new ImageSprite(-1400 + 1460, -1384, GameWorld.targetImage),
        new ImageSprite(-1400 + 1484, -1344, GameWorld.targetImage),
        new ImageSprite(-1400 + 1496, 468, GameWorld.targetImage),
        new ImageSprite(-1400 + 1504, 1428, GameWorld.turretImage),
        new ImageSprite(-1400 + 1512, 420, GameWorld.targetImage),
        new ImageSprite(-1400 + 1532, -1380, GameWorld.targetImage),
        new ImageSprite(-1400 + 1540, 512, GameWorld.targetImage),
        new ImageSprite(-1400 + 1552, 1408, GameWorld.turretImage),
        new ImageSprite(-1400 + 1568, -1340, GameWorld.targetImage),
        new ImageSprite(-1400 + 1568, 460, GameWorld.targetImage),
        new ImageSprite(-1400 + 1608, 512, GameWorld.targetImage),
        new ImageSprite(-1400 + 1612, -1372, GameWorld.targetImage),
        new ImageSprite(-1400 + 1632, 548, GameWorld.targetImage),
        new ImageSprite(-1400 + 1640, -1336, GameWorld.targetImage),
        new ImageSprite(-1400 + 1972, 1352, GameWorld.turretImage),
        new ImageSprite(-1400 + 1972, -784, GameWorld.targetImage),
        new ImageSprite(-1400 + 1996, 1316, GameWorld.turretImage),
        new ImageSprite(-1400 + 2000, -292, GameWorld.targetImage),
        new ImageSprite(-1400 + 2020, -740, GameWorld.targetImage),
        new ImageSprite(-1400 + 2024, -812, GameWorld.targetImage),
        new ImageSprite(-1400 + 2024, -212, GameWorld.targetImage),
        new ImageSprite(-1400 + 2028, 1384, GameWorld.turretImage),
        new ImageSprite(-1400 + 2032, 1260, GameWorld.turretImage),
        new ImageSprite(-1400 + 2032, 1284, GameWorld.turretImage),
        new ImageSprite(-1400 + 2040, 1344, GameWorld.turretImage),
        new ImageSprite(-1400 + 2072, 1328, GameWorld.turretImage),
        new ImageSprite(-1400 + 2076, 1008, GameWorld.turretImage),
        new ImageSprite(-1400 + 2084, 952, GameWorld.turretImage),
        new ImageSprite(-1400 + 2084, 1040, GameWorld.turretImage),
        new ImageSprite(-1400 + 2108, 1000, GameWorld.turretImage),
        new ImageSprite(-1400 + 2108, -248, GameWorld.targetImage),
        new ImageSprite(-1400 + 2112, 908, GameWorld.turretImage),
        new ImageSprite(-1400 + 2116, -304, GameWorld.targetImage),
        new ImageSprite(-1400 + 2124, -724, GameWorld.targetImage),
        new ImageSprite(-1400 + 2132, 932, GameWorld.turretImage),
        new ImageSprite(-1400 + 2136, -768, GameWorld.targetImage),
        new ImageSprite(-1400 + 2140, -208, GameWorld.targetImage),
        new ImageSprite(-1400 + 2160, 844, GameWorld.turretImage),
        new ImageSprite(-1400 + 2164, 884, GameWorld.turretImage),
        new ImageSprite(-1400 + 2164, -820, GameWorld.targetImage),
        new ImageSprite(-1400 + 2168, 872, GameWorld.turretImage),
        new ImageSprite(-1400 + 2204, -1292, GameWorld.turretImage),
        new ImageSprite(-1400 + 2220, -140, GameWorld.targetImage),
        new ImageSprite(-1400 + 2224, -772, GameWorld.targetImage),
        new ImageSprite(-1400 + 2224, -312, GameWorld.targetImage),
        new ImageSprite(-1400 + 2224, -264, GameWorld.targetImage),
        new ImageSprite(-1400 + 2248, -1344, GameWorld.turretImage),
        new ImageSprite(-1400 + 2260, 1408, GameWorld.turretImage),
        new ImageSprite(-1400 + 2268, -724, GameWorld.targetImage),
        new ImageSprite(-1400 + 2280, -1308, GameWorld.turretImage),
        new ImageSprite(-1400 + 2292, 1344, GameWorld.turretImage),
        new ImageSprite(-1400 + 2292, 1388, GameWorld.turretImage),
        new ImageSprite(-1400 + 2300, -1264, GameWorld.turretImage),
        new ImageSprite(-1400 + 2300, -792, GameWorld.targetImage),
        new ImageSprite(-1400 + 2308, -220, GameWorld.targetImage),
        new ImageSprite(-1400 + 2312, -816, GameWorld.targetImage),
        new ImageSprite(-1400 + 2312, -764, GameWorld.targetImage),
        new ImageSprite(-1400 + 2320, 1348, GameWorld.turretImage),
        new ImageSprite(-1400 + 2324, 1440, GameWorld.turretImage),
        new ImageSprite(-1400 + 2332, -1368, GameWorld.turretImage),
        new ImageSprite(-1400 + 2344, 1396, GameWorld.turretImage),
        new ImageSprite(-1400 + 2352, -280, GameWorld.targetImage),
        new ImageSprite(-1400 + 2364, -324, GameWorld.targetImage),
        new ImageSprite(-1400 + 2372, -1328, GameWorld.turretImage),
        new ImageSprite(-1400 + 2376, -172, GameWorld.targetImage),
        new ImageSprite(-1400 + 2380, 544, GameWorld.turretImage),
        new ImageSprite(-1400 + 2380, -728, GameWorld.targetImage),
        new ImageSprite(-1400 + 2388, 480, GameWorld.turretImage),
        new ImageSprite(-1400 + 2392, -812, GameWorld.targetImage),
        new ImageSprite(-1400 + 2400, -1276, GameWorld.turretImage),
        new ImageSprite(-1400 + 2404, 524, GameWorld.turretImage),
        new ImageSprite(-1400 + 2404, -1356, GameWorld.turretImage),
        new ImageSprite(-1400 + 2436, 452, GameWorld.turretImage),
        new ImageSprite(-1400 + 2444, 472, GameWorld.turretImage),
        new ImageSprite(-1400 + 2452, -1332, GameWorld.turretImage),
        new ImageSprite(-1400 + 2460, 500, GameWorld.turretImage),
        new ImageSprite(-1400 + 2460, -804, GameWorld.targetImage),
        new ImageSprite(-1400 + 2472, 416, GameWorld.turretImage),
        new ImageSprite(-1400 + 2480, -1268, GameWorld.turretImage),
        new ImageSprite(-1400 + 2496, -780, GameWorld.targetImage),
        new ImageSprite(-1400 + 2504, -304, GameWorld.targetImage),
        new ImageSprite(-1400 + 2504, -184, GameWorld.targetImage),
        new ImageSprite(-1400 + 2508, 420, GameWorld.turretImage),
        new ImageSprite(-1400 + 2516, -260, GameWorld.targetImage),
        new ImageSprite(-1400 + 2548, -728, GameWorld.targetImage),
        new ImageSprite(-1400 + 2548, -352, GameWorld.targetImage),
        new ImageSprite(-1400 + 2556, -1316, GameWorld.turretImage),
        new ImageSprite(-1400 + 2584, -824, GameWorld.targetImage),
        new ImageSprite(-1400 + 2616, 632, GameWorld.turretImage),
        new ImageSprite(-1400 + 2616, -776, GameWorld.targetImage),
        new ImageSprite(-1400 + 2624, -304, GameWorld.targetImage),
        new ImageSprite(-1400 + 2672, -748, GameWorld.targetImage),
        new ImageSprite(-1400 + 2688, 584, GameWorld.turretImage),
        new ImageSprite(-1400 + 2688, -348, GameWorld.targetImage),
        new ImageSprite(-1400 + 2696, 632, GameWorld.turretImage),
        new ImageSprite(-1400 + 2708, -256, GameWorld.targetImage),
        new ImageSprite(-1400 + 2712, 596, GameWorld.turretImage),
        new ImageSprite(-1400 + 2752, 628, GameWorld.turretImage),
        new ImageSprite(-1400 + 2756, 664, GameWorld.turretImage),
        new ImageSprite(-1400 + 2768, -808, GameWorld.targetImage),
        new ImageSprite(-1400 + 2772, -336, GameWorld.targetImage),
        new ImageSprite(-1400 + 2800, 584, GameWorld.turretImage),
        new ImageSprite(-1400 + 2820, 652, GameWorld.turretImage) };
    // Recorded once, after the array is built; a replaced targets array would leave this count
    // stale, since nothing else updates it.
    GameWorld.targetCount = GameWorld.targets.length;
    // Turele
    GameWorld.northTurret = new OrbitPath(2050, 1500, 1200);
    GameWorld.southTurret = new OrbitPath(-2050, -600, 800);
    try {
      // If any Decoration constructor throws, the exception is swallowed and the field keeps its
      // previous value.
      GameWorld.decorations = new Decoration[] {
          new Decoration(GameWorld.decorImage, 16, 10),
          new Decoration(GameWorld.decorImage, 141, 192),
          new Decoration(GameWorld.shipImage, 181, 160),
          new Decoration(GameWorld.shipImage, -20, 18),
          new Decoration(GameWorld.decorImage, -84, 147),
          new Decoration(GameWorld.decorImage, -130, 167),
          new Decoration(GameWorld.decorImage, 154, -48),
          new Decoration(GameWorld.decorImage, 161, -110),
          new Decoration(GameWorld.shipImage, -98, -102),
          new Decoration(GameWorld.decorImage, -41, -47),
          new Decoration(GameWorld.shipImage, -131, -67),
          new Decoration(GameWorld.shipImage, 21, 66),
          new Decoration(GameWorld.decorImage, 70, 18),
          new Decoration(GameWorld.shipImage, 173, 37),
          new Decoration(GameWorld.decorImage, 4, 109),
          new Decoration(GameWorld.decorImage, 93, 122),
          new Decoration(GameWorld.shipImage, 130, 169),
          new Decoration(GameWorld.decorImage, 74, 36),
          new Decoration(GameWorld.shipImage, 90, 10),
          new Decoration(GameWorld.decorImage, 138, 45),
          new Decoration(GameWorld.shipImage, 3, 112),
          new Decoration(GameWorld.decorImage, 50, 159),
          new Decoration(GameWorld.decorImage, 168, 135),
          new Decoration(GameWorld.shipImage, -3, 68),
          new Decoration(GameWorld.shipImage, -74, 36),
          new Decoration(GameWorld.decorImage, -138, 45),
          new Decoration(GameWorld.decorImage, -50, 149),
          new Decoration(GameWorld.decorImage, -110, 106),
          new Decoration(GameWorld.decorImage, -10, 49),
          new Decoration(GameWorld.shipImage, -31, 66),
          new Decoration(GameWorld.decorImage, -30, 109),
          new Decoration(GameWorld.shipImage, -98, 15),
          new Decoration(GameWorld.decorImage, -120, 30),
          new Decoration(GameWorld.shipImage, -180, 129),
          new Decoration(GameWorld.shipImage, 10, -49),
          new Decoration(GameWorld.decorImage, 31, -66),
          new Decoration(GameWorld.decorImage, 30, -129),
          new Decoration(GameWorld.decorImage, 98, -15),
          new Decoration(GameWorld.decorImage, 130, -30),
          new Decoration(GameWorld.shipImage, 150, -189),
          new Decoration(GameWorld.decorImage, 40, -69),
          new Decoration(GameWorld.shipImage, 13, -126),
          new Decoration(GameWorld.decorImage, 154, -29),
          new Decoration(GameWorld.shipImage, 123, -142),
          new Decoration(GameWorld.decorImage, -23, -42),
          new Decoration(GameWorld.decorImage, -41, -96),
          new Decoration(GameWorld.decorImage, -113, -42),
          new Decoration(GameWorld.shipImage, -171, -106),
          new Decoration(GameWorld.decorImage, -123, -152),
          new Decoration(GameWorld.shipImage, -21, -76),
          new Decoration(GameWorld.decorImage, -70, -18),
          new Decoration(GameWorld.decorImage, -133, -37),
          new Decoration(GameWorld.shipImage, -43, -142),
          new Decoration(GameWorld.shipImage, -130, -159), };
    } catch (Exception ex) {

    }
    // Asks for a collection after loading, when the per-frame byte buffers from loadImageSheet are
    // no longer referenced.
    System.gc();
  } /* Inicjalizacja */

  /**
   * Drops every reference to the current actors, the wave rows, the sprite list, the walk cursor
   * and the player's target, then asks for a collection. It leaves playerShot, playerShotFired and
   * shotCount as they are.
   */
  public static void clearSprites() {
    GameWorld.waves = null;
    GameWorld.spriteHead = null;
    GameWorld.spriteCursor = null;
    Player.targetEnemy = null;
    System.gc();
  }

  /**
   * Builds one random group of enemies around a random centre, puts them all in a single wave row
   * and on the sprite list, then passes the centre to GameCanvas.setTarget. The group size is
   * level + 3 capped at 15: level 4 gives 7 ships and level 12 gives 15. Each ship's offset from
   * the centre is drawn again until its point lies inside neither turret, neither pad, neither
   * barrier, no ship already placed in this call and no target.
   */
  public static void spawnWave(int level) {
    int count = level + 3;
    if (count > 15) {
      count = 15;
    }
    // Replaces any earlier rows; sprites already on the list are not removed here, so earlier
    // ships stay in the list.
    GameWorld.waves = new MovableActor[1][count];
    // Wybierz lokalizację grupy
    int x = GameGeometry.randomBelow(2600) - 1300;
    // x and y are the group centre, each randomBelow(2600) shifted down by 1300; every ship sits
    // at the centre plus its own offset dx, dy, each randomBelow(400) shifted down by 200.
    int y = GameGeometry.randomBelow(2600) - 1300;
    int dx, dy; // Przesunięcie statku względem środka grupy
    boolean b;
    boolean mA;
    for (int i = 0; i < count; i++) {
      int type;
      // Up to level 5 the type comes from randomBelow(5), above it from randomBelow(8); the switch
      // below maps types 0 to 7 to Enemy constructors.
      if (level > 5) { // Powyżej poziomu 5 losuj spośród większej liczby typów
        type = GameGeometry.randomBelow(8);
      } else {
        type = GameGeometry.randomBelow(5);
      }
      // The do loop draws a fresh offset on each pass and repeats until the candidate point is
      // free; it has no retry limit.
      do {
        mA = false; // Czy musi się przemieścić
        dx = GameGeometry.randomBelow(400) - 200;
        dy = GameGeometry.randomBelow(400) - 200;
        // The plain | operators evaluate every containsPoint call even after one has matched; the
        // result is the same as with ||, only the amount of work differs.
        b = false | northTurret.containsPoint(x + dx, y + dy)
            | southTurret.containsPoint(x + dx, y + dy)
            | eastPad.containsPoint(x + dx, y + dy)
            | westPad.containsPoint(x + dx, y + dy)
            | northBarrier.containsPoint(x + dx, y + dy)
            | southBarrier.containsPoint(x + dx, y + dy); // Czy jest gdzieś
        // przeszkoda
        for (int j = 0; j < i; j++) // Czy nie ma już jakiegoś statku
          b |= GameWorld.waves[0][j].containsPoint(x + dx, y + dy);
        // The ship loop above stops at j < i because slots from i onward are still null, while
        // this loop tests every target up to targetCount on every pass.
        for (int j = 0; j < GameWorld.targetCount; j++)
          // Czy, czasem, na jakimś targetie
          b |= GameWorld.targets[j].containsPoint(x + dx, y + dy);
        if (b) {
          mA = true;
        }
      } while ((mA));
      // Types 0 to 5 build an Enemy of kind 1, 2, 3, 7, 6 or 5 with randomBelow(360) as the third
      // argument; types 6 and 7 use the six-argument constructor with kinds 4 and 13,
      // randomBelow(100) + 100 as the third argument and 2 as the last.
      switch (type) {
        case 0:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(360), 1);
          break;
        case 1:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(360), 2);
          break;
        case 2:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(360), 3);
          break;
        case 3:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(360), 7);
          break;
        case 4:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(360), 6);
          break;
        case 5:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(360), 5);
          break;
        case 6:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(100) + 100,
              GameGeometry.randomBelow(360), 4, 2);
          break;
        case 7:
          GameWorld.waves[0][i] = new Enemy(x + dx, y + dy,
              GameGeometry.randomBelow(100) + 100,
              GameGeometry.randomBelow(360), 13, 2);
          break;
      }
      // Each ship joins the list right after it is built, so later ships of the group come before
      // earlier ones in any walk of the list.
      addSprite(GameWorld.waves[0][i]);
    }
    // The canvas target is the group centre, not the position of any ship in it.
    GameCanvas.setTarget(x, y);
  }

  /**
   * Empties the sprite list and the wave rows, adds the player, then builds the enemy rows for
   * Mission.mission. Mission 1 and any number without a case leave waves null and only the player
   * in the list. Most positions are written as offsets from the point (0, 20). spriteCursor is not
   * reset here, so a walk of the list must be restarted with nextVisibleSprite after this call.
   */
  public static void loadLevel() {
    GameWorld.spriteHead = null;
    GameWorld.waves = null;
    System.gc();
    GameWorld.addSprite(GameWorld.player);
    MovableActor[] tmp0;
    // Each case sizes its rows, fills every slot and only then adds the slots row by row; a slot
    // left unfilled would reach addSprite as null and throw when its next field is written.
    switch (Mission.mission) {
      case 1:
        GameWorld.waves = null;
        break;
      case 2:
        GameWorld.waves = new MovableActor[][] { new MovableActor[5],
            new MovableActor[5] };
        // Two rows of five kind-8 enemies, all with 90 as the third argument.
        GameWorld.waves[0][0] = new Enemy(0 - 392,20 -  908, 90, 8);
        GameWorld.waves[0][1] = new Enemy(0 - 280,20 - 908, 90, 8);
        GameWorld.waves[0][2] = new Enemy(0 - 400,20 - 796, 90, 8);
        GameWorld.waves[0][3] = new Enemy(0 - 304,20 - 796, 90, 8);
        GameWorld.waves[0][4] = new Enemy(0 - 360,20 - 852, 90, 8);
        GameWorld.waves[1][0] = new Enemy(0 - 424,20 - 28, 90, 8);
        GameWorld.waves[1][1] = new Enemy(0 - 320,20 - 20, 90, 8);
        GameWorld.waves[1][2] = new Enemy(0 - 424,20 + 76, 90, 8);
        GameWorld.waves[1][3] = new Enemy(0 - 344,20 + 84, 90, 8);
        GameWorld.waves[1][4] = new Enemy(0 - 384,20 + 12, 90, 8);
        MovableActor tmp1;
        for (int i = 0; i < 5; i++) {
          tmp1 = GameWorld.waves[0][i];
          GameWorld.addSprite(tmp1);
        }
        for (int i = 0; i < 5; i++) {
          tmp1 = GameWorld.waves[1][i];
          GameWorld.addSprite(tmp1);
        }
        break;
      case 3:
        GameWorld.waves = new MovableActor[][] {
            new MovableActor[2], new MovableActor[3] };
        // The pre-sized rows are replaced by new arrays of the same lengths, 2 and 3, which the
        // add loops below rely on.
        tmp0 = new MovableActor[] {
            new Enemy(0 - 160,20 - 1084, 90, 1),
            new Enemy(0 - 168,20 - 1004, 90, 2) };
        GameWorld.waves[0] = tmp0;
        // The first two enemies use the six-argument constructor and share one starting point,
        // differing only in the fourth argument, 90 against 150; the third is a plain kind-8 enemy
        // at the same point.
        tmp0 = new MovableActor[] {
            new Enemy(0 - 312,20 + 364, 150, 90, 4, 2),
            new Enemy(0 - 312,20 + 364, 150, 150, 4, 2),
            new Enemy(0 - 312,20 + 364, 120, 8) };
        GameWorld.waves[1] = tmp0;
        for (int i = 0; i < 2; i++) {
          GameWorld.addSprite(GameWorld.waves[0][i]);
        }
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[1][i]);
        }
        break;
      case 4:
        GameWorld.waves = new MovableActor[][] {
            new MovableActor[3], new MovableActor[3] };
        tmp0 = new MovableActor[] {
            new Enemy(0 - 1085,20 + 303, 90, 10),
            new Enemy(0 - 1085,20 + 356, 90, 10),
            new Enemy(0 - 1019,20 + 330, 90, 10) };
        GameWorld.waves[0] = tmp0;
        tmp0 = new MovableActor[] {
            new Enemy(0 + 1038,20 + 872, 90, 11),
            new Enemy(0 + 1004,20 + 925, 90, 11),
            new Enemy(0 + 1110,20 + 912, 90, 11) };
        GameWorld.waves[1] = tmp0;
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[0][i]);
        }
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[1][i]);
        }
        break;
      case 5:
        GameWorld.waves = new MovableActor[][] { new MovableActor[3],
            new MovableActor[4], new MovableActor[3], new MovableActor[2] };
        // Four rows of 3, 4, 3 and 2 enemies; rows 2 and 3 are filled out of index order, which
        // works because every slot is set before the add loops run.
        GameWorld.waves[0][0] = new Enemy(0 - 847, 20 - 1072, 90, 6);
        GameWorld.waves[0][1] = new Enemy(0 - 794, 20 - 1019, 190, 1);
        GameWorld.waves[0][2] = new Enemy(0 - 794, 20 - 1131, 90, 2);
        GameWorld.waves[1][0] = new Enemy(0 - 933, 20 + 171, 120, 6);
        GameWorld.waves[1][1] = new Enemy(0 - 1012, 20 + 105, 90, 9);
        GameWorld.waves[1][2] = new Enemy(0 - 900, 20 + 105, 30, 10);
        GameWorld.waves[1][3] = new Enemy(0 - 959, 20 + 244, 90, 11);
        GameWorld.waves[2][2] = new Enemy(0 + 152, 20 + 727, 40, 6);
        GameWorld.waves[2][0] = new Enemy(0 + 85, 20 + 859, 150, 90, 4, 2);
        GameWorld.waves[2][1] = new Enemy(0 + 297, 20 + 832, 150, 180, 4, 2);
        GameWorld.waves[3][1] = new Enemy(0 + 522, 20 + 112, 90, 6);
        GameWorld.waves[3][0] = new Enemy(0 + 595, 20 + 112, 290, 5);
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[0][i]);
        }
        for (int i = 0; i < 4; i++) {
          GameWorld.addSprite(GameWorld.waves[1][i]);
        }
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[2][i]);
        }
        for (int i = 0; i < 2; i++) {
          GameWorld.addSprite(GameWorld.waves[3][i]);
        }
        break;
      case 6:
        // The two int arrays go to WaypointMover as pairs of equal length, 4, then 8, then 5
        // entries. Each pair is shared by the movers built right after it; giving _i0 and _i1 new
        // arrays afterwards leaves the movers built earlier holding the old ones.
        int _i0[] = new int[] { -207, -198, 121, 127 };
        int _i1[] = new int[] { 859, 572, -51, -479 };
        GameWorld.waves = new MovableActor[][] { new MovableActor[8] };
        // Each WaypointMover wraps a new Enemy built at (0, 0) with 0 and kind 1; the wrapper, not
        // the inner Enemy, goes into the row and onto the sprite list.
        GameWorld.waves[0][3] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -570, 1550, 870, -966, _i0, _i1, 2);
        GameWorld.waves[0][4] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -600, 1600, 920, -966, _i0, _i1, 2);
        GameWorld.waves[0][5] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -630, 1650, 970, -966, _i0, _i1, 2);
        _i0 = new int[] { -911, -910, -727, -277, -202, -202, 122, 121 };
        _i1 = new int[] { -446, -387, 26, 680, 706, 584, -48, -49 };
        GameWorld.waves[0][0] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1419, -446, 1160, -1005, _i0, _i1, 2);
        GameWorld.waves[0][1] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1469, -446, 1110, -1005, _i0, _i1, 2);
        GameWorld.waves[0][2] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1519, -446, 1060, -1005, _i0, _i1, 2);
        _i0 = new int[] { 1281, 862, 373, 14, 120 };
        _i1 = new int[] { 743, 739, 483, 161, -42 };
        // Slots 6 and 7 are written as 0 + 6 and 1 + 6, so all eight slots are set before the loop
        // adds indices 0 to 7.
        GameWorld.waves[0][0 + 6] = new WaypointMover(new Enemy(0, 0, 0, 1),
            1477, 816, 711, -1103, _i0, _i1, 2);
        GameWorld.waves[0][1 + 6] = new WaypointMover(new Enemy(0, 0, 0, 1),
            1579, 833, 703, -989, _i0, _i1, 2);
        for (int i = 0; i < 8; i++) {
          GameWorld.addSprite(GameWorld.waves[0][i]);
        }
        break;
      case 7:
        // One row of ten plain enemies of kinds 2, 3 and 9, added in index order through tmp1, the
        // variable declared in case 2, which is in scope here because all cases share the switch
        // body.
        GameWorld.waves = new MovableActor[][] { new MovableActor[10] };
        GameWorld.waves[0][0] = new Enemy(0 + 1071, 20 + 1170, 90, 2);
        GameWorld.waves[0][1] = new Enemy(0 + 1203, 20 + 1163, 90, 3);
        GameWorld.waves[0][2] = new Enemy(0 + 1031, 20 + 1077, 90, 2);
        GameWorld.waves[0][3] = new Enemy(0 + 1031, 20 + 1242, 90, 3);
        GameWorld.waves[0][4] = new Enemy(0 + 1090, 20 + 1315, 90, 2);
        GameWorld.waves[0][5] = new Enemy(0 + 1196, 20 + 1262, 90, 3);
        GameWorld.waves[0][6] = new Enemy(0 + 1242, 20 + 1070, 90, 9);
        GameWorld.waves[0][7] = new Enemy(0 + 932, 20 + 1084, 90, 9);
        GameWorld.waves[0][8] = new Enemy(0 + 1004, 20 + 1388, 90, 9);
        GameWorld.waves[0][9] = new Enemy(0 + 1269, 20 + 1348, 90, 9);
        for (int i = 0; i < 10; i++) {
          tmp1 = GameWorld.waves[0][i];
          GameWorld.addSprite(tmp1);
        }
        break;
      case 8:
        // One pair of eight-entry waypoint arrays is shared by all six movers in slots 0 to 5,
        // which differ in their four ints; slots 6 to 12 hold plain enemies.
        _i0 = new int[] { -1560, -912, -909, -205, -202, 14, 851, 1366 };
        _i1 = new int[] { -447, -441, -388, 718, 579, 169, 739, 752 };
        GameWorld.waves = new MovableActor[][] { new MovableActor[13] };
        GameWorld.waves[0][0] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1560, -447, 1018, 1295, _i0, _i1, 2);
        GameWorld.waves[0][1] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1610, -447, 1262, 1309, _i0, _i1, 2);
        GameWorld.waves[0][2] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1660, -447, 1183, 1190, _i0, _i1, 2);
        GameWorld.waves[0][3] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1710, -447, 1018, 1143, _i0, _i1, 2);
        GameWorld.waves[0][4] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1760, -447, 1289, 1097, _i0, _i1, 2);
        GameWorld.waves[0][5] = new WaypointMover(new Enemy(0, 0, 0, 1),
            -1810, -447, 1084, 998, _i0, _i1, 2);
        // Slots 6 to 9 share one starting point and the value 400, and differ in the fourth
        // argument and kind: 170 and 190 with kind 4, then 0 and 20 with kind 13.
        GameWorld.waves[0][6] = new Enemy(0 - 110, 20 - 228, 400, 170, 4, 1);
        GameWorld.waves[0][7] = new Enemy(0 - 110, 20 - 228, 400, 190, 4, 1);
        GameWorld.waves[0][8] = new Enemy(0 - 110, 20 - 228, 400, 0, 13, 1);
        GameWorld.waves[0][9] = new Enemy(0 - 110, 20 - 228, 400, 20, 13, 1);
        GameWorld.waves[0][10] = new Enemy(0 + 19, 20 + 409, 90, 5);
        GameWorld.waves[0][11] = new Enemy(0 - 397, 20 + 26, 90, 5);
        GameWorld.waves[0][12] = new Enemy(0 - 820, 20 + 85, 90, 5);
        MovableActor tmp2;
        for (int i = 0; i < 13; i++) {
          tmp2 = GameWorld.waves[0][i];
          GameWorld.addSprite(tmp2);
        }
        break;
      case 9:
        GameWorld.waves = new MovableActor[][] { new MovableActor[6],
            new MovableActor[6] };
        // Two rows of six; the kind-7 enemies get 0 as the third argument and every other enemy
        // gets 90.
        GameWorld.waves[0][0] = new Enemy(0 - 1264, 20 - 510, 0, 7);
        GameWorld.waves[0][1] = new Enemy(0 - 1270, 20 - 437, 0, 7);
        GameWorld.waves[0][2] = new Enemy(0 - 1185, 20 - 517, 0, 7);
        GameWorld.waves[0][3] = new Enemy(0 - 1198, 20 - 411, 0, 7);
        GameWorld.waves[0][4] = new Enemy(0 - 1165, 20 - 437, 90, 10);
        GameWorld.waves[0][5] = new Enemy(0 - 1158, 20 - 497, 90, 10);
        GameWorld.waves[1][0] = new Enemy(0 + 1010, 20 + 680, 0, 7);
        GameWorld.waves[1][1] = new Enemy(0 + 966, 20 + 753, 0, 7);
        GameWorld.waves[1][2] = new Enemy(0 + 1064, 20 + 766, 90, 11);
        GameWorld.waves[1][3] = new Enemy(0 + 1121, 20 + 687, 90, 11);
        GameWorld.waves[1][4] = new Enemy(0 + 943, 20 + 680, 90, 2);
        GameWorld.waves[1][5] = new Enemy(0 + 923, 20 + 733, 90, 2);
        MovableActor tmp3;
        for (int i = 0; i < 6; i++) {
          tmp3 = GameWorld.waves[0][i];
          GameWorld.addSprite(tmp3);
        }
        for (int i = 0; i < 6; i++) {
          tmp3 = GameWorld.waves[1][i];
          GameWorld.addSprite(tmp3);
        }
        break;
      case 10:
        // Six rows of 2, 1, 3, 2, 1 and 1 enemies; the one-slot rows are added directly instead of
        // through a loop.
        GameWorld.waves = new MovableActor[][] { new MovableActor[2],
            new MovableActor[1], new MovableActor[3], new MovableActor[2],
            new MovableActor[1], new MovableActor[1] };
        GameWorld.waves[0][1] = new Enemy(0 - 906, 20 - 1144, 240, 2);
        GameWorld.waves[0][0] = new Enemy(0 - 867, 20 - 1178, 90, 5);
        GameWorld.waves[1][0] = new Enemy(0 - 377, 20 + 6, 90, 5);
        GameWorld.waves[2][0] = new Enemy(0 - 1012, 20 - 543, 120, 5);
        GameWorld.waves[2][1] = new Enemy(0 - 966, 20 - 503, 50, 7);
        GameWorld.waves[2][2] = new Enemy(0 - 992, 20 - 391, 20, 7);
        GameWorld.waves[3][0] = new Enemy(0 + 1249, 20 + 303, 90, 5);
        GameWorld.waves[3][1] = new Enemy(0 + 1209, 20 + 350, 300, 1);
        GameWorld.waves[4][0] = new Enemy(0 + 1031, 20 + 1156, 90, 5);
        GameWorld.waves[5][0] = new Enemy(0 - 913, 20 + 1004, 90, 5);
        for (int i = 0; i < 2; i++) {
          GameWorld.addSprite(GameWorld.waves[0][i]);
        }
        GameWorld.addSprite(GameWorld.waves[1][0]);
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[2][i]);
        }
        for (int i = 0; i < 2; i++) {
          GameWorld.addSprite(GameWorld.waves[3][i]);
        }
        GameWorld.addSprite(GameWorld.waves[4][0]);
        GameWorld.addSprite(GameWorld.waves[5][0]);
        break;
      case 11:
        GameWorld.waves = new MovableActor[][] { new MovableActor[7],
            new MovableActor[7], new MovableActor[7] };
        // Three rows of seven; in each row the slots are written out of index order, and each row
        // ends with all seven set before the add loops.
        GameWorld.waves[0][0] = new Enemy(0 - 741, 20 - 933, 0, 8);
        GameWorld.waves[0][4] = new Enemy(0 - 794, 20 - 913, 0, 8);
        GameWorld.waves[0][3] = new Enemy(0 - 754, 20 - 887, 0, 8);
        GameWorld.waves[0][2] = new Enemy(0 - 549, 20 - 920, 200, 190, 4, 2);
        GameWorld.waves[0][1] = new Enemy(0 - 549, 20 - 920, 200, 170, 4, 2);
        GameWorld.waves[0][5] = new Enemy(0 - 695, 20 - 979, 90, 11);
        GameWorld.waves[0][6] = new Enemy(0 - 701, 20 - 880, 90, 11);
        GameWorld.waves[1][4] = new Enemy(0 - 391, 20 + 727, 0, 8);
        GameWorld.waves[1][5] = new Enemy(0 - 344, 20 + 727, 0, 8);
        GameWorld.waves[1][6] = new Enemy(0 - 371, 20 + 766, 0, 8);
        GameWorld.waves[1][0] = new Enemy(0 - 483, 20 + 641, 90, 5);
        GameWorld.waves[1][1] = new Enemy(0 - 344, 20 + 647, 90, 5);
        GameWorld.waves[1][2] = new Enemy(0 - 159, 20 + 713, 200, 90, 4, 2);
        GameWorld.waves[1][3] = new Enemy(0 - 159, 20 + 713, 200, 70, 4, 2);
        GameWorld.waves[2][4] = new Enemy(0 + 343, 20 + 211, 0, 8);
        GameWorld.waves[2][5] = new Enemy(0 + 390, 20 + 211, 0, 8);
        GameWorld.waves[2][6] = new Enemy(0 + 363, 20 + 251, 0, 8);
        GameWorld.waves[2][0] = new Enemy(0 + 555, 20 + 211, 200, 90, 13, 2);
        GameWorld.waves[2][1] = new Enemy(0 + 555, 20 + 211, 200, 70, 13, 2);
        GameWorld.waves[2][2] = new Enemy(0 + 363, 20 + 32, 200, 90, 4, 2);
        GameWorld.waves[2][3] = new Enemy(0 + 363, 20 + 32, 200, 70, 4, 2);
        MovableActor tmp5;
        for (int i = 0; i < 7; i++) {
          tmp5 = GameWorld.waves[0][i];
          GameWorld.addSprite(tmp5);
        }
        for (int i = 0; i < 7; i++) {
          tmp5 = GameWorld.waves[1][i];
          GameWorld.addSprite(tmp5);
        }
        for (int i = 0; i < 7; i++) {
          tmp5 = GameWorld.waves[2][i];
          GameWorld.addSprite(tmp5);
        }
        break;
      case 12:
        GameWorld.waves = new MovableActor[][] { new MovableActor[3],
            new MovableActor[2], new MovableActor[4], new MovableActor[4] };

        // Every mover here gets its own one-entry waypoint arrays. The last argument is 4 for
        // movers wrapping a four-argument kind-5 Enemy and 6 for movers wrapping a six-argument
        // Enemy.
        _i0 = new int[] { -199 };
        _i1 = new int[] { -1329 };
        GameWorld.waves[0][0] = new WaypointMover(new Enemy(0, 0, 0, 5),
            -1800, -1422, 1071, -1118, _i0, _i1, 4);
        _i0 = new int[] { -179 };
        _i1 = new int[] { -1098 };
        GameWorld.waves[0][1] = new WaypointMover(new Enemy(0, 0, 0, 5),
            -1800, -1158, 971, -1045, _i0, _i1, 4);
        _i0 = new int[] { -172 };
        _i1 = new int[] { -787 };
        GameWorld.waves[0][2] = new WaypointMover(new Enemy(0, 0, 0, 5),
            -1800, -886, 1024, -946, _i0, _i1, 4);
        _i0 = new int[] { -258 };
        _i1 = new int[] { -490 };
        GameWorld.waves[1][0] = new WaypointMover(new Enemy(0, 0, 1, 0, 13, 1),
            -1800, -86, 912, -1078, _i0, _i1, 6);
        _i0 = new int[] { -139 };
        _i1 = new int[] { -47 };
        GameWorld.waves[1][1] = new WaypointMover(new Enemy(0, 0, 1, 0, 13, 1),
            -1800, 165, 1004, -992, _i0, _i1, 6);
        _i0 = new int[] { 436 };
        _i1 = new int[] { -14 };
        GameWorld.waves[2][0] = new WaypointMover(new Enemy(0, 0, 0, 5),
            515, 1800, 879, -1019, _i0, _i1, 4);
        _i0 = new int[] { 800 };
        _i1 = new int[] { 33 };
        GameWorld.waves[2][1] = new WaypointMover(new Enemy(0, 0, 1, 0, 13, 1),
            833, 1800, 932, -1005, _i0, _i1, 6);
        _i0 = new int[] { 1130 };
        _i1 = new int[] { -14 };
        GameWorld.waves[2][2] = new WaypointMover(new Enemy(0, 0, 0, 5),
            1018, 1800, 1011, -1019, _i0, _i1, 4);
        _i0 = new int[] { 1375 };
        _i1 = new int[] { -27 };
        GameWorld.waves[2][3] = new WaypointMover(new Enemy(0, 0, 1, 0, 4, 1),
            1236, 1800, 1077, -1025, _i0, _i1, 6);
        _i0 = new int[] { -681 };
        _i1 = new int[] { -516 };
        GameWorld.waves[3][0] = new WaypointMover(new Enemy(0, 0, 1, 0, 4, 1),
            -1501, 1800, 833, -1105, _i0, _i1, 6);
        _i0 = new int[] { -470 };
        _i1 = new int[] { -298 };
        GameWorld.waves[3][1] = new WaypointMover(new Enemy(0, 0, 1, 0, 13, 1),
            -1243, 1800, 905, -1025, _i0, _i1, 6);
        _i0 = new int[] { -272 };
        _i1 = new int[] { -80 };
        GameWorld.waves[3][2] = new WaypointMover(new Enemy(0, 0, 1, 0, 13, 1),
            -1025, 1800, 958, -946, _i0, _i1, 6);
        _i0 = new int[] { 0 };
        _i1 = new int[] { 72 };
        GameWorld.waves[3][3] = new WaypointMover(new Enemy(0, 0, 1, 0, 13, 1),
            -734, 1800, 1004, -880, _i0, _i1, 6);
        for (int i = 0; i < 3; i++) {
          GameWorld.addSprite(GameWorld.waves[0][i]);
        }
        for (int i = 0; i < 2; i++) {
          GameWorld.addSprite(GameWorld.waves[1][i]);
        }
        for (int i = 0; i < 4; i++) {
          GameWorld.addSprite(GameWorld.waves[2][i]);
        }
        for (int i = 0; i < 4; i++) {
          GameWorld.addSprite(GameWorld.waves[3][i]);
        }
        break;
      case 13:
        GameWorld.waves = new MovableActor[][] { new MovableActor[13] };
        // One row of thirteen, written out of order with slot 8 set second and slot 1 set ninth;
        // the add loop runs only after all thirteen are set.
        GameWorld.waves[0][0] = new Enemy(0 - 1151, 20 + 647, 90, 11);
        GameWorld.waves[0][8] = new Enemy(0 - 1052, 20 + 713, 90, 11);
        GameWorld.waves[0][2] = new Enemy(0 - 992, 20 + 859, 90, 11);
        GameWorld.waves[0][3] = new Enemy(0 - 999, 20 + 1024, 90, 11);
        GameWorld.waves[0][4] = new Enemy(0 - 1323, 20 + 647, 90, 11);
        GameWorld.waves[0][5] = new Enemy(0 - 1349, 20 + 892, 90, 7);
        GameWorld.waves[0][6] = new Enemy(0 - 1270, 20 + 1004, 90, 7);
        // Slots 7 and 1 use the six-argument constructor with 1 as the third argument and 0 as the
        // last, differing in the fourth, 0 against 180.
        GameWorld.waves[0][7] = new Enemy(0 - 1200, 20 + 806, 1, 0, 13,0);
        GameWorld.waves[0][1] = new Enemy(0 - 1177, 20 + 955, 1, 180, 13,
            0);
        GameWorld.waves[0][9] = new Enemy(0 - 1237, 20 + 932, 90, 8);
        GameWorld.waves[0][10] = new Enemy(0 - 1237, 20 + 872, 90, 8);
        GameWorld.waves[0][11] = new Enemy(0 - 1237, 20 + 819, 90, 8);
        GameWorld.waves[0][12] = new Enemy(0 - 1243, 20 + 766, 90, 8);
        MovableActor tmp13;
        for (int i = 0; i < 13; i++) {
          tmp13 = GameWorld.waves[0][i];
          GameWorld.addSprite(tmp13);
        }
        break;
    }
  }

  /**
   * Draws every decoration in array order, then zeroes the three view deltas in GameCanvas. The
   * reset comes after the loop, so every draw in this call runs before the deltas are cleared.
   * decorations must already have been built by initGame.
   */
  public static void paintDecorations(Graphics g) {
    for (int i = 0; i < GameWorld.decorations.length; i++)
      GameWorld.decorations[i].draw(g);
    GameCanvas.viewHeadingDelta = 0;
    GameCanvas.viewXDelta = 0;
    GameCanvas.viewYDelta = 0;
  } // Rysuje dodatki

  /**
   * Places the player and the camera at the same position and heading, and clears the speed, the
   * target, the focus and the pause and transitioning flags. With active false the player starts
   * inactive with landingStage 2 and landingTimer 9; with active true both start at 0.
   */
  public static void resetWorld(int x, int y, int heading, boolean active) {
    // Resetuj statek gracza
    GameWorld.player.setX(x);
    GameWorld.player.setY(y);
    GameWorld.player.setAngle(heading);
    Player.speed = 0;
    // Zresetuj kamerę
    GameCanvas.setViewX(x);
    GameCanvas.setViewY(y);
    GameCanvas.setViewHeading(heading);
    if (active) {
      Player.isActive = true;
      Player.landingStage = 0;
      Player.landingTimer = 0;
    } else {
      Player.isActive = false;
      Player.landingStage = 2;
      Player.landingTimer = 9;
    }
    Player.targetEnemy = null;
    Player.focusActor = null;
    Player.transitioning = false;
    Player.isPaused = false;
  }

  /**
   * Prepends, so the list runs newest first and a traversal visits sprites in reverse order of
   * adding. The link is the sprite's own next field, so a sprite can hold only one place in the
   * list. Adding one that is already present, for example the current head, makes the list loop
   * back on itself. A null argument throws on the field write.
   */
  public static void addSprite(MovableActor sprite) {
    // next must be read from the old head before spriteHead moves; in the other order the sprite
    // would point at itself and the rest of the list would be lost.
    sprite.next = GameWorld.spriteHead;
    GameWorld.spriteHead = sprite;
  } // Dodaj sprite

  /**
   * The head is unlinked by moving spriteHead on. For an obj further down the list, the walk stops
   * on the node whose next is obj and splices obj out. Either way obj's own next is left as it
   * was, so a traversal standing on obj can still move on.
   * If obj is not in the list, the walk stops at the tail, whose next is null, and nothing is
   * unlinked.
   */
  public static void removeSprite(MovableActor obj) // Usuwa sprite
  {
    // With an empty list sprite starts null: a null obj matches the first test and then
    // spriteHead.next throws, and any other obj throws when sprite.next is read.
    MovableActor sprite = GameWorld.spriteHead;
    if (sprite == obj) {
      GameWorld.spriteHead = GameWorld.spriteHead.next;
      return;
    } else {
      while (sprite.next != null) {
        if (sprite.next == obj) {
          break;
        }
        sprite = sprite.next;
      }
    }
    if (sprite.next != null) {
      sprite.next = sprite.next.next;
    }
  }

  /**
   * Starts a new walk over the sprite list and returns the first sprite inside the camera window,
   * or null if there is none. It must come before nextSpriteInView, which continues from the
   * cursor set here. The list must not be empty: with spriteHead null, isOnScreen reads the
   * position of a null Target and throws.
   */
  public static MovableActor nextVisibleSprite() {
    GameWorld.spriteCursor = GameWorld.spriteHead;
    if (GameWorld.isOnScreen(GameWorld.spriteHead)) {
      return GameWorld.spriteHead;
    }
    return nextSpriteInView();
  } // Ustawia kursor spritów na początek listy

  /**
   * Moves the cursor at least one node, then on past every sprite outside the window, and returns
   * the node it stops on. At the end of the list the cursor is left null, so every later call
   * returns null until nextVisibleSprite starts a new walk. Sprites added during a walk go to the
   * head, before the cursor, so that walk never reaches them.
   */
  public static MovableActor nextSpriteInView() {
    if (GameWorld.spriteCursor == null) {
      return null;
    }
    do {
      GameWorld.spriteCursor = GameWorld.spriteCursor.next;
    } while ((GameWorld.spriteCursor != null)
        && !(GameWorld.isOnScreen((GameWorld.spriteCursor))));
    return GameWorld.spriteCursor;
  } // Zwraca następny wyświetlany sprite

  /**
   * A square test, not a circle: the target passes when both its x and its y distance from the
   * camera are below 180 + margin. With margin 90, a target 250 to the side and 10 above passes,
   * since 250 and 10 are both below 270, while one 280 away on either axis fails.
   */
  private static final boolean isNearCamera(Target t, int margin) {
    int tmp = t.getX() - GameCanvas.viewX;
    if (tmp < 0)
      tmp = -tmp;
    int tmp_dy = t.getY() - GameCanvas.viewY;
    if (tmp_dy < 0)
      tmp_dy = -tmp_dy;
    if (tmp < 180 + margin && tmp_dy < 180 + margin)
      return true;
    return false;
  }

  /**
   * The same square test with no margin, so only distances of 0 to 179 on each axis count as on
   * screen.
   */
  private static final boolean isOnScreen(Target t) {
    return isNearCamera(t, 0);
  }

  /**
   * Draws the fixed world layers: each OrbitPath when the camera is near its ring, all six
   * outlines without any test, then each pad and barrier when it is near the camera.
   */
  public static final void paintTurrets(Graphics g) {
    int r;
    // The turret is drawn when the camera's distance r from its centre lies within radius ± 230,
    // that is 50 plus 180 on each side. For a radius of 1000 the band runs from 771 to 1229: r =
    // 1000 draws it and r = 700 does not.
    r = GameGeometry.distance(northTurret.posX, northTurret.posY, GameCanvas.viewX, GameCanvas.viewY);
    if (r > northTurret.radius - 50 - 180&&
        r < northTurret.radius + 50 + 180)
          northTurret.draw(g);
    r = GameGeometry.distance(southTurret.posX, southTurret.posY, GameCanvas.viewX, GameCanvas.viewY);
    if (r > southTurret.radius - 50 - 180&&
        r < southTurret.radius + 50 + 180)
          southTurret.draw(g);
    GameWorld.outlines[0].draw(g);
    GameWorld.outlines[1].draw(g);
    GameWorld.outlines[2].draw(g);
    GameWorld.outlines[3].draw(g);
    GameWorld.outlines[4].draw(g);
    GameWorld.outlines[5].draw(g);
    // The margins differ per object, 90 for eastPad, 60 for westPad and 100 for each barrier, each
    // added to the 180 half-width of the square test.
    if (isNearCamera(eastPad, 6*15))
      eastPad.draw(g);
    if (isNearCamera(westPad, 4*15))
      westPad.draw(g);
    if (isNearCamera(northBarrier, 100))
      northBarrier.draw(g);
    if (isNearCamera(southBarrier, 100))
      southBarrier.draw(g);
  }

  /**
   * Starts a walk over targets and returns the first target inside the camera window, or null. A
   * binary search on posX skips the targets lying well to the left, then a linear scan from that
   * index tests each target with isOnScreen. The scan has no upper stop, so if no target is on
   * screen it runs to the end of the array. The index it stops at stays in targetIndex for
   * findNextTarget.
   */
  public static final Target findFirstTarget() {
    GameWorld.targetIndex = 0;
    int low = 0;
    int high = GameWorld.targetCount - 1;
    // minX lies 212 left of the camera: the 180 half-width of the window plus 32.
    int minX = GameCanvas.viewX - 180 - 32;
    // The loop ends with low at, or one before, the first index whose posX is above minX, and the
    // scan below covers that last step. Example with posX -10, 0, 10, 20, 30 and minX 5: low 0,
    // high 4; i = 2 has 10 > 5 so high becomes 2; i = 1 has 0 so low becomes 2; the loop ends and
    // the scan starts at index 2.
    while (low < high - 1) {
      int i = (low + high) / 2;
      if ((GameWorld.targets[i]).posX > minX) {
        high = i;
      } else {
        low = i + 1;
      }
    }
    // With zero targets high is -1, the loop never runs and the scan stops at once, so null is
    // returned without reading the array.
    GameWorld.targetIndex = low;
    while (GameWorld.targetIndex < GameWorld.targetCount
        && !(GameWorld.isOnScreen(GameWorld.targets[GameWorld.targetIndex])))
      GameWorld.targetIndex++;
    if (GameWorld.targetIndex < GameWorld.targetCount) {
      return GameWorld.targets[GameWorld.targetIndex];
    }
    return null;
  }

  /**
   * Moves past the last returned target and returns the next one inside the window, or null.
   * Unlike findFirstTarget it stops early: the first off-screen target whose posX is beyond viewX
   * + 212 ends the search with null and leaves targetIndex on that target. Once the index has
   * reached the end of the array, every further call returns null, because the index only grows.
   */
  public static Target findNextTarget() {
    GameWorld.targetIndex++;
    // maxX mirrors minX in findFirstTarget: 180 for the window plus 32.
    int maxX = GameCanvas.viewX + 180 + 32;
    while (GameWorld.targetIndex < GameWorld.targetCount
        && !(GameWorld.isOnScreen(GameWorld.targets[GameWorld.targetIndex]))) {
      // The posX test is made only for targets that failed isOnScreen; an on-screen target ends
      // the loop before its posX is compared.
      if ((GameWorld.targets[GameWorld.targetIndex]).posX > maxX) {
        return null;
      }
      GameWorld.targetIndex++;
    }
    if (GameWorld.targetIndex < GameWorld.targetCount) {
      return GameWorld.targets[GameWorld.targetIndex];
    }
    return null;
  }

  /**
   * Creates a Shot, adds it to the sprite list and reports whether a shot was made. Only the
   * object held in GameWorld.player counts as the player, and it may have one shot at a time: the
   * first is kept in playerShot, and every later request returns false while playerShotFired stays
   * true. Shots from any other shooter are always made and counted in shotCount.
   */
  public static boolean fireShot(int x, int y, MovableActor shooter, byte kind) {
    if (shooter == GameWorld.player) {
      if (!GameWorld.playerShotFired) {
        GameWorld.playerShot = new Shot(x, y, shooter, kind);
        GameWorld.addSprite(GameWorld.playerShot);
        // The flag is set only after the shot is on the list, and 2 is then passed to
        // GameGeometry.queueTrack for the player's shot alone.
        GameWorld.playerShotFired = true;
        GameGeometry.queueTrack(2);
      } else {
        return false;
      }
    } else {
      // Other shooters' shots are not kept in any field; they are reachable only through the
      // sprite list.
      GameWorld.addSprite(new Shot(x, y, shooter, kind));
      GameWorld.shotCount++;
    }
    return true;
  }

  /**
   * Tells whether two angles lie within d of each other on a 360-degree circle, trying the direct
   * gap between the larger and the smaller and then the gap across 360. For a = 350, b = 10 and d
   * = 40, the direct gap 340 fails but 10 + 360 - 350 = 20 passes. The argument order does not
   * matter, and the wrap adds 360 once, which covers angles from 0 to 359.
   */
  public static boolean isAngleClose(int a, int b, int d) {
    int a1 = a > b ? a : b;
    int a2 = a > b ? b : a;
    if (a1 - a2 <= d)
      return true;
    if ((a2 + 360) - a1 <= d)
      return true;
    return false;
  }

  /**
   * Walks the sprite list from the head and returns the first sprite that is alive, is neither the
   * player nor the player's shot, passes the weapon filter, lies more than 20 and at most 180 from
   * shooter, and meets the angle and screen tests. Because addSprite prepends, the most recently
   * added match wins, not the nearest. Returns null when nothing passes.
   */
  public static MovableActor findTargetFor(MovableActor shooter,
      int minDistance) {
    MovableActor tmp = GameWorld.spriteHead;
    boolean matchSpecial = false;
    int weaponRotSelector = 0;
    int mA = 40;
    // Broń 1 celuje tylko w cele specjalne, broń 0 we wszystkie,
    // pozostałe tylko w zwykłe
    if (Player.weaponIndex == 1)
    {
      matchSpecial = true;
    } else if (Player.weaponIndex == 0) {
      // weaponRotSelector is ORed into the filter in the loop, so its 1 passes every sprite
      // whatever its isSpecialTarget; mA is 40 on every path, so the weapon index never changes
      // the angle tolerance.
      weaponRotSelector = 1;
      mA = 40;
    } else {
      matchSpecial = false;
    }

    while (tmp != null) {
      // The comparison with matchSpecial gives 1 when isSpecialTarget equals it; ORed with
      // weaponRotSelector, a sprite is skipped only when both are 0.
      if (tmp != GameWorld.playerShot && tmp != GameWorld.player
          && !tmp.isDead()
          && (((tmp.isSpecialTarget == matchSpecial ? 1 : 0) | weaponRotSelector) != 0)) {
        int dist = GameGeometry.distance(shooter.getX(), shooter.getY(),
            tmp.getX(), tmp.getY());
        // Sprites at a distance of 20 or less are skipped as well as those beyond 180, and the
        // distance is computed only for sprites that passed the checks above.
        if (dist <= 180 && dist > 20) {
          // b is the shooter's angle turned by 90 and wrapped with % 360; a is the negated result
          // of findAngle, lifted by 360 when it comes out negative; the two are compared with a
          // tolerance of mA.
          int b = (shooter.getAngle() + 90) % 360;
          int a = 0 - GameGeometry.findAngle(shooter.getX(), shooter.getY(),
              tmp.getX(), tmp.getY(), shooter.getAngle());
          if (a < 0)
            a = 360 + a;
          // For weapons 0 and 3 the sprite's screenX must fall strictly within 15 of the middle of
          // the screen; with a screen width of 240 that is 106 to 134. Every other weapon skips
          // this test and sets mB to 1.
          int tmpRefX = tmp.screenX(), mB;
          // Bronie 0 i 3 wymagają celu na środku ekranu
          if (Player.weaponIndex == 0 || Player.weaponIndex == 3) {
            if (tmpRefX > GameGeometry.screenWidth / 2 - 15
                && tmpRefX < GameGeometry.screenWidth / 2 + 15) {
              mB = 1;
            } else {
              mB = 0;
            }
          } else {
            mB = 1;
          }
          // The single & evaluates both sides, so isAngleClose runs even when mB is 0; the result
          // is the same as with &&.
          if ((isAngleClose(a, b, mA)) & (mB != 0)) {
            return tmp;
          }
        }
      }
      tmp = tmp.next;
    }
    return null;
  }

}
