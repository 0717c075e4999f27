/**
 * Settings a placeable control accepts: enabled state, bounds, position and index.
 */
public interface Control {

    public void setEnabled(boolean enabled);

    public void setBounds(int x, int y, int width, int height);

    public void setPosition(int x, int y);

    public void setIndex(int index);
}
