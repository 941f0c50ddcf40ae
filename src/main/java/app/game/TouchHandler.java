/*
 * Groups one TouchState with an array of button touch areas and their count.
 */
package app.game;

public final class TouchHandler {
    public TouchState touchState = new TouchState();
    public ButtonSprite[] touchAreas;
    public int touchAreaCount;

    public final ButtonSprite[] getTouchAreas() {
        return touchAreas;
    }
}
