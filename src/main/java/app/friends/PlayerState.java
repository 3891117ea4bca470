/*
 * Integer constants naming four player states, from idle to completed.
 */
package app.friends;

public interface PlayerState {


    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_PLAYING = 3;
    int STATE_COMPLETED = 4;


}
