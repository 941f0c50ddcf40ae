package app.game;

public final class TouchState {
    public ButtonSprite activeArea;
    public int pressCount, releaseCount;
    public int deltaX, deltaY;
    public int moveX, moveY;
    public boolean moved, dragging;
    public int activePointerId = ACTIVE_POINTER_ID_UNSET;
    /**
     * Sentinel meaning no pointer is tracked; reset restores it.
     */
    static final int ACTIVE_POINTER_ID_UNSET = 444444;

    /**
     * Returns to idle and clears the active area's touching flag. moveX and moveY are left
     * unchanged.
     */
    public final void reset() {
        activePointerId = ACTIVE_POINTER_ID_UNSET;
        releaseCount = 0;
        pressCount = 0;
        deltaY = 0;
        deltaX = 0;

        moved = false;
        dragging = false;
        if (activeArea != null) {
            if (activeArea != null)
                activeArea.touching = false;
            activeArea = null;
        }
    }
}
