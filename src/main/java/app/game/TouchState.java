package app.game;

public final class TouchState {
    public ButtonSprite mActiveArea;
    public int mPressX, mPressY;
    public int mDeltaX, mDeltaY;
    public int mMoveX, mMoveY;
    public boolean mPressed, mDragging;
    public int mActivePointerId = ACTIVE_POINTER_ID_UNSET;
    /**
     * Sentinel meaning no pointer is tracked; reset restores it.
     */
    static final int ACTIVE_POINTER_ID_UNSET = 444444;

    /**
     * Returns to idle and clears the active area's touching flag. mMoveX and mMoveY are left
     * unchanged.
     */
    public final void reset() {
        mActivePointerId = ACTIVE_POINTER_ID_UNSET;
        mPressY = 0;
        mPressX = 0;
        mDeltaY = 0;
        mDeltaX = 0;

        mPressed = false;
        mDragging = false;
        if (mActiveArea != null) {
            if (mActiveArea != null)
                mActiveArea.mTouching = false;
            mActiveArea = null;
        }
    }
}
