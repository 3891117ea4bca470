/*
 * Holds the task-center payload that Gson fills from the JSON keys named in @SerializedName, and
 * carries it between Android components as a Parcelable. The nested Node and NativeSign types
 * model a left/right pair of entries, reached through getLeft and getRight. Those two return null
 * when the pair is absent. The two sign-reward sums read the CheckinBean day map by the keys "1"
 * to "7" and fall back to 0 when data is missing or a lookup throws. writeToParcel and the Parcel
 * constructor must list fields in the same order, because a Parcel is read back by position.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Parcelable{

    /**
     * One entry with an id, name, type, jump target, image and login flag. Its parcel form is five
     * strings followed by one int.
     */
    public static class Node implements Parcelable{
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("jump_url")
        @Expose
        public String jumpUrl;

        @SerializedName("img")
        @Expose
        public String img;

        @SerializedName("need_login")
        @Expose
        public int needLogin; // 0 不需要，1 需要

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeString(this.jumpUrl);
            dest.writeString(this.img);
            dest.writeInt(this.needLogin);
        }

        public Node() {
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. Reordering either
         * side shifts every later value, so a new field must be appended at the same position in
         * both.
         */
        protected Node(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.type = in.readString();
            this.jumpUrl = in.readString();
            this.img = in.readString();
            this.needLogin = in.readInt();
        }

        public static final Parcelable.Creator<Node> CREATOR = new Parcelable.Creator<Node>() {
            @Override
            public Node createFromParcel(Parcel source) {
                return new Node(source);
            }

            @Override
            public Node[] newArray(int size) {
                return new Node[size];
            }
        };
    }

    /**
     * Pairs two Nodes under the JSON keys "left" and "right". Each side goes through
     * writeParcelable, so a null side is written as null and read back as null.
     */
    public static class NativeSign implements Parcelable{
        @SerializedName("left")
        @Expose
        private Node left;

        @SerializedName("right")
        @Expose
        private Node right;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.left, flags);
            dest.writeParcelable(this.right, flags);
        }

        protected NativeSign(Parcel in) {
            // Both sides pass Node's class loader so readParcelable can resolve the Node class
            // when it rebuilds the entry.
            this.left = in.readParcelable(Node.class.getClassLoader());
            this.right = in.readParcelable(Node.class.getClassLoader());
        }

        public static final Parcelable.Creator<NativeSign> CREATOR = new Parcelable.Creator<NativeSign>() {
            @Override
            public NativeSign createFromParcel(Parcel source) {
                return new NativeSign(source);
            }

            @Override
            public NativeSign[] newArray(int size) {
                return new NativeSign[size];
            }
        };
    }

    /**
     * Declared first but written and read last in the parcel, after withdrawBarrage.
     */
    @Expose
    @SerializedName("cashPop")
    private TaskCashPopBean cashPop ;

    public TaskCashPopBean getCashPop() {
        return cashPop;
    }

    public void setCashPop(TaskCashPopBean cashPop) {
        this.cashPop = cashPop;
    }
    @Expose
    @SerializedName("signList")
    private CheckinBean signList;


    @Expose
    @SerializedName("nativeSign")
    private NativeSign nativeSign;

    public CheckinBean getSignList() {
        return signList;
    }

    /**
     * Sums the rewards of all seven days, looked up with the keys "1" through "7". With rewards of
     * 10, 20, 30, 40, 50, 60 and 70, the result is 280. A null signList or day map gives 0. If any
     * lookup or getReward call throws, the result is 0 rather than the partial sum reached so far.
     */
    public int getTotalSignGoldNumber() {
        if (null == signList || null ==signList.getList()) {
            return 0;
        }
        int totalGold = 0;
        for (int i = 1; i <= 7; i++) {
            try {
                CheckinBean.NodeBean nodeBean = signList.getList().get(String.valueOf(i));
                totalGold += nodeBean.getReward();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }
        return totalGold;
    }

    //  签到任务奖励提示要根据不同天数的金币之和来确定
    public int getTotalLeftGoldNumber() {
        // Counts from today's day through day 7. Today's share is today's own reward when its
        // status is 1; otherwise it is the day-map entry for today's day number. Example: today is
        // day 5 with status 0, and days 5 to 7 have rewards 50, 60 and 70, giving 180. With status
        // 1 and a today reward of 100, it gives 100 + 60 + 70 = 230. A missing signList, map or
        // today gives 0.
        if (null == signList || null ==signList.getList() ||null == signList.getToday()) {
            return 0;
        }
        try {
            int totalGold = 0;
            int index = signList.getToday().getDay();
            if (signList.getToday().getStatus() == 1) {
                totalGold += signList.getToday().getReward();
            } else {
                totalGold += signList.getList().get(String.valueOf(index)).getReward();
            }
            // When today is day 7 or later, only today's share is counted. Otherwise the loop adds
            // each following day up to and including 7.
            if (index < 7) {
                index = index + 1;
                while (index <= 7) {
                    CheckinBean.NodeBean nodeBean = signList.getList().get(String.valueOf(index));
                    totalGold += nodeBean.getReward();
                    index++;
                }
            }
            return totalGold;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Node getLeft() {
        // Returns null both when nativeSign is absent and when its left side is null, so callers
        // must check the result; getRight behaves the same way for the right side.
        return nativeSign == null ? null : nativeSign.left;
    }

    public Node getRight() {
        return nativeSign == null ? null : nativeSign.right;
    }

    public void setSignList(CheckinBean signList) {
        this.signList = signList;
    }

    @Expose
    @SerializedName("businessMoney")
    private double businessMoney;

    @Expose
    @SerializedName("businessText")
    private String businessText;

    @Expose
    @SerializedName("isFinishNovice")
    private int isFinishNovice;

    public double getBusinessMoney() {
        return businessMoney;
    }

    public void setBusinessMoney(double businessMoney) {
        this.businessMoney = businessMoney;
    }

    public String getBusinessText() {
        // Turns a missing text into "" so callers can show it without a null check.
        return businessText == null ? "" : businessText;
    }

    public void setBusinessText(String businessText) {
        this.businessText = businessText;
    }

    public int getIsFinishNovice() {
        return isFinishNovice;
    }

    public void setIsFinishNovice(int isFinishNovice) {
        this.isFinishNovice = isFinishNovice;
    }

    @Expose
    @SerializedName("treasureInfo")
    private TreasureInfoBean treasureInfo;

    public TreasureInfoBean getTreasureInfo() {
        return treasureInfo;
    }

    public void setTreasureInfo(TreasureInfoBean treasureInfo) {
        this.treasureInfo = treasureInfo;
    }

    @Expose
    @SerializedName("bannerAds")
    private BannerAdsBean bannerAds;

    public BannerAdsBean getBannerAds() {
        return bannerAds;
    }

    public void setBannerAds(BannerAdsBean bannerAds) {
        this.bannerAds = bannerAds;
    }

    @Expose
    @SerializedName("configs")
    private TaskConfigBean configs;

    public TaskConfigBean getConfigs() {
        return configs;
    }

    public void setConfigs(TaskConfigBean configs) {
        this.configs = configs;
    }

    @SerializedName("signProgress")
    @Expose
    private int signProgress;

    public int getSignProgress() {
        return signProgress;
    }

    public void setSignProgress(int signProgress) {
        this.signProgress = signProgress;
    }

    @SerializedName("signTotal")
    @Expose
    private int signTotal;

    public int getSignTotal() {
        return signTotal;
    }

    public void setSignTotal(int signTotal) {
        this.signTotal = signTotal;
    }

    @Expose
    @SerializedName("shareUserId")
    private String shareUserId;

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    @Expose
    @SerializedName("inviteNum")
    private int inviteNum;

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    @Expose
    @SerializedName("taskList")
    private List<TaskListBean> taskList;

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    @Expose
    @SerializedName("banner")
    private List<BannerBean> banner;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    @Expose
    @SerializedName("todayPrivilege")
    private TaskCoinBean todayPrivilege;

    public TaskCoinBean getTodayPrivilege() {
        return todayPrivilege;
    }

    public void setTodayPrivilege(TaskCoinBean todayPrivilege) {
        this.todayPrivilege = todayPrivilege;
    }

    @Expose
    @SerializedName("withdrawBarrage")
    private List<TaskNoticeBean> withdrawBarrage;

    public List<TaskNoticeBean> getWithdrawBarrage() {
        // Creates and stores an empty list on first access. The getter therefore never returns
        // null, and items a caller adds stay in this bean.
        if (withdrawBarrage == null) {
            withdrawBarrage = new ArrayList<>();
        }
        return withdrawBarrage;
    }

    public void setWithdrawBarrage(List<TaskNoticeBean> withdrawBarrage) {
        this.withdrawBarrage = withdrawBarrage;
    }

    public TaskBean() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that TaskBean(Parcel) reads back one for one. Lists use
        // writeTypedList, which records a null list as a length of -1.
        dest.writeParcelable(this.signList, flags);
        dest.writeDouble(this.businessMoney);
        dest.writeString(this.businessText);
        dest.writeInt(this.isFinishNovice);
        dest.writeParcelable(this.treasureInfo, flags);
        dest.writeParcelable(this.bannerAds, flags);
        dest.writeParcelable(this.configs, flags);
        dest.writeInt(this.signProgress);
        dest.writeInt(this.signTotal);
        dest.writeString(this.shareUserId);
        dest.writeInt(this.inviteNum);
        dest.writeTypedList(this.taskList);
        dest.writeTypedList(this.banner);
        dest.writeParcelable(this.todayPrivilege, flags);
        dest.writeParcelable(this.nativeSign, flags);
        dest.writeTypedList(this.withdrawBarrage);
        dest.writeParcelable(this.cashPop, flags);
    }

    protected TaskBean(Parcel in) {
        this.signList = in.readParcelable(CheckinBean.class.getClassLoader());
        this.businessMoney = in.readDouble();
        this.businessText = in.readString();
        this.isFinishNovice = in.readInt();
        this.treasureInfo = in.readParcelable(TreasureInfoBean.class.getClassLoader());
        this.bannerAds = in.readParcelable(BannerAdsBean.class.getClassLoader());
        this.configs = in.readParcelable(TaskConfigBean.class.getClassLoader());
        this.signProgress = in.readInt();
        this.signTotal = in.readInt();
        this.shareUserId = in.readString();
        this.inviteNum = in.readInt();
        // createTypedArrayList returns null for a list that was written as null. So taskList,
        // banner and withdrawBarrage can be null after unparceling, and only getWithdrawBarrage
        // replaces that with an empty list.
        this.taskList = in.createTypedArrayList(TaskListBean.CREATOR);
        this.banner = in.createTypedArrayList(BannerBean.CREATOR);
        this.todayPrivilege = in.readParcelable(TaskCoinBean.class.getClassLoader());
        this.nativeSign = in.readParcelable(NativeSign.class.getClassLoader());
        this.withdrawBarrage = in.createTypedArrayList(TaskNoticeBean.CREATOR);
        this.cashPop = in.readParcelable(TaskCashPopBean.class.getClassLoader());
    }

    /**
     * Lets the platform rebuild TaskBean instances and arrays from a Parcel, for example when one
     * is passed inside an Intent or Bundle.
     */
    public static final Parcelable.Creator<TaskBean> CREATOR = new Parcelable.Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
