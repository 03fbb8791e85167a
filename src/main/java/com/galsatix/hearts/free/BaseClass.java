/*
 * Static helpers shared by the game: persistent settings, an image cache, colored bitmap-font
 * drawing, one-at-a-time sound playback, resource loading, BMP decoding and array-append
 * utilities. load() must run first, because it allocates `data`, overlays it with the stored
 * record, then builds fonts, strings and sounds; most other helpers read `data` or `Fonts`. Byte 0
 * of `data` switches sound on or off for both playSound and the Runner thread. Images come from
 * getImage, which reads raw resources through makeImage and may resize them in getScale. Evicting
 * images relies on `ticksCounter`.
 */
package com.galsatix.hearts.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

public class BaseClass {

        public static final String ControlsTV = "Use navigation keys and A button to move cards. Press Back button to go back or exit. Press X button to show/hide History of moves.";

        public static boolean mouseIsPressed;
        public static boolean mousePressButtonLeft;
        public static boolean mousePressButtonRight;
        public static int pixels;

        public static long timerValues[];
        public static long timerResults[];

        private static final String dataRecordStoreName = "Hearts";

        public static final int TRANSPARENT = 0;
        public static final int OPAQUE = 0xFF000000;
        public static final int TRANSP_BY_PALETTE = -2;
        private static final int TRANSP_OPAQUE = -1;

		/**
		 * Base indices into Fonts. drawString adds a color offset, so small spans 0..1, medium
		 * 2..5 and big 6..7, which fills the MAX_FONT slots.
		 */
		public static final int SIZE_SMALL= 0;
		public static final int SIZE_MEDIUM= 2;
		public static final int SIZE_BIG= 6;

        public static GameScreen screen; // Screen that is visible right now
        public static int fullScreenHeight;
        public static int screenHeight;
        public static int screenWidth;

        public static int mouseX;
        public static int mouseY;
        public static int mouseDX, mouseDY;

        public static String debug = "";

        private static int fontColor = 0x000000;
        public static int nextGameState;
        public static int vibrationStartedTick;
        public static int gameState;

        /**
         * The four cache arrays are parallel: slot i holds the image, its resource id, the tick of
         * its last use and an option value. getImage allocates all four together with 150 slots.
         */
        private static int[] imageOptions;
        public static boolean mousePressed;
        public static boolean mouseReleased;
        public static int ticksCounter;
        private static Image imageArray[];
        private static int[] imageIDs;
        private static int[] imageRating;

        /**
         * Set by setCommands to `ticksCounter`, but only when a label reference actually changes.
         */
        public static int commandsSetTick;
        /**
         * Index 0 holds the positive command label and index 1 the negative one; null means no
         * label.
         */
        public static String currentLabels[] = new String[2];
        public static Command	cmdPositive;
        public static Command	cmdNegative;

        /**
         * Created lazily by random(), seeded from the clock.
         */
        public static Random	rand = null;         // The default random generator

        private static int[] duration = new int[] {14, 28, 17};

        /**
         * Returns a random number in [0, ubound); a non-positive bound is returned as is.
         */
        static public int random(int ubound) {
                // Seeding from the current time gives a different sequence on each run.
                if (rand == null)
                {
                        rand = new Random(System.currentTimeMillis());
                }

                // Random.nextInt throws on a non-positive bound, so the bound itself is returned:
                // random(0) gives 0 and random(-3) gives -3.
                if (ubound <= 0) return ubound;

                // nextInt(ubound) is already in [0, ubound), so abs and modulo leave it unchanged.
                // For example, random(52) with nextInt yielding 17 returns 17.
                return Math.abs(rand.nextInt(ubound)) % ubound;
        }

        /**
         * Draws part of RGB frame from imageResource.
         * param fullFrame array with format : [sx, sy, width, height, ax, ay]
         * sx, sy - top left frame point
         * width, height frame size
         * ax ay - anchor
         */
        public static void drawPartOfFrame(Graphics g, int imageResource, int frameNum, int x, int y, byte[] fullFrame) {
                // Each frame takes 6 unsigned bytes, so frame 2 starts at index 12. With x=100 and
                // ax=10, dx=90. A source offset sx=30 draws the whole image at 60, so that source
                // column 30 lands on 90, and the clip shows only `width` pixels from there.
                int frameIndex = frameNum * 6;
                // The anchor offset is subtracted as an unsigned byte.
                int dx = x - (fullFrame[frameIndex+4] & 0xff);
                int dy = y - (fullFrame[frameIndex+5] & 0xff);
                // Saving and restoring the canvas limits the clip to this one frame, so later
                // drawing is not cut off.
                g.canvas.save();
                g.clipRect(dx, dy, fullFrame[frameIndex+2] & 0xff, fullFrame[frameIndex+3] & 0xff);
                g.drawImage(getImage(imageResource), dx - (fullFrame[frameIndex] & 0xff), dy - (fullFrame[frameIndex+1] & 0xff), Graphics.TOP | Graphics.LEFT);
                g.canvas.restore();
        }

        /**
         * init, turn and paint do nothing here; a subclass must override them to get any behavior.
         */
        public void init() {
        }

        public void turn() {
        }

        public void paint(Graphics g) {
        }

        /**
         * The images stay cached. Setting every rating to -1 puts them below any non-negative
         * tick, so getImage evicts them before images used since.
         */
        public void close() {

                if (imageRating != null) {
                    for (int i = 0; i < imageRating.length; i++) {
                            imageRating[i] = -1;
                    }
                }
        }

        /**
         * Each store keeps a single record that is overwritten in place: `data` goes to "Hearts"
         * and `dataHistory` to "GameHistory". Stores are created if missing. A failure in one
         * store is swallowed and does not stop the attempt on the other.
         */
        public static void saveData() {
            try {
                RecordStore r = RecordStore.openRecordStore(dataRecordStoreName, true);
                if(r.getNumRecords() > 0){
                        // The stored record is taken to be the one with the most recently issued
                        // id, one below the next id.
                        int id = r.getNextRecordID() - 1;
                        r.setRecord(id, data, 0, data.length);
                    }else{
                        r.addRecord(data, 0, data.length);
                    }
                r.closeRecordStore();
            } catch (Exception e) {
            }

            // The history store follows the same single-record pattern, independent of whether the
            // first store succeeded.
            try {
                RecordStore r = RecordStore.openRecordStore("GameHistory", true);
                if(r.getNumRecords() > 0){
                        int id = r.getNextRecordID() - 1;
                        r.setRecord(id, dataHistory, 0, dataHistory.length);
                    }else{
                        r.addRecord(dataHistory, 0, dataHistory.length);
                    }
                r.closeRecordStore();
            } catch (Exception e) {
            }

        }

        /**
         * Stores are opened without being created. If one is missing, the exception is swallowed
         * and the array keeps the defaults set in load(). Copying min(length) lets a shorter
         * record fill only a prefix and cuts a longer one down to the array size.
         */
        public static void loadData() {
        	try {
        	    RecordStore recordStore = RecordStore.openRecordStore(dataRecordStoreName, false);


                // Reads the same latest-id record that saveData overwrites.
                int id = recordStore.getNextRecordID() - 1;
                byte[] rec = recordStore.getRecord(id);
                System.arraycopy(rec, 0, data, 0, Math.min(data.length, rec.length));

                recordStore.closeRecordStore();

        	} catch (Exception e) {
        	}

            try {
                 RecordStore recordStore = RecordStore.openRecordStore("GameHistory", false);

                int id = recordStore.getNextRecordID() - 1;
                byte[] rec = recordStore.getRecord(id);
                System.arraycopy(rec, 0, dataHistory, 0, Math.min(dataHistory.length, rec.length));

                recordStore.closeRecordStore();

            } catch (Exception e) {
            }
        }

        /**
         * Reads 4 bytes as a big-endian int; for example, bytes 00 00 01 02 give 258. If fewer
         * than 4 bytes remain after `offset`, or `data` is null, the read throws and 0 is
         * returned.
         */
        public static int getIntFromData(int offset) {
        	try {
                    DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(data, offset, 4));
                    return inputStream.readInt();
        	} catch (Exception e) {
        	}
        	return 0;
        }

        /**
         * Writes `value` as 4 big-endian bytes; 258 becomes 00 00 01 02. An offset too close to
         * the end makes arraycopy throw before it copies anything, so `data` is left untouched.
         */
        public static void saveIntToData(int value, int offset) {
        	try {
                        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                        DataOutputStream outputStream = new DataOutputStream(bStream);

                        outputStream.writeInt(value);

                        byte[] temp = bStream.toByteArray();

                        System.arraycopy(temp, 0, data, offset, Math.min(temp.length, 4));

            	} catch (Exception e) {
            	}
        }

        /**
         * A name slot is 47 bytes: a 2-byte length followed by modified UTF-8. Any failure reading
         * the slot returns the empty string.
         */
        public static String getNameFromData(int offset) {
            try {
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(data, offset, 47));
                return inputStream.readUTF();
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * Only the first 47 encoded bytes are copied. A name that reads back intact must therefore
         * encode to at most 45 bytes after the 2-byte length prefix.
         */
        public static void saveNameToData(String name, int offset) {
        	try {
                        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                        DataOutputStream outputStream = new DataOutputStream(bStream);

                        outputStream.writeUTF(name);

                        byte[] temp = bStream.toByteArray();
                        System.arraycopy(temp, 0, data, offset, Math.min(temp.length, 47));

            	} catch (Exception e) {
            	}
        }
        /**
         * Every addToArray overload returns a new array and never changes `src`; a null `src`
         * counts as empty. For example, {1, 2} plus 3 gives {1, 2, 3}.
         */
        public static String[] addToArray(String[] src, String elem){
            String[] result = null;
            if (src == null) {
                result = new String[1];
            } else {
                result = new String[src.length + 1];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            result[result.length - 1] = elem;
            return result;
        }

        /**
         * Appends all of `elem` after `src`: {1} plus {2, 3} gives {1, 2, 3}. A null `src` yields
         * a copy of `elem`.
         */
        public static int[] addToArray(int[] src, int[] elem){
            int[] result = null;
            if (src == null) {
                result = new int[elem.length];
            } else {
                result = new int[src.length + elem.length];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            System.arraycopy(elem, 0, result, result.length - elem.length, elem.length);
            return result;
        }

        public static int[] addToArray(int[] src, int elem){
            int[] result = null;
            if (src == null) {
                result = new int[1];
            } else {
                result = new int[src.length + 1];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            result[result.length - 1] = elem;
            return result;
        }

        public static short[] addToArray(short[] src, short[] elem){
            short[] result = null;
            if (src == null) {
                result = new short[elem.length];
            } else {
                result = new short[src.length + elem.length];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            System.arraycopy(elem, 0, result, result.length - elem.length, elem.length);
            return result;
        }

        public static short[] addToArray(short[] src, short elem){
            short[] result = null;
            if (src == null) {
                result = new short[1];
            } else {
                result = new short[src.length + 1];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            result[result.length - 1] = elem;
            return result;
        }

        public static byte[] addToArray(byte[] src, byte elem){
            byte[] result = null;
            if (src == null) {
                result = new byte[1];
            } else {
                result = new byte[src.length + 1];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            result[result.length - 1] = elem;
            return result;
        }

        /**
         * The appended row is stored by reference, so later changes to `elem` show through the
         * result.
         */
        public static int[][] addToArray(int[][] src, int[] elem){
            int[][] result = null;
            if (src == null) {
                result = new int[1][];
            } else {
                result = new int[src.length + 1][];
                System.arraycopy(src, 0, result, 0, src.length);
            }
            result[result.length - 1] = elem;
            return result;
        }

        public static void loadStrings() {
            Strings.init();
        }

        /**
         * Order matters. `screen` is taken from Application, then `data` is allocated with sound
         * enabled by default, then any stored record overwrites it. Fonts, strings and sounds
         * follow; drawString and playSound fail or stay silent until this has run.
         */
        public static void load() {
            screen = Application.screen;
            data = new byte[Constants.DATA_SIZE];
            // Byte 0 gates sound: playSound and the Runner skip playback while it is 0.
            data[0] = 1;
            loadData();
            initFonts();
            loadStrings();
            loadSounds();
        }

        /**
         * A negative id stands for no label and becomes null.
         */
        public static void setCommands(int positive, int negative) {
            setCommands(positive >= 0 ? getString(positive) : null, negative >= 0 ? getString(negative) : null);
        }

        public static void setCommands(String positive, String negative) {
            // labels are compared by reference
            if (positive == currentLabels[0] && negative == currentLabels[1]) return;
            // Only a real change of label refreshes this tick; repeated calls with the same
            // references leave it alone.
            commandsSetTick = ticksCounter;
            currentLabels[0] = positive;
            currentLabels[1] = negative;
        }

        public static String getString(int id) {
            // SOUND_ON and SOUND_OFF are built from two strings joined by a space.
            if (id == Text_ID.SOUND_ON) return getString(Text_ID.STR_SOUND) + " " + getString(Text_ID.STR_ON);
            if (id == Text_ID.SOUND_OFF) return getString(Text_ID.STR_SOUND) + " " + getString(Text_ID.STR_OFF);
            return Strings.getString(id);
        }

        /**
         * Allocated in load() with Constants.DATA_SIZE bytes and filled from the "Hearts" store.
         */
        public static byte data[];
        public static byte dataHistory[] = new byte[512];
        public static int key;

        public static int frameOption;

        public static Font defaultFont = Font.getDefaultFont();
        public static int fontHeight = defaultFont.getHeight();

        /**
         * A leading slash is added when missing, so "a.png" and "/a.png" load the same resource.
         * The stream is read in 1 KB chunks until read returns no bytes. A missing resource gives
         * a null stream, whose read throws, and null is returned.
         */
        static public byte[] getResource(String filename) {
            if (filename.charAt(0) != '/') {
                filename = "/" + filename;
            }
 
            try (java.io.InputStream is =
                    Application.app.getClass().getResourceAsStream(filename)) {
                byte[] data = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Starting at 1 lets the loop run at least once.
                int readed = 1;
                while (readed > 0) {
                    readed = is.read(data);
                    
                    if (readed > 0) {
                        baos.write(data, 0, readed);
                    }
                }
                
                return baos.toByteArray();
            } catch (Exception ex) {
            }
            return null;
        }

        public static boolean soft_back = false;

        static final byte[] PNG_HEADER = {(byte)0x89, (byte)0x50, (byte)0x4E, (byte)0x47, (byte)0x0D, (byte)0x0A, (byte)0x1A, (byte)0x0A};
        static final byte[] IHDR = {(byte)0x49, (byte)0x48, (byte)0x44, (byte)0x52};
        static final byte[] PLTE = {(byte)0x50, (byte)0x4C, (byte)0x54, (byte)0x45};
        static final byte[] IDAT = {(byte)0x49, (byte)0x44, (byte)0x41, (byte)0x54};
        static final byte[] IEND = {(byte)0x49, (byte)0x45, (byte)0x4E, (byte)0x44};
        static final byte[] tRNS = {(byte)0x74, (byte)0x52, (byte)0x4E, (byte)0x53};




        /**
         * A sound id waiting for the Runner thread, or -1 when none is pending.
         */
        private static int startSound = -1;

		/**
		 * Polls in a yield loop until Application.exiting. A pending sound is played only while
		 * the game is not paused and sound is enabled in `data[0]`.
		 */
		static public class Runner implements Runnable{
			
				public  void run() {
	
					while(!Application.exiting){
						if (!Application.paused) {
							if (startSound >= 0 && data[0] != 0) {
									playSoundNow(startSound, loop);
							}
						}

						// The request is cleared on every pass, so a request made while paused is
						// dropped rather than deferred.
						startSound = -1;
						Thread.yield();
					}
				}
			}
			
			/**
			 * Id of the current sound, or -1 when nothing is playing; stopSound compares against
			 * it.
			 */
			public static int soundPlaying = -1;
			private static Object sound;
			
			private static Object loadSound(InputStream is, int type) throws Throwable{
				return null;
			}
			
			private static long timeToRestartSound;
			
			public static void loadSounds(){
			}
			
			private static boolean runnerStarted = false;
			public static int CLR_PINK = 0xFF1680;
			public static int CLR_GRAY = 0x555555;
			
			public static void prefetchSound(int sound){
			}
			
			/**
			 * Creates a new AndroidSound for every play request; `type` does not affect the
			 * result.
			 */
			private static Object loadSound(int resource, int type) throws Throwable {
				return AndroidSound.create(resource);
			}
			public static void playSound(int sound){
				playSound(sound, false);
			}
			
			public static boolean loop = false;
			
			/**
			 * Honors the sound setting in `data[0]`; playSoundNow does not check it.
			 */
			public static void playSound(int sound, boolean loop) {
				if (data[0] == 0) return;
				playSoundNow(sound, loop);
			}
			
			/**
			 * Stops the current sound first, so at most one AndroidSound is held in `sound` at a
			 * time. If creating the new one throws or yields null, the method returns without
			 * playing.
			 */
			public static void playSoundNow(int soundId, boolean loop){
				try{
					stopSounds();
					try{
						sound = loadSound(soundId, 1);
					}catch(Throwable tr){ 
					}
					if(sound == null) return;
					((AndroidSound)sound).play();
					// `soundPlaying` changes only after play() returns. Any throw on the way
					// resets it to -1.
					soundPlaying = soundId;
				}catch(Throwable tr){ 
					soundPlaying = -1;
				}
			}
			/**
			 * The pending Runner request is cleared both before and after stopping.
			 */
			public static void stopSounds(){
				startSound = -1;
				stopSound(soundPlaying);

	            startSound = -1;
			}
			/**
			 * Does nothing unless `soundId` is the one currently playing. A stale id or -1
			 * therefore never stops another sound.
			 */
			public static void stopSound(int soundId){
				if(soundId!=soundPlaying || sound == null || soundPlaying < 0) return;
				try{
					 ((AndroidSound) sound).stop();
				}catch(Throwable tr){
				}
				
				sound = null;
				soundPlaying = -1;
			}

			private static byte[][] soundsData;
            private static Object[] sounds;
	
			public static int scrollBarX;
			public static int keyPress, keyCode;
	
			public static void startVibration() {
			}
			public static void stopVibration() {
			}
			public static void startDebugTimer(int i) {
			}
			public static void stopDebugTimer(int i) {
			}
			
			/**
			 * Eight fonts: two small, four medium and two big color variants, matching the offsets
			 * in drawString.
			 */
			public static final int MAX_FONT = 8;
			public static CoolFont Fonts[];
			public static FontColor CurrentColor;
	
			enum FontColor{
				RED, BLUE, WHITE, GREEN, BLACK
			};
			
			public static void setColor(FontColor fontColor){
				CurrentColor = fontColor;
			}
			
			private static int[] fontAscend = new int[]{
			    21, 33, 35
            };

            public static int[] spaceBetweenChars = new int[]{1, 0, 0};
            public static int[] specialChars = new int[]{8482, 169, 174, 172};
            
            /**
             * Bounds of the box most recently drawn by drawBox or drawRedBox.
             */
            public static int boxX;
            public static int boxY;
            public static int boxW;
            public static int boxH;
            /**
             * Dimensions of the bitmap most recently decoded by getRGBfromBMP.
             */
            public static int bmpLastWidth;
    		public static int bmpLastHeight;
    		public static int[] resTable;
    		public static byte[] resData;
    		
    		/**
    		 * Splits the resource bytes into rows of `matrixWidth`. For example, 10 bytes with
    		 * width 4 give 2 rows, and byte 0xF0 becomes 240 when unsigned or -16 when signed. A
    		 * missing resource makes getResource return null, and the length access then throws.
    		 */
    		public static int[][] getDoubleArrayFromRes(String string,
    				int matrixWidth, boolean signed) {
    			byte buf[] = getResource(string);
    			int h = buf.length / matrixWidth;
                    int[][] res = new int[h][matrixWidth];
    			for (int i=0; i<res.length; i++) {
                            res[i] = new int[matrixWidth];
    				for (int j=0; j<matrixWidth; j++) {
    					// When signed is false, bytes are read as unsigned 0..255; otherwise
    					// they keep their signed value. Trailing bytes that do not fill a full row
    					// are dropped.
    					if (!signed && (buf[matrixWidth * i + j] < 0)) {
    						res[i][j] = 256 + buf[matrixWidth * i + j];
    					} else {
    						res[i][j] = buf[matrixWidth * i + j];
    					}
    				}
    			}
    			return res;
    		}

            /**
             * Color variants exist only for some pairs: small has red (+1); medium has green (+1),
             * red (+2) and white (+3); big has white (+1). For example, SIZE_MEDIUM in RED draws
             * with Fonts[4]. Other colors keep the base font, and any other id is used unchanged.
             * Medium tops out at 5, so it never reaches the SIZE_BIG test.
             */
            public static void drawString(Graphics gg, String s, int x, int y, int anchor, int fontId) {
                // pick the colored variant of the requested font
                if (fontId == SIZE_SMALL) {
                    if (CurrentColor == FontColor.RED) {
                        fontId += 1;
                    }
                } else {
                    if (fontId == SIZE_MEDIUM) {
                        if (CurrentColor == FontColor.GREEN) {
                            fontId += 1;
                        }
                        if (CurrentColor == FontColor.RED) {
                            fontId += 2;
                        }
                        if (CurrentColor == FontColor.WHITE) {
                            fontId += 3;
                        }
                    }
                    if (fontId == SIZE_BIG) {
                        if (CurrentColor == FontColor.WHITE) {
                            fontId += 1;
                        }
                    }
                }

                Fonts[fontId].drawString(gg, s, x, y, anchor);

            }

            /**
             * No color mapping happens here; the width comes from the font id exactly as given.
             */
            public static int stringWidth(String s, int fontId) {
                return Fonts[fontId].stringWidth(s);
            }

            public static int getFontHeight(int fontId) {
            	return Fonts[fontId].getHeight();
            }

            /**
             * Tiles start at a multiple of the image size, so the pattern stays fixed on screen as
             * the area moves. With x=50 and a width of 32, startX is 32, and the clip hides
             * columns 32..49.
             */
            public static void drawTiled(Graphics g, int tiled_image, int x, int y, int width, int height) {
                g.canvas.save();
                    g.clipRect(x, y, width, height);
                    Image image = getImage(tiled_image);

                    int imageW = image.getWidth();
                    int imageH = image.getHeight();

                    int startX = x - (x % imageW);
                    int startY = y - (y % imageH);

                    for (int tmpX = startX; tmpX < x + width; tmpX+=imageW) {
                        for (int tmpY = startY; tmpY < y + height; tmpY+=imageH) {
                            g.drawImage(image, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                g.canvas.restore();
            }

            /**
             * Font i uses info and image resources 3*i above their bases. Font 7 therefore uses
             * IM_FONT+21, inside the IM_FONT..IM_FONT+24 range that getScale scales by
             * CoolFont.Scale.
             */
            private static void initFonts() {
                Fonts = new CoolFont[MAX_FONT];
                for (int i = 0; i < MAX_FONT; i++) {
                    Fonts[i] = new CoolFont(Resource.BIN_FONT_INFO + 3 * i, Resource.IM_FONT + 3 * i);
                }
            }

            /**
             * The middle image is tiled inside the box, clipped to it, with the step taken from
             * the top piece's width and the left piece's height. The edges are then drawn outside
             * the box: top above y, bottom below y+height, left and right beyond x and x+width.
             * Each edge strip is clipped to the box's width or height so it stops at the corners.
             * Corners are drawn last at the four outer corners.
             */
            public static void drawBox(Graphics g, int x, int y, int width, int height) {
                boxX = x;
                boxY = y;
                boxW = width;
                boxH = height;
                g.setColor(0x1c0000);
                int imageW = getFrameWidth(Resource.IM_FRAME_TOP);
                int imageH = getFrameHeight(Resource.IM_FRAME_LEFT);
                g.canvas.save();
                    g.clipRect(x, y, width, height);
                    for (int tmpX = x; tmpX < x + width; tmpX+=imageW)
                        for (int tmpY = y; tmpY < y + height; tmpY+=imageH) {
                            drawFrame(g, R.drawable.frame_mid_1, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
                        }
                g.canvas.restore();

                // The clip spans the full screen height, so pieces anchored above and below the
                // box stay visible while their horizontal run stops at the box width.
                g.canvas.save();
                    g.clipRect(x, 0, width, fullScreenHeight);
                    for (int tmpX = x; tmpX < x + width; tmpX+=imageW) {
                        drawFrame(g, Resource.IM_FRAME_TOP, tmpX, y, Graphics.BOTTOM | Graphics.LEFT);
                        drawFrame(g, Resource.IM_FRAME_BOTTOM, tmpX, y + height, Graphics.TOP | Graphics.LEFT);
                    }
                g.canvas.restore();

                g.canvas.save();
                    g.clipRect(0, y, screenWidth, height);
                    for (int tmpY = y; tmpY < y + height; tmpY+=imageH) {
                        drawFrame(g, Resource.IM_FRAME_LEFT, x, tmpY, Graphics.TOP | Graphics.RIGHT);
                        drawFrame(g, Resource.IM_FRAME_RIGHT, x + width, tmpY, Graphics.TOP | Graphics.LEFT);
                    }
                g.canvas.restore();

                drawFrame(g, Resource.IM_CORNER_LEFT_TOP, x, y, Graphics.BOTTOM | Graphics.RIGHT);
                drawFrame(g, Resource.IM_CORNER_LEFT_BOTTOM, x, y + height, Graphics.TOP | Graphics.RIGHT);
                drawFrame(g, Resource.IM_CORNER_RIGHT_TOP, x + width, y, Graphics.BOTTOM | Graphics.LEFT);
                drawFrame(g, Resource.IM_CORNER_RIGHT_BOTTOM, x + width, y + height, Graphics.TOP | Graphics.LEFT);
            }

            /**
             * Uses the same layout and clipping as drawBox, with the red set of frame, corner and
             * middle images.
             */
            public static void drawRedBox(Graphics g, int x, int y, int width, int height) {
                boxX = x;
                boxY = y;
                boxW = width;
                boxH = height;
                g.setColor(0x1c0000);
                int imageW = getFrameWidth(Resource.IM_FRAME_TOP);
                int imageH = getFrameHeight(Resource.IM_FRAME_LEFT);
                g.canvas.save();
                    g.clipRect(x, y, width, height);
                    for (int tmpX = x; tmpX < x + width; tmpX+=imageW)
                        for (int tmpY = y; tmpY < y + height; tmpY+=imageH) {
                            drawFrame(g, R.drawable.frame_mid_red_1, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
                        }
                g.canvas.restore();

                g.canvas.save();
                    g.clipRect(x, 0, width, fullScreenHeight);
                    for (int tmpX = x; tmpX < x + width; tmpX+=imageW) {
                        drawFrame(g, Resource.IM_FRAME_TOP_RED, tmpX, y, Graphics.BOTTOM | Graphics.LEFT);
                        drawFrame(g, Resource.IM_FRAME_BOTTOM_RED, tmpX, y + height, Graphics.TOP | Graphics.LEFT);
                    }
                g.canvas.restore();

                g.canvas.save();
                    g.clipRect(0, y, screenWidth, height);
                    for (int tmpY = y; tmpY < y + height; tmpY+=imageH) {
                        drawFrame(g, Resource.IM_FRAME_LEFT_RED, x, tmpY, Graphics.TOP | Graphics.RIGHT);
                        drawFrame(g, Resource.IM_FRAME_RIGHT_RED, x + width, tmpY, Graphics.TOP | Graphics.LEFT);
                    }
                g.canvas.restore();

                drawFrame(g, Resource.IM_CORNER_LEFT_TOP_RED, x, y, Graphics.BOTTOM | Graphics.RIGHT);
                drawFrame(g, Resource.IM_CORNER_LEFT_BOTTOM_RED, x, y + height, Graphics.TOP | Graphics.RIGHT);
                drawFrame(g, Resource.IM_CORNER_RIGHT_TOP_RED, x + width, y, Graphics.BOTTOM | Graphics.LEFT);
                drawFrame(g, Resource.IM_CORNER_RIGHT_BOTTOM_RED, x + width, y + height, Graphics.TOP | Graphics.LEFT);
            }

            /**
             * Copies a raw resource in 1000-byte chunks. On any exception it prints the error and
             * returns null, which makeImage does not handle.
             */
            static byte[] createByteArrayFromResource(int resourceID)
            {
                try
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataInputStream is = getRes(resourceID);

                    int len = 1;
                    byte[] buffer = new byte[1000];

                    while (len > 0) {
                       len = is.read(buffer);
                       if (len > 0) {
                           baos.write(buffer, 0, len);
                       }
                    }

                    is.close();
                    return baos.toByteArray();
                }
                catch (Exception e)
                {
                    System.out.println (e.toString());
                }

                return null;

			}

            /**
             * Opens the Android raw resource with this id; an unknown id throws, and
             * createByteArrayFromResource catches it.
             */
            static DataInputStream getRes(int id) {
                return new DataInputStream(MainActivity.activity.getResources().openRawResource(id));
            }


        public static byte[] getResource(int resID)
        {
                return createByteArrayFromResource(resID);
        }

        /**
         * The id is shifted by Constants.ScreenSize before loading. An empty resource gives null;
         * a failed read gives a null array, whose length access throws, and getImage catches that.
         */
        public static Image makeImage(int resourceID)
        {
                byte [] bb =  getResource(resourceID + Constants.ScreenSize);
                if (bb.length == 0) return null;
                return Image.createImage(bb, 0, bb.length);
        }

        /**
         * Returns a cached image; when the cache is full, the least recently used images are dropped.
         */
        public static Image getImage(int imageID) {
                // The first call allocates all four parallel arrays together.
                int idx = -1;
                if (imageArray == null) {
                    imageArray = new Image[150];
                    imageIDs = new int[150];
                    imageRating = new int[150];
                    imageOptions = new int[150];
                    pixels = 0;
                }

                // A hit refreshes the slot's rating so it counts as recently used. While scanning,
                // the first empty slot is remembered as the load target.
                for (int i = 0; i < imageArray.length; i++) {
                    if (imageIDs[i] == imageID && imageArray[i] != null) {
                            imageRating[i] = ticksCounter;
                        return imageArray[i];
                    }
                    if (idx < 0 && imageArray[i] == null) {
                            idx = i;
                    }

                }

                // When a free slot exists, the image is loaded there and scaled if Constants.scale
                // is set.
                if (idx >= 0) {
                    try {
                        imageArray[idx] = makeImage(imageID);
                        if (Constants.scale)
                            imageArray[idx] = getScale(imageArray[idx], imageID);
                    } catch (Throwable e) {
                            System.out.println(e.toString());
                    }
                }

                // Runs while no slot is available or the load failed. Each pass evicts the image
                // with the lowest rating, other than the target, takes that slot if none was
                // chosen, and retries the load. It stops once an image loads or no other image is
                // left. For example, with a full cache whose lowest rating is slot 7, slot 7 is
                // cleared and reloaded.
                int lowRating = 0;
                while (lowRating >= 0 && (idx < 0 || imageArray[idx] == null)) {
                    lowRating = -1;
                    for (int i = 0; i < imageArray.length; i++) {
                        if (i != idx && imageArray[i] != null) {
                            if ((lowRating < 0) || imageRating[lowRating] > imageRating[i]) {
                                lowRating = i;

                            }
                        }
                    }

                    if (lowRating >= 0) {
                        imageArray[lowRating] = null;
                        if (idx < 0) {
                                idx = lowRating;
                        }
                    }

                    if (imageArray[idx] == null) try {
                        imageArray[idx] = makeImage(imageID);
                        if (Constants.scale)
                            imageArray[idx] = getScale(imageArray[idx], imageID);
                    } catch (Throwable e) {
                    }
                }


                // `idx` is valid here, since either an empty slot existed or the full cache
                // supplied an eviction victim. The id is recorded even if loading failed; lookups
                // require a non-null image, so the next call tries again.
                imageOptions[idx] = TRANSP_OPAQUE;
                imageIDs[idx] = imageID;
                imageRating[idx] = ticksCounter;


                return imageArray[idx];
        }

        /**
         * The first matching branch wins, so branch order decides the size for ids in overlapping
         * ranges. Backgrounds and the intro are scaled to the screen. With
         * Constants.scaleOnlyIntro set, every other image is returned as loaded.
         */
        static Image getScale(Image image, int imageID) {
            if (imageID == Resource.IM_BACKGROUND_GAME || imageID == Resource.IM_BACKGROUND_MENU || imageID == Resource.IM_INTRO) {
                // The first size argument is `aheight`, plus 200 for backgrounds, not the intro,
                // once `aheight` exceeds 2200. The second is min(aheight, awidth).
                return Image.createImageScale(image, MainActivity.aheight > 2200 && imageID != Resource.IM_INTRO ? MainActivity.aheight + 200 : MainActivity.aheight, Math.min(MainActivity.aheight, MainActivity.awidth), true);
            } else
            if (Constants.scaleOnlyIntro) return image;
            else
            if (imageID == Resource.IM_PANE_VERT || imageID == Resource.IM_PANE_VERT_SELECTED)
            return Image.createImageScale(image, Constants.panelWidth, Constants.panelHeight, true);
            else
            if (imageID == Resource.IM_PANE_HOR || imageID == Resource.IM_PANE_HOR_SELECTED)
            return Image.createImageScale(image, Constants.panelHeight, Constants.panelWidth, true);
            else
            if (Constants.scaleButton && (imageID == Resource.IM_SELECTOR || imageID == Resource.IM_SELECTOR_BACK))
            return Image.createImageScale(image, Constants.buttonWidth, Constants.buttonHeight, true);
            else
            if (Constants.scaleLogo && imageID == Resource.IM_HEARTS)
            return Image.createImageScale(image, Constants.logoWidth, Constants.logoHeight, true);
            else
            if (imageID == Resource.IM_CARD || imageID == Resource.IM_CARD_DISABLED ||
                imageID == Resource.IM_SUIT || imageID == Resource.IM_SUIT_GRAY ||
                imageID >= Resource.IM_SUIT && imageID <= Resource.IM_SUIT + 9 ||
                imageID >= Resource.IM_SUIT_GRAY && imageID <= Resource.IM_SUIT_GRAY + 9) {
                // Cards and both suit ranges, base through base+9, get one fixed card size
                // whatever their source size.
                return Image.createImageScale(image, Constants.CardW, Constants.CardH, true);
            } else
            if (imageID == Resource.IM_SOFTKEYBAR ||
                imageID == Resource.IM_SOFTKEYBAR_RED || imageID == R.drawable.panel_softbutton_up_1) {
                return Image.createImageScale(image, image.getWidth(), Constants.softkeyheight, true);
            } else
            if (imageID >= Resource.IM_FONT && imageID <= Resource.IM_FONT + 24) {
                // Font images are scaled by CoolFont.Scale; with Scale 1.5, a 100x20 sheet becomes
                // 150x30.
                float k = CoolFont.Scale;
                return Image.createImageScale(image, (int)(image.getWidth()*k), (int)(image.getHeight()* k), true);
            } else
            if (imageID >= R.drawable.arrow_down_1 && imageID <= R.drawable.arrow_up_push_3 && Constants.ScreenSize == 0) {
                float k = CoolFont.Scale;
                return Image.createImageScale(image, (int)(image.getWidth()*k), (int)(image.getHeight()*k), true);
            } else
            if (imageID >= R.drawable.frame_bottom_1 && imageID <= R.drawable.frame_top_3) {
                // Frame pieces use half the font scale, so Scale 1.5 gives 0.75 and a 40-pixel
                // edge becomes 30.
                float k = CoolFont.Scale / 2f;
                return Image.createImageScale(image, (int)(image.getWidth()*k), (int)(image.getHeight()* k), true);
            } else
            if (imageID >= R.drawable.frame_bottom_red_1 && imageID <= R.drawable.frame_top_red_3) {
                float k = CoolFont.Scale / 2f;
                return Image.createImageScale(image, (int)(image.getWidth()*k), (int)(image.getHeight()* k), true);
            } else if ((imageID == Resource.IM_SCROLL || imageID == Resource.IM_SCROLLFADE) && fullScreenHeight < 400) {
                return Image.createImageScale(image, image.getWidth()/2, image.getHeight()/2, true);
            }
            // Any image not matched above is scaled by the single global factor.
            return Image.createImageScale(image, Constants.globalScale, true);
        }

        /**
         * Only the image references are cleared; ids and ratings stay. Because lookups require a
         * non-null image, each id is reloaded on its next getImage.
         */
        public static void freeImages() {
                if (imageArray != null) {
                    for (int i = 0; i < imageArray.length; i++) {
                        imageArray[i] = null;
                    }
                }

                System.gc();
                Thread.yield();
        }

        /**
         * Goes through the cache, so it may load or evict an image; if the image fails to load,
         * getWidth throws.
         */
        public static int getFrameWidth(int i) {
                Image image = BaseClass.getImage(i);
                return image.getWidth();
        }

        public static int getFrameHeight(int i) {
            Image image = BaseClass.getImage(i);
            return image.getHeight();
        }

        public static void drawFrame(Graphics g, int imageResource, int x, int y, int anchor) {
                g.drawImage(getImage(imageResource), x, y, anchor);
        }

        /**
         * `count` must be non-zero, since it divides. The inner track is ah-2 pixels. With ah=102,
         * pos=10, visibleItems=5 and count=50, the thumb starts at ay+21 and is 30-20=10 pixels
         * tall.
         */
        public static void drawScrollBar(Graphics g, int aX, int ay, int ah, int pos, int visibleItems, int count) {
            int ax = screenWidth - 5;
            g.setColor(0x880000);
            g.fillRect(ax + 1, ay, 1, ah);

            // The dark outline is one pixel larger on each side than the thumb. Its height is end
            // minus start, so neighboring positions share edges without rounding gaps.
            g.fillRect(ax-1, ay + 1 + (ah - 2) * pos / count - 1, 5, (ah - 2) * (pos + visibleItems) / count - (ah - 2) * pos / count + 2);
            g.setColor(0xFFFF00);
            g.fillRect(ax, ay + 1 + (ah - 2) * pos / count, 3, (ah - 2) * (pos + visibleItems) / count - (ah - 2) * pos / count);
        }

        /**
         * Reads the standard BMP headers little-endian: pixel-data offset at 10, width 18, height
         * 22, bit depth 28, image size 34 and palette count 46. The palette starts at 54, after
         * the 14-byte file header and 40-byte info header. Rows are stored bottom-up, hence
         * `height - 1 - i`.
         */
        public static int[] getRGBfromBMP(int resID) {
    		byte [] bb =  getResource(resID);
    		int bitmapStart = readIntLE(bb, 10, 4);
    		int width = readIntLE(bb, 18, 4);
    		int height = readIntLE(bb, 22, 4);
    		int depth = readIntLE(bb, 28, 2);
    		int dataSize = readIntLE(bb, 34, 4);
    		
    		int paletteSize = readIntLE(bb, 46, 4);
    		// A zero count is derived from the gap before the pixel data; for example, (1078 - 54)
    		// / 4 = 256 entries.
    		if (paletteSize == 0) {
    			paletteSize = (bitmapStart - 14 - 40) / 4;
    		}
    		
    		int [] palette = new int[paletteSize];
    		if (depth <= 8) {
    			for (int i = 0; i < paletteSize; i++)
    				palette[i] = readIntLE(bb, 54 + 4 * i, 4);
    		}
    		// The row size comes from the data size, so row padding is skipped correctly. Only
    		// depths 24, 8 and 4 fill pixels; others leave them 0 before the alpha step.
    		int [] res = new int[width * height + 2];
    		int rowsize = dataSize / height;
    		for (int i = 0; i < height; i++)
    			for (int j = 0; j < width; j++) {
    				// Three little-endian bytes B, G, R form 0xRRGGBB; bytes 10 20 30 give
    				// 0x302010.
    				if (depth == 24) {
    					res[i * width + j] = readIntLE(bb, bitmapStart + rowsize * (height - 1 - i) + j * depth / 8, depth / 8);
    		    	} else
    		    	if (depth == 8) {
    		    		res[i * width + j] = palette[(bb[bitmapStart + rowsize * (height - 1 - i) + j] & 0xFF)];
    		    	} else
    		    	if (depth == 4) {
    		    		// Two pixels share a byte: an even j takes the high nibble and an odd j
    		    		// the low one. Byte 0xA7 gives index 10 for j=0 and 7 for j=1.
    		    		int b = bb[bitmapStart + rowsize * (height - 1 - i) + j * depth / 8];
    		    		b = b & (0xF << (1 - j % 2) * depth);
    		    		res[i * width + j] = palette[b >> (1 - j % 2) * depth]; 
    		    	}
    				// Pixel value 0xff00ff becomes fully transparent 0; every other pixel is
    				// forced opaque by setting the alpha byte.
    				if (res[i * width + j] == 0xff00ff) res[i * width + j] = 0; else res[i * width + j] |= 0xff000000;
    			}
    		// Callers read the size here, since the returned array does not carry it.
    		bmpLastWidth = width;
    		bmpLastHeight = height;
    		return res;
    	}

        /**
         * Reads len bytes starting at offset as a little-endian integer.
         */
        private static int readIntLE(byte[] bb, int offset, int len) {
            int result = 0;
            for (int i = 0; i < len; i++) {
                result += (bb[offset + i] & 0xff) << i * 8;
            }
            return result;
        }

	}
