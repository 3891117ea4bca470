/*
 * Checks password, phone-number and PIN strings for the user module. scorePassword grades strength
 * by adding length, letter, digit and special-character scores plus a mixed-type bonus, then maps
 * the total to levels 1–3, using the four character-class predicates defined here.
 * validatePassword instead returns a user-facing message for the first failed rule among allowed
 * characters, length 8–20 and whole-string sequential or repeated runs. The remaining checks each
 * match one fixed regular expression. All methods are static and keep no state apart from debug
 * logging under one shared tag.
 */
package video.yixia.tv.bbuser.extra;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class PasswordValidator {
    /**
     * Tag used for every debug log line in this class, including one line per matched character
     * from the character-class predicates.
     */
    public static final String LOG_TAG = "RegisterHelper";

    public static final String LETTERS_ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    // 密码中包含的字符列表：大写字母
    public static final String UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // 密码中包含的字符列表：小写字母
    public static final String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    // 密码中包含的字符列表：数字
    public static final String DIGITS = "0123456789";
    // 密码中包含的字符列表：特殊字符
    public static final String SPECIAL_CHARS = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";

    protected static final String EMAIL_REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * Six to twenty ASCII letters or digits, anchored at both ends.
     */
    protected static final String ALNUM_PASSWORD_REGEX = "^[a-zA-Z0-9]{6,20}$";
    /**
     * A leading 1 followed by exactly ten digits, eleven characters in total.
     */
    protected static final String PHONE_REGEX = "^1[0-9]{10}$";
    /**
     * Exactly four digits and nothing else.
     */
    protected static final String PIN_REGEX = "^[0-9]{4}$";

    /**
     * 匹配手机号
     */
    protected static final String MOBILE_REGEX = "^((13[0-9])|(15[^4,\\D])|(14[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";

    /**
     * 判断密码等级
     */
    public static int scorePassword(String password) {
        // Starts at 0, so null or empty input returns 0. Any non-empty password ends at level 1 or
        // higher, because every total falls into one of the three bands below.
        int level = 0;
        if (TextUtils.isEmpty(password)) {
            return level;
        }

        int passwdLength = password.length();
        int passwdScore = 0;// 长度得分
        int alphaScore = 0;// 字母得分
        int digitCount = 0;// 数字个数
        int digitScore = 0;// 数字得分
        int specialCount = 0;// 特殊字符个数
        int specialScore = 0;// 特殊字符得分
        int complementScore = 0;// 奖励得分项

        boolean hasUpper = false;// 大写字母
        boolean hasLower = false;// 小写字母
        boolean hasDigit = false;// 数字
        boolean hasSpecial = false;// 特殊符号

        // Lengths 1 to 5 keep a length score of 0.
        if (passwdLength >= 6 && passwdLength <= 10) {
            passwdScore = 5;
        } else if (passwdLength >= 11 && passwdLength <= 15) {
            passwdScore = 10;
        } else if (passwdLength > 15) {
            passwdScore = 25;
        }

        DebugLog.i(LOG_TAG, "passwdLength = " + passwdLength + ">>passwdScore = " + passwdScore);

        // 密码中单个字符类型判断
        for (int i = 0; i < password.toCharArray().length; i++) {
            if (isLowercaseLetter(password.toCharArray()[i])) {
                hasLower = true;
            }
            if (isUppercaseLetter(password.toCharArray()[i])) {
                hasUpper = true;
            }
            if (isDigit(password.toCharArray()[i])) {
                digitCount++;
                hasDigit = true;
            }
            if (isSpecialChar(password.toCharArray()[i])) {
                specialCount++;
                hasSpecial = true;
            }
        }

        // Both cases give 20 and a single case gives 10.
        if (hasLower && hasUpper) {
            alphaScore = 20;
        } else if (hasLower || hasUpper) {
            alphaScore = 10;
        } else {
            alphaScore = 0;
        }

        DebugLog.i(LOG_TAG, "alphaScore = " + alphaScore);

        // Digit score: none gives 0, one or two give 10, three or more give 20.
        if (digitCount == 0) {
            digitScore = 0;
        } else if (digitCount == 1 || digitCount == 2) {
            digitScore = 10;
        } else if (digitCount >= 3) {
            digitScore = 20;
        }

        DebugLog.i(LOG_TAG, "digitCount = " + digitCount + ">>digitScore = " + digitScore);

        // Special score: none gives 0, one gives 10, two or more give 25.
        if (specialCount == 0) {
            specialScore = 0;
        } else if (specialCount == 1) {
            specialScore = 10;
        } else if (specialCount > 1) {
            specialScore = 25;
        }

        DebugLog.i(LOG_TAG, "specialCount = " + specialCount + ">>specialScore = " + specialScore);

        // The bonus needs at least one digit and one letter: 5 for both cases plus a symbol, 3 for
        // one case plus a symbol, and 2 for one case with digits but no symbol. Both cases with
        // digits but no symbol get no bonus.
        if (hasDigit) {
            if (hasLower && hasUpper) {
                if (hasSpecial) {
                    complementScore = 5;
                    DebugLog.i(LOG_TAG, "大小写字母、数字和符号 ");
                }
            } else if (hasLower || hasUpper) {
                if (hasSpecial) {
                    complementScore = 3;
                    DebugLog.i(LOG_TAG, "字母、数字和符号 ");
                } else {
                    complementScore = 2;
                    DebugLog.i(LOG_TAG, "字母和数字");
                }
            }
        }

        DebugLog.i(LOG_TAG, "complementScore = " + complementScore);

        // Example: "Abc12345!" has length 9 (5), both cases (20), five digits (20), one symbol
        // (10) and the full bonus (5), totalling 60, which is level 2.
        int totalScore = passwdScore + alphaScore + digitScore + specialScore + complementScore;

        DebugLog.i(LOG_TAG, "totalScore = " + totalScore);

        // Totals of 70 or more are level 3, 41 to 69 are level 2, and 40 or less are level 1.
        if (totalScore >= 70) {
            //高度安全
            level = 3;
        } else if (totalScore < 70 && totalScore > 40) {
            //中等安全
            level = 2;
        } else if (totalScore <= 40) {
            //低安全
            level = 1;
        }

        DebugLog.i(LOG_TAG, "strength = " + level);

        return level;
    }

    /**
     * 判断字符是否是大写字母
     */
    public static boolean isUppercaseLetter(char c) {
        // Membership is tested by position in the ASCII list, so only A–Z match.
        if (UPPERCASE_LETTERS.indexOf(c) != -1) {
            DebugLog.i(LOG_TAG, "大写字母");
            return true;
        }
        return false;
    }

    /**
     * 判断字符是否是小写字母
     */
    public static boolean isLowercaseLetter(char c) {
        if (LOWERCASE_LETTERS.indexOf(c) != -1) {
            DebugLog.i(LOG_TAG, "小写字母");
            return true;
        }
        return false;
    }

    /**
     * 判断字符是否是数字
     */
    public static boolean isDigit(char c) {
        if (DIGITS.indexOf(c) != -1) {
            DebugLog.i(LOG_TAG, "数字");
            return true;
        }
        return false;
    }

    /**
     * 判断字符是否是特殊字符
     */
    public static boolean isSpecialChar(char c) {
        if (SPECIAL_CHARS.indexOf(c) != -1) {
            DebugLog.i(LOG_TAG, "特殊字符");
            return true;
        }
        return false;
    }

    /**
     * 密码合法性判断
     *
     * @param password 密码
     * @return 提示，null为不提示
     */
    public static String validatePassword(String password) {
        // Rules run in order and only the first failure is reported; null means the password
        // passed every rule. Example: "abcdefgh" has valid characters and length 8 but is one
        // ascending run, so the "too simple" message is returned.
        String message = null;

        if (!containsOnlyValidChars(password)) {
            message = "密码包含无效字符";
        } else if (!isLengthInRange(8, 20, password)) {
            message = "密码长度应为8~20个字符";
        } else if (isSequentialOrRepeated(password)) {
            message = "密码过于简单";
        }
        return message;
    }

    /**
     * 校验密码是否只由数字、字母和符号构成
     */
    public static boolean containsOnlyValidChars(String password) {

        // Square brackets are stripped before matching, so they are accepted anywhere. A password
        // made only of brackets becomes empty and fails the one-or-more match below.
        boolean contain = false;
        if(password.contains("[")){
            password = password.replace("[", "");
            DebugLog.i(LOG_TAG, "source length = " + password.length());
        }
        if(password.contains("]")){
            password = password.replace("]", "");
            DebugLog.i(LOG_TAG, "source length = " + password.length());
        }

        // The whole string must match. Inside the class, ';-?' is read as the range from ';' to
        // '?', which also admits '<', '=' and '>'.
        if (password.matches("[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;-?\"']+")) {
            contain = true;
        }
        if (contain) {
            DebugLog.i(LOG_TAG, "有效字符");
        } else {
            DebugLog.i(LOG_TAG, "无效字符");
        }

        return contain;
    }

    public static boolean isLengthInRange(int min, int max, String password) {
        boolean inRange = false;
        // Bounds are inclusive, and null or empty input is out of range whatever min is.
        if (!TextUtils.isEmpty(password)) {
            int passwdLength = password.length();
            inRange = passwdLength >= min && passwdLength <= max;
        }

        if (inRange) {
            DebugLog.i(LOG_TAG, "密码长度正确");
        } else {
            DebugLog.i(LOG_TAG, "密码必须是6-20位");
        }

        return inRange;
    }

    /**
     * 判断密码是否全部为连续字符或重复字符
     */
    public static boolean isSequentialOrRepeated(String password) {
        // Three separate checks run, each over the whole string: every character one more than the
        // previous, every one less, or all identical. Each loop clears its flag and stops at the
        // first pair that breaks the pattern, so "abcd", "4321" and "aaaa" return true while
        // "abce" and "aab" return false. A single character never enters the loops and returns
        // false.
        boolean hasRepeated = false;
        boolean hasSequential = false;

        if (!TextUtils.isEmpty(password)) {
            int i;
            // 判断是否是递增
            for (i = 0; i < password.toCharArray().length - 1; i++) {
                DebugLog.i(LOG_TAG, "升序-" + i);
                if (password.toCharArray()[i] + 1 == password.toCharArray()[i + 1] + 0) {
                    hasSequential = true;
                } else {
                    DebugLog.i(LOG_TAG, "不是升序");
                    hasSequential = false;
                    break;
                }
            }
            if (hasSequential) {
                DebugLog.i(LOG_TAG, "是升序");
                return hasSequential;
            }

            // 判断是否是递减
            for (i = 0; i < password.toCharArray().length - 1; i++) {
                DebugLog.i(LOG_TAG, "降序-" + i);
                if (password.toCharArray()[i] - 1 == password.toCharArray()[i + 1] + 0) {
                    hasSequential = true;
                } else {
                    DebugLog.i(LOG_TAG, "不是降序");
                    hasSequential = false;
                    break;
                }
            }
            if (hasSequential) {
                DebugLog.i(LOG_TAG, "是降序");
                return hasSequential;
            }

            // 判断是否是相同字符
            for (i = 0; i < password.toCharArray().length - 1; i++) {
                DebugLog.i(LOG_TAG, "相同-" + i);
                if (password.toCharArray()[i] == password.toCharArray()[i + 1]) {
                    hasRepeated = true;
                } else {
                    DebugLog.i(LOG_TAG, "不是相同字符");
                    hasRepeated = false;
                    break;
                }
            }
            if (hasRepeated) {
                DebugLog.i(LOG_TAG, "是相同字符");
                return hasRepeated;
            }
        }

        return hasSequential || hasRepeated;
    }


    /**
     * 检验手机号码
     */
    public static boolean isPhoneNumber(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            // find with a pattern anchored by ^ and $ acts as a match of the whole string; null or
            // empty input returns false first.
            Pattern p = Pattern.compile(PHONE_REGEX);
            Matcher matcher = p.matcher(phone);
            return matcher.find();
        }
        return false;
    }

    /**
     * 检验验证码
     */
    public static boolean isPin(String phone) {
        // Accepts exactly four digits; null or empty input gives false.
        if (!StringUtils.isEmpty(phone)) {
            Pattern p = Pattern.compile(PIN_REGEX);
            Matcher matcher = p.matcher(phone);
            return matcher.find();
        }
        return false;
    }

    /**
     * 检验密码（6-20位字母或数字）
     */
    public static boolean isAlphanumericPassword(String password) {
        // Null or empty input returns false before the pattern is compiled; otherwise the anchored
        // pattern must cover the whole string.
        if (!StringUtils.isEmpty(password)) {
            Pattern p = Pattern.compile(ALNUM_PASSWORD_REGEX);
            Matcher matcher = p.matcher(password);
            return matcher.find();
        }
        return false;
    }
}
