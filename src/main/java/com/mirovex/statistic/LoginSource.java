/*
 * Names the places a login can start from and turns each into from, type and count values. from()
 * is the constant's position plus one, so the declaration order fixes every number reported. The
 * nested Type1, Type5 and Type7 enums carry their own type codes and borrow from() from HOME_POP,
 * TASK_TAB and MINE_PAGE, giving 1, 5 and 7. bind2Map copies the three values into a caller's map,
 * and setType changes the type held by a shared enum constant.
 */
package com.mirovex.statistic;

import java.util.Map;

public enum LoginSource implements TypeAction {
    /**
     * Inserting or removing a constant shifts the from() value of every constant after it; adding
     * one before GOLD_PAN would move it from 9 to 10.
     */
    HOME_POP(false, 0), // type 为0
    MINE_TAB_POP(false, 0), // type 为0
    @Deprecated
    HOME_CLICK_GOLD_BTN,
    SHOT_TOOLS(true, 1),
    /** 展示type 包括 {@link Type5} */
    TASK_TAB(true),

    @Deprecated
    WALLET_PAGE(true, 1),
    MINE_PAGE(true),
    COMMENT_SEND,
    GOLD_PAN;
    /**
     * Starts at 0 for every constant and changes only through setType; each enum constant is one
     * shared instance, so a value set in one place is seen everywhere until it is set again.
     */
    int type;
    int count;

    /**
     * Reached only through the no-arg constructor (HOME_CLICK_GOLD_BTN, COMMENT_SEND and GOLD_PAN).
     * count is 0 for every constant.
     */
    LoginSource(int type, int count) {
        this.type = type;
        this.count = count;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean hasType() {
        // LoginSource constants report no type of their own here; the nested enums return true.
        return false;
    }

    @Override
    public int from() {
        // Deprecated constants still occupy positions, so HOME_CLICK_GOLD_BTN gives 3 and
        // WALLET_PAGE gives 6.
        return ordinal() + 1;
    }

    /**
     * 展示type
     */
    public enum Type1 implements TypeAction {
        /**
         * The codes are not consecutive; no Type1 constant uses 4 to 6, and getType() returns the
         * number in parentheses, not the position.
         */
        redPacketGuidLogin(1),
        redPacketActivity(2),
        channelRedPacket(3),
        greenHandTask(7),
        dialyLogin(8),
        openBox(9),
        ;
        int type;

        Type1(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int from() {
            return HOME_POP.from();
        }

        @Override
        public boolean hasType() {
            return true;
        }

        @Override
        public String toString() {
            return "LoginSource{" +
                    "from=" + from() +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * 展示type
     */
    public enum Type5 implements TypeAction {
        /**
         * Codes run from 1 to 5 in declaration order, and every constant reports from() 5.
         */
        sign(1),
        goldSpan(2),
        openBox(3),
        payDiscount(4),
        taskBtn(5),
        ;
        int type;

        Type5(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int from() {
            return TASK_TAB.from();
        }

        @Override
        public boolean hasType() {
            return true;
        }

        @Override
        public String toString() {
            // Type5.openBox prints LoginSource{from=5, type=3} and Type1.openBox prints
            // LoginSource{from=1, type=9}; the text always says LoginSource, whichever enum
            // produced it.
            return "LoginSource{" +
                    "from=" + from() +
                    ", type=" + type +
                    '}';
        }

    }

    public enum Type7 implements TypeAction {
        /**
         * Codes run from 1 to 9 in declaration order, and every constant reports MINE_PAGE's
         * from(), which is 7.
         */
        normalLogin(1),
        sign(2),
        addMasterCode(3),
        inviteFriend(4),
        myWallet(5),
        BBTrade(6),
        game(7),
        myVideo(8),
        myCreator(9),
        ;
        int type;

        Type7(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int from() {
            return MINE_PAGE.from();
        }

        @Override
        public boolean hasType() {
            return true;
        }

        @Override
        public String toString() {
            return "LoginSource{" +
                    "from=" + from() +
                    ", type=" + type +
                    '}';
        }
    }

    LoginSource() {
        this(0, 0);
    }

    LoginSource(boolean hasLog) {
        this(hasLog, 0);
    }

    // 参数不使用，字段保持默认值
    LoginSource(boolean hasLog, int type) {
    }

    @Override
    public String toString() {
        return "LoginSource{" +
                "from=" + from() +
                ", type=" + type +
                '}';
    }

    /**
     * Returns this so a call can chain, as in SHOT_TOOLS.setType(2).bind2Map(map).
     */
    public LoginSource setType(int type) {
        this.type = type;
        return this;
    }

    public void bind2Map(Map<String, String> map) {
        // A null map is ignored; any from, count and type entries already in the map are
        // overwritten.
        if (map != null) {
            // Writes from(), the same value toString shows: GOLD_PAN puts "9" and HOME_POP puts "1".
            map.put("from", String.valueOf(from()));
            map.put("count", String.valueOf(count));
            map.put("type", String.valueOf(type));
        }
    }

}
