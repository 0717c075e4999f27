import javax.microedition.lcdui.Image;

/**
 * The name GameScreen loads its sprite sets and images by; the packs are read by ResourcePack.
 */
public class Resources {

	public static Sprite[] loadSpriteSet(int id) { return ResourcePack.getSprites(id); }

	public static Image getImage(int id) { return ResourcePack.getImage(id); }
}
