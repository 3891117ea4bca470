/*
 * Change kinds placed in a CardGroup's order field by CardGroupManager.
 */
package app.cards;

public interface UpdateType {

    int TYPE_UPDATE = 1;
    int TYPE_REMOVE = 2;
}
