/*
 * Callback implemented to receive InputEvent objects carrying a player and button.
 */
package CyraLin;

public interface InputListener
{
    void handleInputEvent(InputEvent e);
}
