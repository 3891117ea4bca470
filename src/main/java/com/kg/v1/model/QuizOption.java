/*
 * One answer choice of a question, read by Gson from the keys answer and option into two strings
 * with getters and setters; nothing here compares them or marks a correct choice.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizOption {

    @Expose
    @SerializedName(value = "answer")
    private String answer;

    @Expose
    @SerializedName(value = "option")
    private String option;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
