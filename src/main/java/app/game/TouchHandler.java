package app.game;

public final class TouchHandler {
    public TouchState mTouchState = new TouchState();
    public ButtonSprite[] mTouchAreas;
    public int mSelectedIndex;

    /**
     * Returns the live array, not a copy; null until something assigns it.
     */
    public final ButtonSprite[] getTouchAreas() {
        return mTouchAreas;
    }
}
