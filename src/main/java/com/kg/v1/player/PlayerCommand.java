/*
 * Twelve numeric command constants and one method that takes a command id and returns an int
 * result.
 */
package com.kg.v1.player;

public interface PlayerCommand {
    int CMD_ONE = 1;
    int CMD_TWO = 2;
    int CMD_THREE = 3;
    int CMD_FOUR = 4;
    int CMD_FIVE = 5;
    int CMD_SIX = 6;
    int CMD_SEVEN = 7;
    int CMD_EIGHT = 8;
    int CMD_NINE = 9;
    int CMD_TEN = 10;
    int CMD_ELEVEN = 11;
    int CMD_TWELVE = 12;

    int simpleCommand(int commandId);
}
