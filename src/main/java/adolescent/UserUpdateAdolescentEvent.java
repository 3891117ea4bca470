package adolescent;

/**
 * The user's adolescent setting changed, under the name the EventBus index registers for the main
 * screen's onUserUpdateAdolescentEvent (which takes a teenmode.AdolescentUpdateEvent).
 */
public class UserUpdateAdolescentEvent extends teenmode.AdolescentUpdateEvent {
}
