/*
 * Describes one in-video question as read by Gson, plus three fields filled in on the client. The
 * server part (time point, type, title, options, answer flag, id and red packet) comes from the
 * JSON keys named on each field. resolved, correct and resultText carry no annotations and change
 * only through their setters, so they start as false, false and null.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InteractiveQuestion {

    @Expose
    @SerializedName(value = "pointTime")
    private int pointTime;

    @Expose
    @SerializedName(value = "pointType")
    private int pointType;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "options")
    private List<QuizOption> options;

    /**
     * Raw answered flag from "isUserAnswer"; isUserAnswer() reads only 1 as true.
     */
    @Expose
    @SerializedName(value = "isUserAnswer")
    private int userAnswer;

    @Expose
    @SerializedName(value = "questionId")
    private String questionId;

    /**
     * The key "redpackId" is read as a whole object mapped onto PlayerInteractiveRedpacketBean,
     * not as a plain id string.
     */
    @Expose
    @SerializedName(value = "redpackId")
    private PlayerInteractiveRedpacketBean redpack;

    /**
     * Client-side state with no Expose or SerializedName annotation, so no JSON key name is
     * declared for it here.
     */
    private boolean resolved;
    private boolean correct;
    private String resultText;


    public int getPointTime() {
        return pointTime;
    }

    public void setPointTime(int pointTime) {
        this.pointTime = pointTime;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<QuizOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuizOption> options) {
        this.options = options;
    }

    /**
     * True only when the raw value is 1; 0, a missing key or any other number gives false.
     */
    public boolean isUserAnswer() {
        return userAnswer == 1;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public PlayerInteractiveRedpacketBean getRedpack() {
        return redpack;
    }

    public void setRedpack(PlayerInteractiveRedpacketBean redpack) {
        this.redpack = redpack;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }
}
