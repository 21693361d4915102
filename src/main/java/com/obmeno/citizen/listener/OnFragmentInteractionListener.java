package com.obmeno.citizen.listener;

import com.obmeno.citizen.model.SwachhQuestions;

import java.util.List;

/**
 * Implemented by the activity that hosts the Swachh survey fragments; SwachhBasicForm and
 * SwachhQuestionsForm refuse to attach to any other.
 */
public interface OnFragmentInteractionListener {

    /**
     * From SwachhBasicForm once its checks pass. name is the title and the trimmed name joined by
     * one space, phone is trimmed, email is as typed.
     */
    void onBasicInfoFilled(String name, String email, String phone);

    /**
     * From SwachhQuestionsForm with the questions and their final answers; never called with an
     * empty list.
     */
    void onFeedbackFilled(List<SwachhQuestions> questions);
}
