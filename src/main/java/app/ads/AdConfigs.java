/*
 * Turns a JSON config string into an AdConfigs object holding ad placement settings, which callers
 * then read through plain getters. parseConfigs reads twelve AdSdkConfig entries by key through
 * ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig and two RewardPids objects through
 * RewardPids.parse. It writes each result into the private field of the same name on a new
 * instance. Any exception during parsing throws away the partly filled instance and yields null,
 * so callers must check the result before use. The class has no setters, so its fields are fixed
 * once parseConfigs returns.
 */
package app.ads;

import com.lanveto.ad.ThirdSdkAdAssistant;

import org.json.JSONObject;

/**
 * No constructor is declared, so an instance made with new AdConfigs() has every field null and
 * every getter returns null; only parseConfigs fills fields in.
 */
public class AdConfigs {
    /**
     * Returns the reference stored from the "gdtSplash" key. Like every getter here, it hands back
     * the stored object itself, so all readers share it.
     */
    public ThirdSdkAdAssistant.AdSdkConfig getGdtSplash() {
        return gdtSplash;
    }

    /**
     * parseConfigs sets this from the JSON key spelled exactly like the field, as it does for each
     * of the twelve named AdSdkConfig fields.
     */
    private ThirdSdkAdAssistant.AdSdkConfig gdtSplash;

    /**
     * The getter capitalises the leading d, while the field and the JSON key keep it lower case as
     * dGdtSplash.
     */
    public ThirdSdkAdAssistant.AdSdkConfig getDGdtSplash() {
        return dGdtSplash;
    }

    private ThirdSdkAdAssistant.AdSdkConfig dGdtSplash;

    public ThirdSdkAdAssistant.AdSdkConfig getTtSplash() {
        return ttSplash;
    }

    private ThirdSdkAdAssistant.AdSdkConfig ttSplash;

    public ThirdSdkAdAssistant.AdSdkConfig getDTtSplash() {
        return dTtSplash;
    }

    private ThirdSdkAdAssistant.AdSdkConfig dTtSplash;

    /**
     * The four RedFinishFeed configs follow the same gdt, dGdt, tt, dTt pattern as the splash
     * ones, each read from its own key.
     */
    public ThirdSdkAdAssistant.AdSdkConfig getGdtRedFinishFeed() {
        return gdtRedFinishFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig gdtRedFinishFeed;

    public ThirdSdkAdAssistant.AdSdkConfig getDGdtRedFinishFeed() {
        return dGdtRedFinishFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig dGdtRedFinishFeed;

    public ThirdSdkAdAssistant.AdSdkConfig getTtRedFinishFeed() {
        return ttRedFinishFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig ttRedFinishFeed;

    public ThirdSdkAdAssistant.AdSdkConfig getDTtRedFinishFeed() {
        return dTtRedFinishFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig dTtRedFinishFeed;

    /**
     * The four DrawHomeFeed configs follow the same four-way pattern, each read from the key
     * matching its field name.
     */
    public ThirdSdkAdAssistant.AdSdkConfig getGdtDrawHomeFeed() {
        return gdtDrawHomeFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig gdtDrawHomeFeed;

    public ThirdSdkAdAssistant.AdSdkConfig getDGdtDrawHomeFeed() {
        return dGdtDrawHomeFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig dGdtDrawHomeFeed;

    public ThirdSdkAdAssistant.AdSdkConfig getTtDrawHomeFeed() {
        return ttDrawHomeFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig ttDrawHomeFeed;

    public ThirdSdkAdAssistant.AdSdkConfig getDTtDrawHomeFeed() {
        return dTtDrawHomeFeed;
    }

    private ThirdSdkAdAssistant.AdSdkConfig dTtDrawHomeFeed;

    /**
     * Reads the dGdtSplash field, so it returns the very object that getDGdtSplash returns; there
     * is no separate field behind it.
     */
    public ThirdSdkAdAssistant.AdSdkConfig getDGdtSplashCopy() {
        return dGdtSplash;
    }

    /**
     * parseConfigs never assigns sdkConfig30, so on a parsed instance this getter and each of the
     * other numbered getters return null.
     */
    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig30() {
        return sdkConfig30;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig60() {
        return sdkConfig60;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig1() {
        return sdkConfig1;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig2() {
        return sdkConfig2;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig11() {
        return sdkConfig11;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig12() {
        return sdkConfig12;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig7() {
        return sdkConfig7;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig8() {
        return sdkConfig8;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig10() {
        return sdkConfig10;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig9() {
        return sdkConfig9;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig13() {
        return sdkConfig13;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig14() {
        return sdkConfig14;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig42() {
        return sdkConfig42;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig43() {
        return sdkConfig43;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig44() {
        return sdkConfig44;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig45() {
        return sdkConfig45;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig46() {
        return sdkConfig46;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig19() {
        return sdkConfig19;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig28() {
        return sdkConfig28;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig29() {
        return sdkConfig29;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig24() {
        return sdkConfig24;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig25() {
        return sdkConfig25;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig26() {
        return sdkConfig26;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig27() {
        return sdkConfig27;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig20() {
        return sdkConfig20;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig21() {
        return sdkConfig21;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig22() {
        return sdkConfig22;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig33() {
        return sdkConfig33;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig34() {
        return sdkConfig34;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig35() {
        return sdkConfig35;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig31() {
        return sdkConfig31;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig32() {
        return sdkConfig32;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig3() {
        return sdkConfig3;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig23() {
        return sdkConfig23;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig51() {
        return sdkConfig51;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig47() {
        return sdkConfig47;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig48() {
        return sdkConfig48;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig49() {
        return sdkConfig49;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig50() {
        return sdkConfig50;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig56() {
        return sdkConfig56;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig55() {
        return sdkConfig55;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig58() {
        return sdkConfig58;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig52() {
        return sdkConfig52;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig53() {
        return sdkConfig53;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig57() {
        return sdkConfig57;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig54() {
        return sdkConfig54;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig59() {
        return sdkConfig59;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig15() {
        return sdkConfig15;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig16() {
        return sdkConfig16;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig17() {
        return sdkConfig17;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig18() {
        return sdkConfig18;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig40() {
        return sdkConfig40;
    }

    /**
     * Declared apart from the block of numbered fields further down, but handled the same way:
     * private and not assigned by parseConfigs.
     */
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig40;

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig36() {
        return sdkConfig36;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig37() {
        return sdkConfig37;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig38() {
        return sdkConfig38;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig39() {
        return sdkConfig39;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig41() {
        return sdkConfig41;
    }

    /**
     * Same as sdkConfig40: kept outside the main block and left unassigned by parseConfigs.
     */
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig41;

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig4() {
        return sdkConfig4;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig5() {
        return sdkConfig5;
    }

    public ThirdSdkAdAssistant.AdSdkConfig getSdkConfig6() {
        return sdkConfig6;
    }

    /**
     * Numbered fields are private and have no setters, so only code inside AdConfigs can give them
     * a value; their numbers do not follow declaration order.
     */
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig30;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig60;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig1;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig2;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig11;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig12;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig7;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig8;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig10;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig9;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig13;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig14;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig42;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig43;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig44;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig45;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig46;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig19;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig28;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig29;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig24;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig25;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig26;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig27;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig20;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig21;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig22;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig33;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig34;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig35;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig31;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig32;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig3;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig23;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig51;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig47;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig48;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig49;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig50;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig56;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig55;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig58;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig52;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig53;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig57;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig54;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig59;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig15;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig16;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig17;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig18;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig36;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig37;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig38;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig39;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig4;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig5;
    private ThirdSdkAdAssistant.AdSdkConfig sdkConfig6;

    // Only the twelve named configs are read from the JSON; the others stay null.
    /**
     * The placements of the home treasure box's reward video, one per ad SDK; dTreasureReward is
     * the second choice. Null when the config has none.
     */
    private RewardPids treasureReward;
    /**
     * Filled by the same RewardPids.parse path as treasureReward, from the "dTreasureReward" key,
     * so it is null under the same conditions.
     */
    private RewardPids dTreasureReward;

    /**
     * When non-null, every pid string inside it is non-null too, because RewardPids.parse reads
     * each one with optString.
     */
    public RewardPids getTreasureReward() {
        return treasureReward;
    }

    /**
     * Spelled with a lower-case d after get, unlike getDGdtSplash and the other d getters; callers
     * must use this exact name.
     */
    public RewardPids getdTreasureReward() {
        return dTreasureReward;
    }

    /** A reward video's placement id at each ad SDK. */
    public static class RewardPids {
        /**
         * Each pid is copied by parse from the JSON key with the same name, so renaming a field
         * without changing its key string breaks nothing, but changing the key string does.
         */
        private String gdtPid;
        private String ttPid;
        private String sigmobPid;
        private String baiduPid;
        private String ttFullPid;
        private String sigmobFullPid;

        /**
         * A null argument gives null. parseConfigs passes null when optJSONObject finds the key
         * missing or holding something other than an object. For example, "treasureReward": "abc"
         * results in a null field rather than a parse failure.
         */
        static RewardPids parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            RewardPids pids = new RewardPids();
            // optString returns an empty string for a missing key and the text form of other
            // values. So {"gdtPid": 123} stores "123", and an absent key stores an empty string
            // rather than null.
            pids.gdtPid = json.optString("gdtPid");
            pids.ttPid = json.optString("ttPid");
            pids.sigmobPid = json.optString("sigmobPid");
            pids.baiduPid = json.optString("baiduPid");
            pids.ttFullPid = json.optString("ttFullPid");
            pids.sigmobFullPid = json.optString("sigmobFullPid");
            return pids;
        }

        public String getGdtPid() {
            return gdtPid;
        }

        public String getTtPid() {
            return ttPid;
        }

        public String getSigmobPid() {
            return sigmobPid;
        }

        public String getBaiduPid() {
            return baiduPid;
        }

        public String getTtFullPid() {
            return ttFullPid;
        }

        public String getSigmobFullPid() {
            return sigmobFullPid;
        }
    }

    /**
     * Parses a JSON object string and returns null instead of throwing when the text is not valid
     * JSON, is null, or any nested parse call fails.
     */
    public static AdConfigs parseConfigs(String config) {
        // Stays null unless every step succeeds; the catch resets it, so a half-filled instance is
        // never returned.
        AdConfigs adConfigs = null;

        try {
            // Text that is not a JSON object, such as "[]" or "", throws here and lands in the
            // catch, so the method returns null.
            JSONObject jsonObject = new JSONObject(config);
            adConfigs = new AdConfigs();
            // Whatever parseAdSdkConfig returns for a key is stored as is. An exception from any
            // of these calls abandons the whole object, not just that one field.
            adConfigs.gdtSplash = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "gdtSplash");
            adConfigs.dGdtSplash = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "dGdtSplash");
            adConfigs.ttSplash = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "ttSplash");
            adConfigs.dTtSplash = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "dTtSplash");
            adConfigs.gdtRedFinishFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "gdtRedFinishFeed");
            adConfigs.dGdtRedFinishFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "dGdtRedFinishFeed");
            adConfigs.ttRedFinishFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "ttRedFinishFeed");
            adConfigs.dTtRedFinishFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "dTtRedFinishFeed");
            adConfigs.gdtDrawHomeFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "gdtDrawHomeFeed");
            adConfigs.dGdtDrawHomeFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "dGdtDrawHomeFeed");
            adConfigs.ttDrawHomeFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "ttDrawHomeFeed");
            adConfigs.dTtDrawHomeFeed = ThirdSdkAdAssistant.AdSdkConfig.parseAdSdkConfig(jsonObject, "dTtDrawHomeFeed");
            // optJSONObject does not throw for an absent or wrongly typed key, so a bad reward
            // entry leaves only this field null and parsing continues.
            adConfigs.treasureReward = RewardPids.parse(jsonObject.optJSONObject("treasureReward"));
            adConfigs.dTreasureReward = RewardPids.parse(jsonObject.optJSONObject("dTreasureReward"));

        } catch (Exception e) {
            // The exception is only printed; the caller gets no cause, just the null result.
            e.printStackTrace();
            adConfigs = null;
        }
        // A non-null result means the JSONObject constructor and all fourteen parse calls
        // completed without an exception.
        return adConfigs;
    }

}
