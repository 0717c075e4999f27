/*
 * Draws one rectangular region of a shared sheet image, shifting the region's stored offset to
 * follow the drawRegion transform so flipped or rotated frames keep their anchor. setFrameData
 * fills the geometry from a ten-value record, loadSheet gives one decoded image to a whole array
 * of sprites, and draw reads both, so sheet must be set before draw is called.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rendering helper: draws an image region with a flip/rotation transform.
 * Several sprites can share one sheet image.
 */
public class Sprite extends Entity {
    public static final short[] FRAME_TABLE;
    public short posX;
    public short posY;
    public short width;
    public short height;
    public short auxA;
    public short auxB;
    public short auxC;
    public short auxD;
    public short srcX;
    public short srcY;
    private static int reservedValue;
    public Image sheet;
    public static boolean isMirrored(int orientation) {
        boolean mirrored = false;
        if ((orientation & 4) != 0) {
            mirrored = true;
        }
        return mirrored;
    }
    /**
     * With bit 4 set (transforms 4 to 7, which swap axes) the on-screen x extent comes from posY
     * and height; a flip bit moves the region to its negated far edge, e.g. posX 3, width 10,
     * orientation 2 gives -13.
     */
    public int getOffsetX(int orientation) {
        if ((orientation & 0x4) != 0) {
            return ((orientation & 0x1) == 0 ? this.posY : -(this.posY + this.height));
        }
        return ((orientation & 0x2) == 0 ? this.posX : -(this.posX + this.width));
    }
    /**
     * Same scheme as getOffsetX with the flip bits traded, so bit 1 flips the unrotated y and bit
     * 2 the rotated one.
     */
    public int getOffsetY(int orientation) {
        if ((orientation & 0x4) != 0) {
            return (int) ((orientation & 0x2) == 0 ? this.posX : -(this.posX + this.width));
        }
        return (int) ((orientation & 0x1) == 0 ? this.posY : -(this.posY + this.height));
    }
    public void draw(Graphics gfx, int x, int y, int orientation) {
        int drawX = x + this.getOffsetX(orientation);
        int drawY = y + this.getOffsetY(orientation);
        short w = this.width;
        short h = this.height;
        short sx = this.srcX;
        short sy = this.srcY;
        // Zero or negative sizes draw nothing; 0x14 is TOP|LEFT, so drawX, drawY is the region's
        // top-left corner.
        if (w > 0 && h > 0) 
        	gfx.drawRegion(this.sheet, sx, sy, w, h, orientation, drawX, drawY, 0x14);
        
    }
    public static void loadSheet(Sprite[] sprites, int resId, byte[] packedData) {
        Image sharedImage = ResourcePack.loadImage(resId, packedData);
        for (int i = 0; i < sprites.length; i++) sprites[i].sheet = sharedImage;
    }
    /**
     * Needs at least ten entries, read in this fixed order.
     */
    public void setFrameData(short[] frameData) {
        this.posX = frameData[0];
        this.posY = frameData[1];
        this.srcX = frameData[2];
        this.srcY = frameData[3];
        this.width = frameData[4];
        this.height = frameData[5];
        this.auxA = frameData[6];
        this.auxB = frameData[7];
        this.auxC = frameData[8];
        this.auxD = frameData[9];
    }
    static {
        FRAME_TABLE = new short[] {
            0x0, 0x4000, 0x2000, 0x6000, 0x405A, 0x10E, 0x5A, 0x410E
        };
        reservedValue = 0xD8E4;
    }
}
