/**
 * Empty abstract base with no members; Sprite is declared as its subclass.
 */
public abstract class Entity {

}
