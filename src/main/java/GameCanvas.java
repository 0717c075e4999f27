/*
 * An abstract full-screen canvas that runs a game loop on its own thread and supplies the helpers
 * that loop needs: a static big-endian byte serializer, persistence to numbered record stores, a
 * string table, bitmap-font text drawing, packed sprite animation data read from resource streams,
 * and a double-buffered key table. The constructor starts the thread and waits on runState. run()
 * then waits for showNotify, runs the setup hooks and loops: it applies queued visibility changes,
 * times the frame, flushes a pending save, calls updateGame and the task runner, and drives a
 * repaint that paint() serves by calling renderFrame. Key callbacks on the UI thread write into
 * prevKeyStates under syncLock, and syncKeysSwap moves them into keyStates for the game to read.
 * Each loaded sprite resource adds one row to every per-resource array, at the same index as its
 * entry in frameTable.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * Set by the constructor and cleared when the run loop ends after shutdown.
	 */
	public static GameCanvas instance;
	/**
	 * Offset change produced by the latest setSpriteFrame or advanceAnimation call; both are zero
	 * once an animation has no repeats left.
	 */
	public int deltaX;
	public int deltaY;
	private long startTime = System.currentTimeMillis();

	/**
	 * Also serves as the monitor for pendingVisibility; set to null on shutdown.
	 */
	public static Thread gameThread;

	/**
	 * 0 after construction, 1 once run() has started, 2 after the first showNotify, 3 while the
	 * loop runs, 4 after shutdown.
	 */
	private static volatile byte runState;

	private long lastFrameTime;
	public MIDlet midlet;

	public TaskRunner taskRunner;

	/**
	 * Double-checked by flushPendingSave so onSaveData runs on the game thread once per pending
	 * save.
	 */
	private volatile boolean hasPendingSave;

	private volatile int pendingSaveId;

	private volatile byte[] pendingSaveData;

	private Object lazyLock;

	/**
	 * Shared cursors for the static serializer; callers assign the buffers and reset the
	 * positions, and overruns surface as array index exceptions.
	 */
	public static byte[] readBuffer;
	public static byte[] writeBuffer;
	public static int readPos;
	public static int writePos;

	/**
	 * Keeps pausedNow across a hide so the first key press after showing again can restore it.
	 */
	public boolean resumeFlag;

	/**
	 * Set when the canvas is hidden; cleared by the first key press once the canvas has been shown
	 * again.
	 */
	public boolean pauseRequested;
	private boolean wasShown;
	private volatile boolean exitPending;
	private boolean initialized;

	public boolean pausedNow;

	private boolean soundPaused;
	private boolean inputPaused;
	/**
	 * Milliseconds until the backlight is refreshed again, counted down by the frame delay.
	 */
	private long backlightTimer;
	private boolean backlightEnabled;
	/**
	 * Raw UTF-8 bytes and the start offset of each string; both are dropped once buildStrings has
	 * filled strings.
	 */
	private byte[] stringData;

	private char[] stringOffsets;

	private String[] strings;

	/**
	 * Bitmap font; entries 0, 1 and 2 carry line height, baseline and the advance for missing
	 * characters in auxC, and after setGlyphs each auxA holds a character code in ascending order.
	 */
	private Sprite[] glyphs;

	private char[] charBuffer;
	private Font font = Font.getFont(0, 0, 0);

	private int lineSpacing = 1;
	private int anchor;

	/**
	 * Resource ids of loaded sprite data in the low 15 bits, with the top bit set by setFrameFlag;
	 * position i here is row i of every array below.
	 */
	private short[] frameTable;

	/**
	 * Per animation: first frame index in the high 16 bits, a signed 6-bit repeat count in bits 10
	 * to 15, and the frame count in the low 10 bits.
	 */
	private int[][] frameOffsets;

	/**
	 * Per frame: low 6 bits index partCounts for the frame's duration, and bits 6 and 7 hold its
	 * priority.
	 */
	private byte[][] frameFlags;

	/**
	 * Per frame: sequence frame to draw in bits 22 to 31, signed x in bits 12 to 21, signed y in
	 * bits 2 to 11; nonzero low two bits make advanceAnimation interpolate toward the next frame.
	 */
	private int[][] frameCoords;

	private char[][] seqStart;

	/**
	 * Per sequence frame: start index into seqFrames in the high 16 bits and part count in the low
	 * 8 bits read by drawParts.
	 */
	private int[][] seqRanges;

	/**
	 * Per part: glyph index in bits 22 to 31, dx in bits 12 to 21, dy in bits 2 to 11, and a 2-bit
	 * transform in bits 0 and 1.
	 */
	private int[][] seqFrames;

	private int[][] partData;

	private char[][] partFlags;

	/**
	 * Duration table indexed by the low 6 bits of a frame flag.
	 */
	private char[][] partCounts;

	/**
	 * Non-null only while loadSprite is reading a resource.
	 */
	private DataInputStream reader;

	// Eight shorts per sprite: table index, entry, frame, repeats, time, x, y, shown frame.
	private short[] spriteState;

	/**
	 * Row chosen by drawSequence or getFrameIndex just before drawParts reads it.
	 */
	private int currentSequence;

	/**
	 * Guards both key arrays between the UI thread callbacks and the game thread.
	 */
	private Object syncLock = new Object();

	/**
	 * Slot to key code; unassigned slots hold 0, which setKey never matches because it returns
	 * early on code 0.
	 */
	private static final int[] keyMap = new int[64];
	/**
	 * Per slot byte: bit 6 means held, bits 0 to 5 count presses, bit 7 marks a release while
	 * held; keyStates is read by the game, prevKeyStates collects events.
	 */
	private byte[] keyStates = new byte[64];
	private byte[] prevKeyStates = new byte[64];
	private int keyMaskA = 1;
	/**
	 * 1 marks a stale cache; packKeyBits never sets bit 0, so a real mask cannot equal 1.
	 */
	private int cachedGameKeys = 1;
	private int keyMaskB = 1;
	private boolean keyEventPending;

	private boolean lastKeyPending;

	/**
	 * Presses of these codes do not set keyEventPending by themselves, though a press that maps to
	 * a slot still sets it through setKeyState.
	 */
	private static int[] ignoredKeys;

	private final Object eventLock = new Object();

	/**
	 * Milliseconds: the last frame's delay, the pace the loop sleeps toward, and the cap on a
	 * measured delay.
	 */
	private int frameDelayMs = 10;

	private int targetFrameMs = 10;

	private int maxFrameMs = 100;

	/**
	 * When set, the next shown frame uses targetFrameMs as its delay instead of a measured one.
	 */
	private boolean firstFrame;
	private int viewWidth;
	private int viewHeight;
	private int offsetX;

	private int offsetY;

	/**
	 * -1 for none, 1 for hide, 2 for show; written on the UI thread and consumed by
	 * processVisibility.
	 */
	private volatile int pendingVisibility = -1;

	/**
	 * Copied from needsRepaint each frame; when true, paint fills the area outside the view with
	 * black.
	 */
	private volatile boolean letterbox;

	private volatile boolean needsRepaint;

	/**
	 * Set by the game thread before repaint and cleared by paint after renderFrame; the run loop
	 * waits on it.
	 */
	private volatile boolean paintPending;

	private volatile long visibilityTime;

	/**
	 * Last visibility applied by processVisibility: 1 hidden, 2 shown.
	 */
	private int visibilityState = 2;

	/**
	 * Subclasses update on the game thread and draw from paint, with translation and clip already
	 * applied.
	 */
	public abstract void updateGame();
	public abstract void renderFrame(Graphics g);

	/**
	 * Waiting until run() has set runState to 1 means run()'s write cannot overwrite a later 2
	 * from showNotify; setViewSize(-1, -1) then makes the view fill the screen.
	 */
	public GameCanvas(MIDlet midlet) {
		instance = this;
		this.midlet = midlet;
		runState = 0;
		gameThread = new Thread(this);
		gameThread.start();
		while (runState == 0)
			sleepMs(50L);
		onConstruct();
		setViewSize(-1, -1);
	}

	public final MIDlet getMIDlet() {
		return midlet;
	}

	/**
	 * Created on first use; the method itself takes no lock.
	 */
	private Object getLazyLock() {
		if (lazyLock == null) {
			lazyLock = new Object();
		}
		return lazyLock;
	}

	/**
	 * The unlocked read skips the lock when nothing is pending, and the second check under the
	 * lock stops two callers from both delivering the same save.
	 */
	public void flushPendingSave() {
		if (!hasPendingSave) {
			return;
		}
		synchronized (getLazyLock()) {
			if (!hasPendingSave) {
				return;
			}
			hasPendingSave = false;
			onSaveData(pendingSaveId, pendingSaveData);
			pendingSaveData = null;
		}
	}

	/**
	 * Calls of 50 ms or more yield first; an interrupt just ends the sleep early.
	 */
	public static void sleepMs(long ms) {
		if (ms >= 50L) {
			Thread.yield();
		}
		try {
			Thread.sleep(ms);
			return;
		} catch (InterruptedException ignored) {
		}
	}

	public static void writeBoolean(boolean value) {
		writeByte(value ? (byte) 1 : 0);
	}

	public static void writeByte(byte value) {
		writeBuffer[writePos] = value;
		writePos++;
	}

	/**
	 * Big-endian, high byte first.
	 */
	public static void writeShort(short value) {
		writeBuffer[writePos] = (byte) (value >> 8);
		writePos++;
		writeBuffer[writePos] = (byte) (value & 0xFF);
		writePos++;
	}

	/**
	 * Writes the length as a short, then one byte per character, keeping only its low 8 bits, so
	 * only codes 0 to 255 come back unchanged through readString.
	 */
	public static void writeString(String text) {
		int length = text.length();
		writeShort((short) length);
		for (int i = 0; i < length; i++) {
			writeBuffer[writePos] = (byte) text.charAt(i);
			writePos++;
		}
	}

	public static boolean readBoolean() {
		if (readByte() != 0) {
			return true;
		}
		return false;
	}

	public static byte readByte() {
		return readBuffer[readPos++];
	}

	/**
	 * Java evaluates the left operand first, so the high byte is read first: bytes 0x12, 0x34 give
	 * 0x1234.
	 */
	public static short readShort() {
		return (short) (readBuffer[readPos++] << 8 | readBuffer[readPos++] & 0xFF);
	}

	public static void writeInt(int value) {
		writeShort((short) (value >> 16));
		writeShort((short) value);
	}

	/**
	 * The mask keeps a negative low half from wiping the high half: halves 0x0001 and 0xFFFF give
	 * 0x0001FFFF, where an unmasked OR would give -1.
	 */
	public static int readInt() {
		return readShort() << 16 | readShort() & 0xFFFF;
	}

	public static String readString() {
		short length = readShort();
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// The mask maps each byte back to 0 to 255, matching what writeString stored.
			chars[i] = (char) (readBuffer[readPos + i] & 0xFF);
		}
		readPos += length;
		return new String(chars);
	}

	/**
	 * Passing null makes writeRecordStore delete the store without recreating it.
	 */
	public boolean deleteRecordStore(int id) {
		return writeRecordStore(id, null);
	}

	public byte[] loadRecord(int id) { return readRecordStore(id); }

	/**
	 * Reads the store named by the decimal id and joins records 1 to n in order, as
	 * writeRecordStore wrote them; a missing store or any failure returns null, and the store is
	 * closed either way.
	 */
	public byte[] readRecordStore(int id) {
		RecordStore store = null;
		byte[] data;
		try {
			store = RecordStore.openRecordStore(String.valueOf(id), false);
			int numRecords = store.getNumRecords();
			int total = 0;
			for (int record = 1; record <= numRecords; ++record) {
				total += store.getRecordSize(record);
			}
			data = new byte[total];
			int offset = 0;
			for (int record = 1; record <= numRecords; ++record) {
				offset += store.getRecord(record, data, offset);
			}
		} catch (Throwable t) {
			data = null;
		}
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Throwable ignored) {
			}
		}
		return data;
	}

	/**
	 * Deletes any store with this name first, then recreates it and splits the data into records
	 * of at most 786432 bytes: 1,000,000 bytes gives (1000000 + 786431) / 786432 = 2 records, of
	 * 786432 and 213568 bytes. An empty array leaves a store with no records, which reads back as
	 * an empty array.
	 */
	public boolean writeRecordStore(int id, byte[] data) {
		String name = String.valueOf(id);
		RecordStore store = null;
		boolean ok = true;
		try {
			String[] names = RecordStore.listRecordStores();
			if (names != null) {
				for (int j = 0; j < names.length; ++j) {
					if (name.equals(names[j])) {
						RecordStore.deleteRecordStore(name);
						break;
					}
				}
			}
			if (data != null) {
				store = RecordStore.openRecordStore(name, true);
				int chunks = (data.length + 786432 - 1) / 786432;
				int offset = 0;
				for (int k = 1; k <= chunks; ++k) {
					int chunkLength = data.length - offset;
					if (chunkLength > 786432) {
						chunkLength = 786432;
					}
					store.addRecord(data, offset, chunkLength);
					offset += chunkLength;
				}
			}
		} catch (Throwable t) {
			ok = false;
		}
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Throwable ignored) {
			}
		}
		return ok;
	}

	/**
	 * Only the first call has an effect; later calls leave the flags as they are.
	 */
	public synchronized void initFlags(boolean flag) {
		if (!initialized) {
			initialized = true;
			pausedNow = true;
			soundPaused = true;
			inputPaused = true;
		}
	}

	public final void onFlagChanged(boolean flag) {
	}

	/**
	 * Errors from the device call are ignored, so vibration is best effort.
	 */
	public void vibrate(int duration) {
		try {
			DeviceControl.startVibra(100, duration);
		} catch (Throwable t) {
		}
	}

	/**
	 * Turns on the per-frame backlight refresh in run().
	 */
	public void setAutoRepaint(boolean enabled) { backlightEnabled = enabled; }

	/**
	 * Relights at level 100 when the timer runs out and rearms it for 1500 ms, so with a 50 ms
	 * frame delay the call repeats every 30 frames. On failure the timer stays at or below zero
	 * and the call is retried next frame.
	 */
	private boolean refreshBacklight() {
		boolean ok = true;
		backlightTimer -= getFrameDelay();
		if (backlightTimer <= 0L) {
			try {
				DeviceControl.setLights(0, 100);
			} catch (Throwable t) {
				ok = false;
			}
			if (ok) {
				backlightTimer = 1500L;
			}
		}
		return ok;
	}

	public final String getText(int index) { return getString(index); }

	/**
	 * Before buildStrings has run, decodes the UTF-8 slice between two neighbouring offsets,
	 * dropping two bytes when the first offset is nonzero; a decoding failure returns null.
	 */
	public final String getString(int index) {
		if (strings != null) {
			return strings[index];
		}
		char start = stringOffsets[index];
		int length = stringOffsets[index + 1] - start;
		if (stringOffsets[0] != 0) {
			length -= 2;
		}
		String text = null;
		try {
			text = new String(stringData, start, length, "UTF-8");
		}
		catch (Exception ignored) {
		}
		return text;
	}

	/**
	 * id -1 just clears the table. The stream holds a count, then a length short and the bytes of
	 * each string; the data buffer is the entry size minus two bytes per offset slot, so 3 strings
	 * in a 20-byte entry leave 20 - 8 = 12 bytes. Read errors are swallowed and whatever was read
	 * is still built.
	 */
	public final void loadStrings(int id) {
		strings = null;
		stringData = null;
		stringOffsets = null;
		if (id == -1) {
			return;
		}
		try {
			DataInputStream stream = ResourcePack.getStream(id);
			stringOffsets = new char[stream.readShort() + 1];
			stringData = new byte[ResourcePack.entrySizes[id & 0x3FF] - (stringOffsets.length << 1)];
			int idx = 0;
			char offset = 0;
			for (idx = 0; idx < stringOffsets.length - 1; ++idx) {
				stringOffsets[idx] = offset;
				short size = stream.readShort();
				if (size > 0) {
					stream.readFully(stringData, offset, size);
				}
				offset += size;
			}
			stringOffsets[idx] = offset;
		} catch (Exception ignored) {
		}
		buildStrings();
	}

	/**
	 * strings must be null while the loop runs, because getString returns from strings whenever it
	 * is set.
	 */
	private void buildStrings() {
		strings = null;
		if (stringData != null) {
			String[] built = new String[stringOffsets.length - 1];
			for (int i = 0; i < built.length; ++i) {
				built[i] = getString(i);
			}
			strings = built;
			stringData = null;
			stringOffsets = null;
		}
	}

	public static void drawPixels(Graphics graphics, int[] pixels, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		graphics.drawRGB(pixels, offset, scanlength, x, y, width, height, processAlpha);
	}

	public void setFont(Sprite[] glyphs) { setGlyphs(glyphs); }

	/**
	 * auxC of 255 on glyph 3 marks a set not yet converted, so conversion runs once. Each glyph's
	 * character code is delta-coded in posX (high byte) and posY (low byte) and summed into auxA,
	 * while the old auxA and auxB become the position; deltas 65, 1, 1 give 'A', 'B', 'C', the
	 * ascending order findGlyph needs.
	 */
	public void setGlyphs(Sprite[] glyphs) {
		this.glyphs = glyphs;
		if (this.glyphs != null) {
			Sprite glyph = glyphs[3];
			if (glyph.auxC == 255) {
				glyph.auxC = 0;
				short s = 0;
				for (int i = 0; i < glyphs.length; i++) {
					glyph = glyphs[i];
					s += (glyph.posX << 8) + (glyph.posY & 0xFF);
					glyph.posX = glyph.auxA;
					glyph.posY = glyph.auxB;
					glyph.auxA = s;
				}
			}
		}
	}

	/**
	 * Grows only; the one buffer is reused and overwritten by each text call.
	 */
	private void ensureCharBuffer(int length) {
		if (charBuffer == null || charBuffer.length < length) {
			charBuffer = new char[length];
		}
	}

	public int measureChar(char c) {
		ensureCharBuffer(1);
		charBuffer[0] = c;
		return measureChars(charBuffer, 0, 1);
	}

	/**
	 * Bitmap widths sum each glyph's auxD advance, using glyphs[2].auxC for characters the font
	 * lacks; otherwise the platform font measures.
	 */
	public int measureChars(char[] chars, int offset, int length) {
		if (glyphs != null) {
			int end = length + offset;
			int width = 0;
			for (; offset < end; offset++) {
				Sprite glyph = findGlyph(chars[offset]);
				width += glyph != null ? glyph.auxD : glyphs[2].auxC;
			}
			return width;
		}
		if (length == 0) {
			return 0;
		}
		return font.charsWidth(chars, offset, length);
	}

	/**
	 * Binary search on the character code in auxA, so glyphs must be sorted ascending.
	 */
	public Sprite findGlyph(char c) {
		int low = 0;
		int high = glyphs.length - 1;
		while (low <= high) {
			int mid = low + high >> 1;
			char midChar = (char) glyphs[mid].auxA;
			if (midChar < c) {
				low = mid + 1;
			} else if (midChar <= c) {
				return glyphs[mid];
			} else {
				high = mid - 1;
			}
		}
		return null;
	}

	/**
	 * glyphs[1].auxC is the baseline and glyphs[0].auxC the line height when a bitmap font is set.
	 */
	public int getBaseline() {
		if (glyphs != null) {
			return glyphs[1].auxC;
		}
		return font.getBaselinePosition();
	}

	public int getLineHeight() {
		if (glyphs != null) {
			return glyphs[0].auxC;
		}
		return font.getHeight();
	}

	public void drawText(Graphics graphics, String text, int x, int y, int flags) { drawString(graphics, text, x, y, flags); }

	public void drawString(Graphics graphics, String text, int x, int y, int flags) {
		drawStringRange(graphics, text, 0, text.length(), x, y, flags);
	}

	public void drawStringRange(Graphics graphics, String text, int offset, int length, int x, int y, int flags) {
		ensureCharBuffer(length);
		for (int j = 0; j < length; ++j) {
			charBuffer[j] = text.charAt(offset + j);
		}
		drawChars(graphics, charBuffer, 0, length, x, y, flags);
	}

	/**
	 * Anchors 3 and 6 reverse the advance, and 5 and 6 apply the vertical offset along x. Flag
	 * 0x40 offsets by the baseline and 0x20 by the line height. Flag bit 0 centres by half the
	 * width and flag 8 right-aligns by the full width: for width 41, flag 1 shifts by 20, or by
	 * -(20 + 1) = -21 when reversed. Sprite.isMirrored picks whether the shift and advance run
	 * along y.
	 */
	public void drawChars(Graphics graphics, char[] chars, int offset, int length, int x, int y, int flags) {
		int mirror = (anchor == 3 || anchor == 6) ? 1 : 0;
		int baseOffset = 0;
		if ((flags & 0x40) != 0) {
			baseOffset = getBaseline();
		} else if ((flags & 0x20) != 0) {
			baseOffset = getLineHeight();
		}
		if (anchor == 3) {
			y += baseOffset;
		} else if (anchor == 5) {
			x += baseOffset;
		} else if (anchor == 6) {
			x -= baseOffset;
		} else {
			y -= baseOffset;
		}
		if ((flags & 9) != 0) {
			int width = measureChars(chars, offset, length);
			int shift = width >> (flags & 1);
			if (mirror != 0) {
				shift = -(shift + (width & (flags & 1)));
			}
			if (Sprite.isMirrored(anchor)) {
				y -= shift;
			} else {
				x -= shift;
			}
		}
		if (glyphs != null) {
			int end = length + offset;
			int count = 0;
			for (; offset < end; offset++) {
				Sprite glyph = findGlyph(chars[offset]);
				int advance;
				if (glyph != null) {
					glyph.draw(graphics, x, y, anchor);
					advance = glyph.auxD;
				} else {
					advance = glyphs[2].auxC;
				}
				if (mirror != 0) {
					advance = -advance;
				}
				if (Sprite.isMirrored(anchor)) {
					y += advance;
				} else {
					x += advance;
				}
			}
		} else if (length != 0) {
			if (graphics.getFont() != font) {
				graphics.setFont(font);
			}
			// The platform font path draws with top-left anchoring and does not use the anchor
			// field.
			graphics.drawChars(chars, offset, length, x, y, 20);
		}
	}

	public void loadChunk(int spriteId) { loadSprite(spriteId); }

	public void initSprite(int spriteId) { loadSprite(spriteId); }

	/**
	 * Returns at once if the id is already loaded, ignoring the flag bit; otherwise it appends the
	 * id and one row to every per-resource array. The stream is read in a fixed order: a skipped
	 * byte, animation count, frame counts, repeat counts, frame flags and coordinates, sequence
	 * count, part counts, 2-bit transforms, part bit fields, run lengths, five columns of part
	 * data, then the duration table. An exception ends loading with the rows allocated so far.
	 */
	public void loadSprite(int spriteId) {
		if (frameTable != null) {
			for (int i = 0; i < frameTable.length; ++i) {
				if (spriteId == (frameTable[i] & 0x7FFF)) {
					return;
				}
			}
		}
		frameTable = appendShort(frameTable, (short) spriteId);
		int index = frameTable.length - 1;
		try {
			reader = ResourcePack.getStream(spriteId);
			reader.read();
			int count = reader.readChar();
			frameOffsets = appendIntRow(frameOffsets, count);
			int[] counts = frameOffsets[index];
			int total = accumulateCounts(counts);
			for (int i = 0; i < count; ++i) {
				// The repeat count is 6 signed bits, so a stored 63 reads back in initSprite as
				// -1, an animation that never stops because advanceAnimation only counts down
				// positive values.
				counts[i] |= (0x3F & readSignedVar()) << 10;
			}
			frameFlags = appendByteRow(frameFlags, total);
			byte[] flagRow = frameFlags[index];
			frameCoords = appendIntRow(frameCoords, total);
			int[] coords = frameCoords[index];
			for (int i = 0; i < total; ++i) {
				// The low byte becomes the frame flags and the bits above it seed the coordinate
				// word.
				count = readUnsignedVar();
				flagRow[i] = (byte) count;
				coords[i] = count >> 8;
			}
			readBitFields(coords);
			char seqCount = reader.readChar();
			seqStart = appendCharRow(seqStart, seqCount);
			seqRanges = appendIntRow(seqRanges, seqCount);
			int rangeTotal = accumulateCounts(seqRanges[index]);
			seqFrames = appendIntRow(seqFrames, rangeTotal);
			int[] seqFrameIds = seqFrames[index];
			int bits = 0;
			// Transforms are packed four per byte, most significant pair first: byte 0b11010010
			// gives 3, 1, 0, 2.
			for (int i = 0; i < rangeTotal; ++i) {
				if (bits == 0) {
					count = readUnsignedVar();
					bits = 8;
				}
				bits -= 2;
				seqFrameIds[i] = 3 & count >> bits;
			}
			readBitFields(seqFrameIds);
			int runTotal = 0;
			// Run lengths are ORed in above bit 8 and their prefix sums kept in seqStart.
			for (int i = 0; i < seqCount; ++i) {
				int run = readUnsignedVar();
				seqRanges[index][i] |= run << 8;
				seqStart[index][i] = (char) runTotal;
				runTotal += run;
			}
			partData = appendIntRow(partData, runTotal);
			partFlags = appendCharRow(partFlags, runTotal);
			int[] partInts = partData[index];
			char[] partChars = partFlags[index];
			// Part data comes in columns: one signed value in bits 21 to 31, one 11-bit signed
			// value in bits 10 to 20, then an unsigned value ORed into the low bits; partFlags
			// takes two more columns.
			for (int n = 0; n < runTotal;)
				partInts[n++] = readSignedVar() << 21;
			for (int m = 0; m < runTotal; ++m)
				partInts[m] |= readSignedVar() << 21 >>> 11;
			for (int q = 0; q < runTotal; ++q)
				partInts[q] |= (int) readUnsignedVar();
			for (int u = 0; u < runTotal;)
				partChars[u++] = (char) (readUnsignedVar() << 6);
			for (int v = 0; v < runTotal; ++v)
				partChars[v] |= (char) readUnsignedVar();
			char nameCount = reader.readChar();
			partCounts = appendCharRow(partCounts, nameCount);
			for (int k = 0; k < nameCount; ++k) {
				partCounts[index][k] = (char) readUnsignedVar();
			}
		} catch (Exception ignored) {
		}
		reader = null;
	}

	/**
	 * Each entry becomes start << 16 | count, and the total is returned: counts 3, 2, 4 give
	 * starts 0, 3, 5 and a total of 9.
	 */
	private int accumulateCounts(int[] counts) throws Exception {
		int sum = 0;
		for (int i = 0; i < counts.length;) {
			int value = readUnsignedVar();
			counts[i++] = sum << 16 | value;
			sum += value;
		}
		return sum;
	}

	/**
	 * Three columns in turn: unsigned into bits 22 to 31, then two 10-bit signed values into bits
	 * 12 to 21 and 2 to 11; a stored -1 fills bits 12 to 21 with 0x3FF.
	 */
	private void readBitFields(int[] values) throws Exception {
		int length = values.length;
		for (int i = 0; i < length;)
			values[i++] |= readUnsignedVar() << 22;
		for (int i = 0; i < length; ++i)
			values[i] |= readSignedVar() << 22 >>> 10;
		for (int i = 0; i < length; ++i)
			values[i] |= readSignedVar() << 22 >>> 20;
	}

	/**
	 * Values 0 to 254 take one byte; 255 escapes to an unsigned 16-bit value, so bytes FF 01 00
	 * read as 256.
	 */
	private int readUnsignedVar() throws Exception {
		int read = reader.read();
		if (read == 255) {
			return reader.readChar();
		}
		return read;
	}

	/**
	 * -128 escapes to a signed 16-bit value; any other byte is the value itself.
	 */
	private int readSignedVar() throws Exception {
		byte readByte = reader.readByte();
		if (readByte == -128) {
			return reader.readShort();
		}
		return readByte;
	}

	/**
	 * The append helpers copy the old references into an array one longer and add one new zeroed
	 * row.
	 */
	private short[] appendShort(short[] array, short value) {
		if (array == null) {
			array = new short[0];
		}
		short[] grown = new short[array.length + 1];
		System.arraycopy(array, 0, grown, 0, array.length);
		grown[array.length] = value;
		return grown;
	}

	private int[][] appendIntRow(int[][] rows, int length) {
		if (rows == null) {
			rows = new int[0][];
		}
		int[][] grown = new int[rows.length + 1][];
		System.arraycopy(rows, 0, grown, 0, rows.length);
		grown[rows.length] = new int[length];
		return grown;
	}

	private byte[][] appendByteRow(byte[][] rows, int length) {
		if (rows == null) {
			rows = new byte[0][];
		}
		byte[][] grown = new byte[rows.length + 1][];
		System.arraycopy(rows, 0, grown, 0, rows.length);
		grown[rows.length] = new byte[length];
		return grown;
	}

	private char[][] appendCharRow(char[][] rows, int length) {
		if (rows == null) {
			rows = new char[0][];
		}
		char[][] grown = new char[rows.length + 1][];
		System.arraycopy(rows, 0, grown, 0, rows.length);
		grown[rows.length] = new char[length];
		return grown;
	}

	/**
	 * Grows to exactly the requested length, keeping the contents; it never shrinks.
	 */
	private short[] ensureShortCapacity(short[] array, int length) {
		if (array == null) {
			array = new short[0];
		}
		if (length > array.length) {
			short[] grown = new short[length];
			System.arraycopy(array, 0, grown, 0, array.length);
			array = grown;
		}
		return array;
	}

	public void setSpriteFlag(int frameId, boolean flag) { setFrameFlag(frameId, flag); }

	/**
	 * The id must already be loaded, because the search keeps going until it finds a match.
	 */
	public void setFrameFlag(int frameId, boolean flag) {
		int index = 0;
		while (true) {
			if (frameId == (frameTable[index] & 0x7FFF)) {
				if (flag) {
					frameTable[index] |= 0x8000;
				} else {
					frameTable[index] &= 0x7FFF;
				}
				return;
			}
			++index;
		}
	}

	public void setAnimation(int spriteIndex, int frameId, int entry) { initSprite(spriteIndex, frameId, entry); }

	public void setSpriteFrame(int spriteIndex, int frameId, int entry) { initSprite(spriteIndex, frameId, entry); }

	public void setSpriteSlot(int spriteIndex, int frameId, int entry) { initSprite(spriteIndex, frameId, entry); }

	/**
	 * Each sprite slot takes eight shorts, and the array grows to fit. The row is found by linear
	 * search, the repeat count is sign-extended from bits 10 to 15, and frame, time and offsets
	 * start at zero.
	 */
	public void initSprite(int spriteIndex, int frameId, int entry) {
		int frameIndex;
		for (frameIndex = 0; frameId != (frameTable[frameIndex] & 0x7FFF); ++frameIndex) {
		}
		int base = spriteIndex * 8;
		spriteState = ensureShortCapacity(spriteState, base + 8);
		spriteState[base + 0] = (short) frameIndex;
		spriteState[base + 1] = (short) entry;
		spriteState[base + 2] = 0;
		spriteState[base + 3] = (short) (frameOffsets[frameIndex][entry] << 16 >> 26);
		spriteState[base + 4] = 0;
		spriteState[base + 5] = 0;
		spriteState[base + 6] = 0;
		spriteState[base + 7] = 0;
	}

	public int getAnimationState(int spriteIndex) { return getSpriteFrame(spriteIndex); }

	public int getSpriteFrame(int spriteIndex) {
		return spriteState[spriteIndex * 8 + 2];
	}

	/**
	 * Jumps straight to a frame; the deltas are measured from the previous offset and the time
	 * within the frame restarts.
	 */
	public void setSpriteFrame(int spriteIndex, int frame) {
		int base = spriteIndex * 8;
		short frameIndex = spriteState[base + 0];
		int coord = frameCoords[frameIndex][(frameOffsets[frameIndex][spriteState[base + 1]] >>> 16) + frame];
		int newX = coord << 10 >> 22;
		int newY = coord << 20 >> 22;
		spriteState[base + 2] = (short) frame;
		spriteState[base + 4] = 0;
		deltaX = newX - spriteState[base + 5];
		deltaY = newY - spriteState[base + 6];
		spriteState[base + 5] = (short) newX;
		spriteState[base + 6] = (short) newY;
		spriteState[base + 7] = (short) frame;
	}

	public boolean updateAnimation(int spriteIndex, int elapsed) { return advanceAnimation(spriteIndex, elapsed); }

	public boolean beginAnim(int spriteIndex, int elapsed) { return advanceAnimation(spriteIndex, elapsed); }

	/**
	 * Adds elapsed to the time already spent in the current frame, then walks frames while the
	 * time covers each duration from partCounts. A wrap with positive repeats counts down, and
	 * reaching zero parks on the last frame with time equal to its duration. Any other wrap
	 * subtracts the last frame's offset so the deltas stay relative. The shown frame is the
	 * highest-priority frame passed, ties going to the later one, and a priority-3 frame stops the
	 * walk. Returns false once repeats reach zero.
	 */
	public boolean advanceAnimation(int spriteIndex, int elapsed) {
		int base = spriteIndex * 8;
		int repeats = spriteState[base + 3];
		if (repeats == 0) {
			deltaX = 0;
			deltaY = 0;
			return false;
		}
		short frameIndex = spriteState[base + 0];
		int frame = spriteState[base + 2];
		int time = elapsed + (spriteState[base + 4] & 0xFFFF);
		int oldX = spriteState[base + 5];
		int oldY = spriteState[base + 6];
		int offset = frameOffsets[frameIndex][spriteState[base + 1]];
		int primaryFlagIndex = offset >>> 16;
		int frameCount = offset & 0x3FF;
		int currentFrame = frame;
		int prevPriority = (frame == spriteState[base + 7]) ? 0 : (frameFlags[frameIndex][primaryFlagIndex + frame] >> 6 & 3);
		char duration;
		while (true) {
			duration = partCounts[frameIndex][frameFlags[frameIndex][primaryFlagIndex + frame] & 0x3F];
			if (time < duration) {
				break;
			}
			time -= duration;
			if (++frame == frameCount) {
				if (repeats > 0 && --repeats == 0) {
					time = duration;
					--frame;
					break;
				}
				frame = 0;
				// Offsets restart at frame 0, so the old position is moved back by the last
				// frame's offset.
				int removed = frameCoords[frameIndex][primaryFlagIndex + (frameCount - 1)];
				oldX -= removed << 10 >> 22;
				oldY -= removed << 20 >> 22;
			}
			int priority = frameFlags[frameIndex][primaryFlagIndex + frame] >> 6 & 3;
			if (priority >= prevPriority) {
				prevPriority = priority;
				currentFrame = frame;
				if (priority == 3) {
					break;
				}
			}
		}
		int coord = frameCoords[frameIndex][primaryFlagIndex + frame];
		int x = coord << 10 >> 22;
		int y = coord << 20 >> 22;
		// Blends toward the next frame's offset by time / duration in 1/4096 steps, except on the
		// final frame of the final repeat: x 0, target 10, 30 of 60 ms gives fraction 2048 and x
		// 5. After the last frame the target is the last offset plus frame 0's.
		if ((coord & 3) > 0 && repeats != 0 && (frame + 1 != frameCount || repeats != 1)) {
			int baseX, baseY, nextIndex;
			if (frame + 1 == frameCount) {
				int last = frameCoords[frameIndex][primaryFlagIndex + frame];
				baseX = last << 10 >> 22;
				baseY = last << 20 >> 22;
				nextIndex = 0;
			} else {
				baseX = 0;
				baseY = 0;
				nextIndex = frame + 1;
			}
			int nextCoord = frameCoords[frameIndex][primaryFlagIndex + nextIndex];
			int targetX = baseX + (nextCoord << 10 >> 22);
			int targetY = baseY + (nextCoord << 20 >> 22);
			int fraction = (time << 12) / duration;
			x += (targetX - x) * fraction >> 12;
			y += (targetY - y) * fraction >> 12;
		}
		deltaX = x - oldX;
		deltaY = y - oldY;
		spriteState[base + 2] = (short) frame;
		spriteState[base + 3] = (short) repeats;
		spriteState[base + 4] = (short) time;
		spriteState[base + 5] = (short) x;
		spriteState[base + 6] = (short) y;
		spriteState[base + 7] = (short) currentFrame;
		if (repeats != 0) {
			return true;
		}
		return false;
	}

	public void drawAnimation(Graphics graphics, Sprite[] glyphs, int spriteIndex, int x, int y, int transform) { drawSprite(graphics, glyphs, spriteIndex, x, y, transform); }

	/**
	 * Skips animations with no frames; getFrameIndex also sets currentSequence for drawParts.
	 */
	public void drawSprite(Graphics graphics, Sprite[] glyphs, int spriteIndex, int x, int y, int transform) {
		if (getPartCount(spriteIndex) == 0) {
			return;
		}
		drawParts(graphics, glyphs, getFrameIndex(spriteIndex), x, y, transform);
	}

	/**
	 * Returns the row of the resource id, or -1 when it is not loaded.
	 */
	private int findSequence(int seqId) {
		int index = -1;
		for (int i = 0; i < frameTable.length; ++i) {
			if (seqId == (frameTable[i] & 0x7FFF)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void drawSprite(Graphics graphics, Sprite[] glyphs, int sequence, int frame, int x, int y, int transform) { drawSequence(graphics, glyphs, sequence, frame, x, y, transform); }

	public void drawSpriteFrame(Graphics graphics, Sprite[] glyphs, int sequence, int frame, int x, int y, int transform) { drawSequence(graphics, glyphs, sequence, frame, x, y, transform); }

	/**
	 * Here sequence is a resource id and frame indexes its seqRanges row directly.
	 */
	public void drawSequence(Graphics graphics, Sprite[] glyphs, int sequence, int frame, int x, int y, int transform) {
		currentSequence = findSequence(sequence);
		drawParts(graphics, glyphs, frame, x, y, transform);
	}

	/**
	 * Each part briefly moves its glyph by dx and dy, draws it with the part's transform XORed
	 * with the caller's, and moves it back, so a part transform of 1 with a caller transform of 1
	 * draws with 0.
	 */
	private void drawParts(Graphics graphics, Sprite[] glyphs, int frame, int x, int y, int transform) {
		int packed = seqRanges[currentSequence][frame];
		int index = packed >>> 16;
		int[] counts = seqFrames[currentSequence];
		int end = index + (packed & 0xFF);
		while (index < end) {
			int value = counts[index++];
			int dx = value << 10 >> 22;
			int dy = value << 20 >> 22;
			Sprite glyph = glyphs[value >>> 22];
			glyph.posX += dx;
			glyph.posY += dy;
			glyph.draw(graphics, x, y, value & 3 ^ transform);
			glyph.posX -= dx;
			glyph.posY -= dy;
		}
	}

	/**
	 * The top 10 bits of the shown frame's coordinate word name the sequence frame to draw.
	 */
	private int getFrameIndex(int spriteIndex) {
		int base = spriteIndex * 8;
		currentSequence = spriteState[base + 0];
		short entry = spriteState[base + 1];
		int index = (frameOffsets[currentSequence][entry] >>> 16) + spriteState[base + 7];
		return frameCoords[currentSequence][index] >>> 22;
	}

	/**
	 * The low 10 bits of the packed animation entry, which is its frame count.
	 */
	public int getPartCount(int spriteIndex) {
		int base = spriteIndex * 8;
		short frameIndex = spriteState[base + 0];
		short entry = spriteState[base + 1];
		return frameOffsets[frameIndex][entry] & 0x3FF;
	}

	/**
	 * Swaps buffers so the collected events become keyStates, and the new collection buffer keeps
	 * only the held bits. Any slot pressed in the period is marked held, so a quick tap still
	 * reads as down for one frame. A tap gives 0x81, shown as 0xC1 (pressed and down). A key still
	 * held gives 0x41 now and 0x40 next frame (down but not pressed). The cached masks are then
	 * marked stale.
	 */
	public void syncKeysSwap() {
		synchronized (syncLock) {
			prepareSwap();
			byte[] oldStates = keyStates;
			keyStates = prevKeyStates;
			prevKeyStates = oldStates;
			for (int i = 0; i < 64; ++i) {
				prevKeyStates[i] = (byte) (keyStates[i] & 0x40);
				if ((keyStates[i] & 0x3F) != 0) {
					keyStates[i] |= 0x40;
				}
			}
			lastKeyPending = keyEventPending;
			keyEventPending = false;
			keyMaskA = 1;
			cachedGameKeys = 1;
			keyMaskB = 1;
			finishSwap();
		}
	}

	public void clearKeys() { clearKeyStates(); }

	/**
	 * Drops all counts; a key held at this point gets bit 7 only, so it reads as up until it is
	 * pressed again. Slot 0 is never used.
	 */
	public void clearKeyStates() {
		synchronized (syncLock) {
			for (int i = 1; i < 64; ++i) {
				if ((keyStates[i] & 0x40) != 0) {
					prevKeyStates[i] = -128;
				} else {
					prevKeyStates[i] = 0;
				}
				keyStates[i] = 0;
			}
			keyEventPending = false;
			lastKeyPending = false;
			keyMaskA = 1;
			cachedGameKeys = 1;
			keyMaskB = 1;
		}
	}

	// Pressed since the last frame: the count bits, so a key held down acts once.
	public boolean isKeyPressed(byte key) { return hasFlag(key, (byte) 0x3F); }

	/**
	 * Tests the held bit, which syncKeysSwap also sets for any key pressed during the last period.
	 */
	public boolean isKeyDown(byte key) {
		return hasFlag(key, (byte)64);
	}

	/**
	 * Slot 0 and out-of-range values give -1, which getKeyState reads as state 0.
	 */
	private int normalizeKey(int index) {
		if (index == 0 || index >= 64 || index < 0) {
			return -1;
		}
		if (index < 0) {
			index = 63 - index;
		}
		return index;
	}

	private boolean hasFlag(byte key, byte mask) {
		if ((getKeyState(key) & mask) != 0) {
			return true;
		}
		return false;
	}

	private byte getKeyState(byte key) {
		int index = normalizeKey(key);
		byte state = 0;
		if (index >= 0) {
			state = keyStates[index];
		}
		return state;
	}

	/**
	 * The first press after the canvas is shown again ends the pause: it restores pausedNow from
	 * resumeFlag and sets exitPending so the game thread runs changeState(5).
	 */
	public void keyPressed(int keyCode) {
		if (pauseRequested && wasShown) {
			pauseRequested = false;
			pausedNow = resumeFlag;
			exitPending = true;
		}
		int mapped = mapKey(keyCode);
		setKey(mapped, true);
		super.keyPressed(mapped);
	}

	public void keyReleased(int keyCode) {
		int mapped = mapKey(keyCode);
		setKey(mapped, false);
		super.keyReleased(mapped);
	}

	public void keyRepeated(int keyCode) {
		super.keyRepeated(keyCode);
	}

	/**
	 * Every slot mapped to the code is updated. A press on a slot already held in the collection
	 * buffer, as with auto-repeat, is ignored, while a release is always applied.
	 */
	private void setKey(int key, boolean pressed) {
		if (key == 0) {
			return;
		}
		synchronized (syncLock) {
			if (pressed) {
				boolean ignored = false;
				if (ignoredKeys != null) {
					for (int j = ignoredKeys.length - 1; j >= 0; --j) {
						if (key == ignoredKeys[j]) {
							ignored = true;
							break;
						}
					}
				}
				if (!ignored) {
					keyEventPending = true;
				}
			}
			for (int slot = 1; slot < 64; ++slot) {
				if (keyMap[slot] == key && (!pressed || (prevKeyStates[slot] & 0x40) == 0)) {
					setKeyState(slot, pressed);
				}
			}
		}
	}

	/**
	 * The press count saturates at 63, the most 6 bits hold. A release only counts when the key
	 * was held; it sets bit 7, clears the held bit and keeps the count.
	 */
	private void setKeyState(int slot, boolean pressed) {
		if (pressed) {
			keyEventPending = true;
		}
		byte count = (byte) (prevKeyStates[slot] & 0x3F);
		if (pressed) {
			if (count < 63) {
				++count;
			}
			prevKeyStates[slot] = (byte) (0x40 | count);
		} else if ((prevKeyStates[slot] & 0x40) != 0) {
			prevKeyStates[slot] = (byte) (0xFFFFFF80 | count);
		}
	}

	private int mapKey(int keyCode) {
		return keyCode;
	}

	private void prepareSwap() {
	}

	private void finishSwap() {
	}

	/**
	 * Bit n is set when slot n is held, for slots 1 to 31; the value is cached until the next swap
	 * or clear.
	 */
	public int getGameKeys() {
		if (cachedGameKeys == 1) {
			cachedGameKeys = packKeyBits((byte) 64);
		}
		return cachedGameKeys;
	}

	/**
	 * Slots 32 to 63 do not fit in the int mask and are left out.
	 */
	private int packKeyBits(byte mask) {
		int bits = 0;
		for (int i = 1; i < 32; ++i) {
			if ((keyStates[i] & mask) != 0) {
				bits |= 1 << i;
			}
		}
		return bits;
	}

	private void onLoad() {
	}

	private void onInit() {
	}

	private void onViewChanged() {
	}

	public void setMaxFrameTime(int maxFrameMs) {
		this.maxFrameMs = maxFrameMs;
	}

	public void setTargetFrameTime(int targetFrameMs) {
		this.targetFrameMs = targetFrameMs;
	}

	public int getFrameDelay() {
		return frameDelayMs;
	}

	private final void onBeforeUpdate() {
	}

	private void onConstruct() {
	}

	private void onPreUpdate() {
	}

	private void onSetup() {
	}

	/**
	 * Repaints the platform starts on its own only flag a full repaint, because renderFrame runs
	 * only when the game thread set paintPending. When the screen and view sizes differ, the view
	 * is translated and, on frames with letterbox set, the margins are painted black: 300x200 on
	 * 320x240 gives offsets 10 and 20 with bars 20 tall and 10 wide.
	 */
	public final void paint(Graphics graphics) {
		if (!isShown() || graphics == null) {
			needsRepaint = true;
			return;
		}
		if (!paintPending) {
			return;
		}
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		boolean sizeChanged = screenWidth != viewWidth || screenHeight != viewHeight;
		if (sizeChanged) {
			if (letterbox) {
				int barSize = (screenHeight - viewHeight + 1) >>> 1;
				graphics.setColor(0xFF000000);
				if (barSize > 0) {
					if (offsetY > 0) {
						graphics.fillRect(0, 0, screenWidth, offsetY);
					}
					graphics.fillRect(0, screenHeight - barSize, screenWidth, barSize);
				}
				int sideBarSize = (screenWidth - viewWidth + 1) >>> 1;
				if (sideBarSize > 0) {
					if (offsetX > 0) {
						graphics.fillRect(0, offsetY, offsetX, viewHeight);
					}
					graphics.fillRect(screenWidth - sideBarSize, offsetY, sideBarSize, viewHeight);
				}
			}
			graphics.translate(offsetX, offsetY);
		}
		applyClip(graphics);
		renderFrame(graphics);
		paintPending = false;
	}

	/**
	 * Sizes of zero or less fall back to the screen size. Offsets centre the view, and a negative
	 * difference is raised by one before halving so odd values round toward zero: -11 gives -5
	 * rather than -6.
	 */
	public void setViewSize(int width, int height) {
		needsRepaint = true;
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		if (width <= 0) {
			width = screenWidth;
		}
		if (height <= 0) {
			height = screenHeight;
		}
		viewWidth = width;
		viewHeight = height;
		offsetX = screenWidth - width;
		offsetY = screenHeight - height;
		if (offsetX < 0) {
			++offsetX;
		}
		if (offsetY < 0) {
			++offsetY;
		}
		offsetY >>= 1;
		offsetX >>= 1;
		onViewChanged();
	}

	public void applyClip(Graphics graphics) {
		graphics.setClip(0, 0, viewWidth, viewHeight);
	}

	/**
	 * Fixed logical screen size used for all view layout; the canvas's reported size is not
	 * consulted.
	 */
	public int getScreenWidth() {
		return 320;
	}

	public int getScreenHeight() {
		return 240;
	}

	public void requestRepaint() {
		needsRepaint = true;
	}

	/**
	 * State 3 shuts down once: runState 4 ends the run loop, the task runner is shut down and the
	 * MIDlet reports itself destroyed. States 0 to 2 request a full repaint, restart frame timing
	 * and clear keys; other values, such as 5, do nothing here.
	 */
	public void changeState(int state) {
		if (state == 3) {
			if (runState == 4) {
				return;
			}
			runState = 4;
			gameThread = null;
			if (taskRunner != null) {
				taskRunner.shutdown();
			}
			midlet.notifyDestroyed();
		}
		if (state == 0 || state == 1 || state == 2) {
			needsRepaint = true;
			firstFrame = true;
			clearKeyStates();
		}
	}

	public final void hideNotify() {
		setVisibility(1);
	}

	/**
	 * Raising runState to 2 also releases run() from its startup wait.
	 */
	public final void showNotify() {
		setVisibility(2);
		if (runState < 2) {
			runState = 2;
		}
	}

	/**
	 * Ignored after shutdown; values other than 1 and 2 go straight to changeState. Hide and show
	 * are only queued once the loop is running (runState 3), under the thread's monitor, with a
	 * timestamp for the resume delay.
	 */
	public void setVisibility(int visibility) {
		if (runState == 4) {
			return;
		}
		if (visibility == 3) {
			changeState(visibility);
		} else if (visibility != 1 && visibility != 2) {
			changeState(visibility);
		} else if (runState == 3) {
			if (gameThread == null) {
				pendingVisibility = visibility;
				visibilityTime = System.currentTimeMillis();
			} else {
				synchronized (gameThread) {
					pendingVisibility = visibility;
					visibilityTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Runs on the game thread. Any queued change first pauses, unless already hidden: it stops
	 * tasks, saves pausedNow into resumeFlag and applies state 1. A hide is then cleared. A show
	 * waits until the canvas is shown and 750 ms have passed since the request, then applies state
	 * 2. A new request during the wait goes round the outer loop again.
	 */
	private void processVisibility() {
		while (pendingVisibility != -1) {
			if (visibilityState != 1) {
				if (taskRunner != null) {
					taskRunner.stop(-1);
				}
				wasShown = false;
				if (!pauseRequested) {
					pauseRequested = true;
					initFlags(false);
					resumeFlag = pausedNow;
					pausedNow = false;
				}
				changeState(1);
				visibilityState = 1;
			}
			synchronized (gameThread) {
				if (pendingVisibility == 1) {
					pendingVisibility = -1;
				}
			}
			while (pendingVisibility == 2 && !isShown()) {
				sleepMs(50L);
			}
			// Resume only after the canvas has stayed visible for a while.
			while (pendingVisibility == 2 && isShown()) {
				if ((int)(System.currentTimeMillis() - visibilityTime) < 750) {
					sleepMs(250L);
				} else {
					synchronized (gameThread) {
						if (pendingVisibility != 2) {
							// Another request arrived meanwhile; the loop condition re-reads it.
							continue;
						}
						pendingVisibility = -1;
					}
					if (taskRunner != null) {
						taskRunner.stop(-1);
					}
					changeState(2);
					visibilityState = 2;
					wasShown = true;
				}
			}
		}
		// Set by the first key press after resuming; state 5 reaches changeState only after
		// visibility has settled.
		if (exitPending) {
			exitPending = false;
			changeState(5);
		}
	}

	public boolean platformRequest(String url) {
		return openUrl(url);
	}

	/**
	 * Stops tasks first; when the platform call reports that the MIDlet must exit, shuts down
	 * through setVisibility(3). Any exception returns false.
	 */
	public boolean openUrl(String url) {
		boolean ok = true;
		if (taskRunner != null) {
			taskRunner.stop(-1);
		}
		try {
			if (getMIDlet().platformRequest(url)) {
				setVisibility(3);
			}
		} catch (Throwable t) {
			ok = false;
		}
		return ok;
	}

	private final void onFrameBegin() {
	}

	private final void onFrameEnd() {
	}

	public void sizeChanged(int width, int height) {
		requestRepaint();
	}

	public void onSaveData(int id, byte[] data) {
	}

	public final void run() {
		runState = 1;
		while (runState == 1) {
			sleepMs(50L);
		}
		onInit();
		onSetup();
		onLoad();
		runState = 3;
		changeState(0);
		while (runState != 4) {
			onFrameBegin();
			processVisibility();
			if (isShown()) {
				long now = System.currentTimeMillis();
				if (firstFrame) {
					firstFrame = false;
					frameDelayMs = targetFrameMs;
				} else {
					// The measured delay is clamped to maxFrameMs, including negative values from
					// a clock change. With target 40, a measured 25 sleeps 15 and reports 40; a
					// measured 35 sleeps at least 10 but advances now by only 5, so timing resumes
					// from the expected wake time.
					int elapsed = (int) (now - lastFrameTime);
					if (elapsed > maxFrameMs || elapsed < 0) {
						elapsed = maxFrameMs;
					}
					frameDelayMs = elapsed;
					if (frameDelayMs < targetFrameMs) {
						int wait = targetFrameMs - frameDelayMs;
						if (wait < 10) {
							wait = 10;
						}
						int extra = targetFrameMs - frameDelayMs;
						frameDelayMs += extra;
						now += extra;
						sleepMs(wait);
					}
				}
				lastFrameTime = now;
				if (backlightEnabled) {
					refreshBacklight();
				}
				onFrameEnd();
				onPreUpdate();
				flushPendingSave();
				updateGame();
				// Stops at once if updateGame or the task runner shut the canvas down.
				if (runState == 4) {
					return;
				}
				if (taskRunner != null && isShown()) {
					onBeforeUpdate();
					taskRunner.run();
				}
				if (runState == 4) {
					return;
				}
				if (isShown()) {
					// Bars are painted only on frames that follow a full-repaint request.
					letterbox = needsRepaint;
					needsRepaint = false;
					paintPending = true;
					long repaintStart = System.currentTimeMillis();
					// Waits up to 250 ms for paint to consume paintPending; a timeout or the
					// canvas being hidden requests a full repaint for the next frame.
					do {
						repaint();
						serviceRepaints();
						if (paintPending) {
							if ((int)(System.currentTimeMillis() - repaintStart) > 250 || !isShown()) {
								needsRepaint = true;
								break;
							}
							Thread.yield();
							if (!paintPending) {
								break;
							}
							sleepMs(20L);
						}
					} while (paintPending);
					paintPending = false;
				}
			} else {
				// While hidden, polls every 100 ms and starts timing afresh when shown.
				sleepMs(100L);
				firstFrame = true;
			}
			Thread.yield();
		}
		if (runState == 4) {
			instance = null;
		}
	}

	static {
		// Slots 16 to 25 take character codes 48 to 57, the digits 0 to 9, and slots 3 and 10 take
		// 35 and 42, '#' and '*'.
		keyMap[1] = -1;
		keyMap[2] = -3;
		keyMap[3] = 35;
		keyMap[4] = -8;
		keyMap[5] = -4;
		keyMap[6] = -2;
		keyMap[8] = -5;
		keyMap[9] = -10;
		keyMap[10] = 42;

		for (int i = 0; i < 10; ++i) {
			keyMap[16 + i] = 48 + i;
		}
		keyMap[27] = -6;
		keyMap[29] = -7;
	}

}
