/*
 * Top-level Gson wrapper that holds the interactive questions under the key "questions"; the list
 * stays null when that key is absent.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionListResponse {

    @Expose
    @SerializedName(value = "questions")
    private List<InteractiveQuestion> questions;

    public List<InteractiveQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<InteractiveQuestion> questions) {
        this.questions = questions;
    }
}
