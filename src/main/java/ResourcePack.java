/*
 * Loads numbered entries from resource pack files and hands them out as byte copies, streams,
 * images or sprite arrays. An id holds the pack number above bit 10 and the entry index in its low
 * 10 bits. loadPack reads a pack into the shared static arrays only when the pack number changes,
 * and each getter finds its entry by adding up the sizes of the entries before it. All state is
 * static, so one pack is held at a time.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourcePack
{
  /**
   * Created lazily and used only to reach the class for getResourceAsStream.
   */
  private static ResourcePack instance = null;
  /**
   * -1 when nothing is loaded; ids in pack 0 never trigger a load and read whatever pack is held.
   */
  static int currentPack = -1;
  static int[] entrySizes = (int[])null;
  static byte[] packData = null;
  protected static byte[] entryFlags = null;
  static boolean[] headerFlags = (boolean[])null;
  static byte[] fieldWidths = (byte[])null;
  static short[] fieldValues = (short[])null;
  private static int chunkOffset;
  private static StringBuffer pathBuffer = new StringBuffer(8);
  
  private static ResourcePack getInstance()
  {
    if (instance == null) {
      instance = new ResourcePack();
    }
    return instance;
  }
  
  private ResourcePack() {}
  
  public static Sprite[] readResource(int id) { return getSprites(id); }

  public static Sprite[] getSprites(int id)
  {
    return loadSprites(id, null);
  }
  
  public static Sprite[] loadSprites(int id, byte[] palette)
  {
    try
    {
      DataInputStream in = getStream(id);
      char format = in.readChar();
      in.readByte();
      // The stored length less 4 is the size of the field block that follows the two 16-bit header
      // words.
      int dataLength = in.readShort() - 4;
      byte[] data = new byte[dataLength];
      int fieldMask = in.readChar();
      int countBits = in.readChar();
      in.readFully(data);
      if (headerFlags == null)
      {
        headerFlags = new boolean[17];
        fieldWidths = new byte[10];
        fieldValues = new short[10];
      }
      // Bit 15 of the count word becomes flag 16 and the low 12 bits give the sprite count; a
      // cleared mask bit marks a flag as set.
      headerFlags[16] = ((countBits & 0x8000) != 0);
      int count = countBits & 0xFFF;
      for (int bit = 0; bit < 16; bit++) {
        headerFlags[bit] = ((fieldMask >> bit & 0x1) == 0);
      }
      // each field is absent (0), one byte (1) or two bytes (2) wide
      int flagIndex = 5;
      int field = 0;
      // Group 0 covers fields 0–1 and groups 1 and 2 cover fields 2–5 and 6–9; flags 0–2 say
      // whether a group is present, and flags from 5 on, consumed only by present fields, choose
      // two bytes over one. With flags 0 and 5 set and the rest clear, field 0 is 2 bytes, field 1
      // is 1 byte and fields 2–9 are absent.
      for (int group = 0; group < 3; group++) {
        for (int member = 0; member < (group == 0 ? 2 : 4); member++) {
          fieldWidths[(field++)] = (byte)(headerFlags[group] ? headerFlags[(flagIndex++)] ? 2 : 1 : 0);
        }
      }
      Sprite[] sprites = new Sprite[count];
      for (int index = 0; index < count; index++) {
        sprites[index] = new Sprite();
      }
      Sprite.loadSheet(sprites, format, palette);
      for (int index = 0; index < count; index++)
      {
        int offset = 0;
        // Each present field is a column of count values, one per sprite, so sprite index sits at
        // the column start plus index shifted by the width.
        for (int fieldIndex = 0; fieldIndex < fieldValues.length; fieldIndex++)
        {
          int value = 0;
          int shift = fieldWidths[fieldIndex] - 1;
          if (shift >= 0)
          {
            int pos = offset + (index << shift);
            if (shift == 0)
            {
              value = data[pos];
              // One-byte values of fields 0, 1, 6 and 7 keep their sign; the others are read as 0
              // to 255.
              if ((fieldIndex > 1) && (fieldIndex != 6) && (fieldIndex != 7)) {
                value &= 0xFF;
              }
            }
            else
            {
              // Big-endian; values above 32767 become negative in the short cast below.
              value = (data[pos] & 0xFF) << 8 | data[(pos + 1)] & 0xFF;
            }
            // Moves to the next column: pos plus (count - index) << shift equals the column start
            // plus count << shift, so 3 sprites with two-byte fields advance it 6 bytes.
            offset = pos + (count - index << shift);
          }
          // Absent fields store 0; fieldValues is reused and overwritten for every sprite.
          fieldValues[fieldIndex] = ((short)value);
        }
        sprites[index].setFrameData(fieldValues);
      }
      return sprites;
    }
    catch (Exception e)
    {
      // Any read or index failure yields null rather than a partial array.
      return null;
    }
  }
  
  public static Image createImage(byte[] data, int offset, int length)
  {
    return Image.createImage(data, offset, length);
  }
  
  public static Image getImage(int id)
  {
    return loadImage(id, null);
  }
  
  public static Image loadImage(int id, byte[] palette)
  {
    loadPack(id);
    // For example id 2051 loads pack 2 and reads entry 3.
    id &= 0x3FF;
    int offset = getOffset(id);
    // swap the palette in, decode, then swap it back out
    swapPalette(packData, offset, palette);
    Image image = createImage(packData, offset, entrySizes[id]);
    // Swapping a second time puts both the pack bytes and the caller's palette array back as they
    // were.
    swapPalette(packData, offset, palette);
    return image;
  }
  
  private static void swapPalette(byte[] data, int offset, byte[] palette)
  {
    if (palette != null)
    {
      DataInputStream in = openStream(data, offset, data.length - offset);
      try
      {
        // findPaletteLength leaves chunkOffset at the palette data, relative to the entry start,
        // so it has to run before the copy; an image with no palette chunk is left alone.
        if (findPaletteLength(in) != -1)
        {
          int index = 0;
          for (int pos = offset + chunkOffset; index < palette.length; pos++)
          {
            byte value = data[pos];
            data[pos] = palette[index];
            palette[index] = value;
            index++;
          }
        }
      }
      catch (Exception e) {}
    }
  }
  
  private static int findPaletteLength(DataInputStream in)
    throws IOException
  {
    // Returns the palette chunk's data length, or -1 when the end chunk comes first.
    int length = -1;
    // skip the PNG signature
    in.skip(8L);
    chunkOffset = 8;
    for (;;)
    {
      int chunkLength = in.readInt();
      int chunkType = in.readInt();
      chunkOffset += 8;
      // PLTE chunk
      if (1347179589 == chunkType)
      {
        length = chunkLength;
        break;
      }
      // IEND chunk
      if (1229278788 == chunkType) {
        break;
      }
      // Each skipped chunk is followed by a 4-byte CRC.
      in.skip(chunkLength + 4);
      chunkOffset += chunkLength + 4;
    }
    return length;
  }
  
  public static byte[] getBytes(int id)
  {
    loadPack(id);
    id &= 0x3FF;
    // The result is a copy, so changing it leaves the pack untouched.
    byte[] bytes = new byte[entrySizes[id]];
    System.arraycopy(packData, getOffset(id), bytes, 0, bytes.length);
    return bytes;
  }
  
  public static DataInputStream getStream(int id)
  {
    loadPack(id);
    id &= 0x3FF;
    return openStream(packData, getOffset(id), entrySizes[id]);
  }
  
  static int getOffset(int entry)
  {
    // Sizes 10, 20 and 5 put entry 2 at offset 30; the cost grows with the index.
    int offset = 0;
    while (--entry >= 0) {
      offset += entrySizes[entry];
    }
    return offset;
  }
  
  static void loadPack(int id)
  {
    int pack = id >> 10;
    if ((pack == 0) || (pack == currentPack)) {
      return;
    }
    // The previous pack is dropped before the new one is read; read failures are swallowed.
    readPack(null);
    if (pack > 0) {
      try
      {
        StringBuffer path = pathBuffer;
        path.setLength(0);
        path.append('/');
        // Builds a path such as /RP3.rp for pack 3.
        path.append("RP");
        path.append(pack);
        path.append(".rp");
        String name = path.toString();
        DataInputStream in = new DataInputStream(getInstance().getClass().getResourceAsStream(name));
        readPack(in);
        in.close();
      }
      catch (Exception e) {}
    }
    currentPack = pack;
  }
  
  public static boolean readPack(DataInputStream in)
  {
    // Layout: a flag byte whose low bit picks the size width, an unsigned 16-bit entry count, the
    // sizes, one flag byte per entry, a 32-bit data length, then the data.
    boolean result = false;
    entrySizes = null;
    entryFlags = null;
    packData = null;
    if (in == null)
    {
      currentPack = -1;
    }
    else
    {
      currentPack = 0;
      try
      {
        // Addition binds before the shift, so the width is 2 bytes when the low bit is 0 and 4
        // when it is 1.
        int sizeWidth = 1 + (in.read() & 0x1) << 1;
        int entryCount = in.readChar() & 0xFFFF;
        byte[] sizeBytes = new byte[sizeWidth * entryCount];
        in.readFully(sizeBytes);
        entrySizes = new int[entryCount];
        int pos = 0;
        int total = 0;
        for (int entry = 0; entry < entryCount; entry++)
        {
          for (int b = sizeWidth - 1; b >= 0; b--) {
            // Sizes are big-endian: width 2 with bytes 0x01 0x2C gives 300.
            entrySizes[entry] |= (sizeBytes[(pos++)] & 0xFF) << (b << 3);
          }
          total += entrySizes[entry];
        }
        entryFlags = new byte[entryCount];
        in.readFully(entryFlags);
        packData = new byte[in.readInt()];
        in.readFully(packData);
        result = true;
      }
      catch (Exception e)
      {
        result = false;
      }
    }
    return result;
  }
  
  static DataInputStream openStream(byte[] data, int offset, int length)
  {
    // The stream sees only length bytes from offset and reads the shared array directly.
    return new DataInputStream(new ByteArrayInputStream(data, offset, length));
  }
}
